package unnamed;

/** How a loaded model tree is put into the project: into which layer, with locked items or not, or as a dry run. */
public class ExportOptions {
	/** Only check: nothing is added to the project. */
	public boolean dryRun;
	/** The layer the items go to; none: the target's. */
	public Layer layer;
	/** Locked items are taken too. */
	public boolean includeLocked;
}
