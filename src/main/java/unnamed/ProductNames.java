package unnamed;

/**
 * Name of the running product, as used in the names of its licence lock files.
 */
public class ProductNames
{
	private ProductNames()
	{
	}

	public static String current()
	{
		return AppContext.getInstance().getProductName();
	}

	/**
	 * @param name base name of a licence file
	 * @return true if the file belongs to the running product
	 */
	public static boolean isCurrent(String name)
	{
		// Case is ignored; a null name is never current.
		return current().equalsIgnoreCase(name);
	}
}
