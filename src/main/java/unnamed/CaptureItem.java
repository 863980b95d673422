package unnamed;

import java.util.ArrayList;
import java.util.List;

/** A capture: the images taken together in one run, under the capture's name. */
public class CaptureItem {

	private final String name;
	/**
	 * getItems returns this list itself, so images are added through it.
	 */
	private final List<ImageItem> items = new ArrayList<>();

	public CaptureItem(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public List<ImageItem> getItems() {
		return items;
	}
}
