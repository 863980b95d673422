/*
 * Info item of kind LINECHECK_STATE_DELETE_WITH_EQUIPMENT holding a name, a number and up to three
 * equipment strings; isHidden decides visibility from them.
 */
package unnamed;

import java.util.EventListener;
import java.util.HashMap;
import java.util.Map;

import org.apache.logging.log4j.util.Strings;

public class LineCheckDelete implements InfoItem
{
	private Category state;
	@Override
	public Category getKind()
	{
		return state;
	}
	
	@Override
	public boolean isHidden()
	{
		boolean replaced = false;
		if (equipmentOne.equals(sentinel))
		{
			// Either the second or the third being non-empty is enough here.
			replaced = Strings.isNotEmpty(equipmentTwo) || Strings.isNotEmpty(equipmentThree);
		}

		// This parses as (non-empty first && replaced) ? false : true, so the item is shown only
		// in that one case and hidden otherwise.
		return !Strings.isEmpty(equipmentOne) && replaced ? false : true;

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
	
	private String name;
	private int id;
	private int index = -1;
	
	private String equipmentOne = Strings.EMPTY;
	private String equipmentTwo = Strings.EMPTY;
	private String equipmentThree = Strings.EMPTY;
	
	public LineCheckDelete(String name2, int id2, String equipOne, String equipTwo, String equipThree)
	{
		state = Category.LINECHECK_STATE_DELETE_WITH_EQUIPMENT;
		
		name = name2;
		id = id2;
		
		// Null or empty arguments leave the field at Strings.EMPTY, so the equals and isEmpty
		// checks never see null.
		if (Strings.isNotEmpty(equipOne))
		{
			equipmentOne = equipOne;
		}
		if (Strings.isNotEmpty(equipTwo))
		{
			equipmentTwo = equipTwo;
		}
		if (Strings.isNotEmpty(equipThree))
		{
			equipmentThree = equipThree;
		}
	}


	@Override
	public int getNumber()
	{
		return id;
	}
	
	private static final String sentinel;
	static
	{
		sentinel = "".intern();
	}
}
