/*
 * Holds one process-wide settings object, reached through INSTANCE and its static accessors, that
 * keeps string settings in a Properties table read from and written to settings.properties in a
 * dot-named folder in the user's home. Getters derive directories, user paths and licence details
 * from these settings, falling back to values built from the product name, the user name or the
 * current session, and several of them create folders on disk as a side effect. loadPreferences
 * (through initialize or refresh) fills the table and save writes all of it back, so setters
 * change only memory until save runs. Project folders are guarded across processes by lock files
 * taken in isAlreadyOpen and kept in a shared static map.
 */
package unnamed;

import java.awt.GraphicsEnvironment;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.URISyntaxException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.prefs.Preferences;

/**
 * The global settings of the application: its directories, language, theme, profile and user paths,
 * the open session and project library, and the licence in use. The settings are kept in a properties
 * file in the configuration directory.
 */
public class AppContext extends App {

	/**
	 * The only instance, since the constructor is protected; getInstance, getCurrent and getActive
	 * all return it, so the static accessors below share this object's state.
	 */
	public static final AppContext INSTANCE = new AppContext();

	public static boolean flagF, flagG, flagH, flagI, flagJ, flagK, flagL, flagM, flagN, flagO, flagP, flagQ, flagR,
			flagS, flagT, flagU, flagV, flagW, flagX, flagY, flagZ;

	/**
	 * Resolved in the configuration directory by both loadPreferences and save.
	 */
	private static final String SETTINGS_FILE = "settings.properties";
	private static final String LANGUAGE = "language";
	private static final String THEME = "theme";
	private static final String PROFILE = "profile";
	private static final String MODE = "mode";
	private static final String LOCATION = "location";
	private static final String PRIMARY_PATH = "path.primary";
	private static final String CUSTOM_PATH = "path.custom";
	private static final String SECONDARY_PATH = "path.secondary";
	private static final String SELECTED_PATH = "path.selected";
	private static final String CACHE_DIR = "dir.cache";
	private static final String LOG_DIR = "dir.log";
	private static final String EXTRA_ENABLED = "extra.enabled";
	private static final String EXTRA_VALUE = "extra.value";
	/**
	 * A prefix, not a full key: the normalized session name is appended, e.g. a session named
	 * "Site A" gives "path.last.Site_A".
	 */
	private static final String LAST_PATH = "path.last.";
	private static final String ARCHIVING = "archiving";
	private static final String PACKAGE_PATH = "package.path";
	private static final String SERVER = "licence.server";
	private static final String SITE = "licence.site";
	/**
	 * Appended to a setting key to form its lock flag, e.g. "dir.log.locked" for LOG_DIR; isLocked
	 * reads it.
	 */
	private static final String LOCKED = ".locked";

	/** Project files held open by this process, with their locks. */
	private static final Map<Path, FileLock> openProjects = new HashMap<>();

	/**
	 * Keys are the constants above; values are strings, and booleans or numbers are parsed when
	 * read.
	 */
	private final Properties settings = new Properties();
	private final Map<String, Object> attributes = new LinkedHashMap<>();
	/**
	 * Filled by addPath in insertion order; adding a name again replaces its path.
	 */
	private final Map<String, Path> paths = new LinkedHashMap<>();
	private final List<Object> windows = new ArrayList<>();
	private final Toggle effects = new Toggle(true);
	private final Toggle reporting = new Toggle(false);
	/**
	 * getInstallDirectory finds the install folder from this class's code source; it is this class
	 * until setMainClass or initialize names the program.
	 */
	private Class<?> mainClass = AppContext.class;
	/**
	 * Captured when the instance is built; the fallback of getInstallDirectory and the value of
	 * getBaseDirectory.
	 */
	private String workingDirectory = System.getProperty("user.dir");
	private EntryStore entryStore;
	private Session2 session;
	private ConnectivityChecker licence;
	private Path reportPath;
	private boolean setupFinished;
	private UnitFormat unitFormat;
	private Object viewState;
	private Object outputWindow;

	protected AppContext() {
	}

	public static AppContext getInstance() {
		return INSTANCE;
	}

	public static AppContext getCurrent() {
		return INSTANCE;
	}

	/** The active context, whose profile is used when none is named. */
	public static AppContext getActive() {
		return INSTANCE;
	}

	/** The unit format of the current settings. */
	public static UnitFormat current() {
		// Null until setUnitFormat has been called.
		return INSTANCE.unitFormat;
	}

	public static void setUnitFormat(UnitFormat format) {
		INSTANCE.unitFormat = format;
	}

	public static Toggle getEffects() {
		return INSTANCE.effects;
	}

	public static String getLanguage() {
		// Lookup order: saved setting, then AppEnvironment's language setting, then the JVM
		// default locale's language when the result is empty per StringUtil.isEmpty.
		String language = INSTANCE.settings.getProperty(LANGUAGE, AppEnvironment.getLanguageSetting());
		return StringUtil.isEmpty(language) ? Locale.getDefault().getLanguage() : language;
	}

	public static void setLanguage(String language) {
		INSTANCE.settings.setProperty(LANGUAGE, language);
		// Keeps AppEnvironment in step, so its value matches the fallback above; nothing reaches
		// disk until save.
		AppEnvironment.setLanguageSetting(language);
	}

	public static String defaultPath() {
		// Creates the configuration folder through getConfigDirectory, but not the projects folder
		// itself.
		return INSTANCE.getConfigDirectory().resolve("projects").toString();
	}

	public static void setSelectedPath(String path) {
		INSTANCE.settings.setProperty(SELECTED_PATH, path);
		// Unlike most setters, this writes the whole settings file at once.
		INSTANCE.save();
	}

	/** Applies the mode chosen in the settings dialog. */
	public static void applyMode(int mode) {
		// Stored as decimal text, e.g. 2 becomes "2", which getMode returns as a string.
		INSTANCE.settings.setProperty(MODE, String.valueOf(mode));
	}

	/** Makes a name usable as a file name. */
	public static String normalizeName(String name) {
		if (name == null)
			return "";
		// Trims, then replaces each run of slashes, backslashes, the characters : * ? " < > | or
		// whitespace with one underscore; e.g. " my/new  job " becomes "my_new_job".
		return name.trim().replaceAll("[\\\\/:*?\"<>|\\s]+", "_");
	}

	/**
	 * Whether the project is open in another process; otherwise this process takes the project's lock.
	 */
	public static synchronized boolean isAlreadyOpen(Path projectPath) {
		if (projectPath == null)
			return false;
		Path key = projectPath.toAbsolutePath().normalize();
		// A project this process has already locked counts as not open elsewhere, so reopening it
		// here needs no second lock attempt.
		if (openProjects.containsKey(key))
			return false;
		// The lock file sits beside the project, e.g. /data/job gives /data/job.lock.
		Path lockFile = Paths.get(key + ".lock");
		try {
			FileChannel channel = FileChannel.open(lockFile, StandardOpenOption.CREATE, StandardOpenOption.WRITE);
			// tryLock returns null when another process holds the lock; the channel is then closed
			// because nothing will keep it.
			FileLock lock = channel.tryLock();
			if (lock == null) {
				channel.close();
				return true;
			}
			// The lock, and with it the open channel, stays held for as long as it is in the map;
			// that held lock is what other processes see.
			openProjects.put(key, lock);
			// The JVM deletes the lock file at normal exit.
			lockFile.toFile().deleteOnExit();
			return false;
		} catch (OverlappingFileLockException e) {
			return true;
		} catch (IOException e) {
			// On an I/O failure the project is reported as not open, and opening goes on without a
			// lock.
			Log.logger.warn("project lock " + lockFile + ": " + e.getMessage());
			return false;
		}
	}

	// directories

	public String getProductName() {
		String name = BuildInfo.getProductName();
		// "survey" is used when build info gives no name; the result feeds the configuration
		// folder name and the licence and archive file names.
		return StringUtil.isEmpty(name) ? "survey" : name;
	}

	/** The key that binds projects to this product. */
	public String getProductKey() {
		// A "product.key" setting overrides the normalized product name.
		return settings.getProperty("product.key", normalizeName(getProductName()));
	}

	public String getUserName() {
		return System.getProperty("user.name");
	}

	public String getHostName() {
		try {
			// Name resolution can take time; on failure "localhost" is returned.
			return InetAddress.getLocalHost().getHostName();
		} catch (IOException e) {
			return "localhost";
		}
	}

	/** The directory of the user's settings, licence files and logs. */
	public Path getConfigDirectory() {
		// Home folder plus a hidden folder named for the product, e.g. "My Survey" gives
		// ~/.My_Survey; it is created on each call if missing.
		return createDirectory(Paths.get(System.getProperty("user.home"), "." + normalizeName(getProductName())));
	}

	public Path getUserDirectory() {
		// One subfolder per normalized user name inside the configuration folder; getLicenseDir
		// returns this.
		return createDirectory(getConfigDirectory().resolve(normalizeName(getUserName())));
	}

	/** The directory of the project library. */
	public String getHomePath() {
		return createDirectory(getConfigDirectory().resolve("library")).toString();
	}

	public Path getDirectory() {
		return Paths.get(getHomePath());
	}

	/** The directory the application runs from. */
	public String getInstallDirectory() {
		try {
			// The location of the jar or classes folder; for a jar its parent folder is returned.
			// A null code source throws a RuntimeException, which falls back to the working
			// directory.
			Path location = Paths.get(mainClass.getProtectionDomain().getCodeSource().getLocation().toURI());
			return (Files.isDirectory(location) ? location : location.getParent()).toString();
		} catch (URISyntaxException | RuntimeException e) {
			return workingDirectory;
		}
	}

	public String getInstallDir() {
		return getInstallDirectory();
	}

	public Path getBaseDirectory() {
		return Paths.get(workingDirectory);
	}

	public String getBasePath() {
		return getInstallDirectory();
	}

	public void setMainClass(Class<?> mainClass) {
		this.mainClass = mainClass;
	}

	public void setWorkingDirectory(String directory) {
		this.workingDirectory = directory;
	}

	/** Registers a named search path. */
	public void addPath(Path path, String name) {
		// A null path is ignored, leaving any earlier path of that name in place.
		if (path != null)
			paths.put(name, path);
	}

	public Path getPath(String name) {
		return paths.get(name);
	}

	public Path getPackagePath() {
		String path = settings.getProperty(PACKAGE_PATH);
		// Null when the setting is unset or empty, so callers must check before use.
		return StringUtil.isEmpty(path) ? null : Paths.get(path);
	}

	public String getPackageMessageTitle() {
		return Messages2.get("package.missing.title");
	}

	public String getPackageMessageText() {
		return Messages2.get("package.missing.text") + " " + getPackagePath();
	}

	public Path getLicenseDir() {
		return getUserDirectory();
	}

	public String getLicenseFileName() {
		return normalizeName(getProductName()) + ".lic";
	}

	public Path getLogDir() {
		// The setting overrides a "logs" folder under the configuration folder; unlike
		// getLogDirectory this does not create it.
		return Paths.get(settings.getProperty(LOG_DIR, getConfigDirectory().resolve("logs").toString()));
	}

	public void setLogDir(String dir) {
		settings.setProperty(LOG_DIR, dir);
	}

	public String getLogDirectory() {
		// Creates the log folder on demand; a failure is only logged and the path is still
		// returned.
		return createDirectory(getLogDir()).toString();
	}

	public Path getCacheDir() {
		// Same scheme as getLogDir, with a "cache" default.
		return Paths.get(settings.getProperty(CACHE_DIR, getConfigDirectory().resolve("cache").toString()));
	}

	public void setCacheDir(String dir) {
		settings.setProperty(CACHE_DIR, dir);
	}

	public boolean isLogDirLocked() {
		return isLocked(LOG_DIR);
	}

	public boolean isCacheDirLocked() {
		return isLocked(CACHE_DIR);
	}

	public boolean isSecondaryLocked() {
		return isLocked(SECONDARY_PATH);
	}

	public boolean isExtraLocked() {
		return isLocked(EXTRA_VALUE);
	}

	/** A setting is locked when the settings file marks it so (set by an administrator). */
	private boolean isLocked(String key) {
		// Any value other than "true", ignoring case, counts as unlocked, and so does an absent
		// flag.
		return Boolean.parseBoolean(settings.getProperty(key + LOCKED));
	}

	// user paths of the settings dialog

	public String getPrimaryPath(Session2 session) {
		String path = settings.getProperty(PRIMARY_PATH);
		if (!StringUtil.isEmpty(path))
			return path;
		// Fallback chain: the saved primary path, then the session's directory, then the default
		// projects folder.
		return session != null && session.getDirectory() != null ? session.getDirectory().toString() : defaultPath();
	}

	public void setPrimaryPath(String path) {
		settings.setProperty(PRIMARY_PATH, path);
	}

	public boolean isCustomPath() {
		return Boolean.parseBoolean(settings.getProperty(CUSTOM_PATH));
	}

	public void setCustomPath(String value) {
		settings.setProperty(CUSTOM_PATH, value);
	}

	public Path getSecondaryPath(Session2 session) {
		String path = settings.getProperty(SECONDARY_PATH);
		if (!StringUtil.isEmpty(path))
			return Paths.get(path);
		// Without a saved secondary path, the "output" subfolder of the primary path, e.g.
		// /data/projects gives /data/projects/output.
		return Paths.get(getPrimaryPath(session)).resolve("output");
	}

	public void setSecondaryPath(String path) {
		settings.setProperty(SECONDARY_PATH, path);
	}

	public Object getDisplayName(Session2 session, boolean full) {
		Path path = getSecondaryPath(session);
		// A Path either way: only its last name, unless full is asked or the path has no name, as
		// a root does.
		return full || path.getFileName() == null ? path : path.getFileName();
	}

	public boolean isExtraEnabled() {
		return Boolean.parseBoolean(settings.getProperty(EXTRA_ENABLED));
	}

	public void setExtraEnabled(String value) {
		settings.setProperty(EXTRA_ENABLED, value);
	}

	public String getExtraValue() {
		// Empty string, not null, when unset.
		return settings.getProperty(EXTRA_VALUE, "");
	}

	public void setExtraValue(String value) {
		settings.setProperty(EXTRA_VALUE, value);
	}

	public String getDefaultValue() {
		return getConfigDirectory().resolve("extra").toString();
	}

	public String getMode() {
		return settings.getProperty(MODE, "");
	}

	public void setMode(String mode) {
		settings.setProperty(MODE, mode);
	}

	public Path getLastPath(Session2 session) {
		// Keyed per session, so each session remembers its own last folder; when unset,
		// getRootPath is used.
		String path = settings.getProperty(LAST_PATH + sessionKey(session));
		return path == null ? getRootPath(session) : Paths.get(path);
	}

	public Path getRootPath(Session2 session) {
		return session != null && session.getDirectory() != null ? session.getDirectory() : Paths.get(getPrimaryPath(session));
	}

	/** Stores the settings of the session, with the selected path as its last path. */
	public void save(Session2 session) {
		String selected = settings.getProperty(SELECTED_PATH);
		// Copied only when a selected path was set through setSelectedPath or loaded from the
		// file.
		if (selected != null)
			settings.setProperty(LAST_PATH + sessionKey(session), selected);
		save();
	}

	public void saveSession(Session2 session) {
		save(session);
	}

	private static String sessionKey(Session2 session) {
		// Sessions without a name all share the "default" key.
		return session == null || session.getName() == null ? "default" : normalizeName(session.getName());
	}

	public String getTheme() {
		// AppEnvironment's theme is the default, but unlike setLanguage, setTheme does not write
		// it back.
		return settings.getProperty(THEME, AppEnvironment.getTheme());
	}

	public void setTheme(String theme) {
		settings.setProperty(THEME, theme);
	}

	public String getProfileName() {
		return settings.getProperty(PROFILE, "");
	}

	public void setProfile(String profile) {
		settings.setProperty(PROFILE, profile);
	}

	public String getCode() {
		String profile = getProfileName();
		// With no profile set, the normalized user name is used; getDefaultName returns the same
		// value.
		return StringUtil.isEmpty(profile) ? normalizeName(getUserName()) : profile;
	}

	// preferences file

	public Preferences getPreferences() {
		// The limits go to the Java Preferences store, kept apart from the properties file.
		return Preferences.userNodeForPackage(AppContext.class);
	}

	public void setUpperLimit(double value, boolean refresh) {
		putLimit("limit.upper", value, refresh);
	}

	public void setSecondUpperLimit(double value, boolean refresh) {
		putLimit("limit.upper2", value, refresh);
	}

	public void setLowerLimit(double value, boolean refresh) {
		putLimit("limit.lower", value, refresh);
	}

	public void setSecondLowerLimit(double value, boolean refresh) {
		putLimit("limit.lower2", value, refresh);
	}

	private void putLimit(String key, double value, boolean refresh) {
		getPreferences().putDouble(key, value);
		// refresh reloads the properties file, not this preferences node, so it leaves the stored
		// limit as it is.
		if (refresh)
			refresh();
	}

	public void loadPreferences() {
		Path file = getConfigDirectory().resolve(SETTINGS_FILE);
		// With no file yet, the settings in memory stay as they are.
		if (!Files.exists(file))
			return;
		try (InputStream in = Files.newInputStream(file)) {
			// load merges: keys in the file replace in-memory values, and keys only in memory
			// remain.
			settings.load(in);
		} catch (IOException e) {
			// Read errors are logged, not rethrown, so the program goes on with the current
			// values.
			Log.logger.error("cannot read " + file + ": " + e.getMessage());
		}
	}

	public void save() {
		Path file = getConfigDirectory().resolve(SETTINGS_FILE);
		// newOutputStream truncates, so the whole file is rewritten; the product name becomes its
		// header comment.
		try (OutputStream out = Files.newOutputStream(file)) {
			settings.store(out, getProductName());
		} catch (IOException e) {
			// Write errors are only logged, so callers cannot tell that a save failed.
			Log.logger.error("cannot write " + file + ": " + e.getMessage());
		}
	}

	public void flush() {
		save();
	}

	public void refresh() {
		loadPreferences();
	}

	public void setAttribute(String name, Object value) {
		attributes.put(name, value);
	}

	public Object getAttribute(String name) {
		return attributes.get(name);
	}

	public boolean isInteractive() {
		// True when the JVM has a display; confirmOverwrite and isCompact depend on it.
		return !GraphicsEnvironment.isHeadless();
	}

	public boolean isDetailed() {
		return AppContext3.debugLogging;
	}

	public AppContext getRoot() {
		return this;
	}

	public AppContext getRootContext() {
		return this;
	}

	// licence

	public void setLicence(ConnectivityChecker licence) {
		this.licence = licence;
	}

	public ConnectivityChecker getConnectivity() {
		return licence;
	}

	public ConnectivityChecker getConnectivityChecker() {
		return licence;
	}

	/** Whether a valid licence is in use. */
	public boolean isLicensed() {
		// With no licence set, the result is false.
		return licence != null && licence.isValid();
	}

	/** Redraws the windows of the running application. */
	public void refreshView() {
		AppContext3 app = AppContext3.getInstance();
		// Nothing happens when AppContext3.getInstance returns null.
		if (app != null)
			app.update();
	}

	public ActivationState getActivation() {
		return licence == null ? null : licence.getState();
	}

	/** The licence in use; a new, unactivated one when none is set. */
	public ConnectivityChecker getLicenseManager() {
		if (licence == null)
			licence = new ConnectivityChecker(this, ProductType.MYSURVEYAPPLICATION);
		return licence;
	}

	/** The licence server named in the settings. */
	public String getServer() {
		return settings.getProperty(SERVER, "");
	}

	public String getSite() {
		// Falls back to this machine's host name, through the lookup in getHostName.
		return settings.getProperty(SITE, getHostName());
	}

	public boolean isActivationRequested() {
		// False when no licence is set at all.
		return licence != null && !licence.isActivated();
	}

	public Toggle getReporting() {
		return reporting;
	}

	public String describeVersion() {
		// The licence state is appended only when a licence with a non-null state exists.
		return BuildInfo.getSummary() + " " + BuildInfo.getBuildDate()
				+ (licence == null || licence.getState() == null ? "" : " " + licence.getState());
	}

	public VersionInfo getSettings() {
		return new VersionInfo();
	}

	public String getLabelText() {
		return getProductName() + " " + BuildInfo.getSummary();
	}

	/** Initializes the context for the given program. */
	public void initialize(Class<?> program) {
		setMainClass(program);
		// mainClass is set before loading, and settings stay empty until loaded, so this must run
		// before settings are read.
		loadPreferences();
	}

	// session and projects

	public void setEntryStore(EntryStore entryStore) {
		this.entryStore = entryStore;
	}

	public EntryStore getEntryStore() {
		return entryStore;
	}

	public boolean hasSession() {
		return session != null;
	}

	public void initSession(Session2 session) {
		this.session = session;
	}

	public void setSession(Session2 session) {
		this.session = session;
	}

	public Session2 getSession() {
		return session;
	}

	public SessionState getSessionState() {
		// A snapshot: later setSession or finishSetup calls do not change a SessionState already
		// made.
		return new SessionState(session, setupFinished);
	}

	/** Takes the project's settings (language) into the context. */
	public void applyProjectSettings() {
		// Registers the session directory under the name "session", replacing any earlier entry.
		if (session != null && session.getDirectory() != null)
			addPath(session.getDirectory(), "session");
	}

	public void finishSetup() {
		// The flag is set before the save, so getSessionState then reports OPEN for an open
		// session.
		setupFinished = true;
		save();
	}

	public void setReportPath(Path reportPath) {
		this.reportPath = reportPath;
	}

	public String getScanName() {
		return session == null ? "" : session.getName();
	}

	public Path getPath() {
		// Gives the same path as getRootPath for the current session.
		return session != null && session.getDirectory() != null ? session.getDirectory() : Paths.get(getPrimaryPath(null));
	}

	public Path getPath(Session2 session, boolean create) {
		Path path = Paths.get(getPrimaryPath(session));
		return create ? createDirectory(path) : path;
	}

	public Path getProjectDir() {
		// The selected path, else the default projects folder; neither is created here.
		return Paths.get(settings.getProperty(SELECTED_PATH, defaultPath()));
	}

	public String getRootName() {
		// Kept under "location.name", beside the "location" key that setLocation writes.
		return settings.getProperty(LOCATION + ".name", "");
	}

	public void prepareSave(String projectName) {
		settings.setProperty(LOCATION + ".name", projectName);
	}

	public void beginSave() {
		save();
	}

	public boolean confirmOverwrite() {
		return isInteractive();
	}

	public void setLocation(String location) {
		settings.setProperty(LOCATION, location);
	}

	public String getDefaultName() {
		return getCode();
	}

	/** The default folder of projects, as a path text. */
	public String getDefaultPath() {
		return defaultPath();
	}

	/** The folder of a data location: its own folder (a session's directory, else the default folder by its name). */
	public Path getLocationPath(DataLocation location) {
		return getLocationPath(location, true);
	}

	/** The location's own folder, or (not own) the default folder the locations are kept in. */
	public Path getLocationPath(DataLocation location, boolean own) {
		// A null location, or a call with own false, gives the default folder itself.
		if (!own || location == null)
			return Paths.get(defaultPath());
		if (location instanceof Session2 && ((Session2) location).getDirectory() != null)
			return ((Session2) location).getDirectory();
		// E.g. a location that is not a session, named "North Site", maps to the projects folder's
		// North_Site subfolder.
		return location.getName() == null ? Paths.get(defaultPath()) : Paths.get(defaultPath()).resolve(normalizeName(location.getName()));
	}

	public boolean isNameFixed() {
		return session != null;
	}

	public boolean isCompact() {
		// Screens under 800 pixels tall count as compact; the headless check comes first, so the
		// toolkit is not asked without a display.
		return !GraphicsEnvironment.isHeadless() && java.awt.Toolkit.getDefaultToolkit().getScreenSize().height < 800;
	}

	public boolean usesDefaultLocation(AppConfig project) {
		// Path.startsWith compares whole name elements, so /data/projects2 does not count as
		// inside /data/projects.
		return project == null || project.getBasePath() == null
				|| project.getBasePath().toAbsolutePath().startsWith(Paths.get(defaultPath()).toAbsolutePath());
	}

	/** The folder of the project: its base path, else the given custom location, else the default one. */
	public Path resolvePath(AppConfig project, boolean create, String location) {
		// An empty location uses the default projects folder as the root.
		Path root = StringUtil.isEmpty(location) ? Paths.get(defaultPath()) : Paths.get(location);
		// E.g. root /data and project "Job 1" give /data/Job_1; a null project or name gives the
		// root itself.
		Path path = project == null || project.getName() == null ? root : root.resolve(normalizeName(project.getName()));
		return create ? createDirectory(path) : path;
	}

	public Path resolveConfigPath(AppConfig project, boolean create) {
		// Project settings live under the configuration folder, apart from the project's data
		// folder.
		Path path = getConfigDirectory().resolve("projects").resolve(project == null ? "default" : normalizeName(project.getName()));
		return create ? createDirectory(path) : path;
	}

	public Path getProjectFile(AppConfig project, boolean create) {
		// Needs a non-null project, since its name is read directly here, unlike in
		// resolveConfigPath.
		return resolveConfigPath(project, create).resolve(normalizeName(project.getName()) + AppConfig.DEFAULT_FILE);
	}

	public Path getProjectPath(boolean create) {
		// Null without a session, and also when the session has no directory.
		if (session == null)
			return null;
		Path dir = session.getDirectory();
		return create && dir != null ? createDirectory(dir) : dir;
	}

	public Path getEntryPath(AppConfig project) {
		return getProjectFile(project, false);
	}

	public Path getBasePath(AppConfig project) {
		// Without a base path, the folder is computed in the default location but not created.
		return project.getBasePath() != null ? project.getBasePath() : resolvePath(project, false, null);
	}

	public Date getDate(AppConfig project, boolean now) {
		// now forces the current time, and a project without a date also gets it.
		return now || project.getDate() == null ? new Date() : project.getDate();
	}

	public String getOutputPath(AppConfig project) {
		// Output goes under the current session's secondary path, in a folder with the normalized
		// project name.
		return getSecondaryPath(session).resolve(normalizeName(project.getName())).toString();
	}

	public boolean isArchivingEnabled() {
		// Archiving stays on unless the setting says otherwise.
		return Boolean.parseBoolean(settings.getProperty(ARCHIVING, "true"));
	}

	public String getArchiveName() {
		return normalizeName(getProductName()) + ".zip";
	}

	// windows

	/** Registers the program the context runs for (as initialize does). */
	public void register(Class<?> program) {
		initialize(program);
	}

	public void register(Object window) {
		// Duplicates are skipped by equals, so one unregister removes a window registered twice.
		if (!windows.contains(window))
			windows.add(window);
	}

	public void unregister(Object window) {
		windows.remove(window);
	}

	public List<Object> getWindows() {
		// The live list is returned, so changes made by callers alter the registry.
		return windows;
	}

	public Object getViewState() {
		return viewState;
	}

	public void setViewState(Object viewState) {
		this.viewState = viewState;
	}

	/** The output window (where jobs show their progress); a new one when none was set. */
	public synchronized Object getOutputWindow() {
		// Synchronized so that concurrent first calls create only one output window.
		if (outputWindow == null)
			outputWindow = new LayoutSizes();
		return outputWindow;
	}

	private static Path createDirectory(Path dir) {
		try {
			// createDirectories succeeds when the folder already exists; other failures are logged
			// and the path is returned anyway.
			Files.createDirectories(dir);
		} catch (IOException e) {
			Log.logger.warn("cannot create " + dir + ": " + e.getMessage());
		}
		return dir;
	}

	/** A switch that is on or off. */
	public static class Toggle {
		private boolean enabled;

		public Toggle(boolean enabled) {
			this.enabled = enabled;
		}

		public boolean isEnabled() {
			return enabled;
		}

		public void setEnabled(boolean enabled) {
			this.enabled = enabled;
		}
	}

	/** The version the application runs. */
	public static class VersionInfo {
		public VersionInfo getRevision() {
			return this;
		}

		public String getName() {
			return BuildInfo.getSummary();
		}
	}

	/** The state of the session: its status. */
	public static class SessionState {
		private final Session2 session;
		private final boolean ready;

		SessionState(Session2 session, boolean ready) {
			this.session = session;
			this.ready = ready;
		}

		public SessionStatus getStatus() {
			// NONE without a session, LOADING until setup is finished, then OPEN.
			return session == null ? SessionStatus.NONE : ready ? SessionStatus.OPEN : SessionStatus.LOADING;
		}
	}

	public enum SessionStatus {
		NONE, LOADING, OPEN;

		public String getDescription() {
			// Lowercases with the ROOT locale so the text does not change with the default locale,
			// e.g. "loading".
			return name().toLowerCase(Locale.ROOT);
		}
	}
}
