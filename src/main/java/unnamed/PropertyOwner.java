package unnamed;

/** An object whose bound properties a listener is made for (PropertyOwnerListener, PropertyOwnerWatcher). */
public interface PropertyOwner {
}
