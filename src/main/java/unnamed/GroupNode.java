/*
 * Models a node whose label comes from its operand and whose comma-separated child attributes are
 * held by the list base class. It also carries group state: a live list of options, an event
 * holder, and selectable and included flags. Construction requires a non-null operand and logs an
 * error holding the node's text if the list reports one. parseOperand tries keyword operands
 * before action types, and isChecked scans the options in order and stops at the first one that
 * holds the item.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public class GroupNode extends ListNode {
    @NonNull protected Operand operand;
    private static final String errorPrefix;

    /**
     * Starts with a new, empty, mutable child list.
     */
    GroupNode(@NonNull final Operand operand) {
        this(operand, new ArrayList<>());
    }

    GroupNode(@NonNull final Operand operand, final List<Attribute> list) {
        super(list, ',');
        // Throws NullPointerException for a null operand.
        this.operand = Objects.requireNonNull(operand);
        // The check comes after the operand is assigned because toString, used for the message,
        // reads the label from the operand.
        if (this.hasError()) {
            Log.logger.error(new StringBuilder(errorPrefix).append(this.toString()).toString());
        }
    }

    @Override
    public boolean isBlank() {
        // With an operand present, the node counts as blank only when the operand's name is null
        // and the list part is also blank.
        return this.getLabel() == null && super.isBlank();
    }

    public Operand getOperand() {
        return this.operand;
    }

    @Override
    @Nullable2
    public String getLabel() {
        return (this.getOperand() == null) ? null : this.getOperand().getName();
    }

    @Override
    public boolean equals(final Object o) {
        // The cast runs only when super.equals is true, because && short-circuits; the operands
        // are then compared with Objects.equals, which allows both to be null.
        return super.equals(o) && Objects.equals(this.getOperand(), ((GroupNode)o).getOperand());
    }

    @Override
    public boolean isList() {
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes the same operand that equals compares, combined with the list's own hash.
        return Objects.hash(super.hashCode(), this.operand);
    }

    @Override
    public String toString() {
        // When isNotFlagged() is false, the first child is appended before the loop; on either
        // path every child is appended in its original order.
        final boolean checkFirst = TemplateParser.isNotFlagged();
        final List<String> list = new ArrayList<>(this.getChildren().size());
        final Iterator<Attribute> iterator = this.getChildren().iterator();
        if (!checkFirst && iterator.hasNext()) {
            list.add(iterator.next().toString());
        }
        while (iterator.hasNext()) {
            list.add(iterator.next().toString());
        }
        // String.valueOf writes a null label as the text "null". The child texts follow, joined by
        // NumberParser.join with the separator character.
        return new StringBuilder(String.valueOf(this.getLabel())).append(NumberParser.join(list, Character.toString(separator), "", "")).toString();
    }

    @Nullable2
    public static Operand parseOperand(final String s) {
        // Keyword operands take precedence; ActionType2.parse runs only when KeywordOperand.parse
        // returns null, and its result, which may be null, is returned unchanged.
        final KeywordOperand keywordOperand = KeywordOperand.parse(s);
        if (keywordOperand != null) {
            return keywordOperand;
        }
        return ActionType2.parse(s);
    }

    @Override
    public GroupNode asGroup() {
        return this;
    }

    // as a group of the hub's project: its options, and whether it is offered

    private final List<Option> options = new ArrayList<>();
    /**
     * Both flags below start true, so a new group is selectable and included until a caller clears
     * them.
     */
    private final GroupEvents events = new GroupEvents();
    private boolean selectable = true;
    private boolean included = true;

    public List<Option> getOptions() {
        // Returns the live list, so changes made by callers alter this group's options directly.
        return this.options;
    }

    public boolean isSelectable() {
        return this.selectable;
    }

    public void setSelectable(final boolean selectable) {
        this.selectable = selectable;
    }

    public boolean isIncluded() {
        return this.included;
    }

    public void setIncluded(final boolean included) {
        this.included = included;
    }

    /** The listeners told when the group changes. */
    public GroupEvents getEvents() {
        return this.events;
    }

    /** Whether one of the group's options holds the item. */
    public boolean isChecked(final Object item) {
        for (final Option option : this.options) {
            if (option.isChecked(item)) {
                return true;
            }
        }
        return false;
    }

    // Decodes the error message prefix.
    static {
        // Each character is XORed with 71 combined with a key picked by its position modulo 7, and
        // the result is interned as the prefix for the constructor's error log.
        final char[] chars = "".toCharArray();
        int pos = 0;
        do {
            if (pos >= chars.length) break;
            int key;
            switch (pos % 7) {
                case 0:
                    key = 29;
                    break;
                case 1:
                    key = 6;
                    break;
                case 2:
                    key = 124;
                    break;
                case 3:
                    key = 103;
                    break;
                case 4:
                    key = 43;
                    break;
                case 5:
                    key = 69;
                    break;
                default:
                    key = 29;
                    break;
            }
            chars[pos] = (char) (chars[pos] ^ (71 ^ key));
            pos++;
        } while (pos < chars.length);
        errorPrefix = new String(chars).intern();
    }
}
