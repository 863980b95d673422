package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Listens to the event, if some property has been changed
 * and take over the event to owner of listener.
 */
class PropertyBridge implements PropertyChangeListener {

    final ListenerHolder owner;

    /**
     * @param owner the owner of this listener
     */
    PropertyBridge(final ListenerHolder owner) {

        this.owner = owner;
    }

    /**
     * Takes over a property changed event.
     *
     * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
     */
    @Override
    public void propertyChange(PropertyChangeEvent event) {

        if (event.getPropertyName().equals(propertyName)) {

            owner.receiver.update(owner.source, (Integer) event.getNewValue());
        }
    }

    private static final String propertyName;

    // decodes the property name
    static {

        final char[] solver = "".toCharArray();
        final int decoder = 5;

        int i = 0;
        do {
            if (i >= solver.length) break;

            solver[i] ^= (decoder ^ (i % 7 == 0 ? 0x4b : i % 7 == 1 ? 0x36 : i % 7 == 2 ? 0x18 :
                    i % 7 == 3 ? 0x49 : i % 7 == 4 ? 0x3c : i % 7 == 5 ? 0x1b : 0x8));
            i++;
        } while (i < solver.length);

        propertyName = (new String(solver)).intern();

    }
}
