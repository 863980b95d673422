package unnamed;

/** The options a shape is added to a scene with (handed on to the shape). */
public class SceneOptions {
}
