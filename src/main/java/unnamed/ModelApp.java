package unnamed;

/** The application reports are written by: its name and version, from the jar's manifest (empty when run from classes). */
public final class ModelApp {

	/**
	 * Built once when the class loads; every caller shares this one instance.
	 */
	private static final ModelApp CURRENT = new ModelApp();

	private final String name;
	private final String version;

	private ModelApp() {
		// getPackage may return null, and the manifest attributes are null when run from classes,
		// so both fall back to "".
		Package p = ModelApp.class.getPackage();
		String title = p != null ? p.getImplementationTitle() : null;
		String v = p != null ? p.getImplementationVersion() : null;
		this.name = title != null ? title : "";
		this.version = v != null ? v : "";
	}

	public static ModelApp current() {
		return CURRENT;
	}

	public String getName() {
		return name;
	}

	public String getVersion() {
		return version;
	}
}
