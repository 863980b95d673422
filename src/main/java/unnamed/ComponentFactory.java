package unnamed;

import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.JMenuItem;

// Builds the Swing component of a UI element
public class ComponentFactory {

    // A menu item with the element's text and icon that runs its action; greyed when the element is not active
    public static JComponent create(UiElement element) {
        JMenuItem item = new JMenuItem(element.getText(), element.getIcon());
        // A disabled item stays visible but greyed, and its listener is not fired.
        item.setEnabled(element.isActive());
        if (element.isHighlighted()) {
            item.setFont(item.getFont().deriveFont(Font.BOLD));
        }
        // Only MenuAction elements carry a tooltip; the others get none.
        if (element instanceof MenuAction) {
            item.setToolTipText(((MenuAction) element).getTooltip());
        }
        // The element's action is read on each click, not when the item is built.
        item.addActionListener(e -> element.getAction().run());
        return item;
    }

    // A panel with the components of the property nodes, one under the other
    public static JComponent createPanel(PropertyNode[] nodes) {
        javax.swing.JPanel panel = new javax.swing.JPanel();
        panel.setLayout(new javax.swing.BoxLayout(panel, javax.swing.BoxLayout.PAGE_AXIS));
        // Null entries are skipped, so an empty or all-null array gives an empty panel.
        for (PropertyNode node : nodes)
            if (node != null)
                panel.add(node.createComponent());
        return panel;
    }

    // The parameters tab of the preferences: the spinner panel
    public static JComponent createComponent(ResourceKeys keys) {
        return new SpinnerPanel();
    }
}
