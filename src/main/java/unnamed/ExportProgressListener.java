package unnamed;

import java.util.function.Consumer;

/** Shows the progress (percent) of MainWindow9's export to the combined output on its meter. */
class ExportProgressListener implements Consumer<Float> {

	private final MainWindow9 window;

	ExportProgressListener(MainWindow9 window) {
		this.window = window;
	}

	@Override
	public void accept(Float progress) {
		// Values are percents from 0 to 100, as ExportWriter sends them, not fractions.
		window.leftMeter.setProgress(progress);
	}
}
