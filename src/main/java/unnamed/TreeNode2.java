/*
 * Builds a tree of SceneNode values, then turns it into RootNode trees and searches it by
 * identity. Each node holds one SceneNode, a child list created on first use, and a parent link
 * that addChild sets. Nodes created through addChildData share their parent's Session3. buildTree
 * recurses through the children, while findChild and removeChild search the subtree by reference
 * equality. evaluate sends an expression either to the data itself, when the data is an Evaluator,
 * or to Expressions.
 */
package unnamed;

import annotations.Localized;

import java.util.ArrayList;

public class TreeNode2 implements Tagged {

    private SceneNode data;

    private ArrayList<TreeNode2> children;

    private TreeNode2 parent;

    private Session3 context;

    public Session3 getContext() {
        return context;
    }

    @Localized
    public Object evaluate(String expression) {
        // With no data there is nothing to evaluate; evaluateAsString turns this null into an
        // empty string.
        if (data == null)
            return null;

        // An Evaluator receives a key from s plus the expression split into single-character
        // strings. Any other data goes to Expressions.evaluate together with the unsplit
        // expression.
        return (data instanceof Evaluator) ? ((Evaluator) data).evaluate(
                s[1],
                expression.split("")) : Expressions.evaluate(expression,
                data);
    }

    @Localized
    public Object evaluateAsString(String expression) {
        Object value = evaluate(expression);

        // A null result becomes empty text, so callers always get a non-null result.
        return value == null ? (new String("")) : value.toString();
    }

    /**
     * Method returns true if the node is leaf.
     * 
     * @return The flag.
     */
    public boolean isLeaf() {
        // A null list and an emptied list both count as a leaf.
        if (children != null && children.size() > 0)
            return false;
        return true;
    }

    public TreeNode2 getParent() {
        return parent;
    }

    /**
     * The method returns children.
     * 
     * @return The children.
     */
    public ArrayList<TreeNode2> getChildren() {
        // Returns the live list, or null before the first addChild; changes made through it change
        // this node.
        return children;
    }

    /**
     * The method sets data.
     * 
     * @param object
     *            New data.
     */
    public void setData(SceneNode object) {
        data = object;
    }

    /**
     * The method sets parent
     * 
     * @param parent
     *            New parent.
     */
    public void setParent(TreeNode2 parent) {
        this.parent = parent;
    }

    /**
     * The method returns data.
     * 
     * @return The data.
     */
    public SceneNode getData() {
        return data;
    }

    /**
     * Constructor initialization.
     * 
     * @param context
     *            The context.
     */
    public TreeNode2(Session3 context) {
        super();
        data = null;
        children = null;
        parent = null;
        this.context = context;
    }

    /**
     * Method for building tree including all children.
     * @param pack whether the root is finished after building
     * 
     * @return The result.
     */
    @Override
    public RootNode buildTree(boolean pack) {

        // The root first holds this node, wrapped in a NodeTransferable, then one subtree per
        // child. Children are built with pack false, so only the outermost call finishes its root.
        RootNode root = new RootNode();

        root.add(new NodeTransferable(this));

        if (children != null) {
            for (Object element : children) {
                Tagged node = (Tagged) element;

                // A child whose subtree throws is logged and left out, and the remaining children
                // are still added.
                try {
                    root.add(node.buildTree(false));
                } catch (Exception e) {
                    Log.logger.error(s[0]);
                    Log.logger.error(Log.formatThrowable(e));
                }
            }
        }

        if(pack)
            root.finish();

        return root;
    }

    public void addChildData(SceneNode childData) {
        // The new node shares this node's Session3.
        TreeNode2 node = new TreeNode2(context);

        node.setData(childData);
        addChild(node);
    }

    public void addChild(TreeNode2 node) {
        // The list is created on the first child, which keeps leaves free of empty lists.
        if (children == null) {
            children = new ArrayList<TreeNode2>();
        }

        children.add(node);
        // The parent link is what lets removeChild detach a node from the list that actually holds
        // it.
        node.setParent(this);
    }

    /**
     * Compares all direct children by reference before searching any child's subtree, in list
     * order. Example: with children A and B, where B holds X and A's child A1 also holds X, the
     * result is B.
     */
    public TreeNode2 findChild(SceneNode data) {
        if (children == null)
            return null;

        for (TreeNode2 child : children)
            if (child.getData() == data)
                return child;

        for (TreeNode2 child : children) {
            TreeNode2 node = child.findChild(data);

            if (node != null)
                return node;
        }

        return null;
    }

    public void removeChild(SceneNode data) {
        if (children == null)
            return;

        // Only this node's descendants are searched, so this node's own data never matches. Only
        // the first match found is detached.
        TreeNode2 node = findChild(data);

        if (node != null ) {
            TreeNode2 parent = node.getParent();

            // The removed node keeps its parent link and its own children.
            if(parent != null && parent.getChildren() != null)
                parent.getChildren().remove(node);
        }
    }

    /**
     * Two entries, filled by the static initializer below.
     */
    private static final String[] s = new String[2];

    // decodes the string table from a length-prefixed block
    static {
        int count = 0;
        String data = "";
        int dataLength = "".length();
        // The first chunk is 39 chars long. Each later length is the char that follows the
        // previous chunk.
        char chunkLength = '\'';
        int pos = -1;
        while (true) {
            // Stops once the next chunk would run past dataLength.
            if (pos + 1 + chunkLength > dataLength) break;
            pos++;
            char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
            int i = 0;
            do {
                int mask;
                switch (i % 7) {
                case 0:
                    mask = 71;
                    break;
                case 1:
                    mask = 86;
                    break;
                case 2:
                    mask = 47;
                    break;
                case 3:
                    mask = 10;
                    break;
                case 4:
                    mask = 1;
                    break;
                case 5:
                    mask = 73;
                    break;
                default:
                    mask = 66;
                    break;
                }
                // Each char is XORed with 32 ^ mask, where the mask is chosen by the char index
                // modulo 7.
                chars[i] = (char) (chars[i] ^ (32 ^ mask));
                i++;
            } while (i < chars.length);
            s[count++] = new String(chars).intern();
            pos += chunkLength;
            // There is a single block, so the loop ends when the data does.
            if (pos >= dataLength)
                break;
            chunkLength = data.charAt(pos);
        }
    }
}
