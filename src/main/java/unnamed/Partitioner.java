package unnamed;

/** The symbol values of a shape, by the keys {@link SymbolName#buildKey} builds. */
public class Partitioner extends PropertyMap {

	/**
	 * A fixed value keeps serialized maps readable as long as the class is unchanged.
	 */
	private static final long serialVersionUID = 1L;
}
