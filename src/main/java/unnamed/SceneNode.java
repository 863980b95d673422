package unnamed;

import geometry.Point2;

import java.awt.Window;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.function.Consumer;

/**
 * A node of a scene: a step of a camera sequence or a joint of an imported model. It names a
 * target body and its layer, places it (local transform, offset, handle, pose) and times it
 * (offset, clip); it holds its child nodes, its links and attachments, and the axes read with it.
 * The one-letter methods are the names the sequence editors call the same fields by.
 */
public class SceneNode implements Iterable<AxisItem>, Holder, Element3, ViewNode {

	/** Free key/value data of the node (read from the scene file). */
	public final Meta meta = new Meta();
	/** The actions the node was imported with. */
	public ActionSet context;

	/**
	 * Both are null for the protected constructor and for reader roots, so getOwner, getFolder and
	 * getWindow may return null.
	 */
	private final Camera2 camera;
	private final Window owner;
	private String name = "";
	private String label = "";
	private String comment = "";
	private String path = "";
	private String styleName;
	private Body target;
	private Layer layer;
	private long timeOffset;
	/**
	 * Placement starts at identity, so a node nobody has placed leaves its target where it is.
	 */
	private Transform localTransform = identity();
	private Transform offsetTransform = identity();
	private Point2 handle = new Point2();
	private Item2 material;
	private PropertyMap originFrame;
	private PropertyMap pose;
	private PropertyMap currentPose;
	private Matrix matrix = identityMatrix();
	private Matrix restMatrix = identityMatrix();
	private Clip clip;
	private SceneNode parent;
	private final Calendar startTime = Calendar.getInstance();
	private final Calendar endTime = Calendar.getInstance();
	private final Effects effects = new Effects();
	private final Sliders sliders = new Sliders();
	private final ArrayList<SceneNode> children = new ArrayList<>();
	private final List<Holder> links = new ArrayList<>();
	private final List<Object> attachments = new ArrayList<>();
	private final List<AxisItem> axes = new ArrayList<>();
	private final List<LedgerEntry> events = new ArrayList<>();
	private final PropertyMap attributes = new PropertyMap();
	private Object value;
	private boolean enabled = true;
	private int verticalPosition;

	protected SceneNode() {
		this(null, null);
	}

	/** A step of the given camera sequence, edited in the owner window. */
	public SceneNode(Camera2 camera, Window owner) {
		this.camera = camera;
		this.owner = owner;
	}

	private static Transform identity() {
		Transform t = new Transform();
		t.setIdentity();
		return t;
	}

	private static Matrix identityMatrix() {
		Matrix m = new Matrix();
		m.setIdentity();
		return m;
	}

	// names ---------------------------------------------------------------------------------

	public String getName() {
		return name;
	}

	public void setName(String name) {
		// Null becomes empty, so getKey and toString can test name.isEmpty() without a null check.
		this.name = name == null ? "" : name;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getStyleName() {
		return styleName;
	}

	public String getKey() {
		// The name, or the label when the name is empty.
		return name.isEmpty() ? label : name;
	}

	/** The window the step is edited in. */
	public Window getWindow() {
		return owner;
	}

	/** The folder (camera sequence) the step belongs to. */
	@Override
	public Camera2 getOwner() {
		return camera;
	}

	@Override
	public Camera2 getFolder() {
		return camera;
	}

	// target and placement ------------------------------------------------------------------

	public Body getTarget() {
		return target;
	}

	public void setTarget(Body target) {
		this.target = target;
	}

	public Layer getLayer() {
		return layer;
	}

	public void setLayer(Layer layer) {
		this.layer = layer;
	}

	/** Time offset of the step, in ms. */
	public long getTimeOffset() {
		return timeOffset;
	}

	public void setTimeOffset(long timeOffset) {
		this.timeOffset = timeOffset;
	}

	/** The time offset as seconds with three decimals. */
	public String formatOffset() {
		// For example 1500 ms gives "1.500"; the default locale picks the decimal separator.
		return String.format("%.3f", timeOffset / 1000.0);
	}

	public Transform getLocalTransform() {
		return localTransform;
	}

	public void setLocalTransform(Transform local) {
		this.localTransform = local;
	}

	public Transform getOffsetTransform() {
		return offsetTransform;
	}

	/** The handle (grab point offset) of the target. */
	public Point2 getHandle() {
		return handle;
	}

	public void setHandle(Point2 handle) {
		this.handle = handle;
	}

	public Item2 getMaterial() {
		return material;
	}

	public void setMaterial(Item2 material) {
		this.material = material;
	}

	/** The frame the target had when the step was taken. */
	public void setOriginFrame(PropertyMap originFrame) {
		this.originFrame = originFrame;
	}

	/** Sets the pose of the target for this step. */
	public void setPose(PropertyMap pose) {
		this.pose = pose;
	}

	/** The project the node's poses are given in: that of the target. */
	public Project getProject() {
		return target instanceof SceneObject ? ((SceneObject) target).getProject() : null;
	}

	public void setMatrix(Matrix matrix) {
		// Null resets to identity, so getWorldMatrix always has a matrix to multiply.
		this.matrix = matrix == null ? identityMatrix() : matrix;
	}

	public Matrix getMatrix() {
		return matrix;
	}

	/** The node matrix; with local false multiplied by those of the parents. */
	public Matrix getWorldMatrix(boolean local) {
		Matrix m = new Matrix(matrix);
		// With local false each parent's matrix goes on the left, nearest parent first: node M
		// under A under B gives B·A·M.
		if (!local)
			for (SceneNode p = parent; p != null; p = p.parent)
				m.mul(p.matrix, m);
		return m;
	}

	/** Takes the current matrix as the rest matrix poses start from. */
	public void updateRestMatrix() {
		// Taken from the matrix held now; a later setMatrix does not change it.
		restMatrix = new Matrix(matrix);
	}

	// pose and time -----------------------------------------------------------------------

	/** The pose of the target for this step: the one set, else the target's frame. */
	public PropertyMap getPose() {
		// The set pose wins; without one the target's frame, and without a target a new empty map
		// whose changes are kept nowhere.
		if (pose != null)
			return pose;
		return target != null ? target.getFrame() : new PropertyMap();
	}

	public void setCurrentPose(PropertyMap pose) {
		this.currentPose = pose;
	}

	/** Moves the target to the pose of the step. */
	public void resolvePose() {
		if (target == null)
			return;
		// A pose given by jumpTo or setCurrentPose wins over the step's own.
		PropertyMap p = currentPose != null ? currentPose : getPose();
		Object m = p.get(Body.FRAME_MATRIX);
		// Without a Matrix under FRAME_MATRIX the target is not moved.
		if (m instanceof Matrix)
			target.transform((Matrix) m, p, false, true, false, true);
	}

	/** Rebuilds the target's geometry for the current pose. */
	public void rebuildVertices() {
		if (target instanceof SceneObject)
			((SceneObject) target).rebuild();
	}

	public void refresh() {
		// Pose first, so the geometry is rebuilt for the pose just applied.
		resolvePose();
		rebuildVertices();
	}

	public Clip getClip() {
		return clip;
	}

	public void setClip(Clip clip) {
		this.clip = clip;
		// End = start + clip length, e.g. a 2500 ms clip ends 2.5 s after the start. A null clip
		// leaves the end as it was, and later changes to the start do not move it.
		if (clip != null)
			endTime.setTimeInMillis(startTime.getTimeInMillis() + clip.getDuration());
	}

	public Calendar getStartTime() {
		return startTime;
	}

	public Calendar getEndTime() {
		return endTime;
	}

	/**
	 * Goes to a time of the sequence: the offset (ms) after start. The time offset of the step
	 * follows, and the pose is applied unless only the time is wanted.
	 */
	public void jumpTo(long start, long offset, PropertyMap pose, boolean timeOnly) {
		// An absolute offset: start 2000 and offset 500 give 2500.
		timeOffset = start + offset;
		// A null pose keeps the current pose from before.
		if (pose != null)
			currentPose = pose;
		if (!timeOnly)
			resolvePose();
	}

	public Effects getEffects() {
		return effects;
	}

	public Sliders getSliders() {
		return sliders;
	}

	// structure -----------------------------------------------------------------------------

	public ArrayList<SceneNode> getChildren() {
		return children;
	}

	public void addChild(SceneNode child) {
		// The child is not taken out of a former parent's list; setParentNode does that.
		child.parent = this;
		children.add(child);
	}

	public SceneNode getParent() {
		return parent;
	}

	/** Sets the node this one hangs under. */
	public void setParentNode(SceneNode parent) {
		// Leaving the old list first and checking contains keep the node out of the old list and
		// from being added twice to the new one.
		if (this.parent != null)
			this.parent.children.remove(this);
		this.parent = parent;
		if (parent != null && !parent.children.contains(this))
			parent.children.add(this);
	}

	@Override
	public void setParent(Element3 parent) {
		// Only the reference changes; neither children list is touched. A parent that is not a
		// SceneNode throws ClassCastException.
		this.parent = (SceneNode) parent;
	}

	/** Detaches this node from the given parent. */
	@Override
	public void detachFrom(SceneNode node) {
		// Does nothing unless the given node is the current parent.
		if (parent == node)
			setParentNode(null);
	}

	/** The elements linked under this node: its links. */
	@Override
	public Collection<?> getDependencies() {
		return links;
	}

	/** The holders linked to this node. */
	public List<Holder> getLinks() {
		return links;
	}

	public void addLink(Holder link) {
		// A link already held is not added again.
		if (!links.contains(link))
			links.add(link);
	}

	public void removeLink(Holder link) {
		links.remove(link);
	}

	/** Applies the links: linked nodes hang under this one. */
	public void applyLinks() {
		// Each linked SceneNode leaves its former parent and hangs under this one; other holders
		// are left alone.
		for (Holder link : links)
			if (link instanceof SceneNode)
				((SceneNode) link).setParentNode(this);
	}

	// values, ledger and timeline ---------------------------------------------------------------

	@Override
	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	/** A value of the node's data (meta). */
	@Override
	public Object getProperty(String key) {
		return meta.get(key);
	}

	@Override
	public Object getAttribute(String key) {
		return attributes.get(key);
	}

	public void setAttribute(String key, Object value) {
		attributes.put(key, value);
	}

	/** Shows or hides the step in its folder. */
	@Override
	public void setEnabledState(boolean enabled) {
		this.enabled = enabled;
	}

	@Override
	public List<LedgerEntry> getEvents() {
		return events;
	}

	/** The date of the step: its start time. */
	@Override
	public Calendar getCalendar() {
		return startTime;
	}

	@Override
	public Calendar getStart() {
		return startTime;
	}

	@Override
	public long getDuration() {
		// In ms, from the two calendars; setClip is where the end is set from the start.
		return endTime.getTimeInMillis() - startTime.getTimeInMillis();
	}

	@Override
	public int getVerticalPosition() {
		return verticalPosition;
	}

	public void setVerticalPosition(int y) {
		this.verticalPosition = y;
	}

	public List<Object> getAttachments() {
		return attachments;
	}

	public List<AxisItem> getAxes() {
		return axes;
	}

	/** The axes of this node and of its children. */
	@Override
	public Iterator<AxisItem> iterator() {
		// A new list: the node's own axes first, then each child's, depth-first; changing it
		// leaves the node's axes list alone.
		List<AxisItem> all = new ArrayList<>(axes);
		for (SceneNode child : children)
			child.forEach(all::add);
		return all.iterator();
	}

	@Override
	public void forEach(Consumer<? super AxisItem> action) {
		// Goes through iterator, so children's axes are included; iterator itself recurses through
		// this method.
		iterator().forEachRemaining(action);
	}

	/** An item that shows the node in the scene: placed by the node's world matrix, named after it. */
	public ConstraintItem create(boolean visible, AppContext3 context, Project project, boolean locked, boolean selectable) {
		ConstraintItem item = new ConstraintItem(context, null);
		item.setName(getKey());
		// Placed with the world matrix, so the parents' matrices count too.
		item.setTransform(new geometry.Matrix4(getWorldMatrix(false)));
		item.setVisible(visible);
		item.setLocked(locked);
		return item;
	}

	@Override
	public String toString() {
		return label.isEmpty() ? name : label;
	}

	// nested types ---------------------------------------------------------------------------

	/** Key/value data of a node. */
	public static class Meta extends PropertyMap {
		private static final long serialVersionUID = 1L;

		/** Takes the values of a text builder read from the scene file. */
		public void attach(TextBuilder text) {
			// A null builder adds nothing; the built text goes under "text".
			if (text != null)
				put("text", text.build());
		}
	}

	/** The animation clip a step plays: its source and length. */
	public static class Clip {
		private final String sourceName;
		private final long duration;

		public Clip(String sourceName, long duration) {
			this.sourceName = sourceName;
			this.duration = duration;
		}

		public String getSourceName() {
			return sourceName;
		}

		/** Length in ms. */
		public long getDuration() {
			return duration;
		}

		public String getText() {
			return sourceName;
		}
	}

	/** The move (x, y, z) and turn (roll, pitch, yaw) sliders of a node. */
	public static class Effects {
		/**
		 * Moves run from -1000 to 1000, turns from -180 to 180.
		 */
		public final SliderSpec xSpec = SliderSpec.of("x", -1000, 1000);
		public final SliderSpec ySpec = SliderSpec.of("y", -1000, 1000);
		public final SliderSpec zSpec = SliderSpec.of("z", -1000, 1000);
		public final SliderSpec rollSpec = SliderSpec.of("roll", -180, 180);
		public final SliderSpec pitchSpec = SliderSpec.of("pitch", -180, 180);
		public final SliderSpec yawSpec = SliderSpec.of("yaw", -180, 180);
	}

	/** The rotation (a, b, c) and scale (d, e, f) sliders of a node. */
	public static class Sliders {
		public final SliderSpec rotationXSpec = SliderSpec.of("rx", -180, 180);
		public final SliderSpec rotationYSpec = SliderSpec.of("ry", -180, 180);
		public final SliderSpec rotationZSpec = SliderSpec.of("rz", -180, 180);
		/**
		 * Scales run from 0 to 200; rotations from -180 to 180.
		 */
		public final SliderSpec scaleXSpec = SliderSpec.of("sx", 0, 200);
		public final SliderSpec scaleYSpec = SliderSpec.of("sy", 0, 200);
		public final SliderSpec scaleZSpec = SliderSpec.of("sz", 0, 200);
	}
}
