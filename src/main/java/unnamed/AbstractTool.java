package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import javax.swing.JToggleButton;
import javax.swing.JToolBar;

/**
 * A tool that works on things picked in the views, one step after the other: each step (a descriptor)
 * names the classes it takes; a multiple tool repeats its last step. When the steps are done (or the
 * user finishes a multiple tool) the tool computes its result and hands it to the modifier given at
 * the start. A tool offers itself as a toolbar button, a menu entry or a button factory.
 */
public abstract class AbstractTool implements Tool {

	/** What the tool collected so far. */
	protected final List<ListenerHandle> items = new ArrayList<>();
	/** How many steps are done (the index of the current step). */
	protected int minCount;
	/**
	 * Tools built with the no-argument constructor have id 0.
	 */
	private final int id;
	private boolean active;
	private Function<Object, OperationResult> modifier;
	private Object result;

	protected AbstractTool() {
		this.id = 0;
	}

	/** A tool whose button joins the buttons of the tools. */
	protected AbstractTool(int id, List<ButtonFactory> allButtons) {
		this.id = id;
		// getIdentity runs before the subclass's own fields are set, so it must not depend on
		// them. The button toggles the tool on and off.
		if (allButtons != null)
			allButtons.add(new ButtonFactory(getIdentity(), Messages.NONE, (String) null, 0, EditMode.ENABLED, false,
					JToggleButton.class, null, null, e -> toggle()));
	}

	/** A tool whose entry joins the list of tools (a menu). */
	protected AbstractTool(List<UiElement> toolsList, int id) {
		this.id = id;
		// getLabel runs during construction, before the subclass's fields are set.
		if (toolsList != null)
			toolsList.add(new MenuAction(getIdentity(), getLabel(), this::toggle));
	}

	/** A tool with a toggle button on the toolbar. */
	protected AbstractTool(JToolBar bar, int id) {
		this.id = id;
		if (bar != null) {
			// getLabel runs during construction, before the subclass's fields are set.
			JToggleButton button = new JToggleButton(getLabel());
			button.addActionListener(e -> toggle());
			bar.add(button);
		}
	}

	public int getId() {
		return id;
	}

	/** The steps of the tool. */
	public abstract List<ClassListConfig> getDescriptors();

	public abstract Messages getIdentity();

	public abstract String getLabel();

	/** Computes the result from what was collected. */
	public abstract Object compute();

	/** Sets the tool up afresh: nothing collected; with start it begins at once. */
	protected void setup(boolean start) {
		// The active flag and the modifier stay as they were.
		items.clear();
		minCount = 0;
		result = null;
		if (start)
			begin(null, null);
	}

	public boolean isActive() {
		return active;
	}

	/** The result of the last run; null when there is none. */
	public Object getResult() {
		return result;
	}

	private void toggle() {
		if (active)
			stop();
		else
			begin(null, null);
	}

	/** Starts the tool (the application's active tool); a given mark is its first pick. */
	public void begin(Object mark, Function<Object, OperationResult> modifier) {
		// Starting again drops any earlier picks, even while the tool is running.
		items.clear();
		minCount = 0;
		result = null;
		this.modifier = modifier;
		active = true;
		// Without an application context the tool still runs, but it is not registered as the
		// active tool.
		AppContext3 app = AppContext3.current();
		if (app != null)
			app.setActiveTool(this);
		// The mark is applied only after active is set, because apply refuses an inactive tool.
		if (mark != null)
			apply(mark);
	}

	/** Ends the run: nothing is collected any more. */
	protected void end() {
		// The result is kept, so getResult still gives it after finish.
		active = false;
		items.clear();
		minCount = 0;
		AppContext3 app = AppContext3.current();
		// The active tool is cleared only if it is still this one, so a tool started in the
		// meantime stays active.
		if (app != null && app.getActiveTool() == this)
			app.setActiveTool(null);
	}

	@Override
	public void stop() {
		end();
	}

	/** The descriptor of the current step; the last one again for a multiple tool; null when done. */
	protected ClassListConfig currentStep() {
		List<ClassListConfig> steps = getDescriptors();
		if (steps == null || steps.isEmpty())
			return null;
		// With two steps, minCount 0 gives step 0 and 1 gives step 1. At 2 the result is null, or
		// step 1 again for a multiple tool.
		if (minCount < steps.size())
			return steps.get(minCount);
		return isMultiple() ? steps.get(steps.size() - 1) : null;
	}

	/** Whether the current step takes the object. */
	public boolean isValidTarget(Object arg) {
		ClassListConfig step = currentStep();
		// A step whose class list is null takes nothing.
		if (arg == null || step == null || step.getClasses() == null)
			return false;
		for (Class<?> c : step.getClasses())
			if (c.isInstance(arg))
				return true;
		return false;
	}

	/** Whether the picked thing may join the ones collected. */
	protected boolean checkParent(ListenerHandle handle) {
		return handle != null;
	}

	/** Whether the last step repeats. */
	protected boolean isMultiple() {
		return false;
	}

	/** Handles a pick in a view; true when it was taken. */
	protected boolean tryApply(InteractionEvent event) {
		return addItem(event);
	}

	/** Collects what a taken pick brings; true when it could. */
	protected boolean collect(InteractionEvent event) {
		return true;
	}

	/** Adds the picked thing to those collected. */
	protected boolean addItem(ListenerHandle handle) {
		items.add(handle);
		// Each added item completes one step.
		minCount = items.size();
		return true;
	}

	/**
	 * Gives the tool a picked thing (a scene item or a pick event); when it is taken and the steps are done,
	 * the tool finishes. True when it was taken.
	 */
	public boolean apply(Object target) {
		// Every target that passes isValidTarget must be a ListenerHandle, pick events included,
		// or the cast throws.
		if (!active || !isValidTarget(target) || !checkParent((ListenerHandle) target))
			return false;
		boolean taken;
		if (target instanceof InteractionEvent) {
			// Pick events go through tryApply, and collect runs only when the pick was taken.
			taken = tryApply((InteractionEvent) target);
			if (taken)
				collect((InteractionEvent) target);
		} else
			taken = addItem((ListenerHandle) target);
		// A multiple tool never finishes here; finish must be called for it.
		if (taken && !isMultiple() && minCount >= getDescriptors().size())
			finish();
		return taken;
	}

	/** Computes the result, hands it to the modifier and ends the run; the modifier's verdict. */
	public OperationResult finish() {
		// An inactive tool returns FAILURE without computing anything.
		if (!active)
			return OperationResult.FAILURE;
		Object computed = compute();
		result = computed;
		// A null result is a FAILURE and the modifier is not called. Without a modifier, a
		// non-null result is a SUCCESS.
		OperationResult outcome = computed == null ? OperationResult.FAILURE
				: modifier != null ? modifier.apply(computed) : OperationResult.SUCCESS;
		// end runs after the modifier, so the modifier still sees the tool active and its items
		// collected.
		end();
		return outcome;
	}
}
