package unnamed;

import java.util.Map;
import java.util.WeakHashMap;

import org.jogamp.java3d.BranchGroup;

/**
 * An item an edit tool shows in the viewers (a gizmo): it hears the events of the tool's target and
 * keeps one scene branch per viewer. Its content is the object it stands for.
 */
public abstract class SceneItem implements Listener {

	/**
	 * Weak keys: a branch is dropped once its viewer is no longer referenced elsewhere.
	 */
	private final Map<Viewer, BranchGroup> branches = new WeakHashMap<>();
	private Object content;

	public Object getContent() {
		return content;
	}

	public void setContent(Object content) {
		this.content = content;
	}

	/** The item's branch in the viewer (made when first asked for). */
	public BranchGroup getBranch(Viewer viewer) {
		// A null branch is not stored, so the next call tries createBranch again.
		return branches.computeIfAbsent(viewer, v -> {
			BranchGroup b = createBranch(v);
			if (b != null) {
				// Set before the branch goes live, so it can later be detached and its children
				// changed.
				b.setCapability(BranchGroup.ALLOW_DETACH);
				b.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
				b.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
			}
			return b;
		});
	}

	/** The branches made so far, by viewer. */
	protected Map<Viewer, BranchGroup> getBranches() {
		return branches;
	}

	protected abstract BranchGroup createBranch(Viewer viewer);
}
