/*
 * File-tree visitor that adds each regular file it visits, converted to a java.io.File, to the
 * caller's list, then returns the default visitFile result so the walk continues; other entries
 * are skipped.
 */
package unnamed;

import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.List;

class FileListCollector extends SimpleFileVisitor<Path> {
    private final List files;

    FileListCollector(List files) {
        this.files = files;
    }

    @Override
    public FileVisitResult visitFile(Path file, BasicFileAttributes attributes) throws IOException {
        if (attributes.isRegularFile()) {
            files.add(file.toFile());
        }

        return super.visitFile(file, attributes);
    }
}
