/*
 * Holds a menu entry's tooltip and the action run when it is chosen; the shorter constructors
 * default to not highlighted and no tooltip, and enabling maps onto the entry's active state.
 */
package unnamed;

// A context menu entry: its text, tooltip and icon, and what runs when it is chosen
public class MenuAction extends BasicMenuEntry {
    private final String tooltip;
    private final Runnable action;

    public MenuAction(Messages message, boolean highlighted, String tooltip, Runnable action) {
        super(message);
        setHighlighted(highlighted);
        this.tooltip = tooltip;
        this.action = action;
    }

    public MenuAction(Messages message, String tooltip, Runnable action) {
        this(message, false, tooltip, action);
    }

    public MenuAction(Messages message, Runnable action) {
        this(message, false, null, action);
    }

    public String getTooltip() {
        return tooltip;
    }

    public void setEnabled(boolean enabled) {
        setActive(enabled);
    }

    @Override
    public Runnable getAction() {
        // A null action becomes a no-op, so callers can run the result without a check.
        return action != null ? action : () -> { };
    }
}
