package unnamed;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.appender.FileAppender;
import org.apache.logging.log4j.core.config.Configuration;
import org.apache.logging.log4j.core.config.LoggerConfig;
import org.apache.logging.log4j.core.layout.PatternLayout;

/** The suite's log: Log.logger writes through Log4j 2; the static helpers turn errors and times into text
 *  and point the log at a file. */
public class Log {

	/**
	 * Not final. Logs copies this value when it loads, so a later assignment here does not reach
	 * Logs.
	 */
	public static Logger logger = LogManager.getLogger("unnamed");

	/** Level of the detailed trace lines. */
	public static final Level traceLevel = Level.TRACE;

	/** Kind (file suffix) of the log files that recentFiles() lists. */
	public static final String FILES_KIND = ".log";

	/** Start time of the current log session (see createSession). */
	public static long session;

	/**
	 * A timestamp to the millisecond, the level padded to five characters, the message, then a
	 * newline.
	 */
	private static final String PATTERN = "%d{yyyy-MM-dd HH:mm:ss.SSS} %-5level %msg%n";
	/**
	 * Shared by appender names and session numbers, so each appender name "fileN" is unique in
	 * this run.
	 */
	private static final AtomicInteger ids = new AtomicInteger();
	/**
	 * Guarded by its own lock. It holds only the appenders this class added, so setLogFile removes
	 * no others.
	 */
	private static final List<FileAppender> fileAppenders = new ArrayList<>();
	private static Path logFolder;

	private Log() {
	}

	// ----- set up -----

	/** Logs to the file 'name'.log in the user's log folder. */
	public static Path init(String name) {
		// init("stitch") logs to <home>/logs/stitch.log.
		return init(Paths.get(System.getProperty("user.home"), "logs"), name);
	}

	/** Logs to the default log file in the given folder. */
	public static Path init(Path folder) {
		return init(folder, null);
	}

	/** Logs to the file 'name'.log in the given folder. */
	public static Path init(Path folder, String name) {
		// Set before the file is made, so recentFiles lists this folder.
		logFolder = folder;
		return setLogFile(folder.resolve(fileName(name)));
	}

	public static Path configureLogFolder(Path folder, String name) {
		return init(folder, name);
	}

	/** Sends the log to this file from now on (the former log file is closed). */
	public static Path setLogFile(Path file) {
		LoggerContext context = (LoggerContext) LogManager.getContext(false);
		LoggerConfig root = context.getConfiguration().getRootLogger();
		synchronized (fileAppenders) {
			// Only the file appenders made here are removed and stopped; other appenders of the
			// root stay.
			for (FileAppender appender : fileAppenders) {
				root.removeAppender(appender.getName());
				appender.stop();
			}
			fileAppenders.clear();
		}
		// The new file takes the root's current level.
		return createFileAppender(file, root.getLevel());
	}

	public static Path setFile(Path file) {
		return setLogFile(file);
	}

	/** Adds a log file that takes the messages of the given level and above; returns the file. */
	public static Path createFileAppender(Path file, Level level) {
		try {
			Path parent = file.toAbsolutePath().getParent();
			if (parent != null)
				Files.createDirectories(parent);
		} catch (Exception e) {
			// If the folder cannot be made, the error goes to the remaining appenders and no file
			// appender is added. The path is still returned.
			logger.error(stackTrace(e));
			return file;
		}
		LoggerContext context = (LoggerContext) LogManager.getContext(false);
		Configuration config = context.getConfiguration();
		PatternLayout layout = PatternLayout.newBuilder().withPattern(PATTERN).withConfiguration(config).build();
		FileAppender appender = FileAppender.newBuilder().setName("file" + nextId())
				.withFileName(file.toAbsolutePath().toString()).withAppend(true).setLayout(layout)
				.setConfiguration(config).build();
		// Started before the root uses it, since an appender that is not started writes nothing.
		appender.start();
		config.addAppender(appender);
		LoggerConfig root = config.getRootLogger();
		// No level means INFO and above.
		Level wanted = level == null ? Level.INFO : level;
		root.addAppender(appender, wanted, null);
		// Lowers the root level when it would filter out the wanted messages (root WARN with DEBUG
		// wanted becomes DEBUG). It never raises the level.
		if (root.getLevel().isMoreSpecificThan(wanted) && root.getLevel() != wanted)
			root.setLevel(wanted);
		// Loggers pick up the new appender and level only after this call.
		context.updateLoggers();
		synchronized (fileAppenders) {
			fileAppenders.add(appender);
		}
		// When a file is set without init, the folder of the first file is kept.
		if (logFolder == null)
			logFolder = file.toAbsolutePath().getParent();
		return file;
	}

	private static String fileName(String name) {
		// A null or blank name gives application.log; "run" becomes run.log and "run.log" stays as
		// it is.
		String base = name == null || name.trim().isEmpty() ? "application" : name.trim();
		return base.endsWith(FILES_KIND) ? base : base + FILES_KIND;
	}

	/** The newest files of the given kind (suffix) in the log folder, newest first, at most max. */
	public static File[] recentFiles(String kind, int max) {
		if (logFolder == null)
			return new File[0];
		// A null kind lists every file.
		File[] files = logFolder.toFile().listFiles((dir, n) -> kind == null || n.endsWith(kind));
		// listFiles returns null when the folder is missing or cannot be read.
		if (files == null)
			return new File[0];
		Arrays.sort(files, Comparator.comparingLong(File::lastModified).reversed());
		// A negative max gives an empty array; a max beyond the count gives all files.
		return Arrays.copyOf(files, Math.min(files.length, Math.max(max, 0)));
	}

	/** Writes what the log files hold so far. */
	public static void flush() {
		synchronized (fileAppenders) {
			for (FileAppender appender : fileAppenders)
				appender.getManager().flush();
		}
	}

	public static void shutdown() {
		flush();
		// Runs after flush, so buffered lines reach the files before Log4j stops.
		LogManager.shutdown();
	}

	// ----- sessions -----

	/** Starts a log session; returns its start time. */
	public static long createSession() {
		// The caller keeps this start time and passes it to endSession.
		long start = System.currentTimeMillis();
		// Shares its counter with the appender names, so session numbers increase but have gaps.
		logger.info("Session " + nextId() + " started");
		return start;
	}

	/** Ends the session that started at 'start', with a closing message and its duration. */
	public static void endSession(String message, long start) {
		logger.info((message == null ? "Session ended" : message) + " ("
				+ formatDuration(System.currentTimeMillis() - start) + ")");
	}

	// ----- plain messages -----

	public static void info(String message) {
		logger.info(message);
	}

	public static void log(String message) {
		logger.info(message);
	}

	public static void write(String message) {
		logger.info(message);
	}

	/** Logs a timed step with the time it was reached. */
	public static void timing(String message, long time) {
		// Logged at debug level, so it shows only when the root level is DEBUG or lower.
		logger.debug(message + " @" + time);
	}

	/** A number unique in this run. */
	public static int nextId() {
		return ids.incrementAndGet();
	}

	// ----- errors as text -----

	/** The full stack trace of an error, causes included. */
	public static String stackTrace(Throwable e) {
		if (e == null)
			return "";
		StringWriter out = new StringWriter();
		e.printStackTrace(new PrintWriter(out));
		return out.toString();
	}

	public static String getStackTrace(Throwable e) {
		return stackTrace(e);
	}

	public static String stackTraceOf(Throwable e) {
		return stackTrace(e);
	}

	public static String formatTrace(Throwable e) {
		return stackTrace(e);
	}

	public static String trace(Throwable e) {
		return stackTrace(e);
	}

	public static String format(Throwable e) {
		return stackTrace(e);
	}

	/** A message followed by the stack trace of the error. */
	public static String format(Throwable e, String message) {
		// For example, "Load failed", then a line separator, then the trace.
		return message == null ? stackTrace(e) : message + System.lineSeparator() + stackTrace(e);
	}

	public static String formatException(Throwable e) {
		return stackTrace(e);
	}

	public static String formatError(Throwable e) {
		return stackTrace(e);
	}

	public static String formatThrowable(Throwable e) {
		return stackTrace(e);
	}

	public static String wrap(Throwable e) {
		return stackTrace(e);
	}

	public static String wrap(Throwable e, String message) {
		return format(e, message);
	}

	/** One line per error of the chain: class and message. */
	public static String describe(Throwable e) {
		StringBuilder text = new StringBuilder();
		// A cause that is the error itself ends the chain.
		for (Throwable t = e; t != null; t = t.getCause() == t ? null : t.getCause()) {
			if (text.length() > 0)
				text.append(System.lineSeparator()).append("Caused by: ");
			// Class name and message, e.g. java.io.IOException: disk full.
			text.append(t.toString());
		}
		return text.toString();
	}

	/** The text to show a user: the error's message, or its name when it has none. */
	public static String getErrorText(Throwable e) {
		if (e == null)
			return "";
		String message = e.getLocalizedMessage();
		// An empty message counts as none, so new IllegalStateException() shows as
		// IllegalStateException.
		return message == null || message.isEmpty() ? e.getClass().getSimpleName() : message;
	}

	// ----- times -----

	/** Milliseconds as seconds. */
	public static double convert(long ms) {
		// 1500 gives 1.5.
		return ms / 1000.0;
	}

	/** A duration in milliseconds as text: "850 ms", "12.345 s", "3:05.120 min", "2:03:05 h". */
	public static String formatDuration(long ms) {
		// Negative durations get a leading minus sign.
		if (ms < 0)
			return "-" + formatDuration(-ms);
		if (ms < 1000)
			return ms + " ms";
		// 185120 ms gives s = 185 and millis = 120, then m = 3 and s = 5, which formats as
		// "3:05.120 min".
		long s = ms / 1000, millis = ms % 1000;
		if (s < 60)
			return String.format("%d.%03d s", s, millis);
		long m = s / 60;
		s %= 60;
		if (m < 60)
			return String.format("%d:%02d.%03d min", m, s, millis);
		// Hours drop the milliseconds: 7385000 ms gives 2:03:05 h.
		return String.format("%d:%02d:%02d h", m / 60, m % 60, s);
	}
}
