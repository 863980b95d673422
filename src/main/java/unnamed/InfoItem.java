/*
 * Item contract for the info dialog, which skips hidden items and lists each group's numbers.
 */
package unnamed;

import java.util.EventListener;
import java.util.Map;

public interface InfoItem
{
	Category getKind();

	boolean isHidden();

	String getGroup();

	int getNumber();

	Map<String, EventListener> getListeners();
}
