package unnamed;

import app.cache.BlendMode;

import geometry.Axis2;
import geometry.Vector3;
import geometry.Vector32;
import geometry.Vertex;

import java.awt.image.BufferedImage;
import java.util.List;

import org.jogamp.vecmath.AxisAngle4d;
import org.jogamp.vecmath.Matrix4d;

/**
 * How a texture is laid on a plate: its scale and shift along u and v, rotation, orientation modes, layer
 * count, blending, tiling and shading with brightness, contrast and gamma. The static helpers detect a
 * plate in its texture image and realign parsed corners.
 */
public class TextureParams {

	/**
	 * The scales default to 1 and the shifts to 0, so a new instance lays the texture unchanged.
	 */
	private double scaleU = 1.0, scaleV = 1.0, shiftU, shiftV;
	public double rotation;
	public boolean horizontalMode;
	public boolean verticalMode;
	public int layerCount = 1;
	public BlendMode blendMode = BlendMode.STANDARD;
	public boolean tiled;
	public boolean shaded;
	public double brightness;
	public double contrast = 1.0;
	public double gamma = 1.0;

	public void setScaleU(double scaleU) {
		this.scaleU = scaleU;
	}

	public void setScaleV(double scaleV) {
		this.scaleV = scaleV;
	}

	public void setShiftU(double shiftU) {
		this.shiftU = shiftU;
	}

	public void setShiftV(double shiftV) {
		this.shiftV = shiftV;
	}

	/**
	 * Turns the corners about the origin so that the face normal becomes the local one, then, for four
	 * corners, sets the lengths of the first two edges to a and b (the first corner and the edge directions kept).
	 */
	public static void alignCorners(Vector3 localNormal, Vector32 origin, Vector3 faceNormal, List<Vertex> corners, double a, double b) {
		// Any missing argument leaves the corners as they are.
		if (corners == null || corners.isEmpty() || localNormal == null || faceNormal == null || origin == null)
			return;
		Vector3 from = new Vector3(faceNormal), to = new Vector3(localNormal);
		if (from.lengthSquared() > 0 && to.lengthSquared() > 0) {
			from.normalize();
			to.normalize();
			Vector3 axis = new Vector3();
			axis.cross(from, to);
			// Opposite normals give a zero cross product and no axis. Any axis perpendicular to
			// from will do, so from is crossed with x, or with y when from lies nearly along x
			// (|x| >= 0.9).
			if (axis.lengthSquared() <= 1e-18 && from.dot(to) < 0) {
				Vector3 helper = new Vector3();
				if (Math.abs(from.x) < 0.9)
					helper.set(1, 0, 0);
				else
					helper.set(0, 1, 0);
				axis.cross(from, helper);
			}
			double angle = from.angle(to);
			// Normals that already agree, or differ by a negligible angle, skip the rotation.
			if (axis.lengthSquared() > 1e-18 && angle > 1e-12) {
				axis.normalize();
				Matrix4d r = new Matrix4d();
				r.set(new AxisAngle4d(axis, angle));
				for (Vertex c : corners) {
					// Each corner is moved to the origin, rotated and moved back, then stored as
					// float.
					Vector32 p = new Vector32(c.x - origin.x, c.y - origin.y, c.z - origin.z);
					r.transform(p);
					c.set((float) (p.x + origin.x), (float) (p.y + origin.y), (float) (p.z + origin.z));
				}
			}
		}
		// Only a quad with positive lengths is resized. u runs from c0 to c1 and v from c1 to c2;
		// c3 is c0 moved along v, so the result is a parallelogram with sides a and b. A null
		// direction leaves the corners as they are.
		if (corners.size() == 4 && a > 0 && b > 0) {
			Vertex c0 = corners.get(0);
			geometry.Normal u = Bounds.direction(c0, corners.get(1)), v = Bounds.direction(corners.get(1), corners.get(2));
			if (u != null && v != null) {
				Vertex c1 = Bounds.offset(c0, u, a);
				Vertex c2 = Bounds.offset(c1, v, b);
				Vertex c3 = Bounds.offset(c0, v, b);
				corners.get(1).set(c1);
				corners.get(2).set(c2);
				corners.get(3).set(c3);
			}
		}
	}

	/**
	 * Detects the plate in its texture image: the marked cells inside the region (half extents p1, and
	 * outside p2 when given) are placed on the camera's plane and a plane is fitted through them; the quad
	 * points are moved onto that plane along its normal. False when too few cells are marked or the fit is poor.
	 */
	public static boolean detect(BufferedImage image, double scale, Camera camera, PropertyMap options, Camera local, List<Vertex> quad,
			double width, double height, Axis2 p1, Axis2 p2) {
		if (image == null || camera == null || quad == null || p1 == null)
			return false;
		// The tolerance is read from the options under "tolerance", else
		// Config5.projectionTolerance is used.
		double tolerance = options != null ? options.getDouble("tolerance", Config5.projectionTolerance) : Config5.projectionTolerance;
		// The cell share is capped at 1, which makes the whole image one cell. A non-positive
		// scale gives 1/64 of the image width, e.g. 16-pixel cells on a 1024-pixel image.
		double cell = scale > 0 ? Math.min(1.0, scale) : 1.0 / 64;
		// p1 holds half extents, so the image spans twice p1, centred on the camera's origin.
		List<Vector32> points = TextureProjector.projectTexture(image, cell, camera, tolerance, options, new Axis2(2 * p1.x, 2 * p1.y), null);
		if (points == null)
			return false;
		// Cells within p2's half extents, in camera coordinates, are dropped. This leaves only the
		// band between p2 and p1.
		if (p2 != null)
			points.removeIf(p -> {
				Vector32 l = camera.toLocal(p);
				return Math.abs(l.x) < p2.x && Math.abs(l.y) < p2.y;
			});
		Intersection plane = Intersection.find(points, ResourceKeys.defaultMode, true);
		// The allowed fit error grows with the larger side, e.g. 0.02 for a side of 2000.
		if (plane.normal == null || plane.error > 1e-5 * Math.max(width, height))
			return false;
		for (Vertex q : quad) {
			Vector32 moved = Bounds.intersectPoint(plane.origin, plane.normal, q, plane.normal);
			// One point that cannot be moved fails the detection, but the points moved before it
			// keep their new place.
			if (moved == null)
				return false;
			q.set(new Vertex(moved));
		}
		return true;
	}
}
