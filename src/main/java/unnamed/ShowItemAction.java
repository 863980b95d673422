/*
 * Swing action that selects its stored axis item in the store returned by AppContext4.getStore.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ShowItemAction extends AbstractAction {
   private final AxisItem item;

   ShowItemAction(String name, AxisItem item) {
      super(name);
      this.item = item;
   }

   public void actionPerformed(ActionEvent e) {
      AppContext4.getStore().select(this.item);
   }
}
