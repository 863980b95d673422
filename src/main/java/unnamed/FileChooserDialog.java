/*
 * Runs a chooser from a modal Swing dialog. Subclasses supply the chooser type, initial file,
 * extension filters and preselected filter, and showDialog passes them to
 * ChooserDialogs.showChooser. On confirmation the chosen files replace the stored list, and the
 * normalized first file and the chosen filter go back through acceptsFile and acceptsFilter.
 * resolveFile falls back to context locations for empty or missing paths.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable2;

import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javafx.stage.FileChooser.ExtensionFilter;

import javax.swing.JDialog;

public abstract class FileChooserDialog extends JDialog {

	private static final long serialVersionUID = -5460344758856904363L;
	@NonNull
	protected AppContext3	app;
	@NonNull
	protected List<File>	files	= new ArrayList<File>();

	public @NonNull
	List<File> getSelectedFiles()
	{
		return this.files;
	}

	protected FileChooserDialog(Window owner, AppContext3 app) {
		super(owner, ModalityType.APPLICATION_MODAL);
		// requireNonNull throws NullPointerException at construction if app is null.
		this.app = Objects.requireNonNull(app);
	}

	public @Nullable2 abstract List<ExtensionFilter> getExtensionFilters();

	public @NonNull abstract ChooserType getChooserType();

	public abstract @Nullable2 File getInitialFile();

	protected abstract boolean acceptsFile(@Nullable2 File value);

	public abstract @Nullable2 ExtensionFilter getSelectedFilter();

	protected abstract boolean acceptsFilter(@Nullable2 javafx.stage.FileChooser.ExtensionFilter value);

	protected Messages getExtraOptions()
	{
		return null;
	}

	protected boolean isSortEnabled()
	{
		return true;
	}

	public boolean showDialog() {
		var	extensions = this.getExtensionFilters();
		// Sorting happens before showChooser, so the chooser receives the sorted list.
		if (this.isSortEnabled()) {
			PathChooserListener.sort(extensions);
		}
		var	chooser = ChooserDialogs.showChooser(this.getChooserType(),
				this.getInitialFile(), "", extensions, this.getSelectedFilter(), this.getExtraOptions());
		// A null chooser or a cancel leaves files from any earlier call unchanged and returns
		// false.
		if (chooser != null && chooser.isConfirmed()) {
			this.files = chooser.getFiles();
			this.acceptsFile(PathUtil.normalize(this.getSelectedFiles().get(0)));
			this.acceptsFilter(chooser.getFilter());
			return true;
		}
		else {
			return false;
		}
	}

	public static File resolveFile(@Nullable2 File path, @NonNull AppContext context, @NonNull DataLocation dataLocation) {
		if (Strings2.isEmpty(path)) {
			path = context.getLocationPath(dataLocation).toFile();
		}

		// The second lookup passes false and is used only when the current path does not exist.
		if (!path.exists()) {
			path = context.getLocationPath(dataLocation, false).toFile();
		}
		return path;
	}
}
