/*
 * Info item of kind FILECHECK_HEADER whose isHidden reports whether the stored values name
 * FileSection constants in the enum's declaration order.
 */
package unnamed;

import java.util.Arrays;
import java.util.EventListener;
import java.util.HashMap;
import java.util.Map;

public class FileCheck implements InfoItem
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
		//Unless list of section is == number of sections, values must name every section
		if(values.length != FileSection.values().length && !matchesValues(values))
			return false;
		//each value must be the section at its own position
		for (int i = 0; i < values.length; i++) {
			try {
				// An unknown name throws IllegalArgumentException and a null entry throws
				// NullPointerException; both are caught, logged and give false. Example: the
				// section names in declaration order return true, while swapping the first two
				// fails at index 0.
				FileSection e = FileSection.valueOf(values[i]);
				if (e == null) {
					return false;
				}
				if (e.ordinal() != i) {
					return false;
				}
			}
			catch (Exception e) {
				Logs.log.error(errorFormat, values[i]);
				return false;
			}
		}
		return true;
	}
	//check whether values have all the sections
	private boolean matchesValues(String[] values) {
		// The check is by substring on the joined text, so a name counts as present if any value
		// contains it; the path section always counts.
		String compare = Arrays.toString(values);
		for (FileSection section : FileSection.values()) {
			if (compare.contains(section.name()) || FileSection.path.name().equals(section.name())) {
				
			}
			else {
				return false;
			}
		}
		return true;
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
	private String[] values = null;
	
	public FileCheck(String name2, int id2, String vals[])
	{
		state = Category.FILECHECK_HEADER;
		
		name = name2;
		id = id2;
		values = vals;
	}

	@Override
	public int getNumber()
	{
		return id;
	}
	private static final String errorFormat;
	static
	{
		errorFormat = "".intern();
	}
}
