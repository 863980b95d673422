package unnamed;

/** A page of a project's map: the bounds of what it shows and how many items it holds. */
public interface ProjectPage {

	/**
	 * The extent the page shows.
	 */
	BoundingBox getPageBounds();

	/**
	 * The number of items on the page.
	 */
	int getItemCount();
}
