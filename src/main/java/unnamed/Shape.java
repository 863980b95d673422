package unnamed;

/** A shape of the scene (a polygon, a box ...) that projections are made of and that guides can leave out. */
public interface Shape {
}
