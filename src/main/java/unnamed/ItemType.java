package unnamed;

/** A type of listed item, shown by {@link TypeCellRenderer} with its title, tooltip and icon. */
public interface ItemType extends ItemInfo {
}
