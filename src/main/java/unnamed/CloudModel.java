package unnamed;

/** The model of a point cloud of a project: its processor, found among the clouds registered in the settings. */
public class CloudModel extends Model {

	public CloudModel(AppContext3 context, Project project, BaseProcessor processor) {
		super(context, project);
		this.processor = processor;
	}

	/** The model of the project's registered cloud; without a processor when the project has none. */
	public static CloudModel of(Project project) {
		BaseProcessor found = null;
		for (Object entry : Settings2.getProcessors()) {
			// Registered entries are either hardware infos wrapping a processor or processors
			// themselves; any other entry gives null and is skipped.
			BaseProcessor p = entry instanceof HardwareInfo ? ((HardwareInfo) entry).getProcessor()
					: entry instanceof BaseProcessor ? (BaseProcessor) entry : null;
			// A null project takes the first processor found.
			if (p != null && (project == null || p.getProject() == project)) {
				found = p;
				break;
			}
		}
		return new CloudModel(AppContext3.current(), project, found);
	}
}
