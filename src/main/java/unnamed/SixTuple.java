package unnamed;

/**
 * An immutable tuple holding six {@link EditMode} values.
 *
 * @param first  the first edit mode (index 0)
 * @param second the second edit mode (index 1)
 * @param third  the third edit mode (index 2)
 * @param fourth the fourth edit mode (index 3)
 * @param fifth  the fifth edit mode (index 4)
 * @param sixth  the sixth edit mode (index 5)
 */
record SixTuple(EditMode first, EditMode second, EditMode third, EditMode fourth, EditMode fifth, EditMode sixth) {
}
