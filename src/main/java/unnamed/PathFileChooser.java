/*
 * A Swing file chooser for picking a single file or folder and getting back a Path. The static
 * showPathChooser and choosePath build a chooser, and runPathDialog sets the selection mode and
 * filters, shows the dialog and adds the chosen filter's extension to a save target. A static
 * default directory is shared by every instance: the no-argument constructor starts there and
 * restoreDirectory returns to it. Each show method switches Charsets off while the modal dialog is
 * open. updateUI builds the chooser's look under the system look and feel and then puts back the
 * previous one.
 */
package unnamed;

import annotations.NonNull;

import java.awt.Component;
import java.awt.HeadlessException;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.File;
import java.nio.file.Path;
import java.util.Collection;
import java.util.List;

import javafx.stage.FileChooser;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

public class PathFileChooser extends JFileChooser implements Sorter
{

    private JDialog dialog;
    private Image icon;
    /**
     * Static, so setDefaultDirectory affects every chooser created afterwards, not ones already
     * built.
     */
    private static File defaultDirectory = null;
    private static final String[] LABELS;

    // decodes the packed string table; each segment is preceded by its length
    static
    {
        String[] decoded = new String[2];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char segmentLength = '\t';
        int offset = -1;

        while (true)
        {
            // Stops before reading a segment that would run past the end of the packed text.
            if (offset + 1 + segmentLength > packedLength) break;
            offset++;
            char[] chars = packed.substring(offset, offset + segmentLength).toCharArray();
            int pos = 0;
            do
            {
                // The XOR key depends on the position modulo seven, so the key pattern repeats
                // every seven characters.
                int k = pos % 7;
                chars[pos] = (char) (chars[pos] ^ (101 ^ (k == 0 ? 12 : k == 1 ? 86 : k == 2 ? 85 : k == 3 ? 42 : k == 4 ? 24
                        : k == 5 ? 78 : 120)));
                pos++;
            }
            while (pos < chars.length);
            decoded[count++] = new String(chars).intern();
            // The char right after a segment gives the next segment's length, and the next pass's
            // offset++ skips it; with length 9 from offset -1, chars 0 to 8 are read, then
            // charAt(9) is the next length and reading resumes at 10.
            if ((offset += segmentLength) < packedLength)
            {
                segmentLength = packed.charAt(offset);
            }
            else
            {
                break;
            }
        }
        LABELS = decoded;
    }

    /**
     * @param defaultDirectory the defaultDirectory
     */
    public static void setDefaultDirectory(File defaultDirectory)
    {
        PathFileChooser.defaultDirectory = defaultDirectory;
    }

    /**
     * @return the defaultDirectory
     */
    public File getDefaultDirectory()
    {
        return defaultDirectory;
    }

    public PathFileChooser(File currentDirectory)
    {
        super();
        // A null directory, as when no default was set, makes JFileChooser use the user's default
        // directory.
        setCurrentDirectory(currentDirectory);

        this.addComponentListener(new ResizeListener2(this));

    }

    public PathFileChooser()
    {
        this(defaultDirectory);
    }

    public void restoreDirectory()
    {
        // A missing or deleted default leaves the current directory unchanged.
        if (defaultDirectory == null)
            return;
        if (!defaultDirectory.exists())
            return;
        setCurrentDirectory(defaultDirectory);
    }


    @Override
    protected JDialog createDialog(Component parent) throws HeadlessException
    {
        JDialog dialog = super.createDialog(parent);
        dialog.setIconImage(icon != null ? icon : Toolkit.getDefaultToolkit().getImage(ResourceLocator.getLogoUrl()));
        this.dialog = dialog;
        return dialog;
    }


    @Override
    public int showOpenDialog(Component parent)
    {

        // Charsets is re-enabled only after the modal dialog has closed.
        Charsets.setActive(false);
        int ret = super.showOpenDialog(parent);
        Charsets.setActive(true);
        return ret;
    }

    @Override
    public void approveSelection()
    {
        super.approveSelection();
    }

    @Override
    public void setFileSelectionMode(int fileSelectionMode)
    {
        super.setFileSelectionMode(fileSelectionMode);

        // Each call in folder mode adds another AllFilesFilter to the choosable filters.
        if (fileSelectionMode == JFileChooser.DIRECTORIES_ONLY)
            addChoosableFileFilter(new AllFilesFilter());
    }


    @Override
    public int showDialog(Component parent, String approveButtonText)
    {
        Charsets.setActive(false);
        int x = super.showDialog(parent, approveButtonText);
        Charsets.setActive(true);
        return x;
    }

    @Override
    public int showSaveDialog(Component parent)
    {
        Charsets.setActive(false);
        int ret = super.showSaveDialog(parent);
        Charsets.setActive(true);
        return ret;
    }



    public void setIconPath(String fileName)
    {
        Image img = Toolkit.getDefaultToolkit().getImage(ResourceLocator.resolvePrefixedUrl(fileName));
        icon = img;
        if (dialog != null)
            dialog.setIconImage(img);
    }





    @Override
    public void updateUI()
    {
        LookAndFeel old = UIManager.getLookAndFeel();
        try
        {
            // build the chooser UI with the system look and feel, the previous one is restored afterwards
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        }
        catch (Throwable ex)
        {
            // A null old marks the failure, so the colour and restore steps below are skipped.
            old = null;
        }

        super.updateUI();

        if (old != null)
        {
            // The colour is read while the system look and feel is still installed.
            setBackground(UIManager.getColor(LABELS[1]));
            setOpaque(true);
            try
            {
                UIManager.setLookAndFeel(old);
            }
            catch (UnsupportedLookAndFeelException ignored)
            {
                // A failed restore is only logged, and the system look and feel stays in place.
                Log.logger.debug(Log.describe(ignored));
            }
        }
    }



    public File resolveSelection(EntryFileFilter filter, boolean flag)
    {
        return filter.resolveFile(this.getSelectedFile(), flag);
    }


    public static Path choosePath(String title, Path file, Component frame)
    {

        // Folders only, no filters and no save handling, so the result is the absolute path of the
        // chosen folder or null.
        return showPathChooser(title, file, null, frame, JFileChooser.DIRECTORIES_ONLY, null, false);

    }

    public static Path showPathChooser(String title, Path file, String approveButtonText, Component frame, int dialogSelectType,
            List<FileFilterSpec> filters, boolean forSave)
    {
        PathFileChooser fc = new PathFileChooser();
        if (file != null)
            fc.setCurrentDirectory(file.toFile());

        // The approveButtonText argument is used as the initial file name, not as button text; the
        // title becomes the button text in runPathDialog.
        if (!StringUtil.isBlank(approveButtonText))
        {
            // For saving, the first extension of the last filter is appended, matching the filter
            // that runPathDialog leaves selected.
            if (forSave && !StringUtil.isEmpty((Collection) filters))
                approveButtonText = approveButtonText + "" + filters.get(filters.size() - 1).getExtensions()[0];
            fc.setSelectedFile(new File(approveButtonText));
        }

        fc.setDialogTitle(title);
        return fc.runPathDialog(title, frame, dialogSelectType, filters, forSave);

    }


    public Path runPathDialog(String title, Component frame, int dialogSelectType, List<FileFilterSpec> filters, boolean forSave)
    {

        setMultiSelectionEnabled(false);
        this.setFileSelectionMode(dialogSelectType);
        // The accept-all filter is offered only when the caller gives no filter list.
        this.setAcceptAllFileFilterUsed(filters == null);
        if (filters != null)
        {
            for (FileFilterSpec ff : filters)
            {
                // Each call makes that filter current, so the last one in the list ends up
                // selected.
                setFileFilter(ff);
            }
        }

        // The title also serves as the approve button text.
        int option = showDialog(frame, title);
        // Cancel or error returns null.
        if (option != JFileChooser.APPROVE_OPTION)
            return null;

        File theFile = getSelectedFile();

        FileFilterSpec selFilter;
        if (getFileFilter() instanceof FileFilterSpec)
        {
            selFilter = (FileFilterSpec) getFileFilter();
        }
        else
        {
            selFilter = new FileFilterSpec(LABELS[0], EntryFileFilter.EXTENSIONS);
            // A filter that is not a FileFilterSpec, such as accept-all, turns off extension
            // handling for this result.
            forSave = false;
        }

        final Path resolvedPath = theFile.toPath();

        // A save target that already ends in one of the selected extensions is returned as is;
        // otherwise the first extension is added through AppPaths.withExtension.
        if (!forSave || AppPaths.hasExtension(resolvedPath, selFilter.getExtensions()))
        {
            return resolvedPath.toAbsolutePath();
        }
        return AppPaths.withExtension(resolvedPath, selFilter.getExtensions()[0], true);
    }


    @Override
    public @NonNull ChooserResult openChooser(ChooserType type, File currentDirectory, String title,
            List<FileChooser.ExtensionFilter> extensions, Messages bundle)
    {
        // This chooser does not support the Sorter entry point, and every call throws.
        throw new UnsupportedFeatureException();
    }


}
