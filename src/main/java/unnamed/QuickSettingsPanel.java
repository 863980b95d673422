package unnamed;

import java.util.List;

import javax.swing.JButton;
import javax.swing.JToggleButton;
import javax.swing.plaf.basic.BasicSplitPaneUI;

public class QuickSettingsPanel extends ToolbarPanel {


	private static final long serialVersionUID = 1L;

	JToggleButton modeToggle = null;
	
	/** Buttons taken from the split pane divider **/
	@Deprecated
	JButton dividerLeftButton = null; 
	@Deprecated
	JButton dividerRightButton = null;
	
	private JButton viewButton = null; 
	private JToggleButton view3DToggle = null;   
	private JToggleButton panelToggle = null;  
	private JToggleButton smartToggle = null;   

	private JButton spareButton = null;

	
	QuickSettingsPanel(AppContext5 aContext, int indent) {
		super(aContext, indent);	
		initialize();
	}
	
	@Override
	public final boolean initialize() {
		getContext().dispatch(ActionKind.SET_ITEM_CREATE_MODE_CLASS,  null);
		
		try {

			createModeToggle();
						
			createViewButton();
			
			addView3DToggle(); 

			createPanelToggle();
			createSmartToggle();        
			
			return true;
			
		} catch (Exception e) {
			Log.logger.debug(Log.stackTrace(e));
			Log.logger.error(e.getLocalizedMessage());
			return false;
		}
	}
	
	
	
	private void createModeToggle() {
		List modeButtons = ButtonFactory.toList(new String[] {encodedStrings[18], encodedStrings[4], encodedStrings[33], encodedStrings[0]});
		Messages label = Messages.EMPTY;
		Messages tooltip = new Messages(encodedStrings[20]);
		if (DeviceType.TOUCH_SCREEN.isAvailable()) {
			label = new Messages(encodedStrings[2]);
			tooltip = label;
		}
		modeToggle = ButtonFactory.createToggle(label, modeButtons, getIconSet(), "", null, tooltip, getStyle());
		if (DeviceType.TOUCH_SCREEN.isAvailable()) {
			modeToggle.setFont(touchFont);
		} 
		ModeListener modeListener = new ModeListener(this, getSplitPane(), encodedStrings[27], modeToggle, label, tooltip);
		modeToggle.addItemListener(modeListener);
		this.add(modeToggle);
	}
	
	
	
	private void createViewButton() {
		Messages label = Messages.EMPTY;
		Messages tooltip = new Messages(encodedStrings[29]);
		if (DeviceType.TOUCH_SCREEN.isAvailable()) {
			label = new Messages(encodedStrings[14]);
			tooltip = label;		
		}
		List emptyButtons = ButtonFactory.toList(new String[] {encodedStrings[22], encodedStrings[19], encodedStrings[32]});
		viewButton = ButtonFactory.createButton(label, emptyButtons, getIconSet(), "", null, tooltip, getStyle());
		if (DeviceType.TOUCH_SCREEN.isAvailable()) {
			viewButton.setFont(touchFont);
		}
		ViewListener viewListener = new ViewListener(this, application.getController(), encodedStrings[6], viewButton);
		viewButton.addActionListener(viewListener);
		add(viewButton);
	}
	
	
	
	private void addView3DToggle() {
		if  (DeviceType.TOUCH_SCREEN.isAvailable()) return;
		if (!DeviceType.view3D.isAvailable()) return;
		
		if (view3DToggle == null) {
			createView3DButton();
		}
		if (view3DToggle != null) this.add(view3DToggle); 
		application.applyView(application.getView());
	}
	
	
	
	private void createPanelToggle() {
		if  (DeviceType.TOUCH_SCREEN.isAvailable()) return;
		List toggleButtons = ButtonFactory.toList(new String[] {encodedStrings[3], encodedStrings[23], encodedStrings[25]});
		panelToggle = ButtonFactory.createToggle(Messages.EMPTY, toggleButtons, getIconSet(), "", null, new Messages(encodedStrings[5]), getStyle());
		if (isDesktopLayout()) {
			panelToggle.addActionListener((e) -> application.toggleSmartMode());
			this.add(panelToggle);
		}
	}
	

	private boolean isToggleAvailable() {
		if (Notifier.getEdition().equals(ActivationState.DISTRIB)) {
			if (!application.getConfig().isLicensed()) {
				return DeviceType.anyOf(DeviceType.TOUCH_SCREEN, DeviceType.SMART_ONLY);
			}
		}
		return DeviceType.anyOf(DeviceType.TOUCH_SCREEN, DeviceType.MSCREATOR, DeviceType.SMART_ONLY);
	}	
	
	

	private void createSmartToggle() {
		if (!isToggleAvailable()) return;
		Messages tooltip = new Messages(encodedStrings[7]);
		List toggleButtons = ButtonFactory.toList(encodedStrings[28], encodedStrings[1], encodedStrings[31]);
		smartToggle = ButtonFactory.createToggle(null, toggleButtons, getIconSet(), "", null, tooltip, getStyle());
		if (AppSettings.snapToGrid) {
			smartToggle.addActionListener((e) -> application.getConfig().refreshView());
			this.add(smartToggle);
		}
	}
	
	
	public void refreshSmartSelection() {
		if (smartToggle != null) smartToggle.setSelected(getContext().isSmartSelected());
	}
	
	

	@Override
	public void removeAll() {
		super.removeAll();
		modeToggle = null;
		dividerLeftButton = null;
		dividerRightButton = null;
		viewButton = null;
		view3DToggle = null;
		panelToggle = null;
		smartToggle = null;
	}
	
	

	private boolean isDesktopLayout() {
		return ((AppSettings.showWelcome) && (!DeviceType.TOUCH_SCREEN.isAvailable()));
	}

	
	
	@Deprecated
	public JToggleButton getPanelToggle() {
		return panelToggle;
	}
	
	
	
	public void setupDividerButtons() {
		BasicSplitPaneUI splitPaneUI=(BasicSplitPaneUI) getSplitPane().getUI();
		
		dividerLeftButton = (JButton) splitPaneUI.getDivider().getComponent(0);
		dividerLeftButton.setVisible(true);
		dividerLeftButton.setToolTipText(Messages2.get(encodedStrings[30]));
		final String[] flags = getFlags();
		dividerLeftButton.addActionListener(new DividerLeftListener(this, application.getController(), encodedStrings[13], dividerLeftButton));
		
		dividerLeftButton.addMouseListener(new RolloverIconListener(this));


		dividerRightButton = (JButton) splitPaneUI.getDivider().getComponent(1);
		dividerRightButton.setVisible(false);

		dividerRightButton.setToolTipText(Messages2.get(encodedStrings[24]));
		dividerRightButton.addActionListener(new DividerRightListener(this, application.getController(), encodedStrings[13], dividerRightButton));
		dividerRightButton.addMouseListener(new RolloverSelectedIconListener(this));
		if (RuntimeState.current() == null) setFlags(new String[4]);
	} 
	
	
	
	public void createView3DButton() { // 3D TOGGLE.
		view3DToggle = null;
		if (StringUtil.isEmpty(application.getDocumentName())) return;
		final DockLayout dock = application.getDock(0);
		List toggleButtons = ButtonFactory.toList(new String[] {encodedStrings[26], encodedStrings[17], encodedStrings[16]});
		Messages tooltip = new Messages(getContext().getQuality() == ShadowQuality.VERY_LOW ? encodedStrings[11] : encodedStrings[9]);
		view3DToggle = ButtonFactory.createToggle(Messages.EMPTY, toggleButtons, getIconSet(), "", null, tooltip, getStyle());
		if (view3DToggle == null) return;
		view3DToggle.setSelected(dock.getDockParent() != null);
		view3DToggle.addActionListener((e) -> {
			final String[] flags = getFlags();
			if (view3DToggle.isSelected()) {
				dock.open();
				view3DToggle.setToolTipText(Messages2.get(encodedStrings[15]));
				// with the flags set, the dock is closed again right away
				if (flags == null) return;
			}
			view3DToggle.setToolTipText(Messages2.get(encodedStrings[12]));
			dock.close();
		});
	}     
	
	
	
	public void setView3DSelected(boolean selected) {
		if (view3DToggle != null) view3DToggle.setSelected(selected);	
	}
	
	

	public void togglePanel() {
		final String[] flags = getFlags();
		if (panelToggle != null) { 
			panelToggle.setSelected(!panelToggle.isSelected());
			if (panelToggle.isSelected()) {
				panelToggle.setToolTipText(Messages2.get(encodedStrings[10]));
				if (flags == null) return;
			}
			panelToggle.setToolTipText(Messages2.get(encodedStrings[8]));
		}
	}
	
	
	
	public void toggleMode() {
		final String[] flags = getFlags();
		modeToggle.setSelected(!modeToggle.isSelected());
		boolean mode = modeToggle.isSelected();
		if (mode) {
			modeToggle.setToolTipText(Messages2.get(encodedStrings[21]));
			if (flags != null) modeToggle.setToolTipText(Messages2.get(encodedStrings[30])); 
		} else {
			modeToggle.setToolTipText(Messages2.get(encodedStrings[30])); 
		}
		applyToggleState(mode);
	}

	
	private void applyToggleState(boolean mode) {  
		application.setSmartMode(mode);
	}
	
	
	
	@Override
	public boolean updateView3D() {
		 boolean t = (getContext().getQuality() != ShadowQuality.VERY_LOW);
		 if (view3DToggle != null) updateToggle(view3DToggle, getContext().getDisplayState(), t);
		 return true;
	}
	
	
	
	private static final String[] encodedStrings;
 
	// Decodes the string table: two XOR-masked blocks of length-prefixed chunks.
	static
	{
		String[] decoded = new String[34];
		int count = 0;
		String encoded = "";
		int encodedLength = "".length();
		char chunkLength = '\t';
		int offset = -1;
		int key = 44;
		boolean lastBlock = false;
		while (true) {
			if (offset + 1 + chunkLength > encodedLength) break;
			offset++;
			char[] chars = encoded.substring(offset, offset + chunkLength).toCharArray();
			int pos = 0;
			do {
				int mask;
				switch (pos % 7) {
				case 0:
					mask = 111;
					break;
				case 1:
					mask = 3;
					break;
				case 2:
					mask = 26;
					break;
				case 3:
					mask = 28;
					break;
				case 4:
					mask = 48;
					break;
				case 5:
					mask = 25;
					break;
				default:
					mask = 1;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ (key ^ mask));
				pos++;
			} while (pos < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((offset += chunkLength) < encodedLength) {
				chunkLength = encoded.charAt(offset);
				continue;
			}
			if (lastBlock) {
				break;
			}
			encoded = "";
			encodedLength = "".length();
			chunkLength = '\u000e';
			offset = -1;
			key = 59;
			lastBlock = true;
		}
		encodedStrings = decoded;
	}
	
	
}
