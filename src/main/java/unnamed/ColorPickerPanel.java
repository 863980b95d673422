/*
 * Holds one colour and shows it as a bordered 16-pixel swatch on its only button. A click opens
 * the chooser; a confirmed pick replaces the colour, then notifies each listener with one
 * ACTION_PERFORMED event. The static option array is shared by all panels.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JPanel;

// Colour button: shows the current colour; a click opens a colour chooser and tells the listeners
public class ColorPickerPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * Shared by every instance; null until setDefaultOptions is called.
	 */
	private static Config4[] options;

	private final JButton button = new JButton();
	private final List<ActionListener> listeners = new ArrayList<>();
	private Color color = Color.BLACK;

	public ColorPickerPanel() {
		add(button);
		button.addActionListener(e -> choose());
		setColor(color);
	}

	public static Config4[] getOptions() {
		return options;
	}

	public static void setDefaultOptions(Config4[] defaults) {
		options = defaults;
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color color) {
		// Null is ignored, so the panel always keeps a colour and a matching swatch.
		if (color == null)
			return;
		this.color = color;
		BufferedImage swatch = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
		Graphics g = swatch.getGraphics();
		g.setColor(color);
		g.fillRect(0, 0, 16, 16);
		g.setColor(Color.DARK_GRAY);
		g.drawRect(0, 0, 15, 15);
		g.dispose();
		button.setIcon(new ImageIcon(swatch));
	}

	public void addActionListener(ActionListener listener) {
		listeners.add(listener);
	}

	private void choose() {
		Color chosen = JColorChooser.showDialog(this, null, color);
		// The chooser returns null when cancelled; colour and listeners then stay untouched.
		if (chosen == null)
			return;
		setColor(chosen);
		ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, null);
		// Iterating a copy lets a listener register further listeners during the event without a
		// ConcurrentModificationException.
		for (ActionListener listener : new ArrayList<>(listeners))
			listener.actionPerformed(event);
	}
}
