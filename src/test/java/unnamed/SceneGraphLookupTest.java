/*
 * Builds a small Java 3D scene graph, a transform group whose user data is a constraint item with
 * two branch-group children, and checks the lookups that climb to an owner or find a child by its
 * user data.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.TransformGroup;
import org.junit.jupiter.api.Test;

class SceneGraphLookupTest {

	@Test
	void findsTheOwnerAndTheNamedChildOfANode() {
		ConstraintItem item = new ConstraintItem();
		TransformGroup parent = new TransformGroup();
		parent.setUserData(item);
		BranchGroup labelled = new BranchGroup();
		labelled.setUserData("handles");
		BranchGroup plain = new BranchGroup();
		parent.addChild(plain);
		parent.addChild(labelled);
		// The plain child carries no user data of its own, yet both lookups return the parent's
		// item.
		assertSame(item, SceneGraphLookup.findOwner(plain));
		assertSame(item, SceneGraphLookup.findUserData(plain));
		assertSame(labelled, SceneGraphLookup.findChildByUserData("handles", parent));
		assertNull(SceneGraphLookup.findChildByUserData("other", parent));
		assertEquals(1023, AttenuationSource.attenuate(null, 3, null));
		assertEquals(0, AttenuationSource.attenuate(null, 250, null));
	}
}
