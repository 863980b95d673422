package unnamed;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jogamp.vecmath.Vector3d;

import geometry.Point2;

/**
 * A place the data of the workspace lives (a session, a site of the workspace): its name, which also names
 * its folder, its coordinate frame (the matrix from its local coordinates to world coordinates; none, i.e.
 * the identity, unless it has one) and the folders watched for its files.
 */
public interface DataLocation {

    String getName();

    /** The name, as the location's folder is named after it. */
    default String name() {
        return getName();
    }

    /** The matrix from local to world coordinates. */
    default Matrix getFrame() {
        // The default frame is the identity, so local and world coordinates coincide.
        Matrix m = new Matrix();
        m.setIdentity();
        return m;
    }

    /** The matrix from local to world coordinates, or with {@code inverse} from world to local. */
    default Matrix getMatrix(boolean inverse) {
        Matrix m = new Matrix(getFrame());
        if (inverse) {
            m.invert();
        }
        return m;
    }

    default FilterChain getFilterChain() {
        // By default no folders are watched: the path list is empty, not null.
        return new FilterChain(null);
    }

    /** World coordinates to this location's (a point, or with {@code point} false a direction). */
    default Point2 worldToLocal(double x, double y, double z, boolean point) {
        return apply(getMatrix(true), x, y, z, point);
    }

    /** A world point to this location's coordinates (or with {@code point} false a direction). */
    default Point2 worldToLocal(Point2 p, boolean point) {
        return worldToLocal(p.x, p.y, p.z, point);
    }

    /** This location's coordinates to world coordinates (a point, or with {@code point} false a direction). */
    default Point2 localToWorld(double x, double y, double z, boolean point) {
        return apply(getMatrix(false), x, y, z, point);
    }

    private static Point2 apply(Matrix m, double x, double y, double z, boolean point) {
        Point2 p = new Point2(x, y, z);
        // Points go through the full matrix; a direction goes through the Vector3d form, which in
        // vecmath leaves out the translation, and is copied back into p.
        if (point) {
            m.transform(p);
        } else {
            Vector3d v = new Vector3d(x, y, z);
            m.transform(v);
            p.set(v);
        }
        return p;
    }

    /** The folders whose files belong to a location. */
    class FilterChain {

        private final List<Path> paths;

        public FilterChain(List<Path> paths) {
            // The caller's list is copied, so later changes to it do not show; null gives an empty
            // list, and getPaths' list cannot be changed.
            this.paths = paths == null ? Collections.emptyList() : Collections.unmodifiableList(new ArrayList<>(paths));
        }

        public List<Path> getPaths() {
            return paths;
        }
    }
}
