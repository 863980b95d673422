package unnamed;

/**
 * A {@link geometry.Point2} value paired with a time.
 */
record TimedValue(geometry.Point2 value, double time) {
}
