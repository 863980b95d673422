package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PoseXmlWriterTest {

	@TempDir
	Path dir;

	/** A file without the element a pose goes under is refused and left as it was (no backup left behind). */
	@Test
	void poseWithoutParentElementIsRefused() throws Exception {
		Path xml = dir.resolve("scan.xml");
		// The root element has no child for the pose to go under.
		byte[] before = "<?xml version=\"1.0\"?><e57Root/>".getBytes();
		Files.write(xml, before);
		Matrix pose = new Matrix();
		pose.setIdentity();
		// Refusal comes back as false, not as an exception.
		assertFalse(new PoseXmlWriter(xml).writePose(pose));
		// A byte-for-byte comparison shows the file was not rewritten.
		assertArrayEquals(before, Files.readAllBytes(xml));
		assertFalse(Files.exists(dir.resolve("scan.xml.bak")));
	}
}
