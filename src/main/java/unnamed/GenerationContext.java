package unnamed;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * What a contour generation run works with: its settings, the log, the job its progress is reported for,
 * the stock models and the folder its debug files go to (none: no debug files).
 */
public class GenerationContext {

	public final Config3 config;
	public final ActionSet actionSet;
	public final JobInput progressSource;
	public final Path debugDirectory;
	/**
	 * Starts empty. getStockModels returns this list itself, so callers fill it through that list.
	 */
	private final List<Holder> stockModels = new ArrayList<>();

	public GenerationContext(Config3 config, ActionSet actionSet, JobInput progressSource, Path debugDirectory) {
		this.config = config;
		this.actionSet = actionSet;
		this.progressSource = progressSource;
		this.debugDirectory = debugDirectory;
	}

	public List<Holder> getStockModels() {
		return stockModels;
	}
}
