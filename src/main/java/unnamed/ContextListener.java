package unnamed;

import java.awt.event.ActionListener;

/** Listens to the actions of the application context (it tells its ActionListeners of them). */
public interface ContextListener extends ActionListener {
}
