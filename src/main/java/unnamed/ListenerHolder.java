package unnamed;

import java.awt.Component;

/** Watches one integer property of a component and hands each new value to a receiver (via PropertyBridge). */
class ListenerHolder {

	/** Told the new value of the watched property. */
	interface Receiver {
		void update(Component source, Integer value);
	}

	final Component source;
	final Receiver receiver;

	ListenerHolder(Component source, Receiver receiver) {
		this.source = source;
		this.receiver = receiver;
		// The listener is added here and nothing here removes it.
		source.addPropertyChangeListener(new PropertyBridge(this));
	}
}
