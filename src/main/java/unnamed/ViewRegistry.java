package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The report views of the open sessions, and the making of a session's staged processing run: a
 * {@link StepScheduler} with one task per model that rebuilds the model's geometry (recording into the
 * session's action log), as many at a time as there are processors.
 */
public final class ViewRegistry {

	/**
	 * Copy-on-write: each iteration sees a snapshot, so register and unregister may run during it.
	 */
	private static final List<ReportContext> views = new CopyOnWriteArrayList<>();

	private ViewRegistry() {
	}

	public static void register(ReportContext view) {
		// Null and duplicate views are not added.
		if (view != null && !views.contains(view))
			views.add(view);
	}

	public static void unregister(ReportContext view) {
		views.remove(view);
	}

	public static List<ReportContext> getViews() {
		// A snapshot: changes to it do not reach the registry.
		return new ArrayList<>(views);
	}

	/**
	 * The processing run of the models (with the settings of each, in the same order) of a session; null
	 * when there is no model to process.
	 */
	public static StepScheduler createScheduler(List<Model> models, List<PropertyMap> settings, String sessionName,
			PropertyMap options, ActionSet actions) {
		if (models == null || models.isEmpty())
			return null;
		List<Task> tasks = new ArrayList<>();
		for (int i = 0; i < models.size(); i++) {
			Model model = models.get(i);
			// Geometry is rebuilt, then the model marked clean, then listeners notified, so they
			// see the clean state.
			Task task = new Task(model.getName(), t -> {
				model.updateGeometry(actions);
				model.setDirty(false);
				model.notifyChanged();
			});
			// Settings pair with models by index; a model without settings, null or too short a
			// list, gets an empty map.
			task.getProperties().putAll(settings != null && i < settings.size() ? settings.get(i) : new PropertyMap());
			tasks.add(task);
		}
		// At least one worker, e.g. 8 processors run up to 8 models at once.
		return new StepScheduler(tasks, null, Math.max(1, Runtime.getRuntime().availableProcessors()));
	}
}
