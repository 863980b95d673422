package unnamed;

import annotations.NonNull;

import java.io.File;
import java.util.List;

import javafx.stage.FileChooser;

/**
 * A file chooser that can show a choice with JavaFX extension filters.
 */
public interface Sorter
{
	/**
	 * The result is annotated never null, so callers need no null check.
	 */
	@NonNull ChooserResult openChooser(ChooserType type, File currentDirectory, String title,
			List<FileChooser.ExtensionFilter> extensions, Messages bundle);
}
