package unnamed;

import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.border.EmptyBorder;

import net.miginfocom.swing.MigLayout;

public class IntervalFrame extends JFrame 
{
	ElementList listener = null;
	MainWindow3 labels = null;
    private final JPanel contentPanel = new JPanel();
    private final JPanel toolBarPanel = new JPanel();
	JButton firstToolButton = null;
	JButton secondToolButton = null;
	private JButton thirdToolButton = null;
	JButton fourthToolButton = null;
	JButton defaultToolButton = null;
	private JButton spareButton = null;
	private JButton spareButton2 = null;
	private JButton lastToolButton = null;
	final String labelPrefix = STRINGS[36];
	final String labelSuffix = STRINGS[38];
	private JLabel statusLabel;
	private SliderField unitSelector;
	private SliderField valueSelector;
	private static final String[] STRINGS;

	static
	{
		String[] table = new String[49];
		int count = decodeBlock(table, 0, "", '\r', 50);
		decodeBlock(table, count, "", '\u0002', 110);
		STRINGS = table;
	}

	/**
	 * Decodes length-prefixed, XOR-masked strings from data into table, starting at index.
	 * Returns the next free index.
	 */
	private static int decodeBlock(String[] table, int index, String data, int firstLength, int key)
	{
		int offset = 0;
		int length = firstLength;
		while (true)
		{
			if (offset + length > data.length()) return index;
			char[] chars = data.substring(offset, offset + length).toCharArray();
			int position = 0;
			do
			{
				chars[position] ^= key ^ maskFor(position);
				position++;
			}
			while (position < chars.length);
			table[index++] = new String(chars).intern();
			offset += length;
			if (offset >= data.length())
			{
				return index;
			}
			length = data.charAt(offset);
			offset++;
		}
	}

	private static int maskFor(int position)
	{
		switch (position % 7)
		{
			case 0:
				return 58;
			case 1:
				return 46;
			case 2:
				return 104;
			case 3:
				return 37;
			case 4:
				return 72;
			case 5:
				return 11;
			default:
				return 55;
		}
	}

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) 
	{
		EventQueue.invokeLater(new LaunchTask());
	}

	/**
	 * Create the dialog.
	 */
	public IntervalFrame(ElementList listener, MainWindow3 labels, String title)
	{
		this.listener = listener;
		this.labels = labels;
		this.setAlwaysOnTop(true);
		this.setTitle(title);
		this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		this.setBounds(100, 100, 450, 300);
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPanel);
		contentPanel.setLayout(new MigLayout("", STRINGS[13], STRINGS[7])); //$NON-NLS-1$
		{
			JPanel panel = new JPanel();
			contentPanel.add(panel, STRINGS[29]);
            panel.setLayout(new MigLayout("", STRINGS[22], STRINGS[16])); //$NON-NLS-1$
            //
            JToolBar toolBar = createToolBar();
            toolBarPanel.add(toolBar);
            contentPanel.add(toolBarPanel, STRINGS[10]);
		}
        //
        Currency[] enumeration = Currency.values();
        String[] units = new String[enumeration.length];
        //
        for (int i = 0; i < enumeration.length; i++) 
        {
			units[i] = enumeration[i].name();
		}
        //
        valueSelector = new SliderField(STRINGS[37], 1, 60, 1);
        valueSelector.addActionListener((ActionEvent e) ->
        {
        	int newValue = valueSelector.getValue();
			if (null != this.listener)
			{
				this.listener.setIntervalValue(newValue);
			}
			int unitIndex = unitSelector.getValue();
			// milliseconds are shown as seconds
			String statusText = STRINGS[36] + (0 == unitIndex ? newValue / 1000.0 : newValue) + " " + getUnitText() + " " + STRINGS[38];
			statusLabel.setText(statusText);
		});
        contentPanel.add(valueSelector, STRINGS[8]);
        //
        unitSelector = new SliderField(STRINGS[24], units, Currency.SECONDS.ordinal());
        this.listener.setIntervalUnit(Currency.SECONDS);
        unitSelector.addActionListener((ActionEvent e) ->
        {
        	int currentValue = unitSelector.getValue();
    		Currency newUnit = enumeration[currentValue];
        	valueSelector.setSliderValue(1);
    		if (Currency.MILLISECONDS == newUnit) { valueSelector.setMaximum(1000); }
    		if (Currency.SECONDS == newUnit || Currency.MINUTES == newUnit)
    		{
    			valueSelector.setMaximum(60);
    		}
    		if (Currency.HOURS == newUnit) { valueSelector.setMaximum(24); }
    		if (Currency.DAY == newUnit) { valueSelector.setMaximum(31); }
    		if (null != this.listener) 
    		{
    			this.listener.setIntervalUnit(newUnit);
    		}
    		int unitIndex = unitSelector.getValue();
    		String timeString = STRINGS[1] + (0 == unitIndex ? valueSelector.getValue() / 1000.0 : valueSelector.getValue()) + " " + getUnitText() + " " + STRINGS[11];
    		statusLabel.setText(timeString);
        });
        contentPanel.add(unitSelector, STRINGS[21]);
        //
        statusLabel = new JLabel(STRINGS[26]);
        contentPanel.add(statusLabel, STRINGS[0]);
        JPanel buttonPane = new JPanel();
        buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
        getContentPane().add(buttonPane, STRINGS[17]);
        {
            JButton okButton = new JButton(STRINGS[39]);
            okButton.setActionCommand(STRINGS[47]);
            okButton.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e) 
                {
                	setVisible(false);
                }
            });
            buttonPane.add(okButton);
            getRootPane().setDefaultButton(okButton);
        }
        {
            JButton cancelButton = new JButton(STRINGS[34]);
            cancelButton.setActionCommand(STRINGS[48]);
            cancelButton.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e) 
                {
           		 setVisible(false);
                }
            });
            buttonPane.add(cancelButton);
        }
	}

	private JToolBar createToolBar()
	{
		JToolBar toolBar = new JToolBar(JToolBar.HORIZONTAL);
		toolBar.setFloatable(false);
		String toolText = ""; //$NON-NLS-1$
		int toolIconSize = 32;
		String buttonText = labels.lastPathSegment(STRINGS[3]);
		firstToolButton = ButtonFactory.createButton(null, buttonText, buttonText, buttonText, buttonText, labels.rejoinPath(STRINGS[46]), null, new ToolAction1(this, toolText), new Messages(STRINGS[43]), toolIconSize);
		firstToolButton.setSelected(false);
		toolBar.add(firstToolButton);
		buttonText = labels.lastPathSegment(STRINGS[45]);
		secondToolButton = ButtonFactory.createButton(null, buttonText, buttonText, buttonText, buttonText, labels.rejoinPath(STRINGS[35]), null, new ToolAction2(this, toolText), new Messages(STRINGS[25]), toolIconSize);
		secondToolButton.setSelected(false);
		toolBar.add(secondToolButton);
		buttonText = labels.lastPathSegment(STRINGS[12]);
		thirdToolButton = ButtonFactory.createButton(null, buttonText, buttonText, buttonText, buttonText, labels.rejoinPath(STRINGS[28]), null, new ToolAction3(this, toolText), new Messages(STRINGS[44]), toolIconSize);
		thirdToolButton.setSelected(false);
		toolBar.add(thirdToolButton);
		buttonText = labels.lastPathSegment(STRINGS[9]);
		fourthToolButton = ButtonFactory.createButton(null, buttonText, buttonText, buttonText, buttonText, labels.rejoinPath(STRINGS[32]), null, new ToolAction4(this, toolText), new Messages(STRINGS[15]), toolIconSize);
		fourthToolButton.setSelected(false);
		toolBar.add(fourthToolButton);
		buttonText = labels.lastPathSegment(STRINGS[23]);
		defaultToolButton = ButtonFactory.createButton(null, buttonText, buttonText, buttonText, buttonText, labels.rejoinPath(STRINGS[33]), null, new ToolAction5(this, toolText), new Messages(STRINGS[41]), toolIconSize);
		defaultToolButton.setSelected(true);
		toolBar.add(defaultToolButton);
		buttonText = labels.lastPathSegment(STRINGS[19]);
		lastToolButton = ButtonFactory.createButton(null, buttonText, buttonText, buttonText, buttonText, labels.rejoinPath(STRINGS[14]), null, new ResetTimeAction(this, toolText), new Messages(STRINGS[2]), toolIconSize);
		lastToolButton.setSelected(false);
		toolBar.add(lastToolButton);
		return toolBar;
	}

	public String getUnitText() 
	{
        String unit = ""; //$NON-NLS-1$
        // singular text when the value is 1, plural otherwise
        if (0 == unitSelector.getValue())
        {
        	unit = 1 == valueSelector.getValue() ? STRINGS[18] : STRINGS[30];
        }
        if (1 == unitSelector.getValue())
        {
        	unit = 1 == valueSelector.getValue() ? STRINGS[27] : STRINGS[4];
        }
        if (2 == unitSelector.getValue()) {
            unit = 1 == valueSelector.getValue() ? STRINGS[40] : STRINGS[20];
        }
        if (3 == unitSelector.getValue()) {
            unit = 1 == valueSelector.getValue() ? STRINGS[5] : STRINGS[31];
        }
        if (4 == unitSelector.getValue()) {
            unit = 1 == valueSelector.getValue() ? STRINGS[42] : STRINGS[6];
        }
        return unit;
	}

}
