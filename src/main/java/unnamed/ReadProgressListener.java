package unnamed;

import javax.imageio.ImageReader;
import javax.imageio.event.IIOReadProgressListener;

/**
 * Passes the progress of reading a tiler's source image on to its task: reading takes the given share of
 * the task's progress (all of it with {@code whole}); a cancelled task stops the reading.
 */
class ReadProgressListener implements IIOReadProgressListener {

	private final ImageTiler tiler;
	private final float share;
	private final Task task;
	private final boolean whole;
	private final ImageReader reader;

	ReadProgressListener(ImageTiler tiler, float share, Task task, boolean whole, ImageReader reader) {
		this.tiler = tiler;
		this.share = share;
		this.task = task;
		this.whole = whole;
		this.reader = reader;
	}

	@Override
	public void imageProgress(ImageReader source, float percentageDone) {
		// The cancelled check runs on every progress report, so a cancel stops the reading at the
		// reader's next report.
		if (task != null && task.isCancelled()) {
			reader.abort();
			return;
		}
		// percentageDone runs from 0 to 100. With share 0.5, a half-read image reports 25,
		// measured from tiler.progressBase.
		tiler.updateProgress(task, true, tiler.progressBase, whole ? percentageDone : percentageDone * share, null);
	}

	@Override
	public void imageComplete(ImageReader source) {
		// Completion reports the whole share, e.g. 50 for share 0.5, or 100 with whole.
		tiler.updateProgress(task, true, tiler.progressBase, whole ? 100f : 100f * share, null);
	}

	/**
	 * The remaining events carry no progress for the task.
	 */
	@Override
	public void sequenceStarted(ImageReader source, int minIndex) {
	}

	@Override
	public void sequenceComplete(ImageReader source) {
	}

	@Override
	public void imageStarted(ImageReader source, int imageIndex) {
	}

	@Override
	public void thumbnailStarted(ImageReader source, int imageIndex, int thumbnailIndex) {
	}

	@Override
	public void thumbnailProgress(ImageReader source, float percentageDone) {
	}

	@Override
	public void thumbnailComplete(ImageReader source) {
	}

	@Override
	public void readAborted(ImageReader source) {
	}
}
