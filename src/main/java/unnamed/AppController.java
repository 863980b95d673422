package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The files of the result viewer (ResultViewer) with their load progress (ImageFile), whether a load is
 * running (the mode) and how often the viewer was opened.
 */
public class AppController implements Downloader {

	public static final int LOADING = 0;
	public static final int LOADED = 1;

	/**
	 * One count shared by all instances, not one per viewer.
	 */
	private static int count;

	private final List<ImageFile> files = new ArrayList<>();
	private volatile int mode = LOADING;

	public AppController(List<File> files) {
		for (File f : files)
			this.files.add(new ImageFile(this, f, f.getName()));
	}

	/** How often the viewer was opened. */
	public static int readCount() {
		return count;
	}

	public static void writeCount(int value) {
		count = value;
	}

	public List<ImageFile> getFiles() {
		return Collections.unmodifiableList(files);
	}

	/** LOADING until a load has ended, then LOADED. */
	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	/** Reads the file through, its progress going from 0 to 1; a file that cannot be read ends at -1. */
	@Override
	public void load(int index) {
		// The progress is reset to 0 before the file is opened, so a file that cannot be opened
		// goes from 0 straight to -1.
		ImageFile f = files.get(index);
		f.setProgress(0);
		try (InputStream in = Files.newInputStream(f.getFile().toPath())) {
			byte[] buffer = new byte[1 << 16];
			long done = 0;
			for (int n; (n = in.read(buffer)) > 0;) {
				done += n;
				// Capped at 1, and an empty file counts as fully read. For example, a 100000-byte
				// file stands at 0.655 after the first 65536-byte read.
				f.setProgress(f.getLength() == 0 ? 1 : Math.min(1, (float) done / f.getLength()));
			}
			f.setProgress(1);
		} catch (IOException e) {
			f.setProgress(-1);
			// The progress is set to -1 before the throw, so the viewer sees the failure even if
			// the exception is caught elsewhere.
			throw new FileLoadException(this, e, f.getFile(), index);
		}
	}
}
