package unnamed;

/**
 * Predicate on a compare mode.
 */
public interface TileFilter {
    boolean accept(CompareMode compare);
}
