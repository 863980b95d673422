package unnamed;

/**
 * A {@link Geometry2.Point2} value paired with a time.
 */
record TimedValue(Geometry2.Point2 value, double time) {
}
