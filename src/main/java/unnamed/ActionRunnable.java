/*
 * Adapts a Swing Action to a Runnable: each run fires the action once with a new ACTION_PERFORMED
 * event whose source is this runnable.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.Action;

class ActionRunnable implements Runnable {
    private final Action action;

    @Override
    public void run() {
        this.action.actionPerformed(new RunnableActionEvent(this, this, ActionEvent.ACTION_PERFORMED, null));
    }

    ActionRunnable(final Action action) {
        this.action = action;
    }
}
