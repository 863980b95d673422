/*
 * Runnable that, when run, sets the model's progress to the value captured at construction.
 */
package unnamed;

class ProgressUpdateTask implements Runnable {
	final MainWindow7 app;
	private final int value;

	ProgressUpdateTask(MainWindow7 app, int value) {
		this.app = app;
		this.value = value;
	}

	@Override
	public void run() {
		this.app.model.getProgress().setValue(this.value);
	}
}
