package unnamed;

public class Scene2 {
}
