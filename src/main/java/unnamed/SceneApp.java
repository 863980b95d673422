package unnamed;

/** The application a scene belongs to (the scene keeps it as its root). */
public interface SceneApp {
}
