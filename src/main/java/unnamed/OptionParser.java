package unnamed;

import org.jogamp.java3d.Transform3D;

import geometry.Matrix3;
import geometry.Vector32;

/**
 * The locator view of a viewer: the image item (locator) the view is placed at, how its images are
 * looked up, the title, and whether the view is moved by the image's offset. The map item is the
 * locator; the transform places the view at it.
 */
public class OptionParser {

	private ImageItem locator;
	private CompareMode lookupMode;
	private String title;
	private boolean switched;
	/**
	 * Fixed at construction; update() does not change it.
	 */
	private final boolean useImageOffset;

	public OptionParser(ImageItem locator, CompareMode lookupMode, String title, boolean useImageOffset) {
		this.locator = locator;
		this.lookupMode = lookupMode;
		this.title = title;
		this.useImageOffset = useImageOffset;
	}

	/** The option sets of the parsed options; none are kept. */
	public static Config4[] parseOptions() {
		// Null, not an empty array.
		return null;
	}

	public ImageItem getLocator() {
		return locator;
	}

	public ImageItem getMapItem() {
		// The same item as getLocator().
		return locator;
	}

	public CompareMode getLookupMode() {
		return lookupMode;
	}

	public String getTitle() {
		return title;
	}

	public boolean isSwitched() {
		return switched;
	}

	public void clear() {
		// Only the locator is dropped; title, mode and the switched flag stay. getTransform() then
		// gives the identity.
		locator = null;
	}

	/**
	 * switched is false until the first update.
	 */
	public void update(ImageItem locator, String title, boolean switched, CompareMode lookupMode) {
		this.locator = locator;
		this.title = title;
		this.switched = switched;
		this.lookupMode = lookupMode;
	}

	/** The view's placement at the locator: its rotation, and its position when the image offset is used. */
	public Transform3D getTransform() {
		Transform3D t = new Transform3D();
		// With no locator the transform is the identity.
		if (locator == null)
			return t;
		Matrix3 rotation = locator.getRotation();
		// A null rotation leaves the identity rotation.
		if (rotation != null)
			t.set(rotation);
		Vector32 p = locator.getPosition();
		// Without the offset flag, or without a position, the view gets the rotation only.
		if (useImageOffset && p != null)
			t.setTranslation(new geometry.Vector3(p.x, p.y, p.z));
		return t;
	}
}
