/*
 * Listener type whose single callback, onMessage, receives a Message.
 */
package unnamed;

import java.util.EventListener;

public interface MessageListener extends EventListener {
	void onMessage(Message message);
}
