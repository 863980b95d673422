/*
 * Checks that an axis indicator restores its frame from a state stream. The test writes an int, a
 * boolean and a matrix holding a quarter turn about Z plus a translation, then loads that stream.
 * It expects the indicator's centre to be the matrix translation and its type code to equal the
 * class constant.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import geometry.Vertex;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.jogamp.vecmath.Matrix4d;
import org.junit.jupiter.api.Test;

class AxisIndicatorTest {

	@Test
	void loadsItsFrameFromItsStateAndIsCentredThere() throws Exception {
		Matrix4d placement = new Matrix4d();
		// rotZ sets the whole matrix to a pure rotation, and setTranslation then fills only the
		// translation part, so both survive into the written matrix.
		placement.rotZ(Math.PI / 2);
		placement.setTranslation(new org.jogamp.vecmath.Vector3d(1, 2, 3));
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		// The stream holds an int, then a boolean, then the matrix, and loadState must find them
		// in that order; reordering these writes breaks the load.
		out.writeInt(0);
		out.writeBoolean(true);
		Angles.write(placement, out);

		AxisIndicator axes = new AxisIndicator();
		// Until a state is loaded the indicator has no centre at all.
		assertNull(axes.getCenter());
		assertTrue(axes.loadState(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())), "axes", null));
		// The centre is taken from the translation (1, 2, 3); the rotation does not move it.
		assertEquals(new Vertex(1, 2, 3), axes.getCenter());
		assertEquals(AxisIndicator.TYPE_CODE, axes.getTypeCode());
	}
}
