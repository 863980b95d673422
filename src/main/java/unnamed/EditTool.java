/*
 * Binds scene items to one event source, the target, so every item listens to whichever source is
 * being edited. Changing the target moves the item listeners over, fires EDITION_END on the old
 * source and then EDITION_START on the new one, and can clear the history first. Items can also be
 * added to or removed from a viewer's scene root, and a static table hands out a shared tool per
 * control mode.
 */
package unnamed;

import java.awt.Component;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.jogamp.java3d.BranchGroup;

public abstract class EditTool
{
	public static final ControlMode[] allTypes = new ControlMode[] {ControlMode.TRANSLATE, ControlMode.ROTATE};
	public static final ControlMode[] rotateTypes = new ControlMode[] {ControlMode.ROTATE};
	public static final ControlMode[] translateTypes = new ControlMode[] {ControlMode.TRANSLATE};
	public static final ControlMode[] noTypes = new ControlMode[0];
	
	private ControlMode type;
	public ControlMode getType() { return type; }
	
	private EventSource target;
	
	private final ArrayList<SceneItem> items = new ArrayList<SceneItem>();
	
	protected void addItem(SceneItem item)
	{
		// Duplicates are ignored, so an item is never registered twice on the target. With no
		// target yet, setTargetWithHistory attaches the listener later.
		if (!items.contains(item))
		{
			items.add(item);
			if (target != null) target.addListener(item);
		}
	}
	
	protected void removeItem(SceneItem item)
	{
		items.remove(item);
		if (target != null) target.removeListener(item);
	}
	
	public EventSource getTarget()
	{
		return target;
	}
	
	public void setTargetWithHistory(EventSource target, boolean resetHistory)
	{
		EventSource previous = this.target;
		this.target = target;
		
		if (resetHistory) resetHistory();
		
		
		// Each item is detached from the old source and attached to the new one; a null on either
		// side skips that half.
		for (SceneItem item : items)
		{
			if (previous != null) previous.removeListener(item);
			if (this.target != null) this.target.addListener(item);
		}
		
		// The old source fires EDITION_END only after the item listeners are gone, so the items
		// themselves do not receive it.
		if (previous != null) previous.fire(EventType.EDITION_END);
		
		PropertyMap param = new PropertyMap();
		param.put(editionKey, this);
		
		if (this.target != null) this.target.fireWithRecord(
				EventType.EDITION_START, param);
	}
	
	public void setTarget(EventSource target) { setTargetWithHistory(target, true); }
	
	private PropertyMap history;
	public PropertyMap getHistory() { return history; }
	
	public void resetHistory()
	{
		history = new PropertyMap();
	}
	
	public EditTool(ControlMode type, EventSource target)
	{
		this.type = type;
		this.target = target;
		history = new PropertyMap();
	}
	
	protected Component component;
	protected abstract Component createComponent();
	public Component getComponent()
	{
		// The component is built on first request and cached; a null result is rebuilt on the next
		// call.
		if (component == null)
		{
			component = createComponent();
		}
		return component;
	}
	
	public void notifyEdit(ControlMode mode, PropertyMap properties)
	{
		if (target != null) target.notifyEdit(mode, properties);
	}
	
	private static final Map<ControlMode, EditTool> toolsByType =
			new HashMap<ControlMode, EditTool>();
	static
	{
		// Only TRANSLATE is registered, so forType returns null for any other mode.
		toolsByType.put(ControlMode.TRANSLATE, new TranslatePanel(null));
	}
	public static EditTool forType(ControlMode mode)
	{
		return toolsByType.get(mode);
	}
	
	public void addToScene(Viewer viewer)
	{
		for (SceneItem item : items)
		{
			BranchGroup b = item.getBranch(viewer);
			if (b != null)
			{
				// Items without a branch for this viewer are skipped, as are branches already
				// under the root, so repeated calls add nothing twice.
				if (viewer.getScene().getRoot().indexOfChild(b) == -1)
				{
					viewer.getScene().getRoot().addChild(b);
				}
			}
		}
	}
	
	public void removeFromScene(Viewer viewer)
	{
		for (SceneItem item : items)
		{
			BranchGroup b = item.getBranch(viewer);
			if (viewer.getScene().getRoot().indexOfChild(b) != -1)
			{
				viewer.getScene().getRoot().removeChild(b);
			}
		}
	}
	
	private static final String editionKey;
	static
	{
		editionKey = "".intern();
	}
}
