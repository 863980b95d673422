/*
 * Builds a window that shows a message in a read-only, transparent text pane above a border layout
 * holding a text area and a button. A static initializer fills a string table through decodeBlock,
 * and both the constructor and showMessage read their content type, layout positions and labels
 * from that table, so the table must be filled before either runs.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextPane;
import javax.swing.border.EmptyBorder;

public class MessageFrame extends JFrame 
{

	private JPanel contentPanel;
	
	private JTextPane textPane;

	private static final String[] STRINGS;

	static
	{
		String[] table = new String[7];
		int count = decodeBlock(table, 0, "", '\t', 59);
		// The second block starts at the index the first returned, so both blocks fill one shared
		// table.
		decodeBlock(table, count, "", '\n', 104);
		STRINGS = table;
	}

	/**
	 * Decodes length-prefixed, XOR-masked strings from data into table, starting at index.
	 * Returns the next free index.
	 */
	private static int decodeBlock(String[] table, int index, String data, int firstLength, int key)
	{
		int offset = 0;
		int length = firstLength;
		while (true)
		{
			// The first entry's length is given as firstLength, and each later length is the char
			// just before it; a length running past the end of data stops decoding.
			if (offset + length > data.length()) return index;
			char[] chars = data.substring(offset, offset + length).toCharArray();
			int position = 0;
			do
			{
				// The mask repeats every 7 positions, so position 8 uses maskFor(1), which is 127.
				chars[position] ^= key ^ maskFor(position);
				position++;
			}
			while (position < chars.length);
			table[index++] = new String(chars).intern();
			offset += length;
			if (offset >= data.length())
			{
				return index;
			}
			length = data.charAt(offset);
			offset++;
		}
	}

	private static int maskFor(int position)
	{
		switch (position % 7)
		{
			case 0:
				return 22;
			case 1:
				return 127;
			case 2:
				return 125;
			case 3:
				return 103;
			case 4:
				return 93;
			case 5:
				return 82;
			default:
				return 91;
		}
	}

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) 
	{
		EventQueue.invokeLater(new LaunchTask2());
	}

	/**
	 * Create the frame.
	 */
	public MessageFrame() 
	{
		// Closing this frame ends the whole application.
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setBounds(100, 100, 450, 300);
		contentPanel = new JPanel();
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		contentPanel.setLayout(new BorderLayout(0, 0));
		setContentPane(contentPanel);
		
		textPane = new JTextPane();
		textPane.setContentType(STRINGS[0]);
		textPane.setEditable(false);
		textPane.setOpaque(false);
		contentPanel.add(textPane, STRINGS[1]);
		
		JTextArea textArea = new JTextArea();
		contentPanel.add(textArea, STRINGS[3]);
		
		JButton btnOk = new JButton(STRINGS[5]);
		btnOk.addActionListener(new CloseAction(this));
		contentPanel.add(btnOk, STRINGS[2]);
	}

	public void showMessage(String message) 
	{
		textPane.setMaximumSize(new Dimension(100, 50));
		// The message is placed between two table entries and read under the content type set in
		// the constructor.
		textPane.setText(STRINGS[6] + message + STRINGS[4]);
	}

}
