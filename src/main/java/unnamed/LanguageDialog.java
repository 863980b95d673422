package unnamed;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

import net.miginfocom.swing.MigLayout;

public class LanguageDialog extends JDialog {
    private static final long serialVersionUID = 2689925427179519182L;
    ActionListener escapeAction = e -> onCancel();
    JFrame ownerFrame;
    /**
     * Application controller
     */
    AppContext5 controller;
    /**
     * Application settings
     */
    private AppContext settings;
    /**
     * Holds the languages selection box
     */
    private LocaleComboBox languageBox;
    /**
     * Indicates whether the dialog has been fully built
     */
    private boolean ready = false;
    private JDialog dialog;
    private JButton okButton;
    /**
     * Indicates whether any modifications that deserve confirmation occurred
     */
    boolean dirty = false;
    private JCheckBox rememberBox;

    /**
     * Remember the language in use when the dialog was opened
     */
    private String initialLanguage = "";

    /**
     * The newly selected language after closing the dialog.
     */
    public String language = "";

    /**
     * Indicates whether the new language has been accepted in the dialog.
     */
    public boolean accepted = false;

    public LanguageDialog(AppContext5 controller, Frame parent, String initialLanguageId) {
        super(parent, Dialog.ModalityType.APPLICATION_MODAL);
        setType(Window.Type.UTILITY);
        setResizable(false);
        this.dialog = this;
        setSize(278, 175);
        this.controller = controller;
        if (this.controller != null) {
            this.ownerFrame = this.controller.getFrame();
        }
        if (parent != null) {
            this.ownerFrame = (JFrame) parent;
        }

        initialLanguage = initialLanguageId;
        language = initialLanguage;
        addWindowListener(new LanguageWindowListener(this));

        addComponentListener(new LanguageComponentListener(this));
        addWindowFocusListener(new MainWindowFocusListener(this));

        KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        getRootPane().registerKeyboardAction(escapeAction, escapeKeyStroke, JComponent.WHEN_IN_FOCUSED_WINDOW);

        // Retrieve application settings
        if (this.controller != null) {
            this.settings = this.controller.getSettings();
        }

        setTitle(Messages2.get(strings[16]));
        getContentPane().setLayout(new MigLayout("", strings[12], strings[9]));

        // Create the languages selection box
        languageBox = new LocaleComboBox();
        languageBox.addActionListener(e -> {
            if (ready) {
                // Once the dialog is built, selecting a language on the combo
                // box applies that selection immediately to the GUI
                language = ((String[]) languageBox.getSelectedItem())[2];

                Locale locale = new Locale(language);
                Messages2.setLocale(locale);
                LocaleSettings.apply(locale);

                refreshTexts();
            }
        });

        getContentPane().add(languageBox, strings[4]);

        rememberBox = new JCheckBox(Messages2.get(strings[14]));
        getContentPane().add(rememberBox, strings[15]);
        rememberBox.setSelected(true);

        okButton = new JButton(Messages2.get(strings[8]));
        getContentPane().add(okButton, strings[2]);
        okButton.addActionListener(e -> onOk());
        okButton.setIcon(IconLoader.loadIconFromDir(strings[1],strings[6], 12));
        okButton.setActionCommand(strings[0]);

        // Create a border with more padding
        Border originalBorder = okButton.getBorder();
        EmptyBorder emptyBorderwithInsets = new EmptyBorder(2, 20, 2, 20);
        okButton.setBorder(emptyBorderwithInsets);
        okButton.setBorder(new CompoundBorder(originalBorder, emptyBorderwithInsets));


        getRootPane().setDefaultButton(okButton);

        // Finally indicate that the dialog box is ready to be shown
        ready = true;
    }

    private void refreshTexts() {
        String title = Messages2.get(strings[11]);
        dialog.setTitle(title);
        rememberBox.setText(Messages2.get(strings[5]));
        okButton.setText(Messages2.get(strings[3]));
    }

    private void onOk() {
        flushPending();

        if (settings != null && rememberBox.isSelected()) {
            AppContext.setLanguage(language);
            settings.save();
        }
        dirty = false;
        accepted = true;
        setVisible(false);
        if (controller != null) {
            controller.getMainView().updateLanguage();
        }
    }

    final void onCancel() {
        int status = 0;
        int flags[] = PreferencesDialog.getFlags();

        if (dirty) {
            status = JOptionPane.showConfirmDialog(dialog,
                    Messages2.get(strings[7]),
                    Messages2.get(strings[10]),
                    JOptionPane.OK_CANCEL_OPTION);
        }
        if (status == JOptionPane.CANCEL_OPTION) {
            setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
            if (flags != null) {
                return;
            }
        }

        if (status == JOptionPane.YES_OPTION) {
            setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

            dirty = false;
            language = initialLanguage;
            Locale locale = new Locale(initialLanguage);
            Messages2.setLocale(locale);
            LocaleSettings.restore(locale);
            accepted = false;

            setVisible(false);

            if (controller != null) {
                controller.getMainView().updateLanguage();
            }
        }
    }

    private void flushPending() {

    }

    final void selectInitialLanguage() {
        if (initialLanguage.equals("")) {
            initialLanguage = strings[13];
        }
        languageBox.selectCode(initialLanguage);
    }

    private static final String[] strings;

    // Decodes the string table in two parts, each with its own key
    static {
        String[] decoded = new String[17];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char chunkLength = '\u0002';
        int pos = -1;
        int key = 58;
        boolean secondPart = false;
        while (true) {
            if (pos + 1 + chunkLength > dataLength) break;
            pos++;
            char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 69;
                        break;
                    case 1:
                        mask = 45;
                        break;
                    case 2:
                        mask = 123;
                        break;
                    case 3:
                        mask = 89;
                        break;
                    case 4:
                        mask = 48;
                        break;
                    case 5:
                        mask = 114;
                        break;
                    default:
                        mask = 66;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((pos += chunkLength) < dataLength) {
                chunkLength = data.charAt(pos);
                continue;
            }
            if (secondPart) {
                break;
            }
            data = "";
            dataLength = "".length();
            chunkLength = '\u0014';
            pos = -1;
            key = 110;
            secondPart = true;
        }
        strings = decoded;
    }
}
