/*
 * Builds a modal dialog that offers two ways to send a problem report or suggestion: open a report
 * web page after copying report text to the clipboard, or open a mail message whose subject and
 * body come from the preferences, build info, stack trace and contact email. The constructor calls
 * initContent, which adds the header, then initInfoSection (initOptions, then initActions), then
 * initButtons. Every layout constraint, message key, address and format is an entry of the STRINGS
 * table, which the static initializer fills once. The crashed flag picks between two texts for
 * labels, the mail subject and the body's opening.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import net.miginfocom.swing.MigLayout;

public class ReportDialog2 extends JDialog {

    private static final long serialVersionUID = 1L;
    /**
     * Holds the main MigLayout grid; components are placed in the order they are added, so the
     * order of the init methods and of the add calls sets the layout.
     */
    protected final JPanel contentPanel = new JPanel();
    /**
     * Read only when buildReportBody runs at click time, so changing this public field after
     * construction still changes the mailed body.
     */
    public String contactEmail = "";
    protected final ButtonGroup optionGroup = new ButtonGroup();
    /**
     * Lets the anonymous listeners reach the dialog; it is assigned in the constructor before
     * initContent registers any listener.
     */
    private JDialog thisDialog;
    /**
     * 61 interned strings decoded once when the class loads; all code below indexes into this
     * table.
     */
    private static final String[] STRINGS;

    static {
        // Each decoded segment goes into the next free slot, so count is the index the next string
        // will get.
        String[] decoded = new String[61];
        int count = 0;
        // Two encoded blocks, each a run of segments; every segment after
        // the first is preceded by a char holding its length.
        String block = "";
        int blockLength = "".length();
        int segmentLength = 19;
        int key = 65;
        boolean lastBlock = false;
        int pos = -1;
        while (true) {
            // Stops when a whole segment would no longer fit in the current block.
            if (pos + 1 + segmentLength > block.length()) break;
            // Steps past the length char in front of the segment; on the first pass it moves pos
            // from -1 to 0.
            pos++;
            char[] chars = block.substring(pos, pos + segmentLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 87;
                        break;
                    case 1:
                        mask = 34;
                        break;
                    case 2:
                        mask = 96;
                        break;
                    case 3:
                        mask = 109;
                        break;
                    case 4:
                        mask = 34;
                        break;
                    case 5:
                        mask = 94;
                        break;
                    default:
                        mask = 42;
                        break;
                }
                // Each char is XORed with key ^ mask, where mask cycles through seven values by
                // position; for example, index 8 gives 8 % 7 = 1, so mask 34, and with key 65 the
                // char is XORed with 65 ^ 34 = 99.
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            // Moves to the char after the segment; if that char is still inside the block, it
            // holds the next segment's length and the loop continues.
            if ((pos += segmentLength) < blockLength) {
                segmentLength = block.charAt(pos);
                continue;
            }
            // The end of the second block ends decoding; the end of the first switches to the
            // second block with key 15 and a first segment length of 28.
            if (lastBlock) {
                break;
            }
            block = "";
            blockLength = "".length();
            segmentLength = 28;
            key = 15;
            lastBlock = true;
            pos = -1;
        }
        STRINGS = decoded;
    }

    /**
     * Create the dialog.
     */
    public ReportDialog2(JDialog parent, boolean crashed, String stackTraces,
            String email, final PreferenceFlags prefs) {
        // Content is built before pack so pack can size the dialog to its components, and centring
        // comes after pack so it uses the final size.
        super(parent);
        setResizable(false);
        setType(Type.UTILITY);
        setTitle(Messages2.getString(STRINGS[32]));
        thisDialog = this;
        setModalityType(ModalityType.APPLICATION_MODAL);
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        contactEmail = email;
        initContent(crashed, stackTraces, prefs);
        this.pack();
        setLocationRelativeTo(parent);
    }

    /**
     * Fills the format with the address and the encoded subject and body, then passes the URI to
     * the desktop handler; sendReport catches the IOException and URISyntaxException.
     */
    public static void openMailto(String address, String subject, String body)
            throws IOException, URISyntaxException {
        String s = String.format(STRINGS[59], address,
                urlEncode(subject), urlEncode(body));
        Desktop desktop = Desktop.getDesktop();
        desktop.browse(new URI(s));

    }

    /**
     * Wraps the checked UnsupportedEncodingException in an unchecked RuntimeException, so
     * openMailto does not have to declare it.
     */
    private final static String urlEncode(String s) {
        try {
            return URLEncoder.encode(s, STRINGS[18]).replace("", STRINGS[19]);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    protected void initContent(boolean crashed, String stackTrace,
                               final PreferenceFlags prefs) {
        // The constructor calls pack afterwards, which replaces this size.
        setBounds(100, 100, 672, 425);
        getContentPane().setLayout(new BorderLayout());
        contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        getContentPane().add(contentPanel, STRINGS[58]);
        contentPanel.setLayout(new MigLayout("", STRINGS[8], STRINGS[46]));
        String s = "";
        // The crashed flag picks the header message.
        JLabel lblNewLabel = new JLabel((crashed ? Messages2.getString(STRINGS[33])
                : Messages2.getString(STRINGS[52])));
        contentPanel.add(lblNewLabel, STRINGS[24]);

        initInfoSection(crashed, stackTrace, prefs);
        initButtons();
    }

    protected void initButtons() {
        JPanel buttonPane = new JPanel();
        getContentPane().add(buttonPane, STRINGS[51]);
        final JButton closeButton = new JButton(Messages2.getString(STRINGS[5]));
        closeButton.setActionCommand(STRINGS[23]);
        closeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Dispose releases the dialog's resources; the DISPOSE_ON_CLOSE set in the
                // constructor does the same for the window's close control.
                thisDialog.dispose();
            }
        });
        buttonPane
                .setLayout(new MigLayout(
                        "",
                        STRINGS[31],
                        STRINGS[28]));
        closeButton.setIcon(IconLoader.loadIconFromDir(STRINGS[12], STRINGS[30], 16));
        buttonPane.add(closeButton, STRINGS[50]);
        // Makes Enter close the dialog.
        getRootPane().setDefaultButton(closeButton);
    }

    private void initInfoSection(boolean crashed, String stackTrace,
            final PreferenceFlags prefs) {
        JLabel lblWhatWouldYou = new JLabel(Messages2.getString(STRINGS[54]));
        contentPanel.add(lblWhatWouldYou, STRINGS[6]);

        initOptions(crashed, prefs);

        initActions(crashed, stackTrace, prefs);
    }

    protected void initOptions(boolean crashed, final PreferenceFlags prefs) {
        JRadioButton rdbtnReportASuggestion = new JRadioButton(
                Messages2.getString(STRINGS[41]));
        rdbtnReportASuggestion.setSelected(true);
        optionGroup.add(rdbtnReportASuggestion);
        contentPanel.add(rdbtnReportASuggestion, STRINGS[16]);

        // The report URL depends on crashed, and its host is shown in the button label.
        final URL targetURL = prefs.getReportUrl(crashed);
        String label = STRINGS[14];
        label += Messages2.getString(STRINGS[10]) + STRINGS[55]
                + targetURL.getHost() + STRINGS[7];
        JButton btnOnlineForum = new JButton(label);
        btnOnlineForum.setVerticalAlignment(SwingConstants.TOP);
        btnOnlineForum.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The report text is fetched at click time, not when the dialog is built.
                copyAndBrowse(targetURL, prefs.getReportText(crashed));
            }
        });
        contentPanel.add(btnOnlineForum, STRINGS[4]);

        JLabel lblPostItIn = new JLabel(Messages2.getString(STRINGS[34]));
        contentPanel.add(lblPostItIn, STRINGS[53]);

        JLabel lblPrivacy = new JLabel(Messages2.getString(STRINGS[56]));
        contentPanel.add(lblPrivacy, STRINGS[15]);

        // Defaults to the crash text and is replaced when there was no crash; label7 below works
        // the same way.
        String label5 = Messages2.getString(STRINGS[20]);
        if (!crashed) {
            label5 = Messages2.getString(STRINGS[42]);
        }
        JLabel lblYouWillHave = new JLabel(label5);
        contentPanel.add(lblYouWillHave, STRINGS[49]);

        JLabel lblPersonalAddress = new JLabel(
                Messages2.getString(STRINGS[47]));
        contentPanel.add(lblPersonalAddress, STRINGS[2]);

        String label7 = Messages2.getString(STRINGS[9]);
        if (!crashed) {
            label7 = Messages2.getString(STRINGS[25]);
        }
        JLabel lblOr = new JLabel(label7);
        contentPanel.add(lblOr, STRINGS[57]);
    }

    protected void copyAndBrowse(URL url, String stackTrace) {
        // The clipboard is filled before browsing, so the text is there to paste even if the
        // browser fails to open.
        StringSelection stringSelection = new StringSelection(stackTrace);
        Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
        clipboard.setContents(stringSelection, null);
        try {
            URI uri = url.toURI();
            // If the desktop or its BROWSE action is not supported, nothing happens beyond the
            // clipboard copy, and nothing is logged.
            Desktop desktop = Desktop.isDesktopSupported() ? Desktop
                    .getDesktop() : null;
            if (desktop != null && desktop.isSupported(Desktop.Action.BROWSE)) {
                desktop.browse(uri);
                // The dialog is only hidden, not disposed, so it can be shown again; any exception
                // skips this line, and the dialog stays open with the error logged.
                thisDialog.setVisible(false);
            }
        } catch (Exception e) {
            Log.logger.error(STRINGS[27] + e.getMessage());
        }

    }

    protected void initActions(boolean crashed, final String stackTrace,
            final PreferenceFlags prefs) {
        JRadioButton rdbtnNewRadioButton = new JRadioButton(
                Messages2.getString(STRINGS[38]));
        optionGroup.add(rdbtnNewRadioButton);
        contentPanel.add(rdbtnNewRadioButton, STRINGS[36]);

        JLabel lblVersionSummaryAnd = new JLabel(Messages2.getString(STRINGS[48]));
        contentPanel.add(lblVersionSummaryAnd, STRINGS[26]);

        String label1 = Messages2.getString(STRINGS[39]);
        if (!crashed) {
            label1 = Messages2.getString(STRINGS[60]);
        }
        JButton btnSend = new JButton(label1);
        btnSend.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Builds and sends the mail only when clicked, so the body reflects the
                // contactEmail and preferences at that moment.
                sendReport(crashed, stackTrace, prefs);
            }
        });
        contentPanel.add(btnSend, STRINGS[44]);

        JLabel lblMailSender = new JLabel(Messages2.getString(STRINGS[11]));
        contentPanel.add(lblMailSender, STRINGS[22]);
    }

    protected void sendReport(boolean crashed, String stackTrace,
            final PreferenceFlags prefs) {
        boolean abbreviateUserName = PreferenceFlags.isUserNameAbbreviated();
        try {
            String dest = STRINGS[13];
            String label2 = "";
            String subject;
            // Subject choice: crashed with abbreviated user names uses format 3; every other case
            // uses format 1. For example, crashed and not abbreviated first formats 3, then
            // overwrites it with 1.
            if (crashed) {
                subject = String.format(
                        Messages2.getString(STRINGS[3]), prefs.getDisplayName());
                if (!abbreviateUserName) {
                    subject = String.format(Messages2.getString(STRINGS[1]),
                            prefs.getDisplayName());
                }
            } else {
                subject = String.format(
                        Messages2.getString(STRINGS[1]), prefs.getDisplayName());
            }
            openMailto(dest, subject, buildReportBody(crashed, stackTrace, prefs));
        } catch (IOException e) {
            // Failures are only logged; the user sees no message.
            Log.logger.error(STRINGS[35] + e.getMessage());

        } catch (URISyntaxException e) {
            Log.logger.error(STRINGS[37] + e.getMessage());
        }
    }

    protected String buildReportBody(boolean crashed, String stackTrace,
            final PreferenceFlags prefs) {
        boolean abbreviateUserName = PreferenceFlags.isUserNameAbbreviated();
        StringBuilder sb = new StringBuilder();
        // The opening follows the same rule as the subject: crashed always gets format 43 and also
        // gets 29 when names are not abbreviated; no crash gets only 29.
        if (crashed) {
            sb.append(String.format(Messages2.getString(STRINGS[43]),
                    prefs.getDisplayName()));
            if (!abbreviateUserName) {
                sb.append(String.format(
                        Messages2.getString(STRINGS[29]), prefs.getDisplayName()));
            }
        } else {
            sb.append(String.format(
                    Messages2.getString(STRINGS[29]), prefs.getDisplayName()));
        }
        // After the opening comes a fixed sequence: build summary and date, system summary,
        // settings summary, stack trace and contact email, each section ended by the STRINGS[21]
        // separator.
        sb.append(STRINGS[40]);
        sb.append(STRINGS[0]);
        sb.append(BuildInfo.getSummary());
        sb.append("");
        sb.append(BuildInfo.getBuildDate());
        sb.append(STRINGS[21]);
        sb.append(prefs.getSystemSummary());
        sb.append(STRINGS[21]);
        sb.append(prefs.getSettingsSummary());
        sb.append(STRINGS[21]);
        sb.append(STRINGS[45]);
        sb.append(stackTrace);
        sb.append(STRINGS[21]);
        sb.append(STRINGS[17]);
        sb.append(contactEmail);
        sb.append(STRINGS[21]);
        return sb.toString();
    }
}
