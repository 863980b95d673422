package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;

public class ToolPanel extends Container implements MouseListener, MouseMotionListener,
        MouseWheelListener, KeyListener, ComponentListener, ItemListener, ActionListener {

    private int orientation = BoxLayout.X_AXIS;


    private AppContext3 target;
    Viewer view;
    private int buttonSize = 30;
    private int buttonCount = 0;
    private JPanel toolBar;

    public void setProjection(Projection projection) {
        if (this.orthographicButton != null) {
            this.orthographicButton.setSelected(projection == Projection.ORTHOGRAPHIC);
        }
    }

    public int getButtonSize() {
        return buttonSize;
    }

    public JPanel getSidePanel() {
        return sidePanel;
    }

    private JPanel sidePanel;
    private boolean expanded = true;
    JButton toggleButton;
    private JButton orthographicButton;
    private JButton resetButton;

    public boolean isExpanded() {
        return expanded;
    }

    public Component getView() {
        return this.view;
    }
    public ToolPanel(int orientation, AppContext3 target, Viewer view) {
        this.orientation = orientation;
        this.target = target;
        this.view = view;
        this.setLayout(new BorderLayout());

        toolBar = createToolBar();
        sidePanel = createSidePanel();
        add(toolBar, texts[10]);
        setBackground(null);
        setPreferredSize(new Dimension(buttonSize, buttonSize));
        setVisible(true);
    }

    public JPanel createToolBar() {
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, orientation));

        JButton expandButton = ButtonFactory.createButton(Messages.DEFAULT, ButtonFactory.toList(texts[11]), texts[34], "", null, new Messages(texts[9]), buttonSize);
        buttonCount++;
        expandButton.setPreferredSize(new Dimension(buttonSize, buttonSize));
        panel.add(expandButton);
        expandButton.addActionListener(e -> {
            setExpanded(true);
        });
        expandButton.addMouseListener(new RepeatMouseListener(this));


        // LEFT
        JButton leftButton = ButtonFactory.createButton(Messages.DEFAULT, ButtonFactory.toList(texts[33]), texts[34], "", null, new Messages(texts[25]), buttonSize);
        buttonCount++;
        leftButton.setPreferredSize(new Dimension(buttonSize, buttonSize));
        panel.add(leftButton);
        leftButton.addMouseListener(createMoveAdapter(MoveDirection.MOVE_LEFT));

        // UP
        JButton upButton = ButtonFactory.createButton(Messages.DEFAULT, ButtonFactory.toList(texts[27]), texts[34], "", null, new Messages(texts[3]), buttonSize);
        buttonCount++;
        upButton.setPreferredSize(new Dimension(buttonSize, buttonSize));
        panel.add(upButton);
        upButton.addMouseListener(createMoveAdapter(MoveDirection.MOVE_UP));



        // DOWN
        JButton downButton = ButtonFactory.createButton(Messages.DEFAULT, ButtonFactory.toList(texts[15]), texts[34], "", null, new Messages(texts[14]), buttonSize);
        buttonCount++;
        downButton.setPreferredSize(new Dimension(buttonSize, buttonSize));
        panel.add(downButton);
        downButton.addMouseListener(createMoveAdapter(MoveDirection.MOVE_DOWN));


        // RIGHT
        JButton rightButton = ButtonFactory.createButton(Messages.DEFAULT, ButtonFactory.toList(texts[26]), texts[34], "", null, new Messages(texts[4]), buttonSize);
        buttonCount++;
        rightButton.setPreferredSize(new Dimension(buttonSize, buttonSize));
        panel.add(rightButton);
        rightButton.addMouseListener(createMoveAdapter(MoveDirection.MOVE_RIGHT));


        // FORWARD
        JButton forwardsButton = ButtonFactory.createButton(Messages.DEFAULT, ButtonFactory.toList(texts[24]), texts[34], "", null, new Messages(texts[13]), buttonSize);
        buttonCount++;
        forwardsButton.setPreferredSize(new Dimension(buttonSize, buttonSize));
        panel.add(forwardsButton);
        forwardsButton.addMouseListener(createMoveAdapter(MoveDirection.MOVE_FORWARD));


        // BACKWARD
        JButton backwardsButton = ButtonFactory.createButton(Messages.DEFAULT, ButtonFactory.toList(texts[22]), texts[34], "", null, new Messages(texts[36]), buttonSize);
        buttonCount++;
        backwardsButton.setPreferredSize(new Dimension(buttonSize, buttonSize));
        panel.add(backwardsButton);
        backwardsButton.addMouseListener(createMoveAdapter(MoveDirection.MOVE_BACKWARD));

        // VIEW
        if (this.view.getRenderContext() == RenderContext.VIEW3D) {
            JButton viewButton = ButtonFactory.createButton(Messages.DEFAULT, ButtonFactory.toList(texts[7]), texts[34], "", null, new Messages(texts[31]), buttonSize);
            buttonCount++;
            viewButton.setPreferredSize(new Dimension(buttonSize, buttonSize));
            panel.add(viewButton);
            viewButton.addMouseListener(new ViewModeListener(this));

            // FRONT VIEW
            JButton frontViewButton = ButtonFactory.createButton(Messages.DEFAULT, ButtonFactory.toList(texts[23]), texts[34], "", null, new Messages(texts[28]), buttonSize);
            buttonCount++;
            frontViewButton.setPreferredSize(new Dimension(buttonSize, buttonSize));
            panel.add(frontViewButton);
            frontViewButton.addMouseListener(createFaceAdapter(ViewFace.FRONT));

            // RIGHT VIEW
            JButton rightViewButton = ButtonFactory.createButton(Messages.DEFAULT, ButtonFactory.toList(texts[38]), texts[34], "", null, new Messages(texts[16]), buttonSize);
            buttonCount++;
            rightViewButton.setPreferredSize(new Dimension(buttonSize, buttonSize));
            panel.add(rightViewButton);
            rightViewButton.addMouseListener(createFaceAdapter(ViewFace.RIGHT));


            // TOP VIEW
            JButton topViewButton = ButtonFactory.createButton(Messages.DEFAULT, ButtonFactory.toList(texts[32]), texts[34], "", null, new Messages(texts[20]), buttonSize);
            buttonCount++;
            topViewButton.setPreferredSize(new Dimension(buttonSize, buttonSize));
            panel.add(topViewButton);
            topViewButton.addMouseListener(createFaceAdapter(ViewFace.UP));

            // ORTHOGRAPHIC / PERSPECTIVE
            orthographicButton = ButtonFactory.createButton(Messages.DEFAULT, ButtonFactory.toList(texts[5]), texts[34], "", null, new Messages(texts[12]), buttonSize);
            buttonCount++;
            orthographicButton.setPreferredSize(new Dimension(buttonSize, buttonSize));
            panel.add(orthographicButton);
            orthographicButton.addMouseListener(new OrthoToggleListener(this));

            // TOGGLE
            toggleButton = ButtonFactory.createButton(Messages.DEFAULT, ButtonFactory.toList(texts[35], texts[1]), texts[34], "", null, new Messages(texts[19]), buttonSize);
            toggleButton.setPreferredSize(new Dimension(buttonSize, buttonSize));
            buttonCount++;

            if (this.view instanceof Viewer) {
                Viewer viewer = this.view;
                Settings2 settings = Settings2.getInstance();
                boolean orbitsEnabled = settings.isEnabled(false);

                toggleButton.setSelected(orbitsEnabled && viewer.isToggleActive());
                panel.add(toggleButton);
                toggleButton.addMouseListener(new PerspectiveToggleListener(this, settings, viewer, orbitsEnabled));
            }

            // LOCK
            this.lockButton = new JButton();
            this.lockButton = ButtonFactory.createButton(Messages.DEFAULT, ButtonFactory.toList(texts[8], texts[29]), texts[0], "", null, new Messages(texts[2]), buttonSize);
            buttonCount++;
            this.lockButton.setPreferredSize(new Dimension(buttonSize, buttonSize));

            if (this.view instanceof Scene2) {
                Scene2 scene = (Scene2) this.view;
                panel.add(lockButton);
                lockButton.addMouseListener(new LockToggleListener(this, scene));
            }

        }


        updateButtonStates();
        return panel;
    }

    /**
     * Creates a mouse listener for the given move direction.
     */
    private MouseAdapter createMoveAdapter(MoveDirection direction) {
        return new MoveMouseListener(this, direction);
    }


    private MouseAdapter createFaceAdapter(ViewFace face) {
        return new FaceMouseListener(this, face);
    }



    private SelectionPanel selection;
    private JButton lockButton;
    private BoundingBox reference;

    public void updateButtonStates() {
        String flag = Viewer.getFlag();
        if (target == null) {
            return;
        }

        Settings2 settings = Settings2.getInstance();

        Session2 session = settings.getSession();
        boolean orbitsEnabled = settings.isEnabled(false);
        boolean perspDisabled = settings.isEnabled(true);

        if (this.view instanceof Scene2) {
            Scene2 scene = (Scene2) this.view;

            boolean perspEnabled = scene.isToggleActive();
            this.toggleButton.setSelected(perspDisabled && perspEnabled);
            this.toggleButton.setEnabled(orbitsEnabled);
            String perspTooltip = perspEnabled ? texts[40] : texts[17];
            if (session.getCurrent() == null) {
                perspTooltip = texts[6];
            }
            this.toggleButton.setToolTipText(Messages.format(perspTooltip, new Object[0]));

            if (resetButton != null) {
                this.resetButton.setSelected(selection != null || reference != null);
                this.resetButton.setEnabled(true);
            }

            boolean locked = scene.isLocked();
            this.lockButton.setSelected(locked);
            String lockToolTip = locked ? texts[37] : texts[18];
            this.lockButton.setToolTipText(Messages.format(lockToolTip, new Object[0]));
            if (flag != null) {
                return;
            }
        }


        if (this.resetButton != null) {
            this.resetButton.setEnabled(false);
            this.lockButton.setSelected(false);
        }
    }

    private JPanel createSidePanel() {
        JPanel sidePanel = new JPanel();
        String name = texts[39];
        sidePanel.addMouseListener(new PanelMouseListener(this));

        sidePanel.setLayout(new BorderLayout());
        sidePanel.setBorder(BorderFactory.createMatteBorder(4, 4, 4, 4, this.view.getBorderColor()));
        JButton collapseButton = ButtonFactory.createButton(Messages.DEFAULT, ButtonFactory.toList(texts[21]), name, "", null, new Messages(texts[30]), buttonSize);
        sidePanel.add(collapseButton);
        sidePanel.setVisible(true);
        collapseButton.addMouseListener(new HoverCursorListener(this));
        return sidePanel;
    }

    public void setExpanded(boolean expanded) {
        String flag = Viewer.getFlag();

        this.expanded = expanded;

        if (this.expanded) {
            this.setVisible(false);
            this.sidePanel.setVisible(true);
            if (flag != null) {
                return;
            }
        }

        this.setVisible(true);
        this.sidePanel.setVisible(false);
        this.updateButtonStates();
    }


    public int getButtonCount() {
        return buttonCount;
    }



    public int getOrientation() {
        return orientation;
    }

    @Override
    public void actionPerformed(ActionEvent e) {

    }

    @Override
    public void itemStateChanged(ItemEvent e) {

    }

    @Override
    public void componentResized(ComponentEvent e) {

    }

    @Override
    public void componentMoved(ComponentEvent e) {

    }

    @Override
    public void componentShown(ComponentEvent e) {

    }

    @Override
    public void componentHidden(ComponentEvent e) {

    }

    @Override
    public void keyTyped(KeyEvent e) {

    }

    @Override
    public void keyPressed(KeyEvent e) {

    }

    @Override
    public void keyReleased(KeyEvent e) {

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

    @Override
    public void mouseWheelMoved(MouseWheelEvent mouseWheelEvent) {

    }





    private static final String[] texts;

    static {
        String[] temp = new String[41];
        int i = 0;
        String data = "";
        int j = "".length();
        int k = '\u000e';
        int key = 62;
        boolean secondPart = false;

        // each chunk is prefixed by its length; chars are XOR-ed with the key and a 7-step mask
        for (int pos = -1;;) {
            if (pos + 1 + k > data.length()) break;
            pos++;
            char[] chars = data.substring(pos, pos + k).toCharArray();
            int m = 0;
            do {
                int mask;
                switch (m % 7) {
                    case 0:
                        mask = 89;
                        break;
                    case 1:
                        mask = 23;
                        break;
                    case 2:
                        mask = 23;
                        break;
                    case 3:
                        mask = 127;
                        break;
                    case 4:
                        mask = 13;
                        break;
                    case 5:
                        mask = 34;
                        break;
                    default:
                        mask = 118;
                        break;
                }
                chars[m] = (char) (chars[m] ^ (key ^ mask));
                m++;
            } while (m < chars.length);
            temp[i++] = new String(chars).intern();
            if ((pos += k) < j) {
                k = data.charAt(pos);
                continue;
            }
            if (secondPart) {
                break;
            }
            secondPart = true;
            data = "";
            j = "".length();
            k = '\u0011';
            key = 96;
            pos = -1;
        }
        texts = temp;
    }
}
