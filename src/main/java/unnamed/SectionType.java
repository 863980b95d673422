package unnamed;

/** The kind of a section of a loaded model (the loader kinds are ones). */
public interface SectionType {

	/** The section kind of data without a kind of its own. */
	SectionType DEFAULT = new SectionType() {
		// The anonymous class has no equals, so only this same instance equals DEFAULT.
		@Override
		public String toString() {
			return "DEFAULT";
		}
	};
}
