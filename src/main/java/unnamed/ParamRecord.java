package unnamed;

/**
 * A labelled pair of points together with a {@link Geometry2.Normal} and a scale.
 *
 * @param label the name of the parameter
 * @param normal the normal vector
 * @param a the first point
 * @param b the second point
 * @param scale a scalar factor
 */
public record ParamRecord(String label, Geometry2.Normal normal, Geometry2.Point2 a, Geometry2.Point2 b, double scale) {
}
