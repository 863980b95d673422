package unnamed;

import java.util.function.BiConsumer;

/**
 * Base of the converters that turn a model file into a tree of project items: makes the item put in place
 * of an element it cannot convert.
 */
public abstract class ProjectNode {

	/** The progress listener of a run nobody watches: ignores the counts. */
	public static final BiConsumer<Long, Long> defaultProgress = (done, total) -> {
	};

	/** The item standing for an element the converter does not support. */
	public abstract Item createUnsupported();
}
