package unnamed;

/**
 * Where a job reports: its messages, and its progress state. {@link #getInstance()} is the context of
 * the interactive edits (the mode, target and parameters of the running edit).
 */
public interface Context {

	/**
	 * By default messages go to the shared logger at the matching level.
	 */
	default void error(String message) {
		Log.logger.error(message);
	}

	default void info(String message) {
		Log.logger.info(message);
	}

	default void warn(String message) {
		Log.logger.warn(message);
	}

	/** The progress of the job; none by default. */
	default ProgressBar getState() {
		return null;
	}

	/** The context of the interactive edits. */
	static Edit getInstance() {
		return Edit.INSTANCE;
	}

	/**
	 * getInstance and current both return the one shared Edit.
	 */
	static Edit current() {
		return Edit.INSTANCE;
	}

	/** The running interactive edit: its mode, tool, target and project, and the parameters it uses. */
	class Edit implements Context {
		/**
		 * One edit state for the whole application; begin overwrites the edit before it.
		 */
		static final Edit INSTANCE = new Edit();

		private ControlMode mode;
		private Object tool;
		private Object target;
		private Project project;
		private Attributes2 vertexParameters = new Attributes2();
		private final PropertyMap faceParameters = new PropertyMap();
		private long revision;

		/** Starts an edit. */
		public void begin(ControlMode mode, Object tool, Object target, Project project) {
			this.mode = mode;
			this.tool = tool;
			this.target = target;
			this.project = project;
		}

		public ControlMode getMode() {
			return mode;
		}

		public Object getTool() {
			return tool;
		}

		public Object getTarget() {
			return target;
		}

		public Project getProject() {
			return project;
		}

		public Attributes2 getVertexParameters() {
			return vertexParameters;
		}

		public PropertyMap getFaceParameters() {
			return faceParameters;
		}

		/** The scene changed under the edit: the edit starts over on the new state. */
		public void refresh() {
			// Holders of the edit compare the revision to tell that the scene changed since they
			// read it; mode, tool and project stay.
			revision++;
			target = null;
		}

		public long getRevision() {
			return revision;
		}
	}
}
