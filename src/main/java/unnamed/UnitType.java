package unnamed;

/**
 * A unit of measure (metre, radian, square metre ...): the kind of quantity it measures and its
 * factor to the base unit of that kind.
 */
public interface UnitType extends EnumValue {

	/** The constant's name, as enums give it. */
	String name();

	/**
	 * getFactor() is measured against this kind's base unit: a unit worth 1000 base units has a
	 * factor of 1000.
	 */
	MeasureFlag getMeasureFlag();

	/** How many base units (of {@link MeasureFlag#getBaseUnit()}) one of this unit is. */
	double getFactor();

	/** The symbol written after a value, e.g. "m"; empty for plain numbers. */
	String getSymbol();
}
