package unnamed;

/** Ties controls to settings: load shows the settings in the controls, store writes the controls back. */
public class SettingBinding {

	private final Runnable loader;
	private final Runnable storer;

	/**
	 * Both runnables are kept as given and run again on every load or store call.
	 */
	public SettingBinding(Runnable loader, Runnable storer) {
		this.loader = loader;
		this.storer = storer;
	}

	public void load() {
		loader.run();
	}

	public void store() {
		storer.run();
	}
}
