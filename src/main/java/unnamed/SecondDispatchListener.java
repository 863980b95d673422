/*
 * On each action event, builds a control from the dockable currently chosen in the owner's
 * selector and dispatches it to the owner's target through the context dispatcher.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SecondDispatchListener implements ActionListener {
  final ActionOwner owner;

  SecondDispatchListener(ActionOwner owner) {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent actionEvent) {
    var activeDockable = owner.selector.current();
    Object ignored = null;
    var control = ControlFactory.create(activeDockable);
    owner.context.dispatcher().dispatch(control, ActionOwner.target(owner));
  }
}
