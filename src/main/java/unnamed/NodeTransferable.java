/*
 * Carries a Tagged node, and optionally a Task set afterwards, through AWT data transfer under one
 * custom flavor whose representation class is this class, so getTransferData returns the wrapper
 * itself. Acceptance and drop checks delegate to the wrapped node and return false when either
 * node is null. getValue evaluates a path against the node, and filterMatches lets a null rule
 * match everything.
 */
package unnamed;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

public class NodeTransferable implements Transferable {
    /**
     * Built with DataFlavor(Class, String), so the MIME type is the serialized-object type for
     * this class and the decoded text is only the human-readable name, which equals ignores.
     */
    public static final DataFlavor FLAVOR;
    static DataFlavor[] flavors;
    private Tagged node;
    private Task attributes;

    static {
        // the flavor name is stored encrypted
        char[] chars = "".toCharArray();
        int index = 0;
        do {
            if (index >= chars.length) break;
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 32;
                    break;
                case 1:
                    mask = 111;
                    break;
                case 2:
                    mask = 95;
                    break;
                case 3:
                    mask = 101;
                    break;
                case 4:
                    mask = 45;
                    break;
                case 5:
                    mask = 80;
                    break;
                default:
                    mask = 25;
                    break;
            }
            // Each character is XORed with 115 ^ mask, and the mask cycles through seven values by
            // position.
            chars[index] = (char) (chars[index] ^ (115 ^ mask));
            index++;
        } while (index < chars.length);
        FLAVOR = new DataFlavor(NodeTransferable.class, new String(chars).intern());
        flavors = new DataFlavor[] { FLAVOR };
    }

    public Tagged getNode() {
        return node;
    }

    public Task getAttributes() {
        return attributes;
    }

    public void setAttributes(final Task attributes) {
        this.attributes = attributes;
    }

    public void setNode(final Tagged node) {
        this.node = node;
    }

    public NodeTransferable(final Tagged node) {
        this.node = node;
    }

    public boolean isNodeValid() {
        return node != null ? node.isValid() : false;
    }

    public boolean canAcceptFrom(final NodeTransferable other) {
        final Tagged otherNode = other != null ? other.getNode() : null;

        return (otherNode != null) ? node != null ? node.canAccept(otherNode) : false : false;
    }

    public boolean canDropOnto(final NodeTransferable other) {
        final Tagged otherNode = other != null ? other.getNode() : null;

        return (otherNode != null) ? node != null ? node.canDrop(otherNode) : false : false;
    }

    public Object getValue(final String path) throws Exception {
        // An Evaluator node evaluates the path itself, any other node goes through
        // Expressions.evaluate, and a null node yields null.
        return ((node != null) ? (node instanceof Evaluator) ? ((Evaluator) node).evaluate(path) : Expressions.evaluate(path, node) : null);
    }

    @Override
    public DataFlavor[] getTransferDataFlavors() {
        // Returns the shared static array itself rather than a copy.
        return flavors;
    }

    @Override
    public boolean isDataFlavorSupported(final DataFlavor f) {
        return f.equals(FLAVOR);
    }


    @Override
    public Object getTransferData(final DataFlavor f) throws UnsupportedFlavorException, IOException {
        if (f.equals(FLAVOR)) {
            return this;
        }

        throw new UnsupportedFlavorException(f);
    }


    /**
     * The copy shares the same node but leaves attributes null.
     */
    @Override
    public NodeTransferable clone() {
        return new NodeTransferable(node);
    }

    public boolean filterMatches(final Rule r) {
        return (r != null) ? r.matches(node) : true;
    }
}
