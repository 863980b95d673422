package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * A Panel consisting of a slider and a numeric input
 *
 */
public class SliderField extends JPanel 
{
	private static final long serialVersionUID = 1L;
	private JSlider slider;
	private JSpinner spinner;
	private JLabel label;
	private boolean updatingFromSpinner;
	private boolean settingValue;
	private int value;
	private JComboBox<String> combo;
	private JComponent editor;
	private final List<ActionListener> listeners = new ArrayList<ActionListener>();
	
	/**
	 * Create a SliderField to select an item from
	 * a combo box.
	 * 
	 * @param label
	 * a label to appear next to this field.
	 * @param strings
	 * strings array.
	 * @param def
	 * default value
	 */
	public SliderField(String label, String[] strings, int def)
	{
		int min = 0, max = strings.length - 1;
		initSlider(label, min, max, def);
		combo = new JComboBox<String>(strings);
		combo.setSelectedIndex(def);
		combo.addActionListener((evt) -> {
			int sel = combo.getSelectedIndex();
			if (sel < strings.length && 
				sel >= 0 && 
				!updatingFromSpinner)
			{
				updatingFromSpinner = true;
				slider.setValue(sel);
				updatingFromSpinner = false;
			}
		});
		String longest = "";
		for (final String str : strings)
			if (str.length() > longest.length())
				longest = str;
		combo.setPrototypeDisplayValue(longest + SliderField.strings[4]);
		spinner = null;
		add(combo, SliderField.strings[0]);
		editor = combo;
	}

	/**
	 * Create a SliderField to set a numeric value
	 * with a spinner.
	 *
	 * @param label
	 * a label to appear next to this field.
	 * @param min
	 * the minimum value
	 * @param max
	 * the maximum value
	 * @param def
	 * default value
	 */
	public SliderField(String label, int min, int max, int def)
	{		
		initSlider(label, min, max, def);
		SpinnerNumberModel model = new SpinnerNumberModel(value, min, max, 1);
		spinner = new JSpinner(model);
		spinner.addChangeListener((evt) -> {
			int val = (Integer) spinner.getValue();
			if (val <= slider.getMaximum() && 
				val >= slider.getMinimum() &&
				!settingValue)
			{
				updatingFromSpinner = true;
				slider.setValue(val);
				updatingFromSpinner = false;
			}
		});
		// Ensure the field remains centered
		spinner.setAlignmentY(JComponent.CENTER_ALIGNMENT);
		combo = null;
		add(spinner, SliderField.strings[5]);
		editor = spinner;
	}
	
	private void initSlider(String label, int min, int max, int def)
	{			
		if (def > max)
			def = max;
		if (def < min)
			def = min;
		value = def;
		slider = new JSlider(min, max, def);
		slider.addChangeListener((evt) -> {
			int val = slider.getValue();
			if (!updatingFromSpinner)
			{
				updatingFromSpinner = true;
				if (spinner != null)
					spinner.setValue(val);
				if (combo != null && val < combo.getItemCount())
				{
					combo.setSelectedIndex(val);
				}
				updatingFromSpinner = false;
			}
			if (!settingValue)
			{
				if (val != value)
				{
					value = val;
					if (listeners.size() > 0)
					{
						ActionEvent ae = new ActionEvent(
								SliderField.this, 
								0, 
								SliderField.strings[7], val);
						for (final ActionListener listener : listeners)
							listener.actionPerformed(ae);
					}
				}
			}
		});
		
		this.label = new JLabel(label);
		setLayout(new DescriptorBuilder(SliderField.strings[2], SliderField.strings[6], SliderField.strings[1]).build());
		add(this.label);
		add(slider, SliderField.strings[3]);		
	}
	
	@Override
	public void setEnabled(boolean enable)
	{
		super.setEnabled(enable);
		editor.setEnabled(enable);
		slider.setEnabled(enable);
		label.setEnabled(enable);
	}
	
	/**
	 * Get the maximum value this field can take.
	 * @return
	 * the maximum.
	 */
	public Integer getMaximum()
	{
		return slider.getMaximum();
	}

	/**
	 * Get the minimum value this field can take.
	 * @return
	 * the minimum.
	 */
	public Integer getMinimum()
	{
		return slider.getMinimum();
	}
	
	/**
	 * Get the value of this field.
	 * @return
	 * the value.
	 */
	public Integer getValue()
	{
		return value;
	}
	
	/**
	 * Set the value of this field with range checking
	 * against the maximum and minimum, which will
	 * set the slider value.
	 * 
	 * @param val
	 * the value to set, which must be between maximum
	 * and minimum values.
	 */
	public void setValue(int val)
	{
		settingValue = true;
		if (spinner != null)
			spinner.setValue(val);
		if (combo != null)
			combo.setSelectedIndex(val);
		slider.setValue(val);
		value = slider.getValue();
		settingValue = false;
	}
	
	public void setSliderValue(int val)
	{
		slider.setValue(val);
	}

	/**
	 * Set the maximum value this field can take.
	 * This may silently reset the value if the
	 * current value falls outside the new range.
	 * 
	 * @param max
	 * the new maximum value.
	 */
	public void setMaximum(int max)
	{
		slider.setMaximum(max);
		if (spinner != null)
			((SpinnerNumberModel) spinner.getModel()).setMaximum(max);
	}
	
	/**
	 * Set the mimimum value this field can take.
	 * This may silently reset the value if the
	 * current value falls outside the new range.
	 * 
	 * @param min
	 * the new minimum value.
	 */
	public void setMinimum(int min)
	{
		slider.setMinimum(min);
		if (spinner != null)
			((SpinnerNumberModel) spinner.getModel()).setMinimum(min);
	}
	
	/**
	 * Add an action listener for when the value
	 * changes. The event will return this container
	 * as its source and the new value as the
	 * modifiers.
	 * 
	 * @param listener
	 * the listener to add.
	 */
	public void addActionListener(ActionListener listener)
	{
		if (!listeners.contains(listener))
			listeners.add(listener);
	}
	
	/**
	 * Remove a listener from this container.
	 * 
	 * @param listener
	 * the listener to remove.
	 */
	public void removeActionListener(ActionListener listener)
	{
		listeners.remove(listener);
	}

    private static final String[] strings;
    static
    {
        // Decodes two blocks of length-prefixed chunks; each chunk is
        // XOR-ed with the block's key and a fixed 7-entry mask table.
        String[] arrstring = new String[8];
        int count = 0;
        String string = "";
        int n = string.length();
        char c = '\b';
        int n2 = -1;
        int key = 63;
        boolean lastBlock = false;
        while (true)
        {
            if (n2 + 1 + c > n) break;
            n2++;
            char[] arrc = string.substring(n2, n2 + c).toCharArray();
            for (int n5 = 0; n5 < arrc.length; n5++)
            {
                int n6;
                switch (n5 % 7)
                {
                    case 0:
                        n6 = 5;
                        break;
                    case 1:
                        n6 = 41;
                        break;
                    case 2:
                        n6 = 41;
                        break;
                    case 3:
                        n6 = 94;
                        break;
                    case 4:
                        n6 = 124;
                        break;
                    case 5:
                        n6 = 118;
                        break;
                    default:
                        n6 = 85;
                        break;
                }
                arrc[n5] = (char) (arrc[n5] ^ (key ^ n6));
            }
            arrstring[count++] = new String(arrc).intern();
            n2 += c;
            if (n2 < n)
            {
                c = string.charAt(n2);
                continue;
            }
            if (lastBlock)
                break;
            string = "";
            n = string.length();
            c = '\u000f';
            n2 = -1;
            key = 27;
            lastBlock = true;
        }
        strings = arrstring;
    }
}
