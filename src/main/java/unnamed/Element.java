package unnamed;

/** An element of the project that a link or a folder refers to: shown by its label. */
public interface Element {

	/**
	 * This is unnamed.Element. The E57 classes import org.w3c.dom.Element, which hides it there.
	 */
	String getLabel();
}
