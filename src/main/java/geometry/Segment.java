package geometry;

/**
 * A range of positions from start to end (both included) with a weight, e.g. a run of histogram bins and their count.
 */
public class Segment {
	public final int start;
	public final int end;
	public final int weight;

	public Segment(int start, int end, int weight) {
		// Both ends are included: start 2 and end 5 cover four positions.
		this.start = start;
		this.end = end;
		this.weight = weight;
	}
}
