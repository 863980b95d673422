package unnamed;

import org.jogamp.java3d.ShaderAttribute;
import org.jogamp.java3d.ShaderAttributeValue;
import org.jogamp.vecmath.Matrix3f;
import org.jogamp.vecmath.Matrix4f;
import org.jogamp.vecmath.Point2f;
import org.jogamp.vecmath.Point3f;
import org.jogamp.vecmath.Point4f;

/** The GLSL types of shader attributes; each makes a Java3D attribute with a zero value of its type. */
public enum AttributeType {
	FLOAT,
	INT,
	BOOL,
	VEC2,
	VEC3,
	VEC4,
	MAT3,
	MAT4,
	SAMPLER2D,
	SAMPLER2DARRAY;

	/** The type with the GLSL name (upper case); null for an unknown name. */
	public static AttributeType fromName(String name) {
		// Matching is exact and case-sensitive: "VEC3" gives VEC3, and "vec3" gives null.
		for (AttributeType t : values())
			if (t.name().equals(name))
				return t;
		return null;
	}

	public ShaderAttribute createAttribute(String name) {
		switch (this) {
			case FLOAT:
				return new ShaderAttributeValue(name, Float.valueOf(0f));
			case VEC2:
				return new ShaderAttributeValue(name, new Point2f());
			case VEC3:
				return new ShaderAttributeValue(name, new Point3f());
			case VEC4:
				return new ShaderAttributeValue(name, new Point4f());
			case MAT3:
				return new ShaderAttributeValue(name, new Matrix3f());
			case MAT4:
				return new ShaderAttributeValue(name, new Matrix4f());
			// INT, BOOL, SAMPLER2D and SAMPLER2DARRAY all land here and start with Integer 0.
			default:
				return new ShaderAttributeValue(name, Integer.valueOf(0));
		}
	}
}
