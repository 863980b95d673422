package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

/** Keeps a copy of the user profile folder (its model) in the log folder the settings choose. */
public class ProfileSync {

	private final File model;

	public ProfileSync(File model) {
		this.model = model;
	}

	/** The profile folder. */
	public File getModel() {
		return model;
	}

	/** Whether a folder can take the profile: SUCCESS for a writable folder, SKIP for none, else FAIL. */
	public LinkResult validate(File folder) {
		if (folder == null)
			return LinkResult.SKIP;
		// A missing folder, a plain file or a read-only folder fails.
		return folder.isDirectory() && folder.canWrite() ? LinkResult.SUCCESS : LinkResult.FAIL;
	}

	/** Copies the files of the profile folder into the target folder. */
	public LinkResult syncTo(Path target) {
		// With no profile folder there is nothing to copy; this is not an error.
		if (!model.isDirectory())
			return LinkResult.SKIP;
		// Only the top level is copied; sub-folders are not descended into.
		try (Stream<Path> files = Files.list(model.toPath())) {
			Files.createDirectories(target);
			// Files of the same name in the target are replaced; files only in the target are
			// kept.
			for (Path file : (Iterable<Path>) files::iterator)
				if (Files.isRegularFile(file))
					Files.copy(file, target.resolve(file.getFileName()), StandardCopyOption.REPLACE_EXISTING);
			return LinkResult.SUCCESS;
		} catch (IOException e) {
			// Any I/O failure gives FAIL, even if some files were already copied.
			Log.logger.error(Log.describe(e));
			return LinkResult.FAIL;
		}
	}
}
