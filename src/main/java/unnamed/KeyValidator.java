package unnamed;

import java.util.regex.Pattern;

/**
 * The licence system a licence key belongs to, recognised by the key's form. It only tells the form;
 * whether a key is valid decides the licence system itself.
 */
public enum KeyValidator
{
	/** Not a key of a known form. */
	UNDEFINED(null),
	/** Cryptlex key: six groups of six letters or digits, joined by dashes. */
	CRYPTLEX(Pattern.compile("[A-Z0-9]{6}(-[A-Z0-9]{6}){5}"));

	private final Pattern form;

	KeyValidator(Pattern form)
	{
		this.form = form;
	}

	/**
	 * @param key typed or stored key
	 * @return the licence system of the key's form, or UNDEFINED
	 */
	public static KeyValidator classify(String key)
	{
		if(key != null) {
			// Trimmed and upper-cased first, so a key typed in lower case with surrounding spaces
			// still matches.
			String text = key.trim().toUpperCase();
			for(KeyValidator validator : values()) {
				// UNDEFINED has no form and is skipped. The first matching constant wins.
				if(validator.form != null && validator.form.matcher(text).matches())
					return validator;
			}
		}
		return UNDEFINED;
	}
}
