package unnamed;

import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.JMenuItem;

// Builds the Swing component of a UI element
public class ComponentFactory {

    // A menu item with the element's text and icon that runs its action; greyed when the element is not active
    public static JComponent create(UiElement element) {
        JMenuItem item = new JMenuItem(element.getText(), element.getIcon());
        item.setEnabled(element.isActive());
        if (element.isHighlighted()) {
            item.setFont(item.getFont().deriveFont(Font.BOLD));
        }
        if (element instanceof MenuAction) {
            item.setToolTipText(((MenuAction) element).getTooltip());
        }
        item.addActionListener(e -> element.getAction().run());
        return item;
    }
}
