package unnamed;

import java.util.List;

/**
 * The attributes a template gives a setting (written by their names): its label, description, value
 * type, default and override values, access mode and exposures. ATTRIBUTE (or ATTRIBUT) names the block
 * that instantiates a setting.
 */
public enum Tag {
	UNDEFINED,
	ATTRIBUTE,
	ATTRIBUT,
	LABEL,
	DESCRIPTION,
	TYPE,
	DEFAULT,
	OVERRIDE,
	ACCESS,
	EXPOSURE,
	SECONDARY_EXPOSURE;

	/** Gives the setting the attribute's value (its arguments joined by spaces). */
	public boolean apply(Setting setting, List<String> args) {
		// A null list gives an empty value; ["a", "b"] gives "a b".
		String value = args == null ? "" : String.join(" ", args);
		switch (this) {
		case LABEL:
			setting.setLabel(value);
			return true;
		case DESCRIPTION:
			setting.setDescription(value);
			return true;
		case TYPE:
			// These setters report whether they accepted the value, and that result is passed on.
			return setting.setValueType(value);
		case DEFAULT:
			setting.setDefaultValue(value);
			return true;
		case OVERRIDE:
			setting.setOverrideValue(value);
			return true;
		case ACCESS:
			return setting.setAccessMode(value);
		case EXPOSURE:
			return setting.setExposure(value);
		case SECONDARY_EXPOSURE:
			return setting.setSecondaryExposure(value);
		// UNDEFINED, ATTRIBUTE and ATTRIBUT change nothing and return false.
		default:
			return false;
		}
	}
}
