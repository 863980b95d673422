package unnamed;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

class TableMouseListener implements MouseListener {
    final EntryTable entryTable;
    private static final String[] messages;

    static {
        // Decodes the packed message strings
        String[] decoded = new String[2];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        int chunkLength = '\u0006';
        int index = -1;
        while (true) {
            index++;
            if (index + chunkLength > packedLength) break;
            char[] chars = packed.substring(index, index + chunkLength).toCharArray();
            int pos = 0;
            do {
                int key;
                switch (pos % 7) {
                    case 0:
                        key = 53;
                        break;
                    case 1:
                        key = 103;
                        break;
                    case 2:
                        key = 126;
                        break;
                    case 3:
                        key = 47;
                        break;
                    case 4:
                        key = 53;
                        break;
                    case 5:
                        key = 62;
                        break;
                    default:
                        key = 66;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ (104 ^ key));
                pos++;
            } while (pos < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((index += chunkLength) < packedLength) {
                chunkLength = packed.charAt(index);
                continue;
            }
            break;
        }
        messages = decoded;
    }

    TableMouseListener(EntryTable entryTable) {
        this.entryTable = entryTable;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
    }

    @Override
    public void mousePressed(MouseEvent e) {
        String mode = EntryTable.getMode();
        e.getPoint().getLocation();
        int row = entryTable.table.getSelectedRow(), col = entryTable.table.getSelectedColumn();
        switch (e.getButton()) {
            case MouseEvent.BUTTON1:
                if (mode == null) break;
                return;
            case MouseEvent.BUTTON3:
                break;
            default:
                return;
        }
        Log.logger.debug(messages[0] + row + messages[1] + col);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
    }

    @Override
    public void mouseEntered(MouseEvent e) {
    }

    @Override
    public void mouseExited(MouseEvent e) {
    }
}
