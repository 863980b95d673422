package unnamed;

/**
 * An event of an {@link EventSource}: its type, the source that sends it, an optional record of values,
 * and whether it still goes on to the next listener.
 */
public class Event2 {

    private final EventType type;
    private final PropertyMap record;
    private Object source;
    /**
     * Every event starts out propagating; stopPropagation turns this off and reset turns it back
     * on.
     */
    private boolean propagating = true;

    public Event2(EventType type, Object source) {
        this(type, source, null);
    }

    public Event2(EventType type, Object source, PropertyMap record) {
        this.type = type;
        this.source = source;
        // The record may be null; getRecord then returns null.
        this.record = record;
    }

    public EventType getType() {
        return type;
    }

    public Object getSource() {
        return source;
    }

    /**
     * Unlike type and record, the source can change after construction.
     */
    public void setSource(Object source) {
        this.source = source;
    }

    /** The values sent with the event; null when there are none. */
    public PropertyMap getRecord() {
        return record;
    }

    public boolean isPropagating() {
        return propagating;
    }

    /** Keeps the event from the listeners after the current one. */
    public void stopPropagation() {
        propagating = false;
    }

    /** Lets the event go to all listeners again, before it is dispatched. */
    public void reset() {
        propagating = true;
    }

    @Override
    public String toString() {
        // Only the type is shown; the source and record are left out.
        return "Event2[" + type + "]";
    }
}
