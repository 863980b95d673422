/*
 * Builds a Swing options frame for a MainWindow3 session from up to three optional panels chosen
 * by bit flags. The bottom panel holds OK, Cancel and a help button, and the frame also passes a
 * few ModelListener events on to its own registered listeners. The constructor only stores the
 * session, its project and that project's context and sets window properties, so layoutComponents
 * must be called afterwards to build the content. Layout then runs through the protected layout
 * and init methods, which serve as hooks. Layout constraints and visible texts come from the
 * static labels table, which is filled when the class loads.
 */
package unnamed;

import java.awt.EventQueue;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;
import javax.swing.event.EventListenerList;

import net.miginfocom.swing.MigLayout;

public class OptionsDialog2 extends JFrame implements KeyHandler, MouseListener,
		ModelListener {

	protected JPanel contentPanel;
	protected MainWindow3 session;
	protected Helper settings = null;
	protected AppContext3 preferences = null;
	protected JPanel topPanel = new JPanel();
	protected JPanel middlePanel = new JPanel();
	protected JPanel bottomPanel = new JPanel();

	/**
	 * Bit masks for the flags byte; for example flags 0x5 (FLAG_TOP | FLAG_BOTTOM) lays out the
	 * top and bottom panels but no middle panel.
	 */
	protected final static byte FLAG_TOP = 0x1;
	protected final static byte FLAG_MIDDLE = 0x1 << 1;
	protected final static byte FLAG_BOTTOM = 0x1 << 2;
	protected byte flags = 0;

	protected JButton okButton;
	protected JButton cancelButton;

	/**
	 * Holds listeners keyed by ModelListener.class; onSettingsChanged, onDataRefresh,
	 * onSelectionChanged and onFilterChanged pass their events on to them.
	 */
	private final EventListenerList listeners = new EventListenerList();

	private JScrollPane scrollPane;
	
	public MainWindow3 getSession() {
		return this.session;
	}

	public Helper getSettings() {
		return this.settings;
	}

	public AppContext3 getPreferences() {
		return this.preferences;
	}

	/**
	 * True when any bit of the given mask is set in flags.
	 */
	protected boolean isFlagSet(byte flag) {
		return (((this.flags) & flag) != 0);
	}
		
	/**
	 * Entry point to application
	 * @param args arguments (not used)
	 */
	public static void main(String[] args) {
	
		// Runs the launcher on the Swing event dispatch thread rather than on the main thread.
		EventQueue.invokeLater(new MainLauncher2());		
	}
	
	/**
	 * Add a new objects listen to model changes
	 * 
	 * @param listener a listener object 
	 */
	public void addListener(ModelListener listener) {
			
		listeners.add(ModelListener.class, listener);
	}

	/**
	 * Remove a current objects listen to model changes
	 * 
	 * @param listener a listener object 
	 */
	public void removeListener(ModelListener listener) {
			
		listeners.remove(ModelListener.class, listener);
	}

	/**
	 * Return a list of current listeners
	 */
	public ModelListener[] getListeners() {
	    
		// The returned array has length zero when no listener has been added.
		return listeners.getListeners (ModelListener.class);
	}
	
	/**
	 * Throws NullPointerException if home is null or its project is null, because both are
	 * dereferenced at once. The frame stays empty until layoutComponents is called.
	 */
	public OptionsDialog2(String title, MainWindow3 home, byte flags) {
		super();

		this.session = home;
		this.settings =  this.session.getProject();
		this.preferences = this.settings.getContext();

		this.setTitle(title);
		this.setAlwaysOnTop(true);
		this.setBounds(100, 100, 450, 300);
		this.flags = flags;

		this.registerFocusListener();
	}

	/**
	 * Each call installs a fresh scrolling content panel as the content pane, then adds the top,
	 * middle and bottom panels in that order, each only when its flag is set.
	 */
	public void layoutComponents() {
		
		contentPanel = new JPanel();
		scrollPane = new JScrollPane(contentPanel);
		this.setContentPane(scrollPane);

		this.contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		this.contentPanel.setLayout(new MigLayout("", labels[5], labels[17]));

		if(this.isFlagSet(FLAG_TOP)){
			this.layoutTopPanel();
		}
		if(this.isFlagSet(FLAG_MIDDLE)) {
			this.layoutMiddlePanel();
		}
		if(this.isFlagSet(FLAG_BOTTOM)) {
			this.layoutBottomPanel();
		}
		
		this.validate();
		// Validates so the new components get laid out, then asks for a repaint within 50
		// milliseconds.
		this.repaint(50);
	}

	protected void layoutTopPanel() {

		this.topPanel.setLayout(new MigLayout("", labels[10], labels[19]));
		this.contentPanel.add(this.topPanel, labels[12]);

		this.initTopPanel();
	}

	/**
	 * Empty hook, run after the top panel has its layout and has been added to the content panel,
	 * so an override can fill it directly; initMiddlePanel works the same way.
	 */
	protected void initTopPanel() {
	
	}

	protected void layoutMiddlePanel() {

		this.middlePanel.setLayout(new MigLayout("", labels[5], labels[11]));
		this.contentPanel.add(this.middlePanel, labels[6]);

		this.initMiddlePanel();
	}

	protected void initMiddlePanel() {

	}

	protected void layoutBottomPanel() {

		this.bottomPanel.setLayout(new MigLayout("", labels[20], labels[9]));
		this.contentPanel.add(this.bottomPanel, labels[8]);

		// OK and Cancel are added before the help button, so the help button comes last in the
		// bottom panel.
		this.initBottomButtons();
		this.addExtraButton();
	}

	protected void initBottomButtons() {
		
		this.createOkButton();
		this.createCancelButton();
	}

	private void createOkButton() {

		this.okButton = new JButton(labels[4]); 
		// The frame is hidden, not disposed, after onOk returns, so it can be shown again with its
		// state kept. An exception thrown from onOk leaves it visible.
		this.okButton.addActionListener( event -> {
			OptionsDialog2.this.onOk();
			setVisible(false);
		});
		this.bottomPanel.add(this.okButton, labels[16]);
	}
	
	protected void onOk() {
		
	};

	/**
	 * Unlike createOkButton this method is protected, so it can be overridden to change the Cancel
	 * button.
	 */
	protected void createCancelButton() {

		
		this.cancelButton = new JButton(labels[1]);

		this.cancelButton.addActionListener( event -> {
			OptionsDialog2.this.onCancel();
			OptionsDialog2.this.setVisible(false);	
		});

		this.bottomPanel.add(this.cancelButton, labels[3]);
	}
	
	protected void onCancel() {
		
	};

	private void addExtraButton() {
		
		String icon = "";
		String toolTip = "";
		int width = 32;
		String s = labels[13];
		String tip = labels[22];
		// The help text is built once, when the bottom panel is laid out, so a later change in
		// what buildHelpText returns does not reach this help frame.
		AppHelpFrame helpFrame = new AppHelpFrame(
			null,
			buildHelpText()
		);    
		
		// The same label is passed for all four text arguments, and the action gets this frame as
		// its owner. The help frame is passed in alongside it.
		JButton button = ButtonFactory.buildButton(null,
			s,
			s,
			s,
			s,
			tip,
			null,
			new ButtonAction(OptionsDialog2.this,""),
			helpFrame,
			width
		);
		button.setSelected(false);
		this.bottomPanel.add(button, labels[2]);
	}
	
	public String buildHelpText(){
		String msg;
		
		String syntax = labels[15];
		
		msg = labels[7] + labels[14];
		// The syntax section, wrapped in its own prefix and suffix labels, is added only when that
		// table entry is non-null.
		if(null != syntax){
			msg = msg + labels[21] + syntax + labels[0];
		}
		msg = msg + labels[18];
		
		return msg;
	}

	/**
	 * Called from the constructor; attaches a FocusRequester for this frame to window focus
	 * events.
	 */
	private void registerFocusListener() {
    	this.addWindowFocusListener(new FocusRequester(this));
    }	
	
	@Override
	public boolean handleKey(KeyEvent e) {

		int code = e.getKeyCode();
		
		// Every key code, Control included, reaches the same branch, so this always returns true.
		switch(code){
			case KeyEvent.VK_CONTROL:
			default:
				return true;
		}
	}
	
	@Override
	public void mousePressed(MouseEvent e) {
    }

	@Override
	public void mouseReleased(MouseEvent e) {
    }

	@Override
	public void mouseClicked(MouseEvent e) {
	}
	
	@Override
	public void mouseEntered(MouseEvent e) {
    }

	@Override
	public void mouseExited(MouseEvent e) {
    }
    
	public void onSettingsChanged(Properties2 props) {
		Config4[] list = LedgerFrame.getCache();
		// Notify listeners
		ModelListener[] items = this.getListeners();
		int i=0;
		int size = items.length;
		// When the cache is non-null, the first listener is called before the loop, which then
		// starts at index one; otherwise the loop starts at zero. Either way each listener is
		// called once, in array order: with three listeners, indices 0, 1 and 2.
		if (list != null && size > 0) {
			items[i].onSettingsChanged(props);
			i++;
		}
		for(;i<size;i++){
			items[i].onSettingsChanged(props);
		}
	}
	
	public void onDataRefresh(Properties2 props) {
		Config4[] list = LedgerFrame.getCache();
		// Notify listeners
		ModelListener[] items = this.getListeners();
		int i=0;
		int size = items.length;
		// Same pattern as onSettingsChanged, so each listener gets the refresh exactly once.
		if (list != null && size > 0) {
			items[i].onDataRefresh(props);
			i++;
		}
		for(;i<size;i++){
			items[i].onDataRefresh(props);
		}
	}
	
	public void onDataRefreshX(Properties2 props) {
	}
	
	public void onSelectionChanged(Properties2 props) {
		
		Config4[] list = LedgerFrame.getCache();
		
		// Notify listeners
		ModelListener[] items = this.getListeners();
		// Returns early when there are no listeners, which also keeps items[0] below from being
		// read on an empty array.
		if (items==null){
			return;
		}
		if (items.length==0){
			return;
		}
		
		int i=0;
		int size = items.length;
		if (list != null) {
			items[i].onSelectionChanged(props);
			i++;
		}
		for(;i<size;i++){
			items[i].onSelectionChanged(props);
		}
	}
	
	public void onUpdate(Properties2 props) {
	}
	
	public void onReload(Properties2 props) {
	}
	
	public void onClose(Properties2 props) {
	}
	
	public void onTimeChanged(Properties2 props) {
		
	}
	
	public void onHoldingChanged(Properties2 props) {
		
	}

	@Override
	public void onPositionChanged(Properties2 props) {
		
	}
	
	@Override
	public void onOrderChanged(Properties2 props) {
		
	}
	
	@Override
	public void onTradeChanged(Properties2 props) {
		
	}

	@Override
	public void onBalanceChanged(Properties2 props) {
		
	}

	@Override
	public void onPriceChanged(Properties2 props) {
		
	}

	@Override
	public void onQuoteChanged(Properties2 props) {
		
	}

	@Override
	public void onChartChanged(Properties2 props) {
		
	}

	@Override
	public void onExtendedChanged(Properties2 props) {
	
	}

	@Override
	public void onFilterChanged(Properties2 props) {
		
		// Same rule as onSelectionChanged: with no listeners nothing happens, otherwise each
		// listener is called once in order.
		Config4[] list = LedgerFrame.getCache();
		
		// Notify listeners
		ModelListener[] items = this.getListeners();
		if (items==null){
			return;
		}
		if (items.length==0){
			return;
		}
		
		int i=0;
		int size = items.length;
		if (list != null) {
			items[i].onFilterChanged(props);
			i++;
		}
		for(;i<size;i++){
			items[i].onFilterChanged(props);
		}
	}

	@Override
	public void onLayoutChanged(Properties2 props) {
		
	}

	@Override
	public void onTabChanged(Properties2 props) {
		
	}

	@Override
	public void onStateChanged(Properties2 props) {
	
	}
    
	@Override
	public void onAccountChanged(Properties2 props) {
	
	}
	
	@Override
	public void onTimeReset(Properties2 props) {
		
	}

	/**
	 * Filled once by the static block below when the class loads. The layout and help code read
	 * its entries by fixed index, and the table has room for 23 entries.
	 */
	private static final String labels[];
	static {
		// Decode the label table: two encoded blocks, each a sequence of
		// length-prefixed chunks xored with a per-block key
		String texto[] = new String[23];
		int t = 0;
		String textValue = "";
		int textLength = textValue.length();
		int step = 12;
		int m = -1;
		int num = 105;
		boolean secondPart = false;
		while (true) {
			// Stops when fewer characters remain than the next chunk needs.
			if (m + 1 + step > textLength) break;
			m++;
			String text = textValue.substring(m, m + step);
			char[] char1 = text.toCharArray();
			int k = 0;
			do {
				int n;
				switch (k % 7) {
				case 0:
					n = 18;
					break;
				case 1:
					n = 8;
					break;
				case 2:
					n = 56;
					break;
				case 3:
					n = 4;
					break;
				case 4:
					n = 9;
					break;
				case 5:
					n = 18;
					break;
				default:
					n = 97;
				}
				// Each character is xored with the block key combined with one of seven values,
				// chosen by the character's position in the chunk.
				char1[k] = (char) (char1[k] ^ (num ^ n));
				k++;
			} while (k < char1.length);
			texto[t++] = new String(char1).intern();
			m = m + step;
			// The character right after a chunk gives the length of the next chunk. The first
			// chunk of each block has a fixed length, set before the loop.
			if (m < textLength) {
				step = (int) (textValue.charAt(m));
				continue;
			}
			// When the first block runs out, the second is set up with its own key and first chunk
			// length; when that one runs out too, decoding ends.
			if (secondPart) {
				break;
			}
			textValue = "";
			textLength = textValue.length();
			step = 24;
			m = -1;
			num = 93;
			secondPart = true;
		}

		labels = texto;
	}

}
