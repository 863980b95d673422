package unnamed;

/** The best wall section a search found: the segment model along it and its score (lower is better). */
public class SectionResult {

	/**
	 * Set once in the constructor; lower scores are better.
	 */
	public final AppModel model;
	public final double score;

	public SectionResult(AppModel model, double score) {
		this.model = model;
		this.score = score;
	}
}
