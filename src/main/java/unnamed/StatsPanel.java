/*
 * Panel that shows usage figures from a LicenseUsageMeter in four ConfigRegistry fields, one per
 * UsageType, under optional heading labels. The constructor sets the layout, adds the headings,
 * creates the fields and then fills them through setStats, which can be called again later to
 * refresh the figures. Layout constraints, fonts and fixed texts come from the labels table, which
 * the static block builds when the class loads. Whether ConfigRegistry.getConfigs() returns null
 * decides both which headings appear and whether real numbers or the labels[3] text are shown.
 */
package unnamed;

import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import net.miginfocom.swing.MigLayout;

public class StatsPanel extends JPanel
{
	private static final long serialVersionUID = 1L;

	private ConfigRegistry maxAllowedField;

	private ConfigRegistry nbUsesField;

	private ConfigRegistry remainingUsesField;

	private ConfigRegistry totalUsesField;

	public StatsPanel(final LicenseUsageMeter LicenseUsageMeter)
	{
		this(LicenseUsageMeter, null);
	}

	public StatsPanel(final LicenseUsageMeter LicenseUsageMeter, final String banner)
	{
		super();
		// The layout must be set before populate adds components with MigLayout constraint
		// strings.
		initLayout();
		populate(LicenseUsageMeter, banner);
	}

	private void initLayout()
	{
		setLayout(new MigLayout(labels[4], labels[6], labels[8]));
	}

	private void addLabel(final String label)
	{
		final JLabel ll = new JLabel(label);
		ll.setFont(new Font(labels[5], Font.BOLD, 15));
		ll.setVerticalAlignment(SwingConstants.BOTTOM);
		add(ll, labels[0]);
	}

	private void populate(final LicenseUsageMeter LicenseUsageMeter, final String banner)
	{
		final Config4[] configs = ConfigRegistry.getConfigs();
		if (banner != null)
		{
			addLabel(banner);
		}
		// With a banner and no configs, only the banner heading is added. Without a banner, a
		// meter adds its name heading, and a labels[2] heading appears when configs exist or the
		// meter is null.
		if (banner == null || configs != null)
		{
			if (LicenseUsageMeter != null)
			{
				addLabel(LicenseUsageMeter.getName());
				if (configs != null)
				{
					addLabel((labels[2]));
				}
			}
			else
			{
				addLabel((labels[2]));
			}
		}

		// The fields are created before setStats runs because setStats writes to all four without
		// null checks.
		maxAllowedField = new ConfigRegistry(UsageType.MAX_ALLOWED);
		add(maxAllowedField, labels[10]);
		nbUsesField = new ConfigRegistry(UsageType.NB_USES);
		add(nbUsesField, labels[9]);
		remainingUsesField = new ConfigRegistry(UsageType.REMANING_USES);
		add(remainingUsesField, labels[7]);
		totalUsesField = new ConfigRegistry(UsageType.TOTAL_USES);
		add(totalUsesField, labels[1]);

		setStats(LicenseUsageMeter);
	}

	void setStats(final LicenseUsageMeter LicenseUsageMeter)
	{
		final Config4[] configs = ConfigRegistry.getConfigs();
		if (LicenseUsageMeter != null)
		{
			maxAllowedField.setValue(Integer.toString(LicenseUsageMeter.getMaxAllowed()));
			nbUsesField.setValue(Integer.toString(LicenseUsageMeter.getNbUses()));
			remainingUsesField.setValue(Integer.toString(LicenseUsageMeter.getRemainingUses()));
			totalUsesField.setValue(Integer.toString(LicenseUsageMeter.getGrossUses()));
			// Real numbers stay only when a meter is given and no configs exist. Otherwise Config4
			// flags are set and every field is overwritten below.
			if (configs == null)
			{
				repaint();
				return;
			}
			Config4.setFlags(new int[4]);
		}

		// A null meter, or a non-null configs array, makes all four fields show the same labels[3]
		// text.
		final String u = labels[3];
		maxAllowedField.setValue(u);
		nbUsesField.setValue(u);
		remainingUsesField.setValue(u);
		totalUsesField.setValue(u);
		repaint();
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
					mask = 104;
					break;
				case 1:
					mask = 63;
					break;
				case 2:
					mask = 58;
					break;
				case 3:
					mask = 78;
					break;
				case 4:
					mask = 49;
					break;
				case 5:
					mask = 81;
					break;
				default:
					mask = 5;
					break;
			}
			// The mask is chosen by position modulo 7 and combined with the key, so repeated
			// characters change differently at each offset.
			chars[i] = (char) (chars[i] ^ (key ^ mask));
			i++;
		}
		while (i < chars.length);
		return new String(chars).intern();
	}

	private static final String[] labels;

	static
	{
		final String[] vars = new String[11];
		int count = 0;
		String temp = "";
		int tempLength = temp.length();
		char hop = '\u001a';
		int index = -1;
		int key = 24;
		boolean lastBlock = false;

		// each chunk is preceded by its length
		while (true)
		{
			// Stops before any chunk that would run past the end of the current block. Each
			// iteration decodes hop characters, then reads the next chunk length from the
			// character that follows.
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
			hop = '\u0012';
			index = -1;
			key = 81;
			lastBlock = true;
		}

		labels = vars;
	}
}
