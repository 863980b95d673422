package unnamed;

/** The fields a project licence carries (LicenseChecker reads them by name). */
public enum LicenseField {
	/** the project the licence is for */
	PROJECTID,
	/** the licence code: whether a password is asked */
	LICCODE,
	/** the phone the licence is bound to */
	LICDNS,
	/** the drive volume the licence is bound to */
	LICHWID,
	KEYSTRING
}
