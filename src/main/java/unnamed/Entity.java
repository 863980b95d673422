package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The data entity of a connected source: its item tree seen through its groups (as a {@link Filter}),
 * with an id and a name, the data source of its table window, and the result of its last conversion.
 * Queries add an item to the group of an origin.
 */
public class Entity extends Filter {

	/**
	 * Shared by all entities and atomic, so ids stay unique across threads; the first entity gets
	 * 1.
	 */
	private static final AtomicInteger lastId = new AtomicInteger();

	private final int id = lastId.incrementAndGet();
	private String name;
	private DataSource dataSource;
	private ConversionResult conversionResult;

	public Entity(AxisItem root) {
		super(root);
		// The name is copied once from the root, so renaming the root later does not rename the
		// entity.
		this.name = root.getName();
	}

	/** An item derived from another: in its context and session, placed as it is, with the name given. */
	public static ConstraintItem derive(ConstraintItem from, String name) {
		// Only context, session, name and transform come from the source; nothing else of it is
		// copied here.
		ConstraintItem item = new ConstraintItem(from.getContext(), from.getSession());
		item.setName(name);
		item.setTransform(from.getTransform());
		return item;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/** The rows of the entity as a table window shows them. */
	public synchronized DataSource getDataSource() {
		// Synchronized, so concurrent callers share one data source instead of each making their
		// own.
		if (dataSource == null)
			dataSource = new DataSource(this);
		return dataSource;
	}

	/** A new item of the origin's group (see {@link #createItem}), with the parameters as its properties. */
	public AxisItem query(String category, String kind, long itemId, PropertyMap parameters) {
		return createItem(category, kind, itemId, parameters);
	}

	/** The result of the last conversion; with create, an empty one when there was none. */
	public ConversionResult getConversionResult(boolean create) {
		// Without create this is null until a conversion result is set.
		if (conversionResult == null && create)
			conversionResult = new ConversionResult(name, 0L);
		return conversionResult;
	}

	public void setConversionResult(ConversionResult conversionResult) {
		this.conversionResult = conversionResult;
	}
}
