package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * A property change listener bound to a {@link PropertyOwner} that ignores all events.
 */
class PropertyOwnerListener implements PropertyChangeListener {

    /**
     * The owner this listener was created for.
     */
    final PropertyOwner owner;

    /**
     * Constructs a new PropertyOwnerListener object.
     *
     * @param owner a valid {@link PropertyOwner} instance or {@code null}.
     */
    PropertyOwnerListener(PropertyOwner owner) {
        this.owner = owner;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Nothing to do here...
    }

}
