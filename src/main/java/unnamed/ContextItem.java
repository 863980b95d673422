package unnamed;

import java.util.function.BooleanSupplier;

/**
 * A menu entry that stands for a scene object (its heading, or one of its links): choosing it selects
 * the object. The condition, when given, tells whether the entry can be chosen.
 */
public class ContextItem extends BasicMenuEntry {

	private final SceneObject target;
	private final BooleanSupplier condition;

	public ContextItem(SceneObject target, Messages title, BooleanSupplier condition, boolean highlighted) {
		super(title);
		this.target = target;
		this.condition = condition;
		setHighlighted(highlighted);
		setOwner(target);
	}

	public SceneObject getTarget() {
		return target;
	}

	@Override
	public boolean isActive() {
		// The condition is asked again on every call, so the entry follows the current state.
		return super.isActive() && (condition == null || condition.getAsBoolean());
	}

	@Override
	public Runnable getAction() {
		return () -> {
			// With a null target the action does nothing.
			if (target != null)
				ActiveManager.getInstance().select(target);
		};
	}
}
