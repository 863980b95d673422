package unnamed;

import java.util.Collection;
import java.util.EventListener;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * The controller of a tree table of the hub: it holds the tree of the items the project gives it and
 * tells its tables (model listeners and suspendable item listeners) when they change. The root is the
 * one the table's model shows; the tables copy the item tree into it.
 */
public class Controller4 implements FilterModel, ModelListener {

	private final Consumer<Controller4> selectionHandler;
	private final RootNode root = new RootNode();
	private RootNode items = new RootNode();
	/**
	 * Copy-on-write lets a listener attach or detach while fireUpdated walks the list; that walk
	 * sees the list as it was when it began.
	 */
	private final List<EventListener> listeners = new CopyOnWriteArrayList<>();

	/** @param selectionHandler told when the selection of a table changes (may be null) */
	public Controller4(Consumer<Controller4> selectionHandler) {
		this.selectionHandler = selectionHandler;
	}

	/** The root of the shown rows. */
	public RootNode getRoot() {
		return root;
	}

	/** The tree of the items. */
	public RootNode getSelection() {
		return items;
	}

	@Override
	public RootNode getFiltered() {
		return items;
	}

	/** Makes the items the rows: one subtree per item. */
	public void setItems(Collection<? extends Tagged> list) {
		// The new tree is built aside, and the old one stays in place until it is finished. The
		// root of the shown rows is not touched.
		RootNode tree = new RootNode();
		for (Tagged item : list)
			tree.add(item.buildTree(false));
		tree.finish();
		items = tree;
		fireUpdated(null);
	}

	/** Attaches a table: a model listener or a suspendable item listener. */
	public void attach(EventListener listener) {
		// Listeners are compared with equals, so one attached twice is told once.
		if (!listeners.contains(listener))
			listeners.add(listener);
	}

	public void detach(EventListener listener) {
		listeners.remove(listener);
	}

	/** The selection of a table changed. */
	public void notifyChanged() {
		// With no handler, a selection change does nothing.
		if (selectionHandler != null)
			selectionHandler.accept(this);
	}

	protected void fireUpdated(Object item) {
		// setItems passes null here after replacing the whole tree.
		Properties2 change = new Properties2("item", item);
		ItemChange itemChange = new ItemChange(this, item);
		for (EventListener l : listeners) {
			// A listener of both kinds is told only as Suspendable. Suspendables are told even
			// when suppressed; suppressed model listeners are skipped.
			if (l instanceof Suspendable)
				((Suspendable) l).onItemUpdated(itemChange);
			else if (l instanceof ModelListener && !((ModelListener) l).isSuppressed())
				((ModelListener) l).onUpdate(change);
		}
	}
}
