package unnamed;

/**
 * The controller of the tag import window's table: the rows of an entity's items; it is active while the
 * window uses it, and may call back when its rows change.
 */
public class DataSource extends ActionSink {

	private final Entity entity;
	private boolean active;
	private Runnable callback;

	public DataSource(Entity entity) {
		// Uses the shared app context; the entity is the filter from the start.
		super(AppContext.getInstance(), null);
		this.entity = entity;
		setFilter(entity);
	}

	public Entity getEntity() {
		return entity;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	/** Called when the rows change; none when null. */
	public void setCallback(Runnable callback) {
		this.callback = callback;
	}

	/** The rows changed: the table shows them anew and the callback is told. */
	public void changed() {
		// The table is shown anew first, through actionPerformed with a null event, so the
		// callback runs after the rows are updated.
		actionPerformed(null);
		if (callback != null)
			callback.run();
	}
}
