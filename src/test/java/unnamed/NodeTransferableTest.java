/*
 * Exercises NodeTransferable as a drag-and-drop payload and as the source of properties for rules
 * and expressions, and TreeNode2 as the tree behind the rows. Whether a drop is taken is decided
 * by the target's node, here an anonymous Tagged that takes only ItemNodes. TreeNode2 nodes wrap
 * SceneNodes, find them among their descendants and are turned into RootNode rows by buildTree.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;

import org.junit.jupiter.api.Test;

class NodeTransferableTest {

	/** Drag and drop of a tree row: the row hands itself over, the target decides what it takes. */
	@Test
	void dragAndDropOfTreeNodes() throws Exception {
		// Overrides only canAccept, so this folder accepts ItemNodes and nothing else.
		Tagged folder = new Tagged() {
			@Override
			public boolean canAccept(Tagged other) {
				return other instanceof ItemNode;
			}
		};
		NodeTransferable target = new NodeTransferable(folder);
		NodeTransferable dragged = new NodeTransferable(new ItemNode(new NameRecord("model", 7)));

		// The folder target accepts the dragged item node. The reverse is expected to fail, and a
		// null source is refused.
		assertTrue(target.canAcceptFrom(dragged));
		assertTrue(target.canDropOnto(dragged));
		assertFalse(dragged.canAcceptFrom(target));
		assertFalse(target.canAcceptFrom(null));
		// The payload hands over itself for its own flavour; any other flavour throws, as the
		// Transferable contract requires.
		assertSame(dragged, dragged.getTransferData(NodeTransferable.FLAVOR));
		assertThrows(UnsupportedFlavorException.class, () -> dragged.getTransferData(DataFlavor.stringFlavor));
	}

	/** The rule filter and expressions read the node's properties. */
	@Test
	void rulesAndExpressionsReadTheNode() throws Exception {
		NodeTransferable row = new NodeTransferable(new ItemNode(new NameRecord("model", 7)));
		// The dotted name is expected to reach the value 7 held by the wrapped NameRecord.
		assertEquals(7, row.getValue("record.value"));
		assertTrue(row.filterMatches(new Rule("name", "model")));
		assertFalse(row.filterMatches(new Rule("name", "other")));
		// A null rule is expected to match every row, and a row with no node gives null for any
		// property.
		assertTrue(row.filterMatches(null));
		assertNull(new NodeTransferable(null).getValue("name"));
	}

	private static SceneNode node(String name) {
		SceneNode n = new SceneNode(null, null);
		n.setName(name);
		return n;
	}

	/** The extended table's tree: scene nodes added, found, removed, built into rows and read by expressions. */
	@Test
	void buildsFindsAndRemovesSceneNodes() {
		// The top node holds no data.
		TreeNode2 top = new TreeNode2(null);
		SceneNode arm = node("arm");
		SceneNode hand = node("hand");
		top.addChildData(arm);
		// hand goes under arm's tree node, the top's only child.
		top.getChildren().get(0).addChildData(hand);

		// findChild reaches the grandchild, so the search goes below direct children.
		assertSame(hand, top.findChild(hand).getData());
		assertEquals("hand", top.findChild(hand).evaluate("name"));
		// The top holds no data, so its name is expected to read as an empty string.
		assertEquals("", top.evaluateAsString("name"));

		// The rows are expected to mirror the tree: the root row wraps top, with one child row
		// holding one child row.
		RootNode rows = top.buildTree(true);
		assertSame(top, rows.getTransferable().getNode());
		assertEquals(1, rows.getChildCount());
		assertEquals(1, rows.getChild(0).getChildCount());

		// Removing hand leaves arm in the tree.
		top.removeChild(hand);
		assertNull(top.findChild(hand));
		assertNotNull(top.findChild(arm));
	}
}
