package unnamed;

/**
 * A position format defined by the user: its name, its placement (the matrix from its coordinates to the
 * project's; none: the same) in a length unit, where it comes from, and its description.
 */
public class UserPositionType extends PositionType {

	/**
	 * A null matrix means the coordinates are already the project's own.
	 */
	private final Matrix matrix;
	private final LengthUnit unit;
	private final SourceKind kind;
	private final String description;

	public UserPositionType(Matrix matrix, LengthUnit unit, SourceKind kind, String name, String description) {
		super(name);
		// The matrix is kept by reference, so later changes to the caller's matrix show here.
		this.matrix = matrix;
		this.unit = unit;
		this.kind = kind;
		this.description = description;
	}

	public Matrix getMatrix() {
		return matrix;
	}

	public LengthUnit getUnit() {
		return unit;
	}

	public SourceKind getKind() {
		return kind;
	}

	public String getDescription() {
		return description;
	}
}
