package unnamed;

/** A shape element of an axis that shows a text (its label mode's text). */
public interface Composite2 {

	/**
	 * Receives the text that the axis's label mode produces for this element.
	 */
	void setText(String text);
}
