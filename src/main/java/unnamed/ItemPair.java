/*
 * Holds two lists of PairItem in public, mutable fields set by the constructor.
 */
package unnamed;

import java.util.List;

public class ItemPair {
    public List<PairItem> first;
    public List<PairItem> second;

    public ItemPair(List<PairItem> first, List<PairItem> second) {
        this.first = first;
        this.second = second;
    }
}
