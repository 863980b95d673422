package unnamed;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;

import javax.swing.SwingWorker;

/**
 * Imports files in the background: each file source is read into an axis that is put below the
 * source's target (an axis already there for the same file is replaced, or kept when the source
 * skips existing ones or does not overwrite). Progress goes to the reporter, the progress context and
 * the dialog; when all are done the done-actions run on the event thread.
 */
public class ImportWorker extends SwingWorker<List<AxisItem>, Object> {

	/**
	 * Copy-on-write lists, so the background loop can read them while other threads add sources,
	 * items or done-actions.
	 */
	private final List<FileSource> results = new CopyOnWriteArrayList<>();
	private final List<AxisItem> items = new CopyOnWriteArrayList<>();
	private final List<Runnable> doneActions = new CopyOnWriteArrayList<>();
	private final ProgressDialog dialog;
	private final BiConsumer<Float, String> reporter;
	private Context2 context;

	public ImportWorker(FileSource source) {
		this(source, null, null, null);
	}

	/** A worker for the source (none: the sources are added to {@link #getResults()}), with its dialog, reporter and end action. */
	public ImportWorker(FileSource source, ProgressDialog dialog, BiConsumer<Float, String> reporter, Runnable onComplete) {
		if (source != null)
			results.add(source);
		this.dialog = dialog;
		this.reporter = reporter;
		if (onComplete != null)
			doneActions.add(onComplete);
	}

	/** The sources to import. */
	public List<FileSource> getResults() {
		return results;
	}

	public Context2 getContext() {
		return context;
	}

	public void setContext(Context2 context) {
		this.context = context;
	}

	/** Runs the action on the event thread once the import is done. */
	public void onDone(Runnable action) {
		doneActions.add(action);
	}

	/** The axis of the first file imported; null while none was. */
	public AxisItem getResult() {
		return items.isEmpty() ? null : items.get(0);
	}

	@Override
	protected List<AxisItem> doInBackground() {
		// The count is taken once, so sources added after the start are not imported.
		int count = results.size();
		for (int i = 0; i < count; i++) {
			FileSource source = results.get(i);
			String name = source.getTitle();
			// This is the percent reached before this file: with 4 sources, the second (i = 1)
			// reports 25.
			report(100f * i / count, name);
			AxisItem item;
			try {
				item = importFile(source);
			} catch (RuntimeException e) {
				source.getResult().add(FileSource.Result.ERROR, source.getFile() + ": " + e);
				item = null;
			}
			if (item != null)
				items.add(item);
		}
		// The final report carries no message.
		report(100f, null);
		// Returns a snapshot of the items collected.
		return new ArrayList<>(items);
	}

	/**
	 * Runs on the background thread. The reporter and the context get 0 to 100, while the dialog
	 * gets the fraction 0 to 1.
	 */
	private void report(float percent, String message) {
		if (reporter != null)
			reporter.accept(percent, message);
		if (context != null)
			context.setProgress(percent);
		if (dialog != null)
			dialog.setProgress(percent / 100f);
	}

	@Override
	protected void done() {
		// Runs on the event thread, in the order the actions were added; the constructor's end
		// action comes first.
		for (Runnable action : doneActions)
			action.run();
	}

	/** Reads the source's file into an axis below its target; null when it cannot be imported. */
	static AxisItem importFile(FileSource source) {
		File file = source.getFile();
		// A file that is not importable is read only when the source forces it.
		if (!FileSource.isImportable(file) && !source.isForced()) {
			source.getResult().add(FileSource.Result.ERROR, String.valueOf(file));
			return null;
		}
		Path path = file.toPath().toAbsolutePath();
		Cursor2 target = source.getCursor();
		AxisItem group = target == null ? null : target.getItem();
		AxisItem existing = group == null ? null : AxisItem.find(group, path);
		// An existing axis is kept and returned unless the source overwrites and does not skip
		// existing ones.
		if (existing != null && (source.isSkipExisting() || !source.isOverwrite()))
			return existing;
		Object reader = source.getEntry();
		// A reader entry finds the page itself; otherwise the file is loaded from its path.
		AxisItem item = reader instanceof ReaderSource ? ((ReaderSource) reader).findPage(source) : AxisItem.load(source, path);
		if (item == null) {
			source.getResult().add(FileSource.Result.ERROR, path.toString());
			return null;
		}
		if (source.isRename())
			item.setName(item.getName().toLowerCase(), false);
		item.setSourceInfo(source.getSourceInfo());
		item.setStartDate(new Date());
		if (group != null) {
			// The old axis leaves the group before the new one is added, so the group does not
			// hold both.
			if (existing != null)
				group.getChildren().remove(existing);
			target.getModel().add(item, target, true);
		}
		// Counts as new only when no axis for the file was there.
		source.count(existing == null);
		source.getResult().add(FileSource.Result.INFO, path.toString());
		return item;
	}
}
