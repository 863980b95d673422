package app.effect;

import java.util.ArrayList;
import java.util.List;

import unnamed.ConstraintItem;
import unnamed.LayerItem;
import unnamed.ParamParser;
import unnamed.PropertyMap;

/**
 * A filter handler: applies its filter mode to the layer items it is given and keeps them until they are
 * taken off (then they show everything again). It also reads the parameters a filter keeps on an item.
 */
public class Platform2 {

	private final FilterMode mode;
	private final List<LayerItem> items = new ArrayList<>();

	public Platform2(FilterMode mode) {
		// A null mode becomes NONE.
		this.mode = mode == null ? FilterMode.NONE : mode;
	}

	public FilterMode getMode() {
		return mode;
	}

	public List<LayerItem> getItems() {
		// A copy, so callers cannot change the items held here.
		return new ArrayList<>(items);
	}

	/** Applies the handler's mode to the layer. */
	public boolean apply(LayerItem item) {
		return apply(mode, item);
	}

	/** Applies a mode to the layer and keeps it. */
	public boolean apply(FilterMode mode, LayerItem item) {
		if (item == null)
			return false;
		// An item is held once, however often it is applied.
		if (!items.contains(item))
			items.add(item);
		// The item stays held even when applying the mode fails.
		return item.applyMode(mode);
	}

	/** Takes the layer off: it no longer filters. */
	public boolean remove(LayerItem item) {
		// Only held items are reset to NONE.
		if (!items.remove(item))
			return false;
		item.applyMode(FilterMode.NONE);
		return true;
	}

	/** The parameters a filter of that type keeps on the item; null when it keeps none. */
	public static PropertyMap readParameters(ConstraintItem item, String type) {
		// A null item or type gives null.
		Object text = item == null || type == null ? null : item.getProperty(type);
		return text == null ? null : ParamParser.parse(text.toString());
	}
}
