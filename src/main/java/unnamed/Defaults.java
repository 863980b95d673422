package unnamed;

import java.util.ArrayList;
import java.util.DoubleSummaryStatistics;
import java.util.Iterator;
import java.util.List;
import java.util.function.Function;

import app.cache.Notifier;

/** A directory node of a point tree: its points, a value per point (computed, e.g. a distance), its
 *  format and the notifier of its cache. The static part keeps the times spent building bounding
 *  boxes and meshes. */
public class Defaults extends TextUtil implements VertexSet, DirWalker {

	/** The layout of a node's points. */
	public static class Format {
		private final int type;

		public Format(int type) {
			this.type = type;
		}

		public int getType() {
			return type;
		}
	}

	private static final DoubleSummaryStatistics boundingBoxTimes = new DoubleSummaryStatistics();
	private static final DoubleSummaryStatistics meshTimes = new DoubleSummaryStatistics();

	private final String label;
	private final int itemId;
	private final Format format;
	private List<Element2> points = new ArrayList<>();
	private float[] values;
	private long version;
	private Notifier notifier;

	public Defaults(String label, int itemId, Format format) {
		this.label = label;
		this.itemId = itemId;
		this.format = format;
	}

	// ----- times -----

	public static DoubleSummaryStatistics getBoundingBoxTimes() {
		return boundingBoxTimes;
	}

	public static DoubleSummaryStatistics getMeshTimes() {
		return meshTimes;
	}

	// ----- the node -----

	public String getLabel() {
		return label;
	}

	public int getItemId() {
		return itemId;
	}

	public Format getFormat() {
		return format;
	}

	public Notifier getNotifier() {
		return notifier;
	}

	public void setNotifier(Notifier notifier) {
		this.notifier = notifier;
	}

	/** The bounds of the node's points; with children, of the whole subtree. */
	public BoundingBox getBounds(boolean withChildren) {
		BoundingBox box = new BoundingBox();
		// Starts from the stored bounds when there are any, then grows to take in each point of
		// the node.
		if (bounds != null)
			box.include(bounds);
		for (Element2 p : this)
			box.include(p.getX(), p.getY(), p.getZ());
		// Only children that are Defaults add their subtree; other children are passed over.
		if (withChildren)
			for (TextUtil child : getChildren())
				if (child instanceof Defaults)
					box.include(((Defaults) child).getBounds(true));
		return box;
	}

	// ----- points -----

	public synchronized void add(Element2 point) {
		points.add(point);
		// Each added point is a new version, so a reader holding an older version can tell the
		// points changed.
		version++;
	}

	@Override
	public synchronized Iterator<Element2> iterator() {
		// Returns a copy taken under the lock, so a loop over it sees a fixed set and is not
		// disturbed by add() or release() on other threads.
		return new ArrayList<>(points).iterator();
	}

	/** The node's points, each mapped. */
	public List<Element2> collect(Function<Element2, Element2> mapper) {
		List<Element2> out = new ArrayList<>();
		// The mapper runs on the snapshot, outside the lock.
		for (Element2 p : this)
			out.add(mapper.apply(p));
		return out;
	}

	public synchronized int getVertexCount() {
		return points.size();
	}

	@Override
	public long getCount() {
		return getVertexCount();
	}

	/** Drops the points once they were written. */
	@Override
	public void clear() {
		release();
	}

	/** Points of this node. */
	public long lineCount() {
		return getVertexCount();
	}

	/** Points of this node and all below it. */
	public long totalCount() {
		long count = lineCount();
		// Recurses through every Defaults child, so the sum covers the whole subtree.
		for (TextUtil child : getChildren())
			if (child instanceof Defaults)
				count += ((Defaults) child).totalCount();
		return count;
	}

	/** Bytes the node's points take (three floats each). */
	public long getSize() {
		// The 3L keeps the product a long, so large counts do not overflow int; 1000 points take
		// 1000 * 3 * 4 = 12000 bytes.
		return lineCount() * 3L * Float.BYTES;
	}

	/** Drops the points held in memory (after they were written or counted). */
	public synchronized void release() {
		// A new list instead of clearing the old one; the version stays as it was.
		points = new ArrayList<>();
		values = null;
	}

	/** Ends reading this directory: its points are not needed any more. */
	public void endDirectory() {
		release();
	}

	// ----- values -----

	public synchronized float[] getValues() {
		return values;
	}

	/** Sets the per-point values (null: to be computed again); each change is a new version. */
	public synchronized void setValues(float[] values) {
		this.values = values;
		version++;
	}

	public synchronized long getVersion() {
		return version;
	}
}
