package unnamed;

public abstract class BaseEventHandler implements EventSource3 {

    @Override
    public void handleEvent(Event3 event) {
        // Default implementation does nothing
    }
}
