package unnamed;

/** The item of a node of a compilation's tree. */
public interface NodeItem {

	/**
	 * One of FILE, LOCATOR or RAW_IMAGE.
	 */
	NodeType getType();
}
