package unnamed;

/**
 * A labelled pair of points together with a {@link geometry.Normal} and a scale.
 *
 * @param label the name of the parameter
 * @param normal the normal vector
 * @param a the first point
 * @param b the second point
 * @param scale a scalar factor
 */
public record ParamRecord(String label, geometry.Normal normal, geometry.Point2 a, geometry.Point2 b, double scale) {
}
