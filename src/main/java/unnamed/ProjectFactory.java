package unnamed;

import geometry.Point3;

/** Finds the project (page) of the application a position belongs to. */
public final class ProjectFactory {

	private ProjectFactory() {
	}

	/** The first open page whose images' bounds hold the position; null when none does. */
	public static PageDockable findAt(Point3 position) {
		AppContext3 app = AppContext3.getInstance();
		if (app == null || position == null)
			return null;
		for (PageDockable page : app.getAll(PageDockable.class)) {
			BoundingBox box = page.getPageBounds();
			// Distance zero means the position lies in or on the box. Where boxes overlap, the
			// first page in getAll's order wins.
			if (BoundingBox.isValid(box) && box.distanceTo(position.x, position.y, position.z) == 0)
				return page;
		}
		return null;
	}
}
