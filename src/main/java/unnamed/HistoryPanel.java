package unnamed;

import java.awt.FlowLayout;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * The history panel: two radio buttons, one of which enables the mode selector and the start button and one
 * that disables them; the details button shows the detail dialog.
 */
class HistoryPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	final JRadioButton modeOffButton = new JRadioButton();
	final JRadioButton modeOnButton = new JRadioButton();
	final JComboBox<Object> modeSelector;
	final JButton startButton = new JButton();
	final JButton detailButton = new JButton();
	final JDialog detailDialog;

	HistoryPanel(Object[] modes, JDialog detailDialog) {
		super(new FlowLayout(FlowLayout.LEADING));
		this.modeSelector = new JComboBox<>(modes);
		this.detailDialog = detailDialog;
		ButtonGroup group = new ButtonGroup();
		group.add(modeOffButton);
		group.add(modeOnButton);
		modeOffButton.addActionListener(new RadioDisableListener(this));
		modeOnButton.addActionListener(new RadioEnableListener(this));
		startButton.addActionListener(new NoOpActionListener(this));
		detailButton.addActionListener(new ShowWindowListener(this));
		// The initial state matches the off button: the selector and start stay disabled until the
		// on button is chosen. The button group keeps exactly one of the two selected.
		modeOffButton.setSelected(true);
		modeSelector.setEnabled(false);
		startButton.setEnabled(false);
		add(modeOffButton);
		add(modeOnButton);
		add(modeSelector);
		add(startButton);
		add(detailButton);
	}
}
