package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Window;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

public class OptionsDialog extends JDialog
{
    private final JPanel            contentPanel = new JPanel();
    private JCheckBox               checkOne;
    private JCheckBox               checkTwo;
    private JCheckBox               checkThree;
    private JRadioButton            firstRadio;
    private JRadioButton            secondRadio;
    private int                     result = JOptionPane.CANCEL_OPTION;
    private final ButtonGroup radioGroup         = new ButtonGroup();
    private static final String[] strings;
    // Decodes the string table: two encoded blocks, each a sequence of length-prefixed chunks
    static
    {
        String[] decoded = new String[29];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        char chunkLength = '6';
        int position = -1;
        int key = 93;
        boolean secondBlock = false;
        while (true)
        {
            if (position + 1 + chunkLength > encodedLength) break;
            position++;
            char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do
            {
                int mask;
                switch (index % 7)
                {
                    case 0:
                        mask = 52;
                        break;
                    case 1:
                        mask = 76;
                        break;
                    case 2:
                        mask = 55;
                        break;
                    case 3:
                        mask = 95;
                        break;
                    case 4:
                        mask = 87;
                        break;
                    case 5:
                        mask = 89;
                        break;
                    default:
                        mask = 44;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            }
            while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((position += chunkLength) < encodedLength)
            {
                chunkLength = encoded.charAt(position);
                continue;
            }
            if (secondBlock)
            {
                break;
            }
            encoded = "";
            encodedLength = "".length();
            chunkLength = '\u0006';
            position = -1;
            key = 123;
            secondBlock = true;
        }
        strings = decoded;
    }
    
    public static void main(String[] args)
    {
        try
        {
            OptionsDialog dialog = new OptionsDialog(null);
            dialog.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
            dialog.setVisible(true);
        }
        catch (Exception ex)
        {
            Log.logger.error(Log.stackTrace(ex));
        }
    }
    
    public boolean isChecked(String name)
    {
        switch (name.hashCode())
        {
            case -1846435544:
                if (name.equals(strings[7]))
                {
                    return this.checkTwo.isSelected();
                }
                break;
            case -1103457724:
                if (name.equals(strings[26]))
                {
                    return this.checkThree.isSelected();
                }
                break;
            case 93087508:
                if (name.equals(strings[17]))
                {
                    return this.checkOne.isSelected();
                }
                break;
            default:
                break;
        }
        return false;
    }
    
    public boolean isRadioSelected()
    {
        if (this.firstRadio.isSelected())
        {
            return true;
        }
        
        return false;
    }
    
    public OptionsDialog(Window parent)
    {
        super(parent, Dialog.ModalityType.APPLICATION_MODAL);
        setLocationRelativeTo(parent);
        setTitle(Messages.format(strings[16], new Object[0]));
        getContentPane().setLayout(new BorderLayout());
        this.contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        getContentPane().add(this.contentPanel, strings[25]);
        this.contentPanel.setLayout(new MigLayout("", strings[18], strings[9]));
        {
            JPanel checkBoxPanel = new JPanel();
            checkBoxPanel.setBorder(new TitledBorder(null, new Messages(strings[19]).toString(), TitledBorder.LEADING, TitledBorder.TOP, null, null));
            this.contentPanel.add(checkBoxPanel,
                                  strings[13]);
            CacheHolder.getCache();
            checkBoxPanel.setLayout(new MigLayout("", strings[2], strings[12]));
            this.checkOne = new JCheckBox(new Messages(strings[0])
            .toString());
            checkBoxPanel.add(this.checkOne, strings[14]);
            this.checkTwo = new JCheckBox(new Messages(strings[22])
            .toString());
            checkBoxPanel.add(this.checkTwo, strings[11]);
            this.checkThree = new JCheckBox(new Messages(strings[20])
            .toString());
            checkBoxPanel.add(this.checkThree, strings[10]);
        }
        {
            JPanel radioPanel = new JPanel();
            this.contentPanel.add(radioPanel, strings[23]);
            radioPanel.setLayout(new MigLayout("", strings[1], strings[24]));
            this.firstRadio = new JRadioButton(new Messages(strings[8]).toString());
            this.radioGroup.add(this.firstRadio);
            radioPanel.add(this.firstRadio, strings[5]);
            this.secondRadio = new JRadioButton(new Messages(strings[3]).toString());
            this.radioGroup.add(this.secondRadio);
            radioPanel.add(this.secondRadio, strings[21]);
            this.firstRadio.setSelected(true);
        }
        {
            JPanel buttonPanel = new JPanel();
            buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
            getContentPane().add(buttonPanel, strings[6]);
            JButton okButton = new JButton(strings[4]);
            okButton.addActionListener(e ->
            {
                confirm();
            }
            );
            okButton.setActionCommand(strings[15]);
            buttonPanel.add(okButton);
            getRootPane().setDefaultButton(okButton);
            JButton cancelButton = new JButton(strings[28]);
            cancelButton.addActionListener(e ->
            {
                cancel();
            }
            );
            cancelButton.setActionCommand(strings[27]);
            buttonPanel.add(cancelButton);
        }
        pack();
        if (Config4.current() == null)
        {
            CacheHolder.setCache(new int[2]);
        }
    }
    
    public int showDialog(Component parent)
    {
        setLocationRelativeTo(parent);
        setVisible(true);
        return this.result;
    }
    
    public void confirm()
    {
        this.result = JOptionPane.OK_OPTION;
        setVisible(false);
    }
    
    public void cancel()
    {
        this.result = JOptionPane.CANCEL_OPTION;
        setVisible(false);
    }
}
