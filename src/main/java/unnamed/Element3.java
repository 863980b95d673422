package unnamed;

import java.util.Calendar;
import java.util.Collection;
import java.util.List;

/**
 * An element (page) of a folder of the project: a step with a target body, a clip and an offset, the folder
 * it belongs to, the elements linked under it (its dependencies), free values, and its dated ledger entries.
 */
public interface Element3 extends Dependency {

	String getName();

	void setName(String name);

	String getKey();

	/** The folder (camera sequence) the element belongs to. */
	Camera2 getOwner();

	Camera2 getFolder();

	/** The element it hangs under; null when none. */
	Object getParent();

	void setParent(Element3 parent);

	@SuppressWarnings("rawtypes")
	List getChildren();

	/** The elements linked under this one. */
	Collection<?> getDependencies();

	Body getTarget();

	SceneNode.Clip getClip();

	String formatOffset();

	Object getValue();

	Object getProperty(String key);

	Object getAttribute(String key);

	void setEnabledState(boolean enabled);

	void rebuildVertices();

	/** The dated entries of the element (its ledger). */
	List<LedgerEntry> getEvents();

	Calendar getCalendar();
}
