/*
 * Mouse listener for the item list frame. Its press handler builds a FloatPoint and calls
 * ItemListFrame.getSharedConfigs(), ignores both results, and returns for every button. The other
 * mouse events do nothing.
 */
package unnamed;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import unnamed.FloatPoint;

class NoOpMouseListener implements MouseListener {
	final ItemListFrame owner;

	
	NoOpMouseListener(ItemListFrame ownerframe) {
		owner = ownerframe;
	}

	
	@Override
	public void mouseReleased(MouseEvent event) {
	}

	
	@Override
	public void mousePressed(MouseEvent ev) {
		new FloatPoint(ev.getX(), ev.getY());
		ItemListFrame.getSharedConfigs();
		switch (ev.getButton()) {
			default:
				return;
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
