package unnamed;

/** When a view's canvas calls its render listeners: before and after a frame is drawn. */
public enum RenderPhase {
	PRE_RENDER,
	POST_RENDER
}
