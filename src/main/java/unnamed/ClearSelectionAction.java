/*
 * Swing action that, when fired, sets the target of its stored item to null.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ClearSelectionAction extends AbstractAction {
   final SelectionOwner owner;
   /**
    * Typed as Context3, but it must be a ConstraintItem when the action fires, or the cast throws
    * ClassCastException.
    */
   private final Context3 target;

   ClearSelectionAction(SelectionOwner owner, String name, Context3 target) {
      super(name);
      this.owner = owner;
      this.target = target;
   }

   public void actionPerformed(ActionEvent e) {
      ((ConstraintItem)this.target).setTarget(null);
   }
}
