package unnamed;

import javax.swing.JFrame;

/** Opens the step form of a new camera sequence of the hub. */
class Launcher2 implements Runnable {

	@Override
	public void run() {
		try {
			MainWindow3 hub = MainLauncher2.hub();
			SequenceCameraEditor host = new SequenceCameraEditor("", hub, null);
			JFrame frame = new JFrame();
			frame.setContentPane(new CameraStepPanel(host, new SceneNode(host.camera, hub)));
			frame.pack();
			frame.setVisible(true);
		} catch (Exception e) {
			// Failures are logged at debug level only, not as errors.
			Log.logger.debug(Log.describe(e));
		}
	}
}
