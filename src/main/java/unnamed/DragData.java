/*
 * Wraps a single DragItem for AWT drag and drop under one flavour of its own. A receiver checks
 * that flavour, gets the DragData itself back and reads the item from it.
 */
package unnamed;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

/** What is dragged between the windows: one item, as a transferable of its own flavour. */
public class DragData implements Transferable {

	public static final DataFlavor FLAVOR = new DataFlavor(DragData.class, "DragData");

	private final DragItem item;

	public DragData(DragItem item) {
		this.item = item;
	}

	public DragItem getItem() {
		return item;
	}

	public boolean isValid() {
		return item != null;
	}

	@Override
	public DataFlavor[] getTransferDataFlavors() {
		return new DataFlavor[] { FLAVOR };
	}

	@Override
	public boolean isDataFlavorSupported(DataFlavor flavor) {
		return FLAVOR.equals(flavor);
	}

	@Override
	public Object getTransferData(DataFlavor flavor) throws java.awt.datatransfer.UnsupportedFlavorException {
		if (!isDataFlavorSupported(flavor))
			throw new java.awt.datatransfer.UnsupportedFlavorException(flavor);
		// Hands back the wrapper, not the item, so a receiver can call isValid before getItem.
		return this;
	}
}
