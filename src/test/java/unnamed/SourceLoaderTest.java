/*
 * Writes a minimal binary RVM file with a DataOutputStream, a group chunk holding one primitive
 * chunk followed by an end-of-group and an end chunk, and loads it through the source loader. The
 * group and its primitive come back as a single entry with eight vertices.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Loads the items of an RVM plant model (one group holding a box) as entries. */
class SourceLoaderTest {

	@Test
	void loadsPrimitivesOfAnRvmFile(@TempDir Path dir) throws IOException {
		Path file = dir.resolve("plant.rvm");
		try (DataOutputStream out = new DataOutputStream(Files.newOutputStream(file))) {
			chunk(out, "CNTB");
			out.writeInt(2);
			out.writeInt(1);
			out.writeBytes("PIPE");
			out.writeFloat(0);
			out.writeFloat(0);
			out.writeFloat(0);
			out.writeInt(1);
			chunk(out, "PRIM");
			out.writeInt(2);
			out.writeInt(2);
			float[] identity = { 1, 0, 0, 0, 1, 0, 0, 0, 1, 5, 0, 0 };
			for (float f : identity)
				out.writeFloat(f);
			for (float f : new float[] { -1, -1, -1, 1, 1, 1 })
				out.writeFloat(f);
			chunk(out, "CNTE");
			out.writeInt(2);
			chunk(out, "END:");
		}
		Project project = new Project();
		List<ItemEntry> entries = new SourceLoader(AppContext.getInstance()).loadEntries(file.toString(), project);
		assertEquals(1, entries.size());
		assertEquals(2, entries.get(0).getValue());
		assertEquals(8, entries.get(0).getItem().getVertices().size());
	}

	/**
	 * Each character is written as a full big-endian int, so a four-letter name takes sixteen
	 * bytes, and two zero ints close the header.
	 */
	private static void chunk(DataOutputStream out, String name) throws IOException {
		for (char c : name.toCharArray())
			out.writeInt(c);
		out.writeInt(0);
		out.writeInt(0);
	}
}
