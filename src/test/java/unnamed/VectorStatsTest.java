/*
 * Checks the vector statistics helpers on small worked inputs: a masked mean of vertices, a mean
 * and population standard deviation, and a normalised sum of vectors.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import geometry.Point2;
import geometry.Vector3;
import geometry.Vertex;

import java.util.List;

import org.junit.jupiter.api.Test;

class VectorStatsTest {

	@Test
	void meanVectorOfTheSelectedOnes() {
		List<Vertex> points = List.of(new Vertex(0, 0, 0), new Vertex(2, 4, 6), new Vertex(100, 100, 100));
		// The mask keeps the first two vertices, so the mean is ((0+2)/2, (0+4)/2, (0+6)/2) = (1,
		// 2, 3).
		Point2 mean = VectorStats.computeVector(points, new short[] { 1, 1, 0 });
		assertEquals(1, mean.x, 1e-9);
		assertEquals(2, mean.y, 1e-9);
		assertEquals(3, mean.z, 1e-9);
		assertNull(VectorStats.computeVectorAll(List.of()));
	}

	@Test
	void meanAndStandardDeviation() {
		double[] values = { 1, 2, 3, 4 };
		assertEquals(2.5, VectorStats.mean(values), 1e-12);
		// Squared deviations from 2.5 sum to 5, and 5 / 4 = 1.25; masking to 1 and 2 gives mean
		// 1.5 and deviation 0.5.
		assertEquals(Math.sqrt(1.25), VectorStats.stdDev(values, null), 1e-12);
		assertEquals(0.5, VectorStats.stdDev(values, new short[] { 1, 1, 0, 0 }), 1e-12);
	}

	@Test
	void sumOfVectorsIsNormalised() {
		Vector3 sum = VectorStats.sumVectors(List.of(new Vector3(1, 0, 0), new Vector3(0, 1, 0)));
		// (1,0,0) + (0,1,0) has length √2, so each component becomes 1/√2 = √0.5.
		assertEquals(Math.sqrt(0.5), sum.x, 1e-12);
		assertEquals(Math.sqrt(0.5), sum.y, 1e-12);
	}
}
