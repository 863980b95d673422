package unnamed;

import java.nio.file.Path;
import java.util.Objects;

import org.jogamp.vecmath.Point3d;
import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;
import org.jogamp.vecmath.Vector3d;

import geometry.Matrix3;
import geometry.Normal;
import geometry.Point2;
import geometry.Point3;
import geometry.Vector3;
import geometry.Vector32;

/**
 * An open project session: its name and folder, the item filter and parser of its data, and the
 * transform between the model coordinates and the geo-referenced (display) coordinates.
 */
public class Session2 implements DataLocation {
	protected String name;
	protected String description = "";
	protected String details = "";
	protected String version = "";
	protected Path directory;
	protected Filter filter;
	protected Parser parser;
	protected Helper state;
	protected Model current;
	protected IntelRect region;
	protected boolean loaded;
	protected boolean archived;
	/**
	 * Defaults to group 0.
	 */
	protected int groupIndex;
	/** Model to geo coordinates; null when the session is not geo-referenced. */
	protected Matrix3 geoTransform;
	/** Uncertainty of the geo reference, if known. */
	protected Matrix referenceError;

	public Session2() {
	}

	public Session2(String name, Path directory) {
		this.name = name;
		this.directory = directory;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDetails() {
		return details;
	}

	public String getVersion() {
		return version;
	}

	public Path getDirectory() {
		return directory;
	}

	public void setDirectory(Path directory) {
		this.directory = directory;
	}

	public Path getPath() {
		return directory;
	}

	public String getRootPath() {
		// With no folder the result is an empty text, never null.
		return directory == null ? "" : directory.toString();
	}

	/** The key of the session's settings: its name, with the profile of the user when asked. */
	public String getKey(boolean withProfile) {
		// Example: name A and profile B give the normalized A, then "_", then the normalized B. An
		// empty profile leaves just the name.
		String key = AppContext.normalizeName(name);
		if (withProfile) {
			String profile = AppContext.getActive().getProfileName();
			if (!StringUtil.isEmpty(profile))
				key = key + "_" + AppContext.normalizeName(profile);
		}
		return key;
	}

	public Filter getFilter() {
		return filter;
	}

	public void setFilter(Filter filter) {
		this.filter = filter;
	}

	public Parser getParser() {
		return parser;
	}

	public Helper getState() {
		return state;
	}

	public void setState(Helper state) {
		this.state = state;
	}

	/** The lettered region of the session shown now, or null. */
	public IntelRect getRegion() {
		return region;
	}

	/** The current item of the session (the active view's item), or null. */
	public Model getCurrent() {
		return current;
	}

	public void setCurrent(Model current) {
		this.current = current;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}

	public boolean isArchived() {
		return archived;
	}

	public Group getGroup() {
		// Each call returns a new Group with no equals, so compare groups by getIndex.
		return new Group(groupIndex);
	}

	public boolean isGeoReferenced() {
		return geoTransform != null;
	}

	/** Model to geo coordinates; the identity when the session is not geo-referenced. */
	public Matrix3 getGeoTransform(boolean copy) {
		// Always a new matrix, so callers may change it without touching the session. It is the
		// identity when there is no geo reference.
		Matrix3 m = new Matrix3();
		if (geoTransform != null)
			m.set(geoTransform);
		else
			m.setIdentity();
		return m;
	}

	public Matrix3 getInverseGeoTransform(boolean copy) {
		Matrix3 m = getGeoTransform(true);
		// The inverse is taken on the copy. Without a geo reference it stays the identity.
		m.invert();
		return m;
	}

	/** The uncertainty of the geo reference, or null. */
	public Matrix getReferenceError(boolean copy) {
		return referenceError;
	}

	/** The session's folder for reports, absolute when asked. */
	public String getDirectoryString(boolean absolute) {
		if (directory == null)
			return "";
		// An absolute folder is resolved against the working directory.
		return (absolute ? directory.toAbsolutePath() : directory).toString();
	}

	/** Model coordinates to display (geo) coordinates of the session; unchanged without a session. */
	public static Point3 toDisplayPosition(Point3 position, Session2 session, PositionType type) {
		// Works on a copy, so the caller's point is left unchanged.
		Point3 p = new Point3(position);
		if (session != null)
			session.getGeoTransform(false).transform(p);
		return p;
	}

	/** Display (geo) coordinates to model coordinates of the session; unchanged without a session. */
	public static Point3 toModelPosition(Point3 position, PositionType type, Session2 session) {
		Point3 p = new Point3(position);
		// This undoes toDisplayPosition for the same session, up to rounding.
		if (session != null)
			session.getInverseGeoTransform(false).transform(p);
		return p;
	}

	/** A point of the session (model coordinates) in world (geo) coordinates. */
	public Vector32 toWorld(Tuple3f point, boolean geo) {
		Point3d p = new Point3d(point);
		if (geo)
			getGeoTransform(false).transform(p);
		return new Vector32(p);
	}

	public Vector32 toWorld(Tuple3d point, boolean geo) {
		Point3d p = new Point3d(point);
		if (geo)
			getGeoTransform(false).transform(p);
		return new Vector32(p);
	}

	/** A direction of the session in world (geo) coordinates. */
	public Vector3 toWorld(Normal direction, boolean geo) {
		Vector3d v = new Vector3d(direction);
		if (geo)
			getGeoTransform(false).transform(v);
		return new Vector3(v);
	}

	/** A model point of the session in world (geo) coordinates. */
	public Vector32 toWorldPoint(double x, double y, double z, boolean geo) {
		Point3d p = new Point3d(x, y, z);
		if (geo)
			getGeoTransform(false).transform(p);
		return new Vector32(p);
	}

	/** The transform of a frame into the session: the matrix, then the session's geo transform (inverse when asked). */
	public static Matrix getTransform(Matrix frame, Session2 session, boolean inverse) {
		// With no frame, the start is the identity.
		Matrix m = new Matrix();
		m.setIdentity();
		if (frame != null)
			m.set(frame);
		// The frame is applied first, then the session's transform or its inverse.
		if (session != null)
			m.mul(inverse ? session.getInverseGeoTransform(false) : session.getGeoTransform(false), m);
		return m;
	}

	/** A world (geo) point in the session's model coordinates. */
	public Vector32 toLocalPoint(double x, double y, double z, boolean geo) {
		Point3d p = new Point3d(x, y, z);
		// This undoes toWorldPoint with geo set, up to rounding.
		if (geo)
			getInverseGeoTransform(false).transform(p);
		return new Vector32(p);
	}

	/** A vector of the session in world (geo) coordinates: directions only, no offset. */
	/** A point of the session in world coordinates (with the geo transform when asked). */
	public Vector32 convert(org.jogamp.vecmath.Tuple3f point, boolean geo) {
		return toWorld(point, geo);
	}

	public Vector3 convert(Vector3 vector, boolean geo) {
		Vector3d v = new Vector3d(vector);
		if (geo)
			getGeoTransform(false).transform(v);
		return new Vector3(v);
	}

	/** A vector in the frame of the matrix, then of the project. */
	public static Vector3 convert(Vector3 vector, Matrix matrix, Session2 project) {
		Vector3d v = new Vector3d(vector);
		if (matrix != null)
			matrix.transform(v);
		// The matrix is applied first, then the project's geo transform. A null project leaves the
		// vector in the matrix's frame.
		return project == null ? new Vector3(v) : project.convert(new Vector3(v), true);
	}

	public static Vector32 toWorld(Tuple3f point, Session2 session) {
		// Without a session the point is copied unchanged.
		return session == null ? new Vector32(point) : session.toWorld(point, true);
	}

	public static Vector32 toWorld(Tuple3d point, Session2 session) {
		Point3d p = new Point3d(point);
		if (session != null)
			session.getGeoTransform(false).transform(p);
		return new Vector32(p);
	}

	public static Vector3 toLocal(Tuple3d point, Session2 session) {
		Point3d p = new Point3d(point);
		if (session != null)
			session.getInverseGeoTransform(false).transform(p);
		return new Vector3(p);
	}

	/** Where a model point of the project is shown: its world (geo) position. */
	public static Point2 locate(Point2 point, Session2 project) {
		// Without a project the position is returned as a new point, untransformed.
		Point3d p = new Point3d(point);
		if (project != null)
			project.getGeoTransform(false).transform(p);
		return new Point2(p);
	}

	@Override
	public String toString() {
		// A null name shows as empty text.
		return Objects.toString(name, "");
	}

	/** The group a session belongs to. */
	public static class Group {
		private final int index;

		public Group(int index) {
			this.index = index;
		}

		public int getIndex() {
			return index;
		}
	}
}
