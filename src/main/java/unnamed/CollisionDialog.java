package unnamed;

import annotations.NonNull;
import annotations.Nullable2;

import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Objects;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.KeyStroke;

public class CollisionDialog extends JDialog {

    private static final long serialVersionUID = 769709330882753689L;

    private int result = JOptionPane.CANCEL_OPTION;

    @NonNull
    private transient ClVertexProcessor model;

    private boolean changed = false;

    private transient ActionListener escapeAction = e -> onClose();


    public CollisionDialog(@Nullable2 Window parent, @NonNull ClVertexProcessor model) {
        super(parent, Messages.format(strings[1], new Object[0]), Dialog.ModalityType.APPLICATION_MODAL);
        this.model = Objects.requireNonNull(model);

        buildContent(model);
        registerEscape();
        addListeners();
        pack();
        setLocationRelativeTo(parent);
    }

    protected void addListeners() {
        addWindowListener(new WindowCloseListener(this));
    }

    protected void registerEscape() {
        KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        getRootPane().registerKeyboardAction(escapeAction, escapeKeyStroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
    }

    protected void buildContent(ClVertexProcessor model) {
        JPanel panel = new JPanel();
        add(panel);
        setupLayout(panel);
        JSlider cmSlider = addCentimetreSlider(panel, model);
        JSlider mmSlider = addMillimetreSlider(panel, model);
        JButton okButton = addConfirmButton(panel);
        bindEnable(cmSlider, okButton);
        bindEnable(mmSlider, okButton);
        bindConfirm(model, cmSlider, mmSlider, okButton);
    }

    protected void setupLayout(JPanel panel) {
        panel.setLayout(new DescriptorBuilder(strings[0], strings[6], strings[12]).build());
    }

    protected JSlider addCentimetreSlider(JPanel panel, ClVertexProcessor model) {
        panel.add(new JLabel(Messages.format(strings[4], new Object[0]) + strings[11]), strings[15]);
        JSlider centiSlider = new JSlider(0, 150, 30);
        SliderBinder.bindLabels(centiSlider, i -> new Measure<>(LengthUnit.CENTIMETER, i).format(0));
        centiSlider.setValue((int) (model.getOpacity() * 100));
        panel.add(centiSlider, strings[9]);
        return centiSlider;
    }

    protected JSlider addMillimetreSlider(JPanel panel, ClVertexProcessor model) {
        panel.add(new JLabel(Messages.format(strings[10], new Object[0]) + strings[7]), strings[14]);
        JSlider milliSlider = new JSlider(0, 150, 30);
        SliderBinder.bindLabels(milliSlider, i -> new Measure<>(LengthUnit.MILLIMETER, i).format(0));
        milliSlider.setValue((int) (model.getBaseSize() * 1000));
        panel.add(milliSlider, strings[3]);
        return milliSlider;
    }

    protected JButton addConfirmButton(JPanel panel) {
        JButton okButton = new JButton(Messages.format(strings[5], new Object[0]));
        panel.add(okButton, strings[13]);
        okButton.setEnabled(false);
        return okButton;
    }

    protected void bindEnable(JSlider slider, JButton okButton) {
        slider.addChangeListener(e -> {
            okButton.setEnabled(true);
            changed = true;
        });
    }

    protected void bindConfirm(ClVertexProcessor model, JSlider cmSlider, JSlider mmSlider, JButton okButton) {
        okButton.addActionListener(e -> {
            int cval = cmSlider.getValue();
            model.setOpacity(new Measure(LengthUnit.CENTIMETER, cval).convertTo(LengthUnit.METRE).floatValue(), false);
            int mmval = mmSlider.getValue();
            model.setBaseSize(new Measure(LengthUnit.MILLIMETER, mmval).convertTo(LengthUnit.METRE).floatValue(), null, true);
            okButton.setEnabled(false);
            changed = false;
            result = JOptionPane.OK_OPTION;
        });
    }




    final void onClose() {
        int status = JOptionPane.YES_OPTION;

        if (changed) {
            status = JOptionPane.showConfirmDialog(this,
                         Messages2.get(strings[8]),
                         Messages2.get(strings[2]),
                         JOptionPane.OK_CANCEL_OPTION);
        }

        if (status == JOptionPane.YES_OPTION) {
            close();
        }
    }

    public static boolean confirm(@Nullable2 Window parent, @Nullable2 ClVertexProcessor model) {
        if (!DeviceType.COLLISION.isEnabled()) return false;
        if (model == null) return false;
        if (new CollisionDialog(parent, model).showModal() == JOptionPane.OK_OPTION) {
            return true;
        }
        return false;
    }

    public int showModal() {
        setVisible(true);
        return result;
    }

    public void close() {
        setVisible(false);
        dispose();
    }



    private static final String[] strings;

    // Decodes the string table in two parts, each with its own key
    static {
        String[] decoded = new String[16];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char chunkLength = '\u000e';
        int pos = -1;
        int key = 47;
        boolean secondPart = false;
        while (true) {
            if (pos + 1 + chunkLength > dataLength) break;
            pos++;
            char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 74;
                        break;
                    case 1:
                        mask = 97;
                        break;
                    case 2:
                        mask = 88;
                        break;
                    case 3:
                        mask = 30;
                        break;
                    case 4:
                        mask = 127;
                        break;
                    case 5:
                        mask = 88;
                        break;
                    default:
                        mask = 71;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((pos += chunkLength) < dataLength) {
                chunkLength = data.charAt(pos);
                continue;
            }
            if (secondPart) {
                break;
            }
            data = "";
            dataLength = "".length();
            chunkLength = '\b';
            pos = -1;
            key = 106;
            secondPart = true;
        }
        strings = decoded;
    }
}
