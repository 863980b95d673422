/*
 * Shows an application-modal dialog that asks the user to pick one of several choices with radio
 * buttons inside a JOptionPane that offers two option buttons. The constructor builds the buttons
 * and registers the dialog as a listener on its own option pane. propertyChange then records
 * whether the chosen option counts as confirmation and hides the dialog. Callers read isConfirmed
 * and getSelectedIndex after setVisible(true) returns. Labels come from a static string table that
 * is filled when the class loads.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.WindowConstants;

public class ChoiceDialog2 extends JDialog implements ActionListener, PropertyChangeListener, KeyHandler {

    /**
     * Holds the scrolling radio-button panel and the two option buttons, and is the only event
     * source that propertyChange reacts to.
     */
    JOptionPane optionPane;
    /**
     * Stays false unless propertyChange sees the pane's value equal to the confirming table entry,
     * so closing the window any other way leaves it false.
     */
    private boolean confirmed;
    private Object[] options;
    private ButtonGroup buttonGroup;
    private JRadioButtonMenuItem[] items;

    public JOptionPane getOptionPane() {
        return optionPane;
    }

    public boolean isConfirmed() {
        return confirmed;
    }

    /**
     * Walks the group's buttons in the order they were added, counting as it goes, and returns the
     * position of the first selected one; for example, with the third radio button selected it
     * returns 2, and it returns -1 once the buttons run out with none selected.
     */
    public int getSelectedIndex(){
        Config4[] keys = ProgressDialog.getKeys();
        int index=0;
        Enumeration<AbstractButton> buttons = buttonGroup.getElements();

        boolean checkNext = keys != null;
        while(true) {
            if(checkNext) {
                if(!buttons.hasMoreElements()) {
                    return -1;
                }
                checkNext = false;
                continue;
            }
            if(buttons.nextElement().isSelected()) {
                return index;
            }

            ++index;
            checkNext = true;
        }
    }

    /**
     * The owner sets modality and final placement, while parent only supplies a size for the
     * initial bounds; defaultChoice picks the radio button that starts selected.
     */
    public ChoiceDialog2( Window owner, final Component parent, String title, String message, String[] choices, int defaultChoice) {
        super(owner, ModalityType.APPLICATION_MODAL);
        Config4[] keys = ProgressDialog.getKeys();

        this.confirmed = false;
        this.options = new Object[]{strings[7], strings[10]};
        this.buttonGroup = new ButtonGroup();
        this.items = null;

        this.setModalExclusionType(ModalExclusionType.APPLICATION_EXCLUDE);
        this.setResizable(false);
        this.setTitle(title);

        Dimension dims;
        if(parent != null) {
            dims = parent.getSize();
        }
        else {
            dims = new Dimension(0, 0);
        }

        if(dims != null) {
            this.setLocationRelativeTo(parent);
        }

        // Puts the top-left corner at half the parent's size with a fixed 300x300 size; a 800x600
        // parent gives (400, 300), and a null parent gives (0, 0).
        this.setBounds(dims.width / 2, dims.height / 2, 300, 300);
        JPanel panel = new JPanel(new GridLayout(0, 1));
        panel.setBorder(BorderFactory.createTitledBorder(message));
        boolean checkBound = keys != null;
        int index = 0;

        // Adds one radio button per choice to the one-column grid and to the group, so at most one
        // can be selected; a defaultChoice outside the array leaves none selected.
        while(true) {
            if(checkBound) {
                if(index >= choices.length) {
                    break;
                }
                checkBound = false;
                continue;
            }

            AbstractButton button = new JRadioButton(choices[index]);
            panel.add(button);
            this.buttonGroup.add(button);
            if(index == defaultChoice) {
                button.setSelected(true);
            }

            ++index;
            checkBound = true;
        }

        // A new TYPE_INT_ARGB image starts fully transparent, so this 1x1 icon hides the warning
        // icon that WARNING_MESSAGE would otherwise show.
        BufferedImage image = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
        // The two table labels become the pane's option buttons, and the first one is the initial
        // value.
        this.optionPane = new JOptionPane(new JScrollPane(panel), JOptionPane.WARNING_MESSAGE, JOptionPane.DEFAULT_OPTION, new ImageIcon(image), this.options, this.options[0]);
        this.setContentPane(this.optionPane);
        this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        this.addWindowListener(new DialogCloseListener3(this));
        this.addComponentListener(new ComponentWatcher2(this));
        this.optionPane.addPropertyChangeListener(this);
        // When an owner is given, this re-centres the dialog on it and overrides the position set
        // by setBounds above.
        if(owner != null) {
            this.setLocationRelativeTo(owner);
        }
    }

    @Override
    public void actionPerformed(ActionEvent event) {
    }

    @Override
    public void propertyChange( PropertyChangeEvent event ) {
        // Acts only while the dialog is shown, only for events from its own pane, and only for the
        // two property names held in the table.
        String value = event.getPropertyName();
        if ( isVisible() && event.getSource() == optionPane
                && ( strings[0].equals( value ) || strings[1].equals( value ) ) ) {

            Object selectedValue = optionPane.getValue();

            // Only a String value equal to this entry counts as confirmation; any other value,
            // such as the second option, leaves confirmed false.
            if ( selectedValue instanceof String && strings[4].equals( selectedValue ) ) {
                confirmed = true ;
            }
            if ( AppContext3.getDialogRegistry() != null ) {
                AppContext3.getDialogRegistry().unregister( this );
            }
            // Hiding the dialog ends the modal wait inside setVisible(true), which returns control
            // to the caller.
            setVisible( false );
        }
    }

    @Override
    public boolean acceptKeyEvent( KeyEvent keyEvent ) {
        return isVisible();
    }

    @Override
    public void setVisible( boolean b ) {

        if ( b && AppContext3.getDialogRegistry() != null ) {
            AppContext3.getDialogRegistry().register( this );
        }

        if ( AppContext3.getDialogRegistry() != null ) {
            AppContext3.getDialogRegistry().unregister( this );
        }

        super.setVisible( b );
    }

    private static final String[] strings;

    static {
        // Fills the string table by reading each source in chunks, where each chunk's length is
        // the character just before it, and XORs every character with the mask combined with a key
        // that cycles through seven values by position.
        String[] t = new String[13];
        int n = 0;
        // decodes the string table: length-prefixed, XOR-masked chunks taken from two sources
        String source = "";
        int sourceLength = "".length();
        char chunkLength = 5;
        int position = -1;
        int mask = 45;
        boolean lastSource = false;
        while( true ) {
            if( position + 1 + chunkLength > source.length() ) break;
            position++;
            char[] chars = source.substring( position, position + chunkLength ).toCharArray();
            int index = 0;
            do {
                int key;
                switch( index % 7 ) {
                    case 0: key = 43; break;
                    case 1: key = 65; break;
                    case 2: key = 24; break;
                    case 3: key = 92; break;
                    case 4: key = 63; break;
                    case 5: key = 16; break;
                    default:
                            key = 123; break;
                }
                chars[ index ] = (char)( chars[ index ] ^ ( mask ^ key ) );
                index++;
            } while( index < chars.length );
            t[ n++ ] = new String( chars ).intern();
            position += chunkLength;
            // While the current source has more characters, the one at position gives the next
            // chunk's length.
            if( position < sourceLength ) {
                chunkLength = source.charAt( position );
                continue;
            }
            // When the first source is exhausted, the loop restarts on the second with its own
            // first chunk length and mask, and it stops after that source.
            if( lastSource ) {
                break;
            }
            source = "";
            sourceLength = "".length();
            chunkLength = 7;
            position = -1;
            mask = 59;
            lastSource = true;
        }
        strings = t;
        // These constants are copied from fixed slots of the decoded table and must come after
        // strings is set.
        okLabel = strings[7];
        defaultTitle = strings[5];
    }

    /**
     * Builds a dialog with no owner or parent and four choices, the first preselected, then prints
     * a table label followed by the chosen index.
     */
    public static void main( String[] args ) {

        String title = strings[8];
        String message = strings[6];
        String[] choices = {strings[2], strings[3], strings[9], strings[11]};

        ChoiceDialog2 dialog = new ChoiceDialog2(null, null, title, message, choices, 0);
        // Because the dialog is application-modal, this call blocks until the dialog is hidden, so
        // the confirmation check below sees the user's answer.
        dialog.setVisible(true);
        if (!dialog.isConfirmed())
            return;

        int idx = dialog.getSelectedIndex();
        System.out.println(strings[12] + idx);
    }

    private static final String okLabel;
    private static final String defaultTitle;
}
