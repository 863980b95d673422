package unnamed;

import java.io.File;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javafx.stage.DirectoryChooser;
import javafx.stage.FileChooser.ExtensionFilter;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

/**
 * The file dialogs of the program, on the common file chooser (PathFileChooser). Filters may be given as
 * JavaFX extension filters ("*.ext" patterns) or as Swing file filters.
 */
public class ChooserDialogs
{
	private final DirectoryChooser directoryChooser;

	/**
	 * @param directoryChooser title and start folder of a folder choice
	 */
	public ChooserDialogs(DirectoryChooser directoryChooser)
	{
		this.directoryChooser = directoryChooser;
	}

	/**
	 * Asks for a folder, with the title and start folder of the directory chooser.
	 * @return the chosen folder, or null if cancelled
	 */
	public File showDialog()
	{
		// With no initial folder the chooser opens at its default place.
		File initial = directoryChooser.getInitialDirectory();
		PathFileChooser chooser = initial == null ? new PathFileChooser() : new PathFileChooser(initial);
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		chooser.setDialogTitle(directoryChooser.getTitle());
		// The dialog has no parent window. Cancel or closing the dialog gives null.
		return chooser.showOpenDialog(null) == JFileChooser.APPROVE_OPTION ? chooser.getSelectedFile() : null;
	}

	/** Asks for a folder, as showDialog. */
	public File show()
	{
		return showDialog();
	}

	/**
	 * Asks for one file or folder.
	 * @return the chosen file, or null if cancelled
	 */
	public static File choose(ChooserType type, File current, Messages title)
	{
		// No filters are passed, so all files are offered.
		ChooserResult result = showChooser(type, current, null, null, null, title);
		return result.getFile();
	}

	public static ChooserResult choose(ChooserType type, File current, String name, List<?> filters)
	{
		return showChooser(type, current, name, filters, null, null);
	}

	public static ChooserResult choose(ChooserType type, File current, String name, List<?> filters, ExtensionFilter selected, Messages title)
	{
		return showChooser(type, current, name, filters, selected, title);
	}

	public static ChooserResult show(ChooserType type, File current, List<?> filters)
	{
		return showChooser(type, current, null, filters, null, null);
	}

	public static ChooserResult show(ChooserType type, File current, String name, List<?> filters, ExtensionFilter selected, Messages title)
	{
		return showChooser(type, current, name, filters, selected, title);
	}

	/**
	 * Shows the file dialog.
	 * @param type what is asked for
	 * @param current file or folder the dialog starts in, or null
	 * @param name file name proposed, or null
	 * @param filters the filters offered, or null for all files
	 * @param selected the filter selected at first, or null
	 * @param title title of the dialog, or null
	 * @return the user's choice
	 */
	public static ChooserResult showChooser(ChooserType type, File current, String name, List<?> filters, ExtensionFilter selected, Messages title)
	{
		// Starts in current when it is a folder, otherwise in the folder that holds it.
		PathFileChooser chooser = current == null ? new PathFileChooser() : new PathFileChooser(current.isDirectory() ? current : current.getParentFile());
		// Only OPEN_MULTIPLE allows several files to be picked.
		chooser.setMultiSelectionEnabled(type == ChooserType.OPEN_MULTIPLE);
		if(title != null)
			chooser.setDialogTitle(title.toString());
		// Maps each Swing filter made from an extension filter back to that filter, so the result
		// can name the JavaFX filter in use. Insertion order is kept.
		Map<FileFilter, ExtensionFilter> origins = new LinkedHashMap<>();
		if(filters != null && !filters.isEmpty()) {
			// With filters given, the all-files entry is removed so only the offered filters show.
			chooser.setAcceptAllFileFilterUsed(false);
			for(Object filter : filters) {
				FileFilter swingFilter = toFileFilter(filter);
				chooser.addChoosableFileFilter(swingFilter);
				// Filters given directly as Swing filters are not put in the map, so choosing one
				// gives a null filter in the result.
				if(filter instanceof ExtensionFilter extensionFilter) {
					origins.put(swingFilter, extensionFilter);
					// Compared by identity: selected must be the very object in the list, not an
					// equal copy.
					if(extensionFilter == selected)
						chooser.setFileFilter(swingFilter);
				}
			}
		}
		// A proposed name takes precedence over current and is placed in the start folder.
		// Otherwise an existing file in current is preselected.
		if(name != null && !name.isEmpty())
			chooser.setSelectedFile(new File(chooser.getCurrentDirectory(), name));
		else if(current != null && current.isFile())
			chooser.setSelectedFile(current);
		// Only SAVE_ONE shows a save dialog; both open types show an open dialog.
		int option = type == ChooserType.SAVE_ONE ? chooser.showSaveDialog(null) : chooser.showOpenDialog(null);
		if(option != JFileChooser.APPROVE_OPTION)
			return ChooserResult.cancelled();
		List<File> files = type == ChooserType.OPEN_MULTIPLE ? Arrays.asList(chooser.getSelectedFiles()) : Arrays.asList(chooser.getSelectedFile());
		// The filter selected when the dialog closed. It is null for Swing filters and for the
		// all-files entry.
		return new ChooserResult(true, files, origins.get(chooser.getFileFilter()));
	}

	private static FileFilter toFileFilter(Object filter)
	{
		// Swing filters are used as given. Anything else must be an ExtensionFilter, or the cast
		// throws ClassCastException.
		if(filter instanceof FileFilter swingFilter)
			return swingFilter;
		ExtensionFilter extensionFilter = (ExtensionFilter)filter;
		// Each "*.ext" pattern becomes "ext" and other patterns pass unchanged. For example
		// ["*.jpg", "*.png"] gives {"jpg", "png"}.
		String[] extensions = extensionFilter.getExtensions().stream()
				.map(pattern -> pattern.startsWith("*.") ? pattern.substring(2) : pattern)
				.filter(extension -> !extension.equals("*"))
				.toArray(String[]::new);
		// A filter made only of "*.*" or "*" patterns is left with no extensions, so it accepts
		// every file.
		if(extensions.length == 0)
			return new AllFilesFilter();
		return new FileFilterSpec(extensionFilter.getDescription(), extensions);
	}
}
