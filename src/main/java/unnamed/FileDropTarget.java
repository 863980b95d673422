/*
 * Registers a drop target on a component, and with recursive on each of its descendants, all
 * sharing one listener and one border state. A drag offering a file list or text is accepted as a
 * copy and shows the drag border on the top component when that is a JComponent. Leaving or
 * dropping restores the border it had before. On a drop, files go to a Listener as an array, or
 * only the first file's path to a plain TextListener, and text is trimmed and passed on. Files win
 * over text when both are offered.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.border.Border;

/** Makes a component (and, when recursive, its children) accept files dropped on it: the dropped files,
 *  or a dropped text (a path), go to the listener. While files are dragged over it, the component
 *  shows the drag border. */
public class FileDropTarget {

	/** Takes a dropped text (for instance a path). */
	@FunctionalInterface
	public interface TextListener {
		void textDropped(String text);
	}

	/** Takes dropped files; a dropped text counts as the file of that path. */
	@FunctionalInterface
	public interface Listener extends TextListener {
		void filesDropped(File[] files);

		@Override
		default void textDropped(String text) {
			// A dropped text is trimmed and wrapped as a one-file array, so a Listener sees text
			// drops as files.
			filesDropped(new File[] { new File(text.trim()) });
		}
	}

	private final Component component;
	private final Border dragBorder;
	private final TextListener listener;
	private Border normalBorder;

	public FileDropTarget(Component component, Listener listener) {
		// The cast selects the private constructor, because the public overload taking a Listener
		// would otherwise match.
		this(component, (Border) null, false, (TextListener) listener);
	}

	public FileDropTarget(Component component, TextListener listener) {
		this(component, (Border) null, false, listener);
	}

	public FileDropTarget(Component component, boolean recursive, Listener listener) {
		this(component, (Border) null, recursive, (TextListener) listener);
	}

	public FileDropTarget(Component component, Border dragBorder, boolean recursive, Listener listener) {
		this(component, dragBorder, recursive, (TextListener) listener);
	}

	/** The label is shown as the title of the drag border. */
	public FileDropTarget(Component component, JComponent dragLabel, boolean recursive, Listener listener) {
		// The labeled border needs a JComponent host; for any other component, or with no label,
		// the default blue border is used.
		this(component, component instanceof JComponent && dragLabel != null
				? new LabeledBorder(dragLabel, (JComponent) component, BorderFactory.createLineBorder(dragLabel.getForeground(), 2))
				: null, recursive, (TextListener) listener);
	}

	private FileDropTarget(Component component, Border dragBorder, boolean recursive, TextListener listener) {
		this.component = component;
		this.dragBorder = dragBorder != null ? dragBorder : BorderFactory.createLineBorder(java.awt.Color.BLUE, 2);
		this.listener = listener;
		attach(component, recursive);
	}

	private void attach(Component c, boolean recursive) {
		// Each component gets its own DropHandler, but all of them report to this object's
		// listener and change only the top component's border.
		new DropTarget(c, DnDConstants.ACTION_COPY_OR_MOVE, new DropHandler(), true);
		if (recursive && c instanceof Container)
			for (Component child : ((Container) c).getComponents())
				attach(child, true);
	}

	private static boolean canTake(Transferable t) {
		return t.isDataFlavorSupported(DataFlavor.javaFileListFlavor) || t.isDataFlavorSupported(DataFlavor.stringFlavor);
	}

	private void showDragBorder(boolean show) {
		if (!(component instanceof JComponent))
			return;
		JComponent c = (JComponent) component;
		// The identity check keeps normalBorder from being overwritten with the drag border when
		// dragEnter fires again, for example over another child in recursive mode.
		if (show && c.getBorder() != dragBorder) {
			normalBorder = c.getBorder();
			c.setBorder(dragBorder);
		} else if (!show && c.getBorder() == dragBorder) {
			c.setBorder(normalBorder);
		}
	}

	/** Hands the dropped data to the listener; returns whether there was something to take. */
	boolean take(Transferable t) throws Exception {
		if (t.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
			List<?> dropped = (List<?>) t.getTransferData(DataFlavor.javaFileListFlavor);
			List<File> files = new ArrayList<>();
			for (Object o : dropped)
				if (o instanceof File)
					files.add((File) o);
			// Entries that are not Files are skipped, and a list with none left counts as nothing
			// taken.
			if (files.isEmpty())
				return false;
			// A plain TextListener gets only the first file's path.
			if (listener instanceof Listener)
				((Listener) listener).filesDropped(files.toArray(new File[0]));
			else
				listener.textDropped(files.get(0).getPath());
			return true;
		}
		if (t.isDataFlavorSupported(DataFlavor.stringFlavor)) {
			String text = (String) t.getTransferData(DataFlavor.stringFlavor);
			if (text == null || text.trim().isEmpty())
				return false;
			listener.textDropped(text.trim());
			return true;
		}
		return false;
	}

	private class DropHandler extends DropTargetAdapter {
		@Override
		public void dragEnter(DropTargetDragEvent e) {
			if (canTake(e.getTransferable())) {
				e.acceptDrag(DnDConstants.ACTION_COPY);
				showDragBorder(true);
			} else {
				e.rejectDrag();
			}
		}

		@Override
		public void dragExit(DropTargetEvent e) {
			showDragBorder(false);
		}

		@Override
		public void drop(DropTargetDropEvent e) {
			// The border is reset first, so it is restored even when the drop is rejected or
			// fails.
			showDragBorder(false);
			if (!canTake(e.getTransferable())) {
				e.rejectDrop();
				return;
			}
			// The drop is accepted before take reads the transfer data, and an exception from
			// reading or from the listener is logged and the drop reported as failed.
			e.acceptDrop(DnDConstants.ACTION_COPY);
			boolean done = false;
			try {
				done = take(e.getTransferable());
			} catch (Exception ex) {
				Log.logger.error(Log.stackTrace(ex));
			}
			e.dropComplete(done);
		}
	}
}
