package unnamed;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.function.Predicate;

/** A node of a point tree (see Defaults): its parent, children, depth and bounds, and the walks over the
 *  tree below it. A visitor returns false to leave out the children of the node it was given. The static
 *  part holds the longest text shown and the helpers for texts. */
public abstract class TextUtil implements PointCloudSpec {

	/** Longest text (characters) shown for a value. */
	public static int maxLength = 80;

	private static String token;

	private TextUtil parent;
	private final List<TextUtil> children = new ArrayList<>();
	protected BoundingBox bounds;

	/** The token of the current run; none unless set. */
	public static String token() {
		return token;
	}

	public static boolean isEmpty(String text) {
		return text == null || text.isEmpty();
	}

	public TextUtil getParent() {
		return parent;
	}

	public synchronized List<TextUtil> getChildren() {
		// The copy is taken under the lock, so a walk neither holds the lock nor sees children
		// added meanwhile.
		return new ArrayList<>(children);
	}

	public synchronized void addChild(TextUtil child) {
		child.parent = this;
		children.add(child);
	}

	/** 0 for the root. */
	public int getDepth() {
		// Counts the parents up to the root, with one recursive call per level.
		return parent == null ? 0 : parent.getDepth() + 1;
	}

	public BoundingBox getBounds() {
		return bounds;
	}

	public void setBounds(BoundingBox bounds) {
		this.bounds = bounds;
	}

	/** Visits this node and, depth first, the children of each node the visitor accepts. */
	public void visit(Predicate<TextUtil> visitor) {
		// A rejected node skips only its own subtree, not the rest of the walk.
		if (visitor.test(this))
			for (TextUtil child : getChildren())
				child.visit(visitor);
	}

	/** Visits the tree from the start node when it is one (else from this node) as visit() does. */
	public void visit(Predicate<TextUtil> visitor, Object start) {
		(start instanceof TextUtil ? (TextUtil) start : this).visit(visitor);
	}

	/** Visits the nodes of the tree as visit() does. */
	public void visitAll(Predicate<TextUtil> visitor) {
		visit(visitor);
	}

	/** Visits the nodes depth first or level by level (breadth first). */
	public void visitInOrder(SortMode order, Predicate<TextUtil> visitor) {
		// Every order other than level by level walks depth first.
		if (order != SortMode.LEVEL_BY_LEVEL) {
			visit(visitor);
			return;
		}
		Deque<TextUtil> queue = new ArrayDeque<>();
		queue.add(this);
		while (!queue.isEmpty()) {
			TextUtil node = queue.poll();
			// Children of a rejected node are never queued.
			if (visitor.test(node))
				queue.addAll(node.getChildren());
		}
	}

	/** Whether the node lies in the query's viewport (any node without a query). */
	public boolean accepts(Query query) {
		return query == null || query.getViewport().accepts(this);
	}

	/** Visits, in the order, the nodes that lie in the viewport; in parallel, the subtrees of a node are
	 *  walked at the same time (the visitor must then be safe for threads). */
	public void walk(SortMode order, Predicate<TextUtil> visitor, DataType viewport, boolean parallel) {
		// A null viewport is replaced, so the filter below needs no null check.
		DataType covered = viewport == null ? new DataType() : viewport;
		// A node outside the viewport is not given to the visitor, and its subtree is skipped.
		Predicate<TextUtil> inView = node -> covered.accepts(node) && visitor.test(node);
		if (!parallel) {
			visitInOrder(order, inView);
			return;
		}
		// In parallel every level forks its children, so the order argument has no effect and the
		// visiting order across subtrees is undefined.
		if (inView.test(this))
			getChildren().parallelStream().forEach(child -> child.walk(order, visitor, covered, true));
	}
}
