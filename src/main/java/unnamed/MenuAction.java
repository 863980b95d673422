package unnamed;

import javax.swing.Icon;

// A context menu entry: its text, tooltip and icon, and what runs when it is chosen
public class MenuAction implements UiElement {
    private Messages message;
    private final String tooltip;
    private final Runnable action;
    private Icon icon;
    private boolean active = true;
    private boolean pinned;
    private boolean highlighted;
    private Context3 context;

    public MenuAction(Messages message, boolean highlighted, String tooltip, Runnable action) {
        this.message = message;
        this.highlighted = highlighted;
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

    @Override
    public boolean isActive() {
        return active;
    }

    public void setEnabled(boolean enabled) {
        setActive(enabled);
    }

    @Override
    public boolean isPinned() {
        return pinned;
    }

    @Override
    public boolean isHighlighted() {
        return highlighted;
    }

    @Override
    public UiElement setActive(boolean active) {
        this.active = active;
        return this;
    }

    @Override
    public UiElement withIcon(Icon icon) {
        this.icon = icon;
        return this;
    }

    @Override
    public Icon getIcon() {
        return icon;
    }

    @Override
    public UiElement setPinned(boolean pinned) {
        this.pinned = pinned;
        return this;
    }

    @Override
    public UiElement setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
        return this;
    }

    @Override
    public UiElement setMessage(Messages message) {
        this.message = message;
        return this;
    }

    @Override
    public String getText() {
        return message == null ? "" : message.toString();
    }

    @Override
    public Runnable getAction() {
        return action != null ? action : () -> { };
    }

    @Override
    public Context3 getContext() {
        return context;
    }

    @Override
    public UiElement setContext(Context3 context) {
        this.context = context;
        return this;
    }
}
