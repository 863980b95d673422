package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Picking in the scene views: per project, the items picked last and the point filters the pick brought
 * (an added filter becomes the filter of its point tree until the pick is reset).
 */
public final class Picker {

	private static final Picker gui = new Picker();
	private static volatile boolean picking;

	/**
	 * Weak keys: a project no longer referenced elsewhere loses its context. Keys compare by
	 * equals.
	 */
	private final Map<Project, PickContext> contexts = new WeakHashMap<>();

	private Picker() {
	}

	public static Picker getGui() {
		return gui;
	}

	/** The picking state of a project. */
	public synchronized PickContext getContext(Project project) {
		// Synchronized because WeakHashMap is not thread-safe; a context is made on first request.
		return contexts.computeIfAbsent(project, p -> new PickContext());
	}

	/** Picks the items in the project: they become its picked items. */
	public static void pick(Set<ConstraintItem> items, Project project, boolean external) {
		// Set before the pick is stored; stays true until setPicking(false).
		picking = true;
		getGui().getContext(project).setPicked(items, external);
	}

	public static void setPicking(boolean value) {
		picking = value;
	}

	/** The picked items of a project and the filters the pick brought. */
	public static class PickContext {
		/**
		 * Keeps the given order and drops duplicates.
		 */
		private final Set<ConstraintItem> picked = new LinkedHashSet<>();
		private final List<Source> sources = new ArrayList<>();
		private boolean external;

		public synchronized void setPicked(Set<ConstraintItem> items, boolean external) {
			picked.clear();
			if (items != null)
				picked.addAll(items);
			this.external = external;
		}

		/** Adds a filter; with apply it becomes the filter of its point tree. */
		public synchronized void addSource(Source source, boolean apply) {
			if (source == null)
				return;
			sources.add(source);
			// The filter is recorded in any case, but applied only when it has a point tree.
			if (apply && source.getProcessor() != null)
				source.getProcessor().setSource(source);
		}

		public synchronized List<Source> getSources() {
			// A copy, so callers can neither change the list nor race with later adds.
			return new ArrayList<>(sources);
		}

		/** Forgets the pick: the filters it brought leave their point trees. */
		public synchronized void reset() {
			for (Source source : sources)
				if (source.getProcessor() != null && source.getProcessor().getSource() == source)
					source.getProcessor().setSource(null);
			sources.clear();
			picked.clear();
		}
	}
}
