package unnamed;

import annotations.NonNull;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Iterator;
import java.util.Objects;
import java.util.Optional;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.colorchooser.AbstractColorChooserPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;

public class PreferencesDialog extends JDialog implements KeyHandler {
	private static final long serialVersionUID = 1L;
	@NonNull
	private AppContext5 project;

	private JPanel contentPanel;
	private JTabbedPane tabs;
	private JPanel generalPanel;
	private JRadioButton radioFirst;
	private JRadioButton radioSecond;
	private JRadioButton radioThird;
	private JPanel radioPanel;
	private JPanel optionsPanelB;
	private JPanel unitsPanel;
	private JPanel viewPanel;
	private JPanel scalePanel;
	private JPanel pluginPanel;
	private MapPanel mapPanel;
	
	private JPanel unitsOptionsPanel;

	private FontSettings presetCombo;
	private JCheckBox optionCheckB;
	private JCheckBox optionCheckA;
	private JComboBox<Object> unitCombo;

	
	private JSlider heightSlider;

	private JSlider eyeHeightSlider;
	private JSlider thicknessSlider;
	private JSlider spacingSlider;

	private JSlider distanceSlider;
	private JSlider decimetreSlider;
	private JSlider maxDistanceSlider;

	private JSlider ratioSlider;
	private JSlider widthSlider;
	private JSlider depthSlider;
	
	JSlider offsetSlider;
    private JSlider minorSliderF;
    private JSlider minorSliderG;
    JSlider opacitySlider;

	private static int selectedTabIndex;

	JSlider limitSliderI;
	JSlider limitSliderJ;

	private boolean updating = false;

	private ActionListener escapeListener = event -> dispose();


	private FloatingPanel floatingPanel;
	private JLabel statusLabel;

	@Override
	public void doLayout() {
		this.setMinimumSize(new Dimension(430, 450));
		super.doLayout();
	}

	@NonNull
	private AppContext4 getSettings() {
		return this.project.getContext();
	}

	public PreferencesDialog(JFrame owner, @NonNull AppContext5 project) {
		super(owner);
		String[] s = strings;
		this.project = Objects.requireNonNull(project, s[2]);
		this.setModalExclusionType(Dialog.ModalExclusionType.TOOLKIT_EXCLUDE);
		KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		this.getRootPane().registerKeyboardAction(this.escapeListener, escapeKeyStroke, JComponent.WHEN_IN_FOCUSED_WINDOW);

		try {
			this.setSize(437, 500);
			this.setLocationRelativeTo(project.getFrame());
			this.setTitle(Messages2.get(s[115]));
			this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			this.setResizable(true);

			{
				this.contentPanel = new JPanel();
				this.contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
				this.contentPanel.setLayout(new BorderLayout(0, 0));
				this.setContentPane(this.contentPanel);

				this.tabs = new JTabbedPane(JTabbedPane.TOP);
				this.tabs.setBorder(null);
				this.contentPanel.add(this.tabs, s[7]);
			}
			this.radioFirst = new JRadioButton(Messages2.get(s[38]));
			this.radioSecond = new JRadioButton(Messages2.get(s[95]));
			this.radioThird = new JRadioButton(Messages2.get(s[71]));
			this.radioPanel = new JPanel();
			this.radioPanel.setBorder(null);
			{

				{
					this.buildGeneralTab();
				}

				this.buildDisplayTab();

				if(!DeviceType.TOUCH_SCREEN.isEnabled()) {

					this.addViewTab();

					this.addSegmentationTab();

					this.addComponentTab();

					this.addExtraTab();

				}
				
				this.addPluginTab();

				this.addMapTab();

				this.tabs.addChangeListener(this::onTabChanged);
				this.refreshSliders();
				this.updateVisibility();
			}
		} catch(Exception e) {
			Log.logger.error(Log.describe(e));
		}
	}

	public static JColorChooser createColorChooser() {
		JColorChooser chooser = new JColorChooser();
		chooser.setPreviewPanel(new JPanel());
		AbstractColorChooserPanel[] panels = chooser.getChooserPanels();
		int panelCount = panels.length;

		for(int index = 0; index < panelCount; ++index) {
			AbstractColorChooserPanel panel = panels[index];
			String displayName = panel.getDisplayName();
			byte match = -1;
			switch(displayName.hashCode()) {
			case 71841:
				if (displayName.equals(strings[120])) {
					match = 3;
				}
				break;
			case 71851:
				if(displayName.equals(strings[73])) {
					match = 0;
				}
				break;
			case 83373:
				if(displayName.equals(strings[133])) {
					match = 2;
				}
				break;
			case 83383:
				if(displayName.equals(strings[3])) {
					match = 4;
				}
				break;
			case 2072828:
				if(displayName.equals(strings[66])) {
					match = 1;
				}
			}

			switch(match) {
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
				chooser.removeChooserPanel(panel);
			}
		}

		return chooser;
	}

	private void buildGeneralTab() {
		this.generalPanel = new JPanel();
		this.generalPanel.setBorder(null);
		this.tabs.addTab(Messages2.get(strings[83]), null, this.generalPanel, null);
		this.generalPanel.setLayout(new MigLayout(strings[74], strings[18], strings[6]));
		{
			this.unitsPanel = new JPanel();
			this.unitsPanel
					.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.RAISED, null, null), Messages2.get(strings[103]), TitledBorder.LEADING, TitledBorder.TOP, null));
			this.generalPanel.add(this.unitsPanel, strings[131]);
			this.unitsPanel.setLayout(new MigLayout("", strings[14], strings[33]));
			this.unitsPanel.add(this.radioPanel, strings[82]);
			ButtonGroup group = new ButtonGroup();
			this.radioPanel.setLayout(new MigLayout(strings[27], strings[136], strings[153]));
			this.radioPanel.add(this.radioFirst, strings[100]);
			this.radioFirst.setSelected(true);
			group.add(this.radioFirst);
			this.radioPanel.add(this.radioSecond, strings[34]);
			group.add(this.radioSecond);
			this.radioPanel.add(this.radioThird, strings[28]);
			group.add(this.radioThird);
		}
		{

			this.unitsOptionsPanel = new JPanel();
			this.unitsPanel.add(this.unitsOptionsPanel, strings[19]);
			this.unitsOptionsPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
			this.unitsOptionsPanel.setLayout(new MigLayout("", strings[142], strings[44]));

			{
				JLabel labelHeight = new JLabel(Messages2.get(strings[87]));
				this.unitsOptionsPanel.add(labelHeight, strings[49]);

				labelHeight.setToolTipText(Messages2.get(strings[124]));

				this.heightSlider = new JSlider(20, 250);
				this.heightSlider.addChangeListener(new ControlChangeListener(this));
				SliderBinder.bind(this.heightSlider, i -> new Measure<>(LengthUnit.CENTIMETER, i).format(0));
				this.unitsOptionsPanel.add(this.heightSlider, strings[17]);
			}
			{
				JLabel labelUnit = new JLabel(Messages2.get(strings[47]));
				this.unitsOptionsPanel.add(labelUnit, strings[65]);

				this.unitCombo = new JComboBox<Object>();
				this.unitsOptionsPanel.add(this.unitCombo, strings[10]);
				this.unitCombo.addItem(Messages2.get(strings[128]));
				this.unitCombo.addItem(Messages2.get(strings[112]));

				this.unitCombo.addActionListener(e -> pushToProject());
			}
		}
		{
			this.scalePanel = new JPanel();
			this.unitsPanel.add(this.scalePanel, strings[140]);
			this.scalePanel.setBorder(null);
			this.scalePanel.setLayout(new MigLayout("", strings[114], strings[5]));
			{
				JCheckBox dynamicScaleCheck = new JCheckBox(Messages2.get(strings[150]));
				dynamicScaleCheck.setEnabled(false);
				this.scalePanel.add(dynamicScaleCheck, strings[9]);
			}
			{
				JCheckBox lightingCheck = new JCheckBox(Messages2.get(strings[121]));
				lightingCheck.setEnabled(true);
				lightingCheck.setSelected(Scene2.isLightingEnabled());
				this.scalePanel.add(lightingCheck, strings[104]);
				lightingCheck.addActionListener(e -> Scene2.setLightingEnabled(lightingCheck.isSelected()));
			}
			{

				JLabel labelZoom = new JLabel(Messages2.get(strings[57]));
				labelZoom.setToolTipText(Messages2.get(strings[46]));
				this.scalePanel.add(labelZoom, strings[24]);

				this.decimetreSlider = new JSlider(10, 300);
				this.decimetreSlider.addChangeListener(new ZoomChangeListener(this));
				SliderBinder.bind(this.decimetreSlider, i -> new Measure<>(LengthUnit.METRE, i.intValue() * 0.1F).format(1));
				this.scalePanel.add(this.decimetreSlider, strings[147]);
			}
			{
				JLabel labelMaxDistance = new JLabel(Messages2.get(strings[50]));
				labelMaxDistance.setToolTipText(Messages2.get(strings[111]));
				this.scalePanel.add(labelMaxDistance, strings[16]);

				this.maxDistanceSlider = new JSlider(0, 40);
				this.maxDistanceSlider.addChangeListener(new RangeChangeListener(this));
				SliderBinder.bind(this.maxDistanceSlider, i -> new Measure<>(LengthUnit.METRE, i).format(1));
				this.scalePanel.add(this.maxDistanceSlider, strings[113]);
			}
		}
		{
			this.optionsPanelB = new JPanel();
			this.optionsPanelB.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
			this.unitsPanel.add(this.optionsPanelB, strings[51]);
			this.optionsPanelB.setLayout(new MigLayout("", strings[21], strings[135]));
			{
				this.presetCombo = new FontSettings();
				this.presetCombo.setEditable(false);
				this.presetCombo.loadPreset(strings[25]);
				this.presetCombo.setSelectedIndex(0);
				this.presetCombo.setFont(new Font(strings[155], Font.BOLD, 12));
				this.presetCombo.addActionListener(e -> pushToProject());
				this.optionsPanelB.add(this.presetCombo, strings[58]);
			}
			{
				this.optionCheckA = new JCheckBox(Messages2.get(strings[13]));
				this.optionCheckA.addChangeListener(new ModeChangeListener(this));
				this.optionsPanelB.add(this.optionCheckA, strings[67]);
			}
			{
				this.optionCheckB = new JCheckBox(Messages2.get(strings[137]));
				this.optionCheckB.setHorizontalAlignment(SwingConstants.TRAILING);
				this.optionCheckB.addChangeListener(new ToggleChangeListener(this));
				this.optionsPanelB.add(this.optionCheckB, strings[164]);
			}
			{
				JCheckBox enableHistogramCheck = new JCheckBox(Messages2.get(strings[122]));
				this.optionsPanelB.add(enableHistogramCheck, strings[116]);
				enableHistogramCheck.setVisible(false);
			}
			{
				JLabel labelMeasure = new JLabel(Messages2.get(strings[144]));
				labelMeasure.setToolTipText(Messages2.get(strings[146]));
				this.optionsPanelB.add(labelMeasure, strings[108]);
				this.distanceSlider = new JSlider(1, 100);
				this.distanceSlider.addChangeListener(new ResetChangeListener(this));
				SliderBinder.bind(this.distanceSlider, i -> new Measure<>(LengthUnit.CENTIMETER, 10 * i.intValue()).format(0));
				this.optionsPanelB.add(this.distanceSlider, strings[29]);
			}
		}
		this.radioThird.addActionListener(e -> applyDisplay(false));
		this.radioSecond.addActionListener(e -> applyDisplay(true));
		this.radioFirst.addActionListener(e -> applyDisplay(true));
		{
			this.viewPanel = new JPanel();
			this.viewPanel.setBorder(
					new TitledBorder(new EtchedBorder(EtchedBorder.RAISED, null, null), Messages2.get(strings[59]), TitledBorder.LEADING, TitledBorder.TOP, null));
			this.generalPanel.add(this.viewPanel, strings[98]);
			this.viewPanel.setLayout(new MigLayout("", strings[64], strings[52]));
			{
				JLabel labelAlpha = new JLabel(Messages2.get(strings[84]));
				labelAlpha.setToolTipText(Messages2.get(strings[80]));
				this.viewPanel.add(labelAlpha, strings[108]);
			}
			{
				JLabel labelEyeHeight = new JLabel(Messages2.get(strings[53]));
				labelEyeHeight.setHorizontalAlignment(SwingConstants.LEFT);
				this.viewPanel.add(labelEyeHeight, strings[49]);
				labelEyeHeight.setToolTipText(Messages2.get(strings[32]));
				this.eyeHeightSlider = new JSlider(20, 250);
				SliderBinder.bind(this.eyeHeightSlider, i -> new Measure<>(LengthUnit.CENTIMETER, i).format(0));
				this.viewPanel.add(this.eyeHeightSlider, strings[17]);
				this.eyeHeightSlider.addChangeListener(new IntensityChangeListener(this));
			}
			{
				this.thicknessSlider = new JSlider(1, 10);
				SliderBinder.bind(this.thicknessSlider);
				this.viewPanel.add(this.thicknessSlider, strings[8]);
				this.thicknessSlider.addChangeListener(new ThresholdChangeListener(this));
			}
			{
				JLabel labelSpacing = new JLabel(Messages2.get(strings[54]));
				labelSpacing.setToolTipText(Messages2.get(strings[161]));
				this.viewPanel.add(labelSpacing, strings[145]);
				this.spacingSlider = new JSlider(1, 10);
				SliderBinder.bind(this.spacingSlider);
				this.spacingSlider.addChangeListener(new ScaleChangeListener(this));
				this.viewPanel.add(this.spacingSlider, strings[109]);
			}
		}
		this.generalPanel.setBounds(0, 0, 425, 500);

		
	}

	private void applyDisplay(boolean maintainIso) {
		updateVisibility();
		this.project.setMaintainIso(maintainIso);
		this.project.setMaintainIsoOnView(maintainIso);
		pushToProject();
	}

	private void buildDisplayTab() {
		{
			JPanel displayPanel = new JPanel();
			this.tabs.addTab(Messages2.get(strings[77]), null, displayPanel, null);
			displayPanel.setLayout(new MigLayout(strings[72], strings[107], strings[85]));

			{
				JPanel opacityPanel = new JPanel();
				displayPanel.add(opacityPanel, strings[119]);
			}

			{

				JPanel limitsPanel = new JPanel();
				limitsPanel.setBorder(
						new TitledBorder(new EtchedBorder(EtchedBorder.RAISED, null, null), Messages2.get(strings[134]), TitledBorder.LEADING, TitledBorder.TOP, null));
				displayPanel.add(limitsPanel, strings[151]);
				limitsPanel.setLayout(new MigLayout("", strings[81], strings[126]));

				{
					JLabel limitIntensityLabel = new JLabel(Messages2.get(strings[22]));
					limitIntensityLabel.setToolTipText(Messages2.get(strings[132]));

					limitsPanel.add(limitIntensityLabel, strings[139]);
				}
				{
					JLabel thresholdLabel = new JLabel(Messages2.get(strings[158]));
					thresholdLabel.setToolTipText(Messages2.get(strings[94]));

					thresholdLabel.setHorizontalAlignment(SwingConstants.LEFT);
					limitsPanel.add(thresholdLabel, strings[160]);
				}
				this.limitSliderI = new JSlider(1, AppSettings.getPrimaryValue());
				SliderBinder.bind(this.limitSliderI, i -> new Measure<>(LengthUnit.METRE, i).format(0));
				this.limitSliderI.addChangeListener(new IntensityChangeListener(this));
				limitsPanel.add(this.limitSliderI, strings[97]);

				this.limitSliderJ = new JSlider(1, AppSettings.getSecondaryValue());
				SliderBinder.bind(this.limitSliderJ, i -> new Measure<>(LengthUnit.METRE, i).format(0));
				this.limitSliderJ.addChangeListener(new ThresholdChangeListener(this));
				limitsPanel.add(this.limitSliderJ, strings[39]);
			}

			{

				JPanel qualityPanel = new JPanel();
				displayPanel.add(qualityPanel, strings[118]);
				qualityPanel.setLayout(new MigLayout("", strings[88], strings[101]));

				PropertyMap appSettings = getSettings().getProperties();
				AreaDisplayMode displayInfo = AreaDisplayMode.DEFAULT;

				if(appSettings != null) {
					displayInfo = Viewer.parseAreaDisplayMode(
							appSettings.getString(strings[162], AreaDisplayMode.DEFAULT.toString()));
				}

				boolean canShowConnections = false;

				Parser activeInspector = Parsers.current();

				if(activeInspector.getCapabilities() != null) {
					canShowConnections = activeInspector.getCapabilities().supportsSiteAreas();
				}

				if(!canShowConnections && (displayInfo == AreaDisplayMode.DISPLAY_ATTACHED_SITE_LOCAL_AREAS
						|| displayInfo == AreaDisplayMode.DISPLAY_NEAREST_SITE_LOCAL_AREAS)) {
					displayInfo = AreaDisplayMode.DEFAULT;
				}

				{
					JLabel infoLabel = new JLabel(Messages2.get(strings[102]));
					qualityPanel.add(infoLabel, strings[40]);

					if(!canShowConnections) {
						infoLabel.setText(Messages2.get(strings[0]));
					}

				}
				{
					int size = 4;
					JRadioButton[] radioButtons = new JRadioButton[size];

					JRadioButton offButton = new JRadioButton(Messages2.get(strings[68]));
					qualityPanel.add(offButton, strings[1]);
					offButton.setEnabled(true);
					radioButtons[0] = offButton;

					JRadioButton isoButton = new JRadioButton(Messages2.get(strings[70]));
					qualityPanel.add(isoButton, strings[156]);
					isoButton.setEnabled(true);
					radioButtons[1] = isoButton;

					JRadioButton neighborButton = new JRadioButton(Messages2.get(strings[141]));
					qualityPanel.add(neighborButton, strings[35]);
					neighborButton.setEnabled(canShowConnections);
					radioButtons[2] = neighborButton;

					JRadioButton primaryButton = new JRadioButton(Messages2.get(strings[106]));
					qualityPanel.add(primaryButton, strings[78]);
					primaryButton.setEnabled(canShowConnections);
					radioButtons[3] = primaryButton;
					ButtonGroup group = new ButtonGroup();
					group.add(offButton);
					group.add(isoButton);
					group.add(neighborButton);
					group.add(primaryButton);
					if(displayInfo.getIndex() > 0) {
						radioButtons[displayInfo.getIndex() - 1].setSelected(true);
					}
				}
			}

			{
				JPanel isoPanel = new JPanel();
				isoPanel.setLayout(null);

				isoPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null), Messages2.get(strings[4]), TitledBorder.LEADING, TitledBorder.TOP, null));
				displayPanel.add(isoPanel, strings[63]);
				isoPanel.setVisible(false);
				{

					JLabel offsetLabel = new JLabel(Messages2.get(strings[149]));
					offsetLabel.setToolTipText(Messages2.get(strings[110]));
					offsetLabel.setBounds(10, 77, 64, 14);
					isoPanel.add(offsetLabel);

				}
				{
					FontSettings presetCombo = new FontSettings();

					presetCombo.setSelectedIndex(0);
					presetCombo.loadPreset(strings[69]);
					presetCombo.setFont(new Font(strings[37], Font.BOLD, 12));
					presetCombo.setEditable(false);
					presetCombo.setBounds(10, 20, 218, 20);
					isoPanel.add(presetCombo);

					JCheckBox checkBoxA = new JCheckBox(Messages2.get(strings[26]));
					checkBoxA.setBounds(253, 20, 58, 23);
					isoPanel.add(checkBoxA);

					JCheckBox checkBoxB = new JCheckBox(Messages2.get(strings[96]));
					checkBoxB.setHorizontalAlignment(SwingConstants.TRAILING);
					checkBoxB.setBounds(313, 20, 70, 23);
					isoPanel.add(checkBoxB);
				}

				{
					JLabel rateLabel = new JLabel(Messages2.get(strings[138]));
					rateLabel.setToolTipText(Messages2.get(strings[15]));
					rateLabel.setBounds(10, 54, 55, 14);
					isoPanel.add(rateLabel);

					this.ratioSlider = new JSlider(1, 100);
					this.ratioSlider.setBounds(70, 51, 330, 20);
					SliderBinder.bind(this.ratioSlider);
					isoPanel.add(this.ratioSlider);
				}
				{
					this.widthSlider = new JSlider(1, 30);
					this.widthSlider.setBounds(70, 74, 330, 20);
					SliderBinder.bind(this.widthSlider);
					isoPanel.add(this.widthSlider);
				}
				{
					this.depthSlider = new JSlider(1, 10);
					this.depthSlider.setBounds(70, 97, 330, 20);
					
					SliderBinder.bind(this.depthSlider);
					isoPanel.add(this.depthSlider);
				}
				{
					JLabel budgetLabel = new JLabel(Messages2.get(strings[86]));
					budgetLabel.setToolTipText(Messages2.get(strings[12]));
					budgetLabel.setBounds(10, 100, 64, 14);
					isoPanel.add(budgetLabel);
				}
				{
					JSlider budgetSlider = new JSlider(1, 100);
					budgetSlider.setBounds(70, 120, 330, 20);

					isoPanel.add(budgetSlider);

					SliderBinder.bind(budgetSlider);
				}
				{
					JLabel energyLabel = new JLabel(Messages2.get(strings[20]));
					energyLabel.setBounds(10, 123, 64, 14);
					isoPanel.add(energyLabel);
					energyLabel.setToolTipText(Messages2.get(strings[61]));
				}
			}

			{
				JPanel opacityPanel = new JPanel();

				opacityPanel.setLayout(null);
				opacityPanel.setBorder(
						new TitledBorder(new EtchedBorder(EtchedBorder.RAISED, null, null), Messages2.get(strings[129]), TitledBorder.LEADING, TitledBorder.TOP, null));
				displayPanel.add(opacityPanel, strings[99]);

				{
					JLabel offsetLabel = new JLabel(Messages2.get(strings[56]));
					offsetLabel.setToolTipText(Messages2.get(strings[125]));
					offsetLabel.setHorizontalAlignment(SwingConstants.LEFT);
					offsetLabel.setBounds(10, 53, 58, 14);
					opacityPanel.add(offsetLabel);

				}
				{
					this.offsetSlider = new JSlider(1, 100);
					this.offsetSlider.setBounds(70, 50, 330, 20);
					SliderBinder.bind(this.offsetSlider);
					opacityPanel.add(this.offsetSlider);
					this.offsetSlider.addChangeListener(new OffsetChangeListener(this));
				}
				{
					
					this.minorSliderF = new JSlider(1, 10);
					this.minorSliderF.setEnabled(false);
					this.minorSliderF.setVisible(true);
					this.minorSliderF.setBounds(70, 73, 330, 20);
					SliderBinder.bind(this.minorSliderF);
					opacityPanel.add(this.minorSliderF);
					this.minorSliderF.setVisible(false);
				}
				{
					
					this.minorSliderG = new JSlider(1, 10);
					this.minorSliderG.setEnabled(false);
					this.minorSliderG.setVisible(true);
					this.minorSliderG.setBounds(70, 96, 330, 20);
					SliderBinder.bind(this.minorSliderG);
					opacityPanel.add(this.minorSliderG);
					this.minorSliderG.setVisible(false);
				}
				{
					JLabel opacityLabel = new JLabel(Messages2.get(strings[91]));
					opacityLabel.setToolTipText(Messages2.get(strings[93]));

					opacityLabel.setHorizontalAlignment(SwingConstants.LEFT);
					opacityLabel.setBounds(10, 30, 58, 14);
					opacityPanel.add(opacityLabel);
				}
				{
					this.opacitySlider = new JSlider(1, 100);
					this.opacitySlider.setVisible(true);
					SliderBinder.bind(this.opacitySlider);
					this.opacitySlider.setBounds(70, 27, 330, 20);
					opacityPanel.add(this.opacitySlider);
					this.opacitySlider.addChangeListener(new ScaleChangeListener(this));
				}
			}

		}

	}

	private void addViewTab() {
		if(!DeviceType.view3D.isSupported() || ShadowQuality.VERY_LOW.matches(getSettings().getQualityLevel())) {
			return;
		}
		View3DPanel viewPanel = new View3DPanel(this.project);

		this.tabs.addTab(Messages2.get(strings[159]), null, viewPanel, null);
	}

	private void addPluginTab() {
		this.pluginPanel = createPluginPanel();
		this.tabs.addTab(Messages2.get(strings[92]), null, pluginPanel, null);
	}

	private void addMapTab() {
		this.mapPanel = createMapPanel();
		this.tabs.addTab(Messages2.get(strings[105]), null, mapPanel, null);
	}

	private void addSegmentationTab() {
		if(!DeviceType.DEMOL_VIEW.isEnabled() && !DeviceType.CloudSegmentation.isEnabled()) {
			return;
		}

		try {
			DevicePanel visionPanel = new DevicePanel();
			JScrollPane scrollpane = wrapInScrollPane(visionPanel);

			this.tabs.addTab(strings[127], null, scrollpane, null);
		} catch(Exception e) {
			Log.logger.error(Log.describe(e));
		}
	}

	private void addComponentTab() {
		if(!DeviceType.anyEnabled(DeviceType.ObjectConstruction, DeviceType.DebugMode,
				DeviceType.AutoDetection)) {
			return;
		}

		try {
			JComponent parametersPanel = ComponentFactory.createComponent(new ResourceKeys(this.getSettings()));
			JPanel tangoPanel = new JPanel();
			tangoPanel.setLayout(new MigLayout(strings[62], strings[157], strings[152]));
			if(parametersPanel != null) {
				tangoPanel.add(parametersPanel);
			}

			this.tabs.addTab(strings[89], null, tangoPanel, null);
		} catch(Exception e) {
			Log.logger.error(Log.describe(e));
			return;
		}
	}

	private void addExtraTab() {
		if(!DeviceType.POCFeatures.isEnabled() && !DeviceType.DebugMode.isEnabled()) {
			return;
		}

		this.floatingPanel = createPreviewPanel();

		this.tabs.addTab(Messages2.get(strings[43]), null, this.floatingPanel, null);
	}

	private void addAuxiliaryTab() {

		AuxiliaryPanel auxiliaryPanel = new AuxiliaryPanel();
		JScrollPane scrollpane = wrapInScrollPane(auxiliaryPanel);

		this.tabs.addTab(Messages2.get(strings[48]), null, scrollpane, null);

	}

	private void onTabChanged(ChangeEvent event) {
		Component selection = this.tabs.getSelectedComponent();
		selectedTabIndex = this.tabs.getSelectedIndex();
		if(selection != null) {
			selection.validate();
		}
	}

	private JScrollPane wrapInScrollPane(Component wrapped) {
		JScrollPane scrollPane = new JScrollPane(wrapped);
		scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		return scrollPane;
	}

	private static final String strings[];
	
	// Decodes the string table from its encoded chunks.
    static {
        String[] decoded = new String[165];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        int[] flags = new int[4];
        char chunkLength = '0';
        setFlags(flags);
        int key = 116;
        boolean secondPart = false;
        int position = -1;
        while (true) {
            if (position + 1 + chunkLength > encodedLength) break;
            position++;
            char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
            int n = 0;
            do {
                int mask;
                switch (n % 7) {
                    case 0:
                        mask = 34;
                        break;
                    case 1:
                        mask = 68;
                        break;
                    case 2:
                        mask = 123;
                        break;
                    case 3:
                        mask = 50;
                        break;
                    case 4:
                        mask = 119;
                        break;
                    case 5:
                        mask = 96;
                        break;
                    default:
                        mask = 47;
                        break;
                }
                chars[n] = (char) (chars[n] ^ (key ^ mask));
                n++;
            } while (n < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((position += chunkLength) < encodedLength) {
                chunkLength = encoded.charAt(position);
                continue;
            }
            if (secondPart) {
                break;
            }
            encoded = "";
            encodedLength = "".length();
            chunkLength = '\u0003';
            position = -1;
            key = 78;
            secondPart = true;
        }
        strings = decoded;
        selectedTabIndex = 0;
    }

	private FloatingPanel createPreviewPanel() {

		PreviewColorState floatingSettings = new PreviewColorState(this);

		String[] s = strings;

		SliderField lowerField = new SliderField(Messages2.get(s[75]), 0, 255, AppSettings.minValueA);
		SliderField upperField = new SliderField(Messages2.get(s[11]), 0, 255, AppSettings.maxValueA);

		Runnable clearOthers = () -> {
			Iterator iterator = this.getSettings().getViewers().iterator();
			while(iterator.hasNext()) {
				((Viewer) iterator.next()).setPreviewEnabled(false);
			}
		};

		JRadioButtonMenuItem independentRadio = new JRadioButtonMenuItem(Messages2.get(s[55]));
		JRadioButtonMenuItem coupledRadio = new JRadioButtonMenuItem(Messages2.get(s[163]));

		ButtonGroup modeGroup = new ButtonGroup();
		modeGroup.add(independentRadio);
		modeGroup.add(coupledRadio);

		ActionListener colorsListener = e -> {

			if(independentRadio.isSelected()) {
				AppSettings.minValueB = lowerField.getValue();
				AppSettings.maxValueB = upperField.getValue();
			} else {
				AppSettings.minValueA = lowerField.getValue();
				AppSettings.maxValueA = upperField.getValue();
			}

			UpdateScheduler.schedule(clearOthers, 500000000L, 50L);

		};

		lowerField.setEnabled(true);
		upperField.setEnabled(true);

		lowerField.addActionListener(colorsListener);
		upperField.addActionListener(colorsListener);

		int beforeScale = AppSettings.scaleToInt(AppSettings.scaleA);
		SliderField scaleSpin = new SliderField(Messages2.get(s[76]), -100, 100, beforeScale);

		int beforeZoom = AppSettings.zoomToInt(AppSettings.zoomA);
		SliderField zoomSpin = new SliderField(Messages2.get(s[148]), -100, 100, beforeZoom);

		int beforeGamma = AppSettings.gammaToInt(AppSettings.gammaValue);
		SliderField gammaSpin = new SliderField(Messages2.get(s[30]), -100, 100, beforeGamma);

		ChangeListener setGammaListener = e -> {

			if(independentRadio.isSelected()) {

				scaleSpin.setValue(AppSettings.scaleToInt(AppSettings.scaleA));
				zoomSpin.setValue(AppSettings.zoomToInt(AppSettings.zoomA));
				gammaSpin.setValue(AppSettings.gammaToInt(AppSettings.gammaValue));

				lowerField.setValue(AppSettings.minValueB);
				upperField.setValue(AppSettings.maxValueB);

				lowerField.setEnabled(false);
				upperField.setEnabled(false);
				gammaSpin.setEnabled(true);
				
				return;

			}

			scaleSpin.setValue(AppSettings.scaleToInt(AppSettings.scaleB));
			zoomSpin.setValue(AppSettings.zoomToInt(AppSettings.zoomB));
			gammaSpin.setValue(AppSettings.gammaToInt(AppSettings.gammaValue));

			lowerField.setValue(AppSettings.minValueA);
			upperField.setValue(AppSettings.maxValueA);

			lowerField.setEnabled(true);
			upperField.setEnabled(true);

			gammaSpin.setEnabled(false);

		};

		Runnable syncColorMode = () -> {

			boolean coupled = false;

			if(floatingSettings.colored != null) {
				coupled = floatingSettings.colored;
			} else {

				PovWindow activeSurface = PovWindow.getActiveInstance();

				if(activeSurface != null) {
					coupled = activeSurface.getRenderSettings().getColorMode() != ColorMode.GRAY;
				}

			}

			if(independentRadio.isSelected() != coupled) {
				independentRadio.setSelected(coupled);
				coupledRadio.setSelected(!coupled);
				return;
			}

			setGammaListener.stateChanged(null);

		};

		FloatingPanel popup = new FloatingPanel(this, 1, syncColorMode);

		popup.addFocusListener(new PreviewFocusListener(this, clearOthers, syncColorMode));

		popup.addComponentListener(
				new PreviewVisibilityListener(this, clearOthers, syncColorMode, independentRadio, coupledRadio, floatingSettings));

		ActionListener updateFloatingListener = e -> {

			float scaleFactor = AppSettings.intToScale(scaleSpin.getValue().intValue());
			float zoomFactor = AppSettings.intToZoom(zoomSpin.getValue().intValue());
			float gammaFactor = AppSettings.intToGamma(gammaSpin.getValue().intValue());

			if(independentRadio.isSelected()) {
				AppSettings.scaleA = scaleFactor;
				AppSettings.zoomA = zoomFactor;
				AppSettings.gammaValue = gammaFactor;
			} else {
				AppSettings.scaleB = scaleFactor;
				AppSettings.zoomB = zoomFactor;

			}

			clearOthers.run();

		};

		independentRadio.addChangeListener(setGammaListener);
		scaleSpin.addActionListener(updateFloatingListener);
		zoomSpin.addActionListener(updateFloatingListener);
		gammaSpin.addActionListener(updateFloatingListener);

		Box buttonBox = Box.createHorizontalBox();
		buttonBox.add(independentRadio);
		buttonBox.add(coupledRadio);

		popup.add(buttonBox);

		Box colorBox = Box.createHorizontalBox();
		colorBox.add(lowerField);
		colorBox.add(upperField);
		popup.add(colorBox);

		popup.add(new JSeparator(JSeparator.HORIZONTAL));

		Box metricBox = Box.createHorizontalBox();
		metricBox.add(scaleSpin);
		metricBox.add(zoomSpin);

		popup.add(metricBox);
		popup.add(gammaSpin);

		gammaSpin.setMaximumSize(new Dimension(this.getMaximumSize().width, gammaSpin.getMaximumSize().height));

		popup.add(new JSeparator(JSeparator.HORIZONTAL));

		JButton resetButton = new JButton(s[45]);

		resetButton.addActionListener(e -> {

			AppSettings.restoreDefaults();

			clearOthers.run();
			syncColorMode.run();

		});

		popup.add(resetButton);

		return popup;

	}

	public void updateFloatingPanel() {
		if (this.floatingPanel != null) {
			if (this.floatingPanel.isVisible()) {
				this.floatingPanel.refresh();
			}
		}
	}

	private JPanel createPluginPanel() {
		
		return new PluginPanel(this.project);
	}

	private MapPanel createMapPanel() {

		return new MapPanel(ProjectSession.getInstance());
	}

	

	public void selectTab(int index) {
		if(index < this.tabs.getTabCount()) {
			this.tabs.setSelectedIndex(index);
			Component selection = this.tabs.getSelectedComponent();
			selection.invalidate();
		}

	}

	private void updateVisibility() {

		boolean generalSelected = this.radioFirst.isSelected();
		boolean optionsSelected = this.radioSecond.isSelected();

		this.unitsOptionsPanel.setVisible(generalSelected);
		this.optionsPanelB.setVisible(optionsSelected);

		this.unitsOptionsPanel.revalidate();
		this.optionsPanelB.revalidate();
		this.unitsPanel.revalidate();

		this.tabs.setSelectedIndex(selectedTabIndex);
		this.revalidate();
	}

	public static boolean checkStrings(String[] data) {
		return false;
	}

	final void applyNearDistance(double distance, boolean fromContainer) {
		if(!this.updating) {
			this.updating = true;
			AppContext4 settings = this.getSettings();

			settings.applyNearDistance(distance, fromContainer);
			this.updating = false;

		}
	}

	final void applyFarDistance(double distance, boolean fromContainer) {
		if(!this.updating) {
			this.updating = true;
			AppContext4 settings = this.getSettings();

			settings.applyFarDistance(distance, fromContainer);
			this.updating = false;

		}
	}

	final void applyMinDistance(double distance, boolean fromContainer) {
		if(!this.updating) {
			this.updating = true;
			AppContext4 settings = this.getSettings();

			settings.applyMinDistance(distance, fromContainer);
			this.updating = false;

		}
	}

	final void applyMaxDistance(double distance, boolean fromContainer) {
		if(!this.updating) {
			AppContext4 settings = this.getSettings();

			settings.applyMaxDistance(distance, fromContainer);

		}
	}

	final void pushToProject() {
		if(!this.updating) {
			if(this.project == null) {
				return;
			}
			DockablePanel pm = this.project.getDockablePanel();
			ContentHolder cm = pm != null ? pm.getContent() : null;
			if(cm == null) {
				return;
			}
			Controller canvas = cm.getController();
			if(canvas == null) {
				return;
			}
			PageDockable rs = canvas.getPage();
			if(rs == null) {
				return;
			}
			ViewSettings gk = rs.getViewSettings();
			if(gk == null) {
				return;
			}
			writeSettings(rs, gk);
		}
	}

	private void writeSettings(PageDockable rs, ViewSettings gk) {
		if(!this.updating) {
			try {
				if(gk != null) {

					boolean fs = this.radioFirst.isSelected();
					boolean es = this.radioSecond.isSelected();

					gk.setFirstSelected(fs);
					gk.setSecondSelected(es);
					gk.setThirdSelected(false);

					gk.setUnitIndex(this.unitCombo.getSelectedIndex());
					float height = this.heightSlider.getValue(); // centimeters

					gk.setHeight(new Measure(LengthUnit.CENTIMETER, height).convertTo(LengthUnit.METRE)
							.floatValue());

					float decimetre = this.decimetreSlider.getValue(); // decimeters
					gk.setZoom(new Measure(LengthUnit.DECIMETER, decimetre).convertTo(LengthUnit.METRE)
							.floatValue());
					float zoom = this.maxDistanceSlider.getValue(); // m
					gk.setMaxDistance(new Measure(LengthUnit.METRE, zoom).floatValue());
					float range = (float) this.distanceSlider.getValue() * 10; // in centimeters

					gk.setDistance(new Measure(LengthUnit.CENTIMETER, range).convertTo(LengthUnit.METRE)
							.floatValue());

					float eyeHeight = this.eyeHeightSlider.getValue(); // in centimeters
					gk.setEyeHeightFactor(1.0F);
					gk.setEyeHeight(new Measure(LengthUnit.CENTIMETER, eyeHeight).convertTo(LengthUnit.METRE)
							.floatValue());

					float thickness = this.thicknessSlider.getValue(); // in centimeters

					gk.setThickness(new Measure(LengthUnit.CENTIMETER, thickness).convertTo(LengthUnit.METRE)
							.floatValue());

					float spacing = (float) this.spacingSlider.getValue() * 200; // in centimeters

					gk.setSpacing(new Measure(LengthUnit.CENTIMETER, spacing).convertTo(LengthUnit.METRE)
							.floatValue());

					gk.setPreset((String) this.presetCombo.getSelectedValue());

					int optionA = 0;

					try {
						if(this.optionCheckA.isSelected()) {
							optionA += 1;
						}
					} catch(Exception e) {
						throw e;
					}
					try {
						if(this.optionCheckB.isSelected()) {
							optionA += 2;
						}
					} catch(Exception e) {
						throw e;
					}

					gk.setOptions(optionA);
					this.refreshSelection();

				}

			} catch(Exception e) {
				Log.logger.debug(Log.describe(e));
			}
		}
	}

	private void refreshSelection() {
		if(this.project == null) {
			return;
		}
		DockablePanel pm = this.project.getDockablePanel();
		ContentHolder cm = pm != null ? pm.getContent() : null;
		if(cm == null) {
			return;
		}
		Controller canvas = cm.getController();
		PageDockable rs = canvas.getPage();
		if(rs == null) {
			return;
		}

		if(canvas == cm.getMainController()) {
			canvas.repaintView();
			Iterator iterator = this.getSettings().getViewers().iterator();
			while(iterator.hasNext()) {
				GraphEditorPanel dock = ((Viewer) iterator.next()).getEditorPanel();
				if(dock != null) {
					Controller peer = dock.getCanvas();
					if(peer.getPage() == rs) {
						peer.repaintView();
					}
				}
			}
		}

	}

	public int computeThumbSize(PageDockable rs) {
		float maxPixels = 1000;
		if(rs.hasImage() && rs.getImageSource() != null) {
			String fn = rs.getImageSource().getFileName();
			Dimension size = FileCopier.readImageSize(rs.getDirectory().resolve(fn).toFile());
			if(size.height > size.width) {
				maxPixels = size.height;
			} else {
				maxPixels = size.width;
			}
		}
		int thumbSize = (int) (maxPixels / 70.0F);
		if(thumbSize > 100) {
			thumbSize = 100;
		}
		return thumbSize;
	}

	public int adjustByKey(String key, int def) {
		int half = def / 2;
		return key.equals(strings[123]) ? def * 3
				: (key.equals(strings[143]) || key.equals(strings[79]) || key.equals(strings[23])
						|| key.equals(strings[130]) || key.equals(strings[36]) ? half : def);
	}

	public void loadFromModel() {
		try {
			updating = true;
			double altitude;

			altitude = (Double) getSettings().getProperties().get(strings[117]);
			getSettings().applyStartDistance(altitude, false);

			altitude = (Double) getSettings().getProperties().get(strings[154]) * 100;
			this.offsetSlider.setValue((int) altitude);

			opacitySlider.setValue((int) ((Double) getSettings().getProperties().get(strings[41]) * 100));

			altitude = Math.min((Double) getSettings().getProperties().get(strings[90]), (double) AppSettings.getSecondaryValue());
			this.limitSliderJ.setValue((int) altitude);

			altitude = Math.min((Double) getSettings().getProperties().get(strings[60]), (double) AppSettings.getPrimaryValue());

			this.limitSliderI.setValue((int) altitude);

		} catch(Exception e) {
			Log.logger.debug(Log.describe(e));
		} finally {
			updating = false;
		}

		refreshSliders();
	}

	@Override
	public void dispose() {
		this.getSettings().unregisterKeyHandler(this);
		super.dispose();
	}

	@Override
	public void setVisible(boolean visible) {
		if(visible) {
			this.loadFromModel();
			this.getSettings().registerKeyHandler(this);
		} else {
			this.getSettings().unregisterKeyHandler(this);
		}
		super.setVisible(visible);
	}

	private void refreshSliders() {
		if(this.updating) {
			return;
		}
		this.updating = true;
		try {
			int sel = 0;
			{
				ContentHolder cm = this.getSettings().getActiveContent();
				if(cm != null) {
					if(cm.getController().getMeasurementSettings() != null) {
						sel = cm.getController().getMeasurementSettings().getUnitIndex();
					}
				}
			}
			this.unitCombo.setSelectedIndex(sel);

			float heightMetres = ViewSettings.getDefault().getHeight();
			int height = Math
					.round((new Measure(LengthUnit.METRE, heightMetres)).convertTo(LengthUnit.CENTIMETER).floatValue());

			this.heightSlider.setValue(height);

			float decimetreMetres = ViewSettings.getDefault().getZoom();
			int zoom = Math.round((new Measure(LengthUnit.METRE, decimetreMetres)).convertTo(LengthUnit.DECIMETER)
					.floatValue());

			this.decimetreSlider.setValue(zoom);

			float maxDistanceMetres = ViewSettings.getDefault().getMaxDistance();
			int range = Math
					.round((new Measure(LengthUnit.METRE, maxDistanceMetres)).floatValue());

			this.maxDistanceSlider.setValue(range);

			float deviceEyeMetres = ViewSettings.getDefault().getEyeHeight();
			int deviceEye = Math
					.round((new Measure(LengthUnit.METRE, deviceEyeMetres)).convertTo(LengthUnit.CENTIMETER).floatValue());

			this.eyeHeightSlider.setValue(deviceEye);

			float spacingMetres = ViewSettings.getDefault().getSpacing();
			int spacing = Math
					.round((new Measure(LengthUnit.METRE, spacingMetres)).convertTo(LengthUnit.CENTIMETER).floatValue());

			this.spacingSlider.setValue(spacing / 200);

			float rangeMetres = ViewSettings.getDefault().getDistance();
			int measure = Math
					.round((new Measure(LengthUnit.METRE, rangeMetres)).convertTo(LengthUnit.CENTIMETER).floatValue());

			this.distanceSlider.setValue(measure / 10);

			getSettingsOptional().ifPresent(gk -> {

				boolean fs = gk.isFirstSelected();
				boolean es = gk.isSecondSelected();

				if(fs) {
					this.radioFirst.setSelected(true);
					return;
				}

				if(es) {
					this.radioSecond.setSelected(true);
					return;
				}

				this.radioThird.setSelected(true);

			});
		} finally {
			this.updating = false;
		}
	}

	private Optional<ViewSettings> getSettingsOptional() {
		return Optional.ofNullable(this.project.getDockablePanel()).map(DockablePanel::getContent).map(ContentHolder::getController)
				.map(Controller::getPage).map(PageDockable::getViewSettings);
	}

	@Override
	public boolean handleKeyEvent(KeyEvent event) {
		return this.isActive();
	}

	private static int[] flagArray;

	public static int[] getFlags() {
		return flagArray;
	}

	public static void setFlags(int[] flags) {
		flagArray = flags;
	}
	
}
