/*
 * Collects the faces of one named mesh group in the order they are added.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/** A named group of mesh faces. */
public class TextGroup {

	public final String name;
	public final List<FaceIndices> faces = new ArrayList<>();

	public TextGroup(String name) {
		this.name = name;
	}

	public void add(FaceIndices face) {
		faces.add(face);
	}
}
