package unnamed;

/** The source of a link: the element it comes from. */
public class SourceRef {

	/**
	 * Set once by the constructor; a ref never points to another element.
	 */
	private final Element element;

	public SourceRef(Element element) {
		this.element = element;
	}

	public Element getElement() {
		return element;
	}
}
