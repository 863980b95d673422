package unnamed;

import java.io.PrintWriter;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The locales of the user interface (texts) and of formatted values (numbers, dates), and the number of
 * decimals shown per setting. Observers hear of every change.
 */
public class LocaleSettings
{
	/**
	 * Keys may be any object, including null (HashMap allows a null key), which stands for the
	 * general value.
	 */
	private static final Map<Object, Integer> precisions = new HashMap<>();
	/**
	 * Copy-on-write, so an observer may be added while changed() is still notifying the others.
	 */
	private static final List<Observer> observers = new CopyOnWriteArrayList<>();
	/**
	 * Passed as the source of every update; no observer is registered with it.
	 */
	private static final Observable source = new Observable();

	private LocaleSettings()
	{
	}

	/** Sets the locale of the user interface texts. */
	public static void setDisplayLocale(Locale locale)
	{
		Locale.setDefault(Locale.Category.DISPLAY, locale);
		// Observers get the new locale as the update argument.
		changed(locale);
	}

	/** Sets the locale of formatted numbers and dates. */
	public static void setFormatLocale(Locale locale)
	{
		Locale.setDefault(Locale.Category.FORMAT, locale);
		changed(locale);
	}

	/** Uses the locale for texts and formats at once. */
	public static void apply(Locale locale)
	{
		Locale.setDefault(Locale.Category.DISPLAY, locale);
		Locale.setDefault(Locale.Category.FORMAT, locale);
		changed(locale);
	}

	/** Goes back to a locale used before. */
	public static void restore(Locale locale)
	{
		apply(locale);
	}

	public static void setLocale(Locale locale)
	{
		apply(locale);
	}

	/** @return the locale of formatted values */
	public static Locale getLocale()
	{
		return Locale.getDefault(Locale.Category.FORMAT);
	}

	/**
	 * Adds an observer of the values of one kind (a MeasureFlag key); it hears of every change.
	 */
	public static void addObserver(Observer observer, String key)
	{
		observers.add(observer);
	}

	public static void addListener(Observer observer)
	{
		observers.add(observer);
	}

	/**
	 * @param setting the setting, or null for the general value
	 * @return the number of decimals set for it, or null if none is set
	 */
	public static Integer getPrecision(Object setting)
	{
		return precisions.get(setting);
	}

	/**
	 * @param setting the setting, or null for the general value
	 * @param decimals number of decimals, or null to use the default
	 */
	public static void setPrecision(Object setting, Integer decimals)
	{
		if(decimals == null)
			precisions.remove(setting);
		else
			precisions.put(setting, decimals);
		// Observers are told even when nothing changed, e.g. removing a setting that was never
		// set.
		changed(setting);
	}

	/**
	 * @param decimals the decimals set, or null
	 * @param specific whether the value belongs to one setting
	 * @return the text of the number of decimals; without a value, the default of the format locale
	 */
	public static String toDisplayValue(Integer decimals, boolean specific)
	{
		if(decimals != null)
			return String.valueOf(decimals);
		// With no value set, shows the format locale's default maximum, which NumberFormat gives
		// as 3 for common locales.
		return String.valueOf(NumberFormat.getInstance(getLocale()).getMaximumFractionDigits());
	}

	/**
	 * @param axis a coordinate axis: angles (THETA, PHI, PSI) are in radians, pixels have no unit, others are lengths in metres
	 * @param value the value on the axis
	 * @return the value as a measure of the axis's kind
	 */
	public static Measure<?> toMeasure(Object axis, double value)
	{
		// Enum constants are matched by name and anything else by its text, so a null axis becomes
		// "null" and counts as a length.
		String name = axis instanceof Enum<?> constant ? constant.name() : String.valueOf(axis);
		if(name.equals("THETA") || name.equals("PHI") || name.equals("PSI"))
			return new Measure<>(AngleUnit.RADIAN, value);
		// Any axis whose name starts with PIXEL is unitless.
		if(name.startsWith("PIXEL"))
			return new Measure<>(ValueKind.SCALAR, value);
		return new Measure<>(LengthUnit.METRE, value);
	}

	/** Writes the locales into a report. */
	public static void writeLocale(Object report, PrintWriter out)
	{
		// First line is the display locale, second the format locale, both as language tags such
		// as en-US.
		out.println(Locale.getDefault(Locale.Category.DISPLAY).toLanguageTag());
		out.println(getLocale().toLanguageTag());
	}

	/**
	 * Called only after the change is made, so observers that read getLocale() see the new value.
	 */
	private static void changed(Object what)
	{
		for(Observer observer : observers)
			observer.update(source, what);
	}
}
