package unnamed;

import javax.swing.Action;

class ActionRunnable implements Runnable {
    private final Action action;

    @Override
    public void run() {
        this.action.actionPerformed(new RunnableActionEvent(this, this, 1001, null));
    }

    ActionRunnable(final Action action) {
        this.action = action;
    }
}
