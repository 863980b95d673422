/*
 * Parses the output file with a TokenParser and copies its counts. It then rebuilds the parsed
 * Folder tree as a tree of AxisItems and passes that tree to an Exporter. run creates a loader,
 * calls getRoot and reports the counts back to the FileSource. processChildren and linkNode
 * recurse together: decorate names and stamps each folder's AxisItem and derives the cursor for
 * its children. Group children become nested AxisItems, and the other children become Renderers,
 * which are placed by the layout manager or attached to the parent AxisItem.
 */
package unnamed;

import java.util.Date;

public class DataLoader extends AbstractTreeProcessor {

    //~ Static fields/initializers -------------------------------------------------------------------------------------

    private static final String[] MESSAGES;

    // Decodes the message table
    static {
        // Decoded chunks go into this table in order, and count is the next free slot, so the
        // array size caps how many messages it can hold.
        String[] decoded = new String[2];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        // Length of the first chunk; after that, the char just past each chunk gives the length of
        // the next one.
        char chunkLength = '\b';
        int position = -1;
        while (true) {
            // Ends decoding when the next chunk would run past the end of data, keeping whatever
            // is already in the table.
            if (position + 1 + chunkLength > data.length()) { MESSAGES = decoded; break; }
            // Position starts at -1 and points at a length char between chunks, so this step moves
            // onto the first char of the chunk.
            position++;
            char[] chars = data.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 48;
                        break;
                    case 1:
                        mask = 19;
                        break;
                    case 2:
                        mask = 38;
                        break;
                    case 3:
                        mask = 46;
                        break;
                    case 4:
                        mask = 28;
                        break;
                    case 5:
                        mask = 66;
                        break;
                    default:
                        mask = 102;
                        break;
                }
                // Each char is XORed with 79 combined with a mask that repeats every seven
                // positions, so index 8 uses the same mask as index 1.
                chars[index] = (char) (chars[index] ^ (79 ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            // Moves past the chunk; if data remains, the char there is the next length and
            // position stays on it for the increment at the top.
            if ((position += chunkLength) < dataLength) {
                chunkLength = data.charAt(position);
                continue;
            }
            MESSAGES = decoded;
            break;
        }
    }

    //~ Constructors ---------------------------------------------------------------------------------------------------

    public DataLoader(FileSource fs) {
        super(fs);
    }

    public static AxisItem run(FileSource fs) {
        DataLoader loader = new DataLoader(fs);
        AxisItem axisItem = loader.getRoot();
        // Counts are reported even when getRoot returned null after a parse failure.
        fs.updateStatistics(loader.getLoadedCount(), loader.getTotalCount());
        return axisItem;
    }

    @Override
    public AxisItem getRoot() {
        attachProgress(getContext());
        Application.setActiveProject(Settings.lookup(Application.getSettings(), Project.class));

        final TokenParser parser = new TokenParser(getWriter());
        parser.setParserOptions(getContext().getParserOptions());
        parser.setProgressListener(progressListener);

        // A parse failure is logged with the file name and stack trace, and null is returned
        // without building or exporting anything.
        try {
            parser.parse(getOutputFile());
        } catch (Exception e) {
            Log.logger.error(
                    new StringBuilder(MESSAGES[1]).append(getOutputFile()).toString());
            Log.logger.error(Log.getStackTrace(e));
            return null;
        }

        totalCount = parser.getTotalCount();
        processedCount = parser.getProcessedCount();

        logCounts();

        // A null root folder reaches createNode, which returns null.
        return createNode(parser.getRootFolder());
    }

    protected AxisItem createNode(Folder root) {
        if (root == null) {
            return null;
        }

        final FileSource fs = getContext();

        if (running) {
            root.setRunning(true);
        }

        AxisItem axisRoot = createRoot(root);

        // Export needs the whole AxisItem tree, so createRoot must finish first.
        final Exporter exporter = new Exporter(axisRoot, getOutputFile(), LoaderType.DATAL,
                fs.isLayoutEnabled(), fs.getLayoutOptions(), true, fs.getSourceInfo(), fs.getImportOptions(),
                fs.getRootCursor(), null,
                fs.getExportTarget(), fs.getExportFilter(), null, true, null, null, null);
        exporter.export();

        return axisRoot;
    }

    protected AxisItem createRoot(Folder rootNode) {
        final AxisItem root = new AxisItem(getContext().getAppContext());
        // Starts from the context's root cursor; each level then derives its own cursor in
        // decorate.
        processChildren(rootNode, root, getContext().getRootCursor());
        return root;
    }

    private Cursor2 processChildren(Folder currentNode, AxisItem parent, Cursor2 parentParams) {

        // Decorating first binds this folder to its AxisItem and derives the cursor its children
        // are placed with.
        final Cursor2 currParams = decorate(currentNode, parent, parentParams);

        for (Item child : currentNode.getChildren()) {
            // Each child is cast to Folder, so a child of any other Item type throws
            // ClassCastException.
            linkNode(currentNode, parent, currParams, (Folder) child);
        }

        return currParams;
    }

    protected void linkNode(Folder parent, AxisItem parentAxis, Cursor2 cursor,
                            Folder n) {
        final Project project = getContext().getProject();

        final AppContext3 appContext = getContext().getAppContext();

        // Leaves get a Renderer, and groups become nested AxisItems and recurse, so the AxisItem
        // tree is as deep as the group nesting.
        if (!n.isGroup()) {
            n.setAxisItem(parentAxis);
            n.setCursor(cursor);

            Renderer renderer = new Renderer(appContext, project);
            renderer.setName(n.getName(), false);
            renderer.setTransform(n.getTransform());
            renderer.setScale(0.2, false);
            renderer.setDate(DateUtils.getCurrentDate(), false);

            if (getContext().isLayoutEnabled() && project != null && project.getLayoutManager() != null) {
                // The placed renderer is locked, unselectable and uneditable. Placement needs
                // layout on, a project and its layout manager; otherwise the renderer goes
                // straight onto the parent AxisItem.
                ItemFlags flags = getContext().getItemFlags();
                flags.setSelectable(false);
                flags.setLocked(true);
                flags.setEditable(false);

                project.getLayoutManager().place(renderer, cursor, flags, getContext().getLayoutOptions(), -1, null);
            } else {
                parentAxis.addRenderer(renderer);
            }

        } else {
            AxisItem nextAxis = new AxisItem(appContext);
            parentAxis.addChild(nextAxis);
            // The group gets the parent's derived cursor and derives its own in decorate.
            processChildren(n, nextAxis, cursor);
        }
    }

    @Override
    public boolean isPaused() {
        // Always true, so decorate always folds the parent's transform into each folder's.
        return true;
    }

    protected Cursor2 decorate(Folder n, AxisItem nAxis, final Cursor2 params) {
        nAxis.setName(n.getName(), false);

        Border2 b = null;
        n.setAxisItem(nAxis);

        Transform currentAnglesSet = null;
        Date changeDate = DateUtils.getCurrentDate();
        Date creationDate = null;
        String title = null;

        creationDate = changeDate;
        currentAnglesSet = n.getTransform();

        // Stores the combined transform back on the folder. A parent is decorated before its
        // children, so its transform is already combined, which gives a running total down the
        // tree.
        if (isPaused()) {
            Folder p = (Folder) n.getParent();
            n.setTransform(currentAnglesSet = Angles.combine(new Transform[]{p == null
                    ? null
                    : p.getTransform(), currentAnglesSet}));

        }

        // The description stays null when the folder has no transform.
        String angles = null;
        if (currentAnglesSet != null) {
            angles = new StringBuilder(MESSAGES[0]).append(Angles.format(currentAnglesSet)).toString();
        }

        nAxis.setModifiedDate(changeDate == null ? DateUtils.getCurrentDate() : changeDate);
        nAxis.setCreatedDate(creationDate == null ? DateUtils.getCurrentDate() : creationDate);
        if (title != null) {
            nAxis.setTitle(title, false);
        }

        if (b != null) {
            nAxis.setBorder(b, false);
        }

        nAxis.getAttributes().setDescription(angles);

        // The derived cursor replaces the inherited one on the folder and is returned for its
        // children to use.
        final Cursor2 newParams = Cursor2.derive(params, getContext().isLayoutEnabled(), getContext().getLayoutOptions(),
                getContext().getProject(), nAxis);

        n.setCursor(newParams);
        return newParams;
    }

}
