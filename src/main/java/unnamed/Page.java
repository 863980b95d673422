package unnamed;

import java.io.File;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * A page: an image page of a gallery (path, name, label, size, marker and placed image), a page
 * of a model with its point processor, and the parse state of a template file read into a page
 * (the file, the node tree built so far, the open frames and the errors met).
 */
public class Page {

	/** Gallery page fields. */
	public boolean marked;
	public String path;
	public geometry.Coordinate3 size;
	public String name;
	public String label;
	public ImageHolder holder;

	private BaseProcessor processor;

	private final File file;
	private final BranchNode root;
	private BranchNode result;
	private final Deque<Frame2> frames = new ArrayDeque<>();
	private final List<Exception> errors = new ArrayList<>();

	public Page() {
		this(null);
	}

	/** Parse state for the given template file (null when the text comes from elsewhere). */
	public Page(File file) {
		this.file = file;
		this.root = new BranchNode();
	}

	public BaseProcessor getProcessor() {
		return processor;
	}

	public File getFile() {
		return file;
	}

	/** The node the parsed elements are added to. */
	public BranchNode getLogger() {
		return root;
	}

	/** The node accepted as the result of the parse. */
	public BranchNode getFrame() {
		return result;
	}

	/** Takes node as the result; false for none. */
	public boolean accept(BranchNode node) {
		if (node == null)
			return false;
		result = node;
		return true;
	}

	public boolean isDone() {
		return result != null;
	}

	/** A parse that ended with a result and no error. */
	public boolean isValid() {
		return result != null && errors.isEmpty();
	}

	public Deque<Frame2> getFrames() {
		return frames;
	}

	public void recordError(Exception e) {
		errors.add(e);
	}

	public boolean hasErrors() {
		return !errors.isEmpty();
	}

	public Exception lastError() {
		return errors.isEmpty() ? null : errors.get(errors.size() - 1);
	}

	/** Forgets the frames and the errors, for a new parse; the result starts as the root node. */
	public void reset() {
		result = root;
		frames.clear();
		errors.clear();
	}

	@Override
	public String toString() {
		return label != null ? label : name != null ? name : file != null ? file.getName() : super.toString();
	}
}
