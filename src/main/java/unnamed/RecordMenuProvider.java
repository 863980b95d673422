/*
 * Wraps one ConstraintItem with an ActionSink owner and exposes the item to the UI. It builds the
 * item's context-menu entries, answers expression and named-value lookups, and reacts to item
 * events. Named lookups go through get, which formats some ratio values itself and hands every
 * other name to the item. The three item event handlers compare the item stored in an event's task
 * properties with the wrapped item by identity, and on a match they ask the owner to update it.
 * Menu arguments and lookup keys come from the strings table that apply fills once when the class
 * is initialized.
 */
package unnamed;

import annotations.Localized;

import java.util.ArrayList;
import java.util.List;

@Localized
public class RecordMenuProvider implements ContextMenuSource, Listable, Evaluator, ValueProvider, Tagged {
    /**
     * Receives an update call whenever an item event concerns the wrapped item.
     */
    private ActionSink owner;
    /**
     * May be null; every lookup and the menu builder check for that before touching it.
     */
    private ConstraintItem item;
    /**
     * Filled by apply during class initialization; the methods below index into it for menu
     * arguments, event-data keys, lookup names and format patterns.
     */
    private static final String[] strings = apply();
    /**
     * Source text that apply reads as a run of length-prefixed blocks.
     */
    private static final String ENCODED = "";

    public ActionSink getOwner() {
        return this.owner;
    }

    public ConstraintItem getItem() {
        return this.item;
    }

    public boolean isAvailable() {
        return true;
    }

    /**
     * Evaluates the expression against the wrapped item through Expressions; without an item it
     * returns null and evaluates nothing.
     */
    @Localized
    public Object lookupValue(String expression) {
        if (this.item == null) {
            return null;
        }
        return Expressions.evaluate(expression, this.item);
    }

    /**
     * Gives the text form of lookupValue; a null result, whether from a missing item or from the
     * evaluation, becomes an empty string.
     */
    public Object valueText(String expression) {
        Object value = lookupValue(expression);
        if (value == null) {
            return new String("");
        }
        return value.toString();
    }

    /**
     * Reads a detail value by code; a missing item or a missing details object gives null.
     */
    public Object lookupInfo(String code) {
        if (this.item == null) {
            return null;
        }
        if (this.item.getDetails() == null) {
            return null;
        }
        return this.item.getDetails().getValue(code);
    }

    /**
     * Uses the same guards as lookupInfo, but a missing item or details object gives an empty
     * string instead of null.
     */
    public String infoText(String code) {
        if (this.item == null) {
            return "";
        }
        if (this.item.getDetails() == null) {
            return "";
        }
        return this.item.getDetails().getText(code);
    }

    public RecordMenuProvider(ActionSink owner, ConstraintItem item) {
        this.owner = owner;
        this.item = item;
    }

    /**
     * Builds entries in a fixed order: the open action, the entries MenuBuilder adds, then the
     * scene entry and the anchor entry when they apply. With no item the list comes back empty.
     */
    @Override
    public List<UiElement> createMenuItems(ContextMenu2 menu) {
        List<UiElement> result = new ArrayList<>();
        if (this.item == null) {
            return result;
        }
        // The context and scene are read once here and captured by the actions below, so a click
        // uses the scene that was current when the menu was built.
        AppContext3 ctx = this.item.getContext();
        Scene2 scene = ctx.getScene();

        new PropertyMap().put(strings[2], this.item);
        // Opens the item through the context, passing null, false and the default settings.
        result.add(new MenuAction(new Messages(strings[8]), strings[6], () -> {
            ctx.open(this.item, null, false, AppSettings.DEFAULT);
        }));
        MenuBuilder.addItems(this.item, false, result);

        // The open-in-scene entry appears only when the context is editable and a scene exists,
        // and its separator is added only together with it.
        if (ctx.isEditable() && scene != null) {
            result.add(new MenuAction(new Messages(strings[3]), strings[16], () -> {
                ctx.openInScene(this.item, scene, null);
            }));
            result.add(new MenuSeparator());
        }

        // Offered only for items that report an anchor; at click time the anchor is looked up
        // again with 0.5 and focused only if one is found.
        if (this.item.hasAnchor()) {
            result.add(new MenuAction(new Messages(strings[14]), null, () -> {
                Panel anchor = LayerSlicer.findAnchor(this.item, 0.5d);
                if (anchor != null) {
                    anchor.focus();
                }
            }));
        }

        return result;
    }

    /**
     * Acts only when the event data holds a task whose properties map the key to this very item,
     * compared by reference rather than equals; any other event is ignored.
     */
    @Override
    public void onItemChanged(EventContext eventContext) {
        PropertyMap attr;
        Task task = (Task) eventContext.getData().get(strings[13]);
        if (task != null && (attr = task.getProperties()) != null && ((ConstraintItem) attr.get(strings[12])) == this.item) {
            this.owner.update(this.item);
        }
    }

    /**
     * Same check as onItemChanged, but the task and the item are read under their own pair of
     * keys.
     */
    @Override
    public void onItemDeleted(EventContext eventContext) {
        PropertyMap attr;
        Task task = (Task) eventContext.getData().get(strings[7]);
        if (task != null && (attr = task.getProperties()) != null && ((ConstraintItem) attr.get(strings[11])) == this.item) {
            this.owner.update(this.item);
        }
    }

    /**
     * Identical to onItemChanged, using the same pair of keys.
     */
    @Override
    public void onItemMoved(EventContext eventContext) {
        PropertyMap attr;
        Task task = (Task) eventContext.getData().get(strings[13]);
        if (task != null && (attr = task.getProperties()) != null && ((ConstraintItem) attr.get(strings[12])) == this.item) {
            this.owner.update(this.item);
        }
    }

    /**
     * Lifecycle callbacks that this provider leaves without action.
     */
    @Override
    public void onFinish(EventContext eventContext) {
    }

    @Override
    public void onExit(EventContext eventContext) {
    }

    @Override
    public void onEnter(EventContext eventContext) {
    }

    @Override
    public void onPrepare(EventContext eventContext) {
    }

    /**
     * A switch on the name's hash code picks a candidate case, and the equals check inside each
     * case rules out other names with the same hash. Any name that matches no case falls through
     * to the item's own get with the same params. With no item the result is an empty string.
     */
    @Override
    public Object get(String name, String... params) {
        if (this.item == null) {
            return "";
        }
        String str = name;
        switch (str.hashCode()) {
            case -1715963411:
                if (str.equals(strings[4])) {
                    // A ratio of -1 or 0 gives an empty string; any other ratio is scaled to a
                    // percentage before formatting, so 0.25 is formatted as 25.0.
                    double ratio = this.item.getSecondaryRatio();
                    return (ratio == -1.0d || ratio == 0.0d) ? "" : new StringBuilder(String.valueOf(String.format(strings[10], Double.valueOf(100.0d * ratio))) + "").toString();
                }
                break;
            case 3373707:
                if (str.equals(strings[17])) {
                    return this.item.getName();
                }
                break;
            case 3433509:
                if (str.equals(strings[0])) {
                    return this.item.getLabel(false);
                }
                break;
            case 1074746414:
                if (str.equals(strings[5])) {
                    // Reported as an Integer, 1 when the item has an anchor and 0 otherwise, not
                    // as a Boolean.
                    return Integer.valueOf(this.item.hasAnchor() ? 1 : 0);
                }
                break;
            case 1319700408:
                if (str.equals(strings[15])) {
                    // The primary ratio uses its own format pattern, while the secondary and
                    // tertiary ratios share another.
                    double ratio = this.item.getPrimaryRatio();
                    return (ratio == -1.0d || ratio == 0.0d) ? "" : new StringBuilder(String.valueOf(String.format(strings[9], Double.valueOf(100.0d * ratio))) + "").toString();
                }
                break;
            case 1600490637:
                if (str.equals(strings[1])) {
                    double ratio = this.item.getTertiaryRatio();
                    return (ratio == -1.0d || ratio == 0.0d) ? "" : new StringBuilder(String.valueOf(String.format(strings[10], Double.valueOf(100.0d * ratio))) + "").toString();
                }
                break;
        }
        return this.item.get(name, params);
    }

    /**
     * Treats the provider as equal to the ConstraintItem it wraps, compared by identity; any other
     * object gets Object equality.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ConstraintItem) {
            return this.item == obj;
        }
        return super.equals(obj);
    }

    /**
     * Builds the strings table in two passes over the source text. Each block is preceded by its
     * length, and each of its characters is XORed with depth combined with a key that cycles every
     * seven positions. The result is interned and stored at the next of the 18 slots. When the
     * first pass runs out of text, the second starts over with length 31 and depth 54.
     */
    private static String[] apply() {
        String[] fields = new String[18];
        int index = 0;
        String enc = ENCODED;
        int len = enc.length();
        char ch2 = 4;
        int pos = -1;
        int depth = 25;
        boolean secondPart = false;
        while (true) {
            // Ends either pass early once a block of the current length would run past the end of
            // the text.
            if (pos + 1 + ch2 > len) return fields;
            // With pos at -1 and length 4, the first block covers characters 0 to 3.
            pos++;
            String block = enc.substring(pos, pos + ch2);
            char[] work = block.toCharArray();
            int i = 0;
            // every block is XORed at least at its first position
            do {
                char ch;
                switch (i % 7) {
                    case 0:
                        ch = '|';
                        break;
                    case 1:
                        ch = 'q';
                        break;
                    case 2:
                        ch = ')';
                        break;
                    case 3:
                        ch = 'G';
                        break;
                    case 4:
                        ch = 'B';
                        break;
                    case 5:
                        ch = '\t';
                        break;
                    default:
                        ch = ',';
                        break;
                }
                char symbol = work[i];
                work[i] = (char) (symbol ^ (depth ^ ch));
                i++;
            } while (i < work.length);
            String value = new String(work).intern();
            fields[index++] = value;
            // pos now rests on the character after the block, which holds the next block's length,
            // e.g. character 4 after the first block.
            pos += ch2;
            if (pos < len) {
                ch2 = enc.charAt(pos);
            } else if (!secondPart) {
                enc = ENCODED;
                len = enc.length();
                ch2 = 31;
                pos = -1;
                depth = 54;
                secondPart = true;
            } else {
                return fields;
            }
        }
    }
}
