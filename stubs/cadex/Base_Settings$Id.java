// Stand-in for the CAD Exchanger SDK (cadex): the keys of the SDK's global settings.
package cadex;

public enum Base_Settings$Id {
	/**
	 * Only this key here; the SDK has more.
	 */
	UseExceptions
}
