/*
 * Walks a source tree and rebuilds it under the target: each folder is created before the files
 * inside it are visited, and each file is then copied to the same relative place.
 */
package unnamed;

import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.BasicFileAttributes;

/** Copies a folder tree into another folder, keeping its structure (files already there are replaced). */
public class DirectoryCopier extends SimpleFileVisitor<Path> {

	private final PageRenderer owner;
	private final Path source;
	private final Path target;

	public DirectoryCopier(PageRenderer owner, Path source, Path target) {
		this.owner = owner;
		this.source = source;
		this.target = target;
	}

	@Override
	public FileVisitResult preVisitDirectory(Path dir, BasicFileAttributes attrs) throws IOException {
		// The source root relativizes to an empty path, so the target itself is created; folders
		// that already exist cause no error.
		Files.createDirectories(target.resolve(source.relativize(dir).toString()));
		return FileVisitResult.CONTINUE;
	}

	@Override
	public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) throws IOException {
		// Resolving the relative path as a string lets source and target lie on different file
		// systems; attributes such as timestamps are copied too.
		Files.copy(file, target.resolve(source.relativize(file).toString()), StandardCopyOption.REPLACE_EXISTING,
				StandardCopyOption.COPY_ATTRIBUTES);
		return FileVisitResult.CONTINUE;
	}
}
