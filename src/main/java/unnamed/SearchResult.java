package unnamed;

/** What a search profile found for a guide: the profile's name and how well it matches. */
public class SearchResult {

	private final String name;
	private final double score;

	public SearchResult(String name, double score) {
		this.name = name;
		this.score = score;
	}

	public double getScore() {
		return score;
	}

	@Override
	public String toString() {
		// The name and the score joined by a space, as in "walls 0.5".
		return name + " " + score;
	}
}
