package unnamed;

public class ModelChangeEvent {
}
