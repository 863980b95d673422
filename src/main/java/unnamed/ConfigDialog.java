package unnamed;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

public class ConfigDialog extends JFrame implements ActionListener {
	private JLabel statusLabel;
	private JTextField inputField;
	Object target;
	private String key;
	String command;
	private int columns;
	private int extra;
	private int width;
	private int height;
	boolean showExtras;
	public Object getTarget() {
		return target;
	}
	public ConfigDialog(Object target, String key, String command, int x, int y, String title, int columns, int width,  int height, boolean showExtras) {
		super(title);
		super.setBounds(x, y,width,height);
		setAlwaysOnTop(true);
		this.target=target;
		this.key=key;
		this.command=command;
		this.columns=columns;
		this.width=width;
		this.height=height;
		this.showExtras=showExtras;
		buildLayout();
		if (this.key!=null && !this.key.equals("")) {
		String currentValue= (String) new Expressions(this.key,this.target).getValue(this.target);
		if (currentValue!=null) {
		inputField.setText(currentValue);
		}
		}
	}
	public String getInput() {
		return inputField.getText();
	}
	private void buildLayout() {
		Config4[] configs = ConfigRegistry.getConfigs();
		JPanel extras = new JPanel(new FlowLayout());
		JButton  go = new JButton(labels[4]);
		go.setActionCommand(labels[1]);
		go.addActionListener(this);
		extras.add(go);
		JButton cancel = new JButton(labels[3]);
		cancel.setActionCommand(labels[2]);
		cancel.addActionListener(this);
		extras.add(cancel);
		statusLabel = new JLabel(" ");
		inputField = new JTextField();
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		addWindowListener(new ConfigDialogCloseListener(this));
		inputField.setColumns(columns);
		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);

		GroupLayout.ParallelGroup hRootGroup=layout.createParallelGroup(GroupLayout.Alignment.LEADING);
        GroupLayout.SequentialGroup hRootParts=layout.createSequentialGroup();
		GroupLayout.ParallelGroup hPartGroup=layout.createParallelGroup(GroupLayout.Alignment.TRAILING);
if (showExtras) {
		hPartGroup.addComponent(extras, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 212, Short.MAX_VALUE);
		if (configs!=null) {
		hPartGroup.addComponent(statusLabel, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 212, Short.MAX_VALUE);
		}
} else {
		hPartGroup.addComponent(statusLabel, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 212, Short.MAX_VALUE);
}
        hPartGroup.addComponent(inputField, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 212, Short.MAX_VALUE);
        hRootParts.addContainerGap();	
		hRootParts.addGroup(hPartGroup);
		hRootParts.addContainerGap();
		hRootGroup.addGroup(GroupLayout.Alignment.TRAILING, hRootParts);
		layout.setHorizontalGroup(hRootGroup);

		GroupLayout.ParallelGroup vRootGroup=layout.createParallelGroup(GroupLayout.Alignment.LEADING);
        GroupLayout.SequentialGroup vRootParts=layout.createSequentialGroup();
		vRootParts.addContainerGap();
        vRootParts.addComponent(inputField, GroupLayout.DEFAULT_SIZE, height, Short.MAX_VALUE);
if (showExtras) {
        vRootParts.addComponent(extras);
		if (configs!=null) {
		vRootParts.addComponent(statusLabel);
		}
} else {
        vRootParts.addComponent(statusLabel);
}
        vRootParts.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED);
        vRootParts.addContainerGap();
		vRootGroup.addGroup(vRootParts);
		layout.setVerticalGroup(vRootGroup);
		 	pack();
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		Config4[] configs = ConfigRegistry.getConfigs();
		String actionCommand = e.getActionCommand();
		// cases are the hash codes of labels[0] and labels[5]
		switch (actionCommand.hashCode()) {
		case 2524:
			if (!actionCommand.equals(labels[0])) {
				return;
			}
			if (target != null) {
				new Expressions(this.command, this.target).setValue(target, getInput());
			}
			dispose();
			if (configs != null) {
				break;
			}
			return;
		case 1980572282:
			if (!actionCommand.equals(labels[5])) {
				return;
			}
			break;
		default:
			return;
		}
		dispose();
	}
	private static final String[] labels;

	// Decodes the button texts and action commands when the class is loaded
	static {
		String[] decoded = new String[6];
		int count = 0;
		String encoded = "";
		int encodedLength = "".length();
		char chunkLength = '\u0002';
		int pos = -1;
		decode: while (true) {
			if (pos + 1 + chunkLength > encoded.length()) { labels = decoded; break; }
			int key = 52;
			pos++;
			String chunk = encoded.substring(pos, pos + chunkLength);
			int mode = -1;
			while (true) {
				int currentMode = mode;
				char[] chars = chunk.toCharArray();
				int charCount = chars.length;
				int index = 0;
				int limit = charCount;
				char[] buffer = chars;
				int chunkKey = key;
				int pending;
				if (charCount <= 1) {
					pending = 0;
				} else {
					pending = 1;
				}
				while (true) {
					if (pending != 0) {
						if (limit <= index) {
							String value = new String(buffer).intern();
							switch (currentMode) {
							case 0:
								decoded[count++] = value;
								if ((pos += chunkLength) < encodedLength) {
									chunkLength = encoded.charAt(pos);
									break;
								}
								labels = decoded;
								break decode;
							default:
								decoded[count++] = value;
								if ((pos += chunkLength) < encodedLength) {
									chunkLength = encoded.charAt(pos);
									continue decode;
								}
								encoded = "";
								encodedLength = "".length();
								chunkLength = '\u0002';
								pos = -1;
								break;
							}
							key = 16;
							pos++;
							chunk = encoded.substring(pos, pos + chunkLength);
							mode = 0;
							break;
						}
						pending = 0;
						continue;
					}
					int xorKey = chunkKey;
					char[] dest = buffer;
					int slot = index;
					while (true) {
						char original = dest[slot];
						int mask;
						switch (index % 7) {
						case 0:
							mask = 76;
							break;
						case 1:
							mask = 99;
							break;
						case 2:
							mask = 25;
							break;
						case 3:
							mask = 16;
							break;
						case 4:
							mask = 96;
							break;
						case 5:
							mask = 69;
							break;
						default:
							mask = 9;
							break;
						}
						dest[slot] = (char) (original ^ (xorKey ^ mask));
						index++;
						if (chunkKey != 0) {
							pending = 1;
							break;
						}
						xorKey = chunkKey;
						dest = buffer;
						slot = chunkKey;
					}
				}
			}
		}
	}
}
