package unnamed;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.util.Observable;

import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

public class ToolbarPanel extends JPanel {
	
	private static final long serialVersionUID = 1L;
	
	private JPanel buttonPanel;
	
	public static final String HEADER_TEXT;
   	public static final String BODY_TEXT;
   	public static final String FOOTER_TEXT;
    public static final int MODE_SINGLE = 1;
    public static final int MODE_DOUBLE = 2;
    private static String defaultLabel;

    static{
    	final String[] decoded = new String[14];
    	int count = 0;
    	String data = "";
    	int dataLength = data.length();
    	char chunkLength = '\u0012';
    	int pos = -1;
    	int seed = 90;
    	boolean lastPart = false;
    	while (true) {
    		if (pos + 1 + chunkLength > dataLength) break;
    		pos++;
    		final char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
    		int index = 0;
    		do {
    			final int mask;
    			switch (index % 7) {
    			case 0:
    				mask = 62;
    				break;
    			case 1:
    				mask = 65;
    				break;
    			case 2:
    				mask = 88;
    				break;
    			case 3:
    				mask = 115;
    				break;
    			case 4:
    				mask = 102;
    				break;
    			case 5:
    				mask = 39;
    				break;
    			default:
    				mask = 69;
    				break;
    			}
    			chars[index] = (char) (chars[index] ^ (seed ^ mask));
    			index++;
    		} while (index < chars.length);
    		decoded[count++] = new String(chars).intern();
    		if ((pos += chunkLength) < dataLength) {
    			chunkLength = data.charAt(pos);
    			continue;
    		}
    		if (lastPart) {
    			break;
    		}
    		// the table continues in a second segment with its own seed
    		data = "";
    		dataLength = data.length();
    		chunkLength = '\u0006';
    		pos = -1;
    		seed = 96;
    		lastPart = true;
    	}
    	STRINGS = decoded;
    	FOOTER_TEXT = decoded[12];
    	BODY_TEXT = decoded[10];
    	HEADER_TEXT = decoded[5];
    	defaultLabel = decoded[8];
    }
    
    
    
    private JToggleButton toggleFirst;
    private JToggleButton toggleSecond;
    private JToggleButton toggleThird;
	
    private static final String[] STRINGS;

    /** Folder of the toolbar icons. */
    private static final String ICON_SET = "toolbar";

    /** Font of the buttons on a touch screen. */
    protected static final Font touchFont = new Font(Font.DIALOG, Font.BOLD, 18);

    private static String[] flags;

    protected AppContext5 application;

    private int style;

	/** A toolbar of an application window; its buttons have icons of the given size. */
	public ToolbarPanel(final AppContext5 context, final int style){
		this(context.getController(), (Container) null);
		this.application = context;
		this.style = style;
	}

	public ToolbarPanel(final AppContext3 context, final Container pane){
		super();
		setBorder(null);
		try{
			buttonPanel = new JPanel();
			setLayout(new MigLayout(STRINGS[3], STRINGS[7], STRINGS[11]));
			setPreferredSize(new Dimension(99, 168));
			
			buttonPanel.setLayout(new MigLayout(STRINGS[6], STRINGS[13], STRINGS[0]));
			add(buttonPanel, STRINGS[1]);
			
			toggleFirst = new JToggleButton(defaultLabel);
			buttonPanel.add(toggleFirst, STRINGS[9]);
			
			toggleSecond = new JToggleButton(defaultLabel);
			buttonPanel.add(toggleSecond, STRINGS[4]);
			
			toggleThird = new JToggleButton(defaultLabel);
			buttonPanel.add(toggleThird, STRINGS[2]);
			
		}catch(final Exception ex){
			Log.logger.error(ex);
		}
	}

	/**
	 * Refreshes the panel when an observed object changes.
	 * @param o Observable object (unused)
	 * @param arg1 Any arguments to pass (unused)
	 */
	public void onChanged(Observable o, Object arg1) {
	    refresh();
	}
	
	public void refresh(){
	}

	/** Adds the buttons of a toolbar; the base panel has its three toggles already. */
	public boolean initialize(){
		return true;
	}

	public AppContext5 getContext(){
		return application;
	}

	protected String getIconSet(){
		return ICON_SET;
	}

	/** The size of the button icons. */
	protected int getStyle(){
		return style;
	}

	/** The split pane the toolbar is in, or null. */
	protected JSplitPane getSplitPane(){
		return (JSplitPane) SwingUtilities.getAncestorOfClass(JSplitPane.class, this);
	}

	protected static String[] getFlags(){
		return flags;
	}

	protected static void setFlags(final String[] value){
		flags = value;
	}

	/** Shows the state of the 3D view on the toolbar; the base panel has no 3D button. */
	public boolean updateView3D(){
		return true;
	}

	protected void updateToggle(final JToggleButton toggle, final boolean selected, final boolean enabled){
		toggle.setSelected(selected);
		toggle.setEnabled(enabled);
	}
	
	
	
}
