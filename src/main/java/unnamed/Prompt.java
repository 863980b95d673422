package unnamed;

import java.awt.GraphicsEnvironment;

/** How the application asks and tells the user things: 1 in windows, 2 on a console without a screen. */
public final class Prompt {

	private Prompt() {
	}

	public static int mode() {
		// Headless runs (no display) get 2, so prompts go to the console.
		return GraphicsEnvironment.isHeadless() ? 2 : 1;
	}
}
