/*
 * Builds an undecorated splash window that shows the configuration's title, version and build, the
 * host name, a description, the resolved storage path, the display language, session status and
 * build info, plus a status line and a progress bar. Other code updates it through setStatus and
 * setProgress and closes it with hideWindow. Every layout constraint, font name and message key
 * comes from the static strings table, which the static initializer fills before any instance is
 * built. A null configuration, or an IllegalArgumentException or SecurityException while building,
 * ends the process.
 */
package unnamed;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.nio.file.Path;
import java.util.Locale;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;

import net.miginfocom.swing.MigLayout;

public class SplashFrame2 extends JFrame implements StatusView, KeyHandler {

	private static final long serialVersionUID = 1L;

	private AppContext context;
	static ResourceLocator resources;
	static boolean ready;
	private ProgressBar progressBar;
	private JLabel statusLabel;
	/**
	 * Static, so all instances share it; the constructor resets it to null before adding the drag
	 * listeners.
	 */
	static Point dragStart;

	/**
	 * @param status - status to display
	 */
	@Override
	public void setStatus(String status) {
		this.statusLabel.setText(status + " ");
	}

	/**
	 * @param percentComplete - portion of progress bar to show
	 */
	@Override
	public void setProgress(double percentComplete) {
		// percentComplete is used as a fraction of the range: with minimum 0 and maximum 100, 0.25
		// gives 0 + 100 * 0.25 = 25, and the int cast truncates, so 0.259 also gives 25.
		int range = progressBar.getComponent().getMaximum()
				- progressBar.getComponent().getMinimum();
		progressBar.getComponent()
				.setValue(
						(int) (progressBar.getComponent().getMinimum() + (range * percentComplete)));
	}

	@Override
	public void hideWindow() {
		this.setVisible(false);
	}

	public SplashFrame2(AppContext context, String appComponent, AppConfig configuration) {
		super();
		try {
			setIconImage(Toolkit.getDefaultToolkit().getImage(ResourceLocator.getLogoUrl()));
			this.context = context;
			Container container = getContentPane();

			// Unlike MainFrame2, closing this window ends the JVM.
			this.setDefaultCloseOperation(EXIT_ON_CLOSE);
			setTitle(appComponent);
			// Has to run before pack() makes the frame displayable, which is why it comes first.
			setUndecorated(true);
			dragStart = null;
			addMouseListener(new DragStartListener(this));
			addMouseMotionListener(new DragMotionListener(this));
			getContentPane().setLayout(
					new MigLayout("",
							strings[11],
							strings[27]));
			JPanel panelHeader = new JPanel();
			panelHeader.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null,
					null));
			panelHeader.setBackground(UIManager
					.getColor(strings[23]));
			container.add(panelHeader, strings[44]);
			panelHeader.setLayout(new MigLayout("",
					strings[20], strings[40]));
			JPanel panelSlogan = new JPanel();
			// An IllegalArgumentException raised here is rethrown unchanged and reaches the outer
			// catch, which exits with status 0.
			try {
				panelHeader.add(panelSlogan,
						strings[43]);
				panelSlogan.setLayout(new MigLayout(
						"",
						strings[29],
						strings[34]));
				// Exits with status 1 before the later configuration.getTitle() call could
				// dereference null.
				if (configuration == null) {
					Log.logger.error(strings[25]);
					System.exit(1);
				}
			} catch (IllegalArgumentException e) {
				throw passThrough(e);
			}
			JLabel label = new JLabel(configuration.getTitle());
			panelSlogan.add(label, strings[21]);
			label.setHorizontalAlignment(SwingConstants.CENTER);
			label.setFont(new Font(strings[5],
					Font.BOLD, 14));
			label = new JLabel(configuration.getVersion()
					+ strings[37] + configuration.getBuild());

			panelSlogan.add(label, strings[9]);
			label.setHorizontalAlignment(SwingConstants.CENTER);
			label.setFont(new Font(strings[28],
					Font.BOLD, 14));
			label = new JLabel(Messages2.get(strings[6])
					+ strings[47] + configuration.getBuild());
			panelSlogan.add(label, strings[35]);
			label.setHorizontalAlignment(SwingConstants.CENTER);
			label.setFont(new Font(strings[28],
					Font.BOLD, 14));
			JPanel panelSpacer = new JPanel();
			panelHeader.add(panelSpacer, strings[36]);
			panelSpacer
					.setLayout(new MigLayout("",
							strings[15],
							strings[48]));
			label = new JLabel(
					Messages2.get(strings[49]));
			panelSpacer.add(label, strings[26]);
			label.setFont(new Font(strings[14],
					Font.PLAIN, 10));
			label = new JLabel(this.context.getHostName());
			panelSpacer.add(label, strings[8]);
			label.setFont(new Font(strings[24],
					Font.PLAIN, 10));
			label = new JLabel(Messages2.get(strings[0]));
			panelSpacer.add(label, strings[31]);
			label.setFont(new Font(strings[24],
					Font.PLAIN, 10));
			label = new JLabel(configuration.getDescription());
			panelSpacer.add(label, strings[18]);
			// The tooltip keeps the full description readable when the 430x20 maximum size below
			// truncates the label.
			label.setToolTipText(label.getText());
			label.setFont(new Font(strings[24],
					Font.PLAIN, 10));
			label.setMaximumSize(new Dimension(430, 20));
			ComponentUtil.applyTooltip(this, label,
					configuration.getDescriptionSource());
			label = new JLabel(Messages2.get(strings[12]));
			panelSpacer.add(label, strings[42]);
			label.setFont(new Font(strings[24],
					Font.PLAIN, 10));
			Path storagePath = this.context.resolveConfigPath(configuration,
					false);
			label = new JLabel(storagePath.toString());
			panelSpacer.add(label, strings[46]);
			label.setToolTipText(label.getText());
			label.setFont(new Font(strings[24],
					Font.PLAIN, 10));
			label.setMaximumSize(new Dimension(430, 20));
			ComponentUtil.applyTooltip(this, label, storagePath);
			JPanel panelContext = new JPanel();
			panelContext.setBorder(null);
			getContentPane().add(panelContext,
					strings[30]);
			panelContext.setLayout(new MigLayout("",
					strings[7],
					strings[1]));
			label = new JLabel("");
			label.setIcon(ResourceLocator.getLogoIconVariant(false));
			panelContext.add(label, strings[39]);
			Locale locale = Messages2.getLocale();
			// The language name is given in that locale's own language, so a German locale yields
			// "Deutsch".
			String language = locale.getDisplayLanguage(locale);
			JLabel langLabel = new JLabel();
			langLabel.setText(language);
			langLabel.setHorizontalAlignment(SwingConstants.LEFT);
			langLabel.setFont(new Font(strings[28],
					Font.ITALIC, 9));
			panelContext.add(langLabel, strings[45]);
			JLabel contextLabel = new JLabel();
			// Joins the message text, the session status description, the build summary and the
			// build date, with strings[4] placed between the last three.
			String text = Messages.get(strings[2], new Object[0]) + this.context.getSessionState().getStatus().getDescription() + strings[4] + BuildInfo.getSummary() + strings[4]
					+ BuildInfo.getBuildDate();
			// The safe-mode note is appended only while that mode is active.
			if (DeviceType.SafeMode.isActive()) {
				text = text + strings[22] + Messages.get(strings[41], new Object[0]);
			}
			contextLabel.setText(text);
			contextLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			contextLabel.setFont(new Font(strings[28],
					Font.ITALIC, 9));
			panelContext.add(contextLabel,
					strings[3]);
			JPanel panelStatus = new JPanel();
			getContentPane().add(panelStatus, strings[13]);
			panelStatus.setLayout(new MigLayout(strings[38],
					strings[19],
					strings[33]));
			this.statusLabel = new JLabel(strings[16]);
			this.statusLabel.setFont(new Font(
					strings[24],
					Font.ITALIC, 10));
			panelStatus.add(this.statusLabel,
					strings[17]);
			progressBar = new ProgressBar();
			progressBar.setCursor(Cursor
					.getPredefinedCursor(Cursor.WAIT_CURSOR));
			progressBar.getComponent().setBounds(
					10,
					260, 348,
					18);
			panelStatus.add(progressBar.getComponent(),
					strings[32]);
			this.setSize(508, 375);
			pack();
			// Centering happens after pack(), so it uses the packed size.
			this.setLocationRelativeTo(null);

			// On touch screens the window is kept above others and raised at once.
			if (DeviceType.TOUCH_SCREEN.isActive()) {
				this.setAlwaysOnTop(true);
				this.toFront();

			}
		} catch (IllegalArgumentException | SecurityException e) {
			// Logs the cause, then exits with status 0.
			Log.logger.error(e.getMessage());
			Log.logger.info(strings[10]);
			System.exit(0);
		}
	}

	@Override
	public boolean onKeyEvent(KeyEvent event) {
		return true;
	}

	/**
	 * Returns its argument as is, so the thrown exception is the same object that was caught.
	 */
	private static IllegalArgumentException passThrough(IllegalArgumentException e) {
		return e;
	}

	/**
	 * Holds 50 entries, indexed 0 to 49 by the constructor; slots the initializer never fills stay
	 * null.
	 */
	private static final String[] strings;
	static {
		// decodes the string table: each part is XORed with a key and a 7-step mask
		String[] table = new String[50];
		int index = 0;
		String data = "";
		int offset = data.length();
		char c = '"';
		int i = -1;
		outer: while (true) {
			// Stops when the next segment, c characters starting after its length character, would
			// run past the data; it publishes the table and creates resources on this path as
			// well.
			if (i + 1 + c > offset) { strings = table; resources = new ResourceLocator(); break; }
			int key = 16;
			i++;
			// Each segment is preceded by one character that gives its length; the first length is
			// taken from c.
			String str = data.substring(i, i + c);
			int flag = -1;
			while (true) {
				char[] chars = str.toCharArray();
				int j = 0;
				do {
					int mask;
					switch (j % 7) {
						case 0:
							mask = 6;
							break;
						case 1:
							mask = 115;
							break;
						case 2:
							mask = 21;
							break;
						case 3:
							mask = 111;
							break;
						case 4:
							mask = 99;
							break;
						case 5:
							mask = 31;
							break;
						default:
							mask = 66;
							break;
					}
					// The character is XORed with key ^ mask; with key 16 and j = 0 the mask is 6,
					// so the value applied is 16 ^ 6 = 22.
					chars[j] = (char) (chars[j] ^ (key ^ mask));
					j++;
				} while (chars.length > j);

				// Decoded entries are interned, so equal strings share one instance.
				String decoded = new String(chars).intern();

				// flag is -1 while the first data source is read and 0 while the second is read.
				switch (flag) {
					case 0:
						table[index++] = decoded;
						// Moves i past the segment; if data remains, the character there is the
						// next length and the inner loop decodes it with key 68.
						if ((i += c) < offset) {
							c = data.charAt(i);
							break;
						}
						strings = table;
						resources = new ResourceLocator();
						break outer;
					default:
						table[index++] = decoded;
						if ((i += c) < offset) {
							c = data.charAt(i);
							continue outer;
						}
						// When the first source is used up, the loop switches to a second source:
						// i = -1 lets the following i++ land on 0, and the first segment length is
						// fixed at 24.
						data = "";
						offset = data.length();
						c = '\u0018';
						i = -1;
						break;
				}
				// The second source uses key 68, so at j = 0 the value applied is 68 ^ 6 = 66.
				key = 68;
				i++;
				str = data.substring(i, i + c);
				flag = 0;
			}
		}
	}
}
