package unnamed;

/** A document a point-of-interest image is imported for: it is shown (or opened) once the image is in. */
public interface SourceDocument {

	String getName();

	/** Shows the document. */
	void show(boolean select, boolean focus);
}
