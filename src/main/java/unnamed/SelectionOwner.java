package unnamed;

/** The panel that offers the action clearing an item's target. */
public interface SelectionOwner {
}
