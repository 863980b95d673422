package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.jogamp.vecmath.Tuple2d;

/**
 * One cell of a ClusterMap: its position (cell index) and the points that fell into it.
 */
class Cluster {
	private final int position;
	/**
	 * A point added with weight n appears n times, so duplicates are expected.
	 */
	private final List<Tuple2d> points = new ArrayList<>();

	Cluster(int position) {
		this.position = position;
	}

	public int getPosition() {
		return position;
	}

	public List<Tuple2d> getPoints() {
		return points;
	}
}
