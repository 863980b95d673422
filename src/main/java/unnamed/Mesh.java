package unnamed;

import geometry.Matrix3;
import geometry.Vector3;
import geometry.Vector32;

import java.util.ArrayList;
import java.util.List;

import org.jogamp.vecmath.TexCoord2f;

/**
 * A polygon mesh of a shape for export: its vertices (in the shape's own frame), the transform that
 * places them, optional texture coordinates, and its faces in named groups. Textured faces get their
 * coordinates by projecting the face onto its own plane.
 */
public class Mesh {

	public Vector32[] vertices;
	public TexCoord2f[] texCoords;
	public List<TextGroup> groups = new ArrayList<>();
	private final Object source;
	private Matrix3 transform;
	private boolean finished;

	/** A mesh of the source (the shape or item it was built from; null for none). */
	public Mesh(Object source) {
		this.source = source;
	}

	public Object getSource() {
		return source;
	}

	public Matrix3 getTransform() {
		return transform;
	}

	public void setTransform(Matrix3 transform) {
		this.transform = transform;
	}

	/**
	 * Gives the face's vertices texture coordinates from the given position on (their projection onto the face's
	 * plane, scaled to 0..1), and names its texture and surface; returns the next free position.
	 */
	public int addTexturedFace(FaceIndices face, Object view, String textureFile, String surfaceName, int position,
			List<String> materials, boolean identify, double tolerance, double deflection, int resolution, boolean flip, Object options) {
		face.setTexture(textureFile, surfaceName);
		// With no vertices or fewer than three indices, nothing is written and the position does
		// not move.
		if (vertices == null || face.size() < 3)
			return position;
		Vector32 o = vertices[face.get(0)];
		Vector3 u = new Vector3(vertices[face.get(1)]);
		u.sub(o);
		Vector3 w = new Vector3(vertices[face.get(2)]);
		w.sub(o);
		Vector3 n = new Vector3();
		n.cross(u, w);
		// For a degenerate face (first edge of zero length or first three points collinear), its
		// slots are skipped and stay null until finish.
		if (u.lengthSquared() == 0 || n.lengthSquared() == 0)
			return position + face.size();
		u.normalize();
		Vector3 v = new Vector3();
		// v = n × u lies in the face plane at right angles to u. Together they form an in-plane
		// frame with its origin at the first vertex.
		v.cross(n, u);
		v.normalize();
		double[] us = new double[face.size()], vs = new double[face.size()];
		double minU = Double.MAX_VALUE, minV = Double.MAX_VALUE, maxU = -Double.MAX_VALUE, maxV = -Double.MAX_VALUE;
		for (int i = 0; i < face.size(); i++) {
			Vector3 d = new Vector3(vertices[face.get(i)]);
			d.sub(o);
			us[i] = d.dot(u);
			vs[i] = d.dot(v);
			minU = Math.min(minU, us[i]);
			maxU = Math.max(maxU, us[i]);
			minV = Math.min(minV, vs[i]);
			maxV = Math.max(maxV, vs[i]);
		}
		// A zero extent becomes 1, so a flat range maps to 0 instead of dividing by zero. For u
		// from 2 to 6, u = 4 maps to (4 - 2) / 4 = 0.5.
		double su = maxU > minU ? maxU - minU : 1, sv = maxV > minV ? maxV - minV : 1;
		for (int i = 0; i < face.size(); i++) {
			// Stops at the end of texCoords. The returned position then counts only the
			// coordinates actually written.
			if (texCoords == null || position >= texCoords.length)
				break;
			float tu = (float) ((us[i] - minU) / su), tv = (float) ((vs[i] - minV) / sv);
			// flip mirrors u only, so 0.25 becomes 0.75.
			texCoords[position++] = new TexCoord2f(flip ? 1 - tu : tu, tv);
		}
		return position;
	}

	/** Ends the building: texture coordinates not given are set to 0. */
	public void finish() {
		// Slots of skipped faces end as (0, 0).
		if (texCoords != null)
			for (int i = 0; i < texCoords.length; i++)
				if (texCoords[i] == null)
					texCoords[i] = new TexCoord2f();
		finished = true;
	}

	public boolean isFinished() {
		return finished;
	}

	public int getFaceCount() {
		int n = 0;
		for (TextGroup g : groups)
			n += g.faces.size();
		return n;
	}
}
