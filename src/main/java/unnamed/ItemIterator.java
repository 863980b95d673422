/*
 * Iterator over SpecItem values for the StructureSpec passed in; hasNext always returns false and
 * next returns null.
 */
package unnamed;

import java.util.Iterator;

class ItemIterator implements Iterator<SpecItem> {
    final StructureSpec owner;

    ItemIterator(StructureSpec owner) {
        this.owner = owner;
    }

    @Override
    public SpecItem next() {
        return null;
    }

    @Override
    public boolean hasNext() {
        return false;
    }
}
