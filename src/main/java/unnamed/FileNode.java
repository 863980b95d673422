package unnamed;

import java.nio.file.Path;

/** The root item of a compilation's tree: the compilation file. */
public class FileNode implements NodeItem {

	private final Path file;
	private HierarchyNode node;

	public FileNode(Path file) {
		this.file = file;
	}

	public Path getFile() {
		return file;
	}

	void setNode(HierarchyNode node) {
		this.node = node;
	}

	/** Whether the layers of the compilation are in more than one image format. */
	public boolean hasMixedFormats() {
		// One-element arrays let the lambda passed to visit update the first format and the
		// result, because locals it captures must be effectively final.
		ImageFormat[] first = { null };
		boolean[] mixed = { false };
		if (node != null)
			node.visit(n -> {
				if (n.getItem() instanceof RawImageNode) {
					ImageFormat f = ((RawImageNode) n.getItem()).getFormat();
					if (first[0] == null)
						first[0] = f;
					else if (first[0] != f)
						mixed[0] = true;
				}
			});
		// This is false without a tree, and also when at most one raw image is found.
		return mixed[0];
	}

	@Override
	public NodeType getType() {
		return NodeType.FILE;
	}

	@Override
	public String toString() {
		return String.valueOf(file);
	}
}
