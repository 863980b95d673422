package unnamed;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Observer;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Stream;

/**
 * Base of the objects of a project's item tree (axes and scene items): the project they belong to, their
 * parent, and their properties, each a value under an {@link Entry} key, with observers per key that are
 * told when a value changes. Subclasses add their own keys and hand the others on to this class.
 */
public abstract class EventSource2 implements Context3 {

    protected Project project;
    /**
     * ConcurrentHashMap takes no null values, so a null value is kept as no entry at all (see
     * setPropertyValue).
     */
    private final Map<Entry, Object> values = new ConcurrentHashMap<>();
    private final Map<Entry, List<Observer>> observers = new ConcurrentHashMap<>();

    protected EventSource2(Project project) {
        this.project = project;
    }

    public Project getProject() {
        return project;
    }

    /** The object above this one in the tree; null at the top. */
    public abstract EventSource2 getParent();

    /** The keys this object holds values for. */
    public Stream<Entry> getProperties() {
        // Keys come in no set order.
        return values.keySet().stream();
    }

    public Object getPropertyValue(Entry entry) {
        // A null key is not looked up, because the map rejects null keys.
        return entry == null ? null : values.get(entry);
    }

    /** The value as text; null when there is none. */
    public String getPropertyText(Entry entry) {
        Object value = getPropertyValue(entry);
        return value == null ? null : value.toString();
    }

    public String getString(Entry entry) {
        return getPropertyText(entry);
    }

    /** Stores the value (none for null) and tells the key's observers when it changed. */
    public boolean setPropertyValue(Entry entry, Object value, boolean propagate) {
        if (entry == null) {
            return false;
        }
        // put and remove both return the prior value, so old is what the key held before, or null
        // when it held nothing.
        Object old = value == null ? values.remove(entry) : values.put(entry, value);
        // Setting an equal value again tells no one. The propagate flag does not change whether
        // observers are told.
        if (!Objects.equals(old, value)) {
            firePropertyChange(entry, old);
        }
        return true;
    }

    public String formatProperty(Entry property, ValueFormat format) {
        // The format is not used here; the text is the plain toString of the value.
        return getPropertyText(property);
    }

    public EditState getEditState(Entry property, Object newValue) {
        return getDefaultEditState();
    }

    public EditState getDefaultEditState() {
        return EditState.ENABLED;
    }

    /** Adds the parent's menu entries to the group; false when there is no parent. */
    public boolean createMenu(EntryGroup group) {
        EventSource2 parent = getParent();
        // Goes up the tree; the top returns false unless an object on the way overrides
        // createMenu.
        return parent != null && parent.createMenu(group);
    }

    // as a source of values (the property panels show it)

    @Override
    public abstract String getTitle();

    @Override
    public String getName() {
        return getTitle();
    }

    @Override
    public long getIdentifier() {
        return Context3.super.getIdentifier();
    }

    @Override
    public Object[] getSettings() {
        // These are the keys, not the values: one element per key held.
        return getProperties().toArray();
    }

    @Override
    public Stream<Entry> getKeys() {
        return getProperties();
    }

    @Override
    public Object getValue(Entry key) {
        return getPropertyValue(key);
    }

    @Override
    public boolean setValue(Entry key, Object value, boolean refresh) {
        return setPropertyValue(key, value, refresh);
    }

    @Override
    public EditMode getState(Entry key, Object value) {
        // Only READ_ONLY maps to read-only; every other edit state counts as enabled.
        return getEditState(key, value) == EditState.READ_ONLY ? EditMode.READ_ONLY : EditMode.ENABLED;
    }

    @Override
    public void addObserver(Entry key, Observer observer) {
        observers.computeIfAbsent(key, k -> new CopyOnWriteArrayList<>()).add(observer);
    }

    @Override
    public void removeObserver(Entry key, Observer observer) {
        List<Observer> list = observers.get(key);
        if (list != null) {
            list.remove(observer);
        }
    }

    /** Tells the observers of the key that its value changed; they get the key. */
    public void firePropertyChange(Entry key, Object oldValue) {
        List<Observer> list = observers.get(key);
        if (list != null) {
            for (Observer observer : list) {
                // The Observable argument is null and only the key is passed; an observer reads
                // the new value from this object by key.
                observer.update(null, key);
            }
        }
    }
}
