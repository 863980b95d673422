package unnamed;

public class SceneNode {
}
