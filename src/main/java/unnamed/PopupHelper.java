/*
 * Registers a PopupListener for the given menu on a component's mouse events.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JPopupMenu;

public class PopupHelper {
    public static void attachPopupMenu(Component target, JPopupMenu menu) {
        target.addMouseListener(new PopupListener(menu));
    }
}
