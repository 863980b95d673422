package unnamed;

/** The load options of the items of a tree, handed from the loader to the item readers. */
public class ItemFlags {
}
