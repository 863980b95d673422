package unnamed;

/**
 * Empty implementation of {@link LifecycleListener}.
 */
public abstract class LifecycleAdapter implements LifecycleListener {

    /*
     * (non-Javadoc)
     * @see LifecycleListener#onStart(LifecycleEvent)
     */
    @Override
    public void onStart(LifecycleEvent event) {
    }

    /* (non-Javadoc)
     * @see LifecycleListener#onStop(LifecycleEvent)
     */
    @Override
    public void onStop(LifecycleEvent event) {
    }

    /* (non-Javadoc)
     * @see LifecycleListener#onCreate(LifecycleEvent)
     */
    @Override
    public void onCreate(LifecycleEvent event) {
    }

    /* (non-Javadoc)
     * @see LifecycleListener#onDestroy(LifecycleEvent)
     */
    @Override
    public void onDestroy(LifecycleEvent event) {
    }

    /* (non-Javadoc)
     * @see LifecycleListener#onPause(LifecycleEvent)
     */
    @Override
    public void onPause(LifecycleEvent event) {
    }

    /* (non-Javadoc)
     * @see LifecycleListener#onResume(LifecycleEvent)
     */
    @Override
    public void onResume(LifecycleEvent event) {
    }

}
