package unnamed;

/** The kind of a statement a ConnectionManager keeps for a connection (see StatementType). */
public interface StatementKind {
}
