package unnamed;

import java.util.Iterator;
import java.util.Spliterator;
import java.util.Spliterators;
import java.util.concurrent.CompletableFuture;
import java.util.function.UnaryOperator;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

/**
 * A source of points for an import, read in tiles. The index of a tile is its step: tile n holds every
 * n-th point (0 and 1: all points).
 */
public interface TileSource {

	String describe();

	default String getName() {
		return describe();
	}

	/** The number of points (or an estimate). */
	long totalCount();

	/** Gets the source ready to be read; true when it can be. */
	CompletableFuture<Boolean> prepare();

	/** Loads the source for reading; true when it can be read. */
	default CompletableFuture<Boolean> load() {
		// By default loading is just preparing.
		return prepare();
	}

	Iterator<Element2> tileIterator(int index);

	boolean supportsRead();

	boolean supportsWrite();

	/** The points of a tile, relative to the origin (0, 0, 0), numbered in reading order. */
	default Iterator<PointRelativeToOrigin> iterator(int index) {
		Iterator<Element2> elements = tileIterator(index);
		return new Iterator<>() {
			// Numbering starts at 0 for each iterator separately.
			private int next;

			@Override
			public boolean hasNext() {
				return elements.hasNext();
			}

			@Override
			public PointRelativeToOrigin next() {
				Element2 e = elements.next();
				// A key that is not an Integer becomes 0.
				return new PointRelativeToOrigin(0, 0, 0, e.getX(), e.getY(), e.getZ(), e.getColor(), e.getDensity(),
						next++, e.getKey() instanceof Integer ? (Integer) e.getKey() : 0);
			}
		};
	}

	/**
	 * The points of a tile as a stream; repeats: whether points the tile shares with other tiles are given
	 * (a source whose tiles do not overlap shares none).
	 */
	default Stream<Element2> tiles(int index, boolean repeats) {
		Iterator<Element2> it = tileIterator(index);
		// The stream is sequential, ordered and of unknown size. It consumes the tile's iterator,
		// so it can be run only once.
		return StreamSupport.stream(Spliterators.spliteratorUnknownSize(it, Spliterator.ORDERED), false);
	}

	/** The bounds of the source's points, each first given to merge (when not null). */
	default BoundingBox request(ImportSettings options, UnaryOperator<Element2> merge) {
		BoundingBox box = new BoundingBox();
		// Tile 1 holds every point, so the box covers the whole source. merge is applied before
		// each point is included.
		tiles(1, false).map(e -> merge == null ? e : merge.apply(e)).forEach(e -> box.include(e.getX(), e.getY(), e.getZ()));
		return box;
	}
}
