package unnamed;

import java.util.function.Predicate;

/**
 * Projects the points of a scene node onto a target: the node with the matrix that places it, the point
 * tree it walks (its geometry), and the settings and element filter of its own (none: the task's, all).
 */
public class Projector {

	private final SceneNode node;
	private final Matrix matrix;
	private final ProjectionTarget target;
	private final TextUtil geometry;
	private ProjectionSettings settings;
	private Predicate<Element2> filter;

	public Projector(SceneNode node, Matrix matrix, ProjectionTarget target, TextUtil geometry) {
		this.node = node;
		this.matrix = matrix;
		this.target = target;
		this.geometry = geometry;
	}

	public SceneNode getNode() {
		return node;
	}

	public Matrix getMatrix() {
		return matrix;
	}

	public ProjectionTarget getTarget() {
		return target;
	}

	/** The root of the point tree projected. */
	public TextUtil getGeometry() {
		return geometry;
	}

	public void setSettings(ProjectionSettings settings) {
		this.settings = settings;
	}

	/** The projector's own settings, else the given ones. */
	public ProjectionSettings resolveSettings(ProjectionSettings fallback) {
		return settings != null ? settings : fallback;
	}

	public void setFilter(Predicate<Element2> filter) {
		this.filter = filter;
	}

	/** The elements of the node to write; null for all. */
	public Predicate<Element2> createFilter(TextUtil node) {
		return filter;
	}

	/** Walks the point tree; the visitor returns false to leave out a node's children. */
	public ConversionStatus traverse(Predicate<TextUtil> visitor) {
		if (geometry == null)
			return ConversionStatus.PROJECTION;
		geometry.visit(visitor);
		return ConversionStatus.SUCCESS;
	}
}
