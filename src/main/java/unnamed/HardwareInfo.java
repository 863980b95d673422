package unnamed;

/** A scanning device registered in the settings, with the processor of the point cloud it recorded. */
public class HardwareInfo {

	private final String name;
	private final BaseProcessor processor;

	/**
	 * Neither field can change after construction.
	 */
	public HardwareInfo(String name, BaseProcessor processor) {
		this.name = name;
		this.processor = processor;
	}

	public String getName() {
		return name;
	}

	public BaseProcessor getProcessor() {
		return processor;
	}
}
