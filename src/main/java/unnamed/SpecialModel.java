package unnamed;

/** A model that a session always takes into its processing, whether it has a status or not. */
public class SpecialModel extends Model {

	public SpecialModel() {
	}

	/**
	 * Passes both straight to Model; nothing of its own is kept.
	 */
	public SpecialModel(AppContext3 context, Project project) {
		super(context, project);
	}
}
