package unnamed;

import geometry.Vector3;
import geometry.Vector32;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

/**
 * Simple Panel with fields to move and resize the Bounding box.
 *
 */
public class SelectionPanel extends JPanel implements KeyHandler 
{
	public static void main(String[] args) 
	{
		EventQueue.invokeLater(new FrameLauncher());
	}
    private Component owner;
	private JPopupMenu popup;
	private BoundingBox model = new BoundingBox();
	private final List<Consumer<BoundingBox>> listeners = 
			new CopyOnWriteArrayList<Consumer<BoundingBox>>();
	private JCheckBox checkBox;
	private JTextField textField;
	
	/**
	 * Creates a new Panel for moving and resizing a Bounding box.
	 * 
	 * @param owner
	 * the owner,
	 * @param model
	 * the starting model,
	 * @param showCheckbox
	 * the initial state of the checkbox.
	 */
	public SelectionPanel(Component owner, BoundingBox model, boolean showCheckbox)
	{
		this(owner, SelectionPanel.strings[6], model, showCheckbox);
	}
	
	/**
	 * Creates a new Panel for moving and resizing a Bounding box.
	 *
	 * @param owner
	 * the owner,
	 * @param title
	 * this Panel's title,
	 * @param model
	 * the starting model,
	 * @param showCheckbox
	 * the initial state of the checkbox.
	 */
	public SelectionPanel(Component owner, String title, BoundingBox model, boolean showCheckbox)
	{
		this.owner = owner;
		if (model == null)
		{
			this.model.extend(-1.0, -1.0, -1.0);
			this.model.extend(1.0, 1.0, 1.0);
		}
		else
		{
			setModel(model);
		}
				
		setBorder(BorderFactory.createTitledBorder(
				BorderFactory.createEmptyBorder(5, 5, 5, 5), 
				title));
		setLayout(new MigLayout("", SelectionPanel.strings[10], SelectionPanel.strings[11]));
		
		ConfigRow moveRow = new ConfigRow(SelectionPanel.strings[5]);
		moveRow.setVector(this.model.getCenter());
		moveRow.addListener(this::applyMove);
		add(moveRow, SelectionPanel.strings[3]);
		
		ConfigRow resizeRow = new ConfigRow(SelectionPanel.strings[2], false);
		resizeRow.addListener(this::applyScale);
		resizeRow.setVector(this.model.getSize());
		add(resizeRow, SelectionPanel.strings[8]);
		
		JCheckBox chckbxOrientate = new JCheckBox(SelectionPanel.strings[12]);
		chckbxOrientate.setEnabled(false);
		add(chckbxOrientate, SelectionPanel.strings[9]);
		
		checkBox = new JCheckBox(SelectionPanel.strings[7], showCheckbox);
		add(checkBox, SelectionPanel.strings[1]);
		
		textField = new JTextField();
		textField.setText(SelectionPanel.strings[0]);
		add(textField, SelectionPanel.strings[4]);
		textField.setColumns(10);
		
		checkBox.addActionListener(this::onCheckBoxAction);
	}
	
	private synchronized void setModel(BoundingBox model) 
	{
		this.model = model;
		notifyListeners();
	}
	
	private void onCheckBoxAction(ActionEvent evt)
	{
		notifyListeners();
	}
	
	private void notifyListeners() 
	{
		for (final Consumer<BoundingBox> listener : listeners)
			listener.accept(model.copy());
	}
	
	/**
	 * Add a listener to be notified of changes.
	 * 
	 * @param listener
	 * the listener,
	 * @return
	 * true if the listener was added.
	 */
	public boolean addListener(Consumer<BoundingBox> listener)
	{
		return listeners.add(listener);		
	}
	
	/**
	 * Remove a listener from this Panel.
	 * 
	 * @param listener
	 * the listener.
	 * @return
	 * true if the listener was removed.
	 */
	public boolean removeListener(Consumer<BoundingBox> listener)
	{
		return listeners.remove(listener);		
	}
	
	private void applyMove(Vector32 dv)
	{
		BoundingBox newBB = new BoundingBox();
		Vector3 v = Bounds.difference(model.getCenter(), dv);
		Vector32 p0 = model.getMax();
		newBB.include(Bounds.add(model.getMin(), v));
		newBB.include(Bounds.add(p0, v));
		setModel(newBB);
	}
	
	private void applyScale(Vector32 dv)
	{
		BoundingBox newBB = new BoundingBox();
		Vector32 center = model.getCenter();
		Vector3 v = new Vector3(dv);
		v.scale(0.5);
		Vector32 p0 = Bounds.add(center, v);
		newBB.include(Bounds.subtract(center, v));
		newBB.include(p0);
		setModel(newBB);
	}

	/**
	 * @return
	 * true if this tool is checked
	 */
	public boolean isChecked() 
	{
		return checkBox.isSelected();
	}
	
	/**
	 * Show this Panel in a popup window attached to
	 * the owner's position, or hide it.
	 * 
	 * @param vis
	 * set true to make this tool visible.
	 */
	@Override
	public void setVisible(boolean vis)
	{
		if (vis)
		{
			AppContext3 gc = AppContext3.getInstance();
			if (gc != null)
				gc.addKeyHandler(this);
			if (owner == null || !owner.isVisible())
				return;			
			popup = new JPopupMenu();
			popup.add(this);
			popup.show(owner, 5, 5);
			popup.addPopupMenuListener(new PopupCloser(this));
		}
		else
		{
			AppContext3 gc= AppContext3.getInstance();
			if (gc != null)
				gc.removeKeyHandler(this);
			if (popup != null)
				popup.setVisible(false);
		}
	}

	@Override
	public boolean acceptsKey(KeyEvent e) 
	{
		switch (e.getKeyCode())
		{
		case KeyEvent.VK_ESCAPE:		
			return false;
		default: 
			break;
		}
		return true;
	}
	
	private static final String[] strings;
	static 
	{
		// Decodes two blocks of length-prefixed chunks; each chunk is
		// XOR-ed with the block's key and a fixed 7-entry mask table.
		String[] strs = new String[13];
		int count = 0;
		String str = "";
		int n = str.length();
		char type = '\u0004';
		int i = -1;
		int key = 115;
		boolean lastBlock = false;
		while (true)
		{
			if (i + 1 + type > str.length()) break;
			i++;
			char[] ca = str.substring(i, i + type).toCharArray();
			for (int s = 0; s < ca.length; s++)
			{
				int mask;
				switch (s % 7)
				{
				case 0:
					mask = 54;
					break;
				case 1:
					mask = 93;
					break;
				case 2:
					mask = 127;
					break;
				case 3:
					mask = 49;
					break;
				case 4:
					mask = 96;
					break;
				case 5:
					mask = 24;
					break;
				default:
					mask = 11;
					break;
				}
				ca[s] = (char) (ca[s] ^ (key ^ mask));
			}
			strs[count++] = new String(ca).intern();
			i += type;
			if (i < n)
			{
				type = str.charAt(i);
				continue;
			}
			if (lastBlock)
				break;
			str = "";
			n = str.length();
			type = '\u0010';
			i = -1;
			key = 43;
			lastBlock = true;
		}
		strings = strs;
	}
	
}
