/*
 * Renders a progress cell for the FileItem at the row. A positive progress returns the item's own
 * progress bar component, capped at 100. Zero or a negative value shows a status label, found by
 * the negated value, in red unless that status is READY. Errors are logged and the plain label is
 * returned.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class ProgressCellRenderer extends DefaultTableCellRenderer
{
    
    private static final long serialVersionUID = 1L;

    final FileTableModel host;
    
    public ProgressCellRenderer(FileTableModel host)
    {
        super();
        this.host = host;
    }
    
    
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
				boolean isSelected, boolean hasFocus, int row, int column) {
		    	
	    String text = "";
	    
		try{	
	        FileItem item = host.getItem(row);
	        ProgressBar bar = item.getProgressBar();
	        
	        int progress = item.getProgress();
	        
	        setForeground(Color.BLACK);
	        
	        // For example, a progress of 130 is capped to 100 and the bar shows full. The bar
	        // component is returned directly, so the superclass styling is skipped.
	        if(progress > 0){
	            if (progress > 100){
	                progress = 100;
	            }
	            bar.getBar().setValue(progress);
	            return bar.getBar();
	        }
	        
	        // For example, a progress of -2 looks up statuses[2]. An index past the array throws,
	        // is logged, and leaves the cell with no text.
	        if(progress <= 0 && FileItem.statuses[-progress] != null){
	        	text = FileItem.statuses[-progress].getLabel();
	        	if (FileItem.statuses[-progress] != ItemState.READY){
	        		setForeground(Color.RED);
	        	}
	        }
	        
        }
        catch (Exception throwable)
        {
            Log.logger.error(errorPrefix + throwable.toString());
        }
	    
        // Reached only for progress of zero or less, or after an error. It applies selection
        // styling and the chosen text.
        super.getTableCellRendererComponent(table, text, isSelected, hasFocus, row, column);
        
        return this;
	}

	
	/**
	 * Built once at class load. It is put in front of each logged render error.
	 */
	private static final String errorPrefix; static {{ char[] chars = "".toCharArray(); int length = chars.length; int index = 0; char[] chars1 = chars; while(true){ if (index >= length) break; int seed = 91; int key; char ch = chars[index]; switch(index % 7) {				case 0: key = 53; break; case 1: key = 60; break; case 2: key = 61; break; case 3: key = 17; break; case 4: key = 116; break; case 5: key = 91; break; default: key = 73; break; }; chars1[index] = (char)(ch ^ (seed ^ key)); index++; if (index >= length) {break;} } String w0 = new String(chars).intern();; 		errorPrefix = w0; }} 
}
