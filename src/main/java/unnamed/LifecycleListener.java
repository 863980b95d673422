package unnamed;

import java.util.EventListener;

/**
 * The class for all application lifecycle event listeners
 * should implement this interface.
 */
public interface LifecycleListener extends EventListener {

    void onStart(LifecycleEvent event);

    void onStop(LifecycleEvent event);

    void onPause(LifecycleEvent event);

    void onResume(LifecycleEvent event);

    void onCreate(LifecycleEvent event);

    void onDestroy(LifecycleEvent event);

}
