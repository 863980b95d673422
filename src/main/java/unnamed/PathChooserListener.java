package unnamed;

import java.util.Comparator;
import java.util.List;

import javafx.stage.FileChooser.ExtensionFilter;

/** Orders the filters a file chooser offers. */
public final class PathChooserListener {

	private PathChooserListener() {
	}

	/** Sorts the filters by their description (case ignored); nothing for none. */
	public static void sort(List<ExtensionFilter> filters) {
		// Sorts in place, so the list must be modifiable; a null list is left alone.
		if (filters != null)
			filters.sort(Comparator.comparing(ExtensionFilter::getDescription, String.CASE_INSENSITIVE_ORDER));
	}
}
