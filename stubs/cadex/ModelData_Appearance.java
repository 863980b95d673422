// Stand-in for the CAD Exchanger SDK (cadex): the look of a model element, a colour and textures.
package cadex;

public class ModelData_Appearance {
	private ModelData_Color color;
	private ModelData_TextureSet textureSet;

	/** Copies the appearance's colour into the given one; false when it has none. */
	public boolean ToColor(ModelData_Color out) {
		if (color == null)
			return false;
		out.r = color.r;
		out.g = color.g;
		out.b = color.b;
		return true;
	}

	public ModelData_TextureSet TextureSet() {
		return textureSet;
	}
}
