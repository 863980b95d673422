/*
 * Static Swing actions for folder nodes and their page elements, started from the main window.
 * Each one gets the project from the MainWindow3 and, where it matters, checks whether the folder
 * is locked. It then shows an information message, or opens an editor, confirmation, file chooser
 * or tree dialog and passes the user's choice to the project or graph. All message texts and
 * titles come from the labels array, which the static initializer fills once when the class loads.
 * Several methods read a Dependency flow flag, which decides whether a loop checks its bound
 * before the first pass or whether a method returns after its main branch. applyFolderState calls
 * hideFolder and showFolder, which keep the folder's active flag, the clock's folder list and each
 * element's enabled state in step.
 */
package unnamed;

import java.awt.Container;
import java.awt.Dimension;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.Iterator;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

import org.jdesktop.swingx.JXTreeTable;

public class NodeActions {

    /**
     * Builds a two-level checkbox tree of groups and their options from the project's included
     * groups and included options. An option starts checked when its folders contain targetNode,
     * and the last such option becomes targetOption, which is handed to TreeMouseAdapter with the
     * dialog. For example, if options B and D both list the folder, both show as checked and D is
     * passed on. A locked folder gets only an information message.
     */
    public static void showMoveTargetDialog(MainWindow3 mainWindow, FolderNode targetNode) {
        boolean flag = Dependency.isAltFlow();
        Helper project = mainWindow.getProject();
        if (targetNode.isLocked()) {
            new JOptionPane();
            JOptionPane.showMessageDialog(
                mainWindow,
                labels[16],
                labels[0],
                JOptionPane.INFORMATION_MESSAGE
            );
        } else {
            // The root CheckNode wraps a new RootItem and starts unchecked.
            TreeModel tree = new TreeModel(new CheckNode(new RootItem(), false, false));

            CheckNode rootChecker = tree.getRootNode();

            Option currentOption = null;

            for (int i = 0; i < project.getGroups().size(); i++) {
                GroupNode group = (GroupNode) project.getGroups().get(i);

                if (group.isIncluded()) {
                    // A group row passes false for both flags, while option rows pass true as the
                    // third flag. The group is added to the root even when none of its options are
                    // included.
                    CheckNode groupChecker = new CheckNode(group, false, false);

                    // When the flag is set, the first option is taken before the size is checked.
                    boolean skipCheck = flag;
                    for (int j = 0; skipCheck || j < group.getOptions().size(); j++) {
                        skipCheck = false;
                        Option option = (Option) group.getOptions().get(j);

                        if (option.isIncluded()) {
                            boolean checked = option.getFolders().contains(targetNode);

                            if (checked) {
                                currentOption = option;
                            }

                            groupChecker.getChildList().add(new CheckNode(option, checked, true));
                        }
                    }

                    rootChecker.getChildList().add(groupChecker);
                }
            }

            TreeDialog treeDialog;

            // When there is no App instance, the dialog has a null parent frame.
            JFrame parent = App.getInstance() != null ? App.getInstance().getFrame() : null;

            treeDialog = new TreeDialog(parent, tree, labels[35]);

            final JXTreeTable treeTable = treeDialog.getTreeTable();

            // Final copies let the listener capture the values as they stand after the scan.
            final Option targetOption = currentOption;
            final TreeDialog finalDialog = treeDialog;

            treeTable.addMouseListener(
                    new TreeMouseAdapter(treeTable, targetNode, project, targetOption, finalDialog)
            );

            // Always-on-top is set before the dialog is shown.
            treeDialog.setAlwaysOnTop(true);

            treeDialog.setVisible(true);

        }
    }

    /**
     * A locked folder gets a message. Otherwise a ProfileEditorFrame is constructed for the
     * project and folder; this method neither keeps a reference to it nor calls setVisible.
     */
    public static void openFolderEditor(MainWindow3 mainWindow, FolderNode folderNode) {
        Helper project = mainWindow.getProject();
        boolean flag = folderNode.isLocked();
        if (flag) {
            new JOptionPane();
            JOptionPane.showMessageDialog(
                mainWindow,
                labels[9],
                labels[5],
                JOptionPane.INFORMATION_MESSAGE
            );
        } else {
            new ProfileEditorFrame(project, folderNode);
        }
    }

    /**
     * Moves the wrapped target to the graph's active node. A ConstraintItem is removed from the
     * graph and then reattached to the active node; if there is no active node, it stays removed.
     * After a constraint the method returns unless the alt flow flag is set, in which case it goes
     * on to the ConversionResult check. A ConversionResult is stored in a local PropertyMap and
     * attached only when an active node exists.
     */
    public static void detachItem(MainWindow3 mainWindow, Element3 wrapper) {
        Helper project = mainWindow.getProject();
        boolean flag = Dependency.isAltFlow();
        PropertyMap ub = new PropertyMap();
        Body target = wrapper.getTarget();

        if (target instanceof ConstraintItem) {
            ConstraintItem cr = (ConstraintItem) target;
            project.getGraph().removeObject(cr);
            if (project.getGraph().getActiveNode() == null) {
                return;
            }
            project.getGraph().attachConstraint(cr, project.getGraph().getActiveNode(), null);
            if (!flag) {
                return;
            }
        }

        if (target instanceof ConversionResult) {
            ConversionResult art = (ConversionResult) target;
            ub.store(labels[30], art);
            if (project.getGraph().getActiveNode() != null) {
                project.getGraph().attachResult(art, project.getGraph().getActiveNode());
            }
        }
    }

    /**
     * For an unlocked folder, opens a SequenceCameraEditor and registers it with the project. The
     * message then appears when the folder is locked, or also after the editor when the alt flow
     * flag is set.
     */
    public static void showCreateFolderDialog(MainWindow3 mainWindow, FolderNode folderNode) {
        boolean flag = Dependency.isAltFlow();
        if (!folderNode.isLocked()) {
            SequenceCameraEditor folderCreator = new SequenceCameraEditor(labels[21], mainWindow, folderNode);
            mainWindow.getProject().registerWindow(folderCreator);
            // pack runs after setVisible, so the window is sized after it is already on screen.
            folderCreator.setVisible(true);
            folderCreator.pack();
            if (!flag) {
                return;
            }
        }
        new JOptionPane();
        JOptionPane.showMessageDialog(
            mainWindow,
            labels[17],
            labels[5],
            JOptionPane.INFORMATION_MESSAGE
        );
    }

    /**
     * Follows the same shape as showCreateFolderDialog, but the early return depends on the main
     * flow flag: without that flag, the message also appears after the editor opens.
     */
    public static void showEditPageDialog(MainWindow3 mainWindow, Element3 wrapper) {
        Helper project = mainWindow.getProject();
        boolean flag = Dependency.isMainFlow();

        // The owner is cast to FolderNode, so an owner of any other type throws
        // ClassCastException.
        FolderNode folder = (FolderNode) wrapper.getOwner();
        if (!folder.isLocked()) {
            NewPageDialog editor = new NewPageDialog(labels[11], mainWindow, wrapper);
            mainWindow.getProject().registerWindow(editor);
            project.registerWindow(editor);
            editor.setVisible(true);
            editor.pack();
            if (flag) {
                return;
            }
        }
        new JOptionPane();
        JOptionPane.showMessageDialog(
            mainWindow,
            labels[8],
            labels[5],
            JOptionPane.INFORMATION_MESSAGE
        );
    }

    /**
     * A locked owner folder gets a message. Otherwise a yes/no confirmation is shown, and only YES
     * calls removePage; NO or closing the dialog leaves the page in place.
     */
    public static void confirmRemovePage(MainWindow3 mainWindow, Element3 wrapper) {
        Helper project = mainWindow.getProject();
        FolderNode folder = (FolderNode) wrapper.getOwner();
        if (folder.isLocked()) {
            new JOptionPane();
            JOptionPane.showMessageDialog(
                mainWindow,
                labels[23],
                labels[5],
                JOptionPane.INFORMATION_MESSAGE
            );
        } else {
            int result = JOptionPane.showConfirmDialog(mainWindow, labels[25], labels[33], JOptionPane.YES_NO_OPTION);
            if (result == JOptionPane.YES_OPTION) {
                project.removePage(wrapper);
            }
        }
    }

    /**
     * Unlike confirmRemovePage, this method checks no lock state; only a YES answer reaches
     * deletePage.
     */
    public static void confirmDeletePage(MainWindow3 mainWindow, Element3 wrapper) {
        Helper project = mainWindow.getProject();
        int result = JOptionPane.showConfirmDialog(mainWindow, labels[6], labels[10], JOptionPane.YES_NO_OPTION);
        if (result == JOptionPane.YES_OPTION) {
            project.deletePage(wrapper);
        }
    }

    /**
     * Opens the rename dialog without checking whether the owner folder is locked; the cast still
     * throws for an owner that is not a FolderNode.
     */
    public static void showRenameDialog(MainWindow3 mainWindow, Element3 wrapper) {
        FolderNode folder = (FolderNode)wrapper.getOwner();
        RenameDialog dialog = new RenameDialog(labels[12], mainWindow, wrapper);
        dialog.setVisible(true);
        dialog.pack();
    }

    public static void showDetailsDialog(MainWindow3 mainWindow, Element3 wrapper) {
        LedgerFrame dialog = new LedgerFrame(labels[14], mainWindow, wrapper);
        // build runs before setVisible and pack.
        dialog.build();
        dialog.setVisible(true);
        dialog.pack();
    }

    public static void showPropertiesDialog(MainWindow3 mainWindow, Element3 wrapper) {
        RecordsPanel dialog = new RecordsPanel(labels[13], mainWindow, wrapper);
        dialog.setVisible(true);
        dialog.pack();
    }

    /**
     * Copies the folder through project.duplicate, inserts the copy with false as the second
     * argument, and then selects the copy.
     */
    public static void duplicateFolder(Helper project, FolderNode targetNode) {
        FolderNode duplicateNode = (FolderNode)project.duplicate(targetNode);
        project.insertFolder(duplicateNode, false);
        project.selectFolder(duplicateNode);
    }

    /**
     * Asks for a target file, with tertiaryFilter as the only filter offered. The preselected file
     * is named after the folder title, resolved against the working directory by getAbsoluteFile.
     * On approval, a fixed suffix from labels is added to the chosen path, the folder is written
     * through an OutputSink, and any exception is logged rather than rethrown. Cancelling writes
     * nothing.
     */
    public static void exportFolderToFile(MainWindow3 mainWindow, FolderNode folderNode) {

        PathFileChooser fileChooser = new PathFileChooser();
        fileChooser.setDialogTitle(Messages.format(labels[24], new Object[0]));
        fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        fileChooser.setAcceptAllFileFilterUsed(false);
        fileChooser.addChoosableFileFilter(MainWindow3.tertiaryFilter);
        fileChooser.setFileFilter(MainWindow3.tertiaryFilter);
        fileChooser.setSelectedFile(new File((folderNode).getTitle()).getAbsoluteFile());
        if (fileChooser.showDialog(mainWindow, Messages.format(labels[36], new Object[0])) == JFileChooser.APPROVE_OPTION) {
            String filepath = fileChooser.getSelectedFile().getAbsolutePath() + labels[29];
            // try-with-resources closes the stream whether the write succeeds or throws.
            try (
                FileOutputStream fout = new FileOutputStream(filepath)
            ) {
                folderNode.write(new OutputSink(fout), labels[27], labels[2], null, false, null);
                System.out.println(labels[4]);
            } catch (Exception e) {
                Log.logger.error(labels[34] + Log.describe(e));
            }
            fileChooser.setVisible(true);
        }
    }

    /**
     * A locked folder gets a message. Otherwise only a YES answer to the confirmation calls
     * deleteFolder.
     */
    public static void confirmDeleteFolder(MainWindow3 mainWindow, FolderNode targetNode) {
        Helper project = mainWindow.getProject();
        if (targetNode.isLocked()) {
            new JOptionPane();
            JOptionPane.showMessageDialog(
                    mainWindow,
                    labels[20],
                    labels[5],
                    JOptionPane.INFORMATION_MESSAGE
            );
        } else {
            int choice = JOptionPane.showConfirmDialog(mainWindow, labels[18], labels[3], JOptionPane.YES_NO_OPTION);
            if (choice == JOptionPane.YES_OPTION) {
                project.deleteFolder(targetNode);
            }
        }
    }

    /**
     * Marks the folder inactive, removes it from the clock's ElementList, disables each element
     * and then refreshes the folder. Every element must be an Element3, or the cast throws.
     */
    public static void hideFolder(MainWindow3 mainWindow, FolderNode folderNode) {

        boolean flag = Dependency.isMainFlow();

        folderNode.setActive(false);

        ElementList timelineDialog = mainWindow.getClock();
        timelineDialog.removeFolder(folderNode);

        Iterator<Dependency> iterator = folderNode.getElements().iterator();
        // Without the flag, the first element is taken before hasNext is checked.
        boolean skipCheck = !flag;
        while (skipCheck || iterator.hasNext()) {
            skipCheck = false;
            Element3 element = (Element3)iterator.next();
            element.setEnabledState(false);
        }
        folderNode.refresh();
    }

    /**
     * Reverses hideFolder: it activates the folder, rebuilds each element's vertices before
     * enabling it, and only then adds the folder back to the clock, which first had it removed.
     */
    public static void showFolder(MainWindow3 mainWindow, FolderNode folderNode) {
        boolean flag = Dependency.isAltFlow();
        folderNode.setActive(true);
        ElementList timelineDialog = mainWindow.getClock();
        timelineDialog.removeFolder(folderNode);
        Iterator<Dependency> iterator = folderNode.getElements().iterator();
        // With the flag, the first element is taken before hasNext is checked.
        boolean skipCheck = flag;
        while (skipCheck || iterator.hasNext()) {
            skipCheck = false;
            Element3 wrapper;
            wrapper = (Element3)iterator.next();
            wrapper.rebuildVertices();
            wrapper.setEnabledState(true);
        }

        timelineDialog.addFolder(folderNode);
        folderNode.refresh();
    }

    /**
     * Acts only while the clock reports idle. Otherwise it shows a message built from three
     * labels, with the first one chosen by enable. When disabling, it calls hideFolder; under the
     * main flow flag it then refreshes the time range and returns, and without the flag it falls
     * through into the enabling checks. Enabling is refused when the project has anchors for the
     * folder, or when any element lacks a target or clip.
     */
    public static void applyFolderState(MainWindow3 mainWindow, FolderNode targetNode, boolean enable) {

        boolean flag = Dependency.isMainFlow();
        ElementList timelineDialog = mainWindow.getClock();

        if ((timelineDialog.isIdle() == true) || (timelineDialog.isIdle() == true)) {
            Helper project = mainWindow.getProject();
            if (!enable) {
                NodeActions.hideFolder(mainWindow, targetNode);
                if (flag) {
                    mainWindow.refreshTimeRange();
                    return;
                }
            }
            if (!project.getAnchors(targetNode).isEmpty()) {
                new JOptionPane();
                JOptionPane.showMessageDialog(
                        mainWindow,
                        labels[32],
                        labels[5],
                        JOptionPane.INFORMATION_MESSAGE
                );
                return;
            }

            Iterator<Dependency> iterator = targetNode.getElements().iterator();
            // Without the flag, the first element is taken before hasNext is checked.
            boolean skipCheck = !flag;
            // The loop only validates: it ends through showFolder once the iterator is used up, or
            // returns at the first element with a null target or clip. For example, with elements
            // A and B where B has a null clip, A passes, the message is shown for B, and
            // showFolder is never reached.
            while (true) {
                if (!skipCheck && !iterator.hasNext()) {
                    NodeActions.showFolder(mainWindow, targetNode);
                    break;
                }
                skipCheck = false;
                Element3 element = (Element3)iterator.next();
                if (element.getTarget() == null || element.getClip() == null) {
                    new JOptionPane();
                    JOptionPane.showMessageDialog(
                            mainWindow,
                            labels[7],
                            labels[5],
                            JOptionPane.INFORMATION_MESSAGE
                    );
                    return;
                }
            }
            mainWindow.refreshTimeRange();

        } else {
            new JOptionPane();
            JOptionPane.showMessageDialog(
                    mainWindow,
                    (enable ? labels[28] : labels[1]) + labels[22] + labels[31],
                    labels[5],
                    JOptionPane.INFORMATION_MESSAGE);
        }
    }

    /**
     * Brings the node into view in the main window and detail panel. The vertical scroll value is
     * the node's position minus TOP_MARGIN minus half the window height, so a node at 900 in a
     * window 600 high gives 900 − TOP_MARGIN − 300. The calendar is set to the node's start, the
     * zoom is derived from its duration, and the panel scrolls by minus half the viewport span.
     * Nothing happens for a null node.
     */
    public static void scrollToNode(MainWindow3 mainWindow, Dependency node) {
        Helper project = mainWindow.getProject();
        ZoomPanel preview = mainWindow.getDetailPanel();

        Calendar calendar = preview.getCalendar();
        Viewport vp = preview.getViewport();
        Selection2 sel = (Selection2)preview.getSelection();

        if (node != null) {
            int y = node.getVerticalPosition();
            y -= TimelinePanel.TOP_MARGIN;
            int h = mainWindow.getHeight();
            int cy = h / 2;
            y -= cy;
            mainWindow.getScrollPane().getVerticalScrollBar().setValue(y);
            calendar.setTime(node.getStart().getTime());
            vp.zoom = DateUtil.zoomFor(ControlFactory.fromMillis(node.getDuration()));
            preview.scrollTo(calendar, vp.zoom, -vp.span / 2);

            // getTabIndexes must hold an entry for this label; a missing entry unboxes null and
            // throws NullPointerException.
            int graphTabIndex = (Integer) mainWindow.getTabIndexes().get(labels[19]);
            mainWindow.getTabbedPane().setSelectedIndex(graphTabIndex);

            // The selection is changed by assigning its field directly.
            sel.selected = node;
        }
    }

    /**
     * Focuses the project on the folder, then shows a ZoomPanel for it in a separate frame. The
     * frame is as wide as the main window and as tall as the panel's content, with the vertical
     * scroll bar always shown and the horizontal one never. DISPOSE_ON_CLOSE releases only this
     * frame when it closes.
     */
    public static void showPreviewFrame(MainWindow3 mainWindow, FolderNode targetNode) {

        Helper project = mainWindow.getProject();
        JScrollPane scroller = null;
        JFrame window = null;
        project.focusFolder(targetNode);

        ZoomPanel panel = new ZoomPanel(mainWindow, targetNode);
        scroller = new JScrollPane(panel);
        scroller.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        scroller.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        // The panel is given a reference back to the scroll pane that holds it.
        panel.setScrollPane(scroller);
        int heightCount = panel.getContentHeight();
        Dimension size = new Dimension(mainWindow.getWidth(), heightCount);
        scroller.getVerticalScrollBar().setUnitIncrement(MainWindow3.scrollIncrement);
        panel.setPreferredSize(size);

        window = new JFrame(labels[15] + targetNode.getTitle());
        window.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        Container layer = window.getContentPane();
        // The label string serves as the layout constraint when the scroller is added to the
        // content pane.
        layer.add(scroller, labels[26]);
        window.setPreferredSize(size);
        window.pack();
        window.setVisible(true);
    }

    /**
     * The 37 entries are filled by the static initializer and are read by index throughout the
     * class.
     */
    private static final String[] labels;

    // Decodes the label table from its two encoded blocks.
    static {
        // Walks each text block as a series of segments. The first segment is 11 characters long,
        // and each later length is the character that directly follows the previous segment. Every
        // decoded segment is interned into the next pool slot, and slots that are never reached
        // stay null.
        String[] pool = new String[37];
        int cx = 0;
        String text = "";
        int size = text.length();
        int key = 11;
        int offset = -1;
        int kx = 79;
        boolean lastBlock = false;
        while (true) {
            // The loop stops when the next segment would run past the block. The +1 accounts for
            // offset still pointing at the length character, which offset++ then skips.
            if (offset + 1 + key > size) break;
            offset++;
            char[] ch = text.substring(offset, offset + key).toCharArray();
            int num = 0;
            do {
                int mask;
                // The mask cycles through seven values according to the character's position
                // within its segment, starting again for each segment.
                switch (num % 7) {
                    case 0:
                        mask = 62;
                        break;
                    case 1:
                        mask = 23;
                        break;
                    case 2:
                        mask = 92;
                        break;
                    case 3:
                        mask = 54;
                        break;
                    case 4:
                        mask = 127;
                        break;
                    case 5:
                        mask = 127;
                        break;
                    default:
                        mask = 112;
                        break;
                }
                // Each character is XORed with kx combined with the mask, so both blocks share the
                // mask cycle but use different kx values.
                ch[num] = (char) (ch[num] ^ (kx ^ mask));
                num++;
            } while (num < ch.length);
            pool[cx++] = new String(ch).intern();
            // Moves offset past the segment; while characters remain, the one at offset gives the
            // next segment's length.
            if ((offset += key) < size) {
                key = text.charAt(offset);
                continue;
            }
            if (lastBlock) {
                break;
            }
            // After the first block, the second block starts over with its own first length and
            // kx; the lastBlock check ends the loop after this block.
            text = "";
            size = text.length();
            key = '/';
            offset = -1;
            kx = 108;
            lastBlock = true;
        }
        labels = pool;
    }
}
