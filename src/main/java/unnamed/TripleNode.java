/*
 * Represents a binary relation: a left and a right attribute joined by a connective, with a
 * negation flag. apply replaces both operands with their TemplateParser.evaluate results for a
 * context. copyApplying does the same on a field copy, so the source node keeps its own operands.
 * The text form, label and token list all use the connective's symbol, and setLabel changes the
 * connective only for a symbol that Connective recognises. As a tree node it is never a leaf,
 * list, variable or group, and it refuses replacement of its children.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable2;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

class TripleNode implements Attribute {
    @Nullable2 protected Attribute left, right;
    @NonNull protected Connective status;
    protected boolean negated;
    private static final String[] STRINGS;

    // Decodes the packed string table.
    static {
        // Per their uses below, the three entries are the node's text format, the negation marker
        // and the debug log format.
        final String[] decoded = new String[3];
        int count = 0;
        final String packed = "";
        final int packedLength = "".length();
        int chunkLength = '\n';
        int index = -1;
        while (true) {
            // Ends when the next chunk would overrun the packed text. Each character of a chunk is
            // XORed with 99 combined with a key picked by its position modulo 7.
            if (index + 1 + chunkLength > packed.length()) break;
            index++;
            final char[] chars = packed.substring(index, index + chunkLength).toCharArray();
            int pos = 0;
            do {
                int key;
                switch (pos % 7) {
                    case 0:
                        key = 70;
                        break;
                    case 1:
                        key = 93;
                        break;
                    case 2:
                        key = 109;
                        break;
                    case 3:
                        key = 23;
                        break;
                    case 4:
                        key = 87;
                        break;
                    case 5:
                        key = 55;
                        break;
                    default:
                        key = 90;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ (99 ^ key));
                pos++;
            } while (pos < chars.length);
            decoded[count++] = new String(chars).intern();
            // A following character, if any, gives the next chunk's length; otherwise processing
            // stops after this chunk.
            if ((index += chunkLength) < packedLength) {
                chunkLength = packed.charAt(index);
                continue;
            }
            break;
        }
        STRINGS = decoded;
    }

    public String getLeft() {
        // Objects.toString turns a missing operand into the text "null" instead of throwing.
        return Objects.toString(this.left);
    }

    @Nullable2
    public static TripleNode copyApplying(final TripleNode tripleNode, final Context3 context3) {
        // A null context gives null rather than an unchanged copy; a null source would throw in
        // the copy constructor.
        if (context3 == null) {
            return null;
        }
        final TripleNode tripleNode2 = new TripleNode(tripleNode);
        tripleNode2.apply(context3);
        return tripleNode2;
    }

    public Outcome apply(final Context3 context3) {
        // Both operands are replaced in place, and SUCCESS is returned on every call.
        this.left = TemplateParser.evaluate(this.left, context3);
        this.right = TemplateParser.evaluate(this.right, context3);
        return Outcome.SUCCESS;
    }

    public String getRight() {
        return Objects.toString(this.right);
    }

    public boolean isDefined() {
        // True only when the connective is known and both operands are present.
        return this.status != Connective.UNDEFINED && this.left != null && this.right != null;
    }

    public void logFormat(final Boolean b, final int n) {
        // Formats the given number, this node's text and the flag's text; a null Boolean throws
        // NullPointerException at b.toString().
        Log.logger.debug(String.format(TripleNode.STRINGS[2], n, this.toString(), b.toString()));
    }

    @Override
    public String toString() {
        // Arguments in order: left text, the negation marker or an empty string, the connective
        // symbol, and the right text.
        return String.format(TripleNode.STRINGS[0], this.getLeft(), this.negated ? TripleNode.STRINGS[1] : "", this.status.getSymbol(), this.getRight());
    }

    public TripleNode(final Connective connective) {
        this(connective, false);
    }

    /**
     * Copies only references, so the new node shares its operand objects with the source.
     */
    public TripleNode(TripleNode source) {
        this.status = source.status;
        this.negated = source.negated;
        this.left = source.left;
        this.right = source.right;
    }

    public TripleNode(final Connective status, final boolean negated) {
        // A null connective is stored as UNDEFINED, which keeps status non-null for getLabel and
        // toString.
        this.status = ((status == null) ? Connective.UNDEFINED : status);
        this.negated = negated;
    }

    /**
     * Exchanges the operands and leaves the connective and negation unchanged.
     */
    public void swap() {
        final Attribute left = this.left;
        this.left = this.right;
        this.right = left;
    }

    @Override
    public String getLabel() {
        return this.status.getSymbol();
    }

    @Override
    public List<Attribute> getChildren() {
        // Always returns three entries: the operands as stored, which may be null, with a TextNode
        // for the symbol between them.
        final ArrayList arrayList = new ArrayList(3);
        arrayList.add(this.left);
        arrayList.add(new TextNode(this.status.getSymbol()));
        arrayList.add(this.right);
        return arrayList;
    }

    @Override
    public List<String> getTokens() {
        final ArrayList arrayList = new ArrayList(3);
        arrayList.add(this.left.toString());
        arrayList.add(this.status.getSymbol());
        arrayList.add(this.right.toString());
        return arrayList;
    }

    @Override
    public boolean setLabel(final String s) {
        // A symbol that maps to UNDEFINED is refused and the current connective is kept; the
        // return value reports whether the connective changed.
        final Connective connective = Connective.fromSymbol(s);
        if (connective == Connective.UNDEFINED) {
            return false;
        }
        this.status = connective;
        return true;
    }

    @Override
    public boolean isLeaf() {
        return false;
    }

    @Override
    public boolean isList() {
        return false;
    }

    @Override
    public boolean setChildren(final List<Attribute> list) {
        // The children are fixed to the two operands, so this refuses every list.
        return false;
    }

    @Override
    public boolean isBlank() {
        // Blank means no operands and no connective; the negation flag does not affect it.
        return this.left == null && this.right == null && this.status == Connective.UNDEFINED;
    }

    @Override
    public boolean hasError() {
        return false;
    }

    @Override
    public void setMarked(final boolean b) {
    }

    @Override
    public boolean isVariable() {
        return false;
    }

    @Override
    @Nullable2
    public GroupNode asGroup() {
        return null;
    }

    @Override
    public boolean isOptional() {
        return false;
    }
}
