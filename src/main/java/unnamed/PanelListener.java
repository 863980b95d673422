package unnamed;

import java.awt.event.ActionListener;

/** The presenter of a list of notices (ErrorSinks): it adds, shows and replaces them, answers their
 *  buttons and lays the list out again when one changes. */
public interface PanelListener {

	/** A presenter for notices shown on their own, outside a list. */
	PanelListener NONE = new PanelListener() {
		@Override
		public ErrorSink addMessage(String message, int index) {
			ErrorSink notice = new MessagePanel(this);
			notice.setIndex(index);
			if (message != null)
				notice.setMessage(message);
			return notice;
		}

		@Override
		public void show(ErrorSink notice) {
			if (notice != null)
				notice.configureFor(DisplayMode.LIST).setVisible(true);
		}

		@Override
		public void replace(ErrorSink old, ErrorSink notice) {
			show(notice);
		}

		@Override
		public void refresh() {
		}

		@Override
		public ActionListener createListener(ErrorSink notice) {
			return e -> notice.configureFor(DisplayMode.LIST).setVisible(false);
		}

		@Override
		public void onNotify(ErrorSink notice) {
			show(notice);
		}
	};

	/** Adds a notice with the message at the index of the list. */
	ErrorSink addMessage(String message, int index);

	void show(ErrorSink notice);

	/** Shows a notice that reports progress, where it is one of the list's notices. */
	default void show(Context2 notice) {
		if (notice instanceof ErrorSink)
			show((ErrorSink) notice);
	}

	void replace(ErrorSink old, ErrorSink notice);

	/** Lays the list out again. */
	void refresh();

	/** The listener of the notice's button. */
	ActionListener createListener(ErrorSink notice);

	/** A notice tells that it changed. */
	void onNotify(ErrorSink notice);

	/** A notice with a message and a title, for the presenter (NONE when there is none). */
	static ErrorSink createMessage(String message, String title, PanelListener presenter) {
		ErrorSink notice = (presenter == null ? NONE : presenter).addMessage(message, -1);
		if (title != null)
			notice.setTitle(title);
		return notice;
	}

	/** A notice that reports the progress of a run (with -1, not known yet): the presenter's notice when
	 *  it can report progress, else null. */
	static Context2 createProgressNotice(PanelListener presenter, String title, float progress) {
		ErrorSink notice = createMessage(null, title, presenter);
		return notice instanceof Context2 ? (Context2) notice : null;
	}
}
