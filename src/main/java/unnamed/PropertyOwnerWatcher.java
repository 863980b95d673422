package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * A property change listener bound to a {@link PropertyOwner} that ignores all events.
 */
class PropertyOwnerWatcher implements PropertyChangeListener {

    /**
     * The owner this watcher was created for.
     */
    final PropertyOwner owner;

    /**
     * Constructs a new PropertyOwnerWatcher object.
     *
     * @param owner a valid {@link PropertyOwner} instance or {@code null}.
     */
    PropertyOwnerWatcher(PropertyOwner owner) {
        this.owner = owner;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Nothing to do here...
    }

}
