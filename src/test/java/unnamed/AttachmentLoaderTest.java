/*
 * Writes a small attachment text, parses it with BaseParser, and looks items up with
 * AttachmentLoader.findByPath, checking an attribute, a link target, a position and a path that
 * isn't there.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A text tree is parsed into folders, which are found by their path of names. */
class AttachmentLoaderTest {

	@Test
	void parsesTextTreeAndFindsNodesByPath(@TempDir Path dir) throws Exception {
		// NEW opens a nested item and END closes it, so PIPE-1 and PIPE-2 sit inside SITE-A;
		// OWNER, POS and INPUT set values on the item they follow.
		Path file = Files.writeString(dir.resolve("plant.att"),
				"NEW SITE-A\nOWNER plant team\nNEW PIPE-1\nPOS 1 2 3\nINPUT SITE-A/PIPE-2\nEND\nNEW PIPE-2\nEND\nEND\n");
		BaseParser parser = new BaseParser(null);
		parser.parse(file.toFile());
		Folder root = parser.getRootFolder();

		Item pipe = AttachmentLoader.findByPath(List.of("SITE-A", "PIPE-1"), root);
		assertEquals("plant team", AttachmentLoader.findByPath(List.of("SITE-A"), root).getAttribute("OWNER"));
		assertEquals("SITE-A/PIPE-2", pipe.getLinkTarget());
		// POS 1 2 3 sets the translation; m13 holds its y part, so 2 is expected.
		assertEquals(2f, ((Folder) pipe).getTransform().m13, 1e-6);
		// A last name with no match gives null rather than an exception.
		assertNull(AttachmentLoader.findByPath(List.of("SITE-A", "PIPE-9"), root));
	}
}
