package unnamed;

/** The role of a document's buffer, as Page2 names it: the same roles as {@link Lookup2}, which implements it. */
public interface BufferKind {
	/**
	 * The same constants as Lookup2, so both names compare equal by identity.
	 */
	Lookup2 SOURCE = Lookup2.SOURCE;
	Lookup2 PRIMARY = Lookup2.PRIMARY;
	Lookup2 MINIMUM = Lookup2.MINIMUM;
	Lookup2 MAXIMUM = Lookup2.MAXIMUM;
}
