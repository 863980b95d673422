/*
 * Swing action holding a Platform2 handler and a layer item from construction. Firing it calls the
 * two-argument apply with FilterMode.NONE, unlike ApplyHandlerAction, which passes only the item.
 */
package unnamed;

import app.effect.FilterMode;
import app.effect.Platform2;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ApplyNoneHandlerAction extends AbstractAction {
   private static final long serialVersionUID = 1L;
   final HandlerOwner owner;
   private final Platform2 handler;
   private final LayerItem item;

   ApplyNoneHandlerAction(HandlerOwner owner, String name, Platform2 handler, LayerItem item) {
      super(name);
      this.owner = owner;
      this.handler = handler;
      this.item = item;
   }

   public void actionPerformed(ActionEvent event) {
      this.handler.apply(FilterMode.NONE, this.item);
   }
}
