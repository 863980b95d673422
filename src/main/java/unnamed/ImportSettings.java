package unnamed;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;

/**
 * The settings a RequestDispatcher imports with: the run's folder (its logs go there), the placement of the
 * points (none: as they are), the points taken (null: all) and the chunks each worker thread may hold.
 */
public class ImportSettings {

	/** The folder of the run; a new run's own name until one is set. */
	public Object id = UUID.randomUUID();
	/**
	 * The supplier gives null by default: no placement, points stay as they are.
	 */
	public Supplier<UnaryOperator<PointRelativeToOrigin>> transform = () -> null;
	public Predicate<PointRelativeToOrigin> pointFilter;
	/**
	 * Four slots unless set otherwise.
	 */
	public Supplier<Integer> threadSlots = () -> 4;
	public boolean enabled;
	/** The far corner of each source's area, by source name (used when enabled). */
	public final Map<String, org.jogamp.vecmath.Tuple3d> corners = new HashMap<>();

	/** The far corner of the named source's area; null when none is known. */
	public org.jogamp.vecmath.Tuple3d lookup(String name) {
		// A null name gives null without looking into the map.
		return name == null ? null : corners.get(name);
	}
}
