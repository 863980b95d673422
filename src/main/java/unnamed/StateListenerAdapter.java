package unnamed;

/**
 * Base class with empty implementations of the state callbacks,
 * except {@link StateListener#onDetach(StateEvent)}.
 */
public abstract class StateListenerAdapter implements StateListener {

    @Override
    public void onAttach(final StateEvent event) {
    }

    @Override
    public void onStart(final StateEvent event) {
    }

    @Override
    public void onStop(final StateEvent event) {
    }

    @Override
    public void onResume(final StateEvent event) {
    }

    @Override
    public void onPause(final StateEvent event) {
    }
}
