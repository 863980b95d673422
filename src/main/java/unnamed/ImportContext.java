package unnamed;

import unnamed.Matrix;

import java.util.List;

/**
 * This class is for holding data during import of a model.
 */
public class ImportContext {	
		public List<Attribute2> 	attributes;
		public SceneNode 			source;
		public SceneNode 			target;
		public Attribute2 			owner;
		public Matrix 	 			firstRef, secondRef, thirdRef;
		public Object 	 			payload;
}
