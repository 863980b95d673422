package unnamed;

import java.awt.Container;
import java.awt.Desktop;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.nio.file.Path;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;

public class InfoDialog2 extends JDialog implements KeyHandler
{
	private AppContext4 keyHandlerRegistry = null;

	private static final long serialVersionUID = -1544412928926339905L;

	private AppContext pathResolver;

	Window parent = null;
	
	ActionListener escapeAction = e -> dispose();

	/**
	 * Creates the dialog.
	 */
	public InfoDialog2(AppContext4 keyHandlerRegistry, Window parent, AppContext pathResolver)
	{
		super(parent, Dialog.ModalityType.APPLICATION_MODAL);
		this.keyHandlerRegistry = keyHandlerRegistry;
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		this.keyHandlerRegistry.addKeyHandler(this);
		KeyStroke escapeStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		rootPane.registerKeyboardAction(escapeAction, escapeStroke, JComponent.WHEN_IN_FOCUSED_WINDOW);

		addComponentListener(new ResizeListener(this));
		this.parent = parent;

		setResizable(false);
		setTitle(Messages2.getString(strings[4]));
		this.pathResolver = pathResolver;

		Container contentPane = getContentPane();
		contentPane.setLayout(null);

		JPanel infoPanel = new JPanel();
		infoPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		infoPanel.setBackground(UIManager.getColor(strings[7]));
		infoPanel.setBounds(10, 102, 528, 256);
		infoPanel.setLayout(null);
		contentPane.add(infoPanel);
		Session2 session = Settings2.getInstance().getSession();
		if(session != null)
			addDetailLabels(infoPanel, session);
		else
			Log.logger.warn(strings[13]);

		Session2 ses =Settings2.getInstance().getSession();
		Path dataPath = this.pathResolver.getPath(ses, false);

		final JLabel tfClientDataPfad = new JLabel(dataPath.toString());
		tfClientDataPfad.setToolTipText(dataPath.toString());
		ComponentUtil.addPathLink(this, tfClientDataPfad, dataPath);
		tfClientDataPfad.setFont(new Font(strings[2], Font.PLAIN, 10));
		tfClientDataPfad.setBounds(62, 205, 342, 14);
		infoPanel.add(tfClientDataPfad);

		final JLabel lblVersion = new JLabel(Messages2.getString(strings[15]));
		lblVersion.setBounds(10, 116, 56, 14);
		infoPanel.add(lblVersion);
		lblVersion.setFont(new Font(strings[2], Font.PLAIN, 10));

		final JLabel tfRevision = new JLabel((String) null);
		tfRevision.setBounds(62, 116, 342, 14);
		infoPanel.add(tfRevision);
		tfRevision.setFont(new Font(strings[2], Font.PLAIN, 10));

		final JLabel lblHomepage = new JLabel(Messages2.getString(strings[16]));
		lblHomepage.setFont(new Font(strings[2], Font.PLAIN, 10));
		lblHomepage.setBounds(10, 133, 56, 14);
		infoPanel.add(lblHomepage);

		JLabel lblSupportm = new JLabel(Messages2.getString(strings[19]));
		lblSupportm.setFont(new Font(strings[2], Font.PLAIN, 10));
		lblSupportm.setBounds(10, 150, 95, 14);
		infoPanel.add(lblSupportm);

		String emailSupport;

		emailSupport = strings[0];

		final JLabel tfSupport = new JLabel(emailSupport);
		tfSupport.addMouseListener(new SupportLinkListener(this, emailSupport));
		tfSupport.setForeground(ComponentUtil.getLinkColor());
		tfSupport.setFont(new Font(strings[2], Font.ITALIC, 10));
		tfSupport.setBounds(98, 150, 112, 14);
		infoPanel.add(tfSupport);

		JLabel lblClientDataPath = new JLabel(Messages2.getString(strings[11]));
		lblClientDataPath.setFont(new Font(strings[2], Font.PLAIN, 10));
		lblClientDataPath.setBounds(10, 223, 95, 14);
		infoPanel.add(lblClientDataPath);

		String homepageUrl;

		homepageUrl = strings[6];

		final JLabel tfHomepage = new JLabel(homepageUrl);
		tfHomepage.addMouseListener(new HomeLinkListener(this, homepageUrl));
		tfHomepage.setForeground(ComponentUtil.getLinkColor());
		tfHomepage.setFont(new Font(strings[2], Font.ITALIC, 10));
		tfHomepage.setBounds(98, 223, 112, 14);
		infoPanel.add(tfHomepage);

		final JLabel lblRevision = new JLabel(this.pathResolver.getSettings().getRevision()
				.getName());
		lblRevision.setFont(new Font(strings[2], Font.PLAIN, 10));
		lblRevision.setBounds(62, 133, 342, 14);
		infoPanel.add(lblRevision);

		JPanel panel = new JPanel();
		panel.setBorder(null);
		panel.setBounds(10, 11, 528, 92);
		getContentPane().add(panel);
		panel.setLayout(null);

		JLabel lblBuildDate = new JLabel();
		lblBuildDate.setText(Messages2.getString(strings[14]) + BuildInfo.getSummary()
				+ " " + BuildInfo.getBuildDate());
		lblBuildDate.setHorizontalAlignment(SwingConstants.RIGHT);
		lblBuildDate.setFont(new Font(strings[5], Font.PLAIN, 10));
		lblBuildDate.setBounds(32, 68, 486, 24);
		panel.add(lblBuildDate);
		JLabel lblLogo = new JLabel("");
		lblLogo.setHorizontalAlignment(SwingConstants.CENTER);

		lblLogo.setIcon(ResourceLocator.getLogoIconVariant(false));
		lblLogo.setBounds(0, 0, 528, 72);
		panel.add(lblLogo);
		setSize(552, 395);
		setLocationRelativeTo(this.parent);
	}

	private void addDetailLabels(JPanel infoPanel, Session2 session)
	{
		JLabel lblName = new JLabel(session.getName());
		lblName.setHorizontalAlignment(SwingConstants.CENTER);
		lblName.setFont(new Font(strings[12], Font.BOLD, 14));
		lblName.setBounds(10, 8, 528, 18);
		infoPanel.add(lblName);

		JLabel lblDescription = new JLabel(session.getDescription());
		lblDescription.setHorizontalAlignment(SwingConstants.CENTER);
		lblDescription.setFont(new Font(strings[5], Font.BOLD, 14));
		lblDescription.setBounds(10, 28, 528, 18);
		infoPanel.add(lblDescription);

		JLabel lblDetails = new JLabel(session.getDetails());
		lblDetails.setHorizontalAlignment(SwingConstants.CENTER);
		lblDetails.setFont(new Font(strings[5], Font.BOLD, 14));
		lblDetails.setBounds(10, 48, 528, 18);
		infoPanel.add(lblDetails);

		JLabel lblSessionVersion = new JLabel(Messages2.getString(strings[8]) + strings[17]
				+ session.getVersion());
		lblSessionVersion.setHorizontalAlignment(SwingConstants.CENTER);
		lblSessionVersion.setFont(new Font(strings[5], Font.BOLD, 14));
		lblSessionVersion.setBounds(10, 68, 528, 18);
		infoPanel.add(lblSessionVersion);

		JLabel lblFirst = new JLabel(Messages2.getString(strings[3]));
		lblFirst.setFont(new Font(strings[18], Font.PLAIN, 10));
		lblFirst.setBounds(10, 178, 56, 14);
		infoPanel.add(lblFirst);

		JLabel lblSessionPath = new JLabel(Messages2.getString(strings[10]));
		lblSessionPath.setFont(new Font(strings[2], Font.PLAIN, 10));
		lblSessionPath.setBounds(10, 191, 56, 14);
		infoPanel.add(lblSessionPath);

		JLabel lblDataPath = new JLabel(Messages2.getString(strings[21]));
		lblDataPath.setFont(new Font(strings[2], Font.PLAIN, 10));
		lblDataPath.setBounds(10, 205, 56, 14);
		infoPanel.add(lblDataPath);

		JLabel tfFirst = new JLabel(pathResolver.getLabelText());
		tfFirst.setFont(new Font(strings[2], Font.PLAIN, 10));
		tfFirst.setBounds(62, 178, 276, 14);
		infoPanel.add(tfFirst);

		Path sessionPath = session.getDirectory();
		JLabel tfSessionPath = new JLabel(sessionPath.toString());
		tfSessionPath.setToolTipText(sessionPath.toString());
		ComponentUtil.addPathLink(this, tfSessionPath, sessionPath);
		tfSessionPath.setFont(new Font(strings[2], Font.PLAIN, 10));
		tfSessionPath.setBounds(62, 191, 342, 14);
		infoPanel.add(tfSessionPath);
	}

	public static void openLink(String base, String firstParam, String secondParam) throws IOException, URISyntaxException
	{
		String uri = String.format(strings[9], base, encode(firstParam), encode(secondParam));
		Desktop desktop = Desktop.isDesktopSupported() ? Desktop.getDesktop() : null;
		if(desktop == null || !desktop.isSupported(Desktop.Action.BROWSE))
			return;
		Desktop.getDesktop().browse(new URI(uri));
	}

	private static final String encode(String value)
	{
		try
		{
			return URLEncoder.encode(value, strings[1]).replace("", strings[20]);
		}
		catch(UnsupportedEncodingException e)
		{
			throw new RuntimeException(e);
		}
	}

	@Override
	public void dispose()
	{
		keyHandlerRegistry.removeKeyHandler(this);
		super.dispose();
	}

	@Override
	public boolean handleKey(KeyEvent event)
	{
		return true;
	}

	private static final String[] strings;

	// Decodes the string table when the class is loaded
	static
	{
		String[] decoded = new String[22];
		int index = 0;
		String data = "";
		int dataLength = ""
				.length();
		char chunkLength = '\u0016';
		int offset = -1;
		outer: while (true)
		{
			if (offset + 1 + chunkLength > dataLength) { strings = decoded; break; }
			int seed = 109;
			offset++;
			String chunk = data.substring(offset, offset + chunkLength);
			int mode = -1;
			while (true)
			{
				int currentMode = mode;
				int previousMode = mode;
				char[] chars = chunk.toCharArray();
				int charCount = chars.length;
				int position = 0;
				int limit = charCount;
				char[] buffer = chars;
				int key = seed;
				int decoding;
				if (charCount <= 1)
				{
					decoding = 0;
				}
				else
				{
					decoding = 1;
				}
				while (true)
				{
					if (decoding != 0)
					{
						int limitCopy = limit;
						char[] bufferCopy = buffer;
						int keyCopy = key;
						limit = limitCopy;
						if (limitCopy <= position)
						{
							String value = new String(buffer).intern();
							int remaining = limit;
							switch (currentMode)
							{
								case 0:
									decoded[index++] = value;
									if ((offset += chunkLength) < dataLength)
									{
										chunkLength = data.charAt(offset);
										break;
									}
									strings = decoded;
									break outer;
								default:
									decoded[index++] = value;
									if ((offset += chunkLength) < dataLength)
									{
										chunkLength = data.charAt(offset);
										continue outer;
									}
									data = "";
									dataLength = "".length();
									chunkLength = '\u0003';
									offset = -1;
									break;
							}
							seed = 101;
							offset++;
							chunk = data.substring(offset, offset + chunkLength);
							mode = 0;
							break;
						}
						decoding = 0;
						continue;
					}
					int mask = key;
					char[] target = buffer;
					int targetIndex = position;
					while (true)
					{
						char[] out = target;
						int outIndex = targetIndex;
						int maskCopy = mask;
						char current = target[targetIndex];
						int salt;
						switch (position % 7)
						{
							case 0:
								salt = 45;
								break;
							case 1:
								salt = 41;
								break;
							case 2:
								salt = 12;
								break;
							case 3:
								salt = 124;
								break;
							case 4:
								salt = 108;
								break;
							case 5:
								salt = 41;
								break;
							default:
								salt = 93;
								break;
						}
						out[outIndex] = (char) (current ^ (maskCopy ^ salt));
						position++;
						if (key != 0)
						{
							decoding = 1;
							break;
						}
						mask = key;
						target = buffer;
						targetIndex = key;
					}
				}
			}
		}
	}

}
