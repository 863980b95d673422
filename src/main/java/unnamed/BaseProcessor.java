package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The point tree of a project's point cloud, with the page it is shown on and the source that filters it.
 * Its nodes are {@link Defaults} directories; the root holds the whole cloud.
 */
public class BaseProcessor {

    private final Defaults root;
    private final Project project;
    private Page page;
    private Source source;
    private volatile boolean ready;

    public BaseProcessor(Defaults root, Project project) {
        this.root = root;
        this.project = project;
        this.ready = true;
    }

    public Defaults getRoot() {
        return root;
    }

    /** The tree to walk: its root node. */
    public Defaults getHierarchy() {
        return root;
    }

    public Defaults getDefaults() {
        return root;
    }

    public Project getProject() {
        return project;
    }

    public Page getPage() {
        return page;
    }

    public void setPage(Page page) {
        this.page = page;
    }

    public Source getSource() {
        return source;
    }

    public void setSource(Source source) {
        this.source = source;
    }

    /** True once the tree is loaded and may be walked. */
    public boolean isReady() {
        // ready is set only in the constructor, so a null root is the one thing that makes this
        // false.
        return ready && root != null;
    }

    public BoundingBox getBounds(boolean withChildren) {
        return root == null ? new BoundingBox() : root.getBounds(withChildren);
    }

    /** Depth of the deepest node (0 for a tree of one node). */
    public int getMaxDepth() {
        AtomicInteger max = new AtomicInteger();
        if (root != null) {
            root.visitAll(node -> {
                // Depths are taken relative to the root, so a root that sits deeper in a larger
                // tree still counts as depth 0.
                max.accumulateAndGet(node.getDepth() - root.getDepth(), Math::max);
                return true;
            });
        }
        return max.get();
    }

    /** The number of points in the tree. */
    public long size() {
        AtomicLong count = new AtomicLong();
        if (root != null) {
            root.visitAll(node -> {
                // Only Defaults nodes carry points. Any other node adds nothing to the count.
                if (node instanceof Defaults) {
                    count.addAndGet(((Defaults) node).getVertexCount());
                }
                return true;
            });
        }
        return count.get();
    }

    /**
     * The first level whose nodes are no larger than the spacing; each level halves the extent of the one
     * above. The deepest level when none is that fine.
     */
    public int levelFor(double spacing) {
        int maxDepth = getMaxDepth();
        BoundingBox box = getBounds(true);
        // Without a valid box or a positive spacing no level can be matched, so the deepest level
        // is returned.
        if (!BoundingBox.isValid(box) || spacing <= 0) {
            return maxDepth;
        }
        // The largest side of the box. For example, with extent 10 and spacing 3 the loop passes
        // 10 and 5 and stops at 2.5, which gives level 2. The result never goes past maxDepth.
        double extent = Math.max(box.getMax().x - box.getMin().x,
                Math.max(box.getMax().y - box.getMin().y, box.getMax().z - box.getMin().z));
        int level = 0;
        while (level < maxDepth && extent > spacing) {
            extent /= 2;
            level++;
        }
        return level;
    }

    /**
     * The nodes below the given node (the root when it is none of this tree's) whose bounds an entry's item
     * meets, with the opacity to show them at.
     */
    public VertexSelection computeSelection(List<ConstraintEntry> entries, Object start, float opacity) {
        List<Defaults> nodes = new ArrayList<>();
        // Anything that is not a TextUtil, null included, starts the walk at the root.
        TextUtil from = start instanceof TextUtil ? (TextUtil) start : root;
        if (from != null && entries != null) {
            from.visitAll(node -> {
                if (!(node instanceof Defaults)) {
                    return true;
                }
                Defaults pointNode = (Defaults) node;
                for (ConstraintEntry entry : entries) {
                    if (entry.getItem().intersects(pointNode.getBounds(true), entry.getMatrix())) {
                        // A node is added at most once, at the first entry that meets it.
                        nodes.add(pointNode);
                        return true;
                    }
                }
                return false;
            });
        }
        return new VertexSelection(nodes, opacity);
    }
}
