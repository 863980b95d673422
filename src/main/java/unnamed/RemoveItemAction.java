/*
 * Swing action that removes its stored axis item through the static ItemActions.removeItem,
 * whatever owner it was built with.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class RemoveItemAction extends AbstractAction {
   private static final long serialVersionUID = 1L;
   final ItemActions owner;
   private final AxisItem item;

   RemoveItemAction(ItemActions owner, String name, AxisItem item) {
      super(name);
      this.owner = owner;
      this.item = item;
   }

   public void actionPerformed(ActionEvent e) {
      ItemActions.removeItem(this.item);
   }
}
