package unnamed;

import java.util.Map;
import java.util.function.Predicate;

/**
 * The item tree of a session seen through its groups: the root axis, one group axis per entry origin
 * (named after the origin's kind), and the style holder of the tree (the root's cursor). Every axis it makes gets its cursor.
 */
public class Filter implements FilterImpl {

    private final AxisItem root;
    private final StyleHolder styleHolder;

    public Filter(AxisItem root) {
        this.root = root;
        // A root without a cursor gets one here, because the style holder and the group insertion
        // both use root.getCursor().
        if (root.getCursor() == null) {
            Cursor2.create(root, null, root.getAppContext(), null, null, null, null, true, true);
        }
        this.styleHolder = new StyleHolder(root.getCursor());
    }

    public AxisItem getRoot() {
        return root;
    }

    /** The root, which holds all items. */
    public AxisItem getAll() {
        return root;
    }

    /** The holder of the root's cursor, whose styles are the tree's defaults. */
    public StyleHolder getStyleHolder() {
        return styleHolder;
    }

    /** The group of the origin, added on first use; the root for NULL. */
    public synchronized AxisItem getItem(EntryOrigin origin) {
        // Synchronized, so two calls through this filter for a new origin add its group only once.
        if (origin == null || origin == EntryOrigin.NULL) {
            return root;
        }
        for (AxisItem child : root.getChildren()) {
            // Groups are found by name, which is the origin's kind, so origins sharing a kind
            // share a group and any root child of that name counts.
            if (origin.getKind().equals(child.getName())) {
                return child;
            }
        }
        AxisItem group = new AxisItem(root.getAppContext());
        group.setName(origin.getKind(), false);
        group.setOrigin(origin);
        root.getCursor().getModel().add(group, root.getCursor(), false);
        return group;
    }

    /**
     * The first axis with the name below the axis with the id (the root when none has it), at most
     * {@code maxDepth} levels down (any depth for 0) and, when given, passing the test; null for none.
     */
    public AxisItem findAxis(String name, int maxDepth, long parentId, Predicate<AxisItem> test) {
        AxisItem parent = findById(root, parentId);
        // An id that no axis has falls back to the root.
        return find(parent == null ? root : parent, name, maxDepth, 1, test);
    }

    private static AxisItem findById(AxisItem at, long id) {
        if (at.getId() == id) {
            return at;
        }
        for (AxisItem child : at.getChildren()) {
            AxisItem found = findById(child, id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static AxisItem find(AxisItem at, String name, int maxDepth, int depth, Predicate<AxisItem> test) {
        // All children of an axis are checked before any of them is descended into, so a match at
        // this level wins over a deeper one.
        for (AxisItem child : at.getChildren()) {
            if (child.getName() != null && child.getName().equals(name) && (test == null || test.test(child))) {
                return child;
            }
        }
        // A maxDepth of 1 searches only the direct children; 0 or less means no limit.
        if (maxDepth > 0 && depth >= maxDepth) {
            return null;
        }
        for (AxisItem child : at.getChildren()) {
            AxisItem found = find(child, name, maxDepth, depth + 1, test);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * A new axis in the group of the origin of that source (category) and kind (the root when there is no
     * such origin), labelled with the kind,
     * with the id when it is not 0 and the options as its properties.
     */
    public AxisItem createItem(String source, String kind, long id, PropertyMap options) {
        EntryOrigin origin = EntryOrigin.from(kind);
        // The origin is kept only when its source matches; otherwise the item goes to the root.
        if (!origin.getSource().equals(source)) {
            origin = EntryOrigin.NULL;
        }
        AxisItem group = getItem(origin);
        AxisItem item = new AxisItem(root.getAppContext());
        item.setLabel(kind, false);
        // An id of 0 leaves the id the new axis already has.
        if (id != 0L) {
            item.setId(id);
        }
        if (options != null) {
            for (Map.Entry<Object, Object> e : options.entrySet()) {
                item.setProperty(e.getKey(), e.getValue());
            }
        }
        // If the group has no cursor, the item is added under the root.
        Cursor2 parent = group.getCursor() != null ? group.getCursor() : root.getCursor();
        parent.getModel().add(item, parent, false);
        return item;
    }

    /** True when the item or an axis above it is hidden. */
    public static boolean isExcluded(AxisItem item) {
        for (AxisItem at = item; at != null; at = at.getParent()) {
            if (at.isHidden()) {
                return true;
            }
        }
        return false;
    }

    /** The axis being worked on when it is (with inTree) in this tree. */
    @Override
    public AxisItem getEngaged(boolean inTree) {
        AxisItem active = Workspace.getActive();
        // Without inTree, the active axis is returned even when it belongs to another tree.
        if (active == null || !inTree) {
            return active;
        }
        for (AxisItem at = active; at != null; at = at.getParent()) {
            if (at == root) {
                return active;
            }
        }
        return null;
    }

    /** The root: items go there when no group is engaged. */
    @Override
    public AxisItem getDefault() {
        return root;
    }

    @Override
    public void add(ConstraintItem item, boolean notify) {
        AxisItem group = getEngaged(true);
        // An item bound for a read-only engaged group goes to the root instead.
        if (group == null || group.isReadOnly()) {
            group = getDefault();
        }
        group.addConstraint(item);
        item.setContainer(this);
        if (notify) {
            root.getCursor().getModel().fireChange(ChangeKind.ITEM_ADDED, item, false, group);
        }
    }

    /** A source whose files go to the group of the origin. */
    @Override
    public FileSource getSource(EntryOrigin origin) {
        // The source has no file, so its export path stays unset until the caller sets a file.
        FileSource source = new FileSource(root.getAppContext(), null);
        source.setTarget(getItem(origin).getCursor());
        return source;
    }
}
