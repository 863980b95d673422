/*
 * Implements MessageListener with an empty onMessage, so every message is ignored unless a
 * subclass overrides it.
 */
package unnamed;

public abstract class AbstractMessageListener implements MessageListener {
	@Override
	public void onMessage(Message message) {

	}
}
