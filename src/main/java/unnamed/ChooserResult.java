package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javafx.stage.FileChooser.ExtensionFilter;

/**
 * What a file chooser returned: whether the user confirmed, the chosen files and the filter in use.
 */
public class ChooserResult {

    private final boolean accepted;
    private final List<File> files;
    private final ExtensionFilter filter;

    public ChooserResult(boolean accepted, List<File> files, ExtensionFilter filter) {
        // A confirmed dialog with no files still counts as not accepted, so an accepted result
        // always holds at least one file.
        this.accepted = accepted && files != null && !files.isEmpty();
        // Copied and read-only, so later changes to the caller's list do not show here. A null
        // list becomes empty.
        this.files = files == null ? Collections.emptyList() : Collections.unmodifiableList(new ArrayList<>(files));
        this.filter = filter;
    }

    /** A result for a dialog the user cancelled. */
    public static ChooserResult cancelled() {
        return new ChooserResult(false, null, null);
    }

    /**
     * isAccepted, isApproved and isConfirmed all read the same flag.
     */
    public boolean isAccepted() {
        return accepted;
    }

    public boolean isApproved() {
        return accepted;
    }

    public boolean isConfirmed() {
        return accepted;
    }

    /** The chosen files; empty when cancelled. */
    public List<File> getFiles() {
        return files;
    }

    /** The first chosen file, or null when cancelled. */
    public File getFile() {
        // An empty list gives null rather than throwing.
        return files.isEmpty() ? null : files.get(0);
    }

    public File getSelectedFile() {
        return getFile();
    }

    /** The extension filter selected when the dialog closed. */
    public ExtensionFilter getFilter() {
        return filter;
    }
}
