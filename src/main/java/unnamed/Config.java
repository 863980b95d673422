package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * The configuration values a dock reads (texts, file names) from the application's settings, and the
 * configuration in force (none unless set).
 */
public class Config {

	/**
	 * Null until init is called.
	 */
	private static Config current;

	private final PropertyMap values;

	public Config(PropertyMap values) {
		this.values = values == null ? new PropertyMap() : values;
	}

	public static Config current() {
		return current;
	}

	public static Config getInstance() {
		return current;
	}

	/** Makes the configuration of the flags the one in force. */
	public static void init(int[] flags) {
		// Replaces any configuration in force with an empty one.
		current = new Config(new PropertyMap());
	}

	/**
	 * The points of the point clouds (of the project unless all) that every filter keeps (each filter's
	 * predicate: isolating filters keep the points inside, excluding ones those outside), taken from the
	 * nodes down to the level, wrapped by the factory; after skip points, at most limit of them (0: all).
	 * The profiles are the search's settings; the progress, when given, can cancel the search.
	 */
	public static <T extends Element2> List<T> run(List<? extends ShapeFilter> included, List<SearchProfile> profiles,
			List<? extends ShapeFilter> excluded, Project project, int level, boolean all, int skip, ProgressBar progress,
			int limit, Function<Element2, T> factory, Predicate<Element2> accept) {
		// Active filters from both lists, plus accept. A point is kept only when every test
		// passes, and with no tests every point passes.
		List<Predicate<Element2>> tests = new ArrayList<>();
		for (List<? extends ShapeFilter> filters : Arrays.asList(included, excluded))
			if (filters != null)
				for (ShapeFilter f : filters)
					if (f != null && f.isActive() && f.getPredicate() != null)
						tests.add(f.getPredicate());
		if (accept != null)
			tests.add(accept);
		List<T> found = new ArrayList<>();
		// Counts matching points across all processors, so skip applies to the whole result, not
		// to each tree. It is held in an array so the lambda can change it.
		int[] seen = { 0 };
		for (Object entry : Settings2.getProcessors()) {
			// An entry may be a HardwareInfo holding a processor or a processor itself; anything
			// else is skipped.
			BaseProcessor processor = entry instanceof HardwareInfo ? ((HardwareInfo) entry).getProcessor()
					: entry instanceof BaseProcessor ? (BaseProcessor) entry : null;
			// Without all, only the processors of the project are searched; a null project
			// searches every processor.
			if (processor == null || processor.getRoot() == null || (!all && project != null && processor.getProject() != project))
				continue;
			TextUtil root = processor.getRoot();
			root.visit(node -> {
				// Stops reading points once the search is cancelled or limit is reached.
				if (ProgressBar.isCancelled(progress) || (limit > 0 && found.size() >= limit))
					return false;
				if (node instanceof Defaults)
					for (Element2 point : (Defaults) node) {
						// This is checked for each point too, so limit 5 gives at most 5 results
						// even within one node.
						if (limit > 0 && found.size() >= limit)
							break;
						// The counter rises only for matching points: with skip 3, the fourth
						// match is the first one kept.
						if (tests.stream().allMatch(t -> t.test(point)) && seen[0]++ >= skip)
							found.add(factory.apply(point));
					}
				// Depth is counted from the root, so Integer.MAX_VALUE (as collectCandidates
				// passes) never stops on depth.
				return node.getDepth() - root.getDepth() < level;
			});
		}
		return found;
	}

	/**
	 * The wall points of the project's point clouds that every filter among the shapes keeps, one per
	 * spacing (0: all), each with the level normal of the wall there (worked out from the points within
	 * three spacings; points without two such neighbours are left out), made by the factory; at most limit
	 * of them (0: all). The stock models, opening side and milestone are the run's and are handed on.
	 */
	public static <T> List<T> collectCandidates(List<Shape> included, List<Holder> stock, List<Shape> excluded,
			Project project, boolean opening, int milestone, ProgressBar progress, int limit,
			java.util.function.BiFunction<Element2, geometry.Vector3, T> factory, Predicate<Element2> accept,
			double spacing, int flags) {
		// Only shapes that are filters take part.
		List<ShapeFilter> filters = new ArrayList<>();
		for (List<Shape> shapes : Arrays.asList(included, excluded))
			if (shapes != null)
				for (Shape s : shapes)
					if (s instanceof ShapeFilter)
						filters.add((ShapeFilter) s);
		// No skip or limit at this stage; limit is applied after thinning.
		List<Element2> points = run(filters, null, null, project, Integer.MAX_VALUE, false, 0, progress, 0,
				p -> p, accept);
		List<Element2> kept = new ArrayList<>();
		// Thinning is greedy, in read order: a point is kept only when no kept point lies closer
		// than spacing. Spacing 0 keeps every point. The cost grows with the square of the point
		// count.
		for (Element2 p : points) {
			boolean near = false;
			for (Element2 k : kept)
				if (spacing > 0 && dist(p, k) < spacing) {
					near = true;
					break;
				}
			if (!near)
				kept.add(p);
		}
		List<T> found = new ArrayList<>();
		// The neighbourhood is three spacings across, for example 0.3 for spacing 0.1; spacing 0
		// takes every point.
		double radius = spacing > 0 ? 3 * spacing : Double.POSITIVE_INFINITY;
		for (Element2 p : kept) {
			if (limit > 0 && found.size() >= limit)
				break;
			// level principal direction of the neighbours: the wall runs along it, the normal is across
			double sxx = 0, syy = 0, sxy = 0, mx = 0, my = 0;
			List<Element2> around = new ArrayList<>();
			// Neighbours are taken from all points, not only the kept ones.
			for (Element2 q : points)
				if (q != p && dist(p, q) <= radius)
					around.add(q);
			// A direction needs at least two neighbours.
			if (around.size() < 2)
				continue;
			for (Element2 q : around) {
				mx += q.getX();
				my += q.getY();
			}
			mx /= around.size();
			my /= around.size();
			for (Element2 q : around) {
				double dx = q.getX() - mx, dy = q.getY() - my;
				sxx += dx * dx;
				syy += dy * dy;
				sxy += dx * dy;
			}
			// The angle of the main axis of the xy scatter. Neighbours along x give sxy 0 and syy
			// 0, so along is 0.
			double along = 0.5 * Math.atan2(2 * sxy, sxx - syy);
			// The normal is the along direction turned 90 degrees in the level plane; along 0
			// gives (0, 1, 0).
			found.add(factory.apply(p, new geometry.Vector3(-Math.sin(along), Math.cos(along), 0)));
		}
		return found;
	}

	private static double dist(Element2 a, Element2 b) {
		// This is a 3D distance, so spacing and radius count height too, while the normal uses x
		// and y only.
		double dx = a.getX() - b.getX(), dy = a.getY() - b.getY(), dz = a.getZ() - b.getZ();
		return Math.sqrt(dx * dx + dy * dy + dz * dz);
	}

	/** The text under the key, or the fallback. */
	public String getText(Object key, String fallback) {
		// A null key or a missing value gives the fallback; a stored value is returned through
		// toString().
		Object v = key == null ? null : values.get(key);
		return v == null ? fallback : v.toString();
	}

	public Object getValue(Object key) {
		return key == null ? null : values.get(key);
	}
}
