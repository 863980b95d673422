package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Protection key of a project: the product key the project is bound to and the licences it requires.
 */
public class ProjectKey
{
	private final String productKey;
	private final List<String> requiredLicences;

	public ProjectKey(String productKey, List<String> requiredLicences)
	{
		this.productKey = productKey;
		// A copy, so later changes to the caller's list do not reach the key; null means no
		// licences.
		this.requiredLicences = requiredLicences == null ? new ArrayList<>() : new ArrayList<>(requiredLicences);
	}

	/**
	 * @param key product key of the running application
	 * @return true if the project is bound to this product key
	 */
	public boolean accepts(String key)
	{
		// A null key is never accepted, and a null product key accepts nothing.
		return key != null && key.equals(productKey);
	}

	public String getProductKey()
	{
		return productKey;
	}

	/** @return the licences (feature names) the project needs */
	public List<String> getRequiredLicences()
	{
		// A read-only view: callers see the licences but cannot change them.
		return Collections.unmodifiableList(requiredLicences);
	}
}
