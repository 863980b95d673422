package unnamed;

/**
 * Events concern the changing of states.
 */
public class StateEvent {

    private PropertyMap config;

    public StateEvent(final PropertyMap config) {
        this.config = null;
        this.config = config;
    }

    public PropertyMap getConfig() {
        return this.config;
    }
}
