package unnamed;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

/** The title line above an image view: which image (date, title, file) is shown. */
public class TitleBar extends JLabel {

	private static final long serialVersionUID = 1L;

	public TitleBar() {
		// 2 pixels of padding above and below, 4 left and right.
		setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
	}

	public void setTitleText(String text) {
		setText(text);
	}

	public String getTitleText() {
		return getText();
	}
}
