package unnamed;

import java.util.stream.Stream;

/** The item features a type of the settings session can show as attributes; none are defined yet. */
public enum TreeFeature implements Entry {
	/**
	 * There are no constants, so all() gives an empty stream.
	 */
	;

	public static Stream<TreeFeature> all() {
		return Stream.of(values());
	}

	public Messages label() {
		return new Messages(name());
	}
}
