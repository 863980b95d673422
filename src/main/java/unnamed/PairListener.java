package unnamed;

import java.util.EventListener;

/** Hears the changes of a map panel: a layer was moved or the panel was clicked. */
public interface PairListener extends EventListener {

	void onChange(ChangeEvent2 event);

	default void handleEvent(ChangeEvent2 event) {
		onChange(event);
	}
}
