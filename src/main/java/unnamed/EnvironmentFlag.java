package unnamed;

/** A flag of the environment the code runs in (none unless set). */
public class EnvironmentFlag {

	private static int[] values;

	public static void update(int[] newValues) {
		// Keeps the array itself, not a copy, so later changes to it show through getValues.
		values = newValues;
	}

	public static int[] getValues() {
		return values;
	}
}
