package unnamed;

import java.util.Calendar;

/**
 * A node of the project's timeline (a folder or one of its elements): where it starts, how long it lasts and
 * where its row is. The static part tells which way the actions run (the main way unless flags were left in
 * the configuration).
 */
public interface Dependency extends Element {

	/** The y position of the node's row in the timeline, in pixels. */
	int getVerticalPosition();

	Calendar getStart();

	/** The length of the node in ms. */
	long getDuration();

	static boolean isMainFlow() {
		// Any flags object, empty or not, selects the alternative flow; only null means the main
		// one.
		return Config4.getFlags() == null;
	}

	static boolean isAltFlow() {
		// Always the opposite of isMainFlow().
		return !isMainFlow();
	}
}
