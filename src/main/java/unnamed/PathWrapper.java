/*
 * Wraps a Path and hands each Path method on to it, so the wrapper answers as the path it holds.
 * The constructors strip an existing wrapper, keeping only one level, and Path arguments are
 * unwrapped before they reach the inner path, so it only ever sees paths of its own kind. Methods
 * that return a Path give back the inner path's result, not a new wrapper.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.nio.file.FileSystem;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;

/** A path made by {@link LogAndPaths}: it hands every question on to the path it wraps. */
public class PathWrapper implements Path {

	private final Path path;

	public PathWrapper(Path path) {
		// Taking the inner path of a wrapper means that wrapping twice still delegates in one
		// step.
		this.path = path instanceof PathWrapper ? ((PathWrapper) path).path : path;
	}

	public PathWrapper(URI uri) {
		this(Paths.get(uri));
	}

	public PathWrapper(String path) {
		this(Paths.get(path));
	}

	private static Path unwrap(Path other) {
		return other instanceof PathWrapper ? ((PathWrapper) other).path : other;
	}

	@Override
	public FileSystem getFileSystem() {
		return path.getFileSystem();
	}

	@Override
	public boolean isAbsolute() {
		return path.isAbsolute();
	}

	@Override
	public Path getRoot() {
		return path.getRoot();
	}

	@Override
	public Path getFileName() {
		return path.getFileName();
	}

	@Override
	public Path getParent() {
		return path.getParent();
	}

	@Override
	public int getNameCount() {
		return path.getNameCount();
	}

	@Override
	public Path getName(int index) {
		return path.getName(index);
	}

	@Override
	public Path subpath(int beginIndex, int endIndex) {
		return path.subpath(beginIndex, endIndex);
	}

	@Override
	public boolean startsWith(Path other) {
		return path.startsWith(unwrap(other));
	}

	@Override
	public boolean endsWith(Path other) {
		return path.endsWith(unwrap(other));
	}

	/**
	 * The result is the inner path's own, unwrapped; the other methods that return a Path behave
	 * the same.
	 */
	@Override
	public Path normalize() {
		return path.normalize();
	}

	@Override
	public Path resolve(Path other) {
		return path.resolve(unwrap(other));
	}

	@Override
	public Path relativize(Path other) {
		return path.relativize(unwrap(other));
	}

	@Override
	public URI toUri() {
		return path.toUri();
	}

	@Override
	public Path toAbsolutePath() {
		return path.toAbsolutePath();
	}

	@Override
	public Path toRealPath(LinkOption... options) throws IOException {
		return path.toRealPath(options);
	}

	@Override
	public File toFile() {
		return path.toFile();
	}

	@Override
	public WatchKey register(WatchService watcher, WatchEvent.Kind<?>[] events, WatchEvent.Modifier... modifiers) throws IOException {
		return path.register(watcher, events, modifiers);
	}

	@Override
	public int compareTo(Path other) {
		return path.compareTo(unwrap(other));
	}

	@Override
	public boolean equals(Object other) {
		// Any Path whose unwrapped form equals the inner path counts as equal, whether it is
		// wrapped or not.
		return other instanceof Path && path.equals(unwrap((Path) other));
	}

	@Override
	public int hashCode() {
		// Matching the inner path's hash makes equal values, wrapped or plain, hash alike.
		return path.hashCode();
	}

	@Override
	public String toString() {
		return path.toString();
	}
}
