/*
 * Acts as a console-only progress context: progress values are clamped and drawn as a 50-cell text
 * bar on standard output, info messages go to Log.logger, and entry pairs are either collected in
 * an optional ActionSet or logged at once. The constructors chain down to the four-argument form,
 * which decides once whether the ActionSet exists, and finish closes it. Most view and hierarchy
 * methods return null, zero or an empty label, or do nothing. Elapsed time counts from
 * construction or from the latest resetTimer call.
 */
package unnamed;

import annotations.Nullable2;

import java.awt.Component;
import java.util.List;

import javax.swing.AbstractButton;

public class ConsoleProgress implements Context2 {

	/**
	 * Non-null only when the object was built with logged true; hasLogger guards its use in
	 * logEntry and finish.
	 */
	@Nullable2
	protected final ActionSet logger;

	protected long startTime;
	/**
	 * Last accepted progress, kept between 0 and 100 by setProgress.
	 */
	float progress;
	protected StringBuilder buffer;

	public ConsoleProgress() {
		this (false);
	}

	public ConsoleProgress(boolean logged) {
		this (logged, null);
	}

	public ConsoleProgress(boolean logged, @Nullable2 String operationName) {
		this (logged, operationName, null);
	}

	public ConsoleProgress(boolean logged, @Nullable2 String operationName, @Nullable2 String message) {
		this.buffer = new StringBuilder();
		// Decided once here; the field is final, so whether entries are collected cannot change
		// later.
		this.logger = logged ? new ActionSet() : null;

		if (operationName != null)
			Log.logger.info(strings[1], operationName);
		if (!StringUtil.isEmpty(message)) {
			Log.logger.info(message);
		}
		// Starts the elapsed clock at construction, so getElapsed counts from here until
		// resetTimer is called again.
		this.resetTimer ();
	}

	@Override
	public void logInfo(@Nullable2 String text) {
		// Nothing is logged in quiet mode, while logMessage logs in every case.
		if (!DebugFlags.isQuiet ())
			Log.logger.info(text);
	}

	@Override
	public void logEntry(String s1, String s2) {
		// With an ActionSet the pair is stored for later instead of being logged at once.
		if (hasLogger())
			this.logger.add(s1, s2);
		else {
			Log.logger.info(strings[3], s1, s2);
		}
	}

	@Override
	public void setLevel(int level) {

	}

	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public Runner getParent() {
		return null;
	}

	@Override
	public String getLabel() {
		return "";
	}

	@Override
	public void logMessage(String string) {
		Log.logger.info(string);
	}

	@Override
	public List<String> getHistory() {
		return null;
	}

	@Override
	public void setName(String name) {

	}

	@Override
	public void setOptions(String[] options) {

	}

	@Override
	public void setPrefix(String prefix) {

	}

	@Override
	public void setArgs(String[] arguments) {

	}

	@Override
	public Component createView(DisplayMode displayMode) {
		return null;
	}

	@Override
	public void reset() {

	}

	@Override
	public AbstractButton createButton() {
		return null;
	}

	@Override
	public ProgressBar getState() {
		return null;
	}

	@Override
	public void printStatus() {
		if (this.canPrint ())
			System.out.print(strings[0] +
					this.getLogger ().getSummary ());
	}

	@Override
	public void finish() {
		if (this.hasLogger()) {
			this.logger.close();
		}
	}

	private boolean hasLogger() {
		return logger != null;
	}

	@Override
	public boolean setProgress(Float newProgress) {
		// The negated test also rejects NaN, which fails every comparison, along with negative
		// values; a null Float throws when it is unboxed.
		if (!(newProgress >= 0)) {
			return false;
		}
		// Values above 100 are clamped, so 140 stores 100 and draws a full bar.
		this.progress = Math.min(100, newProgress);
		drawProgressBar(progress, 100);
		return true;
	}

	public static void drawProgressBar(float current, int all) {
		int BAR_SIZE = 50;

		// Filled cells: current 37 with all 100 gives 37 / 100 * 50 = 18.5, truncated to 18 of the
		// 50 cells.
		int percentage = (int) (((double) current) / all * BAR_SIZE);
		StringBuilder line = new StringBuilder();
		line.append(strings[4]);
		for (int i = 0; i < BAR_SIZE; i++) {
			if (i < percentage) {
				line.append("");
			} else {
				line.append(" ");
			}
		}
		line.append(strings[2]);
		// Whole percentage, truncated: 37.9 of 100 prints 37.
		line.append((int) (((double) current) / all * 100)).append("");
		System.out.print(line.toString());
		// The line ends only on exact equality; setProgress passes 100 after clamping, so any
		// input of 100 or more ends the bar's line.
		if (current == all) {
			System.out.println();
		}
	}

	@Override
	public float getProgress() {
		return this.progress;
	}

	/**
	 * @return the {@link ActionSet} associated with the context
	 */
	@Override
	@Nullable2
	public ActionSet getLogger() {
		return this.logger;
	}


	/**
	 * Restarts the timer from the current time.
	 */
	@Override
	public final void resetTimer() {
		this.startTime = System.currentTimeMillis();
	}

	@Override
	public long getStartTime() {
		return startTime;
	}

	@Override
	public long getElapsed() {
		// Milliseconds on the wall clock, so changing the system clock shifts the result.
		return System.currentTimeMillis() - this.startTime;
	}

	private static final String[] strings;

	// Decodes the string table from two encoded blobs of length-prefixed chunks.
	static {
		String[] decoded = new String[5];
		int count = 0;
		String blob = "";
		int blobLength = "".length();
		// Starting chunk length and key for the first blob; each later length is read from the
		// character that follows a chunk.
		int chunkLength = 17;
		int key = 7;
		boolean secondBlob = false;
		int cursor = -1;
		while (true) {
			if (cursor + 1 + chunkLength > blob.length()) break;
			cursor++;
			char[] chars = blob.substring(cursor, cursor + chunkLength).toCharArray();
			int pos = 0;
			do {
				int mask;
				switch (pos % 7) {
					case 0:
						mask = 17;
						break;
					case 1:
						mask = 62;
						break;
					case 2:
						mask = 104;
						break;
					case 3:
						mask = 28;
						break;
					case 4:
						mask = 112;
						break;
					case 5:
						mask = 116;
						break;
					default:
						mask = 52;
						break;
				}
				// Each character is XORed with the key combined with a mask that repeats every
				// seven positions.
				chars[pos] = (char) (chars[pos] ^ (key ^ mask));
				pos++;
			} while (pos < chars.length);

			decoded[count++] = new String(chars).intern();
			cursor += chunkLength;
			// While the blob has characters left, the one at the cursor gives the length of the
			// next chunk.
			if (cursor < blobLength) {
				chunkLength = blob.charAt(cursor);
			} else if (!secondBlob) {
				// After the first blob the loop restarts once on the second blob with its own
				// length and key, then stops.
				secondBlob = true;
				blob = "";
				blobLength = "".length();
				chunkLength = 7;
				cursor = -1;
				key = 116;
			} else {
				break;
			}
		}
		strings = decoded;
	}
}
