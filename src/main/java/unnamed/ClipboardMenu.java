package unnamed;

import geometry.Coordinate2;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.util.function.IntFunction;

import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

public class ClipboardMenu
{
    public static boolean stripMarkup;
    public static boolean collapseBlanks;

    private static final String[] decodedStrings;
    static {
        // Two encoded blocks of length-prefixed segments; each character is XORed
        // with the block key and a rolling 7-entry table.
        int[] table = {84, 37, 31, 14, 23, 17, 4};
        String[] strings = new String[8];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        int segmentLength = '\u0007';
        int pos = -1;
        int key = 111;
        boolean secondBlock = false;
        while (true) {
            if (pos + 1 + segmentLength > data.length()) break;
            pos++;
            char[] chars = data.substring(pos, pos + segmentLength).toCharArray();
            int j = 0;
            do {
                chars[j] = (char) (chars[j] ^ (key ^ table[j % 7]));
                j++;
            } while (j < chars.length);
            strings[count++] = new String(chars).intern();
            pos += segmentLength;
            if (pos < dataLength) {
                segmentLength = data.charAt(pos);
                continue;
            }
            if (secondBlock) {
                break;
            }
            data = "";
            dataLength = data.length();
            segmentLength = '\u0002';
            pos = -1;
            key = 16;
            secondBlock = true;
        }

        decodedStrings = strings;

        stripMarkup = true;
        collapseBlanks = false;
    }

    public static String toText(Coordinate2 location) {
        return RowFormatter.format(location);
    }

    public static String normalize(String dms) {
        return normalizeText(dms, stripMarkup, collapseBlanks);
    }

    public static String normalizeText(String dms, boolean excludeMarkup, boolean overrideSpaces) {
        if (excludeMarkup) {
            dms = dms.replaceAll(LengthUnit.current().pattern(), "");
        }
        if (overrideSpaces) {
            dms = dms.replace("", "");
        }
        return dms.trim().replaceAll("", "").replaceAll("", " ")
                .replaceAll(decodedStrings[2], " ").replaceAll(decodedStrings[1], " ")
                .replaceAll(" ", "\t");
    }

    public ClipboardMenu(final JTextField field, String itemLabel, final String isoPrefix) {
        JPopupMenu menu = new JPopupMenu();
        attachMenu(field, menu);
        JMenuItem item = new JMenuItem(itemLabel);
        item.addActionListener(e -> {
            Object[] settings = ComponentUtil.settings();

            String text = normalize(field.getText());
            StringSelection contents;
            if (isoPrefix.equals("")) {
                contents = new StringSelection(text);
                if (settings == null) {
                    Clipboard cb = Toolkit.getDefaultToolkit().getSystemClipboard();
                    cb.setContents(contents, null);
                    return;
                }
            }
            contents = new StringSelection(isoPrefix + "\t" + text);
            Clipboard cb = Toolkit.getDefaultToolkit().getSystemClipboard();
            cb.setContents(contents, null);
        }
        );
        menu.add(item);
    }

    public ClipboardMenu(final JTextArea field, String itemLabel, final String isoPrefix) {
        JPopupMenu menu = new JPopupMenu();
        attachMenu(field, menu);
        JMenuItem item = new JMenuItem(itemLabel);
        item.addActionListener(e -> {
            Object[] settings = ComponentUtil.settings();

            String text = field.getText();

            StringSelection contents;
            if (isoPrefix.equals("")) {
                contents = new StringSelection(text);
                if (settings == null) {
                    Clipboard cb = Toolkit.getDefaultToolkit().getSystemClipboard();
                    cb.setContents(contents, null);
                    return;
                }
            }
            contents = new StringSelection(isoPrefix + "\t" + text);
            Clipboard cb = Toolkit.getDefaultToolkit().getSystemClipboard();
            cb.setContents(contents, null);
        }
        );
        menu.add(item);
    }

    public ClipboardMenu(final JLabel label, String menuLabel, final String prefix, final boolean tooltip) {
        JPopupMenu menu = new JPopupMenu();
        attachMenu(label, menu);
        JMenuItem item = new JMenuItem(menuLabel);
        item.addActionListener(e -> {
            Object[] settings = ComponentUtil.settings();

            String s;
            if (tooltip) {
                s = label.getToolTipText();
                if (settings != null) {
                    s = label.getText();
                }
            } else {
                s = label.getText();
            }
            s = s.replace(decodedStrings[4], "").replace(decodedStrings[0], "").replace(decodedStrings[3], "\n");
            if (prefix != null && prefix.equals("")) {
                if (s.contains(prefix)) {
                    s = s.substring(s.indexOf(prefix));
                }
            }
            StringSelection contents = new StringSelection(s);
            Clipboard cb = Toolkit.getDefaultToolkit().getSystemClipboard();
            cb.setContents(contents, null);
        });
        menu.add(item);
    }

    /**
     * Installs a right-click context menu onto a {@link JTable} with items to copy the selected row
     * or all rows of the table.
     *
     * @param table the table to install the menu onto.
     * @param converter a function to convert each row into an appropriate {@link Coordinate2} object.
     * @param isoPrefix the text placed at the start of the copied table.
     */
    public static void installTableMenu(final JTable table, IntFunction<Coordinate2> converter, final String isoPrefix) {
        JPopupMenu menu = new JPopupMenu();
        attachTableMenu(table, menu);
        JMenuItem copyRow = new JMenuItem(Messages2.text(decodedStrings[7]));
        copyRow.addActionListener(e -> {
            ClipboardUtil.copy(converter.apply(table.getSelectedRow()));
        });
        menu.add(copyRow);
        JMenuItem copyTable = new JMenuItem(Messages2.text(decodedStrings[5]));
        copyTable.addActionListener(e -> {
            Object[] settings = ComponentUtil.settings();

            DefaultTableModel model = (DefaultTableModel) table.getModel();
            int rowCount = model.getRowCount();

            StringBuilder builder = new StringBuilder(isoPrefix);

            // With settings present the first row is appended before the bound is checked.
            for (int row = 0; (settings != null && row == 0) || row < rowCount; row++) {
                Coordinate2 coordinate = converter.apply(row);
                builder.append(String.format(decodedStrings[6]));
                builder.append(toText(coordinate));
            }

            ClipboardUtil.copy(builder.toString());
        }
        );
        menu.add(copyTable);
    }


    protected static void attachTableMenu(JTable table, JPopupMenu menu) {
        table.addMouseListener(new TablePopupListener(table, menu));
    }

    protected static void attachMenu(Component component, JPopupMenu menu) {
        component.addMouseListener(new PopupListener(menu));
    }
}
