/*
 * Builds an InfoDialog on the event thread for a stub project file and collects the SectionPanels
 * it shows, to check which check results are reported, in what order and with what text. The
 * stub's item source answers each category with the fixed checks of that kind. The second test
 * builds FileCheck headers from the FileSection names and checks when such a check is hidden.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class InfoDialogTest {

	/**
	 * Depth-first walk in component order. A SectionPanel is collected but not searched further;
	 * any other container is searched for more.
	 */
	private static void sections(Container c, List<SectionPanel> found) {
		for (Component child : c.getComponents()) {
			if (child instanceof SectionPanel)
				found.add((SectionPanel) child);
			else if (child instanceof Container)
				sections((Container) child, found);
		}
	}

	@Test
	void theCheckReportListsTheShownResultsPerCategoryAndGroup() throws Exception {
		List<InfoItem> checks = List.of(
				new LineCheckMissing("pump", 3, ""),
				new LineCheckMissing("pump", 4, ""),
				new LineCheckMissing("valve", 7, ""),
				new LineCheckMissing("valve", 8, "hose"), // has its equipment: not reported
				new FileCheck("tags.txt", 1, new String[] { "name", "path" })); // sections out of order
		ProjectFile file = new ProjectFile() {
			public String getName() {
				return "tags.txt";
			}

			public Path getPath() {
				return Path.of("/tmp/tags.txt");
			}

			public ItemSource getItemSource() {
				// Each category gets the checks whose getKind equals it, so a category with no
				// checks gets an empty list.
				return category -> checks.stream().filter(c -> c.getKind() == category).toList();
			}
		};
		List<SectionPanel> found = new ArrayList<>();
		// The dialog is built and searched on the event dispatch thread; found is complete when
		// invokeAndWait returns.
		SwingUtilities.invokeAndWait(() -> sections(new InfoDialog(null, file).get().getContentPane(), found));
		assertEquals(2, found.size());
		assertEquals(Category.FILECHECK_HEADER, found.get(0).getCategory());
		assertEquals("1\ntags.txt: 1", found.get(0).getContent());
		assertEquals(Category.LINECHECK_STATE_MISSING, found.get(1).getCategory());
		assertEquals("3\npump: 3, 4\nvalve: 7", found.get(1).getContent());
	}

	@Test
	void aHeaderNamingTheSectionsInOrderPassesTheFileCheck() {
		// Indexed by ordinal, so the header names every section in declaration order.
		String[] all = new String[FileSection.values().length];
		for (FileSection s : FileSection.values())
			all[s.ordinal()] = s.name();
		assertEquals(true, new FileCheck("ok", 1, all).isHidden());
		// Swapping the first two names keeps the same set but breaks the order, which needs at
		// least two sections.
		String[] swapped = all.clone();
		swapped[0] = all[1];
		swapped[1] = all[0];
		assertEquals(false, new FileCheck("swapped", 2, swapped).isHidden());
		assertEquals(false, new FileCheck("unknown", 3, new String[] { "path", "colour" }).isHidden());
	}
}
