/*
 * Handles presses on the placement editor's table, with the button rule keyed on
 * getSharedConfigs() being non-null. Column 0 names an attachment in owner.selection, and column 1
 * names a Body in owner.items; both open a ContextMenu2 over the table at the press point. Column
 * 2 names a Layer, which opens in a new ItemListFrame for the project.
 */
package unnamed;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import unnamed.FloatPoint;

class TableCellPopupListener implements MouseListener {
	final PlacementEditor owner;

	
	TableCellPopupListener(PlacementEditor placementEditor) {
		owner = placementEditor;
	}

	
	@Override
	public void mouseReleased(MouseEvent event) {
	}


	@Override
	public void mousePressed(MouseEvent event) {
		Config4[] confs = ItemListFrame.getSharedConfigs();
		FloatPoint mcPos = new FloatPoint(event.getX(), event.getY());
		switch (event.getButton()) {
			case MouseEvent.BUTTON1:
				if (confs != null)
					break;
				return;
			case MouseEvent.BUTTON3:
				break;
			default:
				return;
		}
		int row = owner.table.getSelectedRow();
		int col = owner.table.getSelectedColumn();
		if (col == 0) {
			// The cast needs an Integer in column 0; a value such as 7 is then looked up as the
			// text "7".
			int value = ((Integer)owner.table.getValueAt(row, col)).intValue();
			SceneNode node = owner.selection.findAttachment(value + "");
            new ContextMenu2(owner.table, node, (int)mcPos.x, (int)mcPos.y).show();
			// With shared configs present, col is unchanged, so none of the later column checks
			// match.
			if (confs == null)
				return;
		}
		if (col == 1) {
			String name = (String)owner.table.getValueAt(row, col);
			Body body = owner.items.get(name);
            new ContextMenu2(owner.table, body, (int)mcPos.x, (int)mcPos.y).show();
			if (confs == null)
				return;
		}
		if (col == 2) {
			String layerName = (String)owner.table.getValueAt(row, col);
			Layer layer = owner.layersByName.get(layerName);
			new ItemListFrame(owner.project, layer).setVisible(true);
		}
	}
	
	@Override
	public void mouseExited(MouseEvent event) {
	}

	
	@Override
	public void mouseEntered(MouseEvent event) {
	}

	
	@Override
	public void mouseClicked(MouseEvent event) {
	}
}
