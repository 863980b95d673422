package unnamed;

/** The pick state a shape is added to a scene with (handed on to the shape). */
public class PickState {
}
