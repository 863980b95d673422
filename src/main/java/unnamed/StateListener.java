package unnamed;

import java.util.EventListener;

/**
 * Interface defining callbacks for client classes to be notified of
 * events related to state changes.
 */
public interface StateListener extends EventListener {

    void onAttach(StateEvent event);

    void onDetach(StateEvent event);

    void onStart(StateEvent event);

    void onStop(StateEvent event);

    void onResume(StateEvent event);

    void onPause(StateEvent event);
}
