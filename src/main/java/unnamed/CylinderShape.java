/*
 * Models a flat outline, either a rectangle or a circle chosen by a string setting, extruded
 * backwards from its base frame by a depth and optionally paired with a partner model.
 * updateGeometry builds the display mesh and the nominal outline from the base frame and the
 * width, height and depth settings. rebuildGeometry fits a frame, side lengths and a secondary
 * outline to the user's outline points, and runs again after every load, drag, transform or image
 * fit. The hasOutline flag switches most measures between those fitted lengths and the nominal
 * width and height. Partner lookups and isReversed decide the order of combined text and the
 * direction of partner distances.
 */
package unnamed;

import geometry.Axis2;
import geometry.Coordinate;
import geometry.Matrix3;
import geometry.Normal;
import geometry.Vector3;
import geometry.Vector32;
import geometry.Vertex;

import annotations.Localized;

import app.cache.BufferStore;

import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.DataInputStream;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import javafx.util.Pair;

import org.jogamp.java3d.BranchGroup;
import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;

/**
 * A projected shape with a circular or rectangular outline and a depth
 */
public class CylinderShape extends Model {

    /**
     * Type code returned by getTypeCode.
     */
    public static final int DEFAULT_ID = 3504;
    /**
     * Multiplied by the larger fitted side length in rebuildGeometry to set the thickness; sides
     * of 2.0 and 1.0 give 0.15 × 2.0 = 0.3.
     */
    private static final float UNUSED_RATIO = 0.15f;

    /**
     * The number of segments to use to draw the circle
     */
    public static final int SEGMENT_COUNT = 32;
    private static final String typeKey;
    /**
     * Property base names that remapProperty passes through unchanged for a reversed shape and
     * drops (maps to null) for a non-reversed one.
     */
    private static final Map<String, String> renamedProperties;
    /**
     * Maps a property base name to a replacement base name; remapProperty applies the replacement
     * only for a non-reversed shape and drops the property for a reversed one.
     */
    private static final Map<String, String> aliasProperties;
    public static final String formatName;
    /**
     * Value of the shape setting (key strings[47]) that selects the rectangular form; every other
     * value takes the circular branches.
     */
    public static final String shapeTypeName;
    /**
     * Nominal outline built by updateGeometry from the base frame and width; drawn when meshes are
     * shown and used as a fallback by getFieldsSurface.
     */
    private List<Vertex> vertices = new ArrayList<>();
    /**
     * Outline derived from the user's points by rebuildGeometry; it is set to null whenever
     * rebuilding stops early, so readers check for null.
     */
    private List<Vertex> secondaryVertices = new ArrayList<>();
    
    /**
     * Surface of the nominal rectangle, used by distanceTo when no override surface applies.
     */
    private Surface boundingVolume;
    /**
     * Side lengths measured by rebuildGeometry; getEffectiveLengthU and getEffectiveLengthV return
     * them only while hasOutline is set.
     */
    private double lengthU;
    private double lengthV;
    /**
     * Display and pick mesh; updateGeometry replaces it on each call, and it drives picking,
     * bounds and distance.
     */
    private ConstraintItem mesh = null;
    /**
     * Title taken from the settings in updateGeometry; getTitle falls back to it when no explicit
     * title exists.
     */
    private String cachedName = null;
    /**
     * Lookup table filled once by the static block; every setting key, label and message key in
     * this class is an index into it.
     */
    private static final String[] strings;
    static {
        // One count runs across both tables, so the second table's entries land directly after the
        // first table's.
        String[] decoded = new String[144];
        int count = 0;
        // two packed tables: the first part has a fixed length, every further part is prefixed by its length
        String packed = "";
        int offset = 0;
        int partLength = 9;
        while (true) {
            // Stops before substring could run past the end when the remaining text is shorter
            // than the announced part.
            if (offset + partLength > packed.length()) break;
            // The first table is decoded with key 102 and the second with key 75.
            decoded[count++] = decodePart(packed.substring(offset, offset + partLength), 102);
            offset += partLength;
            if (offset >= packed.length()) {
                break;
            }
            // The character after each part is read by its char code as the length of the next
            // part.
            partLength = packed.charAt(offset++);
        }
        // The second table uses the same framing, but its first part is 4 characters long.
        packed = "";
        offset = 0;
        partLength = 4;
        while (true) {
            if (offset + partLength > packed.length()) break;
            decoded[count++] = decodePart(packed.substring(offset, offset + partLength), 75);
            offset += partLength;
            if (offset >= packed.length()) {
                break;
            }
            partLength = packed.charAt(offset++);
        }
        strings = decoded;
        // These constants can only be read after the table above is assigned, so this order inside
        // the block is required.
        formatName = strings[14];
        typeKey = strings[38];
        shapeTypeName = strings[99];

        renamedProperties = new HashMap<>();
        renamedProperties.put(strings[43], strings[83]);
        renamedProperties.put(strings[112], strings[130]);
        renamedProperties.put(strings[37], strings[15]);
        renamedProperties.put(strings[27], strings[95]);
        renamedProperties.put(strings[88], strings[118]);
        renamedProperties.put(strings[86], strings[51]);
        renamedProperties.put(strings[78], strings[128]);
        renamedProperties.put(strings[6], strings[39]);
        renamedProperties.put(strings[11], strings[21]);
        renamedProperties.put(strings[131], strings[65]);


        aliasProperties = new HashMap<>();
        aliasProperties.put(strings[87], strings[36]);
        aliasProperties.put(strings[93], strings[103]);
        aliasProperties.put(strings[28], strings[30]);
        aliasProperties.put(strings[59], strings[26]);
        aliasProperties.put(strings[56], strings[18]);
        aliasProperties.put(strings[142], strings[109]);
        aliasProperties.put(strings[74], strings[115]);
        aliasProperties.put(strings[143], strings[72]);
        aliasProperties.put(strings[122], strings[105]);
        aliasProperties.put(strings[123], strings[58]);
    }

    /**
     * Flips each character with the key combined with a mask that depends only on the position
     * modulo 7. Positions 0 and 7 therefore share a mask. The same key must be used for a whole
     * table, and intern returns the canonical String instance for each result.
     */
    private static String decodePart(String part, int key) {
        char[] chars = part.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 19;
                    break;
                case 1:
                    mask = 124;
                    break;
                case 2:
                    mask = 49;
                    break;
                case 3:
                    mask = 75;
                    break;
                case 4:
                    mask = 47;
                    break;
                case 5:
                    mask = 68;
                    break;
                default:
                    mask = 82;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }

    @Override
    public List<Vertex> getVertices() {
        return vertices;
    }

    @Override
    public List<Vertex> getSecondaryVertices() {
        return secondaryVertices;
    }

    /**
     * Constructs an empty CylinderShape instance
     */
    public CylinderShape() {
    }

    /**
     * Constructs a CylinderShape instance for the given context and project
     */
    public CylinderShape(AppContext3 context, Project project) {
        super(context, project);
    }

    @Override
    public void attach(AppContext3 context, Project project) {
        super.attach(context, project);
    }

    @Override
    public void updateGeometry(ActionSet actions) {
        // Any early return below comes after the superclass update has already run.
        int[] flags = Tracker.current();
        super.updateGeometry(actions);
        // With no settings, the previous mesh, vertices and bounding volume stay as they were.
        if (settings == null) {
            return;
        }

        mesh = null;
        // The solid spans from the base plane (local z 0) back to z = -depth, so a depth of 0.5
        // puts the bottom centre at local (0, 0, -0.5).
        Vector32 bottomCenter = baseFrame.pointAt(0, 0, -depth);
        Vector32 topCenter = baseFrame.pointAt(0, 0, 0);
        // Rectangular form: a box centred on the frame; width 2, height 1 and depth 0.5 give x
        // -1..1, y -0.5..0.5 and z -0.5..0. Only the first and last face flags are false.
        if (getString(strings[47]).equals(strings[99])) {
            mesh = new BoundaryBuilder(null, getSession());
            ((BoundaryBuilder) mesh).setBounds(baseFrame, -width / 2, -height / 2, -depth, width / 2, height / 2, 0);
            ((BoundaryBuilder) mesh).setFaces(new boolean[]{false, true, true, true, true, false});
            mesh.setVisible(true);
            vertices = baseFrame.sampleRect(0, 0, 0, width, height);
            // The plane is built from the first three sampled corners, so sampleRect must return
            // at least three points.
            boundingVolume = new PlaneSurface(vertices.get(0), vertices.get(1), vertices.get(2));
        } else {
            // Circular form: a cylinder of radius width/2 between the two centres. new boolean[2]
            // holds two false values, so both caps are off.
            mesh = new AppModel(null, getSession());
            ((AppModel) mesh).setCylinder(bottomCenter, topCenter, 0.5 * width);
            ((AppModel) mesh).setCaps(new boolean[2]);
            ((AppModel) mesh).rebuildGeometry();
            mesh.setVisible(true);
            // The nominal outline has SEGMENT_COUNT points at radius width/2 in the base frame.
            vertices = Arrays.asList(CirclePoints.build(baseFrame, .5 * width, SEGMENT_COUNT));
            boundingVolume = new MeshSurface(vertices, false);
        }
        if (mesh != null) {
            mesh.setFlag(strings[129], false);
            mesh.setColor(Color.YELLOW, false, false);
            mesh.setName(strings[68]);
        }
        // The label is copied from the settings only while the shape has no title, while
        // cachedName is refreshed on every update.
        String title = (String) settings.get(strings[3]);
        if (getTitle() == null || getTitle() == "") {
            setLabel(title, false);
        }
        cachedName = title;
    }

    @Override
    public PropertyMap createPropertyBag() {
        // Builds the base entries through the addToScene overload that writes into a property map;
        // partner measurements are appended only when both frames exist.
        PropertyMap settings = new PropertyMap();
        addToScene(settings, -1, getLabel(), baseFrame, width, height, frame, getSession());
        Model partner = Config5.findPartner(this);
        Camera pair = partner != null ? partner.frameAt(1) : null;
        if (pair == null || frame == null) {
            return settings;
        }
        // A reversed shape measures from its own fitted frame to the partner's and works in its
        // own base frame; otherwise it measures from the partner's frame and works in the
        // partner's base frame.
        Vector32 pos1 = isReversed() ? frame.getReferencePoint() : pair.getReferencePoint();
        Vector32 pos2 = isReversed() ? pair.getReferencePoint() : frame.getReferencePoint();
        Camera plane = isReversed() ? baseFrame : partner.baseFrame;
        Vector3 delta = Bounds.directionBetween(pos1, pos2);
        Vector3 localDelta = plane.transform(delta.x, delta.y, delta.z);
        // Local x gives the depth and local y the width, both as magnitudes; a local delta of
        // (0.2, -0.5, 0.1) stores a depth of 0.2 and a width of 0.5.
        double depth = Math.abs(localDelta.x);
        double width = Math.abs(localDelta.y);

        settings.put(SymbolName.create(strings[53], -1, -1, false, false, false, false, false), depth);
        settings.put(SymbolName.create(strings[80], -1, -1, false, false, false, false, false), width);

        return settings;
    }

    /**
     * Gets the scaled and clamped distance to the partner shape along the plane's depth axis
     *
     * @return scaled distance, or 0 if there is no partner
     */
    @Override
    public double getClearance() {
        if (frame == null || baseFrame == null) {
            return 0;
        }
        Model partner = Config5.findPartner(this);
        if (partner == null) {
            return 0;
        }
        Camera pair = partner != null ? partner.frameAt(1) : null;
        if (pair == null) {
            return 0;
        }
        // The endpoints and the plane are chosen exactly as in createPropertyBag, so both methods
        // measure the same delta.
        Vector32 pos1 = isReversed() ? frame.getReferencePoint() : pair.getReferencePoint();
        Vector32 pos2 = isReversed() ? pair.getReferencePoint() : frame.getReferencePoint();
        Camera plane = isReversed() ? baseFrame : partner.baseFrame;
        Vector3 delta = Bounds.directionBetween(pos1, pos2);
        // Unlike createPropertyBag, only the local z component counts here.
        double range = Math.abs(plane.transform(delta.x, delta.y, delta.z).z);
        // With a local z of -0.4, clearanceScale 2 and maxClearance 0.5, the result is min(0.8,
        // 0.5) = 0.5.
        return Math.min(Config5.clearanceScale * range, Config5.maxClearance);
    }

    @Override
    public boolean canEdit(ControlMode tool, Query view) {
        // A frozen shape refuses every tool; any other shape accepts all tools.
        if (isFrozen()) {
            return false;
        }
        return true;
    }

    @Override
    public boolean handleDrag(ControlMode tool, Query view, MouseEvent2 e, int startX, int startY, Vector32 loc, boolean shift, ImageItem img) {
        boolean changed = false;
        int[] flags = Tracker.current();
        CacheHolder ager = new CacheHolder(view);
        int mode = ager.mode;
        // When the view's cache holder is active, its frame for this shape replaces the fitted
        // frame.
        Camera plane = ager.isActive() ? ager.frameFor(this) : frame;
        // The pick ray runs from the drag start to the current mouse position.
        PickRay ray = new PickRay(view, new Axis2(startX, startY), new Axis2(e.x, e.y), getSession());
        Vector32 rayLoc = ray.origin();
        Vector32 rayDir = ray.direction();
        // In mode 2, only the rectangular form is dragged, and without constraint; a circle in
        // that mode reports no change.
        if (mode == 2) {
            if (getString(strings[47]).equals(strings[99])) {
                changed = dragVertices(tool, plane, rayLoc, rayDir, false);
            }
        } else if (getString(strings[47]).equals(strings[99])) {
            // In other modes, the rectangle honours the tool's constrain option, while the circle
            // uses the overload without a constraint flag.
            changed = dragVertices(tool, plane, rayLoc, rayDir, tool.options != null && tool.options.constrain);
        } else {
            changed = dragVertices(tool, plane, rayLoc, rayDir);
        }
        // The overlay is refreshed and listeners are notified before the geometry is rebuilt from
        // the moved points.
        if (changed) {
            refresh();
            notifyChanged();
            rebuildGeometry();
        }
        return changed;
    }

    @Override
    public ControlMode[] getModes(Query view) {
        return EditTool.translateTypes;
    }

    @Override
    public void rebuildGeometry() {
        super.rebuildGeometry();
        int[] flags = Tracker.current();
        // Clearing these first means that every early return below leaves the shape with no fitted
        // frame and no secondary outline.
        frame = null;
        secondaryVertices = null;
        if (outlinePoints == null || !hasOutline) {
            return;
        }
        // Both branches project their axes onto the plane of the outline points so that the fitted
        // frame lies in that plane.
        Vector3 axisW = MeasureUtil.planeNormal(outlinePoints);
        Vertex center = null;
        Vector3 uAxis;
        Vector3 vAxis;

        // A second setting (key strings[49]) selects the four-corner fit, which needs exactly four
        // points in order around the rectangle.
        if (getString(strings[49]).equals(strings[125])) {
            if (outlinePoints.size() != 4) {
                return;
            }
            // Corners (0,0), (2,0), (2,1) and (0,1) give lengthU 2 and lengthV 1, and the midpoint
            // of the 0–2 diagonal puts the centre at (1, 0.5).
            lengthU = Bounds.distance((Coordinate) outlinePoints.get(0), (Coordinate) outlinePoints.get(1));
            lengthV = Bounds.distance((Coordinate) outlinePoints.get(1), (Coordinate) outlinePoints.get(2));

            center = Bounds.midpoint(outlinePoints.get(0), outlinePoints.get(2));
            Normal uNormal = Bounds.normalOf(outlinePoints.get(0), outlinePoints.get(1));
            Normal vNormal = Bounds.normalOf(outlinePoints.get(1), outlinePoints.get(2));

            uAxis = Bounds.project(uNormal, axisW, false);
            uAxis.normalize();
            vAxis = Bounds.project(vNormal, axisW, false);
            vAxis.normalize();
        } else {
            // The circle fit uses only the first three points and needs at least three of them.
            if (outlinePoints.size() <= 2) {
                return;
            }
            // The centre is Triangle.centroid of the first three points, and the diameter is twice
            // the distance from that centre to the first point; both lengths are set equal.
            center = new Vertex(Triangle.centroid(outlinePoints.get(0), outlinePoints.get(1), outlinePoints.get(2)));
            lengthU = 2 * Bounds.distance(center, (Coordinate) outlinePoints.get(0));
            lengthV = lengthU;
            // The circle has no edge directions of its own, so its axes come from the base frame
            // projected onto the outline plane.
            uAxis = Bounds.project(baseFrame.getAxisU(), axisW, false);
            uAxis.normalize();
            vAxis = Bounds.project(baseFrame.getAxisV(), axisW, false);
            vAxis.normalize();
        }
        frame = new Camera();
        frame.setOrigin((Tuple3f) center);
        frame.setAxes(uAxis, vAxis, false, false);

        // The rectangle reuses the outline list object itself, while the circle is resampled as
        // SEGMENT_COUNT points at half the effective length around the new frame.
        if (getString(strings[47]).equals(strings[99])) {
            secondaryVertices = outlinePoints;
        } else {
            secondaryVertices = Arrays.asList(CirclePoints.build(frame, getEffectiveLengthU() / 2, SEGMENT_COUNT));
        }
        thickness = UNUSED_RATIO * (float) Math.max(lengthU, lengthV);
        // The frame reset runs last, after the frame, lengths and thickness are all set.
        resetFrame();
    }

    @Override
    public ConstraintItem getMesh() {
        return mesh;
    }

    @Override
    public void addToScene(BranchGroup nodeGraph, Query view, PickState state) {
        // The template state picks the colour role: 1 and 0 have their own roles, and every other
        // value shares a third.
        int templ = hasTemplate(true);
        String name = resolveName(view.getKey());
        int[] flags = Tracker.current();
        CacheHolder ager = new CacheHolder(view);
        // When the view's cache holder is active, only the segment painting and the base scene
        // nodes are added, and the method returns early.
        if (ager.isActive()) {
            paintSegments(nodeGraph, getSecondaryVertices(), getVertices(), baseFrame, view, Config5.showMeshes, false,
                    false, true, isVisibleA(), "", true, isSelectedFlag(), getHoverState(), templ, getDisplayColorFlag(), -1);
            addToScene(nodeGraph, view);
            return;
        }
        String roleName = templ == 1 ? strings[55] : (templ == 0 ? strings[61] : strings[7]);
        Color color = Query.resolveColor(ColorRole.UNSELECTED, roleName, null, view);

        // Meshes are added only when the global showMeshes option is on: the mesh node, the
        // nominal outline and axes scaled to 0.3 of the smaller span (spans 2 and 1 give 0.3).
        if (Config5.showMeshes && mesh != null) {
            IdentifiedBranchGroup branch = mesh.buildNode(view, this).branchGroup;
            if (branch != null) {
                nodeGraph.addChild(branch);
            }
            ParamParser.drawOutline(nodeGraph, getVertices(), color, strings[25], true, false, 0.0f, false, view, isSelectedFlag(), getHoverState(), name);
            double scale = .3 * Math.min(getSpanA(), getSpanB());
            addToScene(nodeGraph, view, baseFrame, scale, 1, strings[110], getDisplayColorFlag(), isSelectedFlag(), getHoverState(), name);
        }

        // Drawing the fitted outline requires at least three points, which both rebuild branches
        // produce on success.
        if (hasOutline && getSecondaryVertices() != null && getSecondaryVertices().size() >= 3) {
            ParamParser.drawOutline(nodeGraph, getSecondaryVertices(), color, roleName, true, false,
                    0.0f, false, view, isSelectedFlag(), getHoverState(), name);
        }
        // The base scene nodes are added last on both paths.
        addToScene(nodeGraph, view);
    }

    @Override
    public void paintOverlay(Query view, Graphics2D gr) {
        int[] flags = Tracker.current();
        Color color = Query.resolveNamedColor(ColorRole.SELECTED_VERTEX, "", getDisplayColorFlag(), null, view);
        List<Vector32> old = collectPoints(outlinePoints);
        // Vertex handles are drawn only with outline points, a base frame and more than one
        // selected item; otherwise only the shape itself is painted.
        if (StringUtil.isEmpty(old) || baseFrame == null || getSelectionCount() <= 1) {
            paintSelf(view, gr);
            return;
        }
        if (new CacheHolder(view).isActive() || isSelectedFlag()) {
            for (int i = 0; i < old.size(); i++) {
                // The selected handle is drawn at 12 pixels with the hover composite, and every
                // other handle at 6 pixels with the unselected composite.
                int size = i != getSelectedIndex() ? 6 : 12;
                Composite comp = i != getSelectedIndex() ? AppearanceCache.unselectedComposite : AppearanceCache.hoveredComposite;
                IconLoader2.drawPoint(old.get(i), size, view, gr, getDisplayColorFlag(), color, true, true, comp, false);
            }
        }
        paintSelf(view, gr);
    }

    @Override
    public List<String> getInfoLines() {
        return super.getInfoLines();
    }

    @Override
    public void parseInfoLines(List<String> list, Parser ser) {
        // The shape is rebuilt in the same order as loadFromStream: the nominal geometry from the
        // settings, then the fitted geometry, then the post-load hook.
        super.parseInfoLines(list, ser);
        updateGeometry(null);
        rebuildGeometry();
        afterLoad();
    }

    @Override
    public int getTypeCode() {
        return DEFAULT_ID;
    }

    @Override
    public double distanceTo(double x, double y, double z) {
        int[] flags = Tracker.current();
        // A fitted shape measures in its fitted frame, and any other shape in its base frame.
        Camera plane = hasOutline ? frame : baseFrame;
        double dis = Double.POSITIVE_INFINITY;
        if (getString(strings[47]).equals(strings[99])) {
            // For a fitted rectangle, an override surface wins over the nominal plane, and an
            // invalid surface leaves the distance infinite.
            Surface use = hasOutline && overrideSurface != null ? overrideSurface : boundingVolume;
            if (use != null && use.isValid()) {
                dis = use.distance(x, y, z);
            }
        } else {
            // For a circle, the point is projected into the plane's 2D coordinates and measured
            // against a circle at the origin with radius half the effective length.
            dis = Math.abs(Triangle.circleDistance(plane.projectX(x, y, z), plane.projectY(x, y, z), 0, 0,
                    getEffectiveLengthU() / 2));
        }
        if (mesh != null) {
            double disMesh = mesh.distanceTo(x, y, z);
            // The mesh distance replaces the outline distance only when it is smaller in
            // magnitude, and its sign is kept.
            if (Math.abs(disMesh) < Math.abs(dis)) {
                dis = disMesh;
            }
        }
        return dis;
    }

    @Override
    public BoundingBox getBounds() {
        // The result is the union of the mesh bounds and the fitted outline, and stays an empty
        // box when neither exists.
        BoundingBox bounds = new BoundingBox();
        if (mesh != null) {
            bounds.add(mesh.getBounds());
        }
        if (!StringUtil.isEmpty(getSecondaryVertices())) {
            bounds.add(PointCloud.boundsOf(getSecondaryVertices()));
        }
        return bounds;
    }

    @Override
    public List<Vector32> getPointsNear(Vector32 loc) {
        return null;
    }

    @Override
    public String getTitle() {
        // The first explicit title wins, then the title cached by updateGeometry, and finally an
        // empty string.
        return StringUtil.isEmpty(titles) ? (cachedName != null ? cachedName : "") : titles.get(0);
    }

    @Override
    public int getFeatureCount() {
        // Seven symbols are checked in a fixed order; the first state other than 1 is returned,
        // and 1 means that all seven report 1.
        int view = stateOf(SymbolName.lookup(strings[12]));
        if (view != 1) {
            return view;
        }
        view = stateOf(SymbolName.lookup(strings[57]));
        if (view != 1) {
            return view;
        }
        view = stateOf(SymbolName.lookup(strings[127]));
        if (view != 1) {
            return view;
        }
        view = stateOf(SymbolName.lookup(strings[141]));
        if (view != 1) {
            return view;
        }
        view = stateOf(SymbolName.lookup(strings[102]));
        if (view != 1) {
            return view;
        }
        view = stateOf(SymbolName.lookup(strings[124]));
        if (view != 1) {
            return view;
        }
        view = stateOf(SymbolName.lookup(strings[62]));
        if (view != 1) {
            return view;
        }
        return 1;
    }

    /**
     * Override as necessary
     */
    @Override
    public String getSummary() {
        return super.getSummary();
    }

    /**
     * Gets the type name derived from the status and shape settings
     */
    @Override
    @Deprecated
    public String getTypeName() {
        // A matching status (compared ignoring case) takes priority over the shape setting. A
        // shape value that matches neither known type falls back to the label.
        String statusStr = getString(strings[81]);
        if (statusStr != null && strings[135].equalsIgnoreCase(statusStr)) {
            return strings[90];
        } else {
            String type = getString(strings[47]);

            if (strings[50].equalsIgnoreCase(type)) {
                return strings[14];
            } else if (strings[99].equalsIgnoreCase(type)) {
                return strings[99];
            } else {
                return getLabel();
            }
        }
    }

    @Override
    public Date getStartDate() {
        // A bound, reversed shape reports the current time as its start, and each call creates a
        // new Date.
        return isBound() && isReversed() ? new Date() : null;
    }

    @Override
    public Date getEndDate() {
        // This mirrors getStartDate: only a bound, non-reversed shape reports an end date.
        return isBound() && !isReversed() ? new Date() : null;
    }

    public boolean isReversed() {
        // Reversal is decided only by a fixed suffix on the name, and it selects which of a pair
        // supplies the first value in the joined text.
        return getName().endsWith(strings[67]);
    }

    @Override
    protected SymbolName remapProperty(SymbolName name) {
        if (name == null) {
            return null;
        }
        // Three cases: an alias entry is renamed for a normal shape and dropped for a reversed
        // one; a rename entry is kept only for a reversed shape; any other name passes unchanged.
        boolean reversed = isReversed();
        SymbolName result = null;
        String val = aliasProperties.get(name.baseName);
        if (val != null) {
            // String.replace replaces every occurrence of the base name within the full source
            // name, not only the first.
            result = reversed ? null : new SymbolName(name.source.replace(name.baseName, val));
        } else if (renamedProperties.containsKey(name.baseName)) {
            result = reversed ? name : null;
        } else {
            result = name;
        }
        return result != null ? result : null;
    }

    /**
     * Override as necessary
     */
    @Override
    public String getHeadingText() {
        Model partner = Config5.findPartner(this);
        // The comments are joined with the delimiter strings[32], in the order set by isReversed.
        return joinValues(getComment2(), partner != null ? partner.getComment2() : null, isReversed(), strings[32]);
    }

    @Override
    public String getNotes() {
        int[] flags = Tracker.current();
        boolean reversed = isReversed();
        Model partner = Config5.findPartner(this);

        // A reversed shape lists its own comment first; otherwise the partner's comment comes
        // first.
        String comment = reversed ? getComment() : (partner != null ? partner.getComment() : null);
        String partnerComment = reversed ? (partner != null ? partner.getComment() : null) : getComment();

        // Both null gives null and both empty gives "". Otherwise blank parts are dropped and the
        // remaining parts are joined with a newline, so "A" and "  " give "A".
        if (comment == null && partnerComment == null) {
            return null;
        } else if ("".equals(comment) && "".equals(partnerComment)) {
            return "";
        }
        String result = !StringUtil.isBlank(comment) ? comment : "";
        if (!StringUtil.isBlank(partnerComment)) {
            if (!StringUtil.isBlank(result)) {
                result += "\n"
                        + partnerComment;
            } else {
                result = partnerComment;
            }
        }
        return result;
    }

    /**
     * Override as necessary
     */
    @Override
    public String getSubtitle() {
        Model partner = Config5.findPartner(this);
        // The subtitles are joined with no delimiter, so the two values simply run together.
        return joinValues(getSubtitleA(), partner != null ? partner.getSubtitleA() : null, isReversed(), "");
    }

    private static String joinValues(String a, String b, boolean reversed, String delim) {
        String part1 = null;
        String part2 = null;
        // When reversed, a comes first; otherwise b comes first.
        if (reversed) {
            part1 = a;
            part2 = b;
        } else {
            part1 = b;
            part2 = a;
        }
        // One null and one empty value passes both checks, so "" + delim + "" is returned.
        if (part1 == null && part2 == null) {
            return null;
        } else if ("".equals(part1) && "".equals(part2)) {
            return "";
        }
        // Blank parts become empty but the delimiter is always kept: with part1 "x", part2 null
        // and the delimiter " / ", the result is "x / ".
        if (StringUtil.isBlank(part1)) {
            part1 = "";
        }
        if (StringUtil.isBlank(part2)) {
            part2 = "";
        }
        return part1 + delim + part2;
    }

    @Override
    @Localized
    public String getFormatKey() {
        return strings[96];
    }

    @Override
    @Localized
    public String getDisplayName() {
        String type = getTypeName();
        // Each known type name maps to its own message key, and strings[84] covers every other
        // type.
        if (type.equals(strings[42])) {
            return Messages.format(strings[69], new Object[0]);
        }
        if (type.equals(strings[14])) {
            return Messages.format(strings[75], new Object[0]);
        }
        if (type.equals(strings[99])) {
            return Messages.format(strings[85], new Object[0]);
        }
        return Messages.format(strings[84], new Object[0]);
    }

    @Override
    public PropertyMap exportProperties(String filePath, PropertyMap view) {
        // Without a base frame nothing is exported and null is returned.
        if (baseFrame == null) {
            return null;
        }
        view = super.exportProperties(filePath, view);
        // The render settings entry stored by the superclass under key strings[46] is adjusted in
        // place.
        RenderSettings conf = (RenderSettings) view.get(strings[46]);
        conf.visible = true;
        // The output and source paths are both the application root joined with this shape's id.
        Path path = Paths.get(AppDirs.root().path(), Long.toString(getId()));

        conf.outputPath = path;
        conf.label = strings[139];
        conf.sourcePath = path;
        Camera alt = new Camera(baseFrame);
        // The exported frame sits halfway through the depth, so a depth of 0.4 moves the origin to
        // local z -0.2.
        alt.setOrigin((Tuple3d) baseFrame.pointAt(0, 0, -depth * .5));
        conf.setFrame(alt);
        conf.setFrame(alt, getSession());
        conf.setBias(Config5.exportBias);
        conf.setScaleA(Config5.exportScaleA);
        conf.setScaleB(Config5.exportScaleB);
        conf.setScaleC(Config5.exportScaleC);
        conf.castShadow = true;
        // The shadow-receiving setting applies only to editable shapes; other shapes never receive
        // shadows.
        conf.receiveShadow = isEditable() ? Config5.receiveShadows : false;
        conf.shadowBias = Config5.shadowBias;
        conf.shadowSoftness = Config5.shadowSoftness;
        conf.shadowQuality = Config5.shadowQuality;
        conf.mode = 2;
        return view;
    }

    @Override
    public boolean buildDefaultVertices() {
        int[] flags = Tracker.current();
        if (baseFrame == null) {
            return false;
        }
        Camera camera = getSceneFrame();
        if (camera == null) {
            return false;
        }
        String type = getString(strings[47]);
        // The rectangle takes the sampled rectangle in the scene frame; the circle takes three
        // points at 0°, 120° and 240° with radius width/2.
        if (type.equals(strings[99])) {
            outlinePoints = camera.sampleRect(0, 0, 0, width, height);
        } else {
            double radius = .5 * width;
            outlinePoints = new ArrayList<Vertex>();
            // A width of 2 gives the local points (1, 0), (-0.5, 0.866) and (-0.5, -0.866).
            outlinePoints.add(new Vertex(camera.pointAt(radius * Math.cos(0.0), radius * Math.sin(0.0), 0)));
            outlinePoints.add(new Vertex(camera.pointAt(radius * Math.cos(Math.PI * 2.0 / 3.0), radius * Math.sin(Math.PI * 2.0 / 3.0), 0)));
            outlinePoints.add(new Vertex(camera.pointAt(radius * Math.cos(Math.PI * 4.0 / 3.0), radius * Math.sin(Math.PI * 4.0 / 3.0), 0)));
        }
        hasOutline = true;
        // The first rebuild creates the fitted frame that fitVerticesToImage requires; the second
        // runs whether or not the fit succeeded.
        rebuildGeometry();
        fitVerticesToImage();
        rebuildGeometry();
        modified = pendingReset;
        // hasOutline is set again after the fit and rebuild, so the shape ends up marked as
        // outlined.
        hasOutline = true;
        setDirty(true);
        return true;
    }

    @Override
    public boolean fitVerticesToImage() {
        int[] flags = Tracker.current();
        // Every missing prerequisite (binding, fitted frame, grid info or image) returns false and
        // leaves the outline untouched.
        if (!isBound()) {
            return false;
        }
        if (frame == null) {
            return false;
        }
        GridInfo info = getGridInfo();
        if (info == null) {
            return false;
        }
        Camera screenFrame = getSceneFrame();
        BufferStore buffer = bufferAt(0);
        BufferedImage img = buffer == null ? null : buffer.getImage();
        if (img == null) {
            return false;
        }
        int imgWidth = img.getWidth();
        // gridSize is the world size of one image pixel; a cell size of 0.5 over 500 pixels gives
        // 0.001.
        double gridSize = info.cellSize / imgWidth;
        List pickTips = null;
        if (getString(strings[47]).equals(strings[99])) {
            // The rectangle passes its size grown by the margin on every side; width 2 with a
            // margin of 0.1 gives 2.2 across.
            Axis2 imgSize = new Axis2(width + 2 * Config5.imageMargin, height + 2 * Config5.imageMargin);
            pickTips = TextureProjector.projectTexture(img, gridSize, screenFrame, Config5.projectionTolerance, null, imgSize, null);
        } else {
            // The circle passes a point at the radius plus the margin along local x, with y at 0.
            double midpointX = 0.5 * width + Config5.imageMargin;
            double midpointY = 0.0;
            pickTips = TextureProjector.projectTexture(img, gridSize, screenFrame, Config5.projectionTolerance, null, midpointX, midpointY);
        }
        if (StringUtil.isEmpty(pickTips)) {
            return false;
        }
        Intersection pick = Intersection.find(pickTips, ResourceKeys.defaultMode, true);
        // The fitted plane is rejected when its error exceeds 1e-5 or it has no normal.
        if (pick.error > 1E-05 || pick.normal == null) {
            return false;
        }
        List<Vertex> results = new ArrayList<>();
        // Each point is projected onto the fitted plane along the plane's normal. Results go to a
        // new list that is assigned only after all points succeed, so one failure leaves the old
        // outline in place.
        for (Vertex outlinePoint : outlinePoints) {
            Vector32 pick2 = Bounds.intersectPoint(
                    pick.origin, pick.normal, outlinePoint, pick.normal);
            if (pick2 == null) {
                return false;
            }
            results.add(new Vertex(pick2));
        }

        outlinePoints = results;
        rebuildGeometry();
        modified = pendingReset;
        hasOutline = true;
        setDirty(true);
        notifyChanged();
        return true;
    }

    @Override
    public int pickVertex(int screenX, int screenY, Query view, Vector32 loc, double radius) {
        // Returns -1 when there are no outline points to hit.
        if (StringUtil.isEmpty(outlinePoints)) {
            return -1;
        }
        return HitTester.hitTest(screenX, screenY, collectPoints(outlinePoints), null, view, radius);
    }

    @Override
    public PropertyMap exportState() {
        PropertyMap props = super.exportState();
        int[] flags = Tracker.current();
        // The outline points are copied into new Vertex objects so that later edits do not change
        // the saved state.
        List<Vertex> copy = new ArrayList<>(outlinePoints.size());
        for (Vertex p : outlinePoints) {
            copy.add(new Vertex(p));
        }
        props.put(strings[107], copy);
        HitSpace type = getHitType();
        // The hit type index is stored only when a hit type exists.
        if (type != null) {
            props.put(strings[31], getIndexOf(type.getId()));
        }
        return props;
    }

    @Override
    public void applyTransform(Attributes2 p, Matrix3 context) {
        if (context == null || p == null) {
            return;
        }
        // The pending outline stored under key strings[22] is the starting point of the move, and
        // the live outline receives the results.
        ArrayList<Vertex> outlinePoints = (ArrayList<Vertex>) p.get(strings[22]);
        if (outlinePoints == null) {
            return;
        }

        int sel = p.getInt(strings[114], -1);
        MouseEvent2 mouse = p.getMouse();
        if (p.getView() == null) {
            return;
        }
        // Only the selected vertex moves unless the mouse event says otherwise, and no edge index
        // is passed.
        if (moveVertices(outlinePoints, context, sel, -1, !mouse.singleVertex, null, this.outlinePoints)) {
            notifyChanged();
            rebuildGeometry();
            refresh();
        }
    }

    private static boolean moveVertices(List<Vertex> pendingOutline, Matrix3 context, int sel, int sel2,
            boolean dragAll, VertexEditor editor, List<Vertex> outlinePoints) {
        int[] flags = Tracker.current();
        if (editor == null && outlinePoints == null) {
            return false;
        }
        // Index choice: every point when dragging all or when nothing is selected, one vertex for
        // sel, and an edge (sel2 plus the next point, wrapping around) for sel2.
        boolean noSelection = sel == -1 && sel2 == -1;
        List<Integer> selInds = new ArrayList<>();
        if (dragAll || noSelection) {
            for (int i = 0; i < pendingOutline.size(); i++) {
                selInds.add(i);
            }
        } else if (sel != -1) {
            selInds.add(sel);
        } else if (sel2 != -1) {
            selInds.add(sel2);
            // On a four-point outline, sel2 = 3 selects points 3 and 0.
            selInds.add((sel2 + 1) % pendingOutline.size());
        }
        if (StringUtil.isEmpty(selInds)) {
            return false;
        }
        for (int index : selInds) {
            // Each new position is computed from the pending position, not the current one, so
            // repeated calls with the same start and transform give the same result. The index
            // must be valid in both lists.
            Vector32 loc = PointTransforms.transform(pendingOutline.get(index), context);
            if (editor != null) {
                editor.edit(index, loc);
            }
            if (outlinePoints != null) {
                outlinePoints.set(index, new Vertex(loc));
            }
        }
        return true;
    }

    @Override
    public boolean hasGeometry() {
        // Geometry exists exactly when a base frame exists.
        if (baseFrame != null) {
            return true;
        }
        return false;
    }

    @Override
    public Camera getGeometry() {
        return baseFrame;
    }

    @Override
    public boolean loadFromStream(DataInputStream istr, String filePath, String className) {
        try {
            // A failure in the base load is rethrown unchanged, while failures while rebuilding
            // are only logged, and false is returned.
            super.loadFromStream(istr, filePath, className);
        } catch (Exception err) {
            throw rethrowUnchecked(err);
        }
        String normalPath = (filePath == null ? strings[101] : filePath).trim().toLowerCase();
        try {
            updateGeometry(null);
            rebuildGeometry();
            afterLoad();
            return true;
        } catch (Exception err) {
            Log.logger.debug(Log.format(err));
        }
        return false;
    }

    // rethrows the original exception without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast never returns normally; the RuntimeException return type lets callers write
        // throw, so the compiler treats that path as ending.
        throw (T) thrown;
    }

    @Override
    public Map<Entry, String> getPropertyNameMap() {
        Map<Entry, String> map = super.getPropertyNameMap();
        // The display names of all fourteen CylinderKey entries are added to the superclass map.
        map.put(CylinderKey.CENTER_X, strings[140]);
        map.put(CylinderKey.CENTER_Y, strings[60]);
        map.put(CylinderKey.CENTER_Z, strings[10]);
        map.put(CylinderKey.LENGTH_U, strings[1]);
        map.put(CylinderKey.LENGTH_V, strings[97]);
        map.put(CylinderKey.DIR_X_X, strings[70]);
        map.put(CylinderKey.DIR_X_Y, strings[71]);
        map.put(CylinderKey.DIR_X_Z, strings[111]);
        map.put(CylinderKey.DIR_Y_X, strings[45]);
        map.put(CylinderKey.DIR_Y_Y, strings[33]);
        map.put(CylinderKey.DIR_Y_Z, strings[23]);
        map.put(CylinderKey.DIR_Z_X, strings[132]);
        map.put(CylinderKey.DIR_Z_Y, strings[100]);
        map.put(CylinderKey.DIR_Z_Z, strings[106]);
        return map;
    }

    @Override
    public Map<Entry, String> getPropertyValues() {
        Map<Entry, String> values = super.getPropertyValues();
        Vector32 origin = null;
        Normal axisU = null;
        Normal axisV = null;
        Normal axisW = null;
        Vector3 netAxisU = null;
        Vector3 netAxisV = null;
        Vector3 netAxisW = null;
        Session2 session = this.getSession();
        // Values come from frameAt(1) converted to world coordinates; without that frame only the
        // superclass values are returned.
        Camera frame = this.frameAt(1);
        if (frame != null) {
            origin = session.toWorld(frame.getOrigin(), true);
            axisU = frame.getAxisU();
            axisV = frame.getAxisV();
            axisW = frame.getAxisW();

            netAxisU = session.toWorld(axisU, true);
            netAxisV = session.toWorld(axisV, true);
            netAxisW = session.toWorld(axisW, true);
            // The centre is written under PositionKey entries, while the lengths and axes use
            // CylinderKey entries.
            ReportWriter2.putDouble(PositionKey.CENTER_X, origin.x, values);
            ReportWriter2.putDouble(PositionKey.CENTER_Y, origin.y, values);
            ReportWriter2.putDouble(PositionKey.CENTER_Z, origin.z, values);
            // The raw fitted lengths are written here, not the effective lengths.
            ReportWriter2.putDouble(CylinderKey.LENGTH_U, lengthU, values);
            ReportWriter2.putDouble(CylinderKey.LENGTH_V, lengthV, values);
            ReportWriter2.putDouble(CylinderKey.DIR_X_X, netAxisU.x, values);
            ReportWriter2.putDouble(CylinderKey.DIR_X_Y, netAxisU.y, values);
            ReportWriter2.putDouble(CylinderKey.DIR_X_Z, netAxisU.z, values);
            ReportWriter2.putDouble(CylinderKey.DIR_Y_X, netAxisV.x, values);
            ReportWriter2.putDouble(CylinderKey.DIR_Y_Y, netAxisV.y, values);
            ReportWriter2.putDouble(CylinderKey.DIR_Y_Z, netAxisV.z, values);
            ReportWriter2.putDouble(CylinderKey.DIR_Z_X, netAxisW.x, values);
            ReportWriter2.putDouble(CylinderKey.DIR_Z_Y, netAxisW.y, values);
            ReportWriter2.putDouble(CylinderKey.DIR_Z_Z, netAxisW.z, values);
        }
        return values;
    }

    @Override
    public String getOrientation() {
        Vector3 local = getAxisOrientation();
        if (local == null) {
            return "";
        }
        // The local axis counts as pointing along +y or -y only when its y component is beyond
        // ±0.9999; anything else gets the third label.
        return local.y > 0.9999 ? strings[119] : (local.y < -0.9999 ? strings[98] : strings[16]);
    }

    @Override
    public Stream<Entry> getPropertyKeys() {
        return Stream.concat(super.getPropertyKeys(), Stream.of(CylinderKey.values()));
    }

    @Override
    public Object getProperty(Entry key) {
        // CylinderKey values are only reported, not read here: asking for one logs an error and
        // returns null. All other keys go to the superclass.
        CylinderKey type = key.as(CylinderKey.class);
        if (type == null) {
            return super.getProperty(key);
        }
        Log.logger.error(
                strings[77]
                + getClass().getSimpleName() + strings[137] + key + "");
        return null;
    }

    @Override
    public boolean setProperty(Entry key, Object value, boolean sync) {
        // As with getProperty, CylinderKey values cannot be set: asking logs an error and returns
        // false.
        CylinderKey type = key.as(CylinderKey.class);
        if (type == null) {
            return super.setProperty(key, value, sync);
        }
        Log.logger.error(
                strings[121]
                + getClass().getSimpleName() + strings[44] + key + "");
        return false;
    }

    @Override
    public Mesh getFieldsSurface(boolean createNew, boolean copy, double scale, int flags, double blur, boolean absolute, boolean scaleAuto) {
        // The fitted outline is preferred, and the nominal outline is used when none exists.
        return MeshFactory.fromPoints(getSecondaryVertices() != null ? getSecondaryVertices() : getVertices(), null);
    }

    public Mesh getMeshOutline() {
        // A bound shape uses the frame at index 0, and an unbound one uses its base frame.
        Camera pos = isBound() ? frameAt(0) : getBaseFrame();
        Mesh mesh = null;
        if (getString(strings[47]).equals(strings[99])) {
            mesh = MeshFactory.build(pos, getEffectiveLengthU(), getEffectiveLengthV());
        } else {
            mesh = MeshFactory.build(pos, getEffectiveLengthU() / 2);
        }
        return mesh;
    }

    public Mesh getOutlineWithOther() {
        Model partnerB = Config5.findPartner(this);
        // A partner that is not a CylinderShape gives null.
        if (!(partnerB instanceof CylinderShape)) {
            return null;
        }
        CylinderShape other = (CylinderShape) partnerB;
        // New Camera objects are built from the frames before frameB is normalized, and each shape
        // prefers its fitted frame over its base frame.
        Camera frameA = new Camera(frame != null ? frame : baseFrame);
        Camera frameB = new Camera(other.frame != null ? other.frame : other.baseFrame);
        frameB.normalize();
        Mesh mesh = null;

        // This shape's type decides the form for both shapes: side lengths for a rectangle, radii
        // for a circle.
        if (getString(strings[47]).equals(strings[99])) {
            mesh = MeshFactory.build(frameA, getEffectiveLengthU(), getEffectiveLengthV(),
                    frameB, other.getEffectiveLengthU(), other.getEffectiveLengthV(), false);
        } else {
            mesh = MeshFactory.build(frameA, getEffectiveLengthU() / 2, frameB, other.getEffectiveLengthU() / 2, false);
        }
        return mesh;
    }

    public double getEffectiveLengthU() {
        // Without an outline the nominal width is used, so a width of 2 gives 2 even when lengthU
        // holds an older value.
        return hasOutline ? lengthU : width;
    }

    public double getEffectiveLengthV() {
        return hasOutline ? lengthV : height;
    }

    @Override
    public List<Pair<String, String>> getDisplayProperties(String mode) {
        Model partner = Config5.findPartner(this);
        String typeFeature = getTypeName();
        List<Pair<String, String>> params = new ArrayList<>();
        int[] flags = Tracker.current();

        params.add(new Pair<>(strings[120], getStatus()));
        params.add(new Pair<>(strings[47], getString(strings[47])));
        params.add(new Pair<>(strings[126], getString(strings[126])));
        params.add(new Pair<>(strings[94], getNotes()));
        // Values are truncated to thousandths and joined with no separator; depth 0.25 and width
        // 1.2 give "250" + "1200" = "2501200".
        int val1 = (int) (1000.0 * depth);
        int val2 = (int) (1000.0 * width);
        String widthStr = val1 + ("") + val2;
        params.add(new Pair<>(strings[92], widthStr));
        String error = formatString(strings[79]);
        // The error value is cleared in the default mode when there is no outline, and in mode
        // strings[82] when the partner is unbound.
        if ((!hasOutline && mode.equals(""))
                || (partner != null && !partner.isBound()
                && mode.equals(strings[82]))) {
            error = "";
        }
        params.add(new Pair<>(strings[52], error));
        // The default mode adds this shape's own fields; mode strings[133] adds the partner's
        // fields, or empty strings when there is no partner.
        if (mode.equals("")) {
            params.add(new Pair<>(strings[40], getComment2()));
            params.add(new Pair<>(strings[117], formatString(strings[108])));
            params.add(new Pair<>(strings[76], formatString(strings[4])));
            params.add(new Pair<>(strings[0], formatString(strings[5])));
            params.add(new Pair<>(strings[48], formatString(strings[73])));
            params.add(new Pair<>(strings[113], formatString(strings[89])));
            params.add(new Pair<>(strings[41], formatString(strings[20])));
            return params;
        }
        if (mode.equals(strings[133])) {
            params.add(new Pair<>(strings[54], partner != null ? partner.getComment2() : ""));
            params.add(new Pair<>(strings[104], partner != null ? partner.formatString(strings[24]) : ""));
            params.add(new Pair<>(strings[19], partner != null ? partner.formatString(strings[17]) : ""));
            params.add(new Pair<>(strings[63], partner != null ? partner.formatString(strings[66]) : ""));
            params.add(new Pair<>(strings[134], partner != null ? partner.formatString(strings[29]) : ""));
            params.add(new Pair<>(strings[35], partner != null ? partner.formatString(strings[9]) : ""));
            params.add(new Pair<>(strings[64], partner != null ? partner.formatString(strings[13]) : ""));
            return params;
        }
        if (mode.equals(strings[8])) {
            // Mode strings[8] adds the heading only when either tag is present, and each measured
            // value only when its own tag is also present.
            if (Config5.containsTag(strings[138], this)
                    || Config5.containsTag(strings[2], this)) {
                params.add(new Pair<>(strings[54], getHeadingText()));
                if (Config5.containsTag(strings[53], this)) {
                    params.add(new Pair<>(strings[91], formatString(strings[136])));
                }
                if (Config5.containsTag(strings[80], this)) {
                    params.add(new Pair<>(strings[116], formatString(strings[34])));
                }
            }
        }
        return params;
    }

    @Override
    public SurfaceHit getMeshHit(Vector32 rayLoc, Vector3 rayDir) {
        // No hit is returned when the shape is not displayable or has no mesh.
        if (!isDisplayable()) {
            return null;
        }
        SurfaceHit newTip = null;
        if (mesh != null) {
            newTip = mesh.pick(rayLoc, rayDir);
        }
        return newTip;
    }

}
