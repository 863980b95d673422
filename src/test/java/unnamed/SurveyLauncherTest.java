package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SurveyLauncherTest {

	/** The licence step: a made-up licence key or licence file is refused, so the start ends as rejected. */
	@Test
	void madeUpLicenceIsRefused(@TempDir Path dir) throws Exception {
		AppContext context = AppContext.getInstance();
		SurveyLauncher launcher = new SurveyLauncher();

		ConnectivityChecker byKey = new ConnectivityChecker(context, ProductType.MYSURVEYAPPLICATION, "MADE-UP-0000-1111");
		assertFalse(byKey.isActive());
		assertFalse(launcher.isLicenceValid(byKey, null, context));

		Path file = Files.writeString(dir.resolve("survey.lic"), "MADE-UP-LICENCE-TEXT");
		ConnectivityChecker byFile = new ConnectivityChecker(context, Files.readString(file));
		assertFalse(byFile.isActive());
		assertFalse(byFile.loadLicenseFile(file.toFile()));
		assertEquals(ActivationState.UNACTIVATED, byFile.getState());
	}
}
