package unnamed;

import java.util.List;
import java.util.stream.Collectors;

/**
 * The kinds of quantity a {@link Measure} can hold, each with its unit type and base unit.
 * There is no unit of mass in this program, so MASS has neither.
 */
public enum MeasureFlag {

	ANGLE,
	LENGTH,
	MASS,
	NONE,
	SURFACE,
	TIME,
	VOLUME;

	/** Key of this kind's unit settings (they are named by this key and a suffix). */
	public String getKey() {
		// LENGTH gives "unit.length".
		return "unit." + name().toLowerCase();
	}

	/** The enum of units of this kind. */
	public Class<? extends UnitType> getUnitType() {
		switch (this) {
			case ANGLE:
				return AngleUnit.class;
			case LENGTH:
				return LengthUnit.class;
			case NONE:
				return ValueKind.class;
			case SURFACE:
				return AreaUnit.class;
			case TIME:
				return Currency.class;
			case VOLUME:
				return VolumeUnit.class;
			default:
				// MASS ends here, so callers must handle null.
				return null;
		}
	}

	/** The unit whose factor is 1: values of this kind are converted through it. */
	public UnitType getBaseUnit() {
		switch (this) {
			case ANGLE:
				return AngleUnit.RADIAN;
			case LENGTH:
				return LengthUnit.METRE;
			case NONE:
				return ValueKind.SCALAR;
			case SURFACE:
				return AreaUnit.METRE2;
			case TIME:
				return Currency.SECONDS;
			case VOLUME:
				return VolumeUnit.METRE3;
			default:
				// MASS has no base unit, so this returns null.
				return null;
		}
	}

	/** The settings of this kind's units, found by {@link #getKey()}. */
	public List<Setting> getSettings() {
		// This is a prefix match, so every setting whose key begins with the kind's key belongs to
		// it.
		return Setting.streamAll().filter(s -> s.getKey().startsWith(getKey())).collect(Collectors.toList());
	}
}
