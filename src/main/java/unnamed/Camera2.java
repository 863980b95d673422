package unnamed;

import java.awt.Window;
import java.util.ArrayList;

import geometry.Matrix4;

/** A camera sequence of the hub: its name, placement, mode and its steps (scene nodes), in their order. */
public class Camera2 {

	private final Window owner;
	private String name;
	private String description;
	private final int index;
	private Matrix4 transform;
	private Object mode;
	/**
	 * The steps in playback order. getNodes hands out this list itself, so changes made through it
	 * show here.
	 */
	private final ArrayList<SceneNode> nodes = new ArrayList<>();

	public Camera2(Window owner, String name, String description, int index, Matrix4 transform) {
		this.owner = owner;
		this.name = name;
		this.description = description;
		this.index = index;
		this.transform = transform;
	}

	public Window getOwner() {
		return owner;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public int getIndex() {
		return index;
	}

	public Matrix4 getTransform() {
		return transform;
	}

	public void setTransform(Matrix4 transform) {
		this.transform = transform;
	}

	/** The placement as a transform (identity when none is set). */
	public Transform getPlacementTransform() {
		// A new Transform on each call. With no placement set it is the identity.
		Transform t = new Transform();
		if (transform == null)
			t.setIdentity();
		else
			t.set(transform);
		return t;
	}

	/** The mode of the sequence (a {@code CameraMode}). */
	public Object getMode() {
		return mode;
	}

	public void setMode(Object mode) {
		this.mode = mode;
	}

	public ArrayList<SceneNode> getNodes() {
		return nodes;
	}

	public void setSteps(ArrayList<SceneNode> steps) {
		// Replaces all steps, keeping this same list object so holders of getNodes stay current. A
		// null argument leaves the list empty.
		nodes.clear();
		if (steps != null)
			nodes.addAll(steps);
	}

	public void addNode(SceneNode node) {
		nodes.add(node);
	}

	public void removeNode(SceneNode node) {
		nodes.remove(node);
	}

	/** The step of that name; null when there is none. */
	public SceneNode findAttachment(String name) {
		// The first match wins when names repeat. Every step must have a name, since getName() is
		// called on each.
		for (SceneNode node : nodes)
			if (node.getName().equals(name))
				return node;
		return null;
	}

	@Override
	public String toString() {
		// A null name shows as empty text rather than "null".
		return name == null ? "" : name;
	}
}
