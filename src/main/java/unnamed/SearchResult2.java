package unnamed;

import geometry.Vector32;

import java.util.List;

import javafx.util.Pair;

/**
 * Holds the candidate segments found by a search together with the best point.
 */
public class SearchResult2 {
	public List<List<Loop>> candidateGroups;
	public List<Loop> segments;
	public Pair<Vector32[], Double> bestPoint;
	public Histogram context;
}
