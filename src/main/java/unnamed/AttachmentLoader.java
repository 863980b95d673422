package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import java.util.ArrayDeque;
import java.util.Collection;
import java.util.Date;
import java.util.Deque;

import org.apache.commons.io.FilenameUtils;

public class AttachmentLoader extends AbstractTreeProcessor {

    //~ Static fields/initializers -------------------------------------------------------------------------------------

    private static final String[] MESSAGES;

    // Decodes the message table
    static {
        String[] decoded = new String[9];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char chunkLength = '\u0002';
        int position = -1;
        int key = 19;
        boolean lastBlock = false;
        while (true) {
            if (position + 1 + chunkLength > data.length()) { MESSAGES = decoded; break; }
            position++;
            char[] chars = data.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 57;
                        break;
                    case 1:
                        mask = 68;
                        break;
                    case 2:
                        mask = 10;
                        break;
                    case 3:
                        mask = 76;
                        break;
                    case 4:
                        mask = 3;
                        break;
                    case 5:
                        mask = 83;
                        break;
                    default:
                        mask = 120;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((position += chunkLength) < dataLength) {
                chunkLength = data.charAt(position);
                continue;
            }
            if (lastBlock) {
                MESSAGES = decoded;
                break;
            }
            data = "";
            dataLength = "".length();
            chunkLength = '"';
            position = -1;
            key = 83;
            lastBlock = true;
        }
    }

    //~ Methods --------------------------------------------------------------------------------------------------------

    public  AttachmentLoader(FileSource fs) {
        super(fs);
    }

    public static AxisItem run(FileSource fs) {
        AttachmentLoader loader = new AttachmentLoader(fs);
        AxisItem axisItem = loader.getRoot();
        fs.updateStatistics(loader.getLoadedCount(), loader.getTotalCount());
        return axisItem;
    }

    @Override
    public AxisItem getRoot() {
        BaseParser parser = parseSource();
        if (parser == null) {
            return null;
        }
        Folder root = parser.getRootFolder();
        if (root == null) {
            return null;
        }
        logCounts();

        return createNode(root);
    }

    public BaseParser parseSource() {
        attachProgress(getContext());
        Application.setActiveProject(Settings.lookup(Application.getSettings(), Project.class));

        BaseParser parser = new BaseParser(getWriter());
        parser.setParserOptions(getContext().getParserOptions());
        parser.setProgressListener(progressListener);

        try {
            parser.parse(getOutputFile());
        } catch (Exception e) {
            Log.logger.error(new StringBuilder(MESSAGES[2]).append(getOutputFile()).toString());
            Log.logger.error(Log.getStackTrace(e));
            return null;
        }

        parser.setBaseName(FilenameUtils.getBaseName(getOutputFile().getName()));

        totalCount = parser.getTotalCount();
        processedCount = parser.getProcessedCount();

        if (this.traverseTree(parser.getRootFolder())) {

            return parser;

        } else {

            return parser;
        }
    }

    private boolean traverseTree(Item node) {
        return traverse(node);
    }

    private boolean traverse(Item rootNode) {
        Deque<Item> pending = new ArrayDeque<Item>();
        pending.add(rootNode);

        while (!pending.isEmpty()) {
            Item current = pending.pollFirst();
            resolveNode(current, rootNode);
            pending.addAll(current.getChildren());
        }
        return true;
    }

    public static Item findByPath(Collection<String> path, Item start) {
        if (start == null) {
            return null;
        }

        Item toReturn = start;
        for (String element : path) {
            Item child = toReturn.getChild(element, false);

            if (child != null) {
                toReturn = child;
            } else {
                return null;
            }
        }

        return toReturn;
    }

    private LinkResult resolveNode(@Nullable Item node, @NonNull Item rootNode) {

        if (node == null) {
            getWriter().reportError(MESSAGES[4]);
            return LinkResult.FAIL;
        }

        String address = node.getLinkTarget();
        if (StringUtil.isEmpty(address)) {
            if (node.isLinkRequired()) {
                getWriter().reportWarning(String.format(MESSAGES[6], node.getName()));
                return LinkResult.FAIL;
            } else {
                getWriter().reportInfo(String.format(MESSAGES[7], node.getName()));
                return LinkResult.SKIP;
            }
        }

        String nodeReference = node.getParent() != null
                ? node.getParent().getPath()
                : "";
        if (nodeReference.equals(address)) {
            getWriter().reportInfo(String.format(MESSAGES[5], node.getName(), node.getLinkTarget()));
            return LinkResult.SKIP;
        }

        Item referencedHNode = rootNode.findItem(address, true);
        if (referencedHNode != null) {
            Log.logger.warn(String.format(MESSAGES[1], node.getName(), nodeReference, referencedHNode.getName()));
            node.setLinkedItem(referencedHNode);
            return LinkResult.SUCCESS;
        }

        if (!MESSAGES[0].equals(address)) {
            getWriter().reportWarning(String.format(MESSAGES[8], node.getName(), address));
        }

        return LinkResult.FAIL;
    }

    protected AxisItem createNode(Folder root) {
        if (root == null) {
            return null;
        }

        if (running) {
            root.setRunning(true);
        }

        AxisItem axisRoot = createRoot(root);

        final Exporter exporter = new Exporter(axisRoot, getOutputFile(), LoaderType.ATT,
                getContext().isLayoutEnabled(), getContext().getLayoutOptions(), true, getContext().getSourceInfo(),
                getContext().getImportOptions(), getContext().getRootCursor(), null,
                getContext().getExportTarget(), getContext().getExportFilter(), null, true, null, null, null);
        exporter.export();

        return axisRoot;
    }

    protected AxisItem createRoot(Folder rootNode) {
        final AxisItem root = new AxisItem(getContext().getAppContext());
        processChildren(rootNode, root, getContext().getRootCursor());
        return root;
    }

    private Cursor2 processChildren(Folder currentNode, AxisItem parent, Cursor2 parentParams) {
        Cursor2 currParams = decorate(currentNode, parent, parentParams);
        for (Item sc : currentNode.getChildren()) {
            linkNode(currentNode, (Folder) sc);
        }
        return currParams;
    }

    protected void linkNode(Folder parent, Folder n) {
        final Project project = getContext().getProject();

        final AppContext3 appContext3 = getContext().getAppContext();

        final Cursor2 currentParams = parent.getCursor();
        if (!n.isGroup()) {
            n.setCursor(currentParams);

            Renderer renderer = new Renderer(appContext3, project);
            renderer.setName(n.getName(), false);
            renderer.setTransform(n.getTransform());
            renderer.setScale(0.2, false);
            renderer.setDate(DateUtils.getCurrentDate(), false);

            if (getContext().isLayoutEnabled() && project != null && project.getLayoutManager() != null) {
                ItemFlags flags = getContext().getItemFlags();
                flags.setSelectable(false);
                flags.setLocked(true);
                flags.setEditable(false);

                project.getLayoutManager().place(renderer, currentParams, flags, getContext().getLayoutOptions(), -1, null);
            } else {
                currentParams.getAxisItem().addRenderer(renderer);
            }


        } else {
            AxisItem nextAxis = new AxisItem(appContext3);
            currentParams.getAxisItem().insertChild(nextAxis, false);
            processChildren(n, nextAxis, currentParams);
        }
    }

    @Override
    public boolean isPaused() {
        return true;
    }

    protected Cursor2 decorate(Folder n, AxisItem nAxis, final Cursor2 params) {
        nAxis.setName(n.getName(), false);

        Border2 b = null;
        n.setCursor(params);

        Transform currentAnglesSet = null;
        Date changeDate = DateUtils.getCurrentDate();
        Date creationDate = null;
        String title = null;

        creationDate = changeDate;
        currentAnglesSet = n.getTransform();

        if (isPaused()) {
            Folder p = (Folder) n.getParent();
            n.setTransform(currentAnglesSet = Angles.combine(new Transform[]{p == null
                    ? null
                    : p.getTransform(), currentAnglesSet}));

        }

        String angles = null;
        if (currentAnglesSet != null) {
            angles = new StringBuilder(MESSAGES[3]).append(Angles.format(currentAnglesSet)).toString();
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

        final Cursor2 newParams = Cursor2.derive(params, getContext().isLayoutEnabled(), getContext().getLayoutOptions(),
                getContext().getProject(), nAxis);

        n.setCursor(newParams);

        return newParams;
    }

}
