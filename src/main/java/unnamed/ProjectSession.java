package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Stream;

/** The settings session of the application: the settings it knows, and whether templates apply. */
public class ProjectSession {

	private static final ProjectSession INSTANCE = new ProjectSession();

	private final List<Setting> items = new CopyOnWriteArrayList<>();
	private boolean enabled = true;

	private ProjectSession() {
		items.add(Setting.PIPE_DIAM);
	}

	public static ProjectSession getInstance() {
		return INSTANCE;
	}

	/** The known settings. */
	public Stream<Setting> getItems() {
		return items.stream();
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
