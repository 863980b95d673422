package unnamed;

import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Converts a row of the converter's file table (MainWindow11): writes its file under its output name and the
 * suffix (with the file's extension) into the output folder, reporting the progress. An existing file is
 * replaced only when asked. The row's job state is then 1 (done) or -1 (failed), its result code 0 or 1.
 */
public class ConvertWorker extends RenameWorker {

	private final FileItem item;
	private final Path outputDir;
	private final boolean overwrite;
	private final String suffix;

	public ConvertWorker(Settings4 settings, FileItem item, PropertyChangeListener progressListener, boolean overwrite,
			Path outputDir, String suffix) {
		super(item, progressListener, outputDir);
		this.item = item;
		this.outputDir = outputDir;
		this.overwrite = overwrite;
		// A null suffix counts as no suffix.
		this.suffix = suffix == null ? "" : suffix;
	}

	public void onDone(Runnable onDone) {
		setOnDone(onDone);
	}

	@Override
	public Path getTarget() {
		// Without an output folder, the file is written under item.getPath().
		Path dir = outputDir != null ? outputDir : item.getPath();
		String ext = item.getExtension();
		String name = item.getOutputName() + suffix;
		// Output name "a", suffix "_x" and extension "png" give "a_x.png"; an empty extension
		// gives "a_x", with no dot.
		return dir.resolve(ext.isEmpty() ? name : name + "." + ext);
	}

	@Override
	protected Boolean doInBackground() throws IOException {
		Path target = getTarget();
		// The check runs before the base class writes; the exception makes done() mark the row
		// failed and record the message.
		if (!overwrite && Files.exists(target))
			throw new FileAlreadyExistsException(target.toString());
		return super.doInBackground();
	}

	@Override
	protected void done() {
		boolean ok;
		try {
			// A cancelled job counts as failed without calling get(), which would throw
			// CancellationException for it.
			ok = !isCancelled() && get();
		} catch (Exception e) {
			item.setComment(Log.describe(e));
			ok = false;
		}
		item.setJobState(ok ? 1 : -1);
		item.setResultCode(ok ? 0 : 1);
		// State and code are set before the base done(), so anything it runs sees the final
		// values.
		super.done();
	}
}
