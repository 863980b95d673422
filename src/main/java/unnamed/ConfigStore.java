package unnamed;

import java.util.Arrays;
import java.util.Objects;

/** The extra configurations of the checksum tool: only real ones are kept; none (null) unless one is stored. */
public final class ConfigStore {

	private static Config4[] configs;

	private ConfigStore() {
	}

	public static Config4[] getConfigs() {
		return configs;
	}

	/** Stores the configurations of the array; an array of empty slots stores none. */
	public static void setConfigs(Config4[] values) {
		// Null slots are dropped; a null array stays null.
		Config4[] kept = values == null ? null : Arrays.stream(values).filter(Objects::nonNull).toArray(Config4[]::new);
		// An empty result is stored as null, so [] and [null, null] both store none.
		configs = kept == null || kept.length == 0 ? null : kept;
	}
}
