/*
 * Sets two polar points on a PolygonShape taken from an image and checks the vertices, lines and
 * lengths it builds. It then writes the shape to bytes and reads them into a new shape to check
 * that quality and label survive.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import geometry.Coordinate3;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.nio.file.Paths;
import java.util.List;

import org.junit.jupiter.api.Test;

class PolygonShapeTest {

	@Test
	void marksRaysFromTheImageAndKeepsThemThroughWriteAndRead() {
		ImageItem image = new ImageItem(Paths.get("pano.jpg"), null, false);
		PolygonShape shape = new PolygonShape();
		shape.setPolarPoints(List.of(new Coordinate3(0, 90), new Coordinate3(90, 90)), 360, image);
		assertEquals(2, shape.getVertices().size());
		assertEquals(2, shape.getLines().size());
		assertEquals(1.0, shape.getLines().get(0).length(), 1e-5);
		// Each line is expected to have length 1, while the total is √2 = √(1² + 1²), the distance
		// between two unit-length points a right angle apart.
		assertEquals(Math.sqrt(2), shape.getLength(), 1e-5);
		shape.setQuality(LocationQuality.LOC_QUALITY_HIGH);

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Both write and read get empty strings for their two text arguments; read's last argument
		// is null.
		shape.write(new DataOutputStream(bytes), "", "");
		PolygonShape copy = new PolygonShape();
		copy.read(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())), "", "", null);
		assertEquals(LocationQuality.LOC_QUALITY_HIGH, copy.getQuality());
		assertEquals(shape.getLabel(), copy.getLabel());
	}
}
