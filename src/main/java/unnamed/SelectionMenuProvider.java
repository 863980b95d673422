/*
 * Builds the context menu for a selection of scene objects. After the common entries from
 * ContextMenu, it adds a pair of actions calling applyToItems with visible true and false when
 * every selected object is an AxisItem. It adds process and reset actions when canRunActions
 * accepts the selection. The actions are lambdas that read the items list when clicked and route
 * their work to the application context. The labels the menu uses come from a table that apply
 * fills once at class initialization.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

class SelectionMenuProvider implements Listable {
    /**
     * The selection the menu was built from; each action walks this same list when clicked.
     */
    private List<SceneObject> items;
    private static final String[] labels = apply();
    private static final String ENCODED = "";

    SelectionMenuProvider(List<SceneObject> items) {
        this.items = items;
    }

    @Override
    public Collection<UiElement> createMenuItems(ContextMenu2 ctx) {
        List<UiElement> result = new ArrayList<>();
        ContextMenu.buildMenus(result, this.items, ctx, null);

        // allMatch is true for an empty list, so an empty selection also gets this pair of
        // entries.
        if (this.items.stream().allMatch(AxisItem.class::isInstance)) {
            // Each entry passes its own marker, which applyToItems appends to every item name.
            result.add(new MenuAction(new Messages(labels[6]), false, labels[3], () -> {
                applyToItems(true, labels[7]);
            }));
            result.add(new MenuAction(new Messages(labels[2]), false, labels[1], () -> {
                applyToItems(false, labels[9]);
            }));
        }

        // The separator is added only together with this group, closing it off from the entries
        // that follow.
        if (canRunActions()) {
            result.add(new MenuAction(new Messages(labels[5]), false, labels[0], this::processSelection));
            if (this.items.stream().allMatch(AxisItem.class::isInstance)) {
                result.add(new MenuAction(new Messages(labels[4]), false, labels[8], () -> {
                    Iterator<SceneObject> iter = this.items.iterator();
                    while (iter.hasNext()) {
                        SceneObject obj = iter.next();
                        // The enabled check is repeated at click time, so reset reaches only the
                        // axes still enabled then.
                        if (((AxisItem) obj).isEnabled()) {
                            AppContext3.getInstance().resetAxis((AxisItem) obj, false, false);
                        }
                    }
                }));
            }
            result.add(new MenuSeparator());
        }

        return result;
    }

    /**
     * The cast to AxisItem matches the menu, which offers these actions only for all-axis
     * selections. An item is skipped when it is locked, is the active axis, is excluded by Filter,
     * or has no parent cursor or parent type. It is also skipped when that type lacks flag 4 and
     * no configs are present.
     */
    private void applyToItems(boolean visible, String marker) {
        Config4[] configs = Environment.getConfigs();
        for (AxisItem item : this.items.stream().map(AxisItem.class::cast).toList()) {
            Cursor2 cursor = item.getCursor();
            Cursor2 parent = cursor.getParent();
            AxisItem active = ActiveManager.getActive();
            AppContext4 ctx = (AppContext4) AppContext3.getInstance();

            if (item.isLocked() || item == active || Filter.isExcluded(item) || parent == null || parent.getType() == null) {
                continue;
            }
            if (!parent.getType().hasFlag(4) && configs == null) {
                continue;
            }

            ctx.applyCursor(cursor, parent, visible, item.getName() + marker, false, null);
        }
    }

    /**
     * Splits the selection into constraints and axes, processes all constraints in one call, then
     * processes each enabled axis in its own call, in selection order.
     */
    private void processSelection() {
        Config4[] configs = Environment.getConfigs();
        List<ConstraintItem> constraints = new ArrayList<>();
        List<AxisItem> axisItems = new ArrayList<>();

        for (SceneObject obj : this.items) {
            if (obj instanceof ConstraintItem) {
                constraints.add((ConstraintItem) obj);
                // Without configs a constraint skips the axis check; with configs an object that
                // is both a constraint and an axis lands in both lists.
                if (configs == null) {
                    continue;
                }
            }
            if (obj instanceof AxisItem) {
                axisItems.add((AxisItem) obj);
            }
        }

        AppContext3.getInstance().process(constraints);
        for (AxisItem axis : axisItems) {
            if (axis.isEnabled()) {
                AppContext3.getInstance().processAxis(axis);
            }
        }
    }

    /**
     * Accepts a selection only if StringUtil finds it non-empty, no constraint lacks state 4 and
     * no axis is disabled; objects of other types never block it.
     */
    private boolean canRunActions() {
        if (StringUtil.isEmpty(this.items)) {
            return false;
        }

        for (SceneObject obj : this.items) {
            if ((obj instanceof ConstraintItem) && !((ConstraintItem) obj).hasState((byte) 4)) {
                return false;
            }
            if ((obj instanceof AxisItem) && !((AxisItem) obj).isEnabled()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Reads the source text as blocks, each preceded by its length, starting with length 27 and
     * pos at -1. Each character is XORed with depth combined with a key cycling every seven
     * positions, then interned and stored in the next of ten slots. After the first pass the text
     * is read again with length 27 and depth 87 instead of 77.
     */
    private static String[] apply() {
        String[] fields = new String[10];
        int count = 0;
        String enc = ENCODED;
        int len = enc.length();
        char ch2 = 27;
        int pos = -1;
        int depth = 77;
        boolean secondPart = false;
        while (true) {
            // Ends either pass once a block of the current length would run past the end of the
            // text.
            if (pos + 1 + ch2 > len) return fields;
            pos++;
            String block = enc.substring(pos, pos + ch2);
            char[] work = block.toCharArray();
            int i = 0;
            // every block is XORed at least at its first position
            do {
                char ch;
                switch (i % 7) {
                    case 0:
                        ch = 11;
                        break;
                    case 1:
                        ch = '0';
                        break;
                    case 2:
                        ch = 'i';
                        break;
                    case 3:
                        ch = '#';
                        break;
                    case 4:
                        ch = '#';
                        break;
                    case 5:
                        ch = 'v';
                        break;
                    default:
                        ch = '1';
                        break;
                }
                char symbol = work[i];
                work[i] = (char) (symbol ^ (depth ^ ch));
                i++;
            } while (i < work.length);
            String value = new String(work).intern();
            fields[count++] = value;
            // pos now rests on the character after the block, which gives the next block's length.
            pos += ch2;
            if (pos < len) {
                ch2 = enc.charAt(pos);
            } else if (!secondPart) {
                enc = ENCODED;
                len = enc.length();
                ch2 = 27;
                pos = -1;
                depth = 87;
                secondPart = true;
            } else {
                return fields;
            }
        }
    }
}
