package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class TreeNode2Test {

	private static SceneNode node(String name) {
		SceneNode n = new SceneNode(null, null);
		n.setName(name);
		return n;
	}

	/** The extended table's tree: scene nodes added, found, removed, built into rows and read by expressions. */
	@Test
	void buildsFindsAndRemovesSceneNodes() {
		TreeNode2 top = new TreeNode2(null);
		SceneNode arm = node("arm");
		SceneNode hand = node("hand");
		top.addChildData(arm);
		top.getChildren().get(0).addChildData(hand);

		assertSame(hand, top.findChild(hand).getData());
		assertEquals("hand", top.findChild(hand).evaluate("name"));
		assertEquals("", top.evaluateAsString("name"));

		RootNode rows = top.buildTree(true);
		assertSame(top, rows.getTransferable().getNode());
		assertEquals(1, rows.getChildCount());
		assertEquals(1, rows.getChild(0).getChildCount());

		top.removeChild(hand);
		assertNull(top.findChild(hand));
		assertNotNull(top.findChild(arm));
	}
}
