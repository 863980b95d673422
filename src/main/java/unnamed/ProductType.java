package unnamed;

/**
 * The licensed products: the survey application, a survey project licence and the administration tool.
 */
public enum ProductType
{
	MYSURVEYAPPLICATION,
	MYSURVEYPROJECT,
	MYSURVEYADMIN;

	/** @return base name of the product's licence files */
	public String getFileName()
	{
		// The lower-cased constant name, so "MYSURVEYADMIN" gives "mysurveyadmin"; renaming a
		// constant renames its files.
		return name().toLowerCase();
	}
}
