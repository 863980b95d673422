package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import javax.swing.JLabel;
import javax.swing.SwingWorker;

/**
 * Scans SpaceCheckFrame's source folder in the background for the images to process (all images below it),
 * showing the scan progress; when done it sets the frame's item count and total size, shows them on the
 * path label and has the frame make its space estimate again.
 */
public class FileSplitter {

	private final SpaceCheckFrame frame;
	private final File input;
	private final JLabel pathLabel;
	private final ProgressBar progress;
	private SwingWorker<List<ImageItem>, Void> worker;

	public FileSplitter(SpaceCheckFrame frame, File input, JLabel pathLabel, ProgressBar progress) {
		this.frame = frame;
		this.input = input;
		this.pathLabel = pathLabel;
		this.progress = progress;
	}

	/** Starts the scan of the folder. */
	public void scan(File folder) {
		// A null folder means the input folder given at construction is scanned.
		File root = folder == null ? input : folder;
		if (progress != null) {
			progress.setIndeterminate(true);
			progress.setVisible(true);
		}
		worker = new SwingWorker<>() {
			@Override
			protected List<ImageItem> doInBackground() {
				// This runs off the event thread; done() runs on the event thread afterwards, so
				// every Swing update happens there.
				return FileScanner.scanDirectory(root, ScanMode.BOTH);
			}

			@Override
			protected void done() {
				// done() runs after the background work has ended, so this does not block; a
				// failed scan gives an empty list, and the count and size become 0.
				List<ImageItem> items = getItems();
				long size = 0;
				for (ImageItem item : items)
					size += item.getPath().toFile().length();
				frame.itemCount = items.size();
				frame.totalSize = size;
				if (progress != null) {
					progress.setIndeterminate(false);
					progress.setVisible(false);
				}
				if (pathLabel != null)
					pathLabel.setText(items.size() + " (" + StringUtil.formatBytes(size) + ")");
				frame.validateOutput();
			}
		};
		worker.execute();
	}

	/** The images found; waits for the scan to end. Empty when no scan ran or it failed. */
	public List<ImageItem> getItems() {
		if (worker == null)
			return new ArrayList<>();
		try {
			return worker.get();
		} catch (InterruptedException e) {
			// The interrupt flag is restored so callers can still see it.
			Thread.currentThread().interrupt();
		} catch (ExecutionException e) {
			Log.logger.error(Log.stackTrace(e));
		}
		return new ArrayList<>();
	}
}
