package unnamed;

import java.awt.LayoutManager;

/** A description of a panel's layout that makes the layout manager (see DescriptorBuilder). The static
 *  part keeps the flags and marks the code leaves (none unless set). */
public abstract class ArrayHelper {

	/**
	 * Both arrays are static and shared by every description; they are null until set.
	 */
	private static int[] flags;
	private static int[] marks;

	/** A new layout manager after this description. */
	public abstract LayoutManager createLayout();

	/**
	 * This is the shared array itself, not a copy.
	 */
	public static int[] getFlags() {
		return flags;
	}

	/**
	 * This is a copy the caller may change freely; it is null while there are no flags.
	 */
	public static int[] createIndices() {
		return flags == null ? null : flags.clone();
	}

	public static void reset(int[] m) {
		marks = m;
	}
}
