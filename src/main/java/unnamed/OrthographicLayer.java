package unnamed;

/**
 * The render layer of an orthographic view: a node counts when the view's viewport (and the layer's own,
 * when set) covers it; the hit tolerance does not grow with the distance, so it is the layers' tolerance.
 */
public class OrthographicLayer implements RenderLayer {

	private final Query query;
	private final FrustumMode mode;
	private Session2 source;
	private Matrix view;
	private DataType viewport;
	private boolean active;

	public OrthographicLayer(Session2 session, Query query, FrustumMode mode) {
		this.source = session;
		this.query = query;
		this.mode = mode;
	}

	@Override
	public FrustumMode mode() {
		// A null mode falls back to RenderLayer's default.
		return mode != null ? mode : RenderLayer.defaultMode();
	}

	@Override
	public HitResult hitTest(TextUtil node) {
		// A node counts only when the query's viewport and the layer's own viewport, if set, both
		// accept it. A null node never counts.
		if (node == null || (query != null && !query.getViewport().accepts(node))
				|| (viewport != null && !viewport.accepts(node)))
			return null;
		return new HitResult(node, applyAsDouble(node));
	}

	@Override
	public double applyAsDouble(TextUtil node) {
		// The same tolerance at every distance, since an orthographic view does not scale with
		// depth.
		return tolerance;
	}

	@Override
	public void setActive(boolean active) {
		this.active = active;
	}

	public boolean isActive() {
		return active;
	}

	@Override
	public boolean isReady() {
		// Ready only with a query, whose viewport the hit test uses.
		return query != null;
	}

	@Override
	public RenderLayer withSource(Session2 source, Matrix view) {
		// This layer is left unchanged. The copy keeps the mode and takes the new source and view.
		OrthographicLayer copy = copy(mode);
		copy.source = source;
		copy.view = view;
		return copy;
	}

	@Override
	public Session2 getSource() {
		return source;
	}

	public Matrix getView() {
		return view;
	}

	@Override
	public RenderLayer withViewport(DataType viewport, FrustumMode mode) {
		// The copy takes the mode given here, which may differ from this layer's.
		OrthographicLayer copy = copy(mode);
		copy.viewport = viewport;
		return copy;
	}

	/**
	 * Copies every field, because the constructor alone would leave view, viewport and active
	 * unset.
	 */
	private OrthographicLayer copy(FrustumMode mode) {
		OrthographicLayer c = new OrthographicLayer(source, query, mode);
		c.view = view;
		c.viewport = viewport;
		c.active = active;
		return c;
	}
}
