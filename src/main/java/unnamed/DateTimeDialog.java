package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

import org.jdesktop.swingx.JXDatePicker;

public class DateTimeDialog extends JDialog
{
    public static final int MODE_START = 0;
    public static final int MODE_END   = 1;
    public static final int MODE_BOTH  = 2;
    private boolean         confirmed;
    private Calendar        calendar;
    private JSpinner        hourSpinner;
    private JSpinner        minuteSpinner;
    private JSpinner        secondSpinner;
    private static final String[] strings;
    // Decodes the string table: two encoded blocks, each a sequence of length-prefixed chunks
    static
    {
        String[] decoded = new String[23];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        char chunkLength = '\u0002';
        int position = -1;
        int key = 114;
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
                        mask = 60;
                        break;
                    case 1:
                        mask = 75;
                        break;
                    case 2:
                        mask = 23;
                        break;
                    case 3:
                        mask = 14;
                        break;
                    case 4:
                        mask = 20;
                        break;
                    case 5:
                        mask = 66;
                        break;
                    default:
                        mask = 123;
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
            key = 103;
            secondBlock = true;
        }
        strings = decoded;
    }
    
    public DateTimeDialog(int mode)
    {
        this(mode, new Date());
    }
    
    public DateTimeDialog(int mode, boolean visible)
    {
        this(mode, new Date(), visible);
    }
    
    public DateTimeDialog(int mode, Date date)
    {
        this(mode, date, true);
    }
    
    public DateTimeDialog(int mode, Date date, boolean visible)
    {
        super();
        Config4[] caches = LedgerFrame.getCache();
        this.confirmed = false;
        switch (mode)
        {
            case MODE_START:
                setTitle(strings[6]);
                if (caches != null)
                {
                    setTitle(strings[22]);
                }
                break;
            case MODE_END:
                setTitle(strings[1]);
                if (caches != null)
                {
                    setTitle(strings[22]);
                }
                break;
            default:
                setTitle(strings[22]);
                break;
        }
        setModal(true);
        JPanel cp = new JPanel();
        cp.setLayout(new MigLayout("", strings[3], strings[7]));
        setContentPane(cp);
        {
            JPanel timePanel = new JPanel();
            cp.add(timePanel, strings[20]);
            JButton button = new JButton(strings[0]);
            timePanel.setLayout(new MigLayout("", strings[21], strings[17]));
            timePanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), strings[13], TitledBorder.CENTER, TitledBorder.TOP, null, null));
            this.calendar = Calendar.getInstance();
            this.calendar.setTime(date);
            {
                JPanel datePanel = new JPanel();
                JXDatePicker datePicker = new JXDatePicker();
                datePicker.setDate(this.calendar.getTime());
                datePicker.setFormats(new DateFormat[] {new SimpleDateFormat(strings[16])});
                datePanel.add(datePicker);
                if (mode != MODE_END)
                {
                    timePanel.add(datePanel, strings[4]);
                }
                
                JPanel panel = new JPanel();
                panel.setLayout(new FlowLayout(FlowLayout.CENTER));
                
                panel.add(new JLabel(strings[18]));
                {
                    HourSpinnerModel hsModel = new HourSpinnerModel(this, this.calendar.get(Calendar.HOUR_OF_DAY));
                    this.hourSpinner = new JSpinner(hsModel);
                    panel.add(this.hourSpinner);
                }
                
                panel.add(new JLabel(strings[12]));
                {
                    MinuteSpinnerModel msModel = new MinuteSpinnerModel(this, this.calendar.get(Calendar.MINUTE));
                    this.minuteSpinner = new JSpinner(msModel);
                    panel.add(this.minuteSpinner);
                }
                
                panel.add(new JLabel(strings[5]));
                {
                    SecondSpinnerModel ssModel = new SecondSpinnerModel(this, this.calendar.get(Calendar.SECOND));
                    this.secondSpinner = new JSpinner(ssModel);
                    panel.add(this.secondSpinner);
                }
                
                if (mode != MODE_START)
                {
                    timePanel.add(panel, strings[14]);
                }
                
                {
                    JPanel buttons = new JPanel();
                    cp.add(buttons, strings[8]);
                    {
                        JButton okButton = new JButton(strings[10]);
                        okButton.addActionListener(e ->
                        {
                            this.confirmed = true;
                            Calendar tmp = Calendar.getInstance();
                            tmp.setTime(datePicker.getDate());
                            this.calendar.set(tmp.get(Calendar.YEAR),
                                              tmp.get(Calendar.MONTH),
                                              tmp.get(Calendar.DATE),
                                              ((Number) this.hourSpinner.getValue()).intValue(),
                                              ((Number) this.minuteSpinner.getValue()).intValue(),
                                              ((Number) this.secondSpinner.getValue()).intValue()
                            );
                            dispose();
                        }
                        );
                        buttons.setLayout(new MigLayout("", strings[19], strings[9]));
                        buttons.add(okButton, strings[2]);
                    }
                    
                    {
                        JButton cancelButton = new JButton(strings[15]);
                        cancelButton.addActionListener(e ->
                        {
                            this.confirmed = false;
                            dispose();
                        }
                        );
                        buttons.add(cancelButton, strings[11]);
                    }
                    
                }
            }
            
        }
        pack();
        
        Dimension size = Toolkit.getDefaultToolkit().getScreenSize();
        
        int x = (size.width - getWidth()) / 2;
        int y = (size.height - getHeight()) / 2;
        setLocation(x, y);
        setAlwaysOnTop(true);
        setVisible(visible);
        if (Config4.current() == null)
        {
            LedgerFrame.setCache(new Config4[1]);
        }
        
    }
    
    public boolean isConfirmed()
    {
        return this.confirmed;
    }
    
    public Date getDate()
    {
        return this.calendar.getTime();
    }
}
