/*
 * Shows a modal OK/Cancel dialog of check boxes and returns their final states. The constructor
 * builds a panel holding an explanation label. showOptionDialog adds one check box per name to
 * that same panel, starting a new bordered group for each name that begins with a marker prefix,
 * then shows the panel through JOptionPane. Whether ProgressDialog.getKeys() returns keys changes
 * what is shown and what is preselected.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.Border;

public class ChoiceDialog {
    /**
     * The explanation text is built only when a location is given and keys are available;
     * otherwise the label stays empty, but it is still added, so it is the first component of the
     * panel.
     */
    public ChoiceDialog(String title, boolean flag, String loc, JFrame owner){
        this.owner = owner;
        this.title = title;
        Config4[] protection = ProgressDialog.getKeys();

        panel = new JPanel();
        panel.setLayout(new BoxLayout(panel,BoxLayout.Y_AXIS));
        JLabel explanation = new JLabel();
        if(loc!=null){
            explanation.setText(new StringBuilder(strings[2]).append(loc).append(strings[5]).
                    toString());
            if(protection==null) explanation.setText("");
        } else {
            explanation.setText("");
        } // if
        panel.add(explanation,strings[0]);
    }
    /**
     * Returns one Boolean per name, or null on Cancel; states come from selection where the
     * indexes line up, and names past its end start unchecked. A length mismatch is only logged.
     */
    public Boolean[] showOptionDialog(String[] names, Boolean[] selection){
        Config4[] protection = ProgressDialog.getKeys();
        Boolean[] result = new Boolean[names.length];
        if(names.length!=selection.length){
            Log.logger.debug(strings[1]);
        } // if
        // Check boxes go straight into panel until the first group header is seen, and after that
        // into the most recent header's group.
        JPanel sub_panel = panel;
        // without keys the first name is read before the bounds check
        for(int j=0;(j==0 && protection==null) || j<names.length;j++){
            String text = names[j];
            if(text.startsWith(strings[3])){
                result[j] = Boolean.valueOf(false);
                // indexOf of an empty string is 0, so starter is always 1 and the label is the
                // text after the first character.
                int starter = text.indexOf("") + 1;
                String label = text.substring(starter);
                JLabel label1 = new JLabel(label);
                label1.setOpaque(true);
                label1.setFont(label1.getFont().deriveFont(Font.BOLD | Font.ITALIC));
                sub_panel = new JPanel();
                sub_panel.setLayout(new BoxLayout(sub_panel,BoxLayout.Y_AXIS));
                Border etched = BorderFactory.createEtchedBorder();
                Border labeled = new LabeledBorder(label1,sub_panel,etched);
                sub_panel.setBorder(labeled);
                panel.add(sub_panel);
                // With keys a header is only a group title; without keys it also gets its own
                // check box inside the new group.
                if(protection!=null){
                    continue;
                } // if
            } // if
            final JCheckBoxMenuItem item = new JCheckBoxMenuItem(names[j]);
            final int j_ = j;
            if(j<selection.length){
                result[j] = selection[j];
                // Without keys every check box starts unchecked, whatever selection holds.
                if(protection==null){
                    result[j] = Boolean.valueOf(false);
                } // if
            } else {
                result[j] = Boolean.valueOf(false);
            } // if
            item.setSelected(result[j].booleanValue());
            // The listener writes into the very array that is returned, so the result reflects
            // every toggle made before the dialog closes.
            item.addActionListener(new ActionListener(){
                @Override
                public void actionPerformed(ActionEvent ev){
                    result[j_] = Boolean.valueOf(item.isSelected());
                }
            });
            sub_panel.add(item);
        } // for
        int choice = JOptionPane.showConfirmDialog(owner,panel,title,JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.PLAIN_MESSAGE);
        // Only the Cancel button gives null; closing the window yields CLOSED_OPTION, so the array
        // is returned just as for OK.
        if(choice==JOptionPane.CANCEL_OPTION){
            return null;
        } // if
        return result;
    }
    public static void main(String[] args){
        // Demo entry point with three names, defaults true, false, true and no owner frame; it
        // prints the returned array.
        Log.info(strings[7]);
        String[] names = {"","",""};
        Boolean[] defaults = {Boolean.valueOf(true),Boolean.valueOf(false),Boolean.valueOf(true)};
        ChoiceDialog dlg = new ChoiceDialog(strings[4],true,strings[6],null);
        Boolean[] result = dlg.showOptionDialog(names,defaults);
        System.out.println(Arrays.toString(result));
    }
    private JFrame owner;
    private String title;
    private JPanel panel;
    public static final Dimension largeSize;
    public static final Dimension smallSize;
    private static final String[] strings;
    static {
        String[] decoded = new String[8];
        // The second call starts at the count the first one returned, so the two segments fill
        // consecutive slots of the 8-entry table.
        int count = decode(decoded,0,"",5,29);
        decode(decoded,count,"",46,110);
        strings = decoded;
        largeSize = new Dimension(500,600);
        smallSize = new Dimension(400,400);
    }
    // each packed entry is preceded by its length; characters are xor-masked with the segment key
    private static int decode(String[] target, int count, String packed, int firstLength, int key){
        int position = 0;
        int length = firstLength;
        while(true){
            if(position+length>packed.length()) return count;
            char[] chars = packed.substring(position,position+length).toCharArray();
            int i = 0;
            do {
                // The key is combined with one of seven slot values picked by position modulo 7,
                // so position 8 reuses the slot of position 1.
                chars[i] ^= key ^ mask(i % 7);
                i++;
            } while(i < chars.length);
            target[count++] = new String(chars).intern();
            position += length;
            if(position >= packed.length()) return count;
            length = packed.charAt(position);
            position++;
        }
    }
    private static int mask(int slot){
        switch(slot){
            case 0: return 92;
            case 1: return 84;
            case 2: return 50;
            case 3: return 65;
            case 4: return 63;
            case 5: return 57;
            default: return 47;
        }
    }
}
