package unnamed;

/** Where the vertex processor computes the point values: on the loaded scene nodes (JAVA3D), on the point tree (OCTREE) or on the tree's files (OCTREEFILE). */
public enum ProcessingMode {
	JAVA3D,
	OCTREE,
	OCTREEFILE
}
