package unnamed;

import annotations.NonNull;
import annotations.Nullable2;

import bench.RenderStats;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.rmi.RemoteException;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Properties;
import java.util.function.Supplier;
import java.util.jar.JarFile;

import org.apache.commons.io.FilenameUtils;
import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.Logger;

/**
 * Starts the survey application with GUI or console.
 */
public class SurveyLauncher extends LauncherBase
{
	/** Startup argument to load a project. */
	public static final String PROJECT_PATH_KEY;

	public static final String OUTPUT_DIR_KEY;
	public static final String LOG_LEVEL_KEY;
	public static final String CONFIG_KEY;
	public static final String DEBUG_KEY;
	public static final String PASSWORD_KEY;
	public static final String USER_KEY;
	public static final String LANGUAGE_KEY;
	public static final String VERSION_KEY;
	public static final String TARGET_KEY;
	public static final String SILENT_KEY;
	public static final String REMOTE_KEY;
	public static final String TIMEOUT_KEY;
	public static final String HOST_KEY;
	public static final String NAME_KEY;
	public static final String SOURCE_KEY;
	public static final String MODE_KEY;

	/** Suffix for license file without absolute path. */
	private static String licenceSuffix;
	/** If true, no archive of the project is written. */
	private static boolean skipOutput;
	protected static RemoteClient remoteClient;
	/** The active launcher instance. */
	private static SurveyLauncher instance;
	/** If true, a running instance is checked before this one starts. */
	private static boolean remoteEnabled;
	public static final EntryFilter fileType;
	/** Path to the license file to lock single instance. */
	protected static File licenceFile;
	private static final String[] strings;

	static
	{
		/* Decode the string table. */
		String[] decoded = new String[180];
		int count = 0;
		String data = "";
		int length = data.length();
		char chunkLength = '\u0007';
		int position = -1;
		int key = 12;
		boolean lastPart = false;
		while(true) {
			if(position + 1 + chunkLength > length) break;
			position++;
			char[] chars = data.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch(index % 7) {
				case 0:
					mask = 115;
					break;
				case 1:
					mask = 95;
					break;
				case 2:
					mask = 3;
					break;
				case 3:
					mask = 39;
					break;
				case 4:
					mask = 73;
					break;
				case 5:
					mask = 96;
					break;
				default:
					mask = 80;
					break;
				}
				chars[index] = (char)(chars[index] ^ (key ^ mask));
				index++;
			} while(index < chars.length);
			decoded[count++] = new String(chars).intern();
			if((position += chunkLength) < length) {
				chunkLength = data.charAt(position);
				continue;
			}
			if(lastPart)
				break;
			data = "";
			length = data.length();
			chunkLength = '\u001e';
			position = -1;
			key = 95;
			lastPart = true;
		}
		strings = decoded;
		VERSION_KEY = strings[79];
		HOST_KEY = strings[45];
		TIMEOUT_KEY = strings[113];
		REMOTE_KEY = strings[95];
		PASSWORD_KEY = strings[28];
		USER_KEY = strings[166];
		SOURCE_KEY = strings[106];
		CONFIG_KEY = strings[66];
		PROJECT_PATH_KEY = strings[76];
		LANGUAGE_KEY = strings[71];
		SILENT_KEY = strings[34];
		DEBUG_KEY = strings[90];
		NAME_KEY = strings[149];
		OUTPUT_DIR_KEY = strings[135];
		LOG_LEVEL_KEY = strings[73];
		MODE_KEY = strings[114];
		TARGET_KEY = strings[63];
		licenceSuffix = ResourceLocator.getLicenceSuffix();
		skipOutput = false;
		fileType = new EntryFileFilter(strings[53]);
	}

	protected static RemoteClient getRemoteClient()
	{
		if(remoteClient == null)
			remoteClient = new RemoteClient();
		return remoteClient;
	}

	protected SurveyLauncher()
	{
		instance = this;
	}

	/**
	 * Starts this application.
	 * @param args command line options and single project file
	 */
	public static void main(String[] args)
	{
		execute(new SurveyLauncher(), args);
	}

	/**
	 * Called when result is determined.
	 * @param result value for exit code or return value
	 */
	@Override
	protected void onResult(ExitCode result)
	{
		if(result != ExitCode.SUCCESS) {
			if(result == ExitCode.USER_ABORT || result == ExitCode.LICENCE_REJECTED || result == ExitCode.NOTALLOAWED_BYADMIN)
				deleteLicenceFile();
			System.exit(result.ordinal());
		}
	}

	/**
	 * Creates the suitable launcher with GUI or console.
	 * @param args command line arguments
	 * @return instance of the launcher
	 */
	@Override
	protected AppContext4 createOperation(String[] args)
	{
		if(ConsoleApp.isConsole(args))
			return new ConsoleApp();
		Supplier<AppContext4> fallback = AppContext4::new;
		Supplier<?> factory = AppFactory.create(args);
		if(factory != null)
			return (AppContext4)factory.get();
		return fallback.get();
	}

	/**
	 * Checks arguments an creates the suitable launcher with GUI or console.
	 * @param args command line arguments
	 * @return exit code
	 */
	@Override
	protected ExitCode execute(AppContext3 app, String[] args)
	{
		app.initialize();
		Path projectFile = null;
		/** Obtain build information file. */
		if(DebugFlags.isDebug()) {
			try {
				Properties settings = new Properties();
				settings.load(getClass().getClassLoader().getResourceAsStream(strings[148]));
				Properties build = new Properties();
				build.load(AppContext3.class.getClassLoader().getResourceAsStream(strings[5]));
				Properties versions = new Properties();
				versions.load(getClass().getClassLoader().getResourceAsStream(strings[132]));
				BuildInfo.readBuildProperties(build, settings, versions);
			} catch (IOException e1) {
				Log.logger.debug(Log.stackTrace(e1));
			}
		} else {
			try {
			URI appFile = SurveyLauncher.class.getProtectionDomain().getCodeSource().getLocation().toURI();
			System.out.println(strings[10] + appFile);
			File jarFile = Paths.get(appFile).toFile();
			System.out.println(strings[51] + jarFile + "");
			try(JarFile jar2 = new JarFile(jarFile)) {
				BuildInfo.parseManifest(jar2.getManifest());
			} catch (IOException e) {
				Log.logger.debug(Log.stackTrace(e));
			}
			} catch (URISyntaxException e1) {
				Log.logger.debug(Log.stackTrace(e1));
			}
		}
		/** Print arguments to console. */
		System.out.println(strings[59] + String.join(strings[57], args));
		if(args != null && args.length > 0) {
			for(int i = 0; i < args.length; i++) {
				String startupArg = args[i].toLowerCase();
				if(startupArg.equals(strings[67])) {
					System.out.println(strings[17]);
					if(i < args.length - 1)
						projectFile = Paths.get(args[++i]).toAbsolutePath();
				} else if(startupArg.equals(strings[143])) {
					/** Print the product name and build date and quit. */
					System.out.println(strings[84] + BuildInfo.getProductName() + strings[43] + BuildInfo.getBuildDate());
					return ExitCode.SUCCESS;
				}
			}
		}

		System.out.println(strings[133]);
		/* Starts the session for this process. */
		Log.session = Log.createSession();
		try {
			return runWorkflow(app,args,projectFile);
		} catch(Exception ex) {
			if(Log.logger != null)
                Log.logger.error(Log.stackTrace(ex));
			else System.err.println(Log.stackTrace(ex));
			app.reportMessage(new Messages(strings[87], Log.stackTrace(ex)), new Messages(strings[164]), MessageType.ERROR, null);
		}
		return ExitCode.FAILED;
	}

	private ExitCode runWorkflow(AppContext3 app, String[] args, Path projectFile)
	{
		Map<String, String> startupArg = parseArgs(args);
		AppContext appContext = AppContext.getInstance();
		if(startupArg.containsKey(strings[149]))
			appContext.setProfile(startupArg.get(strings[149]));
		if(startupArg.containsKey(strings[114])) {
			if(startupArg.containsKey(strings[76]) && ConsoleApp.isConsole(args)) {
				Path projectPath = Paths.get(startupArg.get(strings[76]));
				ProjectHost.load(projectPath, AppConfig.class, AppConfig.DEFAULTS);
			}
		}
		Messages2.init();

		if(!needsRemoteCheck(startupArg)) {
			Log.logger.info(strings[141]);
			return ExitCode.SUCCESS;
		}

		initLicence(appContext, app);
		ThemeManager.applyThemeByName(ThemeManager.getSelectedTheme());
		applyWorkspace(projectFile, appContext);
		appContext.addPath(appContext.getConfigDirectory(), strings[7]);
		if(DebugFlags.isDebug())
			appContext.addPath(appContext.getConfigDirectory(), strings[18]);

		if(!verifyPackage(app, appContext))
			return ExitCode.NOTALLOAWED_BYADMIN;
		if(!checkInstallation(app, appContext))
			return ExitCode.FAILED;
		appContext.loadPreferences();
		if(StringUtil.isEmpty(AppEnvironment.getLanguageSetting())) {
			String systemLanguage = Locale.getDefault().getLanguage();
			if(appContext.isInteractive()) {
			LanguageDialog langBox = new LanguageDialog(null, null, systemLanguage);
			langBox.setVisible(true);
			if(langBox.accepted) {
				/* Save selected language. */
				AppEnvironment.setLanguageSetting(langBox.language);
			}
			}
				else {
					LocaleComboBox comboBox = new LocaleComboBox();
					comboBox.selectCode(systemLanguage);
					AppEnvironment.setLanguageSetting(comboBox.getSelectedCode());
				}
		}
		/** Set the selected language. */
		Locale language = new Locale(AppContext.getLanguage());
		Locale.setDefault(language);
		Messages2.setLocale(language);
		LocaleSettings.setDisplayLocale(language);
		LocaleSettings.setFormatLocale(language);
		System.out.println(strings[72] + language.getLanguage());

		String homePath = appContext.getHomePath();
		System.out.println(strings[117] + homePath);
		String productName = appContext.getProductName();
		System.out.println(strings[89] + productName);
		String userName = appContext.getUserName();
		System.out.println(strings[100] + userName);
		String environmentValue = System.getenv(strings[8]);
		System.out.println(strings[127] + environmentValue);
		String userDirectory = appContext.getUserName();
		System.out.println(strings[83] + userDirectory);
		String productSecret = appContext.getProductKey();
		EntryStore entryStore = new EntryStore(homePath, productSecret);
		prepareSettings(appContext, entryStore);
		/** Resolve the licence. */
		ConnectivityChecker connectivity = resolveLicence(appContext, startupArg);
		if(connectivity == null || !connectivity.isActive())
			return ExitCode.LICENCE_REJECTED;
		/* Do this if the licence is active. */
		ProjectHost host = app.openProject(startupArg, appContext, entryStore);
		if(host == null) {
			Log.logger.warn(strings[108]);
			return finish(ExitCode.USER_ABORT, connectivity);
		}
		if(startupArg.containsKey(strings[34]))
			skipOutput = Boolean.valueOf(startupArg.get(strings[34]));
		if(!(Settings2.resolve(host, appContext, entryStore) instanceof AppConfig project)) {
			Log.logger.info(strings[20]);
			Log.logger.error(strings[35]);
			app.reportMessage(new Messages(strings[65]), new Messages(strings[102]), MessageType.ERROR, null);
			return finish(ExitCode.NO_PROJECT, connectivity);
		}
		ProjectKey projectKey = project.getProjectKey();
		if(projectKey == null) {
			app.reportMessage(new Messages(strings[69]), new Messages(strings[158]), MessageType.ERROR, ResourceLocator.getSupportInfo());
			return finish(ExitCode.PROJECT_SECURITY, connectivity);
		}
		if(!projectKey.accepts(appContext.getProductKey())) {
			app.reportMessage(new Messages(strings[6]), new Messages(strings[82]), MessageType.ERROR, ResourceLocator.getSecurityInfo());
			return finish(ExitCode.PROJECT_SECURITY, connectivity);
		}
		appContext.setAttribute(strings[47], projectKey);
		List<?> requiredProjectLicences = projectKey.getRequiredLicences();
		appContext.setAttribute(strings[80], requiredProjectLicences);
		appContext.addPath(project.getProjectDirectory(), strings[179]);
		LibraryItem libraryItem = entryStore.getOrCreate(appContext, project);
		libraryItem.setProjectId(project.getProjectId());
		libraryItem.update();
		project.setLibraryContent(libraryItem.getContent());

		Level logLevel = Level.INFO;
		String logLevelDetails = startupArg.getOrDefault(strings[95], strings[104]);
		if(logLevelDetails.equals(strings[150])) {
			AppContext3.debugLogging = true;
			logLevel = Level.DEBUG;
		}
		AppContext3.setLogLevel(logLevel);
		/** Write the diagnostic report. */
		Path reportPath = SystemDiagnostics.writeDiagnosticReport(entryStore, appContext, project, logLevel);
		Log.logger.info(strings[56] + String.join(strings[25], args));
		Log.logger.info(strings[78] + AppContext3.getLogSettings().toString());
		refreshCache(startupArg);
		logJavaRuntime(startupArg);
		finalizeProject(appContext, entryStore, project, reportPath);

		/* Store the given project file to individual directory. */
		Path userDirPath = appContext.getUserDirectory();
		entryStore.save(project, false, appContext.getUserName(), userDirPath);
		PathFileChooser.setDefaultDirectory(appContext.getProjectFile(project, false).toFile());

		archiveResult(args, appContext, entryStore, project);

		DecimalFormatSymbols values = new DecimalFormatSymbols(Locale.getDefault());
		values.setDecimalSeparator('.');
		values.setGroupingSeparator(' ');
		if(AppContext.isAlreadyOpen(appContext.getProjectPath(false))) {
			app.reportMessage(new Messages(strings[109]), new Messages(strings[44]), MessageType.ERROR, ResourceLocator.getSupportInfo());
			return finish(ExitCode.DUPLICATE_PROJECT, connectivity);
		}
		ExitCode featureResult = checkLicenceFeatures(app, appContext, connectivity, project);
		if(featureResult != ExitCode.SUCCESS)
			return finish(featureResult, connectivity);
		Log.logger.info(strings[97]);
		Log.endSession(strings[172], Log.session);
		/* Start a new log session for the main run. */
		Log.session = Log.createSession();
		ExitCode exitCode = app.run(appContext, host, startupArg);
		if(exitCode == ExitCode.SUCCESS && app instanceof AppContext4)
			getRemoteClient().register(((AppContext4)app).getRemoteTarget());
		return exitCode;
	}

	/**
	 * Reads the licence key and creates the licence for the user.
	 * @param appContext global settings
	 * @param startupArg arguments from the console
	 * @return a checker for the current licence
	 */
	private ConnectivityChecker resolveLicence(AppContext appContext, Map<String, String> startupArg)
	{
		ConnectivityChecker connectivity = null;
		String file = readLicenseFile(appContext);
		if(!StringUtil.isEmpty(file)) {
			connectivity = new ConnectivityChecker(appContext, file);
			appContext.setLicence(connectivity);
		}
		/* Check licence, create the ConnectivityChecker via dialog, if activation is necessary. */
		if(connectivity == null || !connectivity.isActive()) {
			String key = findLicenceKey(appContext, startupArg);
			if(key != null) {
				connectivity = createLicenceWithKey(appContext, key);
				return connectivity;
			}
			connectivity = createLicence(appContext);
		}
		return connectivity;
	}

	private String readLicenseFile(AppContext appContext)
	{
		if(appContext != null) {
		/* Read existing license file in the configuration directory. */
		Path projectFolder = appContext.getConfigDirectory();
		Path keyFile = projectFolder.resolve(strings[175]);
		try {
			String key = AppPaths.readText(keyFile);
			Log.logger.info(strings[165], key);
			return key;
		} catch (IOException e) {
			Log.logger.debug(e.getMessage());
			return null;
		}
		}	
		return null;
	}

	private ExitCode finish(ExitCode result, ConnectivityChecker connectivity)
	{
		if(connectivity != null)
			connectivity.stop();
		return result;
	}

	private String findLicenceKey(AppContext appContext, Map<String, String> startupArg)
	{
		/* Check if the licence key is given as startup argument. */
		if(startupArg.containsKey(strings[147]))
			return startupArg.get(strings[106]);
		/* Read existing key file in the configuration directory. */
		Path projectFolder = appContext.getConfigDirectory();
		Path keyFile = projectFolder.resolve(strings[64]);
		try {
			String key = AppPaths.readText(keyFile);
			Log.logger.info(strings[171]);
			return key;
		} catch (IOException e) {
			Log.logger.debug(e.getMessage());
		}
		return null;
	}

	private void applyWorkspace(@Nullable2 Path file, @NonNull AppContext appContext)
	{
		appContext.setMainClass(SurveyLauncher.class);
		/* Set the working directory to the project file directory. */
		if(file != null)
			appContext.setWorkingDirectory(file.getParent().toString());
	}

	private boolean checkInstallation(AppContext3 app, AppContext appContext)
	{
		/* Check whether application is deployed correctly. */
		String licenceFileName = appContext.getInstallDirectory() + licenceSuffix;
		File licFile = new File(licenceFileName);
		boolean foundLicences = licFile.exists();
		if(!foundLicences) {
			System.err.println(strings[153] + licenceFileName);
			/* Try the location given by the system property. */
			String javaCommand = System.getProperty(strings[86]);
			javaCommand = javaCommand.replace(strings[146], " ");
			if(javaCommand.contains(licenceSuffix)) {
				int suffixIndex = javaCommand.indexOf(licenceSuffix);
				javaCommand = javaCommand.substring(0, suffixIndex - 1);
				licenceFileName = javaCommand + "" + licenceSuffix;
				licFile = new File(licenceFileName);
				foundLicences = licFile.exists();
			}
		}
		/* If cannot find licences file, inform user about wrong
		 * installation and stop.
		 */
		if(!foundLicences) {
			app.showMessage(new Messages(strings[115], licFile.getAbsolutePath()), new Messages(strings[70]), MessageType.ERROR, null);
			return false;
		}
		/* Return normally, if licence file was found. */
		return true;
	}

	private void refreshCache(Map<String, String> startupArg)
	{
		/** Clear the cache when requested by the startup arguments. */
		if(!startupArg.getOrDefault(strings[71], strings[170]).equals(strings[170])) {
			RenderStats.getInstance().clear();
		}
	}

	public static Optional<String> getCommandPath()
	{
		return ProcessHandle.current().info().command();
	}

	private void logJavaRuntime(Map<String, String> startupArg)
	{
		/** Log information about the running Java command. */
		boolean reinstallOption = startupArg.getOrDefault(strings[79], strings[170]).equals(strings[170]);
		String command = getCommandPath().get();
		Log.logger.info(strings[75], command);
		try {
			String version = EnvironmentTools.query(strings[94], command);
			if(StringUtil.isEmpty(version)) {
				Log.logger.info(strings[130]);
				if(!reinstallOption)
				return;
				
					Log.logger.info(strings[93]);
					EnvironmentTools.run(strings[27], command, strings[88]);
					Log.logger.info(strings[77], command);
				
			} else
				Log.logger.info(strings[122], version);
		} catch (Exception e) {
			Log.logger.error(strings[2], Log.stackTrace(e));
		}
	}

	private void finalizeProject(AppContext appContext, EntryStore entryStore, AppConfig project, Path reportPath)
	{
		appContext.setEntryStore(entryStore);
		if(!appContext.hasSession())
			appContext.initSession((Session2)project);
		appContext.applyProjectSettings();
		appContext.refresh();
		/** Apply the configured theme. */
		ThemeManager.applyThemeByName(appContext.getTheme());
		appContext.setReportPath(reportPath);
		appContext.setSession((Session2)project);
		appContext.finishSetup();
	}

	private ExitCode checkLicenceFeatures(AppContext3 app, AppContext appContext, ConnectivityChecker connectivity, AppConfig project)
	{
		Log.logger.info(strings[29]);
		if(DeviceType.EVAL.isEnabled())
			DeviceType.EVAL.setEnabled(true);
		if(!isLicenceValid(connectivity, project, appContext)) {
			app.showMessage(new Messages(strings[139]), new Messages(strings[126]), MessageType.ERROR, null);
			return ExitCode.LICENCE_REJECTED;
		}
		/** Check of the appropriate licence feature set. */
		if(DeviceType.SMART_ONLY.isEnabled()) {
			app.showMessage(new Messages(strings[101]), new Messages(strings[70]), MessageType.ERROR, null);
			return ExitCode.LICENCE_REJECTED;
		}
		if(!DeviceType.ProtectedProjectReading.isEnabled() && project.isReadProtected()) {
			app.showMessage(new Messages(strings[74]), new Messages(strings[176]), MessageType.ERROR, ResourceLocator.getSecurityInfo());
			return ExitCode.LICENCE_REJECTED;
		} else if(!DeviceType.ProtectedProjectReading.isEnabled() && project.isProtected()) {
			app.showMessage(new Messages(strings[1]), new Messages(strings[120]), MessageType.ERROR, ResourceLocator.getSecurityInfo());
			return ExitCode.LICENCE_REJECTED;
		} else if(!DeviceType.MSCREATOR.isEnabled() && app.isCreatorMode()) {
			app.showMessage(new Messages(strings[58]), new Messages(strings[26]), MessageType.ERROR, ResourceLocator.getSecurityInfo());
			return ExitCode.LICENCE_REJECTED;
		}
		return ExitCode.SUCCESS;
	}

	protected boolean isLicenceValid(ConnectivityChecker connectivity, AppConfig project, AppContext appContext)
	{
		return connectivity.isValid();
	}

	protected ConnectivityChecker createLicence(AppContext appContext)
	{
		ConnectivityChecker connectivity = new ConnectivityChecker(appContext, ProductType.MYSURVEYAPPLICATION);
		appContext.setLicence(connectivity);
		connectivity.check(false);
		if(connectivity.isValid())
			return connectivity;
		if(connectivity.getValidator() == KeyValidator.CRYPTLEX) {
			LicenseDialog2.show(null, appContext);
		}
		/* Check the licence status again. */
		if(connectivity.isValid())
			return connectivity;
		return null;
	}

	/**
	 * @param appContext global settings
	 * @param key licence key
	 * @return a checker for the given key
	 */
	private ConnectivityChecker createLicenceWithKey(AppContext appContext, String key)
	{
		ConnectivityChecker connectivity = new ConnectivityChecker(appContext, ProductType.MYSURVEYAPPLICATION, key);
		appContext.setLicence(connectivity);
		return connectivity;
	}

	/**
	 * @param appContext global settings
	 * @param entryStore store to configure
	 */
	protected void prepareSettings(AppContext appContext, EntryStore entryStore)
	{
		entryStore.loadFor(appContext);
	}

	/**
	 * Checks whether the configured package path exists.
	 * @param appContext selected preferences
	 * @return true if there is no package path or it exists
	 */
	private boolean verifyPackage(AppContext3 app, AppContext appContext)
	{
		Path sourcePath = appContext.getPackagePath();
		if(!StringUtil.isNull(sourcePath) && !sourcePath.toFile().exists()) {
			Log.logger.info(strings[110] + sourcePath);
			app.showMessage(new ResourceRef(appContext.getPackageMessageTitle()), new ResourceRef(appContext.getPackageMessageText()), MessageType.WARNING, null);
			Log.logger.info(strings[145]);
			return false;
		}
		if(!StringUtil.isNull(sourcePath))
				Log.logger.info(strings[162] + sourcePath);
		return true;
	}

	/**
	 * Archives the project files into the output directory.
	 * @param args command line arguments
	 * @param appContext selected preferences
	 * @param entryStore open project pool
	 * @param project open project
	 */
	private void archiveResult(String[] args, AppContext appContext, EntryStore entryStore, AppConfig project)
	{
		try {
		/** Do not create an archive in debug mode. */
		if(DebugFlags.isDebug())
			return;
		if(skipOutput) {
			Log.logger.info(strings[52]);
			return;
		}
		if(!appContext.isArchivingEnabled()) {
			Log.logger.info(strings[9]);
			return;
		}
		String zipName = appContext.getArchiveName();
		Path archiveFile = Paths.get(appContext.getInstallDirectory(), zipName);

		String timeStamp = new StringBuilder(strings[137]).append(project.getName()).append(strings[11]).toString();
		Path fallbackDirectory = Paths.get(System.getProperty(strings[24]), strings[41]);
		Path outputDirectory = null;
		boolean existsOutputDirectory = false;
		try {
			outputDirectory = Paths.get(appContext.getOutputPath(project));
		} catch (Exception e) {
			Log.logger.error(strings[4] + appContext.getOutputPath(project));
		}
		if(!StringUtil.isNull(outputDirectory)) {
			existsOutputDirectory = true;
			if(!outputDirectory.toFile().exists()) {
				existsOutputDirectory = outputDirectory.toFile().mkdirs();
			}
		}
		if(!existsOutputDirectory) {
			Log.logger.error(strings[50] + outputDirectory + strings[155]);
			outputDirectory = fallbackDirectory;
		}
		for(int i = 0; i < args.length; i++) {
			if(strings[16].equals(args[i])) {
				if(i < args.length - 1) {
					String archivePath = args[++i];
					archiveFile = Paths.get(archivePath);
				}
			}
		}
		Log.logger.info(strings[121] + archiveFile + strings[48] + outputDirectory);
		Path archivePath = outputDirectory.resolve(timeStamp);
		ArchiveBuilder zipFileBuilder = ArchiveBuilder.forSource(archiveFile.toFile());
		zipFileBuilder.setBaseDirectory(archiveFile.getParent());
		zipFileBuilder.putProperty(strings[81], project.getProjectId().toString());
		zipFileBuilder.addSource(archiveFile);
		ArchiveBuilder zipObject = ArchiveBuilder.read(archivePath);
		Log.logger.info(strings[118] + archiveFile + strings[142] + archivePath);
		if(zipObject != null)
			Log.logger.info(strings[151] + zipObject.getName() + strings[3] + zipObject.getSize());
		boolean writeOk = zipFileBuilder.writeTo(archivePath);
		if(!writeOk) {
			Log.logger.error(strings[105]);
			return;
		}
		Log.logger.info(strings[129]);
		} catch (IOException e) {
			Log.logger.error(strings[163]);
			Log.logger.error(Log.stackTrace(e));
		}
	}

	public static File licenceFileFor(Path licencePath)
	{
		String fileName = ProductNames.current() + fileType.getExtension();
		return licencePath.resolve(fileName).toFile();
	}

	/**
	 * Remove licence files from outdated products.
	 * @param licencePath preferences directory for licence files
	 * @return  true if there has been old licence files
	 */
	public static boolean removeOldLicences(Path licencePath)
	{
		if(StringUtil.isNull(licencePath) || !licencePath.toFile().exists()) {
			Log.logger.warn(strings[55]);
			return false;
		}
		File[] files = licencePath.toFile().listFiles((dir, name) -> name.toLowerCase().endsWith(fileType.getExtension()));
		if(files == null) {
			Log.logger.warn(strings[173]);
			return false;
		}
		boolean existsDifferentKey = false;
		for(File keyFile : files) {
			String fileName = FilenameUtils.getBaseName(keyFile.getName());
			if(!ProductNames.isCurrent(fileName)) {
				Log.logger.warn(strings[36] + keyFile);
				if(!keyFile.delete())
					Log.logger.error(strings[103] + keyFile);
				existsDifferentKey = true;
			}
		}
		if(DebugFlags.isDebug() && existsDifferentKey) {
			Log.logger.error(strings[169]);
			return false;
		}
		return existsDifferentKey;
	}

	/**
	 * Prepares the license file that will be used to lock the application processes.
	 * @param appContext global settings and preferences
	 * @param app startup notification
	 * @return true if prepared
	 */
	private static boolean initLicence(AppContext appContext, AppContext3 app)
	{
		File licenceFile;
		Path licencePath = appContext.getUserDirectory();
		if(removeOldLicences(licencePath) && !DeviceType.SafeMode.isEnabled()) {
			if(app.ask(new Messages(strings[116]), new Messages(strings[40]), MessageType.QUESTION))
				DeviceType.SafeMode.setEnabled(true);
		}
		licenceFile = licenceFileFor(licencePath);
		SurveyLauncher.licenceFile = licenceFile;
		Logger r = Log.logger;
		r.debug(strings[125] + licenceFile);
		boolean start = AppPaths.createExclusive(licenceFile);
		if(!start) {
			Log.logger.error(strings[62]);
			return false;
		}
		AppContext3.addExitHandler((app2) -> SurveyLauncher.deleteLicenceFile(), new ResourceRef(strings[42]));
		return true;
	}

	public static boolean deleteLicenceFile()
	{
		Log.logger.info(strings[96] + licenceFile);
		if(licenceFile == null)
			return false;
		if(!licenceFile.exists())
			return true;
		boolean released = licenceFile.delete();
		return released;
	}

	/**
	 * Overridable test of possible remote action handling of the application.
	 * @param startupArg startup argument map
	 * @return true, if the remote release function is not active and this instance will start told task
	 */
	protected boolean needsRemoteCheck(Map<String, String> startupArg)
	{
		if(remoteEnabled)
			return runRemoteCheck(startupArg);
		return true;
	}

	/**
	 * Check whether another instance is currently running.
	 * If so, the startup arguments are passed to it and this instance waits until it has finished.
	 * @param startupArg startup argument map
	 * @return true, if this instance may continue
	 */
	private boolean runRemoteCheck(Map<String, String> startupArg)
	{
		try {
			if(getRemoteClient().isOtherInstanceRunning()) {
				System.out.println(strings[178]);
				if(getRemoteClient().call(startupArg)) {
					return false;
				}
				/* Wait until the other instance has finished. */
				do
					Thread.sleep(500);
				while(getRemoteClient().isOtherInstanceRunning());
				return true;
			}
				System.out.println(strings[14]);
			
		} catch (RemoteException e) {
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			Log.logger.error(strings[168]);
			return false;
		}
		return true;
	}

	/**
	 * Convert the startup arguments into a map that holds any startup request.
	 * @param args arguments from the Java console
	 * @return request map
	 */
	private static Map<String, String> parseArgs(String[] args)
	{
		Map<String, String> startupArg = new HashMap<>();
		if(!StringUtil.isEmpty(args)) {
			if(args.length == 1 && Paths.get(args[0]).toFile().exists()) {
				/* A single existing path is taken as the project file to load. */
				startupArg.put(strings[76], args[0]);
				return startupArg;
			}
			/* Test every option word for a valid word and take the following argument as option. */
			startupArg = parseOptions(args);
		}
		return startupArg;
	}

	private static Map<String, String> parseOptions(String[] args)
	{
		Map<String, String> startupArg = new HashMap<>();
		for(int i = 0; i < args.length; i++) {
			String option = args[i];
			String key = option.toLowerCase();
			if(key.equals(strings[107]) || key.equals(strings[13]) || key.equals(strings[123])
					|| key.equals(strings[33]) || key.equals(strings[54])) {
				/* Take the following argument as the project file. */
				if(i < args.length - 1) {
					String startPath = args[++i];
					startupArg.put(strings[76], startPath);
					startupArg.put(strings[128], strings[134]);
				}
			} else if(key.equals(strings[156]) || key.equals(strings[98])) {
				startupArg.put(strings[15], strings[150]);
			} else if(key.equals(strings[38])) {
				startupArg.put(strings[34], strings[150]);
			} else if(key.equals(strings[119]) || key.equals(strings[60]) || key.equals(strings[154])
					|| key.equals(strings[46]) || key.equals(strings[32])) {
				if(i < args.length - 1) {
					String text = args[++i];
					startupArg.put(strings[112], text);
				}
			} else if(key.equals(strings[157])) {
				if(i < args.length - 1) {
					startupArg.put(strings[167], args[++i]);
				}
			} else if(key.equals(strings[136])) {
				remoteEnabled = true;
			} else if(key.equals(strings[144])) {
				DeviceType.POCFeatures.setEnabled(true);
			} else if(key.equals(strings[111])) {
				DeviceType.SafeMode.setEnabled(true);
			} else if(key.equals(strings[37])) {
				OptionalFeature.setEnabled(true);
			} else if(key.equals(strings[85])) {
				try {
					if(i < args.length - 2) {
						double lon = StringUtil.parseDouble(args[++i].replace("", ""));
						double lat = StringUtil.parseDouble(args[++i].replace("", ""));
						startupArg.put(strings[161], String.format(strings[131], StringUtil.round(lon, 5), StringUtil.round(lat, 5)));
					}
				} catch(Throwable ex) {
					System.err.print(Log.stackTrace(ex));
					System.err.println();
				}
			} else if(key.equals(strings[91])) {
				startupArg.put(strings[159], strings[150]);
			} else if(key.equals(strings[49])) {
				startupArg.put(strings[124], strings[150]);
			} else if(key.equals(strings[30])) {
				startupArg.put(strings[12], strings[150]);
			} else if(key.equals(strings[0])) {
				try {
					if(i < args.length - 3) {
						double lon = StringUtil.parseDouble(args[++i].replace("", ""));
						double lat = StringUtil.parseDouble(args[++i].replace("", ""));
						double alt = StringUtil.parseDouble(args[++i].replace("", ""));
						startupArg.put(strings[92], String.format(strings[19], StringUtil.round(lon, 5), StringUtil.round(lat, 5), StringUtil.round(alt, 5)));
					}
				} catch(Throwable ex) {
					System.err.print(Log.stackTrace(ex));
					System.err.println();
				}
			} else if(key.equals(strings[99]) || key.equals(strings[160])) {
				if(i < args.length - 1) {
					String text = args[++i];
					startupArg.put(strings[152], "" + text);
				} else
					System.out.println(StringUtil.format(strings[23], new Object[] {option}));
			} else if(key.equals(strings[177]) || key.equals(strings[21])) {
				if(i < args.length - 1) {
					String text = args[++i];
					startupArg.put(strings[149], text);
				} else
					System.out.println(StringUtil.format(strings[68], new Object[] {option}));
			} else if(key.equals(strings[22]) || key.equals(strings[174])) {
				startupArg.put(strings[138], strings[150]);
			} else if(key.equals(strings[31]) || key.equals(strings[39]) || key.equals(strings[140])) {
				startupArg.put(strings[113], strings[150]);
			} else if(key.equals(strings[106]) || key.equals(strings[61])) {
				if(i < args.length - 1) {
					startupArg.put(strings[106], args[++i]);
				} else {
					startupArg.put(strings[106], "");
				}
			}
		}
		return startupArg;
	}

	/**
	 * Passes the given application to the active launcher instance.
	 * @param app application to pass on
	 */
	public static void setCurrent(AppContext4 app)
	{
		instance.onStart(app);
	}

	/**
	 * Hook for subclasses; does nothing by default.
	 * @param app application passed by {@link #setCurrent(AppContext4)}
	 */
	protected void onStart(AppContext4 app)
	{
	}

	/**
	 * Called when the application is stopped.
	 */
	public static void shutdown()
	{
		getRemoteClient().close();
		/* Terminate remote connection first and after this tell the launcher instance to stop. */
		if(instance != null)
			instance.onStop();
	}

	/**
	 * Hook for subclasses, called on shutdown; does nothing by default.
	 */
	protected void onStop()
	{
	}

}
