package unnamed;

import annotations.NonNull;
import annotations.Nullable2;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.Callable;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.Position;

import net.miginfocom.swing.MigLayout;

public class SettingsDialog extends JDialog implements MessageListener, KeyHandler{

     private static final long serialVersionUID = 1L;
	

	protected AppContext5 getContext() {
		return context;
	}
	private final @NonNull AppContext5 context;
	private final @NonNull AppContext config;
     private boolean initialized = false;
     @Deprecated
	boolean updating = false;
     boolean cacheDirChanged = false;
     boolean logDirChanged = false;
     boolean secondaryDirChanged = false;
     private JButton applyButton;
     boolean modified = false;
     protected JList<?> sectionList = null;
     protected int lastSelectedIndex = 0;
     protected ListSelectionListener listListener = null;
	private final @NonNull JTabbedPane tabs;
	private JTextField dirField;
	private JTextField infoField;
	private JTextField locationField;
	private JTextField primaryPathField;
	private JCheckBox customPathBox;
	private JButton primaryBrowseButton;
	private JButton browseButton;
	private JTextField secondaryPathField;
	private JLabel statusLabel;
	private JPanel pathsPanel;
	private LocaleComboBox languageBox;
	ActionListener closeAction;
	private String originalPath="";
	public String selectedPath="";
	private JCheckBox dirCheckBox;
	private JLabel dirLabel;
	private JTextField extraField;
	private JCheckBox option1Box;
	private JCheckBox option2Box;
	 private static int selectedTab=0;
	private JCheckBox fixedCheckBox;
	private JCheckBox themeBox;
	private JLabel headerLabel;
	private boolean animationsEnabled;
	private JTextField cacheDirField;
	private JLabel cacheDirStatus;
	private JLabel cacheDirLabel;
	private JTextField logDirField;
	private JLabel logDirStatus;
	private JLabel logDirLabel;
	private final @NonNull JPanel mainPanel;
	private JPanel radioPanel;
	private LocationPanel pathPicker;
	private String themeName=ThemeManager.currentTheme;
	private @Nullable2 ProfileSync profileSync;
	private JTextField extraPathField;
	private JLabel radioLabel;
	private JRadioButton compactRadio;
	private JRadioButton defaultRadio;
	private JRadioButton largeRadio;
	private @NonNull List<Callable<Boolean>> validators = new ArrayList<>();
	private final @NonNull Path profilePath;
	private JLabel extraLabel;
	private JPanel advancedPanel;
	
	  public void selectListItem(String prefix) {
	        try {
	            int matchIndex = sectionList.getNextMatch(prefix, 0, Position.Bias.Forward);
	            if (matchIndex != -1) {
	                sectionList.setSelectedIndex(matchIndex);
	                return;
	            }
	            sectionList.clearSelection();
	        } catch (Exception ex) {
	            Log.logger.error(ex);
	        }
	}

	public void updateState() {
		 String nonempty = ""; 
		boolean ok = true;
		boolean primaryOk=false;
		if(initialized) {
			 setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	         getContext().getMainWindow().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	         Log.info(strings[26]);
			if (!updating) {
				updating = true;
					if(infoField.getText().trim() != nonempty) {
						AppConfig catalog =Settings2.instance().find(AppConfig.class);
						JLabel homeFolderStatusLabel = new JLabel();
						JLabel fce = new JLabel();
					if(catalog!=null) {
						homeFolderStatusLabel.setIcon(IconLoader.loadIconFromDir(strings[18], strings[121], 14));
						homeFolderStatusLabel.setToolTipText(Messages2.get(strings[127]));
						statusLabel.setText(catalog.getCount()+ strings[104] + catalog.getName());
						statusLabel.setToolTipText(null);
						infoField.setToolTipText(null);
						
						fce.setVisible(true);
						fce.setToolTipText(ColoredToolTip.buildReport(catalog));
						primaryOk=true;
					}else {
						homeFolderStatusLabel.setIcon(IconLoader.loadIconFromDir(strings[18], strings[46], 14));
						homeFolderStatusLabel.setToolTipText(Messages2.get(strings[123]));
						statusLabel.setForeground(Color.RED);
						statusLabel.setToolTipText (Messages2.get(strings[87]));
						infoField.setForeground(Color.RED);
						infoField.setToolTipText (Messages2.get(strings[87]));
						fce.setVisible(false);
						primaryOk=false;
					}
	         }
		
	              boolean dirSet = !dirField.getText().trim().equals("");
				Boolean driveOk = false;
				JLabel primaryStatusLabel = new JLabel();
					if(dirSet && primaryOk) {
						if(customPathBox.isSelected()) {
							primaryBrowseButton.setEnabled(true);
							primaryPathField.setEnabled(true);
							browseButton.setEnabled(true);
							primaryStatusLabel.setVisible(true);
							Boolean checks = LocationPanel.validatePath(
									primaryPathField,
									primaryStatusLabel,
									nonempty, nonempty, false, false);

							driveOk = checks != null;
							if (!driveOk)
								ok = false;
						} else {
							primaryStatusLabel.setVisible(false);
							primaryBrowseButton.setEnabled(false);
							primaryPathField.setEnabled(false);
							browseButton.setEnabled(false);
						}
					final JLabel secondaryStatusLabel = new JLabel();
					secondaryStatusLabel.setVisible(true);
					final Boolean secondaryChecks = LocationPanel.validatePath(
								secondaryPathField, secondaryStatusLabel, nonempty,
								nonempty, false, false);

						if (!(secondaryChecks != null || !secondaryDirChanged))
							ok = false;
					}
					Boolean cacheDriveChecks = LocationPanel.validatePath(cacheDirField, cacheDirStatus,
							nonempty, nonempty, false, false);
						if (!(cacheDriveChecks != null || !cacheDirChanged))
							ok = false;
				Boolean logDriveChecks = LocationPanel.validatePath(logDirField, logDirStatus,
						nonempty,
						nonempty,
						true, false);

					if (!(logDriveChecks != null || !logDirChanged))
						ok = false;
					updating = false;
				}
			this.applyButton.setEnabled(false);
				if (modified && ok) {
					this.applyButton.setEnabled(true);
				}
				setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	         getContext().getMainWindow().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}
	

	
	public void updateTabIcons() {
        selectedTab = tabs.getSelectedIndex();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            String folder=strings[128];
            if (i != selectedTab) 
            	folder = strings[146];
            
            SettingsTab tab = SettingsTab.fromIndex(i);
            if (tab != null) {
                ImageIcon icon = IconLoader.loadIconFromDir(strings[111] + folder, tab.getIconName(), 24);
                tabs.setIconAt(i, icon);
            }
        }
        tabs.repaint();
	}
	public @NonNull SettingsDialog selectTab(int index) {
		if(index>-1 && index<tabs.getTabCount()) {
			selectedTab=index;
			tabs.setSelectedIndex(selectedTab);
		}
		return this;

	}

	public SettingsDialog(Window parent, @NonNull AppContext5 context) {
		super(parent,Dialog.ModalityType.APPLICATION_MODAL);
		closeAction =  e ->confirmClose();
		addWindowListener(new WindowCloseListener2(this));
		LocaleSettings.addListener(new ModelObserver(this));
		getContentPane().setLayout(new MigLayout("", strings[157], strings[78]));
		mainPanel = createContentPanel();
		tabs = new JTabbedPane(JTabbedPane.TOP);
		this.context = Objects.requireNonNull(context,strings[38]);
		this.config = context.getConfig();
		profilePath = config.getLogDir();
		try {
			KeyStroke escape = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
			
			 getRootPane().registerKeyboardAction(closeAction, escape,
					 JComponent.WHEN_IN_FOCUSED_WINDOW);
             setSize(650,720);
             setResizable(true);
             Log.logger.debug(strings[6]);
             mainPanel.add(tabs);
				tabs.setFocusable(false);
				tabs.addChangeListener(new VisibilityChangeListener(this));
				  String generalTab=strings[118];
				  		applyButton= createButtonBar(generalTab); 
					tabs.addTab(SettingsTab.GENERAL.getTitle(),
							SettingsTab.GENERAL.getTooltip(),
							createGeneralPage(generalTab), null);
					
					tabs.addTab(SettingsTab.SHARING.getTitle(),
							SettingsTab.SHARING.getTooltip(),
								createSharingPage(generalTab), null);
		
					tabs.addTab(SettingsTab.BINDINGS.getTitle(),
							SettingsTab.BINDINGS.getTooltip(),
							createBindingsPage(), null);
					tabs.addTab(SettingsTab.INTERFACE.getTitle(),
							 SettingsTab.INTERFACE.getTooltip(),
							 createInterfacePage(generalTab), null);
					
					tabs.addTab( SettingsTab.SYSTEM.getTitle(),
							SettingsTab.SYSTEM.getTooltip(),
								createSystemPage(), null);
					reloadSettings();
					refreshFields();
					selectLanguage();
					initialized = true;
					modified = false;
					selectTab(selectedTab);
					setLocationRelativeTo(parent);
		}catch (Exception ex) {
			Log.logger.error(Messages2.get(strings[71])+ex.getMessage(  ));
			Log.logger.error(Log.stackTraceOf(ex));
		}
	}

	private JPanel createContentPanel() {
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout(0, 0));
		getContentPane().add(panel, strings[55]);
		return panel;
	}

	private OptionsPanel createBindingsPage() {
		OptionsPanel  pq = new OptionsPanel(getContext(), SettingsDialog.this::markDirty);
		validators.add(pq::tryCommit);
		return pq;
	}
	
	public boolean validateAll() {
	    for (Callable<Boolean> validator : validators) {
	        try {
	            if (!Boolean.TRUE.equals(validator.call())) 
	            	return false;
	      
	        } catch (Exception ex) {
	        	 Log.logger.error(Log.stackTraceOf(ex));
	            return false;
	        }
	    }
	    return true;
	}

	private JPanel createGeneralPage(String generalTab) {
		
		JPanel panel = new JPanel();
		pathsPanel = new JPanel();
		
		pathsPanel.setPreferredSize(new Dimension(503,90));
		JLabel pathsLabel = new JLabel(Messages2.get(strings[80]));
		pathsLabel.setOpaque(true);
		Font f=pathsLabel.getFont();
		f=f.deriveFont(3);
		
		pathsLabel.setFont(f);
		panel.setLayout(new MigLayout("", strings[50], strings[161]));
		LabeledBorder etl = new LabeledBorder( pathsLabel,pathsPanel, BorderFactory.createEtchedBorder());

		pathsPanel.setBorder(etl);
		panel.add(pathsPanel,strings[13]);
		pathsPanel.setLayout(new MigLayout("", strings[180], strings[0]));

		JLabel lblHomeFolderPath = new JLabel(Messages2.get(strings[183]));
	     lblHomeFolderPath.setToolTipText(Messages2.get(strings[45]));
		pathsPanel.add(lblHomeFolderPath, strings[93]);
		lblHomeFolderPath.setFont(new Font(generalTab, Font.ITALIC, 11));
		
		locationField = new JTextField();
		pathsPanel.add(locationField, strings[158]);
		locationField.setEnabled(false);
		locationField.setEditable(false);
		locationField.setToolTipText(Messages2.get(strings[51]));
		locationField.setFont(new Font(generalTab, Font.PLAIN, 11));
		locationField.setColumns(10);
		
		int borderWidth = 5;
		Border emptyBorder = BorderFactory.createEmptyBorder(0, borderWidth, 0, 0);
		CompoundBorder compoundBorder = BorderFactory.createCompoundBorder(locationField.getBorder(), emptyBorder);

		locationField.setBorder(compoundBorder);
		
		customPathBox = new JCheckBox(Messages2.get(strings[12]));
		customPathBox.setEnabled(false);
		pathsPanel.add(customPathBox, strings[20]);
		customPathBox.addActionListener( e->{
			if(!updating) {
						modified = true;
						updateState();
			}
		});
		
		String durable=Messages2.get(strings[137]);
		customPathBox.setToolTipText(strings[173]+durable+strings[186]);
		customPathBox.setFont(new Font(generalTab, Font.PLAIN, 11));

		primaryPathField = new JTextField();
		primaryPathField.setToolTipText(Messages2.get(strings[84]));
		primaryPathField.addKeyListener(new NiReleaseAdapter(this));
		pathsPanel.add(primaryPathField, strings[139]);
		primaryPathField.setEnabled(false);
		primaryPathField.setFont(new Font(generalTab, Font.PLAIN, 11));
		primaryPathField.setColumns(10);
		
		 borderWidth = 5;
		Border eb = BorderFactory.createEmptyBorder(0, borderWidth, 0, 0);
		CompoundBorder cb = BorderFactory.createCompoundBorder(primaryPathField.getBorder(), eb);

		// Apply the compound border to the JTextField
		primaryPathField.setBorder(cb);
		
		browseButton = new JButton("");
		browseButton.setIcon(IconLoader.loadIconFromDir(strings[18], strings[15], 24));
		
		pathsPanel.add(browseButton, strings[133]);

		browseButton.addActionListener(e->{
			File selectedFile=null;
			File current = new File(primaryPathField.getText());
			JFileChooser folderChooser = new PathFileChooser();
			folderChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
			folderChooser.setCurrentDirectory(current.getAbsoluteFile());
			folderChooser.setSelectedFile(current.getAbsoluteFile());
			folderChooser.setDialogTitle(Messages2.get(strings[129]));
			folderChooser.setApproveButtonText(Messages2.get(strings[37]));
			int result = folderChooser.showOpenDialog(this);

			this.requestFocus();

			switch (result) {
			case 0: // Select
				if (folderChooser.getSelectedFile() != null) {
					final File mediaFile = folderChooser.getSelectedFile();
					selectedFile = mediaFile.exists()? mediaFile : new File(folderChooser.getSelectedFile().getParent());
					modified = true;
					primaryPathField.setText(selectedFile.getAbsolutePath());
					primaryPathField.setToolTipText(primaryPathField.getText());
				}
			case 1: // Cancel
			default:
				break;
			}
			folderChooser.removeAll();
		});
		browseButton.setEnabled(false);
		
		
		secondaryPathField = new JTextField();
		secondaryPathField.addKeyListener(new NiHeldReleaseAdapter(this));
		JLabel homeFolderAlternateLabel = new JLabel(Messages2.get(strings[81] ));
		pathsPanel.add(homeFolderAlternateLabel, strings[64]);
		homeFolderAlternateLabel.setToolTipText(null);
		homeFolderAlternateLabel.setFont(new Font(generalTab, Font.ITALIC, 11));
		pathsPanel.add(secondaryPathField, strings[108]);
		secondaryPathField.setToolTipText(Messages2.get(strings[185]));
		secondaryPathField.setFont(new Font(generalTab, Font.PLAIN, 11));
		secondaryPathField.setColumns(10);
		secondaryPathField.setBorder(BorderFactory.createCompoundBorder(secondaryPathField.getBorder(),
				BorderFactory.createEmptyBorder(0, 5, 0, 0)));
		

		
		JLabel lbl_secondaryStatusLabel = new JLabel("");
		lbl_secondaryStatusLabel.setIcon(IconLoader.loadIconFromDir(strings[18], strings[43], 14));
		lbl_secondaryStatusLabel.setHorizontalAlignment(SwingConstants.CENTER);
		lbl_secondaryStatusLabel.setFont(new Font(generalTab, Font.PLAIN, 11));
		pathsPanel.add(lbl_secondaryStatusLabel, strings[16]);
		
		final JLabel btnHomeReadable = new JLabel("");
		btnHomeReadable.setIcon(IconLoader.loadIconFromDir(strings[18], strings[121], 14));
		btnHomeReadable.setHorizontalAlignment(SwingConstants.CENTER);
		btnHomeReadable.setFont(new Font(generalTab, Font.PLAIN, 11));
		pathsPanel.add(btnHomeReadable, strings[162]);
		
		final JLabel btnHomeWritable = new JLabel("");
		btnHomeWritable.setIcon(IconLoader.loadIconFromDir(strings[18], strings[121], 14));
		btnHomeWritable.setHorizontalAlignment(SwingConstants.CENTER);
		btnHomeWritable.setFont(new Font(generalTab, Font.PLAIN, 11));
		pathsPanel.add(btnHomeWritable, strings[142]);
		
		JButton directoryButton = new JButton();
		directoryButton.setIcon(IconLoader.loadIconFromDir(strings[18], strings[144], 24));
		directoryButton.setMaximumSize(new Dimension(30,30));
	
		directoryButton.setEnabled(!config.isSecondaryLocked());
		pathsPanel.add(directoryButton, strings[21]);
		
		primaryBrowseButton = new JButton(Messages2.get(strings[91]));
		pathsPanel.add(primaryBrowseButton, strings[1]);
		primaryBrowseButton.setEnabled(false);

		directoryButton.addActionListener(e -> {
			File selectedFile=null;
			File current = new File(secondaryPathField.getText());
			JFileChooser folderChooser = new PathFileChooser();
			folderChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
			folderChooser.setCurrentDirectory(current.getAbsoluteFile());
			folderChooser.setSelectedFile(current.getAbsoluteFile());
			folderChooser.setDialogTitle(Messages2.get(strings[160]));
			folderChooser.setApproveButtonText(Messages2.get(strings[175]));
			int result = folderChooser.showOpenDialog(this);

			this.requestFocus();

			switch (result) {
			case 0: // Select
				if (folderChooser.getSelectedFile() != null) {
					final File mediaFile = folderChooser.getSelectedFile();
					selectedFile = mediaFile.exists()? mediaFile : new File(folderChooser.getSelectedFile().getParent());
					modified = true;
					secondaryDirChanged=true;
					secondaryPathField.setText(selectedFile.getAbsolutePath());
					secondaryPathField.setToolTipText(secondaryPathField.getText());
				}
			case 1: // Cancel
			default:
				break;
			}
			folderChooser.removeAll();
		});
		
		
		JPanel topInfoPanel = new JPanel();
		topInfoPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		panel.add(topInfoPanel, strings[154]);
		topInfoPanel.setLayout(new MigLayout("", strings[101], strings[122]));

		JLabel lbl_homeFolderStatusLabel = new JLabel("");
		topInfoPanel.add(lbl_homeFolderStatusLabel, strings[155]);
		lbl_homeFolderStatusLabel.setIcon(IconLoader.loadIconFromDir(strings[18], strings[68], 24));
		
		lbl_homeFolderStatusLabel.setHorizontalAlignment(SwingConstants.CENTER);
		lbl_homeFolderStatusLabel.setFont(new Font(generalTab, Font.PLAIN, 11));
		
		statusLabel = new JLabel(strings[52]);
		topInfoPanel.add(statusLabel, strings[85]);
		statusLabel.setFont(new Font(generalTab, Font.BOLD, 11));
		
		JLabel lbl_primaryStatusLabel = new JLabel("");
		topInfoPanel.add(lbl_primaryStatusLabel, strings[31]);
		lbl_primaryStatusLabel.setIcon(IconLoader.loadIconFromDir(strings[18], strings[121], 14));
		
		lbl_primaryStatusLabel.setHorizontalAlignment(SwingConstants.CENTER);
		lbl_primaryStatusLabel.setFont(new Font(generalTab, Font.PLAIN, 11));
		
		infoField = new JTextField("");
		topInfoPanel.add(infoField, strings[7]);
		infoField.setEnabled(false);
		infoField.setEditable(false);
		infoField.setFont(new Font(generalTab, Font.PLAIN, 11));
		infoField.setColumns(10);
		infoField.setBorder(BorderFactory.createCompoundBorder(infoField.getBorder(),
				BorderFactory.createEmptyBorder(0, 5, 0, 0)));
		
		Session2 session = Settings2.instance().getSession();
		String title = Messages.format(strings[94],new Object[] {});
		pathPicker = new LocationPanel(this, config.getBasePath(), Objects.toString(session.getDirectory(), null),
				title, "", strings[109],
				true, true, false);
		topInfoPanel.add(pathPicker, strings[126]);
		ComponentUtil.setEnabledRecursive(pathPicker,false);
		JPanel catalogInfoPanel = new JPanel();
		catalogInfoPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		panel.add(catalogInfoPanel, strings[148]);
		catalogInfoPanel.setLayout(new MigLayout("", strings[2], strings[14]));

		headerLabel = new JLabel("");
		catalogInfoPanel.add(headerLabel, strings[99]);
		headerLabel.setFont(new Font(generalTab, Font.PLAIN, 11));
		
		JLabel lblHomeDirectory = new JLabel(Messages2.get(strings[8]));
		catalogInfoPanel.add(lblHomeDirectory, strings[103]);
		lblHomeDirectory.setFont(new Font(generalTab, Font.PLAIN, 11));
		
		dirField = new JTextField();
		catalogInfoPanel.add(dirField, strings[124]);
		dirField.setEditable(false);
		dirField.setToolTipText(Messages2.get(strings[141]));
		dirField.setFont(new Font(generalTab, Font.BOLD, 14));
		dirField.setColumns(10);
		JTextField textField_3 = new JTextField();
		catalogInfoPanel.add(textField_3, strings[39]);
		textField_3.setEditable(false);
		textField_3.setEnabled(false);
		textField_3.setColumns(10);

		JPanel panel_4 = new JPanel();
		panel_4.setBorder(new TitledBorder(UIManager.getBorder(strings[53]),Messages2.get( strings[149]), TitledBorder.LEADING, TitledBorder.TOP, null));
		panel_4.setLayout(new MigLayout(strings[164], strings[75], strings[102]));

		option1Box = new JCheckBox(Messages2.get(strings[86]));
		option1Box.setEnabled(false);
		option1Box.addActionListener(e->{
			markDirty();
		});
		panel_4.add(option1Box, strings[165]);
		
		option2Box = new JCheckBox(Messages2.get(strings[119]));
		option2Box.setEnabled(false);
		option2Box.addActionListener(e->{
			markDirty();
		});
		option2Box.setSelected(false);
		panel_4.add(option2Box, strings[156]);

		panel.add(panel_4, strings[76]);

		return panel;
	}

	private Component createSharingPage(String generalTab) {
		JPanel panel = new JPanel();
		panel.setLayout(new MigLayout("", strings[11], strings[131]));
		JPanel systemPanel = new JPanel();
		systemPanel.setPreferredSize(new Dimension(503,90));
		systemPanel.setBounds(3, 339, 581, 119);
		
		JLabel systemLabel = new JLabel(Messages2.get(strings[100]));
		systemLabel.setOpaque(true);
		Font f=systemLabel.getFont();
		f=f.deriveFont(3);
		systemLabel.setFont(f);
		systemPanel.setBorder(new LabeledBorder(systemLabel,systemPanel, BorderFactory.createEtchedBorder()));

		panel.add(systemPanel, strings[55]);
		systemPanel.setLayout(new MigLayout(strings[112], strings[159], strings[42]));

		cacheDirLabel = new JLabel(Messages2.get(strings[107]));
		cacheDirLabel.setToolTipText(strings[115]);
		cacheDirLabel.setFont(new Font(generalTab, Font.ITALIC, 11));
		systemPanel.add(cacheDirLabel, strings[90]);
		
		cacheDirStatus = new JLabel("");
		cacheDirStatus.setIcon(IconLoader.loadIconFromDir(strings[18], strings[121], 14));
		cacheDirStatus.setHorizontalAlignment(SwingConstants.CENTER);
		cacheDirStatus.setFont(new Font(generalTab, Font.PLAIN, 11));
		systemPanel.add(cacheDirStatus, strings[147]);
		
		cacheDirField = new JTextField();
		cacheDirField.addKeyListener(new NiFlagReleaseAdapter(this));
		cacheDirField.setFont(new Font(generalTab, Font.PLAIN, 11));
		cacheDirField.setColumns(10);
		cacheDirField.setBorder(BorderFactory.createCompoundBorder(secondaryPathField.getBorder(),
				BorderFactory.createEmptyBorder(0, 5, 0, 0)));
		systemPanel.add(cacheDirField, strings[135]);
		final JButton cacheDir = new JButton("");
		systemPanel.add(cacheDir, strings[77]);
		cacheDir.setMaximumSize(new Dimension(30,30));
		cacheDir.setIcon(IconLoader.loadIconFromDir(strings[18], strings[144], 24));
		cacheDir.setEnabled(!config.isCacheDirLocked());
		
		cacheDir.addActionListener(e -> {
			
			getContext().getWindowManager().dismissPopups();
			
		
			File current = new File(cacheDirField.getText());
			Messages ms = new Messages(strings[69]);
			final File chosen = ChooserDialogs.choose(ChooserType.OPEN_ONE,
					current, ms);
			requestFocus();
			if (chosen != null) {
				File selectedFile = chosen;
				if (!selectedFile.exists())
					selectedFile = selectedFile.getParentFile();
				cacheDirField.setText(selectedFile.getAbsolutePath());

				modified = true;
				cacheDirChanged = true;
				updateState();
			}

		}); 
		JPanel dropboxPanel = new JPanel();
		
		systemPanel.add(dropboxPanel, strings[114]);
		dropboxPanel.setLayout(new MigLayout(strings[112], strings[74], strings[65]));
		
		dirCheckBox = new JCheckBox(Messages2.get(strings[9]));
		dirCheckBox.setEnabled(false);
		
		dropboxPanel.add(dirCheckBox, strings[72]);
		
		dirLabel = new JLabel(Messages2.get(strings[179]));
		dropboxPanel.add(dirLabel, strings[54]);
		
		this.extraField = new JTextField();
		extraField.addKeyListener(new NiPlainReleaseAdapter(this));
		dropboxPanel.add(this.extraField, strings[19]);
		this.extraField.setColumns(10);

		final JPanel logPanel = new JPanel();
		logPanel.setPreferredSize(new Dimension(503,90));
		logPanel.setBounds(3, 339, 581, 119);
		JLabel  log = new JLabel(Messages2.get(strings[150]));
		log.setOpaque(true);
		f=log.getFont();
		f=f.deriveFont(3);
		log.setFont(f);
		logPanel.setBorder(new LabeledBorder(log,logPanel, BorderFactory.createEtchedBorder()));
		panel.add(logPanel, strings[154]);

		logPanel.setLayout(new MigLayout(strings[112], strings[63], strings[151]));
	
		logDirLabel = new JLabel(Messages2.get(strings[117]));
		logDirLabel.setToolTipText(strings[56]);
		logDirLabel.setFont(new Font(generalTab, Font.ITALIC, 11));
		logPanel.add(logDirLabel, strings[34]);
		
		logDirStatus = new JLabel();
		logDirStatus.setIcon(IconLoader.loadIconFromDir(strings[18], strings[121], 14));
		logDirStatus.setHorizontalAlignment(SwingConstants.CENTER);
		logPanel.add(logDirStatus, strings[184]);
		
		logDirField = new JTextField();
		logDirField.addKeyListener(new NiGroupReleaseAdapter(this));
		logDirField.setFont(new Font(generalTab, Font.PLAIN, 11));
		logDirField.setColumns(10);
		logDirField.setBorder(BorderFactory.createCompoundBorder(secondaryPathField.getBorder(),
				BorderFactory.createEmptyBorder(0, 5, 0, 0)));
		logPanel.add(logDirField, strings[135]);
		
		final JButton logBrowseButton = new JButton("");
		logPanel.add(logBrowseButton, strings[28]);
		logBrowseButton.setMaximumSize(new Dimension(30,30));
		logBrowseButton.setIcon(IconLoader.loadIconFromDir(strings[18], strings[144], 24));
		logBrowseButton.setEnabled(!config.isLogDirLocked());
		
		
final 	AppContext4 fc = AppContext4.current();
if (fc.getProfileSource() != null) {
	JLabel btnNewButton = new JLabel(Messages2.get(strings[61]));
	logPanel.add(btnNewButton, strings[140]);

	extraPathField = new JTextField();

	extraPathField.setEditable(false);
	extraPathField.setText(fc.getProfileSync().getModel().getPath().toString());
	logPanel.add(extraPathField, strings[32]);
	extraPathField.setColumns(10);
}
	
		logBrowseButton.addActionListener(e -> {
			
			getContext().getWindowManager().dismissPopups();
			
		
			File current = new File(logDirField.getText());
			Messages ms = new Messages(strings[48]);
			final File chosen = ChooserDialogs.choose(ChooserType.OPEN_ONE,
					current, ms);
			requestFocus();
			if (chosen != null) {
				File selectedFile = chosen;
				if (!selectedFile.exists())
					selectedFile = selectedFile.getParentFile();
				logDirField.setText(selectedFile.getAbsolutePath());
			}

			modified = true;
			logDirChanged = true;
			updateState();

		}); 
		return panel;
	}

	private Component createInterfacePage(String generalTab) {
		JPanel panel = new JPanel();
		panel.setLayout(new MigLayout("", strings[29], strings[70]));
		buildOptionsSection(panel,generalTab);
		buildAdvancedSection(panel);
		return panel;
	}
	
	protected void buildAdvancedSection(JPanel panel) {
		createAdvancedPanel(panel);
		addThemeOption();
	}
	
	protected void createAdvancedPanel(JPanel panel) {
		advancedPanel = new JPanel();
		panel.add(advancedPanel,strings[166]);
		advancedPanel.setLayout(new MigLayout("", strings[116], strings[170]));

		TitledBorder border = ComponentUtil.createTitledBorder(strings[5]);
		advancedPanel.setBorder(border);
	}
	
	protected void addThemeRadios() {
		ButtonGroup group = new ButtonGroup();
		compactRadio = new JRadioButton(Messages2.get(strings[24]));

		radioPanel.add(compactRadio, strings[27]);

		defaultRadio = new JRadioButton(Messages2.get(strings[105]));

		radioPanel.add(defaultRadio, strings[22]);

		largeRadio = new JRadioButton(Messages2.get(strings[33]));

		radioPanel.add(largeRadio, strings[79]);

		group.add(compactRadio);
		group.add(defaultRadio);
		group.add(largeRadio);
		
		compactRadio.addActionListener(this::onThemeChanged);
		
		defaultRadio.addActionListener(this::onThemeChanged);
		
		largeRadio.addActionListener(this::onThemeChanged);

		selectThemeRadio();
	}
	
	protected void selectThemeRadio() {
		if (context.getMode() == 16)
			compactRadio.setSelected(true);
		else if (context.getMode() == 48)
			largeRadio.setSelected(true);
		else
			defaultRadio.setSelected(true);
	}
	
	protected void addDisabledOption() {
		fixedCheckBox = new JCheckBox(Messages2.get(strings[153]));
		fixedCheckBox.setEnabled(false);
		fixedCheckBox.setSelected(true);
		radioPanel.add(fixedCheckBox,strings[177]);
	}
	
	
	
	protected void addToolTipOption() {
		final JCheckBox tooltips = new JCheckBox(Messages2.get(strings[134]));
		ActionListener listener = createToolTipListener(tooltips);
		tooltips.addActionListener(listener);

		tooltips.setSelected(true);
		radioPanel.add(tooltips, strings[181]);
	}
	
	protected void addRadioLabel() {
		radioLabel=new JLabel(Messages2.get(strings[92]));
		radioPanel.add(radioLabel, strings[125]);
	}
	
	protected void addThemeOption() {
		themeBox = new JCheckBox(Messages2.get(strings[41]));
		ActionListener listener = createThemeListener();
		themeBox.addActionListener(listener);
		
		themeBox.setSelected(AppEnvironment.getInstance().isAnimationsEnabled());
		advancedPanel.add(themeBox,strings[44]);
	}
	
	private ActionListener createThemeListener() {
		return e -> {
			 animationsEnabled=themeBox.isSelected();
			markDirty();
		};

	}
	
	protected ActionListener createToolTipListener(final JCheckBox tooltips) {
		return e -> {
			markDirty();
			ToolTipManager.sharedInstance().setEnabled(tooltips.isSelected());
		};

	}
	
	protected void buildOptionsSection(JPanel panel, String generalTab) {
		createOptionsPanel(panel);
		addOptionsHeader();
		addLocaleSelector();
		addToolTipOption();
		addDisabledOption();
		buildListSection(generalTab);
		addRadioLabel();
		addThemeRadios();	
	}	
	
	protected void createOptionsPanel(JPanel panel) {
		radioPanel = new JPanel();
		panel.add(radioPanel,	strings[163]);
		radioPanel.setLayout(new MigLayout("", strings[57], strings[88]));

		TitledBorder border = ComponentUtil.createTitledBorder(strings[130]);
		radioPanel.setBorder(border);
		
	}
	
	protected void addLocaleSelector() {
	  languageBox = new LocaleComboBox();
		
		ActionListener listener = createLanguageListener();
		languageBox.addActionListener(listener);
		radioPanel.add(languageBox, strings[172]);
	}

	protected void addOptionsHeader() {
		JLabel localeLabel = new JLabel(Messages2.get(strings[136]));
		radioPanel.add(localeLabel,strings[176]);
	}
	
	protected ActionListener createLanguageListener() {
		return e -> {
			if (!initialized)
				return;

			String language = languageBox.getSelectedCode();
			selectedPath = language;
			Locale locale = new Locale.Builder().setLanguage(language).build();
			Messages2.setLocale(locale);
			LocaleSettings.setLocale(locale);
	         JOptionPane.showMessageDialog(this, 
	         		Messages2.get(strings[95]),Messages2.get(strings[138]),
	                 JOptionPane.INFORMATION_MESSAGE);
	         markDirty();
	         selectLanguage();
		};
	}
	
	/** Builds the list section with header and selector. */
	protected void buildListSection(String generalTab) {
		addListHeader();
		createSectionList(generalTab);
	}
	
	protected void createSectionList(String generalTab) {
		sectionList = new JList<>(ThemeManager.themeIds);
		
		sectionList.setFont(new Font(generalTab, Font.PLAIN, 12));

		Border lowered = new EtchedBorder(EtchedBorder.LOWERED, null, null);
		sectionList.setBorder(lowered);

		sectionList.setSelectedIndex(0);
		sectionList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		listListener = createListListener();
		sectionList.addListSelectionListener(listListener);

		radioPanel.add(sectionList, strings[67]);

	}
	
	protected void addListHeader() {
		JLabel listLabel = new JLabel(Messages2.get(strings[35]));
		radioPanel.add(listLabel,strings[145]);
	}
	
	protected ListSelectionListener createListListener() {
		return e -> {
			if (e.getValueIsAdjusting())
				return;

			if (!updating)
				modified = true;

			if (sectionList.getSelectedIndex() != -1) {
				if (lastSelectedIndex == sectionList.getSelectedIndex()) {
					return;
				}

				markDirty();
				lastSelectedIndex = sectionList.getSelectedIndex();
				
				SwingUtilities.invokeLater(this::applyLookAndFeel);

			} else {
				sectionList.setSelectedIndex(lastSelectedIndex);
			}
		};

	}
	private JButton createButtonBar(String generalTab) {
		
		final JPanel buttonBar = new JPanel();
		
		buttonBar.setBorder(null);
		buttonBar.setBounds(0, 513, 589, 37);

		final JButton applyButton = new JButton(Messages2.get(strings[132]));
		applyButton.setIcon(IconLoader.loadIconFromDir(strings[18], strings[121], 24));
		applyButton.setFont(new Font(generalTab, Font.BOLD, 11));
		applyButton.addActionListener(e ->  closeDialog(true));
		
		JButton cancelButton = new JButton(Messages2.get(strings[23]));
		cancelButton.addActionListener( e-> confirmClose());
		buttonBar.setLayout(new MigLayout("", strings[143], strings[4]));

		cancelButton.setIcon(IconLoader.loadIconFromDir(strings[18], strings[178], 24));
		cancelButton.setActionCommand(strings[62]);
		buttonBar.add(cancelButton, strings[55]);
		applyButton.setActionCommand(strings[167]);
		buttonBar.add(applyButton, strings[73]);

		getRootPane().setDefaultButton(applyButton);
		getContentPane().add(buttonBar, strings[154]);
		return applyButton;
	}


	private JPanel createSystemPage() {
		
		JPanel panel = new JPanel();

		panel.setBorder(new TitledBorder(UIManager.getBorder(strings[49]), Messages2.get(strings[152]), TitledBorder.LEADING, TitledBorder.TOP, null));

	
		panel.setLayout(new DescriptorBuilder().columns(strings[40]).rows(strings[83]).build());

		JRadioButton floatingLabel = new JRadioButton(Messages2.get(strings[36]));
		floatingLabel.setSelected(true);
		panel.add(floatingLabel, strings[171]);
		
		JRadioButton fixedLabel = new JRadioButton(Messages2.get(strings[3]));
		fixedLabel.setEnabled(false);
		panel.add(fixedLabel, strings[17]);

		
		JLabel hexaLabel = new JLabel(Messages2.get(strings[97]));
		panel.add(hexaLabel, strings[66]);
		
		JLabel lblIcon = new JLabel(strings[110]);
		panel.add(lblIcon, strings[120]);
		
		JTextField jarField = new JTextField();
		jarField.setEnabled(false);
		jarField.setText("");
		jarField.setHorizontalAlignment(SwingConstants.RIGHT);
		jarField.setColumns(10);
		panel.add(jarField, strings[25]);
		
		JLabel command = new JLabel(strings[30]);
		panel.add(command, strings[182]);
		
		JTextField commandField = new JTextField();
		commandField.setEnabled(false);
		commandField.setText("");
		commandField.setHorizontalAlignment(SwingConstants.RIGHT);
		commandField.setColumns(10);
		panel.add(commandField, strings[96]);
		
		JLabel dpi = new JLabel(strings[187]);
		panel.add(dpi, strings[168]);
		
		JTextField dpiField = new JTextField();
		dpiField.setEnabled(false);

		dpiField.setText("");
		dpiField.setHorizontalAlignment(SwingConstants.RIGHT);
		dpiField.setColumns(10);
		panel.add(dpiField, strings[58]);

		JCheckBox lblNewLabel = new JCheckBox(Messages2.get(strings[98]));
		lblNewLabel.setEnabled(false);
		panel.add(lblNewLabel, strings[106]);
		UnitSettingsPanel unitPanel = new UnitSettingsPanel();
	   	panel.add(unitPanel,strings[113]);
		return panel;
	}
	
	public void onThemeChanged(ActionEvent e) {
		
		if (largeRadio.isSelected()) {
			if (context.getMode() == 48)
				return;
			context.setMode(48);
		}else 	if (compactRadio.isSelected()) {
			if (context.getMode() == 16)
				return;
			context.setMode(16);

		} else {
			if (context.getMode() == 32)
				return;
			context.setMode(32);
		}

		AppContext.applyMode(context.getMode());
		context.refresh();
		context.apply();
		String oldTheme = ThemeManager.getSelectedTheme();
		ThemeManager.applyThemeByName( ThemeManager.themeNames[8]);
		ThemeManager.applyThemeByName(oldTheme);
		context.reapplyLayout();
		SwingUtilities.updateComponentTreeUI(context.getMainWindow());
		markDirty();
	}
	
	@Override
	public void dispose() {
		
		context.getWindowManager().remove(this);
		super.dispose();
	}
	@Override
	public void setVisible(boolean b) {
		if(b) {
			context.getWindowManager().add(this);
		}else {
			context.getWindowManager().remove(this);
		}
		super.setVisible(b);
	}
	public void markDirty() {
		if(updating)return;
		modified = true;
		if(applyButton!=null) {
			applyButton.setEnabled(true);
			
		}
    }

	public void reloadSettings() {
		updating = true;
		try {
			Session2 session =   Settings2.instance().getSession();
			modified = false;
			cacheDirChanged = false;
			secondaryDirChanged = false;
			applyButton.setEnabled(false);
			if(originalPath.isEmpty())
				originalPath=AppContext.defaultPath();
			selectedPath = originalPath;
			primaryPathField.setText(config.getPrimaryPath(session));
			primaryPathField.setToolTipText(primaryPathField.getText());
			customPathBox.setSelected(config.isCustomPath());
			secondaryPathField.setText(config.getSecondaryPath(session).toString());
			secondaryPathField.setToolTipText(secondaryPathField.getText());
			Project pc = ActiveManager.getProject();
			pathPicker.setPathText(pc.getLocation().toString() );
			String dp=config.getExtraValue();
			
			if(dp.isEmpty()){	dp=config.getDefaultValue();}
			extraField.setText(dp );
			
			option1Box.setSelected(false);
			option2Box.setSelected(false);
			
		} catch (Exception ex) {
			Log.logger.error(Log.stackTraceOf(ex));
		}
		refreshFields();
		
	}

	private boolean saveSettings() {
			if(!validateAll())  return false; 
			
			String createMessage = Messages.format(strings[89],new Object[]{});
			String errors="";
			File primaryDir = new File(primaryPathField.getText());
			
			if(!primaryDir.exists()) {
				try {
				
					primaryDir.mkdirs();
				}catch(Exception e) {
					errors+="\n"+createMessage+primaryDir.getAbsolutePath();
					Log.logger.error(errors);
				}
			}
			
			File secondaryDir = new File(secondaryPathField.getText());
			if(!secondaryDir.exists()) {
				try {
				secondaryDir.mkdirs();
				}catch(Exception e) {
					errors+="\n"+createMessage+secondaryDir.getAbsolutePath();
					Log.logger.error(errors);
				}
			}
			if(!secondaryDir.exists()) {
				try {
					secondaryDir.mkdirs();
					}catch(Exception e) {
					errors+="\n"+createMessage+secondaryDir.getAbsolutePath();
					Log.logger.error(errors);
					}
			}
			config.setPrimaryPath(primaryPathField.getText());
			config.setCustomPath(String.valueOf(customPathBox.isSelected()));
		
			if(!config.isSecondaryLocked())
				config.setSecondaryPath(secondaryPathField.getText());
		
			if(!cacheDirField.getText().equalsIgnoreCase(config.getCacheDir().toString())) {
			
				File cacheDir = new File(cacheDirField.getText());
				if(!cacheDir.exists()) {
					try {
					
					cacheDir.mkdirs();
					config.setCacheDir(cacheDirField.getText());
					}catch(Exception e) {
						errors+="\n"+createMessage+"\n"+cacheDir.getAbsolutePath();
						Log.logger.error(errors);
						
					}
				}else{
					config.setCacheDir(cacheDirField.getText());
				}
			}
			config.setExtraEnabled(String.valueOf(dirCheckBox.isSelected()));
			
			if(!config.isExtraLocked())
				config.setExtraValue(extraField.getText());
			
			if(!logDirField.getText().equalsIgnoreCase(config.getLogDir().toString())) {
				File logDir = new File(logDirField.getText());
				if(!logDir.exists()) {
					String logDirMessage = Messages.format(strings[174],new Object[]{});
					errors+="\n"+logDirMessage+"\n"+logDir.getAbsolutePath();
					Log.logger.error(errors);
				
				}else{
					config.setLogDir(logDirField.getText());
				}
			}
			
			WindowManager wm = this.getContext().getWindowManager();
			wm.setOptionOne(option1Box.isSelected());
			wm.setOptionTwo(option2Box.isSelected());
			
			this.originalPath =AppContext.defaultPath();
		if (errors.isEmpty()) 
			return true;
		JOptionPane.showMessageDialog(this, errors, strings[10],
				JOptionPane.ERROR_MESSAGE);
		
		return false;
		
	}
	

	private void closeDialog(boolean save) {

		if(save) {
			if(!saveSettings()) {
				setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
				return;
			}	
			if(!selectedPath.equals(originalPath)) {
				AppContext.setSelectedPath(selectedPath);
			}
			if(themeName!=null) {
				config.setTheme(themeName);
			}
			
			AppContext.getEffects().setEnabled(animationsEnabled);
			AppEnvironment.setSmooth(SmoothConfig.getFlag());
			AppEnvironment.setSmoothValue((int)SmoothConfig.getValue());
			AppEnvironment.setDelay(DelayConfig.getValue());
			AppEnvironment.setPrimaryUnit(context.primaryUnit);
			AppEnvironment.setSecondaryUnit(context.secondaryUnit);
			AppEnvironment.setTertiaryUnit(context.tertiaryUnit);
			AppEnvironment.setFormat(context.format);
			AppEnvironment.setLabel(context.label);
			Session2 session =  Settings2.instance().getSession();
			File logDirFile = config.getLogDir().toFile();
			
			AppContext4 fc = AppContext4.current();
			profileSync = null;
			if (fc != null)
				profileSync = fc.getProfileSync();
			
			if (profileSync != null &&
					profileSync.validate(logDirFile) == LinkResult.SUCCESS) {
		
				profileSync.syncTo(logDirFile.toPath());
			}
		
			config.flush();
			config.saveSession(session);
		}else {
			context.persist();
			 
			reloadSettings();
		}
		 modified = false;
		 dispose();
		}
	
	 final void confirmClose() {
		    int result = JOptionPane.NO_OPTION;
		    if (modified) {
		   	 result = JOptionPane.showConfirmDialog(this,
		        		Messages2.get(strings[169]),
		        		Messages2.get(strings[82]),
		                JOptionPane.YES_NO_CANCEL_OPTION);
		    }
		   	
		        switch (result) {
		        
		        case JOptionPane.YES_OPTION:
		        	 closeDialog(true);
		         break;
		        case JOptionPane.NO_OPTION:
		      	  closeDialog(false);
		      	 	return;
		        case JOptionPane.CANCEL_OPTION:
		          setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		          return;
		        default:
		        	return;
		        }
		  }
	

	
	public void applyLookAndFeel() {
        try {
        	 ThemeManager.applyThemeByName( ThemeManager.themeNames[8]);
    		ThemeManager.applyThemeByIndex(lastSelectedIndex );
    		
    		themeName= ThemeManager.getSelectedTheme();
    		context.refresh();
    		context.apply();
    		context.reapplyLayout();
    		SwingUtilities.updateComponentTreeUI(context.getMainWindow());

    		
    		for (Window window : Window.getWindows()) {
    		    if (window.isDisplayable()) {
    		        SwingUtilities.updateComponentTreeUI(window);
    		    }
    		}
    		
    		pack();
    		
    		markDirty();
    		
    	} catch (Exception ex) {
            Log.logger.debug(Log.stackTraceOf(ex));
        }
	}
	
	public void scrollToSelected(JList<?> jList) {
		int index = jList.getLeadSelectionIndex();
		Rectangle rect = jList.getCellBounds(index, index);
		if (rect != null) {
			jList.scrollRectToVisible(rect);
		}
	}

	@Override
	public void onMessage(Message m) {
		modified = true;
		updateState();
	}
	private void refreshFields() {
		setTitle(Messages2.get(strings[60]));
		headerLabel.setText(Messages2.get(strings[59]));
		Session2 s = Settings2.instance().getSession();
		dirField.setText(config.getDefaultValue());
		locationField.setText(config.getDisplayName(s,false).toString());
		primaryPathField.setText(config.getPrimaryPath(s));
		customPathBox.setSelected(config.isCustomPath());
		secondaryPathField.setText(config.getSecondaryPath(s).toString());
		secondaryPathField.setEnabled(!config.isSecondaryLocked());
		cacheDirField.setText(config.getCacheDir().toString());
		cacheDirField.setEnabled(!config.isCacheDirLocked());
		cacheDirField.setToolTipText(cacheDirField.getText());
		dirCheckBox.setSelected(config.isExtraEnabled());
		extraField.setText(config.getExtraValue());
		extraField.setEnabled(!config.isExtraLocked());
		logDirField.setText(config.getLogDir().toString());
		logDirField.setEnabled(!config.isLogDirLocked());
		logDirField.setToolTipText(logDirField.getText());
		
		updating = false;
		updateState();

	}

	private void selectLanguage() {
		updating = true;
		String str = Messages2.getLocale().getLanguage();
		if (str.equals("")) {
			str = strings[47];
		}

		languageBox.selectCode(str);
		updateState();
		updating = false;
	}

	public void showDialog() {
		setVisible(true);
		toFront();
		
	}

	@Override
	public boolean acceptsKey(KeyEvent e) {
		return true;
	}

	    private static final String[] strings;

	 static {
	        String[] decoded = new String[188];
	        int count = 0;
	        String packed = "";
	        int packedLength = "".length();
	        char chunkLength = '+';
	        int pos = -1;
	        outer:
	        while (true) {
	            if (pos + 1 + chunkLength > packedLength) { strings = decoded; break; }
	            int key = 89;
	            pos++;
	            String chunk = packed.substring(pos, pos + chunkLength);
	            int part = -1;
	            while (true) {
	                char[] chars = chunk.toCharArray();
	                int index = 0;
	                // each character is xored with the key and a mask chosen by its position
	                do {
	                    int mask;
	                    switch (index % 7) {
	                    case 0:
	                        mask = 76;
	                        break;
	                    case 1:
	                        mask = 71;
	                        break;
	                    case 2:
	                        mask = 22;
	                        break;
	                    case 3:
	                        mask = 53;
	                        break;
	                    case 4:
	                        mask = 41;
	                        break;
	                    case 5:
	                        mask = 46;
	                        break;
	                    default:
	                        mask = 71;
	                        break;
	                    }
	                    chars[index] = (char) (chars[index] ^ (key ^ mask));
	                    index++;
	                } while (index < chars.length);
	                String value = new String(chars).intern();
	                switch (part) {
	                case 0:
	                    decoded[count++] = value;
	                    if ((pos += chunkLength) < packedLength) {
	                        chunkLength = packed.charAt(pos);
	                        break;
	                    }
	                    strings = decoded;
	                    break outer;
	                default:
	                    decoded[count++] = value;
	                    if ((pos += chunkLength) < packedLength) {
	                        chunkLength = packed.charAt(pos);
	                        continue outer;
	                    }
	                    packed = "";
	                    packedLength = "".length();
	                    chunkLength = '\u000b';
	                    pos = -1;
	                    break;
	                }
	                key = 119;
	                pos++;
	                chunk = packed.substring(pos, pos + chunkLength);
	                part = 0;
	            }
	        }
	    }
 
}
