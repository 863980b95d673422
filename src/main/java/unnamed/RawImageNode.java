package unnamed;

import java.io.File;
import java.nio.file.Path;

/** A layer of a compilation: the image file that holds the variant (mode) of the item, and where it is written out. */
public class RawImageNode implements NodeItem {

	private final CompareMode mode;
	private final Path file;
	private final boolean excluded;
	/**
	 * This is the only mutable field. It stays null until the layer is written out, and toString
	 * adds " -> file" only once it is set.
	 */
	private File outputFile;

	public RawImageNode(CompareMode mode, Path file, boolean excluded) {
		this.mode = mode;
		this.file = file;
		this.excluded = excluded;
	}

	public CompareMode getMode() {
		return mode;
	}

	/** The layer's file (as the compilation names it: relative to its locator's folder, or absolute). */
	public Path getFile() {
		return file;
	}

	public ImageFormat getFormat() {
		// The format comes from the file name alone, not from the file's contents. A layer with no
		// file gives UNKNOWN.
		return file == null ? ImageFormat.UNKNOWN : ImageFormat.fromFileName(file.toString());
	}

	/** Left out when the layers are written. */
	public boolean isExcluded() {
		return excluded;
	}

	public File getOutputFile() {
		return outputFile;
	}

	public void setOutputFile(File outputFile) {
		this.outputFile = outputFile;
	}

	@Override
	public NodeType getType() {
		return NodeType.RAW_IMAGE;
	}

	@Override
	public String toString() {
		// mode must not be null here; file and outputFile may be.
		return mode.getName() + " " + file + (outputFile == null ? "" : " -> " + outputFile);
	}
}
