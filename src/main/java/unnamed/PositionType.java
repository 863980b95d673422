package unnamed;

/**
 * A kind of position (coordinate system) that positions are given in or converted to. The formats
 * a project offers are listed by {@link ActiveManager}.
 */
public interface PositionType {
}
