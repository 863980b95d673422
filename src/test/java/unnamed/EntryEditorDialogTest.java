/*
 * Edits the entries of a ConstraintItem through the dialog's table and checks what confirm writes
 * back to the item. The dialog is built without being shown, and its table and buttons are found
 * by walking the content pane.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;

import org.jdesktop.swingx.JXTable;
import org.junit.jupiter.api.Test;

import geometry.Vertex;

class EntryEditorDialogTest {

	/**
	 * Returns the first component of the type in depth-first order, or null if there is none.
	 */
	static <T> T find(Container c, Class<T> type) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child))
				return type.cast(child);
			if (child instanceof Container) {
				T found = find((Container) child, type);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	@Test
	void okWritesTheEditedEntriesBackAndCountsTheUserDefinedOnes() {
		if (AppContext4.getInstance() == null)
			new AppContext4();
		ConstraintItem item = new ConstraintItem();
		Item2 pivot = new Item2("p1", new Vertex(1, 2, 3));
		item.getEntries().add(pivot);
		// This second row is a default entry: the test expects it left out of the user-defined
		// count, so only the pivot counts.
		item.getEntries().add(Item2.createDefault());
		EntryEditorDialog dialog = new EntryEditorDialog(item, null);
		JXTable table = find(dialog.getContentPane(), JXTable.class);
		assertEquals(2, table.getRowCount());
		table.getModel().setValueAt("door", 0, Columns.nameColumn.getIndex());
		// The Z column takes a length with its unit; 7.5 metres ends up as the pivot's z of 7.5.
		table.getModel().setValueAt(new Measure<>(LengthUnit.METRE, 7.5), 0, Columns.ZColumn.getIndex());
		dialog.confirm();
		assertTrue(dialog.isConfirmed());
		assertEquals("door", pivot.getName());
		assertEquals(7.5f, pivot.getPosition().z);
		assertEquals(1, item.getUserDefinedCount());
	}

	@Test
	void aRowAddedByTheUserCanBeRemovedAgain() {
		if (AppContext4.getInstance() == null)
			new AppContext4();
		EntryEditorDialog dialog = new EntryEditorDialog(new ConstraintItem(), null);
		JXTable table = find(dialog.getContentPane(), JXTable.class);
		List<JButton> buttons = new ArrayList<>();
		// The buttons are taken from the parent of the first button found, in their order there:
		// index 1 adds a row and index 0 removes the selected one.
		for (Component c : find(dialog.getContentPane(), JButton.class).getParent().getComponents())
			if (c instanceof JButton)
				buttons.add((JButton) c);
		buttons.get(1).doClick(); // add
		// Adding a row leaves a cell editor open on it; stopping it commits the row before it is
		// counted.
		table.getCellEditor().stopCellEditing();
		assertEquals(1, table.getRowCount());
		buttons.get(0).doClick(); // remove the selected new row
		assertEquals(0, table.getRowCount());
		Config4.setFlags(new Flag[0]); // a configuration with parser flags: not strict
		try {
			dialog.confirm();
		} finally {
			// Set back to null even if confirm throws, so later tests do not see these flags.
			Config4.setFlags((Object[]) null);
		}
		assertTrue(dialog.isConfirmed(), "an empty table is confirmed too");
	}
}
