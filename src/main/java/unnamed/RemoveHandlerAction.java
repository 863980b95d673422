/*
 * Swing action that removes its Platform2 handler from the layer item it was built with. It
 * mirrors ApplyHandlerAction, but calls remove instead of apply.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import app.effect.Platform2;

class RemoveHandlerAction extends AbstractAction {
   private static final long serialVersionUID = 1L;
   final HandlerOwner owner;
   private final Platform2 handler;
   private final LayerItem item;

   RemoveHandlerAction(HandlerOwner owner, String name, Platform2 handler, LayerItem item) {
      super(name);
      this.owner = owner;
      this.handler = handler;
      this.item = item;
   }

   public void actionPerformed(ActionEvent event) {
      // The item fixed at construction is passed, not anything taken from the event.
      this.handler.remove(this.item);
   }
}
