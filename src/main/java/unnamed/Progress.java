package unnamed;

import java.awt.Component;

import javax.swing.JProgressBar;

/**
 * The progress of a job shown as a bar in the application's output window ({@link LayoutSizes}): its
 * caption, its message and its value (0..1 of the job).
 */
public class Progress extends ConsoleProgress {

	private final LayoutSizes owner;
	/**
	 * The bar counts whole percent; the job's 0..1 progress is scaled by 100.
	 */
	private final JProgressBar bar = new JProgressBar(0, 100);
	private String caption;

	public Progress(LayoutSizes owner) {
		super(false);
		this.owner = owner;
		bar.setStringPainted(true);
	}

	/** A job's progress, begun at once, under the title. */
	public static Progress begin(String title) {
		// This job has no owner.
		Progress progress = new Progress(null);
		progress.setCaption(title);
		progress.begin();
		return progress;
	}

	public LayoutSizes getOwner() {
		return owner;
	}

	public void setCaption(String caption) {
		this.caption = caption;
		// The caption also names the job, and it shows on the bar until a message replaces it.
		setName(caption);
		bar.setString(caption);
	}

	public String getCaption() {
		return caption;
	}

	/** Starts the job: its time runs, the bar is empty. */
	public void begin() {
		resetTimer();
		this.progress = 0f;
		bar.setValue(0);
	}

	/** The share of the job done (0..1); a negative value is unknown. */
	@Override
	public boolean setProgress(Float value) {
		// !(value >= 0) also rejects NaN; a rejected value leaves the progress as it was.
		if (value == null || !(value >= 0))
			return false;
		// Values above 1 are held at 1. For example, 0.456 shows as 46 on the bar.
		this.progress = Math.min(1f, value);
		bar.setValue(Math.round(this.progress * 100));
		return true;
	}

	@Override
	public float getProgress() {
		return this.progress;
	}

	@Override
	public void setMessage(String message) {
		bar.setString(message);
	}

	/** The bar of the job. */
	@Override
	public Component createView(DisplayMode displayMode) {
		return bar;
	}

	public JProgressBar getBar() {
		return bar;
	}
}
