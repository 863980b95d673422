/*
 * Paints and edits shapes over a MapPanel image for a ScreenshotDialog, keeping all editing state
 * in that owner: its shape list, active shape, pendingToolChange flag and transform. Each paint
 * stores the panel's current transform in the owner, moves point shapes to the mouse in image
 * coordinates, then draws every shape. A click either picks the first selectable shape under the
 * cursor or applies the active shape's edit, while mouse moves notify the active shape and
 * repaint.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;

final class EditorCanvas extends MapPanel {
    final ScreenshotDialog owner;

    EditorCanvas(ScreenshotDialog owner, BufferedImage img, String titleMsg, String errorMsg) {
        super(img, titleMsg, errorMsg);
        this.owner = owner;
    }

    /* (non-Javadoc)
     * @see java.awt.Container#update(java.awt.Graphics)
     */
    @Override
    public void update(Graphics g) {
        super.update(g);
        // Null when the mouse is outside the panel, and then no point shape follows it.
        final Point mloc = getMousePosition();
        // Stored before the loop so that owner.transform matches this paint for the whole pass and
        // for later use by the dialog.
        owner.transform = getTransform();
        for (final Element3 shape : owner.shapes) {
            if (shape instanceof PointElement) {
                final PointElement pt = (PointElement) shape;
                if (pt == shape && mloc != null) {
                    final Point2D.Double ppos = new Point2D.Double(mloc.getX(), mloc.getY());
                    Point2D mp = new Point2D.Double();
                    try {
                        // Converts screen pixels back to image coordinates; if the transform can't
                        // be inverted, the error is logged and mp stays at (0, 0).
                        mp = owner.transform.inverseTransform(ppos, null);
                    } catch (final NoninvertibleTransformException e) {
                        Log.logger.error(e);
                    }
                    pt.followMouse(mp);
                }
            }
            // Only the active shape is drawn as selected, and only if it allows selection.
            final boolean selected = shape == owner.activeShape && shape.isSelectable();
            shape.paint(g, owner.transform, selected);
        }
    }


    /**
     * @see java.awt.event.MouseMotionListener#mouseMoved(java.awt.event.MouseEvent)
     */
    @Override
    public void mouseMoved(MouseEvent e) {
        super.mouseMoved(e);
        if (owner.activeShape != null) owner.activeShape.onMouseMoved();
        revalidate();
        repaint();
    }


    /**
     * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
     */
    @Override
    public void mouseClicked(MouseEvent e) {
        super.mouseClicked(e);
        final AffineTransform transform = owner.canvas.getTransform();
        if (owner.activeShape == null) {
            selectFirstAvailable();
        } else {
            // Set after selectFirstAvailable picks a shape; if this click finds no selectable
            // shape under the cursor, shapes that are not active are removed.
            if (owner.pendingToolChange) {
                if (!selectFirstAvailable()) {
                    owner.removeInactiveShapes();
                }
            } else {
                // Otherwise the click applies the edit: the element named by the active shape is
                // removed, and a point shape gets the click position in image coordinates.
                owner.removeShape(owner.activeShape.getElementToRemove());
                owner.activeShape.onMouseMoved();
                if (owner.activeShape instanceof PointElement) {
                    Point2D point = new Point2D.Double(e.getX(), e.getY());
                    try {
                        point = transform.inverseTransform(point, null);
                    } catch (final NoninvertibleTransformException e1) {
                        Log.logger.error(e1);
                    }
                    ((PointElement) owner.activeShape).placePoint(point);
                }
            }
        }
        owner.refreshControls();
    }

    /**
     * Makes the first shape that passes both checks the active one.
     * @return whether such a shape was found
     */
    private boolean selectFirstAvailable() {
        // Shapes are checked in list order, so the earliest match wins when several overlap.
        for (final Element3 shape : owner.shapes) {
            if (shape.isSelectable() && shape.isUnderCursor()) {
                owner.activeShape = shape;
                owner.pendingToolChange = true;
                shape.resumeEditing();
                return true;
            }
        }
        return false;
    }
}
