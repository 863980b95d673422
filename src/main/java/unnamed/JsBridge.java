package unnamed;

import java.awt.event.ActionListener;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * The notification list of the application: it holds the notices (messages, questions with an action,
 * progress reports) in a panel, adds, shows, replaces and removes them, and hands their texts on to
 * listeners.
 */
public class JsBridge implements PanelListener {

	private final JPanel panel = new JPanel();
	/**
	 * Copy-on-write lets dispatch iterate, even later on the event thread, while notices are added
	 * or removed. Entries match the panel's children index for index.
	 */
	private final List<ErrorSink> notices = new CopyOnWriteArrayList<>();

	public JsBridge() {
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
	}

	/** The panel that lists the notices. */
	public JComponent getPanel() {
		return panel;
	}

	@Override
	public ErrorSink addMessage(String message, int index) {
		// The notice is not listed yet. The index is kept for show, and a negative or too large
		// one later means "at the end".
		ErrorSink notice = new ProgressPanel2(this);
		notice.setIndex(index);
		if (message != null)
			notice.setMessage(message);
		return notice;
	}

	/** A question: the message with a button (its text accept) that runs the action and removes the notice; the notice's own button (its tooltip cancel) removes it. */
	public ErrorSink createDialog(String message, String accept, String cancel, ActionListener action) {
		ActionPanel notice = new ActionPanel(this);
		notice.setMessage(message);
		notice.setButtonText(accept);
		notice.getIconButton().setToolTipText(cancel);
		notice.addActionListener(e -> {
			action.actionPerformed(e);
			remove(notice);
		});
		return notice;
	}

	@Override
	public void show(ErrorSink notice) {
		// A null or already listed notice is ignored, so a notice never appears twice.
		if (notice == null || notices.contains(notice))
			return;
		// An index out of range appends. For example, index 7 with 3 notices goes to slot 3.
		int at = notice.getIndex() < 0 || notice.getIndex() > notices.size() ? notices.size() : notice.getIndex();
		notices.add(at, notice);
		// The component goes in at the same slot so the panel stays aligned with notices.
		panel.add(notice.configureFor(DisplayMode.LIST), at);
		refresh();
	}

	@Override
	public void replace(ErrorSink old, ErrorSink notice) {
		// The slot is read before removal so the new notice takes the old one's place. When old is
		// not listed, the new notice keeps its own index.
		int at = notices.indexOf(old);
		remove(old);
		if (notice != null && at >= 0)
			notice.setIndex(at);
		show(notice);
	}

	/** Takes the notice off the list. */
	public void remove(ErrorSink notice) {
		int at = notices.indexOf(notice);
		if (at < 0)
			return;
		notices.remove(at);
		// Removing by the same index relies on the panel and list staying aligned.
		panel.remove(at);
		refresh();
	}

	@Override
	public void refresh() {
		panel.revalidate();
		panel.repaint();
	}

	/** A notice changed: the list is laid out again. */
	public void update() {
		refresh();
	}

	/** A notice ended: it leaves the list. */
	public void unregister(ErrorSink notice) {
		remove(notice);
	}

	@Override
	public ActionListener createListener(ErrorSink notice) {
		return e -> remove(notice);
	}

	@Override
	public void onNotify(ErrorSink notice) {
		refresh();
	}

	/** Hands the texts of the notices shown to the listener, at once or (later) on the event thread. */
	public void dispatch(EntryListener listener, boolean later) {
		Runnable send = () -> {
			for (ErrorSink notice : notices)
				listener.info(notice.getText());
		};
		// With later, the texts are those of the notices listed when the task runs, not now.
		if (later)
			SwingUtilities.invokeLater(send);
		else
			send.run();
	}

	/** A progress report of a run with its title and message, at the progress given (negative: not known yet). */
	public static Context2 createContext(String title, String message, float progress) {
		Context2 context = new ConsoleProgress(true, title, message);
		// A negative progress leaves the progress unset.
		if (progress >= 0)
			context.setProgress(progress);
		return context;
	}

	/** The progress report of a run, shown in the notification list (the owner's, else the application's). */
	public static Context2 createListener(JsBridge owner, String title, float progress) {
		if (owner == null)
			owner = AppContext3.getInstance() != null ? AppContext3.getInstance().getBridge() : new JsBridge();
		Context2 context = PanelListener.createProgressNotice(owner, title, progress);
		// When no notice can be made, a plain report without a message is returned.
		if (context == null)
			return createContext(title, null, progress);
		context.setProgress(progress);
		// This is an effectively final copy for the lambda, since owner may be reassigned above.
		JsBridge bridge = owner;
		// The notice is listed later on the event thread, so the context is returned before it is
		// shown.
		SwingUtilities.invokeLater(() -> bridge.show(context));
		return context;
	}
}
