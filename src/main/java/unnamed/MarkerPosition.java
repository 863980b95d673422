package unnamed;

import java.nio.file.Path;

import org.jogamp.vecmath.Tuple2d;
import org.jogamp.vecmath.Tuple3d;

/**
 * What an editor field holds: a point, a displacement, a direction, an angle triple, a pair of numbers, a
 * length, an angle, a path or a log text; with the kind of measure its numbers are in and the type of its
 * value. The invariant kinds are not moved by the view's transform.
 */
public enum MarkerPosition {
	/**
	 * Reordering the constants changes their ordinal() and the order of values().
	 */
	POSITION3(MeasureFlag.LENGTH, Tuple3d.class),
	POSITION3_INVARIANT(MeasureFlag.LENGTH, Tuple3d.class),
	DISPLACEMENT3(MeasureFlag.LENGTH, Tuple3d.class),
	DISPLACEMENT3_INVARIANT(MeasureFlag.LENGTH, Tuple3d.class),
	DISPLACEMENT3_LITERAL(MeasureFlag.LENGTH, Tuple3d.class),
	DISPLACEMENT2_LITERAL(MeasureFlag.LENGTH, Tuple2d.class),
	DIRECTION3(MeasureFlag.NONE, Tuple3d.class),
	DIRECTION3_INVARIANT(MeasureFlag.NONE, Tuple3d.class),
	ANGLE3(MeasureFlag.ANGLE, Tuple3d.class),
	ANGLE3_INVARIANT(MeasureFlag.ANGLE, Tuple3d.class),
	TUPLE2_INT(MeasureFlag.NONE, Tuple2d.class),
	TUPLE2_LITERAL(MeasureFlag.NONE, Tuple2d.class),
	LENGTH(MeasureFlag.LENGTH, Double.class),
	ANGLE(MeasureFlag.ANGLE, Double.class),
	PATH(MeasureFlag.NONE, Path.class),
	STRING_LOG(MeasureFlag.NONE, String.class);

	private final MeasureFlag measureFlag;
	private final Class<?> valueType;

	MarkerPosition(MeasureFlag measureFlag, Class<?> valueType) {
		this.measureFlag = measureFlag;
		this.valueType = valueType;
	}

	public MeasureFlag getMeasureFlag() {
		return measureFlag;
	}

	/** Whether the field's value is of the type (or a subtype of it). */
	public boolean hasValueType(Class<?> type) {
		// The check runs from the given type down. hasValueType(Object.class) is true for every
		// kind, while hasValueType(Tuple3d.class) is false for the Tuple2d kinds.
		return type.isAssignableFrom(valueType);
	}
}
