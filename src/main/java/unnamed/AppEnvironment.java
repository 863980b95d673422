/*
 * Keeps the user's choices in a per-user Preferences node tied to this class's package, and
 * derives directories from the AppContext singleton captured once when the class loads. Setters
 * write straight to that node, and getters read it back with a built-in default where nothing is
 * stored. A session directory comes from the session itself, else from the context, and data
 * folders are named after the location's lower-cased name. Reports get the name, version and
 * current time as a header and the report's text as a footer.
 */
package unnamed;

import java.io.PrintWriter;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Date;
import java.util.Locale;
import java.util.prefs.Preferences;

import app.effect.ShadowEffect;

/**
 * The environment the application runs in: its directories, the user's stored choices (language,
 * theme, animation and unit settings) and the default values of the view options.
 */
public class AppEnvironment {

	/** The files taken from the subscription directory. */
	public static final EntryFilter ENTRY_FILTER = EntryFileFilter.DEFAULT;

	/**
	 * Keys under which the choices are stored in the preference node; renaming one makes earlier
	 * stored values unreachable.
	 */
	private static final String LANGUAGE = "language";
	private static final String THEME = "theme";
	private static final String SMOOTH = "smooth";
	private static final String SMOOTH_VALUE = "smoothValue";
	private static final String DELAY = "delay";
	private static final String PRIMARY_UNIT = "unit.primary";
	private static final String SECONDARY_UNIT = "unit.secondary";
	private static final String TERTIARY_UNIT = "unit.tertiary";
	private static final String FORMAT = "format";
	private static final String LABEL = "label";
	private static final String PHONE = "phone";
	private static final String EXECUTABLE = "executable";

	/**
	 * Created during class initialisation, so AppContext.getInstance() runs then; all three
	 * accessors below return this same object.
	 */
	private static final AppEnvironment INSTANCE = new AppEnvironment();

	private final AppContext context;

	private AppEnvironment() {
		this.context = AppContext.getInstance();
	}

	public static AppEnvironment getInstance() {
		return INSTANCE;
	}

	public static AppEnvironment instance() {
		return INSTANCE;
	}

	public static AppEnvironment current() {
		return INSTANCE;
	}

	private static Preferences store() {
		// userNodeForPackage gives one node per package, so any class of this package asking for
		// its node shares these keys.
		return Preferences.userNodeForPackage(AppEnvironment.class);
	}

	// stored choices

	public static String getLanguageSetting() {
		// Empty text when no language was ever stored.
		return store().get(LANGUAGE, "");
	}

	public static void setLanguageSetting(String language) {
		// Preferences.put rejects a null value, so null leaves the stored language unchanged.
		if (language != null)
			store().put(LANGUAGE, language);
	}

	public static void storeTheme(String theme) {
		store().put(THEME, theme);
	}

	public static String getTheme() {
		// Null when no theme was stored.
		return store().get(THEME, null);
	}

	public static void setSmooth(boolean smooth) {
		store().putBoolean(SMOOTH, smooth);
	}

	public static void setSmoothValue(int value) {
		store().putInt(SMOOTH_VALUE, value);
	}

	public static void setDelay(int delay) {
		store().putInt(DELAY, delay);
	}

	public static void setPrimaryUnit(Object unit) {
		putValue(PRIMARY_UNIT, unit);
	}

	public static void setSecondaryUnit(Object unit) {
		putValue(SECONDARY_UNIT, unit);
	}

	public static void setTertiaryUnit(Object unit) {
		putValue(TERTIARY_UNIT, unit);
	}

	public static void setFormat(Object format) {
		putValue(FORMAT, format);
	}

	public static void setLabel(Object label) {
		putValue(LABEL, label);
	}

	private static void putValue(String key, Object value) {
		// Null removes the key so later reads fall back to their defaults; any other value is
		// stored as its toString text.
		if (value == null)
			store().remove(key);
		else
			store().put(key, value.toString());
	}

	public boolean isAnimationsEnabled() {
		return AppContext.getEffects().isEnabled();
	}

	public static double getDefaultScrollSpeed() {
		return 1.0;
	}

	public static double getDefaultScale() {
		return 1.0;
	}

	public static int getDefaultDelay() {
		// 500 until setDelay stores a value, after which that value is the default.
		return store().getInt(DELAY, 500);
	}

	public static int getDefaultManualRate() {
		return 10;
	}

	public static int getDefaultSmoothRate() {
		// 25 until setSmoothValue stores a value.
		return store().getInt(SMOOTH_VALUE, 25);
	}

	public static int getDefaultSpeed() {
		return 1;
	}

	/** The environment value the templates use: the operating system's name. */
	public static String getValue() {
		return System.getProperty("os.name");
	}

	/** Makes a typed name usable as a file name. */
	public static String normalize(String name) {
		return AppContext.normalizeName(name);
	}

	public static Path normalize(Path path) {
		// Null passes through; a relative "a/../b" becomes the absolute path of "b" under the
		// working directory.
		return path == null ? null : path.toAbsolutePath().normalize();
	}

	/** The name and version text of the application. */
	public static String defaultName() {
		// getVersion yields "" without a build summary, leaving a trailing space after the name.
		return INSTANCE.getName() + " " + INSTANCE.getVersion();
	}

	// the application

	public String getName() {
		return context.getProductName();
	}

	public String getVersion() {
		String version = BuildInfo.getSummary();
		return version == null ? "" : version;
	}

	/** The run mode: debug or release. */
	public String getRunMode() {
		return AppContext3.debugLogging ? "debug" : "release";
	}

	public String getPhone() {
		return store().get(PHONE, null);
	}

	/** The external executable the stitching runs. */
	public String getExecutable() {
		// A stored path wins; otherwise bin/stitch under the install directory.
		return store().get(EXECUTABLE, Paths.get(context.getInstallDirectory(), "bin", "stitch").toString());
	}

	public ShadowEffect getPreset(app.effect.DemoFeature mode) {
		return new ShadowEffect(mode);
	}

	// directories

	public Path getConfigDirectory() {
		return context.getConfigDirectory();
	}

	public Path getDataDirectory() {
		return context.getUserDirectory();
	}

	public Path getSubscriptionDir() {
		return context.getConfigDirectory().resolve("subscriptions");
	}

	public Path getDocumentDir() {
		return context.getUserDirectory().resolve("documents");
	}

	public Path getDirectory(Session2 session) {
		// A session without its own directory, or a null session, falls back to the context's path
		// for it.
		return session != null && session.getDirectory() != null ? session.getDirectory() : context.getPath(session, true);
	}

	public Path getSessionDirectory(Session2 session) {
		return getDirectory(session);
	}

	public Path resolveDir(DataLocation location) {
		// Locale.ROOT keeps the lower-casing independent of the default locale, so a capitalised
		// constant always maps to the same folder name.
		return getDirectory(context.getSession()).resolve(location.name().toLowerCase(Locale.ROOT));
	}

	public Path getDataDir(DataLocation location, boolean create) {
		Path dir = resolveDir(location);
		return create ? createDirectory(dir) : dir;
	}

	/** The directory used when the location's own cannot be made: one in the temporary directory. */
	public Path resolveFallback(DataLocation location, boolean create) {
		// The temporary directory, then the normalised product name, then the lower-cased location
		// name.
		Path dir = Paths.get(System.getProperty("java.io.tmpdir"), AppContext.normalizeName(getName()),
				location.name().toLowerCase(Locale.ROOT));
		return create ? createDirectory(dir) : dir;
	}

	private static Path createDirectory(Path dir) {
		try {
			// Failure is only logged; the path is returned anyway, so callers cannot assume it
			// exists.
			java.nio.file.Files.createDirectories(dir);
		} catch (java.io.IOException e) {
			Log.logger.warn("cannot create " + dir + ": " + e.getMessage());
		}
		return dir;
	}

	// documents

	public String getDefaultName() {
		return context.getUserName();
	}

	public String getFileName() {
		Session2 session = context.getSession();
		return session == null ? null : session.getName();
	}

	public String getTarget() {
		return context.getProductName();
	}

	// reports

	public void writeHeader(ReportWriter report, PrintWriter out) {
		out.println(defaultName());
		// Date's toString, in the default time zone.
		out.println(new Date());
	}

	public void writeFooter(ReportWriter report, PrintWriter out) {
		out.println(report.getText());
		// Flushes so the footer is written even if the caller never closes the writer.
		out.flush();
	}
}
