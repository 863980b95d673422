package unnamed;

/** Told by a canvas before and after each frame; true when it changed something to draw again. */
@FunctionalInterface
public interface RenderListener {

	boolean onRender(RenderPhase phase);
}
