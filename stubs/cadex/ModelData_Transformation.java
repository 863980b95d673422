// Stand-in for the CAD Exchanger SDK (cadex): a placement, a 4x4 matrix of rotation and translation (identity when new).
package cadex;

public class ModelData_Transformation {
	private final double[] m = { 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1 };

	/** This placement followed by the other one's (this * other). */
	public ModelData_Transformation Multiplied(ModelData_Transformation other) {
		ModelData_Transformation result = new ModelData_Transformation();
		for (int i = 0; i < 4; i++)
			for (int j = 0; j < 4; j++) {
				double sum = 0;
				for (int k = 0; k < 4; k++)
					sum += m[i * 4 + k] * other.m[k * 4 + j];
				result.m[i * 4 + j] = sum;
			}
		return result;
	}
}
