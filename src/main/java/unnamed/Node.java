package unnamed;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;
import java.util.function.Predicate;

/**
 * A node of the octree an import sorts points into, written as a tree folder GraphLoader reads: a cube
 * that keeps its first points (up to its capacity) and hands the later ones to the child cube (octant)
 * they lie in, down to the deepest level, which keeps all. Points wait in memory until flushed to the
 * node's file.
 */
public class Node extends TextUtil {

	private final Path folder;
	private final String name;
	private final double x0, y0, z0, size;
	private final int maxDepth;
	private final int capacity;
	private final ReentrantLock lock = new ReentrantLock();
	private final List<PointRelativeToOrigin> pending = new ArrayList<>();
	private final Node[] octants = new Node[8];
	private long count;
	private long written;
	private volatile long lastUpdate = System.currentTimeMillis();

	/** The root of a tree over the cube at (x0, y0, z0) with edge size, written into folder. */
	public Node(Path folder, double x0, double y0, double z0, double size, int maxDepth, int capacity) {
		this(folder, GraphLoader.ROOT, x0, y0, z0, size, maxDepth, capacity);
	}

	private Node(Path folder, String name, double x0, double y0, double z0, double size, int maxDepth, int capacity) {
		this.folder = folder;
		this.name = name;
		this.x0 = x0;
		this.y0 = y0;
		this.z0 = z0;
		this.size = size;
		this.maxDepth = maxDepth;
		// Capacity is at least 1, so every node holds a point before handing any to a child.
		this.capacity = Math.max(1, capacity);
	}

	/** The root of a tree over the cube around the box. */
	public static Node around(Path folder, BoundingBox box, int maxDepth, int capacity) {
		double edge = Math.max(box.getWidth(), Math.max(box.getHeight(), box.getDepth()));
		// Grown by 0.01% so points on the box's max faces, excluded by the half-open test, still
		// fit. A flat or empty box gets edge 1.
		edge = edge > 0 ? edge * 1.0001 : 1.0;
		return new Node(folder, box.getMin().x, box.getMin().y, box.getMin().z, edge, maxDepth, capacity);
	}

	public String getName() {
		return name;
	}

	public boolean contains(double x, double y, double z) {
		// Half-open: points on the low faces belong to this cube, points on the high faces do not.
		return x >= x0 && x < x0 + size && y >= y0 && y < y0 + size && z >= z0 && z < z0 + size;
	}

	/** Holds the node for this thread until the scope is closed. */
	public FlagScope openScope() throws NodeAccessException {
		// Fails at once instead of waiting when another thread holds the node. The thread that
		// holds it can open it again.
		if (!lock.tryLock())
			throw new NodeAccessException(name);
		return new FlagScope(lock);
	}

	/**
	 * Puts the point in the first node from this one down that has room (or the deepest one).
	 * @return the node that took it; null when it lies outside this node
	 */
	public Node insert(PointRelativeToOrigin p) {
		double x = p.absoluteX(), y = p.absoluteY(), z = p.absoluteZ();
		if (!contains(x, y, z))
			return null;
		Node node = this;
		while (true) {
			Node next;
			// Only one node is locked at a time, released before descending, so inserts into
			// different branches can run in parallel.
			node.lock.lock();
			try {
				// The deepest level takes every point that arrives once it is full.
				if (node.count < node.capacity || node.getDepth() >= node.maxDepth) {
					node.pending.add(p);
					node.count++;
					node.lastUpdate = System.currentTimeMillis();
					return node;
				}
				double half = node.size / 2;
				// Bit 0 is x, bit 1 y, bit 2 z. A point in the upper x and z halves goes to octant
				// 5.
				int octant = (x >= node.x0 + half ? 1 : 0) | (y >= node.y0 + half ? 2 : 0) | (z >= node.z0 + half ? 4 : 0);
				next = node.octants[octant];
				if (next == null) {
					// A child's name is its parent's name plus the octant digit: child 5 of "r" is
					// "r5".
					next = new Node(folder, node.name + octant, node.x0 + ((octant & 1) != 0 ? half : 0),
							node.y0 + ((octant & 2) != 0 ? half : 0), node.z0 + ((octant & 4) != 0 ? half : 0), half,
							maxDepth, capacity);
					node.octants[octant] = next;
					// Also linked as a child in the tree traverse walks.
					node.addChild(next);
				}
			} finally {
				node.lock.unlock();
			}
			node = next;
		}
	}

	public int getPendingCount() {
		lock.lock();
		try {
			return pending.size();
		} finally {
			lock.unlock();
		}
	}

	/** When a point was last put in the node (milliseconds). */
	public long getLastUpdate() {
		return lastUpdate;
	}

	/** The points the node took. */
	public long getCount() {
		return count;
	}

	/** The points written to the node's file. */
	public long getWritten() {
		return written;
	}

	/** Appends the waiting points to the node's file. @return the number written */
	public int flushPending() throws IOException {
		lock.lock();
		try {
			if (pending.isEmpty())
				return 0;
			Files.createDirectories(folder);
			// Appends, so repeated flushes add to the same file. pending is cleared only after the
			// write completes.
			try (OutputStream out = Files.newOutputStream(GraphLoader.nodeFile(folder, name), StandardOpenOption.CREATE,
					StandardOpenOption.APPEND);
					DataOutputStream data = new DataOutputStream(new BufferedOutputStream(out))) {
				for (PointRelativeToOrigin p : pending)
					p.toRecord(0, 0, 0).write(data);
			}
			int n = pending.size();
			written += n;
			pending.clear();
			return n;
		} finally {
			lock.unlock();
		}
	}

	/** Walks the tree as visitInOrder does. */
	public void traverse(SortMode order, Predicate<TextUtil> visitor) {
		visitInOrder(order, visitor);
	}
}
