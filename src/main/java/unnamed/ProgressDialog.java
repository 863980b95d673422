/*
 * Shows an undecorated progress dialog with an optional icon and a message row, a progress bar row
 * that is visible only when showVolume is set, and a footer with a small detail label. Both
 * constructors store the owner and delegate to initialize, which builds every panel with MigLayout
 * constraints taken from a static string table. executeAndShow starts a task and shows the dialog
 * later on the event thread only if the task has not finished. A static keys array is shared with
 * other classes through getKeys and setKeys.
 */
package unnamed;

import annotations.NonNull;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;

import net.miginfocom.swing.MigLayout;

public class ProgressDialog extends JDialog implements KeyHandler {

    private JPanel contentPanel;
    /**
     * Shared by all instances; each initialize call resets it to null.
     */
    static Point anchor = null;
    private JLabel messageLabel;
    private JPanel progressPanel;
    private ProgressBar progressBar;
    private JPanel iconPanel;

    private JTextArea textArea;
    private JPanel footerPanel;
    private JLabel detailLabel;
    private JLabel iconLabel;
    private Component owner;

    /**
     * Class-wide and set to a fresh three-slot array when the class loads, so getKeys returns
     * non-null unless setKeys later replaces it.
     */
    private static Config4[] keys = null;
    private static final String[] strings;

    public JLabel getMessageLabel() {
        return messageLabel;
    }

    public void setMessage(String message){
        messageLabel.setText(message);
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public void setProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    /**
     * Takes a fraction and scales it to a percentage; 0.25 becomes 25, and 1 becomes 100.
     */
    public void setProgress(float p ){
        progressBar.setValue(100f * p );
    }

    public JLabel getDetailLabel() {
        return detailLabel;
    }

    public void setDetailLabel(JLabel detailLabel) {
        this.detailLabel = detailLabel;
    }

    /**
     * The Window and JFrame overloads do the same work; both keep the owner so initialize can
     * centre the dialog on it.
     */
    public ProgressDialog ( Window owner
                          , Dialog.ModalityType modalityType
                          , String message
                          , boolean showVolume
                          , boolean showThreeDots
                          , String icon
                          ) {
        super( owner, modalityType );
        this.owner = owner;
        initialize( message, showVolume, showThreeDots, icon );
    }

    public ProgressDialog ( JFrame owner
                          , Dialog.ModalityType modalityType
                          , String message
                          , boolean showVolume
                          , boolean showThreeDots
                          , String icon
                          ) {
        super( owner, modalityType );
        this.owner = owner;
        initialize( message, showVolume, showThreeDots, icon );
    }

    /**
     * Runs task.execute() first and then defers the visibility check to the event thread, so a
     * task that finishes before that check never shows the dialog.
     */
    public void executeAndShow(final @NonNull Task task ){
        if ( task != null ) task.execute();
        SwingUtilities.invokeLater( () -> {
            // Locks on the dialog so the done check and the call to show it run under the same
            // monitor.
            synchronized ( ProgressDialog.this ) {
                if ( task.isDone() == false ) setVisible( true );
            }
        });
    }

    public final void initialize(String message, boolean showVolume, boolean showThreeDots, String icon) {
        setModalExclusionType( ModalExclusionType.APPLICATION_EXCLUDE );
        anchor = null;
        setUndecorated( true );
        Config4[] currentKeys = getKeys();
        setDefaultCloseOperation( DISPOSE_ON_CLOSE );
        // The width read next is this fixed 453, which is inserted into the column constraint,
        // giving strings[5] + "453" + strings[11].
        setSize( 453, 160 );

        int w = getWidth();

        contentPanel = new JPanel();
        contentPanel.setBorder( new LineBorder(new Color(0, 0, 0)) );
        setContentPane( contentPanel );
        contentPanel.setLayout( new MigLayout( strings[4],
                strings[5] + w +
                strings[11]

                , strings[15] ) );

        iconPanel = new JPanel();
        iconPanel.setBorder( new EtchedBorder( EtchedBorder.LOWERED, null, null));
        Config4[] savedKeys = currentKeys;
        contentPanel.add( iconPanel, strings[1] );
        iconPanel.setLayout( new MigLayout("", strings[7], strings[10] ) );

        // The icon label is added only for a non-null, non-empty name, and the icon is loaded at
        // size 16; otherwise the message label is the only item in the icon panel.
        if ( !(icon == null || icon.equals("") ) ) {
            ImageIcon imageIcon = IconLoader.loadIconFromDir( "", icon, 16 );
            iconLabel = new JLabel("");
            iconLabel.setIcon(imageIcon);
            iconPanel.add( iconLabel, strings[8] );
        }

        messageLabel = new JLabel(message);
        messageLabel.setHorizontalAlignment(SwingConstants.CENTER);
        iconPanel.add( messageLabel, strings[2] );

        iconPanel.setVisible(true);

        progressPanel = new JPanel();
        contentPanel.add( progressPanel, strings[6] );
        progressPanel.setLayout( new MigLayout( strings[9], strings[0], strings[14] ) );

        progressBar = new ProgressBar();
        progressPanel.add(progressBar, strings[12]);

        // The progress bar is always created, so setProgress works, but its row shows only when
        // showVolume is true.
        progressPanel.setVisible(showVolume);

        footerPanel = new JPanel();
        ((FlowLayout)footerPanel.getLayout()).setAlignment(FlowLayout.LEFT);
        contentPanel.add(footerPanel, strings[3]);

        detailLabel = new JLabel("");
        detailLabel.setFont( new Font( strings[13], Font.PLAIN, 9 ) );
        // Wraps the label's existing border around 1-pixel top, left and bottom and 3-pixel right
        // padding, so the 9-point text does not touch the edges.
        Border currentBorder = detailLabel.getBorder();
        EmptyBorder spaceToInsert = new EmptyBorder(1, 1, 1, 3);
        detailLabel.setBorder( new CompoundBorder( currentBorder, spaceToInsert ) );
        footerPanel.add( detailLabel );

        // Runs after setSize, so centring on the owner uses the final 453x160 size.
        setLocationRelativeTo( owner );

        // Only when no keys array was present at the start of initialize does this hand a
        // two-element array to Config4.setDefaults.
        if ( savedKeys == null ) {
            int[] t = {0, 0};
            Config4.setDefaults( t );
        }
    }

    public void setDetail( String detail ) {
        // The label can be replaced or cleared through setDetailLabel, so a null label is skipped.
        if(detailLabel == null) return;
        detailLabel.setText( detail );
        // The tooltip repeats the text, so a long detail cut off by the small label can still be
        // read.
        detailLabel.setToolTipText( detail );
    }

    /**
     * Always accepts key events, whether the dialog is shown or not.
     */
    @Override
    public boolean acceptKeyEvent( KeyEvent keyEvent ) {
        return true;
    }

    public static void setKeys( Config4[] keys ) {
        ProgressDialog.keys = keys;
    }

    public static Config4[] getKeys() {
        return keys;
    }

    static {
        String[] t = new String[16];
        int n = 0;
        // Installs the shared keys array before any table decoding, so any later getKeys call sees
        // three slots.
        Config4[] keys = new Config4[ 3 ];
        setKeys( keys );
        // decodes the string table: length-prefixed, XOR-masked chunks taken from two sources
        String source = "";
        int sourceLength = "".length();
        char chunkLength = 6;
        int position = -1;
        int mask = 54;
        boolean lastSource = false;
        while( true ) {
            // Stops as soon as the next chunk would run past the end of the current source.
            if( position + 1 + chunkLength > source.length() ) break;
            position++;
            char[] chars = source.substring( position, position + chunkLength ).toCharArray();
            int index = 0;
            do {
                int key;
                switch ( index % 7 ) {
                    case 0: key = 33; break;
                    case 1: key = 78; break;
                    case 2: key = 40; break;
                    case 3: key = 3; break;
                    case 4: key = 20; break;
                    case 5: key = 94; break;
                    default:
                            key = 78; break;
                }
                // Each character is XORed with the source's mask combined with the key for its
                // position modulo 7.
                chars[ index ] = (char) ( chars[ index ] ^ ( mask ^ key ) );
                index++;
            } while( index < chars.length );
            t[ n++ ] = new String( chars ).intern();
            position += chunkLength;
            if( position < sourceLength ) {
                chunkLength = source.charAt( position );
                continue;
            }
            if( lastSource ) {
                break;
            }
            // Switches to the second source with its own first chunk length and mask, and this is
            // the last pass.
            source = "";
            sourceLength = "".length();
            chunkLength = 2;
            position = -1;
            mask = 67;
            lastSource = true;
        }
        strings = t;
    }
}
