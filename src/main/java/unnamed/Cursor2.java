package unnamed;

import java.awt.Color;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/**
 * A position in a project's item tree: the axis there, the cursor above it, the properties and styles that
 * hold from there down, and the data loaded for it. All cursors of one tree share its {@link Tree}, which
 * adds axes and tells listeners of changes.
 */
public interface Cursor2 {

    AxisItem getAxis();

    default AxisItem getAxisItem() {
        return getAxis();
    }

    default AxisItem getItem() {
        return getAxis();
    }

    /** The scene object at this position: its axis. */
    default SceneObject getSceneObject() {
        // The axis is itself the scene object, so getAxis, getAxisItem, getItem and this all
        // return the same object.
        return getAxis();
    }

    /** The cursor above; null at the root. */
    Cursor2 getParent();

    /** The data loaded for this position; null while none is. */
    Object getData();

    /** A property set here or, when not, above. */
    Object getProperty(Object key);

    void setProperty(Object key, Object value);

    /** Sets a style (a property key) here, and with {@code propagate} on the cursors below too. */
    void setStyle(Entry style, boolean on, boolean propagate);

    Tree getModel();

    default ChangeNotifier getNotifier() {
        return getModel().getNotifier();
    }

    /** The kind of the axis. */
    default AxisItem.Kind getType() {
        AxisItem axis = getAxis();
        // A cursor without an axis has no kind; null rather than an exception.
        return axis == null ? null : axis.getKind();
    }

    default String getKey() {
        AxisItem axis = getAxis();
        return axis == null ? null : axis.getKey();
    }

    /** The cursors of the child axes. */
    default List<Cursor2> getChildren() {
        List<Cursor2> out = new ArrayList<>();
        AxisItem axis = getAxis();
        if (axis != null) {
            for (AxisItem child : axis.getChildren()) {
                // Child axes that have no cursor yet are left out, so the list can be shorter than
                // the axis's children.
                if (child.getCursor() != null) {
                    out.add(child.getCursor());
                }
            }
        }
        return out;
    }

    /** The child whose axis has the label and, when one is given, the name; null when there is none. */
    default Cursor2 getChild(String label, String name) {
        for (Cursor2 child : getChildren()) {
            AxisItem axis = child.getAxis();
            // A null label or null name matches any child; the first match in child order wins.
            if (label != null && !label.equals(axis.getLabel())) {
                continue;
            }
            if (name != null && !name.equals(axis.getName())) {
                continue;
            }
            return child;
        }
        return null;
    }

    /** Runs the action on this cursor and every cursor below it. */
    default void forEachItem(Consumer<Cursor2> action) {
        // Pre-order: a cursor gets the action before any cursor below it; recursion goes as deep
        // as the tree.
        action.accept(this);
        for (Cursor2 child : getChildren()) {
            child.forEachItem(action);
        }
    }

    /**
     * The cursor at the path of axis names below this one. A missing axis is added when {@code create}
     * is set (else the result is null); names may match ignoring case; empty names may be skipped; the
     * listeners are told of added axes with {@code notify}.
     */
    default Cursor2 resolve(String[] path, boolean create, boolean ignoreCase, boolean skipEmpty, boolean notify) {
        Cursor2 at = this;
        for (String name : path) {
            // A null or empty name is either skipped or ends the walk with null; it is never added
            // as an axis.
            if (name == null || name.isEmpty()) {
                if (skipEmpty) {
                    continue;
                }
                return null;
            }
            Cursor2 next = null;
            // The first matching child wins, so with ignoreCase, of two children differing only in
            // case the earlier one is taken.
            for (Cursor2 child : at.getChildren()) {
                String childName = child.getAxis().getName();
                if (ignoreCase ? name.equalsIgnoreCase(childName) : name.equals(childName)) {
                    next = child;
                    break;
                }
            }
            if (next == null) {
                if (!create) {
                    return null;
                }
                // The new axis takes the app context of the axis it goes under.
                AxisItem axis = new AxisItem(at.getAxis().getAppContext());
                axis.setName(name, false);
                // The starting cursor's tree adds the axis below the current cursor and gives it a
                // cursor, so the walk goes on from it.
                next = getModel().add(axis, at, notify);
            }
            at = next;
        }
        return at;
    }

    /**
     * A cursor for a new axis (or for the given tree's root axis) below the parent: named, coloured with the
     * accumulated colour, with the properties given. The value is the cursor's data at once when it is
     * preloaded, else it is loaded later. A skipped axis is not added to the parent's.
     */
    static Cursor2 create(AxisItem preTree, PropertyMap properties, AppContext3 context, String name, Object value,
            Color accumulator, Cursor2 parent, boolean preLoad, boolean skip) {
        // A given axis is reused, and renamed or recoloured only when a name or colour is given.
        AxisItem axis = preTree != null ? preTree : new AxisItem(context);
        if (name != null) {
            axis.setName(name, false);
        }
        if (accumulator != null) {
            axis.setColor(accumulator);
        }
        // A skipped axis still has the parent as its cursor's parent and shares its tree, but the
        // parent's getChildren and resolve never reach it.
        if (parent != null && !skip) {
            parent.getAxis().addChild(axis);
        }
        // A cursor without a parent starts its own tree and notifier; others join the parent's.
        // Without preLoad the data starts as null.
        Node cursor = new Node(axis, parent, parent == null ? new Tree() : parent.getModel(), preLoad ? value : null);
        // Properties are set on this cursor only; keys not set here are still read from the
        // cursors above.
        if (properties != null) {
            for (Object key : properties.keySet()) {
                cursor.setProperty(key, properties.get(key));
            }
        }
        // getChildren finds cursors through their axes, so without this link the new cursor is not
        // listed below its parent.
        axis.setCursor(cursor);
        return cursor;
    }

    /** The cursor for an axis below another one, with the layout options of the project when layout is on. */
    static Cursor2 derive(Cursor2 parent, boolean layoutEnabled, Object layoutOptions, Project project, AxisItem axis) {
        // Same tree rule as create; the data starts as null and the axis is not added to the
        // parent's children here.
        Node cursor = new Node(axis, parent, parent == null ? new Tree() : parent.getModel(), null);
        // The project is stored under its class as key, so getProperty(Project.class) finds it
        // here and on the cursors below.
        cursor.setProperty(Project.class, project);
        // Without layout no LAYOUT key is set here, so this cursor reads the one from above, if
        // any.
        if (layoutEnabled && layoutOptions != null) {
            cursor.setProperty(Node.LAYOUT, layoutOptions);
        }
        axis.setCursor(cursor);
        return cursor;
    }

    /** The cursor of one axis. */
    class Node implements Cursor2 {

        /** Key of the layout options of a cursor. */
        public static final String LAYOUT = "layout";

        private final AxisItem axis;
        private final Cursor2 parent;
        private final Tree tree;
        /**
         * Insertion order is kept; a key set to null still hides the parent's value, as
         * getProperty checks containsKey.
         */
        private final Map<Object, Object> properties = new LinkedHashMap<>();
        private Object data;

        public Node(AxisItem axis, Cursor2 parent, Tree tree, Object data) {
            this.axis = axis;
            this.parent = parent;
            this.tree = tree;
            this.data = data;
        }

        @Override
        public AxisItem getAxis() {
            return axis;
        }

        @Override
        public Cursor2 getParent() {
            return parent;
        }

        @Override
        public Object getData() {
            return data;
        }

        public void setData(Object data) {
            this.data = data;
        }

        @Override
        public synchronized Object getProperty(Object key) {
            if (properties.containsKey(key)) {
                return properties.get(key);
            }
            return parent == null ? null : parent.getProperty(key);
        }

        @Override
        public synchronized void setProperty(Object key, Object value) {
            properties.put(key, value);
        }

        @Override
        public void setStyle(Entry style, boolean on, boolean propagate) {
            // The style entry itself is the key, and the flag is stored as a Boolean.
            setProperty(style, on);
            // Each child is set with propagate on and fires its own change, so every cursor below
            // fires before this one does.
            if (propagate) {
                for (Cursor2 child : getChildren()) {
                    child.setStyle(style, on, true);
                }
            }
            tree.fireChange(ChangeKind.PROPERTY_MODIFIED, this, propagate, style);
        }

        @Override
        public Tree getModel() {
            return tree;
        }

        @Override
        public String toString() {
            return "Cursor2[" + axis + "]";
        }
    }

    /** The tree all cursors of a project's items belong to. */
    class Tree {

        private final ChangeNotifier notifier = new ChangeNotifier();

        public ChangeNotifier getNotifier() {
            return notifier;
        }

        /** Adds the axis below the parent's and gives it its cursor. */
        public Cursor2 add(AxisItem axis, Cursor2 parent, boolean notify) {
            // The parent must have an axis; the axis is added below it before its cursor exists.
            parent.getAxis().addChild(axis);
            // Here the axis itself is the cursor's data, unlike create, where the data is the
            // value or null.
            Node cursor = new Node(axis, parent, this, axis);
            axis.setCursor(cursor);
            if (notify) {
                fireChange(ChangeKind.STRUCTURE_MODIFIED, cursor, false, null);
            }
            return cursor;
        }

        /**
         * Puts the item into the parent's axis, at the index (-1: at the end); with replace, an item of the
         * same key there goes first. The listeners are told with notify.
         */
        public void insert(ConstraintItem item, Cursor2 parent, AddOptions options, boolean notify, int index,
                Object context) {
            AxisItem axis = parent.getAxis();
            List<ConstraintItem> items = axis.getItems();
            // Replace needs a key on the item; a keyless item is added even with replace.
            if (options != null && options.replace && item.getKey() != null) {
                // Every item with the same key is removed, not just the first.
                items.removeIf(other -> item.getKey().equals(other.getKey()));
            }
            // The item is then moved from the end to the index, so items must be the live list
            // this call appends to.
            axis.addConstraint(item);
            // -1, an index past the end or the last place leave the item at the end; e.g. with 5
            // items after adding, index 2 makes it the third.
            if (index >= 0 && index < items.size() - 1) {
                items.remove(items.size() - 1);
                items.add(index, item);
            }
            if (notify) {
                fireChange(ChangeKind.ITEM_ADDED, parent, false, item);
            }
        }

        public void fireChange(ChangeKind kind, Object source, boolean propagate, Object value) {
            // The value is the style or item that changed, or null for an added axis.
            notifier.fire(kind, source, propagate, value);
        }
    }
}
