package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JPanel;

/**
 * A notice that nobody shows: its lines go only to the log (ErrorSink's info/warn/error), it keeps no
 * items and has no panel of its own. {@link #INSTANCE} serves runs given no notice.
 */
public class NoOpErrorSink implements ErrorSink {

	public static final NoOpErrorSink INSTANCE = new NoOpErrorSink();

	private int index;
	private String title;
	private String message;

	/**
	 * Protected, so subclasses can extend it; other callers use INSTANCE.
	 */
	protected NoOpErrorSink() {
	}

	@Override
	public void setIndex(int index) {
		this.index = index;
	}

	@Override
	public int getIndex() {
		return index;
	}

	@Override
	public NotificationType getType() {
		// No type, so callers reading it must allow null.
		return null;
	}

	@Override
	public void setMessage(String message) {
		this.message = message;
	}

	@Override
	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	@Override
	public String getText() {
		return message;
	}

	@Override
	public JPanel configureFor(DisplayMode mode) {
		// A new empty panel on each call, never null.
		return new JPanel();
	}

	@Override
	public void refresh() {
	}

	@Override
	public AbstractButton getIconButton() {
		return null;
	}

	@Override
	public void handleMessage(String title, String message) {
		// Only the last title and message are kept.
		setTitle(title);
		setMessage(message);
	}

	@Override
	public void notifyPresenter() {
	}

	@Override
	public List<String> getItems() {
		// A fresh empty list on each call; adding to it keeps nothing.
		return new ArrayList<>();
	}

	@Override
	public void addItem(String item) {
	}

	@Override
	public void addItems(String[] items) {
	}

	@Override
	public void removeItem(String item) {
	}

	@Override
	public void removeItems(String[] items) {
	}

	@Override
	public ActionSet getExtra() {
		return null;
	}
}
