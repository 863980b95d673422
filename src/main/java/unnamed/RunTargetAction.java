/*
 * Swing action that runs its stored target by calling execute on it.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class RunTargetAction extends AbstractAction {
   private static final long serialVersionUID = 1L;
   final TargetOwner owner;
   /**
    * Typed as Context3, but it must be a Project at fire time, or the cast throws
    * ClassCastException.
    */
   private final Context3 target;

   RunTargetAction(TargetOwner owner, String name, Context3 target) {
      super(name);
      this.owner = owner;
      this.target = target;
   }

   public void actionPerformed(ActionEvent event) {
      ((Project)this.target).execute();
   }
}
