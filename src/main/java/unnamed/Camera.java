package unnamed;

import geometry.Matrix3;
import geometry.Matrix4;
import geometry.Normal;
import geometry.Point2;
import geometry.Point3;
import geometry.Vector3;
import geometry.Vector32;
import geometry.Vertex;

import java.util.ArrayList;
import java.util.List;

import org.jogamp.vecmath.Matrix4d;
import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;
import org.jogamp.vecmath.Vector3d;

/**
 * A frame in space: an origin and three orthonormal axes X (U), Y (V) and Z (W, the normal).
 * As a camera it stands at the origin and looks along Z with Y up.
 */
public class Camera {

	/**
	 * Starts as the world frame: the origin at zero and the unit axes.
	 */
	private final Vector32 origin = new Vector32();
	private final Normal xAxis = new Normal(1, 0, 0);
	private final Normal yAxis = new Normal(0, 1, 0);
	private final Normal zAxis = new Normal(0, 0, 1);

	public Camera() {
	}

	public Camera(Camera other) {
		if (other != null)
			copyFrom(other);
	}

	/** Frame of a transform: its translation is the origin, its rotation columns the axes. */
	public Camera(Matrix4d m) {
		if (m == null)
			return;
		// Column 3 is the translation and columns 0..2 are the axes, as toMatrix writes them.
		origin.set(m.m03, m.m13, m.m23);
		xAxis.set(m.m00, m.m10, m.m20);
		yAxis.set(m.m01, m.m11, m.m21);
		zAxis.set(m.m02, m.m12, m.m22);
		normalize();
	}

	public void copyFrom(Camera other) {
		origin.set(other.origin);
		xAxis.set(other.xAxis);
		yAxis.set(other.yAxis);
		zAxis.set(other.zAxis);
	}

	/** Makes the axes orthonormal again, keeping the direction of Z and the plane of Z and X. */
	public void normalize() {
		// The order matters: Z keeps its direction, Y = Z x X is made perpendicular to both, then
		// X = Y x Z. X must not be parallel to Z.
		zAxis.normalize();
		yAxis.cross(zAxis, xAxis);
		yAxis.normalize();
		xAxis.cross(yAxis, zAxis);
		xAxis.normalize();
	}

	public Vertex getOrigin() {
		return new Vertex(origin);
	}

	public Vector32 getPosition() {
		return new Vector32(origin);
	}

	public Vector32 getOriginPoint() {
		return new Vector32(origin);
	}

	/** The signed distance of the point from the frame's plane (positive on the normal's side). */
	public double signedDistance(double x, double y, double z) {
		return measure(x - origin.x, y - origin.y, z - origin.z);
	}

	/** The part of a direction along the frame's normal. */
	public double measure(double x, double y, double z) {
		return x * zAxis.x + y * zAxis.y + z * zAxis.z;
	}

	/** Whether the other frame faces the same way (the cosine of the normals at least cosTolerance) and lies in the same plane (within the distance). */
	public boolean isAligned(Camera other, double cosTolerance, double distance) {
		if (other == null)
			return false;
		// cosTolerance is a cosine: 1 demands equal normals and 0 accepts up to 90 degrees.
		if (zAxis.dot(other.zAxis) < cosTolerance)
			return false;
		// Only the offset along this frame's normal counts; a shift within the plane is allowed.
		return Math.abs(measure(other.origin.x - origin.x, other.origin.y - origin.y, other.origin.z - origin.z)) <= distance;
	}

	/** The point the frame is anchored at: its origin. */
	public Vertex getAnchor() {
		return new Vertex(origin);
	}

	/** The frame as a text (its matrix, as {@link Angles#format} writes it). */
	public String getDescription() {
		return Angles.format(getMatrix());
	}

	/** Takes the frame from a text written by {@link #getDescription()}; a text that is no frame leaves it as it is. */
	public void setDescription(String text) {
		if (text == null || text.trim().isEmpty())
			return;
		String[] fields = text.trim().split("\\s+");
		// Anything other than exactly 16 whitespace-separated numbers leaves the frame unchanged.
		if (fields.length != 16)
			return;
		Matrix4d m = new Matrix4d();
		try {
			// Row-major: fields 0..3 form row 0. Example: field 7 is row 1, column 3, which is the
			// origin's y.
			for (int i = 0; i < 16; i++)
				m.setElement(i / 4, i % 4, Double.parseDouble(fields[i]));
		} catch (NumberFormatException e) {
			return;
		}
		// Goes through the matrix constructor, so the axes are normalized again.
		copyFrom(new Camera(m));
	}

	public Matrix4 toTransform() {
		return getMatrix();
	}

	/** A copy of the frame moved by the step from one point to another. */
	public Camera relocate(Tuple3d from, Tuple3d to) {
		Camera c = new Camera(this);
		// Example: from (0,0,0) to (1,2,0) moves an origin at (5,5,5) to (6,7,5); the axes stay.
		if (from != null && to != null)
			c.origin.set(origin.x + to.x - from.x, origin.y + to.y - from.y, origin.z + to.z - from.z);
		return c;
	}

	/** How far the origin lies along the frame's own axis (0 x, 1 y, 2 z) from the world origin; 0 for another index. */
	public double distanceAlong(int axis) {
		Normal a = axis == 0 ? xAxis : axis == 1 ? yAxis : axis == 2 ? zAxis : null;
		return a == null ? 0 : origin.x * a.x + origin.y * a.y + origin.z * a.z;
	}

	/** The point at the offset in the frame's axes. */
	public Vector32 computeOffset(double u, double v, double w) {
		return pointAt(u, v, w);
	}

	public Vector32 getReferencePoint() {
		return new Vector32(origin);
	}

	/** The point one unit ahead along the view direction. */
	public Vector32 getTarget() {
		return pointAt(0, 0, 1);
	}

	public void setOrigin(Tuple3d p) {
		origin.set(p);
	}

	public void setOrigin(Tuple3f p) {
		origin.set(p.x, p.y, p.z);
	}

	public void setPosition(Tuple3d p) {
		origin.set(p);
	}

	public Normal getXAxis() {
		return new Normal(xAxis);
	}

	public Normal getYAxis() {
		return new Normal(yAxis);
	}

	public Normal getZAxis() {
		return new Normal(zAxis);
	}

	public Normal getAxisX() {
		return getXAxis();
	}

	public Normal getAxisY() {
		return getYAxis();
	}

	public Normal getAxisZ() {
		return getZAxis();
	}

	public Normal getAxisU() {
		return getXAxis();
	}

	public Normal getAxisV() {
		return getYAxis();
	}

	public Normal getAxisW() {
		return getZAxis();
	}

	public Normal getNormal() {
		return getZAxis();
	}

	public Vector3 getNormalVector() {
		return new Vector3(zAxis);
	}

	/**
	 * Sets X along u and Z normal to the plane of u and v (Y then lies in that plane, towards v).
	 * flipU and flipNormal reverse X and Z.
	 */
	public void setAxes(Tuple3d u, Tuple3d v, boolean flipU, boolean flipNormal) {
		Vector3d x = new Vector3d(u);
		Vector3d z = new Vector3d();
		// Z = u x v is taken before any flip, so flipU reverses X without reversing Z.
		z.cross(x, new Vector3d(v));
		if (flipU)
			x.negate();
		if (flipNormal)
			z.negate();
		setFromXZ(x, z);
	}

	/** Looks along dir, keeping up as near to Y as it goes. */
	public void setDirection(Tuple3d dir, Tuple3d up, boolean flipDir, boolean flipUp) {
		Vector3d z = new Vector3d(dir);
		Vector3d y = new Vector3d(up);
		if (flipDir)
			z.negate();
		if (flipUp)
			y.negate();
		Vector3d x = new Vector3d();
		x.cross(y, z);
		// When up is parallel to dir, X is zero and any perpendicular to Z is used instead.
		if (x.lengthSquared() == 0)
			x = perpendicular(z);
		setFromXZ(x, z);
	}

	/** Turns X along dir, with Z as near to the current normal as it goes. */
	public void setDirection(Tuple3d dir, boolean flip) {
		Vector3d x = new Vector3d(dir);
		if (flip)
			x.negate();
		Vector3d y = new Vector3d();
		// Y = Z x X; when dir lies along the current normal, any perpendicular is used instead.
		y.cross(zAxis, x);
		if (y.lengthSquared() == 0)
			y = perpendicular(x);
		Vector3d z = new Vector3d();
		z.cross(x, y);
		setFromXZ(x, z);
	}

	/** Takes the rotation of m as the axes; with keepOrigin false also its translation. */
	public void setOrientation(Matrix4d m, boolean keepOrigin) {
		// Goes through a full frame, so the new axes come out normalized.
		Camera c = new Camera(m);
		xAxis.set(c.xAxis);
		yAxis.set(c.yAxis);
		zAxis.set(c.zAxis);
		if (!keepOrigin)
			origin.set(c.origin);
	}

	/** Looks at target from the origin, with up as near to Y as it goes. */
	public void lookAt(Tuple3d target, Tuple3d up, boolean flipDir, boolean flipUp) {
		Vector3d dir = new Vector3d(target);
		// A target at the origin gives a zero dir, and the axes then stay as they were.
		dir.sub(origin);
		setDirection(dir, up, flipDir, flipUp);
	}

	/**
	 * Turns towards center (world coordinates; the session is not needed for them). A distance of
	 * zero or more moves the origin to that distance from center; a negative one keeps the current
	 * distance.
	 */
	public void lookAt(Point2 center, Object session, double distance) {
		Vector3d dir = new Vector3d(center);
		dir.sub(origin);
		double current = dir.length();
		// With the centre at the origin there is no direction, so nothing changes.
		if (current == 0)
			return;
		// The current Y is the up hint, so the roll changes as little as it can.
		setDirection(dir, yAxis, false, false);
		double d = distance < 0 ? current : distance;
		origin.set(center);
		// origin = center - d * Z, so Z points from the new origin to center. Example: center
		// (0,0,0), d 5, Z (0,0,1) gives origin (0,0,-5).
		origin.scaleAdd(-d, zAxis, origin);
	}

	/** World point of local coordinates (u, v, w). */
	public Vector32 pointAt(double u, double v, double w) {
		return new Vector32(origin.x + u * xAxis.x + v * yAxis.x + w * zAxis.x,
				origin.y + u * xAxis.y + v * yAxis.y + w * zAxis.y,
				origin.z + u * xAxis.z + v * yAxis.z + w * zAxis.z);
	}

	public Vector32 toWorld(double u, double v, double w) {
		return pointAt(u, v, w);
	}

	public Vector3 toWorldVector(double u, double v, double w) {
		return new Vector3(u * xAxis.x + v * yAxis.x + w * zAxis.x,
				u * xAxis.y + v * yAxis.y + w * zAxis.y,
				u * xAxis.z + v * yAxis.z + w * zAxis.z);
	}

	/** Local coordinates of a world point. */
	/** A vertex in the frame's own coordinates. */
	public Vertex toLocal(Tuple3f p) {
		return new Vertex(toLocal(new Vector32(p)));
	}

	public Vector32 toLocal(Tuple3d p) {
		Vector3 d = transform(p.x - origin.x, p.y - origin.y, p.z - origin.z);
		return new Vector32(d.x, d.y, d.z);
	}

	/** Local components of a world vector. */
	public Vector3 transform(double x, double y, double z) {
		// Dot products with each axis: the inverse of toWorldVector, since the axes are
		// orthonormal.
		return new Vector3(x * xAxis.x + y * xAxis.y + z * xAxis.z,
				x * yAxis.x + y * yAxis.y + z * yAxis.z,
				x * zAxis.x + y * zAxis.y + z * zAxis.z);
	}

	public double projectX(double x, double y, double z) {
		return toLocal(new Vector32(x, y, z)).x;
	}

	public double projectY(double x, double y, double z) {
		return toLocal(new Vector32(x, y, z)).y;
	}

	/** World point at (x, y) on the plane depth ahead of the camera. */
	public Point3 projectPoint(double x, double y, double depth) {
		return new Point3(pointAt(x, y, depth));
	}

	/** The four corners of the width x height rectangle centred on local (u, v, w), counter-clockwise. */
	public List<Vertex> cornersOf(double u, double v, double w, double width, double height) {
		// Example: width 4 and height 2 at (0,0,0) give (-2,-1), (2,-1), (2,1), (-2,1).
		double hw = width / 2, hh = height / 2;
		List<Vertex> corners = new ArrayList<>(4);
		corners.add(new Vertex(pointAt(u - hw, v - hh, w)));
		corners.add(new Vertex(pointAt(u + hw, v - hh, w)));
		corners.add(new Vertex(pointAt(u + hw, v + hh, w)));
		corners.add(new Vertex(pointAt(u - hw, v + hh, w)));
		return corners;
	}

	public List<Vertex> sampleRect(double u, double v, double w, double width, double height) {
		return cornersOf(u, v, w, width, height);
	}

	/**
	 * Where a ray (in this frame's parent coordinates) meets the width x height rectangle
	 * centred on the origin; null when it misses, runs parallel, or (with frontOnly) hits the back.
	 */
	public SurfaceHit intersect(Vector32 rayOrigin, Vector3 rayDir, boolean frontOnly, double width, double height) {
		double denom = rayDir.dot(zAxis);
		// A ray that runs parallel to the plane never meets it; with frontOnly, a ray going along
		// the normal would hit the back and is dropped.
		if (denom == 0 || (frontOnly && denom > 0))
			return null;
		Vector3d toPlane = new Vector3d(origin);
		toPlane.sub(rayOrigin);
		// t is the ray parameter in rayDir's units; a negative t lies behind the ray's origin.
		double t = toPlane.dot(zAxis) / denom;
		if (t < 0)
			return null;
		Vector32 hit = new Vector32(rayOrigin);
		hit.scaleAdd(t, rayDir, hit);
		Vector32 local = toLocal(hit);
		// Tested in local X and Y, so the rectangle is centred on the origin with its sides along
		// X and Y.
		if (Math.abs(local.x) > width / 2 || Math.abs(local.y) > height / 2)
			return null;
		return new SurfaceHit(hit, getNormal(), t);
	}

	public Matrix3 getTransform() {
		return new Matrix3(toMatrix());
	}

	public Matrix4 getMatrix() {
		return new Matrix4(toMatrix());
	}

	private Matrix4d toMatrix() {
		Matrix4d m = new Matrix4d();
		m.setIdentity();
		m.m00 = xAxis.x; m.m10 = xAxis.y; m.m20 = xAxis.z;
		m.m01 = yAxis.x; m.m11 = yAxis.y; m.m21 = yAxis.z;
		m.m02 = zAxis.x; m.m12 = zAxis.y; m.m22 = zAxis.z;
		m.m03 = origin.x; m.m13 = origin.y; m.m23 = origin.z;
		return m;
	}

	private void setFromXZ(Vector3d x, Vector3d z) {
		// A zero vector leaves the frame unchanged; X need not be perpendicular to Z, as normalize
		// fixes that.
		if (z.lengthSquared() == 0 || x.lengthSquared() == 0)
			return;
		zAxis.set(z);
		xAxis.set(x);
		normalize();
	}

	private static Vector3d perpendicular(Vector3d v) {
		Vector3d p = new Vector3d();
		// For a unit v, the helper axis is X unless v lies mostly along X; this keeps the cross
		// product away from zero.
		p.cross(v, Math.abs(v.x) < 0.9 ? new Vector3d(1, 0, 0) : new Vector3d(0, 1, 0));
		return p;
	}

	@Override
	public String toString() {
		return "Camera[" + origin + " x" + xAxis + " y" + yAxis + " z" + zAxis + "]";
	}
}
