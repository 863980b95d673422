package unnamed;

import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.SwingWorker;

/**
 * Copies a row's file under its output name (with the file's extension) into the output folder, or beside
 * the file when there is none, reporting the progress; the row ends at 100 or in ERROR. Then runs the done action.
 */
public class RenameWorker extends SwingWorker<Boolean, Void> {

	private final FileItem item;
	private final Path outputDir;
	private String message;
	private Runnable onDone;

	public RenameWorker(FileItem item, PropertyChangeListener progressListener, Path outputDir) {
		this.item = item;
		this.outputDir = outputDir;
	}

	/** The line logged when the copy starts, and the folder it goes to. */
	public void setMessage(String message, Path path) {
		this.message = message;
	}

	public void setOnDone(Runnable onDone) {
		this.onDone = onDone;
	}

	/** The file the row's copy gets. */
	public Path getTarget() {
		// With no output folder, the target is resolved against the item's own path.
		Path dir = outputDir != null ? outputDir : item.getPath();
		String ext = item.getExtension();
		// Output name "a" with extension "txt" gives dir/a.txt; an empty extension gives dir/a,
		// with no dot.
		return dir.resolve(ext.isEmpty() ? item.getOutputName() : item.getOutputName() + "." + ext);
	}

	@Override
	protected Boolean doInBackground() throws IOException {
		if (message != null)
			Log.logger.info(message);
		Path source = item.getFile().toPath();
		Path target = getTarget();
		Files.createDirectories(target.getParent());
		// At least 1, so an empty file does not divide by zero when the progress is worked out.
		long size = Math.max(1, Files.size(source));
		long done = 0;
		byte[] buffer = new byte[1 << 16];
		try (InputStream in = Files.newInputStream(source); OutputStream out = Files.newOutputStream(target)) {
			// Stops at the end of the stream or as soon as the worker is cancelled; bytes written
			// so far stay in the target.
			for (int n; (n = in.read(buffer)) > 0 && !isCancelled();) {
				out.write(buffer, 0, n);
				done += n;
				// Kept within 1..99 while copying, so only done() sets the row to 100. For
				// example, 32768 of 65536 bytes gives 50.
				setProgress((int) Math.max(1, Math.min(99, 100 * done / size)));
			}
		}
		return !isCancelled();
	}

	@Override
	protected void done() {
		boolean ok;
		try {
			// A cancelled worker counts as failed without calling get(); get() rethrows a failure
			// of doInBackground, which is logged here.
			ok = !isCancelled() && get();
		} catch (Exception e) {
			Log.logger.error(Log.describe(e));
			ok = false;
		}
		// The status is set before onDone runs, so the done action sees the row's final state.
		item.setStatus(ok ? 100 : ItemState.ERROR.code());
		if (onDone != null)
			onDone.run();
	}
}
