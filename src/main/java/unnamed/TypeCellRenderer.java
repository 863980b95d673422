/*
 * Sets a cell's text, tooltip and 16-pixel icon from the value's runtime type. ItemType and
 * ItemInfo supply all three themselves. An EntryAction gets localized messages and a shared icon.
 * Any other value, null included, gets a fixed fallback label with the value's text in the
 * tooltip.
 */
package unnamed;

import annotations.Nullable2;

import java.util.Objects;

import javax.swing.BorderFactory;
import javax.swing.table.DefaultTableCellRenderer;

public class TypeCellRenderer extends DefaultTableCellRenderer
{
    
    private static final long serialVersionUID = 1L;

    @Override
	public void setValue(@Nullable2 Object anObject)
	{
	    String sessionId = EntryTable.getSessionId();
	    
		String text;
		String toolTipText;
		String iconName; 
		if ((anObject instanceof ItemType) && ((ItemType)anObject == (ItemType)anObject)){

		    ItemType type = (ItemType)anObject;
		    text = type.getTitle();
            toolTipText = type.getTooltip();
            iconName = type.getIconName();
            
		} else if((anObject instanceof EntryAction) && ((EntryAction)anObject == (EntryAction)anObject)){
	        
            EntryAction type = (EntryAction)anObject;
            
            // The message key is labels[0] followed by the lowercased constant name. For example,
            // a constant OPEN gives labels[0] + "open". The same Messages object then gives both
            // the text and the description.
            Messages msg = new Messages(labels[0] + type.name().toLowerCase());

            text = msg.toString();
            toolTipText = msg.getDescription().toString();
            // Every EntryAction shares the same icon.
            iconName = labels[3];
            
		} else if((anObject instanceof ItemInfo) && ((ItemInfo)anObject == (ItemInfo)anObject)){
            ItemInfo type = (ItemInfo)anObject;
            text = type.getTitle();
            toolTipText = type.getTooltip();
            iconName = type.getIconName();
            
		} else {
            
	        // Fallback for unknown types. Objects.toString turns null into "null", so the tooltip
	        // never throws.
	        text = labels[2];
            toolTipText = labels[1] + Objects.toString(anObject);
            iconName = "";
			
		}
		
		// The left padding of 5 pixels is reset on every call because the renderer component is
		// reused across cells.
		setBorder(BorderFactory.createEmptyBorder(0,5,0,0));
		setText(text);
		setToolTipText(toolTipText);
		setIcon(IconLoader.loadIconFromDir("", iconName, 16));
	}
	
	
	/**
	 * Sets up the labels once at class load: the message key prefix, the fallback tooltip prefix,
	 * the fallback text and the action icon name.
	 */
	private static final String[] labels; static {{ String[] parts = new String[4]; int partCount = 0; String source = ""; int sourceLength = "".length(); char chunkLen = 32; int pos = -1; l1:while(true) { int seed = 17; pos++; if (pos + chunkLen > sourceLength) { labels = parts; break l1; } String chunk = source.substring(pos, pos+chunkLen); int state = -1; while(true) { int mode = state; int state2 = state; char[] chars = chunk.toCharArray(); int chunkLength = chars.length; int idx = 0; int remaining = chunkLength; char[] chars1 = chars; int seed2 = seed; int more = chunkLength <= 1 ? 0 : 1; while(true) { if (more != 0) { int remaining2 = remaining; char[] chars2 = chars1; int idx2 = seed2; remaining = remaining2; if (remaining2 <= idx) { String word = new String(chars1).intern(); int remaining3 = remaining; switch(mode) { case 0: parts[partCount++] = word; if ((pos += chunkLen) < sourceLength) {chunkLen = source.charAt(pos); break;} labels = parts; break l1; default: parts[partCount++] = word; if ((pos += chunkLen) < sourceLength) {chunkLen = source.charAt(pos); continue l1;} source = ""; sourceLength = "".length(); chunkLen = 7; pos = -1; break; } seed = 104; pos++; chunk = source.substring(pos, pos+chunkLen); state = 0; break;} more = 0; continue;} else { int remaining2 = seed2; char[] chars2 = chars1; int idx2 = idx; while(true) { char[] chars3 = chars2; int idx3 = idx2; int seed3 = remaining2; char ch = chars2[idx2]; int key; switch(idx % 7) { case 0: key = 62; break; case 1: key = 45; break; case 2: key = 46; break; case 3: key = 105; break; case 4: key = 33; break; case 5: key = 95; break; default: key = 20; break;} chars3[idx3] = (char)(ch ^ (seed3 ^ key)); idx++; if (seed2 == 0) {remaining2 = seed2; chars2 = chars1; idx2 = seed2; continue;} more = 1; break;}} }}}}}

}
