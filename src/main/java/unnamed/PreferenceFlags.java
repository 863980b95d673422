package unnamed;

import java.net.URL;

// What the report and usage dialogs ask of their owner (report address and text, user, summaries,
// usage meters), and the process-wide preference flags
public interface PreferenceFlags {

	URL getReportUrl(boolean crashed);

	String getReportText(boolean crashed);

	String getDisplayName();

	String getSystemSummary();

	String getSettingsSummary();

	LicenseUsageMeter getStats(String name);

	static boolean isUserNameAbbreviated() {
		return Flags.userNameAbbreviated;
	}

	static boolean isDemoMode() {
		return Flags.demoMode;
	}

	static boolean isActive() {
		return Flags.active;
	}

	static boolean useConfiguredMethod() {
		return Flags.configuredMethod;
	}

	static boolean isPrimarySet() {
		return Flags.primarySet;
	}

	static boolean isSecondarySet() {
		return Flags.secondarySet;
	}

	static boolean isFlagged() {
		return Flags.flagged;
	}

	static void setFlagged(boolean flagged) {
		Flags.flagged = flagged;
	}

	/**
	 * Process-wide static fields, all false until set; this interface offers a setter only for
	 * flagged.
	 */
	final class Flags {
		static boolean userNameAbbreviated;
		static boolean demoMode;
		static boolean active;
		static boolean configuredMethod;
		static boolean primarySet;
		static boolean secondarySet;
		static boolean flagged;
	}
}
