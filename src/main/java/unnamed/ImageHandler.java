package unnamed;

/** Takes the mark that was moved on a map panel (the layer of the panel's change event). */
@FunctionalInterface
public interface ImageHandler extends PairListener {

	void accept(ImageHolder holder);

	@Override
	default void onChange(ChangeEvent2 event) {
		PropertyMap properties = event == null ? null : event.getProperties();
		if (properties == null)
			return;
		// Only the first ImageHolder found is passed on; an event without one is ignored.
		for (Object value : properties.values())
			if (value instanceof ImageHolder) {
				accept((ImageHolder) value);
				return;
			}
	}
}
