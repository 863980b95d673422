package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.io.File;
import java.util.List;

import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

class FileDropTargetTest {

	private static Transferable files(File... files) {
		return new Transferable() {
			public DataFlavor[] getTransferDataFlavors() {
				return new DataFlavor[] { DataFlavor.javaFileListFlavor };
			}

			public boolean isDataFlavorSupported(DataFlavor flavor) {
				return DataFlavor.javaFileListFlavor.equals(flavor);
			}

			public Object getTransferData(DataFlavor flavor) {
				return List.of(files);
			}
		};
	}

	@Test
	void droppedFilesAndPathsReachTheListener() throws Exception {
		File[][] got = new File[1][];
		FileDropTarget target = new FileDropTarget(new JPanel(), files -> got[0] = files);
		target.take(files(new File("a.txt"), new File("b.txt")));
		assertArrayEquals(new File[] { new File("a.txt"), new File("b.txt") }, got[0]);
		target.take(new StringSelection(" /tmp/c.txt \n"));
		assertArrayEquals(new File[] { new File("/tmp/c.txt") }, got[0]);

		String[] text = new String[1];
		FileDropTarget.TextListener byText = t -> text[0] = t;
		new FileDropTarget(new JPanel(), byText).take(files(new File("d.txt")));
		assertEquals("d.txt", text[0]);
	}
}
