package unnamed;

import java.util.List;

import javax.swing.JToolBar;

public class SplitTool extends AbstractTool
{	
	public SplitTool(List<UiElement> list, int size) 
	{
		super(list, size);
	}
	
	public SplitTool(JToolBar tools, int maxItems) 
	{
		super(tools, maxItems);
	}
	
	public SplitTool(int maxItems, List<ButtonFactory> all) 
	{
		super(maxItems, all);
	}

	@Override
	public List<ClassListConfig> getDescriptors() 
	{
		return StringUtil.toList(
		new ClassListConfig(Renderer.class, new Messages(strings[2]), strings[5]),
		new ClassListConfig(BaseShape.class, new Messages(strings[6]), strings[0]));
	}

	@Override
	public Messages getIdentity() 
	{
		return new Messages(strings[3]);
	}

	@Override
	public String getLabel() 
	{
		return strings[4];
	}

	@Override
	public boolean isValidTarget(Object arg)
	{
		if(!super.isValidTarget(arg)) return false;
	    if(minCount == 1)
	    {
	    	BaseShape cutter = (BaseShape)arg;
	    	if(!cutter.isValid())
	    	{
	    		Log.logger.error(strings[1]);
	    		return false;		    		
	    	}		    	
	    }		   	
		return true;
	}

	@Override
	public Object compute()
	{
		Renderer existing = (Renderer)items.get(0);
		BaseShape cutter = (BaseShape)items.get(1);
		Slicer result = Slicer.slice(existing, cutter);
		if(result == null) return new Slicer[0];
		result.setBounds
		(
			existing.getStart(), 
			existing.getEnd()
		);
		result.build();
		return result;
	}
	
	private static final String[] strings;
	static
	{
		String[] temp = new String[7];
		int index = 0;
		String context = "";
		int limit = "".length();
		int base = 12;
		int location = -1;
		int key = 66;
		boolean lastPart = false;
		while (true)
		{
			if (location + 1 + base > limit) break;
			location++;
			char[] characters = context.substring(location, location + base).toCharArray();
			int position = 0;
			//xor every character with the key and a position-dependent mask
			do
			{
				int mask;
				switch(position % 7)
				{
					case 0:
						mask = 113;
						break;
					case 1:
						mask = 107;
						break;
					case 2:
						mask = 19;
						break;
					case 3:
						mask = 121;
						break;
					case 4:
						mask = 96;
						break;
					case 5:
						mask = 32;
						break;
					default:
						mask = 115;
						break;
				}
				characters[position] = (char)(characters[position] ^ (key ^ mask));
				position++;
			}
			while(position < characters.length);
			temp[index++] = new String(characters).intern();
			if((location += base) < limit)
			{
				base = context.charAt(location);
				continue;
			}
			if(lastPart)
				break;
			//continue with the second packed block
			context = "";
			limit = "".length();
			base = 12;
			location = -1;
			key = 89;
			lastPart = true;
		}
		strings = temp;
	}
}
