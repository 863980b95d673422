// Stand-in for the CAD Exchanger SDK (cadex): the length units a writer can write in.
package cadex;

public enum Base_LengthUnit {
	/**
	 * Only meters here; the SDK has more units.
	 */
	Base_LU_Meters
}
