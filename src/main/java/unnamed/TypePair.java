package unnamed;

/**
 * An immutable pair of {@link EditMode} values.
 *
 * @param first  the first edit mode
 * @param second the second edit mode
 */
record TypePair(EditMode first, EditMode second) {
}
