package unnamed;

import java.awt.GraphicsEnvironment;

import javax.swing.JComboBox;
import javax.swing.UIManager;

/**
 * A choice of font: each entry shows the font's name in the font itself (with the sample text, when one
 * is set). A preset font is listed first, above a separator.
 */
public class FontSettings extends JComboBox<FontPreviewPanel> {

	private static final long serialVersionUID = 1L;

	/** Size of the fonts shown. */
	int size = 12;

	/** Text shown in each font, or null. */
	String sampleText;

	public FontSettings() {
		setRenderer((list, value, index, selected, focus) -> {
			FontPreviewPanel panel = value != null ? value : new FontPreviewPanel(this, null);
			panel.setBackground(UIManager.getColor(selected ? "List.selectionBackground" : "List.background"));
			return panel;
		});
		for (String family : GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames())
			addItem(new FontPreviewPanel(this, family));
	}

	/** Lists the preset font first, above a separator; a null preset leaves the list as it is. */
	public void loadPreset(String preset) {
		if (preset == null)
			return;
		insertItemAt(new FontPreviewPanel(this, null), 0);
		insertItemAt(new FontPreviewPanel(this, preset), 0);
	}

	/** The family name of the chosen font ("" for the separator), or null. */
	public Object getSelectedValue() {
		Object selected = getSelectedItem();
		return selected == null ? null : selected.toString();
	}
}
