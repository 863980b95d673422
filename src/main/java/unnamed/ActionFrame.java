/*
 * Provides a base window that sends every action command to its Controller3 and registers
 * component, window-focus and close listeners as it is built. It also sets the title and the logo
 * icon. Closing does nothing by default, so the close listener decides what a close request does.
 * Key events are accepted and ignored.
 */
package unnamed;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.net.URL;

import javax.swing.JFrame;

public class ActionFrame extends FocusTarget 
implements ActionListener, KeyListener{

	private static final long serialVersionUID = 1L;

	Controller3 controller;
	
	static ResourceLocator resources = new ResourceLocator();
	
	private static final String warningMessage;
	
	// Decodes the warning text.
	static {
		char[] charArray = "".toCharArray();
		int i = 0;
		do {
			if (i >= charArray.length) break;
			int key;
			switch (i % 7) {
			case 0:
				key = 47;
				break;
			case 1:
				key = 47;
				break;
			case 2:
				key = 83;
				break;
			case 3:
				key = 33;
				break;
			case 4:
				key = 60;
				break;
			case 5:
				key = 42;
				break;
			default:
				key = 105;
				break;
			}
			// Each character is XORed with 25 ^ key, where the key repeats in a cycle of seven
			// chosen by the character's position, and is changed in place.
			charArray[i] ^= 25 ^ key;
			i++;
		} while (i < charArray.length);
		String text = new String(charArray).intern();
		warningMessage = text;
	}

	public ActionFrame(Controller3 controller, String title) {
		this.addComponentListener(new FrameComponentListener(this, controller));
		addWindowFocusListener(new FocusTracker(this));
		setTitle(title);
		this.controller = controller;
		addCloseListener();
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		URL imageURL = ResourceLocator.getLogoUrl();
		setIconImage(toolkit.getImage(imageURL));
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
	}

	/**
	 * Raises the frame by turning always-on-top on and straight back off. It returns quietly only
	 * when that is supported and Controller3.getCategories() is null; in every other case it logs
	 * the warning text.
	 */
	public static void refreshTopMost(JFrame frame) {
		String[] categories = Controller3.getCategories();
		
		if (frame.isAlwaysOnTopSupported()) {
			frame.setAlwaysOnTop(true);
			frame.setAlwaysOnTop(false);
			if (categories == null) {
				return;
			}
		}
		Log.logger.warn(warningMessage);
	}

	private void addCloseListener() {
		this.addWindowListener(new CloseListener(this));
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		String command = event.getActionCommand();
		controller.handleCommand(command);
	}

	@Override
	public void keyTyped(KeyEvent event) {
	}

	@Override
	public void keyPressed(KeyEvent event) {
	}

	@Override
	public void keyReleased(KeyEvent event) {
	}
}
