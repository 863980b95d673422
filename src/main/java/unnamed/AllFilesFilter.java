/*
 * A file chooser filter that lets every file and folder through, labelled with the look and feel's
 * own all-files text.
 */
package unnamed;

import java.io.File;

import javax.swing.UIManager;
import javax.swing.filechooser.FileFilter;

/**
 * Accepts every file and folder.
 */
public class AllFilesFilter extends FileFilter
{
    @Override
    public boolean accept(File file)
    {
        return true;
    }

    @Override
    public String getDescription()
    {
        // The label is read from the current look and feel's defaults, not from a fixed string.
        return UIManager.getString("FileChooser.acceptAllFileFilterText");
    }
}
