package unnamed;

public class BoundaryBuilder {
}
