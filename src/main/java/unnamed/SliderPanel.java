/*
 * Custom-painted horizontal slider that holds a value between minValue and maxValue in multiples
 * of step, with an optional lower thumb (lowValue) in range mode. paintComponent maps values to
 * pixels through trackWidth, which it recomputes on every paint, and the mouse handlers map pixels
 * back to values through that same stored width. A left press or drag moves the low value in range
 * mode and the main value otherwise; a right press or drag always moves the main value. setValue
 * and setLowValue clamp their input and push the other value away so the two never meet,
 * repainting when they detect a change.
 */
package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class SliderPanel
        extends JPanel
        implements MouseListener, MouseMotionListener, ChangeListener
{
    private static final long serialVersionUID = 1L;

    // dimensions
    private int leftMargin = 5;
    private int rightMargin = 10;
    /**
     * Track length in pixels. The mouse handlers divide by it, so they use the width from the most
     * recent paint.
     */
    private int trackWidth;
    private int thumbOffset = 5;

    // range
    private int minValue = 0;
    private int maxValue = 0;
    // value
    private int lowValue;
    /**
     * When step is positive, both setters leave lowValue strictly below value.
     */
    private int value;

    // color
    private Color fillColor = new Color(145, 168, 172, 125);

    // last mouse position
    static Point lastPoint;

    // mouse button
    private int mouseButton = 0;

    // mode
    private boolean rangeMode = false;

    // show value
    private boolean showValue = true; // show the value number
    private boolean showRawValue = false; // show the percentage instead of the value

    private int step = 1;

    public SliderPanel(int minValue, int maxValue, int step, boolean rangeMode,
            boolean showValue, boolean showRawVal)
    {
        addFocusListener(new RepaintFocusAdapter(this));

        this.minValue = minValue;
        this.maxValue = maxValue;

        this.step = step;
        this.rangeMode = rangeMode;
        this.showValue = showValue;
        this.showRawValue = showRawVal;
        // A new slider starts full: its thumb is at the right end until setValue is called.
        value = this.maxValue; // by default

        setPreferredSize(new Dimension(200, 20));
        setFocusable(true);
        addMouseListener(this);
        addMouseMotionListener(this);
        setBorder(null);
        setFont(new Font(fontName, Font.PLAIN, 9));
        setLayout(null);
        // getWidth() is still 0 here, so this gives 0 - (5 + 10) = -15 until the first paint
        // stores the real width.
        trackWidth = getWidth() - (leftMargin + rightMargin);
    }

    @Override
    public boolean hasFocus()
    {
        return super.hasFocus();
    }

    @Override
    protected void paintComponent(Graphics g)
    {
        super.paintComponent(g);
        final String state = AppPaths.getState();

        final Graphics2D g2d = (Graphics2D) g;
        // --- Draw the slider line
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);
        // Recomputed on each paint so that resizing the component changes the value-to-pixel
        // mapping.
        trackWidth = getWidth() - (leftMargin + rightMargin);

        // Compute the thumb percent position
        final int percentPos = (value * 100) / maxValue;
        final int thumbPos = leftMargin + ((percentPos * trackWidth) / 100);
        // compute the left position for the low thumb
        final int lowPercentPos = (lowValue * 100) / maxValue;
        final int lowThumbPos = leftMargin + ((lowPercentPos * trackWidth) / 100);

        // draw the control line
        g2d.setColor(Color.LIGHT_GRAY);
        // The outlines start thumbOffset pixels left of the track, so the first one covers the
        // whole track and the second only the part between the thumbs.
        g2d.drawRect(leftMargin - thumbOffset, 4, trackWidth,
                getHeight() - 10);

        g2d.setColor(Color.DARK_GRAY);
        g2d.drawRect(leftMargin - thumbOffset, 4, thumbPos - lowThumbPos,
                getHeight() - 10);

        g2d.setColor(Color.white);
        g2d.fillRect(leftMargin + 1, 5, trackWidth - 1, getHeight() - 11);

        g2d.setColor(fillColor);
        g2d.fillRect(lowThumbPos, 4, thumbPos - lowThumbPos,
                getHeight() - 9);

        // Draw the thumb
        // White ellipse shape
        final int dia = 12;
        final Stroke oldStroke = g2d.getStroke();
        g2d.setColor(Color.WHITE);

        // The x position is relative to the low thumb. With lowValue 0, lowThumbPos is 5, so for
        // thumbPos 97 the 12-pixel circle starts at 92.
        g2d.fillOval(leftMargin + thumbPos - lowThumbPos - 5,
                (getHeight() / 2) - (dia / 2) - 1, dia, dia);
        g2d.setStroke(new BasicStroke(2.0f));
        // The outline is darker only while focused and the AppPaths state is null; otherwise it is
        // gray.
        if (hasFocus())
        {
            g2d.setPaint(Color.DARK_GRAY);
            if (state != null)
            {
                g2d.setPaint(Color.GRAY);
            }
        }
        else
        {
            g2d.setPaint(Color.GRAY);
        }
        g2d.drawOval(leftMargin + thumbPos - lowThumbPos - 5,
                (getHeight() / 2) - (dia / 2) - 1, dia, dia);
        // The 2-pixel stroke is undone so the text and later painting use the original stroke.
        g2d.setStroke(oldStroke);

        if (showValue)
        {
            String text = "";
            g2d.setColor(Color.DARK_GRAY);
            final Font font = getFont();
            // Raw mode shows the percentage, but a non-null AppPaths state makes it fall back to
            // the plain value.
            if (showRawValue)
            {
                text = String.valueOf(percentPos);
                if (state != null)
                {
                    text = String.valueOf(value);
                }
            }
            else
            {
                text = String.valueOf(value);
            }

            final int textWidth = getFontMetrics(font).stringWidth(text);
            final int margin = 8;
            final int yPos = 7; // for text baseline
            int textPos = leftMargin + thumbPos - lowThumbPos - (textWidth + margin);
            // The label normally sits left of the thumb. If it would cross the low thumb, it moves
            // right of the thumb; for a 20-pixel text at thumbPos 10, 10 - 28 = -18 < 5, so it is
            // drawn at 23.
            if (textPos < lowThumbPos)
            {
                // try to correct the text position depending to the
                // remaining place
                textPos = thumbPos + margin + 5;
            }
            g2d.drawString(text, textPos, getHeight() - yPos);
            if (rangeMode)
            {
                // downside position
                g2d.drawString(String.valueOf(lowPercentPos), lowThumbPos,
                        getHeight() - (yPos - 4));
            }
        }

        // Every paint resets the AppPaths state to an empty string while Config4 reports no flags.
        if (Config4.getFlags() == null)
        {
            AppPaths.setState("");
        }
    }

    public int getValue()
    {
        return value;
    }

    public Object getValueObject()
    {
        return value;
    }

    /**
     * Clamps to the range, then lowers lowValue if needed. Example with step 10: lowValue 50 and
     * setValue(40) gives lowValue 30; lowValue 20 and setValue(5) gives lowValue -5, which is
     * clamped to 0 and raises value to 10.
     */
    void setValue(int newvalue)
    {
        final int oldValue = value;
        value = newvalue;
        if (value > maxValue)
        {
            value = maxValue;
        }
        else if (value < minValue)
        {
            value = minValue;
        }
        if (value <= lowValue)
        {
            lowValue = value - step;
            if (lowValue < minValue)
            {
                lowValue = minValue;
                value = lowValue + step;
            }
        }

        if (oldValue != lowValue)
        {
            repaint();
        }
    }

    /**
     * Ignored outside range mode. Otherwise it clamps, then pushes value up. Example: value 60,
     * step 10, max 65 and setLowValue(60) gives value 70, which is capped to 65, so lowValue
     * becomes 55.
     */
    private void setLowValue(int newValue)
    {
        final int oldValue = lowValue;
        if (rangeMode)
        {
            lowValue = newValue;
            if (lowValue > maxValue)
            {
                lowValue = maxValue;
            }
            else if (lowValue < minValue)
            {
                lowValue = minValue;
            }

            if (lowValue >= value)
            {
                value = lowValue + step;
                if (value > maxValue)
                {
                    value = maxValue;
                    lowValue = value - step;
                }
            }
        }
        if (oldValue != lowValue)
        {
            repaint();
        }
    }

    public void setFillColor(Color color)
    {
        fillColor = color;
    }

    Color getFillColor()
    {
        return fillColor;
    }

    // MouseListener
    @Override
    public void mouseEntered(MouseEvent e)
    {
        // Hover alone moves focus here and back to the parent on exit, so the thumb outline color
        // follows the mouse.
        requestFocus();
    }

    @Override
    public void mouseExited(MouseEvent e)
    {
        getParent().requestFocus();
    }

    @Override
    public void mousePressed(MouseEvent e)
    {
        // Static, so all slider instances share the last pointer position.
        lastPoint = e.getPoint();
        // Example: x 105, trackWidth 185, max 100 gives 100*100/185 = 54, plus 1 is 55, then
        // 55*100/100 = 55; with step 10, integer division makes num 50.
        final int rawValue = ((((lastPoint.x - leftMargin) * 100) / trackWidth) + 1) * maxValue / 100;
        int num = Math.round(rawValue / step) * step;
        // A press that lands on the current value moves it one step toward the pointer, so
        // clicking always changes something.
        if (num == value)
        {
            if (rawValue > num)
            {
                num += step;
            }
            else
            {
                num -= step;
            }
        }

        mouseButton = e.getButton();
        if (mouseButton == MouseEvent.BUTTON1)
        {
            if (rangeMode)
            {
                setLowValue(num);
            }
            else
            {
                setValue(num);
            }
        }

        // RIGHT mouse button -> num
        if (mouseButton == MouseEvent.BUTTON3)
        {
            setValue(num);
        }
    }

    // MouseListener
    @Override
    public void mouseReleased(MouseEvent e)
    {
    }

    // MouseListener
    @Override
    public void mouseClicked(MouseEvent e)
    {
    }

    // MouseMotion
    @Override
    public void mouseDragged(MouseEvent e)
    {
        lastPoint = e.getPoint();

        // Same mapping as a press but without the one-step nudge, so dragging over the current
        // value leaves it unchanged.
        final int percent = ((lastPoint.x - leftMargin) * 100) / trackWidth;
        final int num = Math.round(((percent + 1) * maxValue / 100) / step) * step;
        if (mouseButton == MouseEvent.BUTTON1)
        {
            if (rangeMode)
            {
                setLowValue(num);
            }
            else
            {
                setValue(num);
            }
        }

        // RIGHT mouse button value
        if (mouseButton == MouseEvent.BUTTON3)
        {
            setValue(num);
        }
    }

    // MouseMotion
    @Override
    public void mouseMoved(MouseEvent e)
    {
    }

    @Override
    public void stateChanged(ChangeEvent arg0)
    {
    }

    @Override
    public void setEnabled(boolean isEnabled)
    {
        super.setEnabled(isEnabled);
    }

    @Override
    public void setMaximumSize(Dimension maxSize)
    {
        super.setMaximumSize(maxSize);
    }

    @Override
    public void setMinimumSize(Dimension minSize)
    {
        super.setMinimumSize(minSize);
    }

    @Override
    public void setVisible(boolean isVisible)
    {
        super.setVisible(isVisible);
    }

    @Override
    public void setBounds(int x, int y, int width, int height)
    {
        super.setBounds(x, y, width, height);
    }

    @Override
    public void setLocation(int xPos, int yPos)
    {
        super.setLocation(xPos, yPos);
    }

    // XOR-decodes an embedded string
    private static String decode(final String text, final int key)
    {
        final char[] chars = text.toCharArray();
        int i = 0;
        do
        {
            if (i >= chars.length)
                break;
            final int mask;
            switch (i % 7)
            {
                case 0:
                    mask = 29;
                    break;
                case 1:
                    mask = 103;
                    break;
                case 2:
                    mask = 13;
                    break;
                case 3:
                    mask = 38;
                    break;
                case 4:
                    mask = 46;
                    break;
                case 5:
                    mask = 71;
                    break;
                default:
                    mask = 74;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
            i++;
        }
        while (i < chars.length);
        return new String(chars).intern();
    }

    private static final String fontName = decode("", 44);
}
