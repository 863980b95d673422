package unnamed;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/** UI texts of the chosen language: keys are looked up in the "messages" bundle of the current locale;
 *  a key that the bundle lacks stands for itself. */
public final class Messages2 {

	static final String BUNDLE = "messages";

	/**
	 * Starts at the default locale. The bundle loads on the first has() when init was never
	 * called.
	 */
	private static Locale locale = Locale.getDefault();
	private static ResourceBundle bundle;

	private Messages2() {
	}

	/** Loads the texts of the default locale. */
	public static void init() {
		setLocale(Locale.getDefault());
	}

	public static synchronized void setLocale(Locale newLocale) {
		locale = newLocale == null ? Locale.getDefault() : newLocale;
		try {
			bundle = ResourceBundle.getBundle(BUNDLE, locale);
		} catch (MissingResourceException e) {
			// Without a bundle, every key stands for itself.
			bundle = null;
		}
	}

	public static synchronized Locale getLocale() {
		return locale;
	}

	public static synchronized boolean has(String key) {
		if (key == null)
			return false;
		if (bundle == null)
			setLocale(locale);
		return bundle != null && bundle.containsKey(key);
	}

	/** The text for a key in the current language. */
	public static String get(String key) {
		if (key == null)
			return "";
		// A null key gives "". An unknown key is returned as its own text.
		return has(key) ? bundle.getString(key) : key;
	}

	public static String getString(String key) {
		return get(key);
	}

	public static String getMessage(String key) {
		return get(key);
	}

	public static String lookup(String key) {
		return get(key);
	}

	public static String translate(String key) {
		return get(key);
	}

	public static String text(String key) {
		return get(key);
	}
}
