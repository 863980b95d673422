package unnamed;

/** A node of the settings session's type tree (the item types whose attributes the property panels list). */
public interface TreeEntry {
}
