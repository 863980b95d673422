package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;

/** The models of one category of a session (those its predicate accepts), shown as a tree in the
 *  category's table; each model's node carries its context-menu provider. */
public class MenuHost {

	/** Runs the detection on models. */
	public interface Detector {
		void detect(Model item);

		void detectAll(List<Model> items);
	}

	private final AppContext3 context;
	private final Session owner;
	private final Predicate<Model> predicate;
	private final List<Model> models = new ArrayList<>();
	private RootNode root = new RootNode();
	private Filter filter;
	private ModelTable table;
	private Detector detector;

	public MenuHost(AppContext3 context, Session owner, Predicate<Model> predicate) {
		this.context = context;
		this.owner = owner;
		this.predicate = predicate;
	}

	public AppContext3 getContext() {
		return context;
	}

	public Session getOwner() {
		return owner;
	}

	/** The filter of the project the models come through. */
	public void setFilter(Filter filter) {
		this.filter = filter;
	}

	public Filter getFilter() {
		return filter;
	}

	public void setTable(ModelTable table) {
		this.table = table;
	}

	public Detector getDetector() {
		return detector;
	}

	/** Takes the model when the category's predicate accepts it. */
	public synchronized boolean add(Model model) {
		// Null, duplicate and rejected models are refused. A null predicate accepts every model.
		if (model == null || models.contains(model) || predicate != null && !predicate.test(model))
			return false;
		models.add(model);
		// Each change rebuilds the whole tree, one node per model, in insertion order.
		rebuild();
		return true;
	}

	/** Takes the model out of the category. */
	public synchronized boolean remove(Model model) {
		if (!models.remove(model))
			return false;
		rebuild();
		return true;
	}

	public synchronized List<Model> getModels() {
		// Returns a copy, so callers can iterate while models are added or removed.
		return new ArrayList<>(models);
	}

	public void apply(Consumer<Model> action) {
		// Runs on a snapshot outside the lock, so the action may add or remove models.
		for (Model model : getModels())
			action.accept(model);
	}

	public synchronized RootNode getRootNode() {
		return root;
	}

	/** A model changed: it stays in the category while the predicate accepts it; the table is redrawn. */
	public void refresh(Model model) {
		synchronized (this) {
			// Only removes. A model the predicate now accepts is not added back here.
			if (predicate != null && !predicate.test(model) && models.remove(model))
				rebuild();
		}
		// The repaint happens outside the lock.
		if (table != null)
			table.repaint();
	}

	private void rebuild() {
		RootNode tree = new RootNode();
		for (Model model : models)
			tree.add(new ContextMenuProvider(this, model).buildTree(true));
		tree.finish();
		// The new tree replaces the old one only once finished, so getRootNode never returns a
		// half-built tree.
		root = tree;
		if (table != null)
			table.showRows();
	}
}
