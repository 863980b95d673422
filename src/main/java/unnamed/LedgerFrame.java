package unnamed;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

import net.miginfocom.swing.MigLayout;

public class LedgerFrame extends JFrame implements KeyHandler, MouseListener {
    private static final String[] strings;

    private static Config4[] cache;
    private JPanel mainPanel;
    private JTextField inputField;
    protected JTable table;
    protected Helper workspace = null;
    protected App settings = null;
    protected DefaultTableModel tableModel;
    protected MainWindow3 appContext;
    protected FolderNode period;
    protected Element3 ledger;
    protected HashMap<String, Element3> ledgers = new HashMap<String, Element3>();
    protected JComboBox comboBox;
    protected JTextField titleField;
    protected DateTimeDialog startDatePicker;
    protected DateTimeDialog endDatePicker;
    protected JTextField descriptionField;
 protected JPanel buttonPanel = new JPanel();
    protected JPanel inputPanel;
    protected JPanel entryPanel;
    protected JPanel listPanel;
    protected JScrollPane tableScroll;
    protected JPanel formPanel;
    private JScrollPane rootScroll;
    protected JCheckBox recurringBox;

    public static void main(String[] argArray) {
        EventQueue.invokeLater(new AppLauncher2());
    }

    public Helper getWorkspace() {
        return this.workspace;
    }

    public void setWorkspace(Helper workspaceState) {
        this.workspace = workspaceState;
    }

    public HashMap<String, Element3> getLedgers() {
        return this.ledgers;
    }

    public ArrayList<FolderNode> getPeriods() {
        return this.workspace.getPeriods();
    }

    public LedgerFrame(String frameTitle, MainWindow3 sessionContext, Element3 ledgerElement) {
        this.appContext = sessionContext;
        this.workspace = this.appContext.getProject();
        this.settings = this.workspace.getSettings();
        this.ledger = ledgerElement;
        if (this.ledger != null) {
            this.period = (FolderNode)this.ledger.getParent();
        }
        this.setTitle(frameTitle);
        this.setAlwaysOnTop(true);
        this.setBounds(100, 100, 450, 300);
        this.mainPanel = new JPanel();
        this.rootScroll = new JScrollPane(this.mainPanel);
        this.setContentPane(this.rootScroll);
        this.mainPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        this.mainPanel.setLayout(new MigLayout("", strings[48], strings[7]));
        if (this.period != null) {
            this.startDatePicker = new DateTimeDialog(DateTimeDialog.MODE_BOTH, this.period.getCalendar().getTime(), false);
            this.endDatePicker = new DateTimeDialog(DateTimeDialog.MODE_BOTH, this.period.getCalendar().getTime(), false);
        } else {
            this.startDatePicker = new DateTimeDialog(DateTimeDialog.MODE_BOTH, false);
            this.endDatePicker = new DateTimeDialog(DateTimeDialog.MODE_BOTH, false);
        }
        this.formPanel = new JPanel();
        this.mainPanel.add(this.formPanel, strings[8]);
        this.formPanel.setLayout(new MigLayout("", strings[48], strings[1]));
        this.inputPanel = new JPanel();
        this.inputPanel.setLayout(new MigLayout("", strings[48], strings[1]));
        this.inputPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), strings[25], TitledBorder.CENTER, TitledBorder.TOP, null, null));
        this.formPanel.add(this.inputPanel, strings[57]);
        this.entryPanel = new JPanel();
        this.entryPanel.setLayout(new MigLayout("", strings[48], strings[1]));
        this.entryPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), strings[50], TitledBorder.CENTER, TitledBorder.TOP, null, null));
        this.formPanel.add(this.entryPanel, strings[32]);
        this.listPanel = new JPanel();
        this.listPanel.setLayout(new MigLayout("", strings[48], strings[1]));
        this.listPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), strings[28], TitledBorder.CENTER, TitledBorder.TOP, null, null));
        this.tableScroll = new JScrollPane();
        this.listPanel.add(this.tableScroll, strings[57]);
        this.formPanel.add(this.listPanel, strings[2]);
        this.buttonPanel.setLayout(new MigLayout("", strings[5], strings[10]));
        this.mainPanel.add(this.buttonPanel, strings[70]);
        this.addWindowFocusListener(new FocusRefresher(this));
        this.validate();
        this.repaint(50L);
    }

    public void build() {
        this.buildPanels();
        this.buildButtons();
    }

    protected void buildPanels() {
        this.buildNameField();
        this.buildEntryPanel();
        this.buildTable();
    }

    protected void buildNameField() {
        JLabel nameLabel = new JLabel(strings[45]);
        this.inputPanel.add(nameLabel, strings[3]);
        this.titleField = new JTextField();
        this.titleField.setText(this.ledger != null ? this.ledger.getLabel() : "");
        this.inputPanel.add(this.titleField, strings[59]);
        this.titleField.setColumns(10);
    }

    protected void buildEntryPanel() {
        JLabel entryLabel = new JLabel(strings[46]);
        this.entryPanel.add(entryLabel, strings[39]);
        this.descriptionField = new JTextField();
        this.descriptionField.setText("");
        this.entryPanel.add(this.descriptionField, strings[35]);
        this.descriptionField.setColumns(10);
        final JPanel buttonRow = new JPanel();
        buttonRow.setLayout(new MigLayout("", strings[61], strings[41]));
        JLabel periodLabel = new JLabel(strings[15]);
        this.entryPanel.add(periodLabel, strings[34]);
        this.recurringBox = new JCheckBox(strings[62], true);
        this.entryPanel.add(this.recurringBox, strings[24]);
        this.recurringBox.addActionListener(new RecurringToggleListener(this, buttonRow));
        JButton btnAddStartDate = new JButton(strings[13]);
        btnAddStartDate.addActionListener(eventHolder -> this.startDatePicker.setVisible(true));
        buttonRow.add(btnAddStartDate, strings[26]);
        JButton btnAddEndDate = new JButton(strings[56]);
        btnAddEndDate.addActionListener(eventHolder -> this.endDatePicker.setVisible(true));
        buttonRow.add(btnAddEndDate, strings[21]);
        JButton createEntryButton = new JButton(strings[33]);
        createEntryButton.addActionListener(eventHolder -> {
            LedgerEntry entry = new LedgerEntry(String.valueOf(this.ledger.getEvents().size() + 1), this.descriptionField.getText(), this.ledger.getCalendar().getTimeInMillis(), this.recurringBox.isSelected(), this.startDatePicker.getDate().getTime(), this.endDatePicker.getDate().getTime());
            this.ledger.getEvents().add(entry);
            Object[] rowData = new Object[]{entry.getId(), entry.getDescription(), ControlFactory.describe(entry.getMode()), DateUtils.formatWithPattern(new Date(entry.getStartTime()), strings[71]), DateUtils.formatWithPattern(new Date(entry.getEndTime()), strings[71])};
            this.tableModel.addRow(rowData);
        });
        this.entryPanel.add(createEntryButton, strings[12]);
        JSeparator dividerTop = new JSeparator();
        this.entryPanel.add(dividerTop, strings[29]);
        JSeparator dividerBottom = new JSeparator();
        this.entryPanel.add(dividerBottom, strings[63]);
    }

    protected void buildTable() {
        Object[] columnNames = this.getColumnNames();
        this.tableModel = new ReadOnlyListModel(this, null, columnNames);
        this.loadRows();
        this.table = new LedgerTable(this, this.tableModel);
        this.tableScroll.setViewportView(this.table);
        this.addTableListener();
    }

    protected void addTableListener() {
        this.table.addMouseListener(new TableMouseListener3(this));
    }

    protected void loadRows() {
        if (this.ledger != null && this.ledger.getEvents().size() > 0) {
            Iterator<?> iterator = this.ledger.getEvents().iterator();
            while (iterator.hasNext()) {
                LedgerEntry entry = (LedgerEntry) iterator.next();
                Object[] tablePacket = new Object[]{entry.getId(), entry.getDescription(), ControlFactory.describe(entry.getMode()), DateUtils.formatWithPattern(new Date(entry.getStartTime()), strings[55]), DateUtils.formatWithPattern(new Date(entry.getEndTime()), strings[71])};
                this.tableModel.addRow(tablePacket);
            }
        }
    }

    protected Object[] getColumnNames() {
        return new Object[]{strings[6], strings[30], strings[52], strings[20], strings[19]};
    }

    protected void buildButtons() {
        this.mainPanel.add(this.buttonPanel, strings[64]);
        this.addActionButtons();
        this.addSelectButton();
    }

    protected void addActionButtons() {
        JButton saveButton = new JButton(strings[72]);
        saveButton.addActionListener(eventHolder -> {
            this.setVisible(false);
        });
        this.buttonPanel.add(saveButton, strings[66]);
        JButton cancelButton = new JButton(strings[40]);
        cancelButton.addActionListener(eventHolder -> {
            this.setVisible(false);
        });
        this.buttonPanel.add(cancelButton, strings[16]);
    }

    private void addSelectButton() {
        Messages help = new Messages(null, this.buildHelpText());
        JButton selectButton = ButtonFactory.createButton(null, strings[69], strings[69], strings[69], strings[69], strings[47], null, new ButtonAction(this, ""), help, 32);
        selectButton.setSelected(false);
        this.buttonPanel.add(selectButton, strings[23]);
    }

    public String buildHelpText() {
        String section = strings[17];
        String text = strings[0];
        text = String.valueOf(text) + strings[38];
        if (section != null) {
            text = String.valueOf(text) + strings[49] + section + strings[54];
        }
        text = String.valueOf(text) + strings[42];
        text = String.valueOf(text) + strings[18];
        text = String.valueOf(text) + strings[65];
        text = String.valueOf(text) + strings[67];
        text = String.valueOf(text) + strings[9];
        text = String.valueOf(text) + strings[68];
        text = String.valueOf(text) + strings[53];
        text = String.valueOf(text) + strings[36];
        text = String.valueOf(text) + strings[58];
        text = String.valueOf(text) + strings[31];
        text = String.valueOf(text) + strings[43];
        text = String.valueOf(text) + strings[36];
        text = String.valueOf(text) + strings[60];
        text = String.valueOf(text) + strings[11];
        text = String.valueOf(text) + strings[14];
        text = String.valueOf(text) + strings[36];
        text = String.valueOf(text) + strings[37];
        text = String.valueOf(text) + strings[51];
        text = String.valueOf(text) + strings[36];
        text = String.valueOf(text) + strings[27];
        text = String.valueOf(text) + strings[44];
        text = String.valueOf(text) + strings[36];
        text = String.valueOf(text) + strings[22];
        text = String.valueOf(text) + strings[4];
        return text;
    }

    @Override
    public boolean handleKey(KeyEvent data) {
        switch (data.getKeyCode()) {
        }
        return true;
    }

    @Override
    public void mouseClicked(MouseEvent data) {
    }

    @Override
    public void mouseEntered(MouseEvent data) {
    }

    @Override
    public void mouseExited(MouseEvent data) {
    }

    @Override
    public void mousePressed(MouseEvent data) {
    }

    @Override
    public void mouseReleased(MouseEvent data) {
    }

    public static void setCache(Config4[] val) {
        cache = val;
    }

    public static Config4[] getCache() {
        return cache;
    }

    static {
        // Decodes the string table: length-prefixed chunks XORed with a key and a 7-entry mask
        String[] decoded = new String[73];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        char chunkLength = '\u0006';
        int offset = -1;
        LedgerFrame.setCache(null);
        int key = 51;
        boolean secondPart = false;
        while (true) {
            if (offset + 1 + chunkLength > encodedLength) break;
            ++offset;
            char[] chars = encoded.substring(offset, offset + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 105;
                        break;
                    case 1:
                        mask = 31;
                        break;
                    case 2:
                        mask = 34;
                        break;
                    case 3:
                        mask = 121;
                        break;
                    case 4:
                        mask = 37;
                        break;
                    case 5:
                        mask = 57;
                        break;
                    default:
                        mask = 117;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                ++index;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((offset += chunkLength) < encodedLength) {
                chunkLength = encoded.charAt(offset);
                continue;
            }
            if (secondPart) {
                break;
            }
            encoded = "";
            encodedLength = "".length();
            chunkLength = '\u0013';
            offset = -1;
            key = 88;
            secondPart = true;
        }
        strings = decoded;
    }
}
