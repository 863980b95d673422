/*
 * A Swing panel that steps the active scene object by a fixed amount along one camera axis, as a
 * translation or a rotation. Three toggles in one button group set modeKey, which applyStep
 * compares against three keys to pick the camera X axis (negated), Y or Z. The decrement and
 * increment buttons call applyStep with -1 or +1; it reads the quantity control's value in metres
 * or radians and passes it to the document's TransformStep through prepare, apply and commit. When
 * the length or angle locale settings change, the quantity control is rebuilt with its current
 * value and the summary label and tooltip are refreshed. Layout constraints, icon names, messages
 * and mode keys all come from the static strings table built in the static initializer.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.util.Observable;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.event.EventListenerList;

import net.miginfocom.swing.MigLayout;

import geometry.Vector3;

public class ControlPanel extends JPanel {

	private static final long serialVersionUID = 1L;
	
	/**
	 * The inner panel.
	 */
	private JPanel innerPanel;
	
	/**
	 * The 'notifying' flag is used to prevent cycles in notifications.
	 */
	private boolean notifying = false;

	/*
	 * Mode keys.
	 */
	public static final String KEY_DEFAULT;
	/**
	 * Like KEY_DEFAULT, these are assigned once in the static initializer from entries of the
	 * decoded table.
	 */
	public static final String KEY_SECOND;
	public static final String KEY_THIRD;
	
	public static final int TYPE_TRANSLATE = 1;
	public static final int TYPE_ROTATE = 2;
	
	/*
	 * The current mode key.
	 */
	private String modeKey = KEY_DEFAULT;
	
	private int step = 1;
	
	/**
	 * Supplies the TransformStep that applyStep drives; applyStep does nothing if it returns null.
	 */
	private AppContext3 document = null;
	
	/**
	 * Listeners of this panel.
	 */
	private final EventListenerList listenerList = new EventListenerList();
	
	/**
	 * The control used to select the quantity value.
	 */
	public EditorRow quantityControl;
	
	private JButton incrementButton;
	private JButton decrementButton;
	
	/**
	 * Left and right inset in pixels for the increment and decrement buttons.
	 */
	private int margin = 1;
	
	private double scale = 1.0;
	private JPanel togglePanel;
	private JToggleButton defaultModeToggle;
	private JToggleButton secondModeToggle;
	private JToggleButton thirdModeToggle;
	final private ButtonGroup modeGroup = new ButtonGroup();
	private JPanel valuePanel;

	private JLabel summaryLabel;

	/**
	 * Fixed at construction. It chooses the kind of quantity control and the unit getValue
	 * converts to. updateLabel and applyStep read the renderer's global transform mode instead, so
	 * the two can differ.
	 */
	final private ControlMode mode;

	/**
	 * Initialised from AppContext.current(). Only the getter and setter use it.
	 */
	private UnitFormat unitFormat = AppContext.current();

	/**
	 * Listeners are stored under the EventSource3 class key, so getPanelListeners returns only
	 * those added here.
	 */
	public void addPanelListener(EventSource3 listener) {
		listenerList.add(EventSource3.class, listener);
	}
	
	public void removePanelListener(EventSource3 listener) {
		listenerList.remove(EventSource3.class, listener);
	}
	
	public EventSource3[] getPanelListeners() {
		return listenerList.getListeners(EventSource3.class);
	}
	
	public UnitFormat getUnitFormat() {
		return unitFormat;
	}
	
	public void setUnitFormat(UnitFormat unitFormat) {
		this.unitFormat = unitFormat;
	}
	
	/**
	 * Converts to metres for TRANSLATE and radians for ROTATE; any other mode keeps the control's
	 * own unit. For example, 90 degrees under ROTATE gives about 1.5708. The result is null when
	 * there is no measure.
	 */
	public Double getValue() {
		Measure measure = quantityControl.getMeasure();
		switch(mode) {
		case TRANSLATE:
			measure = measure.convert(LengthUnit.METRE);
			break;
		case ROTATE:
			measure = measure.convert(AngleUnit.RADIAN);
			break;
		default:
		}
		if(measure != null) {
			return measure.doubleValue();
		} else{
			return null;
		}
	}
	
	public double getScale() {
		return scale;
	}
	
	/**
	 * Components are added in a fixed order: toggles, decrement button, quantity control,
	 * increment button, then the value panel. MigLayout places them in that order unless its
	 * constraints say otherwise. Any exception is only logged at debug level and leaves the panel
	 * partly built.
	 */
	public ControlPanel(AppContext3 app, String title, int labelWidth, int fieldWidth, ControlMode mode) {

		setBorder(null);
		
		this.mode = mode;
		
		this.document = app;
		
		try {
			innerPanel = new JPanel();
			setLayout(new MigLayout(strings[53], strings[31], strings[0]));
			setPreferredSize(new Dimension(140, 86));
			innerPanel.setLayout(new MigLayout(strings[3], strings[38], strings[21]));
			add(innerPanel, strings[24]);

			decrementButton = new JButton("");
			decrementButton.setIcon(IconLoader.loadIconFromDir(strings[35], strings[1], 16));
			decrementButton.setMargin(new Insets(0, margin, 0, margin));
			decrementButton.addActionListener(event -> applyStep(-1));

			togglePanel = new JPanel();
			innerPanel.add(togglePanel, strings[36]);
			togglePanel.setLayout(new MigLayout(strings[3], strings[28], strings[43]));
			this.defaultModeToggle = new JToggleButton("");
			// The default toggle starts selected, and modeKey is set to match it so the label and
			// the axis choice agree before any click.
			this.defaultModeToggle.setSelected(true);
			modeKey = KEY_DEFAULT;
			modeGroup.add(defaultModeToggle);
			defaultModeToggle.setIcon(IconLoader.loadIconFromDir(strings[49], strings[15], 24));
			defaultModeToggle.setSelectedIcon(IconLoader.loadIconFromDir(strings[49], strings[18], 24));
			defaultModeToggle.setToolTipText(strings[50]);
			defaultModeToggle.setMargin(new Insets(0, 0, 0, 0));
			defaultModeToggle.setBorderPainted(false);
			defaultModeToggle.setOpaque(true);
			defaultModeToggle.setContentAreaFilled(false);
			defaultModeToggle.addActionListener(event -> {
				// strings[6] is the same entry KEY_DEFAULT is read from in the static initializer.
				modeKey = strings[6];
				updateLabel();
			});
			togglePanel.add(defaultModeToggle, strings[7]);

			this.secondModeToggle = new JToggleButton("");
			
			modeGroup.add(secondModeToggle);
			
			this.secondModeToggle.setIcon(IconLoader.loadIconFromDir(strings[49], strings[5], 24));
			this.secondModeToggle.setSelectedIcon(IconLoader.loadIconFromDir(strings[49], strings[46], 24));
			this.secondModeToggle.setToolTipText(strings[48]);
			
			this.secondModeToggle.setMargin(new Insets(0, 0, 0, 0));
			this.secondModeToggle.setBorderPainted(false);
			this.secondModeToggle.setFocusPainted(true);
			this.secondModeToggle.setOpaque(true);
			this.secondModeToggle.setContentAreaFilled(false);
			this.secondModeToggle.addActionListener(
					event -> {
						modeKey = strings[10];
						updateLabel();
					});
			togglePanel.add(this.secondModeToggle, strings[17]);

			thirdModeToggle = new JToggleButton("");
			modeGroup.add(thirdModeToggle);
			thirdModeToggle.setIcon(IconLoader.loadIconFromDir(strings[49], strings[32], 24));
			thirdModeToggle.setSelectedIcon(IconLoader.loadIconFromDir(strings[49], strings[12], 24));
			thirdModeToggle.setToolTipText(strings[34]);
			thirdModeToggle.setMargin(new Insets(0, 0, 0, 0));
			thirdModeToggle.setBorderPainted(false);
			thirdModeToggle.setFocusPainted(true);
			thirdModeToggle.setOpaque(true);
			thirdModeToggle.setContentAreaFilled(false);
			thirdModeToggle.addActionListener(
					event -> {
						modeKey = strings[41];
						updateLabel();
					});
			togglePanel.add(thirdModeToggle, strings[25]);
			
			innerPanel.add(decrementButton, strings[45]);

			ActiveManager.getActive();
			// Called before the increment button is created so the control sits between the two
			// step buttons.
			rebuildControl(1.0f);

			
			incrementButton = new JButton("");
			incrementButton.addActionListener(event -> applyStep(1));
			incrementButton.setMargin(new Insets(0, margin, 0, margin));
			incrementButton.setIcon(IconLoader.loadIconFromDir(strings[52], strings[40], 16));
			innerPanel.add(incrementButton, strings[8]);
			
			valuePanel = new JPanel();
			innerPanel.add(valuePanel, strings[27]);
			valuePanel.setLayout(new MigLayout(strings[3], strings[23], strings[33]));
			this.summaryLabel = new JLabel("");
			valuePanel.add(summaryLabel, strings[9]);
			
			// Both length and angle setting changes rebuild the control, whichever mode this panel
			// has.
			LocaleSettings.addObserver(this::onModelChanged, MeasureFlag.LENGTH.getKey());
			LocaleSettings.addObserver(this::onModelChanged, MeasureFlag.ANGLE.getKey());
			
			// Needs both quantityControl and summaryLabel, so it must come after rebuildControl
			// and the label's creation.
			updateLabel();
			
		} catch(Exception e) {
			Log.logger.debug(Log.describe(e));
		}
	}

	/**
	 * Observer callback that refreshes the text fields of the control.
	 */
	public void refreshTextFields(Observable o, Object arg) {
		// Writes the measure's formatted value into every text field child of the control, so the
		// display follows a new locale format.
		for(Component component : quantityControl.getControl().getComponents()) {
			if(component instanceof JTextField) {
				JTextField field = (JTextField) component;
				field.setText(quantityControl.getMeasure().getValue().format());
			}
		}
	}
	/**
	 * The current value is carried over as a float, so a double value may lose precision on each
	 * rebuild.
	 */
	public void onModelChanged(Observable observable, Object arg) {
		innerPanel.remove(quantityControl.getPanel());
		rebuildControl(quantityControl.getMeasure().getValue().floatValue());
		updateLabel();
	}
	
	/**
	 * A control is created only for TRANSLATE or ROTATE, using that quantity's default unit. The
	 * new control gets a TargetChangeListener bound to this panel and is appended to innerPanel.
	 */
	private void rebuildControl(float startValue) {
		if(this.mode == ControlMode.TRANSLATE) {
			quantityControl = ComponentUtil.createComponent(
					MarkerPosition.LENGTH, LengthUnit.defaultUnit(),
					startValue,
					strings[29], 
					null);
			LocaleSettings.addObserver(this::refreshTextFields, MeasureFlag.LENGTH.getKey());
		}
		if(this.mode == ControlMode.ROTATE) {
			quantityControl = ComponentUtil.createComponent(
					MarkerPosition.ANGLE, AngleUnit.defaultUnit(),
					startValue,
					strings[13], 
					null);
			LocaleSettings.addObserver(this::refreshTextFields, MeasureFlag.ANGLE.getKey());
		}
		((ValueControl)quantityControl.getControl()).addChangeListener(new TargetChangeListener(this));
		innerPanel.add(quantityControl.getControl(), strings[4]);
	}
	
	
	/**
	 * The tooltip message key comes from the renderer's global transform mode, with the unit's
	 * enum name as its argument. The summary text combines the formatted measure with modeKey
	 * after one substring is stripped out.
	 */
	public void updateLabel() {
		
		OverlayRenderer modeProvider = OverlayRenderer.getInstance();
		ControlMode mode = modeProvider.transformMode;

		String key;
		switch(mode) {
		case TRANSLATE:
			key = strings[2]; 
			break;
		case ROTATE:
			key = strings[44]; 
			break;
		default:
			key = strings[47];
		}
		
		Measure measure = quantityControl.getMeasure();
		
		// The format string gets two arguments: the formatted value first, then the trimmed mode
		// key.
		String text = String.format(strings[16] 
				+ Messages2.getMessage(strings[14]) + strings[20], 
				measure.getValue().format(),
				modeKey.replace(strings[42], ""));
		
		summaryLabel.setText(text);
		
		String toolTip = new Messages(key, 
				((UnitType) measure.getUnit()).name())
				.toString();
		
		setToolTipText(toolTip);
	}
	
	/**
	 * Only JSpinner.DefaultEditor and its subclasses expose a text field. Any other editor prints
	 * a message to standard error and returns null.
	 */
	public JFormattedTextField findSpinnerTextField(JSpinner spinner) {
		JComponent editor = spinner.getEditor();
		if(editor instanceof JSpinner.DefaultEditor) {
			return ((JSpinner.DefaultEditor)editor).getTextField();
		} else {
			System.err.println(strings[19] + spinner.getEditor().getClass() + strings[37]);
			return null;
		}
	}
	
	/**
	 * Applies a transformation step in the given direction. 
	 * @param direction
	 */
	public void applyStep(int direction) {

		// Each guard below returns silently, so a click with no transform step, context, active
		// object, matching axis, supported mode or value has no effect.
		TransformStep check = document.getCheck();
		if(check == null) {
			return;
		}
		
		Context context = Context.current();
		if(context == null) {
			return;
		}
		
		OverlayRenderer provider = OverlayRenderer.getInstance();
		SceneObject active = ActiveManager.getActiveObject();
		if(active == null) {
			return;
		}
		
		Log.logger.debug(strings[26] + active.getName());
		Log.logger.debug(strings[22] + (ActiveManager.getActive() != null ? ActiveManager.getActive().getLabel() : ""));
		ControlMode mode = provider.transformMode;
		
		// DEFAULT mode has no transform to apply.
		if(mode == ControlMode.DEFAULT) {
			return;
		}

		Camera camera = check.getCamera(); 
		Vector3 axis = null;
		// The default branch compares against strings[39], while KEY_SECOND and KEY_THIRD are
		// matched through their constants.
		if(modeKey.equals(strings[39])) {
			axis = new Vector3(camera.getAxisX());
			axis.negate();
		} else if(modeKey.equals(KEY_SECOND)) {
			axis = new Vector3(camera.getAxisY()); 
		} else if(modeKey.equals(KEY_THIRD)) {
			axis = new Vector3(camera.getAxisZ());
		}
		
		if(axis == null) {
			return;
		}
		
		if (!active.supports(mode, null)) {
			return;
		}

		// Read after the guards, so it is only converted when a step will actually be applied.
		Double v = getValue();
		if (v == null) {
			return;
		}
		double value = v.doubleValue();

		// Order matters: prepare sets up the mode and renderer info, apply moves by the signed
		// amount, and commit records the result in the context state. For example, a value of 0.5
		// with the decrement button applies -0.5 along the chosen axis.
		check.prepare(active, mode, provider.transformInfo);
		check.apply(active, axis, direction * value, context);
		TransformStep.commit(active, context.getState(), true);
	}

	private void notifyListeners() {
		try {
			if(notifying == false) {
				notifying = true;
				Event3 evt = null;
				for(EventSource3 listener : this.getPanelListeners()) {
					if(evt == null) {
						evt = new Event3(this);
					}
					listener.fire(evt);
				}
				notifying = false;
			}
		} catch(Exception e) {
			Log.logger.error(strings[11] + e.getMessage());
		}
		notifying = false;
	}

	/**
	 * Static state shared by every panel instance.
	 */
	public static void setCurrentTag(String tag) {
		currentTag = tag;
	}

	public static String getCurrentTag() {
		return currentTag;
	}

	static {

        // Sized 54 to cover indices 0 to 53 read elsewhere in the class.
        String[] decoded = new String[54];
        int count = 0;
        setCurrentTag("");

        // Two encoded blobs of length-prefixed chunks; each chunk is XOR-decoded with a per-blob key.
        String blob = "";
        int blobLength = "".length();
        int chunkLength = 6;
        int offset = -1;
        int key = 60;
        boolean secondBlob = false;

        while (true) {
            ++offset;
            // The loop stops once the next chunk would run past the end of the current blob.
            if (offset + chunkLength > blobLength) break;
            char[] chars = blob.substring(offset, offset + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                case 0:
                    mask = 47;
                    break;
                case 1:
                    mask = 28;
                    break;
                case 2:
                    mask = 51;
                    break;
                case 3:
                    mask = 51;
                    break;
                case 4:
                    mask = 120;
                    break;
                case 5:
                    mask = 88;
                    break;
                default:
                    mask = 108;
                    break;
                }
                // Each character is XORed with key ^ mask, where mask cycles through seven fixed
                // values by position. Applying the same XOR twice restores the character.
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            // Entries are interned and stored in decoding order, so each index always names the
            // same text.
            decoded[count++] = new String(chars).intern();
            offset += chunkLength;
            if (offset < blobLength) {
                // Next chunk length is stored in front of the chunk.
                chunkLength = blob.charAt(offset);
                continue;
            }
            if (secondBlob) {
                break;
            }
            // Switches to the second blob with its own key and first chunk length; secondBlob
            // makes this happen only once.
            blob = "";
            blobLength = "".length();
            chunkLength = 16;
            offset = -1;
            key = 93;
            secondBlob = true;
        }
        strings = decoded;
	
		// Blank final statics must be assigned exactly once here, and only after the table is
		// complete.
		KEY_THIRD = decoded[30];
		KEY_SECOND = decoded[51];
		KEY_DEFAULT = decoded[6];
	}

	/**
	 * There is no initializer, so the value set through setCurrentTag during static initialization
	 * is kept.
	 */
	private static String currentTag;

	/**
	 * Read by every constructor and method for layout constraints, icon names, messages and keys.
	 */
	private static final String[] strings;

}
