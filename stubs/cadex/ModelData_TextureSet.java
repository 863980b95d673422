// Stand-in for the CAD Exchanger SDK (cadex): the textures of an appearance.
package cadex;

import java.util.ArrayList;
import java.util.List;

public class ModelData_TextureSet {
	private final List<ModelData_Texture> textures = new ArrayList<>();

	/** Walks the textures of a set. */
	public static class TextureIterator {
		private final List<ModelData_Texture> textures;
		private int next;

		public TextureIterator(ModelData_TextureSet set) {
			this.textures = set.textures;
		}

		public boolean HasNext() {
			return next < textures.size();
		}

		public ModelData_Texture Next() {
			return textures.get(next++);
		}
	}
}
