/*
 * Describes a file source that tests entries against filters. Its default methods narrow a
 * FileSource to its path, the path to its file name, and that name to an EntryFileFilter handed to
 * accepts.
 */
package unnamed;

import java.io.File;
import java.util.List;

import javafx.stage.FileChooser.ExtensionFilter;

public interface FileFilterSource
{

    public AxisItem findPage(FileSource ps);


	boolean isSupported();

	boolean accepts(EntryFilter filter);

	default boolean acceptsName(String nameIn)
	{
		return accepts(new EntryFileFilter(nameIn));
	}

	public default boolean acceptsPath(FileSource fsIn)
	{
		return acceptsFile(fsIn.getPath());
	}

	public default boolean acceptsFile(File fa)
	{
		return acceptsName(fa.getName());
	}
	void addItems(List<FileFilterSpec> headings, List<EntryFilter> filters);

    public void addExtensionFilters(List<ExtensionFilter> extfs, List<String> names);

}
