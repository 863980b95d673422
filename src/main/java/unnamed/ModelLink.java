package unnamed;

/**
 * Pairs an {@link Element2} with a {@link Defaults} and a weight.
 *
 * @param source the element
 * @param target the defaults
 * @param weight the weight of the pairing
 */
record ModelLink(Element2 source, Defaults target, double weight) {
}
