/*
 * Describes a UI item with active, pinned and highlighted states, an icon, text, a message, a
 * context and actions. Its setters return an element so calls can be chained, and pin, unpin and
 * highlight are shortcuts to those setters. asComponent obtains the Swing component from
 * ComponentFactory, and createComponent makes that component non-opaque.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable2;

import javax.swing.Icon;
import javax.swing.JComponent;

public interface UiElement {
    int DEFAULT_SIZE = 20;
    int DEFAULT_PADDING = 4;

    boolean isActive();

    boolean isPinned();

    boolean isHighlighted();

    default UiElement pin() {
        return this.setPinned(true);
    }

    default UiElement unpin() {
        return this.setPinned(false);
    }

    UiElement setActive(final boolean p0);

    public UiElement withIcon(final Icon p0);

    default int getIconSize() {
        // Returns 20 whatever was passed to setIconSize, whose default does nothing; an
        // implementation that needs another size overrides both methods.
        return 20;
    }

    default void setIconSize(final int n) {
    }

    Icon getIcon();

    public UiElement setPinned(final boolean p0);

    UiElement setHighlighted(final boolean p0);

    public UiElement setMessage(final Messages p0);

    default UiElement setMessage(final String text, final Object... args) {
        return this.setMessage(new Messages(text, args));
    }

    @NonNull
    public String getText();

    default JComponent asComponent() {
        return ComponentFactory.create(this);
    }

    @NonNull
    public Runnable getAction();

    @Nullable2
    default Runnable getSecondaryAction() {
        return null;
    }

    @NonNull
    default JComponent createComponent(final RenderContext context) {
        final JComponent component = this.asComponent();
        component.setOpaque(false);
        return component;
    }

    @Nullable2
    public Context3 getContext();

    public UiElement setContext(@Nullable2 final Context3 p0);

    default UiElement setOwner(final Object owner) {
        // Only a Context3 owner is applied as the context; any other object, or null, returns this
        // element unchanged.
        return owner instanceof Context3 ? this.setContext((Context3) owner) : this;
    }

    default boolean isGroup() {
        return false;
    }

    default boolean isToggle() {
        return false;
    }

    default UiElement highlight() {
        return this.setHighlighted(true);
    }
}
