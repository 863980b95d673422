package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The layer of one connected source in a map preview, with the overlays (point filters, e.g. the box of a
 * highlighted feature) shown over it.
 */
public class ImageView {

	private final ConnectionSource source;
	private final List<Source> overlays = new ArrayList<>();
	private final Runnable refresh;

	/** The layer of the source; refresh draws the preview again. */
	public ImageView(ConnectionSource source, Runnable refresh) {
		this.source = source;
		this.refresh = refresh;
	}

	public ConnectionSource getSource() {
		return source;
	}

	/**
	 * Synchronized over the overlay list; refresh runs while the lock is held.
	 */
	public synchronized void clearOverlays() {
		overlays.clear();
		if (refresh != null)
			refresh.run();
	}

	/** Adds an overlay; with redraw the preview is drawn again. */
	public synchronized void addOverlay(Source overlay, boolean redraw) {
		// A null overlay is skipped, but a requested redraw still happens.
		if (overlay != null)
			overlays.add(overlay);
		if (redraw && refresh != null)
			refresh.run();
	}
}
