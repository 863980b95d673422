package unnamed;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The CAD plug-in on the CAD Exchanger stand-in: no native libraries and no SDK licence here. */
class CadexPluginTest {

	@Test
	void initializeIsRefusedButReadersRegister() {
		CadexPlugin plugin = new CadexPlugin();
		// With no arguments and no licence, initialize refuses and the plug-in stays not ready.
		assertFalse(plugin.initialize(null, null));
		assertFalse(plugin.isReady());
		// Registering the readers does not depend on initialize having succeeded.
		assertTrue(CadexPlugin.registerReaders());
		boolean step = ReaderGroup.GROUP.getReaders().stream()
				.anyMatch(r -> r instanceof StepHandler && r.accepts(new EntryFileFilter("part.stp")));
		assertTrue(step);
		// not ready: the CAD readers are not offered for import
		assertNull(ReaderGroup.GROUP.findReader(new EntryFileFilter("part.step")));
	}

	@Test
	void cadFileIsRefusedWithoutLicence(@TempDir Path dir) throws Exception {
		File file = Files.writeString(dir.resolve("part.step"), "ISO-10303-21;").toFile();
		FileSource source = new FileSource(null, file);
		// Without a licence, import gives null, while export and licence activation both give
		// false.
		assertNull(ModelFileConverter.importModel(source));
		assertFalse(ModelFileConverter.exportModel(source, dir.resolve("part.wrl").toFile()));
		assertFalse(ModelFileConverter.activateLicense());
	}
}
