/*
 * Info item of kind LINECHECK_STATE_MISSING whose visibility depends on a single equipment string.
 */
package unnamed;

import java.util.EventListener;
import java.util.HashMap;
import java.util.Map;

import org.apache.logging.log4j.util.Strings;

public class LineCheckMissing implements InfoItem
{
	@Override
	public Category getKind()
	{
		return state;
	}
	@Override
	public boolean isHidden()
	{
		// Return true if there is any equipment, false if there is none
		return Strings.isNotBlank(equipment);
	}
	@Override
	public Map<String, EventListener> getListeners()
	{
		return new HashMap<String, EventListener>();
	}

	@Override
	public String getGroup()
	{
		return name;
	}

	private Category state = Category.LINECHECK_STATE_MISSING;
	private String name;
	private int id;
	private int index = -1;
	
	private String equipment = Strings.EMPTY;

	public LineCheckMissing(String name2, int id2, String equip)
	{
		name = name2;
		id = id2;
		
		// Null or empty input keeps Strings.EMPTY. Whitespace-only input is stored because it is
		// not empty, yet isNotBlank treats it as blank, so such an item is not hidden.
		if (Strings.isNotEmpty(equip))
		{
			equipment = equip;
		}

		
	}

	@Override
	public int getNumber()
	{
		return id;
	}

}
