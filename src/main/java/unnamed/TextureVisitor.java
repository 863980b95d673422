package unnamed;

import cadex.ModelData_Appearance;
import cadex.ModelData_Texture;

import java.nio.file.Path;
import java.util.Map;

/**
 * Notes the image file of a texture of an appearance: the appearance's texture file is the one named by the
 * texture (its first texture wins).
 */
public class TextureVisitor extends ModelData_Texture.VoidVisitor {

	private final ModelData_Appearance appearance;
	private final Map<ModelData_Appearance, Path> textureFiles;

	public TextureVisitor(ModelData_Appearance appearance, Map<ModelData_Appearance, Path> textureFiles) {
		this.appearance = appearance;
		this.textureFiles = textureFiles;
	}

	@Override
	public void Apply(ModelData_Texture texture) {
		// A null name counts as empty, and a texture without a name adds nothing.
		String name = texture.Name() == null ? "" : texture.Name().toString();
		// putIfAbsent keeps the first file noted for the appearance; later textures never replace
		// it.
		if (!name.isEmpty())
			textureFiles.putIfAbsent(appearance, Path.of(name));
	}
}
