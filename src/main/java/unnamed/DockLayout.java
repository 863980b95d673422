package unnamed;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JLabel;
import javax.swing.JTabbedPane;

/** A dock of an application window: a tabbed area that opens in (and closes from) its host container. */
public class DockLayout {

	private final Container host;
	private final Object constraints;
	private final JTabbedPane content = new JTabbedPane();

	/**
	 * @param host        the container the dock opens in
	 * @param constraints the host layout's constraints for the dock, or null
	 */
	public DockLayout(Container host, Object constraints) {
		this.host = host;
		this.constraints = constraints;
	}

	/** The container the dock is open in, or null when it is closed. */
	public Container getDockParent() {
		return content.getParent();
	}

	public void open() {
		// Opening an open dock does nothing, so the tabbed pane is never added twice.
		if (content.getParent() == null) {
			host.add(content, constraints);
			// Revalidate and repaint so the host lays out and shows the new dock.
			host.revalidate();
			host.repaint();
		}
	}

	public void close() {
		Container parent = content.getParent();
		// Closes from whatever container the dock is in; a closed dock is left as it is.
		if (parent != null) {
			parent.remove(content);
			parent.revalidate();
			parent.repaint();
		}
	}

	/**
	 * Opens the dock with a document as a tab at a position (after the last tab when there are fewer);
	 * without a component the tab shows the title.
	 */
	public void openDocument(Messages title, int position, Object document) {
		open();
		// The title goes through String.valueOf, so a null title shows "null".
		Component component = document instanceof Component ? (Component) document : new JLabel(String.valueOf(title));
		// The position is kept in range: -3 becomes 0, and 10 with 4 tabs becomes 4.
		content.insertTab(String.valueOf(title), null, component, null, Math.min(Math.max(position, 0), content.getTabCount()));
		content.setSelectedComponent(component);
	}
}
