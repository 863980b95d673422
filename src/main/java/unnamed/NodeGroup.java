package unnamed;

import java.util.ArrayList;
import java.util.List;

/** A group of scene graphs, reached through its handle; its bounds are those of the graphs' end points. */
public class NodeGroup {

	protected final NodeHandle handle;
	protected final List<SceneGraph> items = new ArrayList<>();

	public NodeGroup(NodeHandle handle) {
		this.handle = handle;
		// The group registers itself, so handle.getNode() leads back to it. A null handle is
		// allowed.
		if (handle != null)
			handle.setNode(this);
	}

	public NodeHandle getHandle() {
		return handle;
	}

	public void add(SceneGraph graph) {
		items.add(graph);
	}

	public List<SceneGraph> getItems() {
		// The live list: changes made through it change the group.
		return items;
	}

	public BoundingBox getBounds() {
		BoundingBox box = new BoundingBox();
		// Only valid start and end points widen the box. With no graphs, or no valid points, the
		// box is returned as newly made.
		for (SceneGraph g : items) {
			if (BoundingBox.isValid(g.getStartPoint()))
				box.include(g.getStartPoint());
			if (BoundingBox.isValid(g.getEndPoint()))
				box.include(g.getEndPoint());
		}
		return box;
	}
}
