/*
 * Swing action that, when fired, calls activate on the scene object it was built with.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class RunTaskAction extends AbstractAction {
   final ActionOwner owner;
   private final SceneObject task;

   RunTaskAction(ActionOwner owner, String name, SceneObject task) {
      super(name);
      this.owner = owner;
      this.task = task;
   }

   public void actionPerformed(ActionEvent e) {
      this.task.activate();
   }
}
