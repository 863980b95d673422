package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JToolBar;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

public class ToolBarController {

    ReportContext host;

    private JToolBar toolBar;

    private JRadioButton firstToggle = null;
    private JRadioButton secondToggle = null;

    private JRadioButton thirdToggle = null;
    private JRadioButton fourthToggle = null;

    private JRadioButton fifthToggle = null;
    private JRadioButton sixthToggle = null;
    private JRadioButton seventhToggle = null;
    private JRadioButton eighthToggle = null;
    private JRadioButton ninthToggle = null;
    private JRadioButton tenthToggle = null;

    private JButton firstButton = null;
    private JButton secondButton = null;
    private JButton thirdButton = null;
    private JButton fourthButton = null;
    private JButton fifthButton = null;

    private JLabel statusLabel = null;
    private ProgressBar toolState = new ProgressBar();

    private boolean built = false;

    private Clipboard clipboard = null;

    public JToolBar getToolBar() {
        return toolBar;
    }

    public ToolBarController(ReportContext host) {
        this.host = host;
        toolBar = createToolBar();
    }

    private JToolBar createToolBar() {
        JToolBar toolbar = new JToolBar(JToolBar.HORIZONTAL);
        toolbar.setFloatable(false);
        String groupName = strings[45];
        int buttonSize = 26;

        // ===================== NAVIGATION/SELECTION ================================== //

        JToolBar selectionBar = new JToolBar();
        selectionBar.setBorder(BorderFactory.createCompoundBorder(new EtchedBorder(),new EmptyBorder(0,1,0,1)));
        String navigationDir = groupName + strings[37];

        final JRadioButton selectionButton0 = ButtonFactory.createRadioButton(Messages.DEFAULT, ButtonFactory.createIcon(strings[11], strings[63], strings[57]), navigationDir, null, null, new Messages(strings[7]), buttonSize);
        selectionButton0.addActionListener(event -> applyMode(1, 1, host.getSnap()));
        selectionBar.add(selectionButton0);
        firstToggle = selectionButton0;

        final JRadioButton selectionButton1 = ButtonFactory.createRadioButton(Messages.DEFAULT, ButtonFactory.createIcon(strings[19], strings[42], strings[5]), navigationDir, null, null, new Messages(strings[8]), buttonSize);
        selectionButton1.addActionListener(event -> applyMode(1, 2, host.getSnap()));
        // use disabled pathname
        selectionButton1.setDisabledIcon(IconLoader.loadIconFromDir(navigationDir, strings[64], buttonSize));
        selectionBar.add(selectionButton1);
        secondToggle = selectionButton1;

        final JRadioButton selectionButton2 = ButtonFactory.createRadioButton(Messages.DEFAULT, ButtonFactory.createIcon(strings[20], strings[16], strings[23]), navigationDir, null, null, new Messages(strings[21]), buttonSize);
        selectionButton2.addActionListener(event -> applyMode(2, host.getMode(), 2));
        selectionBar.add(selectionButton2);
        thirdToggle = selectionButton2;

        final JRadioButton selectionButton3 = ButtonFactory.createRadioButton(Messages.DEFAULT, ButtonFactory.createIcon(strings[67], strings[46], strings[53]), navigationDir, null, null, new Messages(strings[65]), buttonSize);
        selectionButton3.addActionListener(event -> applyMode(2, host.getMode(), 1));
        selectionBar.add(selectionButton3);
        fourthToggle = selectionButton3;

        // ====================== ACTION/VIEW-RELATED ================================= //

        String modeIcon = strings[28];
        fifthToggle = ButtonFactory.createToggleButton(Messages.DEFAULT, modeIcon, modeIcon, modeIcon, modeIcon, groupName, null, new ModeAction(this, ""), new Messages(strings[38]), buttonSize);
        selectionBar.add(fifthToggle);
        fifthToggle.setSelected(true);

        String viewIcon = strings[55];
        String viewActiveIcon = strings[36];
        sixthToggle = ButtonFactory.createToggleButton(Messages.DEFAULT, viewIcon, viewActiveIcon, viewActiveIcon, viewActiveIcon, groupName, null, new ViewAction(this, ""), new Messages(strings[2]), buttonSize);
        selectionBar.add(sixthToggle);
        sixthToggle.setSelected(true);

        String zoomIcon = strings[12];
        seventhToggle = ButtonFactory.createToggleButton(Messages.DEFAULT, zoomIcon, zoomIcon, zoomIcon, zoomIcon, groupName, null, new ZoomAction(this, ""), new Messages(strings[43]), buttonSize);
        selectionBar.add(seventhToggle);
        seventhToggle.setSelected(true);

        eighthToggle = ButtonFactory.createToggleButton(Messages.DEFAULT, strings[71], strings[66], strings[31], strings[22], groupName, null, new LabelAction(this, ""), new Messages(strings[73]), buttonSize);
        selectionBar.add(eighthToggle);
        eighthToggle.setSelected(host.isLabelsEnabled());

        String gridIcon = strings[4];
        ninthToggle = ButtonFactory.createToggleButton(Messages.DEFAULT, gridIcon, gridIcon, gridIcon, gridIcon, groupName, null, new GridAction(this, ""), new Messages(strings[13]), buttonSize);
        selectionBar.add(ninthToggle);

        String snapIcon = strings[26];
        tenthToggle = ButtonFactory.createToggleButton(Messages.DEFAULT, snapIcon, snapIcon, snapIcon, snapIcon, groupName, null, new SnapAction(this, ""), new Messages(strings[9]), buttonSize);
        selectionBar.add(tenthToggle);

        // add group of mode-related and toggle buttons to toolbar
        toolbar.add(selectionBar);
        toolbar.addSeparator();

        // ================= ADDITIONAL RELATED =================================== //

        JToolBar mainBar = new JToolBar();
        mainBar.setBorder(BorderFactory.createCompoundBorder(new EtchedBorder(), new EmptyBorder(0, 1, 0, 1)));
        mainBar.addSeparator();

        host.getModel();

        String rotateIcon = strings[58];
        JButton rotateButton = ButtonFactory.createButton(Messages.DEFAULT, rotateIcon, rotateIcon, rotateIcon, rotateIcon, groupName, null, new RotateAction(this, ""), new Messages(strings[40]), buttonSize);
        rotateButton.setEnabled(DeviceType.PLATINE_DETECTION.isAvailable());
        mainBar.add(rotateButton);
        mainBar.addSeparator();
        firstButton = rotateButton;
        firstButton.setDisabledIcon(IconLoader.loadIconFromDir(groupName, strings[1], buttonSize));

        String swapIcon = strings[68];
        JButton swapButton = ButtonFactory.createButton(Messages.DEFAULT, swapIcon, swapIcon, swapIcon, swapIcon, groupName, null, new FlipAction(this, ""), new Messages(strings[49]), buttonSize);
        swapButton.setEnabled(DeviceType.PLATINE_DETECTION.isAvailable());
        mainBar.add(swapButton);
        mainBar.addSeparator();
        secondButton = swapButton;
        secondButton.setDisabledIcon(IconLoader.loadIconFromDir(groupName, strings[69], buttonSize));

        JButton flipButton = ButtonFactory.createButton(Messages.DEFAULT, strings[50], strings[32], strings[27], strings[30], groupName, null, new MirrorAction(this, ""), new Messages(strings[18]), buttonSize);
        flipButton.setEnabled(DeviceType.PLATINE_DETECTION.isAvailable());
        mainBar.add(flipButton);
        mainBar.addSeparator();
        thirdButton = flipButton;
        thirdButton.setDisabledIcon(IconLoader.loadIconFromDir(groupName, strings[25], buttonSize));

        JButton deleteButton = ButtonFactory.createButton(Messages.DEFAULT, strings[61], strings[10], strings[79], strings[59], groupName, null, new DeleteAction(this, ""), new Messages(strings[14]), buttonSize);
        deleteButton.setEnabled(DeviceType.PLATINE_DETECTION.isAvailable());
        mainBar.add(deleteButton);
        mainBar.addSeparator();
        fourthButton =deleteButton;
        fourthButton.setDisabledIcon(IconLoader.loadIconFromDir(groupName, strings[6], buttonSize));

        // add group of action buttons to toolbar
        toolbar.add(mainBar);

        // ======================================================================== //

        String closeIcon = strings[29];
        JButton closeButton = ButtonFactory.createButton(Messages.DEFAULT, closeIcon, closeIcon, closeIcon, closeIcon, groupName, null, new CloseAction2(this, ""), new Messages(strings[80]), buttonSize);
        // add opaque glue to push the close button to the extreme right
        toolbar.add(Box.createHorizontalGlue());
        toolbar.add(closeButton);
        fifthButton = closeButton;

        // ========================================================================= //

        // add text label displaying current model
        statusLabel = new JLabel(strings[51]);
        Font labelFont = new Font(strings[52], Font.BOLD, 14);
        statusLabel.setFont(labelFont);
        statusLabel.setBorder(new EmptyBorder(5, 20, 5, 10));
        String labelToolTip = Messages.format(strings[39], new Object[0]);
        addCopyMenu(statusLabel, labelToolTip, true);
        toolbar.add(statusLabel);
        built = true;
        toolbar.invalidate();

        return toolbar;
    }


    // ====================== TOOLBAR - SPECIFIC =================== //

    private void addCopyMenu(JLabel label, String menuItemLabel, final boolean sub) {
        JPopupMenu popup = new JPopupMenu();
        attachPopup(label, popup);
        JMenuItem item = new JMenuItem(menuItemLabel);
        item.addActionListener(event -> {
            String string = label.getText();
            if (sub) {
                if (string.contains(strings[54])) {
                    string = string.substring(string.indexOf(strings[62]) + 1);
                }
                if (string.contains("")) {
                    string = string.substring(0, string.indexOf(""));
                }
            }
            string = string.trim();
            StringSelection text = new StringSelection(string);
            clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
            clipboard.setContents(text, null);
        });
        popup.add(item);
    }


    private static void attachPopup(Component component, final JPopupMenu popup) {
        component.addMouseListener(new PopupTriggerListener2(popup));
    }

    public void refreshState() {
        int[] keys = getKeys();
        if (!built) {
            return;
        }
        boolean visible = true;
        final Model model = host.getModel();
        // navigation/selection
        firstToggle.setVisible(visible);
        secondToggle.setVisible(visible);
        // View
        thirdToggle.setVisible(visible);
        fourthToggle.setVisible(visible);
        fifthToggle.setVisible(visible);
        sixthToggle.setVisible(visible);
        seventhToggle.setVisible(visible);
        eighthToggle.setVisible(visible);
        ninthToggle.setVisible(visible);
        tenthToggle.setVisible(visible);
        // Action
        firstButton.setVisible(visible);
        secondButton.setVisible(visible);
        fourthButton.setVisible(visible);
        thirdButton.setVisible(visible);
        fifthButton.setVisible(visible);
        statusLabel.setVisible(visible);
        if (model == null) {
            return;
        }
        boolean isVertical = false;
        // the model counts as vertical when its normal points straight along y
        double norm = Math.abs(model.getNormal().y);
        if (norm == 1.0) {
            isVertical = true;
        }
        if (isVertical) {
            thirdToggle.setToolTipText(Messages.format(strings[72], new Object[0]));
            fourthToggle.setToolTipText(Messages.format(strings[17], new Object[0]));
            if (keys != null) {
                thirdToggle.setToolTipText(Messages.format(strings[24], new Object[0]));
                fourthToggle.setToolTipText(Messages.format(strings[56], new Object[0]));
            }
        } else {
            thirdToggle.setToolTipText(Messages.format(strings[24], new Object[0]));
            fourthToggle.setToolTipText(Messages.format(strings[56], new Object[0]));
        }
        if (host.getMode() == 1) {
            String status = model.getStatus();
            if (status.equals(strings[47]) || status.equals(strings[60]) || status.equals(strings[74]) || status.equals(strings[35])) {
                // disable selection
                secondToggle.setEnabled(false);
                if (keys != null) {
                    secondToggle.setEnabled(true);
                }
            } else {
                secondToggle.setEnabled(true);
            }
            // select radiobuttons
            boolean selectNavigationMode = host.getViewMode() == 1;
            boolean selectSelectionMode = host.getViewMode() != 1;
            firstToggle.setSelected(selectNavigationMode);
            secondToggle.setSelected(selectSelectionMode);
            if (keys != null) {
                boolean selectSnapToLinesVertices = host.getSnap() == 2;
                boolean selectNoSnapToLinesVertices = host.getSnap() == 1;
                thirdToggle.setSelected(selectSnapToLinesVertices);
                fourthToggle.setSelected(selectNoSnapToLinesVertices);
            }
        } else {
            // otherwise just update the snap radiobuttons
            boolean selectSnapToLinesVertices = host.getSnap() == 2;
            boolean selectNoSnapToLinesVertices = host.getSnap() == 1;
            thirdToggle.setSelected(selectSnapToLinesVertices);
            fourthToggle.setSelected(selectNoSnapToLinesVertices);
        }
        visible = model.hasBoard();
        fifthToggle.setVisible(visible);
        sixthToggle.setVisible(visible);
        seventhToggle.setVisible(visible);
        eighthToggle.setVisible(visible);
        ninthToggle.setVisible(visible);
        tenthToggle.setVisible(visible);
        secondButton.setVisible(visible);
        fourthButton.setVisible(visible);
        thirdButton.setVisible(visible);
        fifthButton.setVisible(visible);
        String name = model.getLabel();
        if (model.getLabel().startsWith(strings[48])) {
            name = strings[70];
        }
        String label = name;
        // Button size is updated dynamically
        secondButton.setMinimumSize(new Dimension(50, 40));
        boolean editable = model.hasFeature((byte) 2);
        if (!editable) {
            firstButton.setEnabled(false);
            firstButton.setToolTipText(Messages.format(strings[75], new Object[0]));
            secondButton.setEnabled(false);
            secondButton.setToolTipText(Messages.format(strings[3], new Object[0]));
            fourthButton.setEnabled(false);
            String text = label + strings[62] + model.getUnitText() + Messages.format(strings[78], new Object[0]);
            statusLabel.setText(text);
            statusLabel.setToolTipText(statusLabel.getText());
            statusLabel.setFont(new Font(strings[0], Font.ITALIC, 14));
            statusLabel.setForeground(Color.GRAY);
        }
        if (editable || keys != null) {
            firstButton.setEnabled(true);
            firstButton.setToolTipText(Messages.format(strings[76], new Object[0]));
            secondButton.setEnabled(true);
            secondButton.setToolTipText(Messages.format(strings[15], new Object[0]));
            fourthButton.setEnabled(true);
            String text = name + strings[62] + model.getUnitText();
            statusLabel.setText(text);
            statusLabel.setToolTipText(statusLabel.getText());
            statusLabel.setFont(new Font(strings[0], Font.BOLD, 14));
            statusLabel.setForeground(Color.BLACK);
            // Button size is updated dynamically
            secondButton.setMinimumSize(new Dimension(100, 40));
        }
        // Button size is updated dynamically
        thirdButton.setMinimumSize(new Dimension(50, 40));
        final String status = model.getStatus();
        if (model.hasFeature((byte) 2) && model.isReady()) {
            if (status.equals(strings[47])) {
                thirdButton.setEnabled(true);
                thirdButton.setToolTipText(Messages.format(strings[44], new Object[0]));
                // Button size is updated dynamically
                thirdButton.setMinimumSize(new Dimension(100, 40));
                if (keys == null) {
                    return;
                }
            }
        }
        thirdButton.setEnabled(false);
    }

    public void applyMode(int mode, int view, int snap) {
        final Model model = host.getModel();
        if (model != null && mode == 1) {
            final String status = model.getStatus();
            if (status.equals(strings[77]) || status.equals(strings[33]) || status.equals(strings[41]) || status.equals(strings[34])) {
                view = 1;
            }
        }
        host.setMode(mode);
        host.setView(view);
        host.setSnap(snap);
        host.apply();
        refreshState();
    }

    public static void setKeys(int[] keys) {
        ToolBarController.keys = keys;
    }

    public static int[] getKeys() {
        return keys;
    }

    private static int[] keys;
    private static final String[] strings;

    // Decodes the string table used by the toolbar.
    static {
        String[] decoded = new String[81];
        int count = 0;
        String source = "";
        int sourceLength = ""
                .length();
        char partLength = '\u0006';
        int position = -1;
        setKeys(null);
        outer:
        while (true) {
            int key = 13;
            if (position + 1 + partLength > sourceLength) { strings = decoded; break; }
            position++;
            String part = source.substring(position, position + partLength);
            int stage = -1;
            while (true) {
                char[] chars = part.toCharArray();
                int index = 0;
                boolean checkEnd = chars.length > 1;
                while (true) {
                    if (checkEnd) {
                        if (chars.length <= index) {
                            String value = new String(chars).intern();
                            switch (stage) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((position += partLength) < sourceLength) {
                                        partLength = source.charAt(position);
                                        break;
                                    }
                                    strings = decoded;
                                    break outer;
                                default:
                                    decoded[count++] = value;
                                    if ((position += partLength) < sourceLength) {
                                        partLength = source.charAt(position);
                                        continue outer;
                                    }
                                    source = "";
                                    sourceLength = ""
                                            .length();
                                    partLength = '\u000f';
                                    position = -1;
                                    break;
                            }
                            key = 120;
                            position++;
                            part = source.substring(position, position + partLength);
                            stage = 0;
                            break;
                        }
                        checkEnd = false;
                        continue;
                    }
                    int cursor = index;
                    while (true) {
                        char current = chars[cursor];
                        int mask;
                        switch (index % 7) {
                            case 0:
                                mask = 14;
                                break;
                            case 1:
                                mask = 87;
                                break;
                            case 2:
                                mask = 82;
                                break;
                            case 3:
                                mask = 117;
                                break;
                            case 4:
                                mask = 50;
                                break;
                            case 5:
                                mask = 35;
                                break;
                            default:
                                mask = 10;
                                break;
                        }
                        chars[cursor] = (char) (current ^ (key ^ mask));
                        index++;
                        if (key != 0) {
                            checkEnd = true;
                            break;
                        }
                        cursor = key;
                    }
                }
            }
        }
    }

}
