package unnamed;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.html.HTMLEditorKit;

public class LinkPane extends JEditorPane implements HyperlinkListener, MouseListener, MouseMotionListener {
    private ContentHolder controller = null;

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    private int selectedIndex = -1;

    public HTMLEditorKit getHtmlKit() {
        return editorKit;
    }

    private HTMLEditorKit editorKit = new HTMLEditorKit();

    public LinkPane(ContentHolder controller) {
        super();
        setEditorKit(editorKit);
        this.controller = controller;
        selectedIndex = -1;
        this.addHyperlinkListener(this);
        this.addMouseMotionListener(this);
        this.addMouseListener(this);
        setEditable(false);
        setOpaque(true);
        if (getBuffers() == null) {
            Config4.reset(new int[5]);
        }
    }

    @Override
    public void repaint(int x, int y, int width, int height) {
        super.repaint(0, 0, getWidth(), getHeight());
    }

    @Override
    public void hyperlinkUpdate(HyperlinkEvent e) {
        handleHyperlink(e);
    }

    @Override
    public void mouseDragged(MouseEvent e) {

    }

    @Override
    public void mouseMoved(MouseEvent e) {

    }

    @Override
    public void mouseClicked(MouseEvent e) {

    }

    @Override
    public void mousePressed(MouseEvent e) {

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

    public void refresh() {
    }

    public void handleHyperlink(HyperlinkEvent e) {
        HyperlinkEvent.EventType type = e.getEventType();
        URL url = e.getURL();
        JEditorPane pane = (JEditorPane) e.getSource();

        final String urlString = url.toString();
        String arg = url.getFile().replace(LABELS[1], " ");
        if (arg.startsWith(""))
            arg = arg.substring(1);

        PageDockable page = controller.getCurrentPage();

        if (type == HyperlinkEvent.EventType.ENTERED) {
            if (urlString.contains(LABELS[2]) && page != null) {
                int i = 0;
                setSelectedIndex(-1);
                for (ImageItem item : page.getItems()) {
                    if (item.getName().toString().equals(arg)) {
                        setSelectedIndex(i);
                        repaint();
                        break;
                    }
                    i++;
                }
                refresh();
            }
        } else if (type == HyperlinkEvent.EventType.ACTIVATED) {
            if (urlString.contains(LABELS[0])) {
                if (page != null && getSelectedIndex() != -1) {
                    controller.getDispatcher().dispatch(ActionKind.CREATE_POV_WINDOW, page.getItems().get(getSelectedIndex()));
                    repaint();
                }
            } else {
                // the page name is built from every path part except the last one
                String rebuilt = "";
                String[] parts = arg.replace("", "").split("");
                for (int i = 0; i < parts.length - 1; i++) {
                    if (i == 0)
                        rebuilt = parts[i];
                    else
                        rebuilt += "" + parts[i];
                }
                PageDockable target = ActiveManager.getInstance().findPage(rebuilt);

                controller.openPage(target, null, null, true);
            }

        } else if (type == HyperlinkEvent.EventType.EXITED) {
            pane.setToolTipText(null);
            if (getSelectedIndex() != -1) {
                setSelectedIndex(-1);
                this.repaint();
            }
        }

        if (Config4.current() == null) {
            setBuffers(new Config4[5]);
        }
    }

    private static Config4[] buffers;
    private static final String[] LABELS;

    public static void setBuffers(Config4[] buffers) {
        LinkPane.buffers = buffers;
    }

    public static Config4[] getBuffers() {
        return buffers;
    }

    // decodes the packed string table; each segment is preceded by its length
    static {
        String[] decoded = new String[3];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        setBuffers(new Config4[2]);
        char segmentLength = '\u0004';
        int offset = -1;

        while (true) {
            if (offset + 1 + segmentLength > packed.length()) break;
            offset++;
            char[] chars = packed.substring(offset, offset + segmentLength).toCharArray();
            int pos = 0;
            do {
                int k = pos % 7;
                chars[pos] = (char) (chars[pos] ^ (86 ^ (k == 0 ? 116 : k == 1 ? 123 : k == 2 ? 123 : k == 3 ? 15
                        : k == 4 ? 125 : k == 5 ? 59 : 106)));
                pos++;
            } while (pos < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((offset += segmentLength) < packedLength) {
                segmentLength = packed.charAt(offset);
            } else {
                break;
            }
        }
        LABELS = decoded;
    }

}
