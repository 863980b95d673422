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
		List<Predicate<Element2>> tests = new ArrayList<>();
		for (List<? extends ShapeFilter> filters : Arrays.asList(included, excluded))
			if (filters != null)
				for (ShapeFilter f : filters)
					if (f != null && f.j() && f.o() != null)
						tests.add(f.o());
		if (accept != null)
			tests.add(accept);
		List<T> found = new ArrayList<>();
		int[] seen = { 0 };
		for (Object entry : Settings2.getProcessors()) {
			BaseProcessor processor = entry instanceof HardwareInfo ? ((HardwareInfo) entry).getProcessor()
					: entry instanceof BaseProcessor ? (BaseProcessor) entry : null;
			if (processor == null || processor.getRoot() == null || (!all && project != null && processor.getProject() != project))
				continue;
			TextUtil root = processor.getRoot();
			root.visit(node -> {
				if (ProgressBar.isCancelled(progress) || (limit > 0 && found.size() >= limit))
					return false;
				if (node instanceof Defaults)
					for (Element2 point : (Defaults) node) {
						if (limit > 0 && found.size() >= limit)
							break;
						if (tests.stream().allMatch(t -> t.test(point)) && seen[0]++ >= skip)
							found.add(factory.apply(point));
					}
				return node.getDepth() - root.getDepth() < level;
			});
		}
		return found;
	}

	/** The text under the key, or the fallback. */
	public String getText(Object key, String fallback) {
		Object v = key == null ? null : values.get(key);
		return v == null ? fallback : v.toString();
	}

	public Object getValue(Object key) {
		return key == null ? null : values.get(key);
	}
}
