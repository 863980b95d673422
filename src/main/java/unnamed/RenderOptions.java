package unnamed;

/** The options a shape builds its 3D nodes with (handed on to the shape). */
public class RenderOptions {
}
