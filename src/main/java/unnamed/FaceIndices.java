package unnamed;

import java.util.ArrayList;

/** The vertex indices of one face of a mesh, in order around the face. */
public class FaceIndices extends ArrayList<Integer> {

	private static final long serialVersionUID = 1L;

	private String surfaceName;
	private String textureFile;

	public String getTextureFile() {
		return textureFile;
	}

	/**
	 * The texture file and the surface name are always set together, and a call with nulls clears
	 * both.
	 */
	void setTexture(String textureFile, String surfaceName) {
		this.textureFile = textureFile;
		this.surfaceName = surfaceName;
	}
}
