/*
 * Checks that made-up licence text is refused on three paths: LicenseChecker over a licence file,
 * an ActivationWorker run for a LicenseManager2, and ConnectivityChecker by key and by file
 * alongside SurveyLauncher.isLicenceValid. The file path shows a message window, so closeMessage
 * watches for it on a background thread, closes it and returns its text. The worker test points
 * user.home at the temporary folder and restores it in finally.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.license4j.ActivationStatus;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LicenseCheckTest {

	/**
	 * Shared temporary folder; madeUpLicenceIsRefused takes its own parameter of the same name
	 * instead.
	 */
	@TempDir
	Path dir;

	/** Waits for the message window the licence check shows, closes it and hands back its text. */
	private static CompletableFuture<String> closeMessage() {
		// Polls up to 200 times, 50 ms apart (about 10 seconds), for a showing dialog whose first
		// content child is a JOptionPane. It disposes it later on the event thread and returns the
		// message via String.valueOf. An interrupt or a timeout gives null.
		return CompletableFuture.supplyAsync(() -> {
			for (int i = 0; i < 200; i++) {
				for (Window w : Window.getWindows()) {
					if (w instanceof JDialog d && d.isShowing() && d.getContentPane().getComponent(0) instanceof JOptionPane pane) {
						SwingUtilities.invokeLater(d::dispose);
						return String.valueOf(pane.getMessage());
					}
				}
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					break;
				}
			}
			return null;
		});
	}

	@Test
	void aMadeUpProjectLicenceFileIsRefused() throws Exception {
		File file = Files.writeString(dir.resolve("project.lic"), "MADE-UP-LICENCE-TEXT").toFile();
		// Started before the checker is built, so the message window is found and closed even if
		// it appears while the checker is being built.
		CompletableFuture<String> message = closeMessage();

		LicenseChecker checker = new LicenseChecker(file);

		assertNull(checker.getLicenseInfo());
		assertTrue(message.get(10, TimeUnit.SECONDS).contains(ActivationStatus.ACTIVATION_REFUSED.toString()));
	}

	@Test
	void onlineActivationIsRefusedAndNoLicenceIsSaved() throws Exception {
		String home = System.getProperty("user.home");
		System.setProperty("user.home", dir.toString());
		try {
			LicenseManager2 manager = new LicenseManager2(ProductType.MYSURVEYAPPLICATION);
			manager.loadLicense(null, AppContext.getInstance());
			// Set after loadLicense, so the worker activates with this text.
			manager.licenseText = "MADE-UP-LICENCE-TEXT";
			ProgressDialog2 progress = new ProgressDialog2(null, false);
			// The progress window is shown on the event thread before the worker starts; the
			// worker is expected to hide it.
			SwingUtilities.invokeAndWait(() -> progress.setVisible(true));

			ActivationWorker worker = new ActivationWorker(manager, progress);
			worker.execute();
			worker.get(10, TimeUnit.SECONDS);
			// worker.get can return before the worker's event-thread step has hidden the window,
			// so this waits up to 250 × 20 ms = 5 seconds for that.
			for (int i = 0; i < 250 && progress.isVisible(); i++)
				Thread.sleep(20);

			assertFalse(worker.license.isActivationCompleted());
			assertFalse(progress.isVisible());
			assertFalse(manager.getBackupFile().exists());
		} finally {
			// Restored even when an assertion fails, so later tests see the real home folder.
			System.setProperty("user.home", home);
		}
	}

	/** The licence step: a made-up licence key or licence file is refused, so the start ends as rejected. */
	@Test
	void madeUpLicenceIsRefused(@TempDir Path dir) throws Exception {
		AppContext context = AppContext.getInstance();
		SurveyLauncher launcher = new SurveyLauncher();

		ConnectivityChecker byKey = new ConnectivityChecker(context, ProductType.MYSURVEYAPPLICATION, "MADE-UP-0000-1111");
		assertFalse(byKey.isActive());
		// The launcher is expected to reject the key-based checker; the second argument is passed
		// as null.
		assertFalse(launcher.isLicenceValid(byKey, null, context));

		Path file = Files.writeString(dir.resolve("survey.lic"), "MADE-UP-LICENCE-TEXT");
		// The file's text goes to the constructor, and the same file is then loaded through
		// loadLicenseFile.
		ConnectivityChecker byFile = new ConnectivityChecker(context, Files.readString(file));
		assertFalse(byFile.isActive());
		assertFalse(byFile.loadLicenseFile(file.toFile()));
		assertEquals(ActivationState.UNACTIVATED, byFile.getState());
	}
}
