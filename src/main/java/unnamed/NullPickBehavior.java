/*
 * A Scene2 whose picking finds nothing: intersects always returns false and pickGroup always
 * returns null; it only stores the app it was given.
 */
package unnamed;

import org.jogamp.java3d.BranchGroup;

class NullPickBehavior extends Scene2 {

	NullPickBehavior(SceneApp app, AppContext3 context, LayoutMode mode, boolean fitMesh, String string) {
		super(context, mode, fitMesh, string);
		root = app;
	}
	
	final SceneApp root;
	
	@Override
	public boolean intersects(Viewer pointFinder) {
		return false;
	}

	@Override
	public BranchGroup pickGroup(Viewer pointFinder, BranchGroup g) {
		return null;
	}

}
