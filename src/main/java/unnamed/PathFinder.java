/*
 * File-tree visitor that collects, in visit order, the absolute path strings of files and
 * directories whose last name element matches the caller's pattern joined to a statically decoded
 * prefix. Directories, including the walk's start, are tested before their contents. Failures are
 * printed to standard error without stopping the walk.
 */
package unnamed;

import java.io.IOException;
import java.nio.file.FileSystems;
import java.nio.file.FileVisitResult;
import java.nio.file.Path;
import java.nio.file.PathMatcher;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.List;

public class PathFinder extends SimpleFileVisitor<Path> {
    private final PathMatcher matcher;
    private       int         matchCount = 0;
    public        List<String> matchedPaths = new ArrayList<>();

    public PathFinder(String pattern) {
        // getPathMatcher throws IllegalArgumentException if the joined string lacks a
        // syntax:pattern form or names an unknown syntax.
        matcher = FileSystems.getDefault().getPathMatcher(globPrefix + pattern);
        matchedPaths.clear();
    }

    /**
     * Records the path when its file name matches the pattern.
     * @param file File
     */
    void consider(Path file) {
        final var name = file.getFileName();
        // Matching sees only the last element, for example notes.txt for /data/notes.txt; a root
        // path returns null here and is skipped.
        if (name != null && matcher.matches(name)) {
            matchCount++;
            matchedPaths.add(file.toAbsolutePath().toString());
        }
    }

    public void finish() {}

    // things for visitor
    @Override
    public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) {
        consider(file);
        return FileVisitResult.CONTINUE;
    }

    @Override
    public FileVisitResult preVisitDirectory(Path dir, BasicFileAttributes attrs) {
        consider(dir);
        return FileVisitResult.CONTINUE;
    }

    @Override
    public FileVisitResult visitFileFailed(Path file, IOException exc) {
        System.err.println(exc);
        // CONTINUE skips the failed entry rather than ending the walk with the exception.
        return FileVisitResult.CONTINUE;
    }

    /**
     * The field is declared after the constructor, but the static block below runs at class
     * initialization, before any instance can read it.
     */
    private final static String globPrefix;

    static {
        // the prefix is stored XOR-encoded
        final char[] chars = "".toCharArray();
        int index = 0;
        do {
            if (index >= chars.length) break;
            final int key;
            switch (index % 7) {
                case 0:
                    key = 36;
                    break;
                case 1:
                    key = 23;
                    break;
                case 2:
                    key = 74;
                    break;
                case 3:
                    key = 57;
                    break;
                case 4:
                    key = 64;
                    break;
                case 5:
                    key = 35;
                    break;
                default:
                    key = 76;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (116 ^ key));
            index++;
        } while (index < chars.length);
        globPrefix = new String(chars).intern();
    }
}
