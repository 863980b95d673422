package app.effect;

import java.util.function.Predicate;

import unnamed.Element2;
import unnamed.Region;

/** The points within the threshold distance of an isolation filter's target. */
public class Nullable2 implements Predicate<Element2> {

	private final IsolationFilter filter;

	public Nullable2(IsolationFilter filter) {
		this.filter = filter;
	}

	@Override
	public boolean test(Element2 e) {
		Region target = filter.getTarget();
		// No target matches no point; a point exactly at the threshold matches.
		return target != null && target.distanceTo(e.getX(), e.getY(), e.getZ()) <= filter.getThreshold();
	}
}
