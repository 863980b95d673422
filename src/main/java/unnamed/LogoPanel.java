package unnamed;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

import net.miginfocom.swing.MigLayout;

public class LogoPanel extends JPanel
{
	public LogoPanel()
	{
		this(true);
	}

	public LogoPanel(final boolean showDualMode)
	{
		super();
		init(showDualMode);
	}

	private void init(final boolean showDualMode)
	{
		final String[] strings = getStrings();

		final Border border = new BevelBorder(BevelBorder.RAISED);
		setBorder(border);
		setLayout(new MigLayout(constants[4], constants[6], constants[5]));

		final JLabel bg = new JLabel("");
		bg.setHorizontalAlignment(SwingConstants.CENTER);
		if (showDualMode)
		{
			bg.setIcon(new ImageIcon(ResourceLocator.resolvePrefixedUrl(constants[1])));
			if (strings != null)
			{
				add(bg, constants[0]);
				return;
			}
		}
		bg.setIcon(new ImageIcon(ResourceLocator.resolvePrefixedUrl(constants[7])));
		add(bg, constants[0]);
	}

	public static void setStrings(final String[] strings)
	{
		LogoPanel.strings = strings;
	}

	private static String[] strings;

	public static String[] getStrings()
	{
		return strings;
	}

	// XOR-decodes one chunk; the first character is decoded before the length is checked
	private static String decode(final String text, final int key)
	{
		final char[] chars = text.toCharArray();
		int i = 0;
		do
		{
			final int mask;
			switch (i % 7)
			{
				case 0:
					mask = 69;
					break;
				case 1:
					mask = 9;
					break;
				case 2:
					mask = 50;
					break;
				case 3:
					mask = 97;
					break;
				case 4:
					mask = 100;
					break;
				case 5:
					mask = 11;
					break;
				default:
					mask = 108;
					break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
			i++;
		}
		while (i < chars.length);
		return new String(chars).intern();
	}

	private static final String headerText;
	public static final String footerText;
	private static final String[] constants;

	static
	{
		final String[] vars = new String[8];
		int count = 0;
		String temp = "";
		int tempLength = temp.length();
		char hop = '\u001a';
		int index = -1;
		int key = 24;
		boolean lastBlock = false;
		setStrings(new String[3]);

		// each chunk is preceded by its length
		while (true)
		{
			if (index + 1 + hop > temp.length()) break;
			index++;
			vars[count++] = decode(temp.substring(index, index + hop), key);
			index += hop;
			if (index < tempLength)
			{
				hop = temp.charAt(index);
				continue;
			}
			if (lastBlock)
			{
				break;
			}

			// continue with the second block
			temp = "";
			tempLength = temp.length();
			hop = '\u0006';
			index = -1;
			key = 68;
			lastBlock = true;
		}

		constants = vars;
		headerText = constants[2];
		footerText = constants[3];
	}
}
