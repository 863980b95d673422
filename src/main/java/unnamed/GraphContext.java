package unnamed;

/** The context a scene graph belongs to (handed on to the graph's users). */
public interface GraphContext {
}
