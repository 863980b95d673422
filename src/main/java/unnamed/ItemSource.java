package unnamed;

import java.util.List;

/** The check results of a project file, by category. */
public interface ItemSource {

	/** The results of the category, in their order (groups together); empty when there are none. */
	List<? extends InfoItem> getItems(Category category);
}
