package unnamed;

import java.awt.GraphicsEnvironment;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.UIManager;

/**
 * A choice of font: each entry shows the font's name in the font itself (with the sample text, when one
 * is set). A preset font is listed first.
 */
public class FontSettings extends JComboBox<FontPreviewPanel> {

	private static final long serialVersionUID = 1L;

	/** Size of the fonts shown. */
	int size = 12;

	/** Text shown in each font, or null. */
	String sampleText;

	public FontSettings() {
		// The entry panel itself is returned as the cell; only its background is set for
		// selection. A null entry is drawn as an empty label.
		setRenderer((list, value, index, selected, focus) -> {
			JComponent cell = value != null ? value : new JLabel();
			cell.setBackground(UIManager.getColor(selected ? "List.selectionBackground" : "List.background"));
			return cell;
		});
		// Every font family installed on the machine is listed, which can be a long list.
		for (String family : GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames())
			addItem(new FontPreviewPanel(this, family));
	}

	/** Lists the preset font first; a null preset leaves the list as it is. */
	public void loadPreset(String preset) {
		if (preset != null)
			insertItemAt(new FontPreviewPanel(this, preset), 0);
	}

	/** The family name of the chosen font, or null. */
	public Object getSelectedValue() {
		Object selected = getSelectedItem();
		// The entry's toString is taken as the family name.
		return selected == null ? null : selected.toString();
	}
}
