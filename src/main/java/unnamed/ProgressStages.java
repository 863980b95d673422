package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The stages of a task's progress inside a parent range: each stage is a part of the parent (its levels
 * give from and to in percent of the parent). Setting a status moves on to the next stage.
 */
public class ProgressStages {

	private final ProgressRange parent;
	private final List<ProgressRange> stages = new ArrayList<>();
	private int index = -1;
	private ResourceRef status;

	public ProgressStages(ProgressRange parent, ProgressRange[] levels) {
		this.parent = parent;
		// Stages keep the order of the levels; setStatus walks them one index at a time.
		for (ProgressRange level : levels)
			stages.add(level.within(parent));
	}

	public ProgressRange getParent() {
		return parent;
	}

	/** The stage reached; the parent before the first status. */
	public ProgressRange current() {
		return index < 0 ? parent : stages.get(index);
	}

	/** Moves on to the next stage (the last one stays) with that status. */
	public void setStatus(ResourceRef status) {
		this.status = status;
		// The index stops at the last stage, so later statuses keep that stage. With no levels it
		// stays -1 and current() stays the parent.
		if (index < stages.size() - 1)
			index++;
	}

	public ResourceRef getStatus() {
		return status;
	}

	/** The progress at the start of the current stage. */
	public float getProgress() {
		return current().getFrom();
	}
}
