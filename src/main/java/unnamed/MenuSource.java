package unnamed;

import java.awt.event.MouseEvent;
import java.util.List;

/** Gives the items of the context menu of a view for a mouse event. */
@FunctionalInterface
public interface MenuSource {

	/**
	 * Returns the items to show for that particular mouse event.
	 */
	List<UiElement> getItems(MouseEvent event);
}
