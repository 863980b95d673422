package unnamed;

/** What changed in a model: its structure, an item, a property, a transform or a selection. */
public enum ChangeKind {
	/**
	 * Passed to ChangeNotifier.fire as the kind of each change.
	 */
	STRUCTURE_MODIFIED,
	GROUP_MODIFIED_LIGHT,
	ITEM_ADDED,
	PROPERTY_MODIFIED,
	TRANSFORM_MODIFIED,
	MATRIX_MODIFIED,
	RECALCULATE_SHAPE,
	SELECTED_VERTEX_INDEX_MODIFIED,
	SPECIFIC_DATA_MODIFIED
}
