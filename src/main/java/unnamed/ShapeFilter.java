package unnamed;

import java.util.function.Predicate;

/** A shape that selects the points of a search: the points its predicate keeps, when it is active. */
public interface ShapeFilter extends Shape {

	/** The points the filter keeps; null when it keeps all. */
	Predicate<Element2> getPredicate();

	/** Whether the filter takes part (a filter set to nothing does not). */
	boolean isActive();
}
