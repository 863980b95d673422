/*
 * Event source contract whose default methods register listeners under this source in EventUtil
 * and deliver Event2 objects to them in list order.
 */
package unnamed;

public interface EventSource
{
	ControlMode[] getTypes();
	
	@Deprecated
	void notifyEdit(ControlMode type, PropertyMap weight);
	
	default ControlMode[] getTypesFor(Query id)
	{
		return this.getTypes();
	}
	
	default boolean hasType(ControlMode sig, Query id)
	{
		ControlMode[] types = this.getTypesFor(id);
		if (types == null) return false;
		// Matches by identity; a null type list from getTypesFor yields false.
		for (ControlMode type : types) if (type == sig) return true;
		return false;
	}
	
	default void addListener(Listener listener)
	{
		EventUtil.addListener(this, listener);
	}
	
	default void removeListener(Listener listener)
	{
		EventUtil.removeListener(this, listener);
	}
	
	default Listener listenFor(EventType type, Runnable action)
	{
		// The wrapper is returned so the caller can later pass it to removeListener; ANYTHING
		// matches every event type.
		Listener out = p -> {
			if (type == EventType.ANYTHING || p.getType() == type) action.run();
		};
		this.addListener(out);
		return out;
	}
	
	default Listener forwardOn(EventType type, Listener other)
	{
		Listener out = p -> { if (type == EventType.ANYTHING || p.getType() == type) other.onEvent(p); };
		this.addListener(out);
		return out;
	}
	
	default void clearListeners()
	{
		EventUtil.clearListeners(this);
	}
	
	default void dispatch(Event2 p)
	{
		p.setSource(this);
		p.reset();
		// Listeners are called in turn, and delivery stops right after any listener leaves the
		// event not propagating.
		for (Listener l : EventUtil.getListeners(this))
		{
			l.onEvent(p);
			if (!p.isPropagating()) break;
		}
	}
	
	default void fire(EventType type)
	{
		this.dispatch(new Event2(type, this));
	}
	
	default void fireWithRecord(EventType type, PropertyMap record)
	{
		if (record == null) { dispatch(new Event2(type, this)); return; }
		dispatch(new Event2(type, this, record));
	}
}
