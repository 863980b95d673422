package unnamed;

import geometry.Matrix4;
import geometry.Vector32;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * The map side of the scene objects: the two map images (one per side) linked to an object, kept in its
 * attributes under {@link #SIDE_KEYS}; finding and matching the images near objects; and the menu
 * entries that open the linked images.
 */
public final class MenuBuilder {

	/** The attribute keys of the first and second side's linked image. */
	public static final String[] SIDE_KEYS = { "mapItem0", "mapItem1" };

	/** Whether the map search writes the candidates it looked at to a file. */
	public static boolean writeDebugFiles = false;

	private MenuBuilder() {
	}

	/** Adds an entry per map image linked to the object that activates the image. */
	public static void addItems(SceneObject item, boolean preview, List<UiElement> list) {
		if (item == null)
			return;
		ImageItem[] linked = item.getExistingMapItems();
		if (linked == null)
			return;
		for (ImageItem image : linked) {
			if (image == null)
				continue;
			// Highlighted when preview is set. Choosing the entry activates the linked image.
			MenuAction action = new MenuAction(new ResourceRef(image.getName()), preview, null,
					() -> ActiveManager.getInstance().activate(image));
			action.setOwner(item);
			list.add(action);
		}
	}

	/** Adds an entry per map image a model links under the side keys (found in its project's parser). */
	public static void addItems(Model item, boolean preview, List<UiElement> list) {
		// No entries are added when the model, its project or the parser is missing.
		Parser parser = item == null || item.getProject() == null ? null : item.getProject().getParser();
		if (parser == null)
			return;
		for (String key : SIDE_KEYS) {
			String name = item.getAttribute(key);
			// Empty names are skipped without a lookup, and a null lookup result adds no entry.
			ImageItem image = StringUtil.isEmpty(name) ? null : parser.findItem(name);
			if (image != null)
				list.add(new MenuAction(new ResourceRef(image.getName()), preview, null,
						() -> ActiveManager.getInstance().activate(image)));
		}
	}

	/** Adds one entry that runs the action on the selected group (highlighted when the menu's view is the own one). */
	public static boolean addGroupEntry(boolean highlighted, List<UiElement> entries, Runnable action) {
		// Always adds an entry and returns true, matching the boolean result of addElementEntry.
		entries.add(new MenuAction(Messages.NONE, highlighted, null, action));
		return true;
	}

	/** Adds an entry for one object that selects it. */
	public static boolean addElementEntry(SceneObject element, boolean highlighted, List<UiElement> entries) {
		if (element == null)
			return false;
		entries.add(new ContextItem(element, new ResourceRef(element.getLabel()), null, highlighted));
		return true;
	}

	/** For each position, the nearest image on each side; ties within the tolerance keep the first. */
	public static List<ImageItem[]> matchItems(List<ImageItem> items, List<Vector32> positions, double tolerance, Task task, float progressPerItem) {
		List<ImageItem[]> result = new ArrayList<>();
		for (Vector32 position : positions) {
			// Index 0 holds the first side and index 1 the secondary side. A side with no image
			// stays null.
			ImageItem[] best = new ImageItem[2];
			double[] distances = { Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY };
			for (ImageItem item : items) {
				// Cancelling drops all results: null is returned rather than the matches found so
				// far.
				if (task != null && task.isCancelled())
					return null;
				Vector32 p = item.getPosition();
				// A null position ends up with an empty pair. Images without a position are
				// skipped.
				if (p == null || position == null)
					continue;
				int side = item.isSecondary() ? 1 : 0;
				double d = p.distance(position);
				// A later image wins only if it is nearer by more than the tolerance. With
				// tolerance 0.5 and a first distance of 10, an image at 9.6 keeps the first while
				// one at 9.4 replaces it. The first finite distance always replaces infinity.
				if (d < distances[side] - tolerance) {
					distances[side] = d;
					best[side] = item;
				}
			}
			// Progress advances once per position, not once per image.
			if (task != null)
				task.addProgress(progressPerItem);
			result.add(best);
		}
		return result;
	}

	/**
	 * The image on each side nearest to the bounds (nearest to its centre among those at the same
	 * distance); the candidates are written to a file in debugDir when one is given.
	 */
	public static ImageItem[] findItems(List<ImageItem> candidates, BoundingBox bounds, Matrix4 rotation, Project project, Path debugDir, String label, Context2 progress) {
		// Null means there is nothing to search. A null side in the returned pair means no
		// candidate on that side.
		if (candidates == null || candidates.isEmpty() || !BoundingBox.isValid(bounds))
			return null;
		ImageItem[] best = new ImageItem[2];
		double[] distances = { Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY };
		Vector32 center = bounds.getCenter();
		StringBuilder log = new StringBuilder();
		for (ImageItem item : candidates) {
			Vector32 p = item.getPosition();
			if (p == null)
				continue;
			// The centre term only breaks ties. Two images at 1.0 from the box and at 2 and 5 from
			// its centre score 1.002 and 1.005, so the first wins.
			double d = bounds.distanceTo(p.x, p.y, p.z) + 1e-3 * p.distance(center);
			int side = item.isSecondary() ? 1 : 0;
			// Every candidate with a position is logged, even when debugDir is null.
			log.append(item.getName()).append('\t').append(side).append('\t').append(d).append('\n');
			if (d < distances[side]) {
				distances[side] = d;
				best[side] = item;
			}
		}
		if (debugDir != null) {
			try {
				Files.createDirectories(debugDir);
				// Named by the label, so a later call with the same label overwrites the file.
				Files.write(debugDir.resolve(label + ".txt"), log.toString().getBytes(StandardCharsets.UTF_8));
			} catch (IOException e) {
				// A failed debug write is only logged, and the search result is still returned.
				Log.logger.error(e.getMessage());
			}
		}
		if (progress != null)
			progress.logInfo(label);
		return best;
	}
}
