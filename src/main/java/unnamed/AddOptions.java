package unnamed;

/** How a group is added to the workspace: selected, expanded, and whether it replaces one with its name. */
public class AddOptions {

	public final boolean select;
	public final boolean expand;
	public final boolean replace;

	/**
	 * The three flags are independent; none of them implies another.
	 */
	public AddOptions(boolean select, boolean expand, boolean replace) {
		this.select = select;
		this.expand = expand;
		this.replace = replace;
	}
}
