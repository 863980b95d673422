package unnamed;

import java.util.EventListener;

/** Listens to changes of the model; does nothing unless the listener takes them. */
public interface ChangeListener2 extends EventListener {

	/**
	 * Empty defaults let a listener implement only the calls it needs.
	 */
	default void onModelChanged(ModelChangeEvent event) {
	}

	/** An item of the model changed. */
	default void onItemEvent(ModelChangeEvent event) {
	}
}
