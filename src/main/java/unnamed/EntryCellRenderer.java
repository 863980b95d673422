/*
 * Renders a table cell from a FileType value, showing only its icon (scaled to 20 pixels) and
 * tooltip, centered, with no text. Any failure while reading the value is logged, and the default
 * renderer still runs so selection and focus colors apply.
 */
package unnamed;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

class EntryCellRenderer extends DefaultTableCellRenderer
{
    
    private static final long serialVersionUID = 1L;

    final FileTableModel host;
    
    EntryCellRenderer(FileTableModel host)
    {
        super();
        this.host = host;
    }
    
    
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
				boolean isSelected, boolean hasFocus, int row, int column) {
		    	
		String pref = "";
	    String tag = "";
	    
	    String toolTipText = "";
	    String iconName = "";
	    
	    String text = "";
	    
		try{	
	        
	        // A null value or one of another type makes this line or the next throw; the catch
	        // below logs it, and the remaining setters are skipped for this cell.
	        FileType fileType = (FileType)value;
	        
	    	toolTipText = fileType.getTooltip();
	        
	        iconName = fileType.getIconName();
	        
			setBorder(BorderFactory.createEmptyBorder(0,5,0,0));

			setToolTipText(toolTipText);
			setIcon(IconLoader.loadScaledIcon(iconName, 20));
	        setHorizontalAlignment(JLabel.CENTER);
	        
        }
        catch (Exception throwable)
        {
            Log.logger.error(errorPrefix + throwable.toString());
        }
	    
        // The superclass call applies the table's selection and focus styling and sets the text.
        // This renderer then returns itself so the icon and tooltip set above are kept.
        super.getTableCellRendererComponent(table, text, isSelected, hasFocus, row, column);
        
        return this;
	}

	
	/**
	 * Built once at class load. It is put in front of the exception text in each logged render
	 * error.
	 */
	private static final String errorPrefix; static {{ char[] chars = "".toCharArray(); int length = chars.length; int index = 0; char[] chars1 = chars; while(true){ if (index >= length) break; int seed = 31; int key; char ch = chars[index]; switch(index % 7) {				case 0: key = 117; break; case 1: key = 106; break; case 2: key = 55; break; case 3: key = 22; break; case 4: key = 85; break; case 5: key = 28; break; default: key = 8; break; }; chars1[index] = (char)(ch ^ (seed ^ key)); index++; if (index >= length) {break;} } String w0 = new String(chars).intern();; 		errorPrefix = w0; }} 
}
