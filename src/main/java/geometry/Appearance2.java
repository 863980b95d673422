package geometry;

/**
 * A direction or offset in space, as vectors give it.
 */
public interface Appearance2 extends Coordinate2 {
}
