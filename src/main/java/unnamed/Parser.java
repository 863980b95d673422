package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/** The content of a project as its viewers read it: the scene objects and the pages added to it, with
 *  lookups of their map images, and what the content supports. */
public class Parser {

	/** What a project's content supports. */
	public static class Capabilities {
		private final boolean siteAreas;

		public Capabilities(boolean siteAreas) {
			this.siteAreas = siteAreas;
		}

		public boolean supportsSiteAreas() {
			return siteAreas;
		}
	}

	/** The elements of the content. */
	public static class Items {
		/**
		 * Kept in the order added, without nulls or duplicates (equals decides); add enforces both
		 * under the lock.
		 */
		private final List<Object> elements = new ArrayList<>();

		synchronized void add(Object element) {
			if (element != null && !elements.contains(element))
				elements.add(element);
		}

		/**
		 * Visitors walk a copy outside the lock, so they may add elements without a
		 * ConcurrentModificationException; elements they add are not seen by that walk.
		 */
		private synchronized List<Object> snapshot() {
			return new ArrayList<>(elements);
		}

		/** Hands each scene object to the visitor until it returns false. */
		public void forEachItem(Predicate<SceneObject> visitor) {
			for (Object e : snapshot())
				if (e instanceof SceneObject && !visitor.test((SceneObject) e))
					return;
		}

		/** Hands each page to the visitor until it returns false. */
		public void forEachPage(Predicate<ProjectPage> visitor) {
			for (Object e : snapshot())
				if (e instanceof ProjectPage && !visitor.test((ProjectPage) e))
					return;
		}
	}

	private final Project project;
	private final Capabilities capabilities;
	private final Items items = new Items();

	public Parser(Project project, Capabilities capabilities) {
		this.project = project;
		this.capabilities = capabilities;
	}

	public Project getProject() {
		return project;
	}

	public Capabilities getCapabilities() {
		return capabilities;
	}

	public Items getItems() {
		return items;
	}

	/** Adds a scene object or a page to the content. */
	public void add(EventSource2 element) {
		// A null element is ignored, and one already present is not added twice.
		items.add(element);
	}

	/** The first map image of the content's objects that the test accepts, or null. */
	private ImageItem find(Predicate<ImageItem> test) {
		// A one-slot array so the lambda can hand out what it found.
		ImageItem[] found = new ImageItem[1];
		items.forEachItem(o -> {
			ImageItem image = o.getMapItem();
			if (image != null && test.test(image))
				found[0] = image;
			// Returning false stops the walk at the first match, so the earliest added object
			// wins.
			return found[0] == null;
		});
		return found[0];
	}

	/** The map image with that name, or null. */
	public ImageItem findItem(String name) {
		return name == null ? null : find(image -> name.equals(image.getName()));
	}

	public ImageItem findByName(String name) {
		return findItem(name);
	}

	public ImageItem findByKey(Object key) {
		return key == null ? null : find(image -> key.equals(image.getKey()));
	}

	/** The map image whose file is named so (the name with the suffix), or null. */
	public ImageItem findImage(String fileName, String suffix) {
		if (fileName == null)
			return null;
		// A null suffix adds nothing: "a" with ".png" looks for "a.png".
		String wanted = fileName + (suffix == null ? "" : suffix);
		return find(image -> wanted.equals(image.getFileName()));
	}
}
