/*
 * A Swing panel that drives a text filter: a field with placeholder text, a reset button, and a
 * toggle that shows one checkbox per filter option. At construction the option strings are parsed
 * into property maps, and then the layout is built from them. Each option map also stores its
 * checkbox, so fireFilterChanged can later see which options are ticked. Text changes turn the
 * ticked options into an OR chain of conditions that goes to the registered FilterListeners; reset
 * tells them the filter is cleared and restores the placeholder look. The Escape binding, the bold
 * styling and the enabled reset button are only active while the edited flag is set.
 */
package unnamed;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;
import javax.swing.event.EventListenerList;

import net.miginfocom.swing.MigLayout;

public class FilterPanel extends JPanel {
	/**
	 * Created before the static block runs, so the block can fill it; the key fields below are
	 * declared later in the source and so read it only after it is filled.
	 */
	private static final String strings[] = new String[41];
	
	
	static {
		int count = 0;
		// The state field has no initializer, so this value survives class initialization, and
		// getOffset returns 47 until something changes it.
		setState(0);
		String data = "";
		int dataLength = data.length();
		int partLength = 5;
		int pos = -1;
		int key = 48;
		boolean lastBlock = false;
		// Each record is partLength characters long, and the character right after it gives the
		// next record's length; pos starts at -1 because it is incremented before each read.
		while (true) {
			if (pos + 1 + partLength > dataLength) break;
			pos++;
			String part = data.substring(pos, pos + partLength);
			char ch[] = part.toCharArray();
			int i = 0;
			do {
				int mask;
				// The mask depends on the character's position modulo 7 and is XORed with the
				// block key; for example, at i = 8 with key 48, 8 % 7 = 1 gives mask 92, and each
				// char is XORed with 48 ^ 92 = 108.
				switch (i % 7) {
				case 0:
					mask = 98;
					break;
				case 1:
					mask = 92;
					break;
				case 2:
					mask = 3;
					break;
				case 3:
					mask = 4;
					break;
				case 4:
					mask = 20;
					break;
				case 5:
					mask = 19;
					break;
				default:
					mask = 93;
					break;
				}
				ch[i] = (char) (ch[i] ^ (key ^ mask));
				i++;
			} while (i < ch.length);
			// Entries are stored in decoding order, so every strings[n] index used below depends
			// on that order.
			strings[count++] = new String(ch).intern();
			pos += partLength;
			if (pos < dataLength) {
				partLength = data.charAt(pos);
				continue;
			}
			// When the first block runs out, the loop switches once to a second block with its own
			// key and a first record length of 24; lastBlock stops it after that block.
			if (lastBlock)
				break;
			// second block of encoded strings
			data = "";
			dataLength = data.length();
			partLength = 24;
			pos = -1;
			key = 116;
			lastBlock = true;
		}
		// A blank static final can be assigned here even though its declaration comes later in the
		// source.
		font = new Font(strings[17], 0, 11);
	}
	
	private static final Font font;
	private static final String checkboxKey = strings[26];
	private static final String valueKey = strings[31];
	private static final String boundKey = strings[36];
	private static final String optionsIconDir = strings[15];
	private static final String conditionValueKey = strings[30];
	private static final String captionKey = strings[28];
	
    AppContext3 owner;
    
    JTextField input;
    
    /**
     * Serves as the placeholder; any input text equal to it is treated as no filter.
     */
    String defaultText = Messages.get(strings[14]);
    
    Color placeholderColor = null;
    private Color textColor = Color.GRAY;
    private Color changedColor = Color.BLUE;
    
    /**
     * Set by onTextChanged on the first real change and cleared by reset, so the styling, Escape
     * binding and reset button are switched only once per edit.
     */
    private boolean edited = false;
    private ArrayList<PropertyMap> options = null;
    private JButton resetButton;
    
    private final EventListenerList listenerList = new EventListenerList();

    /**
     * Values whose checkboxes start ticked; null or empty means all of them start ticked.
     */
    private String[] selected = null;

    ActionListener escapeAction = event -> {
        // clear filter text
        if (!input.getText().equals(defaultText)) {
            reset();
            input.setText(defaultText);
        }
        // pass escape command to the owner
        if (owner != null) {
            owner.onEscape();
        }
    };
    

    /**
     * WHEN_IN_FOCUSED_WINDOW lets Escape act anywhere in the window, not only in the field.
     */
    private void bindEscape() {
        KeyStroke escape = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        registerKeyboardAction(escapeAction, escape, JComponent.WHEN_IN_FOCUSED_WINDOW);
    }
    
    private void unbindEscape() {
        unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0));
    }
    
    public FilterPanel(AppContext3 owner, String[] filterOptions) {
        this(owner, filterOptions, null);
    }
    
    public FilterPanel(AppContext3 owner, String[] filterOptions, String[] selected) {
        int offset = getOffset();
        this.owner = owner;
        // Options must be parsed before buildLayout, because buildOptionBoxes makes one checkbox
        // per parsed option.
        this.options = parseOptions(filterOptions);
        this.selected = selected;
        buildLayout();
        if (offset == 0)
            StateHolder.store(new int[2]);
    }
    
    /**
     * Each option string is split into parts, and each part into a name/value pair; parts that do
     * not give exactly two pieces are ignored, and unknown names are logged and skipped. Every
     * input string still adds a map, so the result has as many entries as opts.
     */
    private static ArrayList<PropertyMap> parseOptions(String opts[]) {
        ArrayList<PropertyMap> result = new ArrayList<>();

        for (int i = 0; i < opts.length; ++i) {
            String opt = opts[i].trim();
            
            String parts[] = opt.split("");
            PropertyMap filterOption = new PropertyMap();
            for (int j = 0; j < parts.length; ++j) {
                String part = parts[j].trim();
                String pair[] = part.split("");
                if (pair.length == 2) {
                    String name = pair[0].trim();
                    String value = pair[1].trim();
                    String caption;
                    if (name.equals(strings[13])) {
                        // The caption is looked up through Messages with a prefix; in the branch
                        // below the raw value is used instead.
                        caption = Messages.get(strings[32] + value);
                        if (caption.startsWith("")) {
                            caption = value;
                        }
                        filterOption.set(strings[37], caption);
                    } else if (name.equals(strings[35])) {
                        filterOption.set(strings[31], value);
                    } else if (name.equals(strings[20])) {
                        filterOption.set(strings[36], Condition2.parseBound(value));
                    } else if (name.equals(strings[29])) {
                        filterOption.set(strings[30], Condition2.parseValue(value));
                    } else {
                        Log.logger.warn(strings[19], name);
                    }
                }
            }
            result.add(filterOption);
        }
        
        return result;
    }
    
    /**
     * The first row holds the field, the options toggle and the reset button, in that order; the
     * options panel goes on its own row below.
     */
    private void buildLayout() {
        // filter panel layout
        // input btnOptions btnReset
        // [pnlOptions]
        {
            String layoutDesc = strings[0];
            String colDesc = strings[11];
            String rowDesc = strings[21];
            setLayout(new MigLayout(layoutDesc, colDesc, rowDesc));
        }
        
        // first line
        JPanel pnlFilterLine = new JPanel();
        add(pnlFilterLine, strings[25]);
        pnlFilterLine.setLayout(new MigLayout(strings[38], strings[4], strings[18]));
        
        buildTextField(pnlFilterLine);
        buildOptionBoxes(pnlFilterLine);
        buildResetButton(pnlFilterLine);
    }
    
    private void buildTextField(JPanel pnlFilterLine) {
        // input text box
        input = new JTextField();
        input.setFont(font);
        input.setText(defaultText);
        input.setForeground(textColor);
        pnlFilterLine.add(input, strings[24]);
        input.setColumns(10);
        
        input.addFocusListener(createFocusListener());
        input.addKeyListener(new PlaceholderKeyAdapter(this));
    }

    private FocusAdapter createFocusListener() {
        return new PlaceholderFocusAdapter(this);
    }
    
    private void buildResetButton(JPanel pnlFilterLine) {

        // button Reset
        resetButton = new JButton();
        resetButton.setFocusPainted(false);
        
        // Stays disabled until onTextChanged first marks the panel as edited.
        resetButton.setIcon(IconLoader.loadIconFromDir(strings[27], strings[6], 12));
        resetButton.setEnabled(false);
        resetButton.addActionListener(event -> {
            reset();
            input.setText(defaultText);
            input.setForeground(textColor);
        });
        pnlFilterLine.add(resetButton, strings[10]);
        // button Reset end
    }
    
    /**
     * Each checkbox is stored back into its option map so fireFilterChanged can read its state,
     * and ticking or unticking one re-runs onTextChanged with the current text.
     */
    private void buildOptionBoxes(JPanel pnlFilterLine) {
        
        // pnlOptions start
        final JPanel pnlOptions = new JPanel();
        pnlOptions.setBorder(null);
        pnlOptions.setVisible(false);
        pnlOptions.setLayout(new MigLayout("", strings[2], strings[12]));
        add(pnlOptions, strings[39]);

        final JCheckBox boxes[] = new JCheckBox[options.size()];
        int index = 0;
        for (PropertyMap option : options) {
            String caption = (String) option.get(captionKey);
            String value = (String) option.get(valueKey);
            boxes[index] = new JCheckBox(caption);
            option.set(checkboxKey, boxes[index]);
            boxes[index].addActionListener(event -> onTextChanged());
            boxes[index].setSelected(isValueSelected(value));
            // The layout constraint is built from the box's index, so each box gets its own
            // position.
            pnlOptions.add(boxes[index], strings[5] + index + strings[7]);
            index++;
        }
            
        // button options
        JToggleButton btnOpenOptions = new JToggleButton();
        btnOpenOptions.setFocusPainted(false);
        btnOpenOptions.setIcon(IconLoader.loadIconFromDir(optionsIconDir, strings[3], 12));
        btnOpenOptions.setRolloverIcon(IconLoader.loadIconFromDir(optionsIconDir, strings[8], 12));
        btnOpenOptions.setSelectedIcon(IconLoader.loadIconFromDir(optionsIconDir, strings[34], 12));
        // The toggle's selected state decides whether the hidden options panel is shown.
        btnOpenOptions.addActionListener(event -> {
            pnlOptions.setVisible(btnOpenOptions.isSelected());
        });
        
        pnlFilterLine.add(btnOpenOptions, strings[22]);
    }
    
    /**
     * For example, with selected {"a","b"}, the value "b" is found at index 1 and returns true,
     * while "c" gives -1 and returns false.
     */
    private boolean isValueSelected(String value) {
        if (StringUtil.isEmpty(selected))
            return true;
        int valueIndex = Arrays.asList(selected).indexOf(value);
        if (valueIndex != -1)
            return true;
        return false; 
    }
    
    /**
     * Placeholder text is ignored; otherwise listeners get the trimmed text on every call, while
     * the edited styling is applied only once.
     */
    final void onTextChanged() {
        if (!input.getText().equals(defaultText)) {
            fireFilterChanged(input.getText().trim());
            if (!edited) {
                input.setForeground(changedColor);
                input.setFont(new Font(strings[33], Font.BOLD, 11));
                edited = true;
                bindEscape();
                resetButton.setEnabled(true);
            }
            if (owner != null)
                owner.notifyChanged(null);
        }
    }
    
    /**
     * Listeners are told the filter is cleared before the field and flags are restored.
     */
    public void reset() {
        fireFilterCleared(); // notify listeners that the filter is cleared
        edited = false;
        input.setText(defaultText);
        int offset = getOffset();
        unbindEscape();
        resetButton.setEnabled(false);
        input.setForeground(textColor);
        input.setFont(font);
        Cursor cursor = new Cursor(Cursor.DEFAULT_CURSOR);
        // Changing cursor
        if (owner != null && owner.getWindow() != null)
            owner.getWindow().setCursor(cursor);
        setCursor(cursor);
        // Only when StateHolder has nothing stored does the static state move to offset + 1.
        if (StateHolder.current() == null)
            setState(offset + 1);
    }
    
    /**
     * The first ticked option becomes the head group, and each later one is joined to the one
     * before it with OR. Three ticked options therefore give g1 OR g2 OR g3, and the head is what
     * gets sent. Blank text or no ticked option sends a null group.
     */
    private void fireFilterChanged(String filterText) {
        ConditionGroup group = null;
        ConditionGroup prevGroup = null;
        
        if (!StringUtil.isEmpty(filterText)) {
            for (PropertyMap option : options) {
                String column = (String) option.get(strings[1]);
                ComparisonOperator op = (ComparisonOperator) option.get(strings[9]);
                FilterOperation operation = (FilterOperation) option.get(strings[16]);
                JCheckBox checkbox = (JCheckBox) option.get(strings[23]);
                // filter applied only if checkbox is present and selected
                if (checkbox == null || !checkbox.isSelected())
                    continue;
                Condition2 condition = new Condition2(column, op, filterText, operation);
                ConditionGroup newGroup = new ConditionGroup(condition);
                if (group == null) {
                    group = newGroup;
                    prevGroup = group;
                } else {
                    prevGroup.combine(newGroup, LogicalOperator.L_OR);
                    prevGroup = newGroup;
                }
            }
        }
        FilterEvent filterChangedEvent = null;
        // The event is created only if at least one listener exists, and all listeners share that
        // one instance.
        for (FilterListener listener : getFilterListeners()) {
            if (filterChangedEvent == null) {
                PropertyMap eventProperties = new PropertyMap();
                eventProperties.set(strings[40], group);
                filterChangedEvent = new FilterEvent(eventProperties);
            }
            listener.onFilterChanged(filterChangedEvent);
        }
    }
    
    /**
     * The cleared event carries a null property map.
     */
    private void fireFilterCleared() {
        FilterEvent clearFilterEvent = null;
        for (FilterListener listener : getFilterListeners()) {
            if (clearFilterEvent == null) {
                PropertyMap eventProperties = null;
                clearFilterEvent = new FilterEvent(eventProperties);
            }
            listener.onFilterCleared(clearFilterEvent);
        }
    }
    
    /**
     * The identity check avoids adding the same listener twice; EventListenerList on its own would
     * keep duplicates.
     */
    public void addListener(FilterListener listener) {
        FilterListener[] listeners = listenerList.getListeners(FilterListener.class);
        boolean alreadyListening = false;
        for (int i = 0; i < listeners.length; ++i) {
            if (listeners[i] == listener) {
                alreadyListening = true;
                break;
            }
        }
        if (!alreadyListening)
            listenerList.add(FilterListener.class, listener);
     }
     
     public void removeListener(FilterListener listener) {
         listenerList.remove(FilterListener.class, listener);
     } 
     
     public FilterListener[] getFilterListeners() {
         return listenerList.getListeners(FilterListener.class);
     }

    public void enableEditing() {
        input.setEditable(true);
    }

    public void disableEditing() {
        input.setEditable(false);
    }

    public static void setState(int i) {
        FilterPanel.state = i;        
    }
    
    public static int getState() {
        return state;        
    }
    
    private static int state;
    /**
     * Returns 47 while the static state is 0 and 0 otherwise; the constructor stores state in
     * StateHolder only when this returns 0.
     */
    public static int getOffset() {
        if (FilterPanel.getState() == 0)
            return 47;
        else return 0;
    }

}
