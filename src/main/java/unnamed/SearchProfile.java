package unnamed;

/** A profile (of the settings' entries) that a route guide is searched with. */
public interface SearchProfile {

	/** How the guide matches the profile; null when it does not. */
	SearchResult evaluate(Renderer guide);
}
