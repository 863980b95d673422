package unnamed;

/**
 * One point of a point cloud or a drawn curve: its position and, where the source has them, its colour,
 * density, index, group, key, image and shape. A plain point has none of these (0, -1 or null).
 */
public interface Element2 {

    /**
     * Position of the point; every point has one, so these three have no default.
     */
    float getX();

    float getY();

    float getZ();

    /** Packed RGB colour; 0 for a point without colour. */
    default int getColor() {
        return 0;
    }

    /**
     * 0 for a point without density; the group below also defaults to 0.
     */
    default int getDensity() {
        return 0;
    }

    /** Index of the point in its source; -1 when it has none. */
    default int getIndex() {
        return -1;
    }

    default int getGroup() {
        return 0;
    }

    /** Key of the element the point belongs to; null for none. */
    default Object getKey() {
        return null;
    }

    /** Key of the image the point was seen in; null for none. */
    default String getImageKey() {
        return null;
    }

    /** The shape the point lies on; null for none. */
    default Object getShape() {
        return null;
    }
}
