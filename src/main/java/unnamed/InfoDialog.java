package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import net.miginfocom.swing.MigLayout;

import org.apache.logging.log4j.util.Strings;

public class InfoDialog implements Supplier<JFrame>
{
	private JPanel contentPanel;
	private JLabel textLabel;
	final JFrame frame;
	private JLabel fileLabel;
	private static final String[] STRINGS;

	// decodes the encrypted string table in two parts, chunk by chunk
	static
	{
		String[] strings = new String[19];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char chunkLength = '\u0002';
		int position = -1;
		int key = 99;
		boolean lastPart = false;
		while (true)
		{
			if (position + 1 + chunkLength > dataLength) break;
			position++;
			char[] chars = data.substring(position, position + chunkLength)
					.toCharArray();
			int index = 0;
			do
			{
				int mask;
				switch (index % 7)
				{
				case 0:
					mask = 50;
					break;
				case 1:
					mask = 42;
					break;
				case 2:
					mask = 33;
					break;
				case 3:
					mask = 44;
					break;
				case 4:
					mask = 78;
					break;
				case 5:
					mask = 126;
					break;
				default:
					mask = 65;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			strings[count++] = new String(chars).intern();
			position += chunkLength;
			if (position < dataLength)
			{
				chunkLength = data.charAt(position);
				continue;
			}
			if (lastPart)
			{
				break;
			}
			data = "";
			dataLength = "".length();
			chunkLength = '\u0006';
			position = -1;
			key = 105;
			lastPart = true;
		}
		STRINGS = strings;
	}

	public InfoDialog(Component comp, ProjectFile projectFile)
	{
		frame = new JFrame(STRINGS[3] + projectFile.getName() + STRINGS[7]);
		contentPanel = new JPanel();
		frame.setContentPane(contentPanel);

		int mode = MainWindow.defaultSize();

		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		contentPanel.setLayout(new MigLayout("", STRINGS[17],
				STRINGS[10]));

		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

		JPanel headerPanel = new JPanel();
		headerPanel.setLayout(new MigLayout("", STRINGS[16],
				STRINGS[0]));
		contentPanel.add(headerPanel, STRINGS[5]);

		textLabel = new JLabel(STRINGS[8]);
		headerPanel.add(textLabel, STRINGS[6]);

		Path fileName = projectFile.getPath().getFileName();
		fileLabel = new JLabel(STRINGS[12]
				+ fileName + STRINGS[13] + STRINGS[4]);
		fileLabel.setToolTipText(projectFile.getPath().toString());

		headerPanel.add(fileLabel, STRINGS[9]);
		fileLabel.addMouseListener(new FileLabelListener(this, projectFile));

		JPanel panel = new JPanel();

		JScrollPane scrollPane = new JScrollPane(panel);
		scrollPane.setViewportBorder(new LineBorder(new Color(0, 0, 0)));
		scrollPane.setHorizontalScrollBarPolicy(
				JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

		JScrollBar verticalScrollBar = scrollPane.getVerticalScrollBar();
		verticalScrollBar.setUnitIncrement(verticalScrollBar.getUnitIncrement() * 10);

		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

		addLine(STRINGS[11] + projectFile.getName());

		addSections(projectFile.getItemSource(), panel);
		panel.add(Box.createVerticalGlue());

		contentPanel.add(scrollPane, STRINGS[1]);

		JLabel columnHeaderLabel = new JLabel(
				STRINGS[18]);
		columnHeaderLabel.setHorizontalAlignment(SwingConstants.CENTER);
		scrollPane.setColumnHeaderView(columnHeaderLabel);

		JPanel buttonPanel = new JPanel();
		contentPanel.add(buttonPanel, STRINGS[14]);
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));

		buttonPanel.add(Box.createHorizontalGlue());

		JButton closeButton = new JButton(Messages.get(STRINGS[2], new Object[0]));
		closeButton.addActionListener((ActionEvent e) ->
		{
			frame.setVisible(false);
		});
		buttonPanel.add(closeButton);

		frame.pack();
		frame.setLocationRelativeTo(comp);
		int x;
		int y;
		x = (screenSize.width) / 3;
		y = (screenSize.height * 2) / 3;
		frame.setSize(new Dimension(x, y));

		if (Config4.current() == null)
		{
			MainWindow.setMode(mode + 1);
		}
	}

	public void show()
	{
		frame.setVisible(true);
		frame.toFront();
		frame.repaint();
		frame.requestFocus();
	}

	/**
	 * Add all relevant sections from the model to the JPanel for display
	 * 
	 * @param source
	 *            the model containing all sections
	 * @param panel
	 *            the JPanel on which the sections will be displayed.
	 */
	private void addSections(ItemSource source, JPanel panel)
	{
		for (Category type : Category.values())
		{
			if (source == null)
			{
				Logs.LOGGER.error(STRINGS[15]);
				return;
			}
			List<? extends InfoItem> items = source.getItems(type);
			List<InfoItem> visibleItems = new ArrayList<InfoItem>();
			int count = 0;

			for (InfoItem item : items)
			{
				if(item.isHidden())
					continue;
				count++;
				visibleItems.add(item);
			}
			if (count == 0)
			{
				continue;
			}

			addSection(panel, type, count, visibleItems);
		}
	}

	/**
	 * Add a section to the JPanel for display.
	 * 
	 * @param panel
	 *            the JPanel on which the sections will be displayed.
	 * @param type
	 *            the category of the section
	 * @param count
	 *            the number of items in the section
	 * @param items
	 *            the items to display
	 */
	private void addSection(JPanel panel, Category type, int count,
			List<InfoItem> items)
	{
		int mode = MainWindow.defaultSize();
		SectionPanel sectionPanel = new SectionPanel(type);

		StringBuilder str = new StringBuilder();
		List<Integer> numbers = new ArrayList<Integer>();
		str.append(SectionPanel.formatCount(count));
		String group = "";

		for (InfoItem item : items)
		{
			if (Strings.isEmpty(group)
					|| group.equals(item.getGroup()))
			{
				// same group as before: keep collecting its numbers
			} else
			{
				if (Strings.isNotEmpty(group))
				{
					str.append(SectionPanel.formatGroup(group));
					str.append(SectionPanel.formatNumbers(numbers));
				}
				numbers.clear();
			}

			numbers.add(item.getNumber());
			group = item.getGroup();
		}
		str.append(SectionPanel.formatGroup(group));
		str.append(SectionPanel.formatNumbers(numbers));

		sectionPanel.setContent(str.toString());

		panel.add(sectionPanel);
	}

	public void addLine(String line)
	{
		setLines(new String[]
		{ line });
	}

	public String getText()
	{
		return textLabel.getText();
	}

	public void setLines(String[] lines)
	{
		StringBuilder sb = new StringBuilder("");
		for(String line : lines)
			sb.append(line + "\n");

		textLabel.setText(sb.toString());
		textLabel.repaint();
	}

	@Override
	public JFrame get()
	{
		return frame;
	}
}
