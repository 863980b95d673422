package unnamed;

public abstract class Model {
}
