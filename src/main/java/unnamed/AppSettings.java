/*
 * Keeps application-wide settings in static fields, converts slider integers to and from scale,
 * zoom and gamma floats, and moves values between those fields and a PropertyMap. The constructor
 * fills the map from the current field values through storeSettings. loadSettings then reads a
 * settings file from up to three directories into that same map and writes the parsed values back
 * to these fields and to fields of other classes such as AppContext, DisplayOptions, ScreenLimits
 * and Task. Snapshots of the range, scale and zoom values are taken at class load and refreshed by
 * loadSettings, so restoreDefaults can copy them back. Every key and message text comes from
 * stringTable, which is built once in the static initializer.
 */
package unnamed;

import annotations.NonNull;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Path;
import java.util.Objects;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class AppSettings
{
	/**
	 * Holds the decoded keys and message texts. Code throughout the class reads it by fixed
	 * position, so the order in which entries are decoded must not change.
	 */
	private static final String[] stringTable;
	/**
	 * Taken from entry 57 of stringTable, the same entry that loadSettings resolves against each
	 * directory.
	 */
	public static final String SETTINGS_FILE_NAME;

	/**
	 * Runs before the static field initializers below it, so stringTable is filled before
	 * SETTINGS_FILE_NAME or any method reads it.
	 */
	static
	{
		// The string table is stored in two encoded blocks of length-prefixed chunks
		String[] decoded = new String[197];
		// Next free slot in decoded, which has room for 197 entries.
		int count = 0;
		String data = "";
		int dataLength = data.length();
		// Length of the first chunk. Each later length is read from the character that follows the
		// previous chunk.
		int chunkLength = 30;
		// Combined with a mask that depends on the character's position to give the value each
		// character is XORed with.
		int key = 67;
		boolean lastBlock = false;
		// Starts one before the data because the loop increments pos before it reads a chunk.
		// After a chunk, pos points at that chunk's length-prefix character.
		int pos = -1;
		while (true)
		{
			// Stops when the remaining data cannot hold a whole chunk of the current length.
			if (pos + 1 + chunkLength > dataLength) break;
			pos++;
			char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do
			{
				int mask;
				// The mask cycles through seven values by position within the chunk, so characters
				// at positions 0, 7 and 14 share one mask.
				switch (index % 7)
				{
					case 0:
						mask = 57;
						break;
					case 1:
						mask = 120;
						break;
					case 2:
						mask = 127;
						break;
					case 3:
						mask = 103;
						break;
					case 4:
						mask = 124;
						break;
					case 5:
						mask = 16;
						break;
					default:
						mask = 28;
						break;
				}
				// XOR is its own inverse, so applying the same key and mask sequence again
				// restores the input.
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			}
			while (index < chars.length);
			// Interned so that equal entries share one String instance.
			decoded[count++] = new String(chars).intern();
			pos += chunkLength;
			// More data remains, so the character at pos is read as the next chunk's length and
			// the loop continues in the same block.
			if (pos < dataLength)
			{
				chunkLength = data.charAt(pos);
				continue;
			}
			// The end of the second block ends decoding. The end of the first block switches to
			// the second block, which has its own first chunk length and key.
			if (lastBlock)
				break;
			lastBlock = true;
			data = "";
			dataLength = data.length();
			chunkLength = 34;
			key = 31;
			pos = -1;
		}
		stringTable = decoded;
		SETTINGS_FILE_NAME = stringTable[57];
	}

	/**
	 * Makes getPrimaryValue and getSecondaryValue return the Max pair instead of the Limit pair.
	 */
	public static boolean useAltValues = false;
	public static boolean autoSaveEnabled = false;
	public static boolean showHints = false;
	public static boolean useCompactMode = false;
	public static boolean showToolbar = true;
	/**
	 * These flags copy AppContext's values when this class loads. loadSettings assigns each one
	 * together with its AppContext counterpart, so the two stay equal after loading.
	 */
	public static boolean flagF = AppContext.flagF;
	public static boolean flagG = AppContext.flagG;
	public static boolean flagH = AppContext.flagH;
	public static boolean flagI = AppContext.flagI;
	public static boolean flagJ = AppContext.flagJ;
	public static boolean flagK = AppContext.flagK;
	public static boolean flagL = AppContext.flagL;
	public static boolean flagM = AppContext.flagM;
	public static boolean flagN = AppContext.flagN;
	public static boolean flagO = AppContext.flagO;
	public static boolean flagP = AppContext.flagP;
	public static boolean flagQ = AppContext.flagQ;
	public static boolean flagR = AppContext.flagR;
	public static boolean flagS = AppContext.flagS;
	public static boolean flagT = AppContext.flagT;
	public static boolean flagU = AppContext.flagU;
	public static boolean flagV = AppContext.flagV;
	public static boolean flagW = AppContext.flagW;
	public static boolean flagX = AppContext.flagX;
	public static boolean flagY = AppContext.flagY;
	public static boolean flagZ = AppContext.flagZ;
	public static boolean showGrid = true;
	public static boolean showRuler = true;
	public static boolean showStatusBar = true;
	@NonNull
	private static QualityLevel qualityLevel = QualityLevel.HIGH;
	public static boolean showLabels = true;
	public static boolean showScale = true;
	/**
	 * Starts as a copy of DisplayOptions.enabled. loadSettings assigns both fields in one step.
	 */
	public static boolean useMetric = DisplayOptions.enabled;
	public static boolean flagH2 = true;
	public static boolean invertAxis = false;
	public static boolean snapToGrid = true;
	public static boolean lockAspect = true;
	public static boolean showOrigin = true;
	public static boolean smoothEdges = false;
	public static boolean antialias = false;
	public static boolean highlightSelection = true;
	public static int primaryLimit = 50;
	public static int secondaryLimit = 12;
	public static int primaryMax = 100;
	public static int secondaryMax = 20;
	public static boolean useDefaultUnits = false;
	public static boolean keepLastFile = false;
	public static boolean showTips = true;
	public static boolean showWelcome = true;
	public static boolean checkUpdates = false;
	public static float scaleOffset = 0.0F;
	@NonNull
	public static LengthUnit unitSystem = LengthUnit.METRE;
	public static int minValueA = 0;
	public static int maxValueA = 255;
	public static int minValueB = 0;
	public static int maxValueB = 255;
	/**
	 * Stored as floats and written to the map as slider integers through scaleToInt, so 0.5 is
	 * saved as 50.
	 */
	public static float scaleA = 0.0F;
	public static float scaleB = 0.0F;
	/**
	 * A zoom of 1.0 corresponds to slider value 0 in zoomToInt.
	 */
	public static float zoomA = 1.0F;
	public static float zoomB = 1.0F;
	/**
	 * Matches the factor 2.0 used in intToScale and scaleToInt.
	 */
	public static final float SCALE_STEP = 2.0F;
	public static float gammaValue = 1.0F;
	/**
	 * Matches the upper limit that intToGamma returns for slider values of 100 or more.
	 */
	public static final float GAMMA_STEP = 5.0F;
	public static ViewMode viewMode = ViewMode.LOOKAT;
	/** The view mode items are opened with. */
	public static final ViewMode DEFAULT = ViewMode.LOOKAT;

	/**
	 * Snapshots taken from the field values at class load, because these initializers run after
	 * the fields above them. loadSettings overwrites them with the loaded values, and
	 * restoreDefaults copies them back into the fields.
	 */
	private static final int[] rangeBounds = new int[] { minValueA, maxValueA, minValueB, maxValueB };
	private static final float[] scaleValues = new float[] { scaleA, zoomA, gammaValue };
	private static final float[] zoomValues = new float[] { scaleB, zoomB };

	private static final int MIN_LEVEL = 1;
	private static final int MAX_LEVEL = 3;

	public static final boolean DEBUG_ENABLED = false;

	public static boolean useFastPath = false;
	/**
	 * Default values that loadSettings keeps when the map has no entry for them.
	 */
	public static int timeoutMillis = 500;
	public static float thresholdA = 1.6F;
	public static float thresholdB = 25.0F;
	public static boolean confirmExit = false;
	/** View flags of the panorama windows: which locations render the world, zoom overlay, group focus. */
	public static boolean renderGround = true;
	public static boolean renderAerial = true;
	public static boolean zoomOverlay = true;
	public static boolean focusVisibleGroup = false;
	public static boolean panoramaEnabled = true;

	/**
	 * With the defaults this returns 50, or 100 when useAltValues is set.
	 */
	public static int getPrimaryValue()
	{
		return useAltValues ? primaryMax : primaryLimit;
	}

	/**
	 * With the defaults this returns 12, or 20 when useAltValues is set.
	 */
	public static int getSecondaryValue()
	{
		return useAltValues ? secondaryMax : secondaryLimit;
	}

	/**
	 * Divides the slider value by 100, so 50 gives 0.5 and the slider range -100..100 gives -1..1.
	 */
	public static float intToScale(int paramInt)
	{
		return paramInt * 2.0F / 200.0F;
	}

	/**
	 * Inverse of intToScale, rounded to the nearest integer: 0.5 gives round(50.0) = 50.
	 */
	public static int scaleToInt(float paramFloat)
	{
		return Math.round(paramFloat * 200.0F / 2.0F);
	}

	public static float intToZoom(int paramInt)
	{
		// Maps slider value n to 1 + n/100, so 50 gives 1.5. At -100 the result would be 0, and it
		// is replaced by 0.001 so that a zero factor is not returned.
		float f = 1.0F * (paramInt / 100.0F) + 1.0F;
		return f == 0.0F ? 0.001F : f;
	}

	public static int zoomToInt(float paramFloat)
	{
		// Inverse of intToZoom: 1.5 gives 50, and 0.001 gives round(-99.9) = -100, so the
		// substituted value maps back to the slider's lower end.
		return Math.round(100.0F * (paramFloat - 1.0F) / 1.0F);
	}

	public static float intToGamma(int paramInt)
	{
		// Piecewise: -100..0 maps linearly to 0..1 and 0..100 maps to 1..5, so -50 gives 0.5 and
		// 25 gives 1 + 4 * 0.25 = 2.0. Values beyond ±100 are clamped to the end values.
		if (paramInt >= 100)
			return 5.0F;
		if (paramInt <= -100)
			return 0.0F;
		if (paramInt == 0)
			return 1.0F;
		if (paramInt < 0)
			return 1.0F + paramInt / 100.0F;
		return 1.0F + 4.0F * (paramInt / 100.0F);
	}

	public static int gammaToInt(float paramFloat)
	{
		// Inverse of intToGamma with the same two slopes: 2.0 gives round(100 / 4) = 25, and 0.5
		// gives round(-50) = -50. Values at or past 0 and 5 are clamped to -100 and 100.
		if (paramFloat >= 5.0F)
			return 100;
		if (paramFloat <= 0.0F)
			return -100;
		if (paramFloat < 1.0F)
			return Math.round(100.0F * (paramFloat - 1.0F));
		return Math.round(100.0F * (paramFloat - 1.0F) / 4.0F);
	}


	public static boolean isQualityNone()
	{
		// Delegates to QualityLevel.matches rather than testing identity with NONE.
		return getQuality().matches(QualityLevel.NONE);
	}

	@Deprecated
	public static void setHighQuality(boolean paramBoolean)
	{
		// Assigns a level for either argument: true selects HIGH and false selects NONE.
		setQuality(paramBoolean ? QualityLevel.HIGH : QualityLevel.NONE);
	}

	@Deprecated
	public static void setMediumQuality(boolean paramBoolean)
	{
		// Assigns a level for either argument: true selects MEDIUM and false selects HIGH.
		setQuality(paramBoolean ? QualityLevel.MEDIUM : QualityLevel.HIGH);
	}


	@NonNull
	public static QualityLevel getQuality()
	{
		return qualityLevel;
	}

	public static boolean setQuality(@NonNull QualityLevel qualityLevel)
	{
		// Objects.requireNonNull throws NullPointerException, with entry 84 as the message, when
		// the level is null. The method returns true whenever it does not throw.
		AppSettings.qualityLevel = Objects.requireNonNull(qualityLevel, stringTable[84]);
		return true;
	}

	public static boolean isOriginalMode()
	{
		// True when the current quality level reports the ORIG crop region.
		return (getQuality().getCropRegion() == CropRegion.ORIG);
	}

	public static boolean isSpecialMode()
	{
		// True when the current quality level's alternate crop region is Z.
		return (getQuality().getAltCropRegion() == CropRegion.Z);
	}


	/**
	 * The instance field initializers below run before this body despite their position, so
	 * settings already exists when storeSettings writes to it.
	 */
	public AppSettings(AppContext paramAppContext)
	{
		storeSettings(paramAppContext);
	}

	/**
	 * Key-to-value store. storeSettings seeds it, the settings files are parsed into it, and
	 * loadSettings reads the final values from it.
	 */
	private PropertyMap settings = new PropertyMap();
	/**
	 * Reset at the start of loadSettings and set true when the settings file exists in any of the
	 * three locations.
	 */
	private boolean settingsFileFound = false;
	private boolean configLoaded = false;

	/**
	 * Writes the current value of each setting under its key. Most values are stored as strings
	 * through String.valueOf. Several later entries are boxed Boolean, Double, Integer or Float
	 * objects, and the last path is stored as it stands.
	 */
	public void storeSettings(AppContext paramAppContext)
	{
		this.settings.put(stringTable[89], "");
		this.settings.put(stringTable[94], String.valueOf(autoSaveEnabled));
		this.settings.put(stringTable[72], String.valueOf(showGrid));
		this.settings.put(stringTable[147], String.valueOf(showLabels));
		this.settings.put(stringTable[63], String.valueOf(showStatusBar));
		String[] arrayOfString = ResourceKeys.getKeys();
		this.settings.put(stringTable[166], String.valueOf(flagF));
		this.settings.put(stringTable[193], String.valueOf(flagG));
		this.settings.put(stringTable[83], String.valueOf(flagH));
		this.settings.put(stringTable[159], String.valueOf(flagI));
		this.settings.put(stringTable[116], String.valueOf(flagJ));
		this.settings.put(stringTable[99], String.valueOf(flagK));
		this.settings.put(stringTable[154], String.valueOf(flagL));
		this.settings.put(stringTable[181], String.valueOf(flagM));
		this.settings.put(stringTable[145], String.valueOf(showScale));
		this.settings.put(stringTable[71], String.valueOf(flagN));
		this.settings.put(stringTable[22], String.valueOf(flagO));
		this.settings.put(stringTable[131], String.valueOf(flagP));
		this.settings.put(stringTable[9], String.valueOf(flagQ));
		this.settings.put(stringTable[172], String.valueOf(flagR));
		this.settings.put(stringTable[135], String.valueOf(flagS));
		this.settings.put(stringTable[4], String.valueOf(flagT));
		this.settings.put(stringTable[138], String.valueOf(flagU));
		this.settings.put(stringTable[188], String.valueOf(flagV));
		this.settings.put(stringTable[117], String.valueOf(flagY));
		this.settings.put(stringTable[42], String.valueOf(flagZ));
		this.settings.put(stringTable[150], String.valueOf(flagW));
		this.settings.put(stringTable[180], String.valueOf(flagX));
		this.settings.put(stringTable[127], String.valueOf(useMetric));
		this.settings.put(stringTable[151], String.valueOf(invertAxis));
		this.settings.put(stringTable[102], String.valueOf(smoothEdges));
		this.settings.put(stringTable[123], String.valueOf(antialias));
		this.settings.put(stringTable[128], String.valueOf(highlightSelection));
		this.settings.put(stringTable[174], String.valueOf(showRuler));
		this.settings.put(stringTable[19], String.valueOf(getQuality().name()));
		this.settings.put(stringTable[129], String.valueOf(snapToGrid));
		this.settings.put(stringTable[69], String.valueOf(lockAspect));
		this.settings.put(stringTable[10], String.valueOf(showOrigin));
		this.settings.put(stringTable[96], String.valueOf(DisplayOptions.mode));
		this.settings.put(stringTable[13], String.valueOf(ScreenLimits.getLimit(false)));
		this.settings.put(stringTable[45], String.valueOf(ScreenLimits.getLimit(true)));
		this.settings.put(stringTable[90], String.valueOf(primaryLimit));
		this.settings.put(stringTable[18], String.valueOf(secondaryLimit));
		this.settings.put(stringTable[70], String.valueOf(primaryMax));
		this.settings.put(stringTable[6], String.valueOf(secondaryMax));
		this.settings.put(stringTable[109], String.valueOf(minValueA));
		this.settings.put(stringTable[66], String.valueOf(maxValueA));
		// Scale and zoom are stored as slider integers so that loadSettings can convert them back
		// with intToScale and intToZoom.
		this.settings.put(stringTable[91], String.valueOf(scaleToInt(scaleB)));
		this.settings.put(stringTable[81], String.valueOf(zoomToInt(zoomB)));
		this.settings.put(stringTable[111], String.valueOf(minValueB));
		this.settings.put(stringTable[38], String.valueOf(maxValueB));
		this.settings.put(stringTable[104], String.valueOf(scaleToInt(scaleA)));
		this.settings.put(stringTable[143], String.valueOf(zoomToInt(zoomA)));
		this.settings.put(stringTable[100], String.valueOf(zoomToInt(gammaValue)));
		this.settings.put(stringTable[155], Boolean.valueOf(useDefaultUnits));
		this.settings.put(stringTable[95], Boolean.valueOf(keepLastFile));
		this.settings.put(stringTable[76], PathSettings.lastPath);
		this.settings.put(stringTable[16], String.valueOf(showWelcome));
		// These four limit values come from the AppContext preferences, with 0.1 as the default
		// for the first two and 10.0 for the last two.
		this.settings.put(stringTable[47], Double.valueOf(paramAppContext.getPreferences().getDouble(stringTable[15], 0.1D)));
		this.settings.put(stringTable[64], Double.valueOf(paramAppContext.getPreferences().getDouble(stringTable[134], 0.1D)));
		this.settings.put(stringTable[183], Double.valueOf(paramAppContext.getPreferences().getDouble(stringTable[60], 10.0D)));
		this.settings.put(stringTable[156], Double.valueOf(paramAppContext.getPreferences().getDouble(stringTable[153], 10.0D)));
		this.settings.put(stringTable[149], Integer.valueOf(PlotSettings.pointCount));
		this.settings.put(stringTable[141], Float.valueOf(Task.factor));
		this.settings.put(stringTable[192], Integer.valueOf(Task.minCount));
		this.settings.put(stringTable[161], Integer.valueOf(Task.maxCount));
		this.settings.put(stringTable[112], Integer.valueOf(TextUtil.maxLength));
		this.settings.put(stringTable[1], Integer.valueOf(ModelOptions.maxIterations));
		this.settings.put(stringTable[54], Boolean.valueOf(ConstraintItem.enabled));
		this.settings.put(stringTable[175], String.valueOf(showTips));
		this.settings.put(stringTable[152], String.valueOf(checkUpdates));
		this.settings.put(stringTable[126], String.valueOf(scaleOffset));
		this.settings.put(stringTable[107], unitSystem.name());
		if (arrayOfString != null)
		{
			Config4.update(new int[5]);
		}
	}

	/**
	 * Reads the settings file from the config directory, the project directory and the data
	 * directory, in that order, into settings. It then copies the parsed entries into the static
	 * fields. Any exception stops the copying at that point, and values assigned before it keep
	 * their new values.
	 */
	public void loadSettings(AppContext paramAppContext)
	{
		String lineText = null;
		int lineNumber = 0;

		String[] arrayOfString = ResourceKeys.getKeys();
		Path localPath = AppEnvironment.getInstance().getConfigDirectory().resolve(stringTable[57]);
		try
		{
			// Cleared so that the flag reflects only the files found by this call.
			this.settingsFileFound = false;

			// The settings file is looked up in each location in turn; every file found is read
			File localFile = localPath.toFile();
			boolean found = localFile.exists();
			if (found)
			{
				this.settingsFileFound = true;
				if (Log.logger != null)
				{
					Log.logger.info(new StringBuilder().append(stringTable[36]).append(localPath).toString());
					if (arrayOfString != null)
						System.out.println(new StringBuilder().append(stringTable[31]).append(localPath).toString());
				}
				else
					System.out.println(new StringBuilder().append(stringTable[31]).append(localPath).toString());
				// Passes the file to ParseUtil.parseFile, which receives settings as its target
				// map.
				readFileText(localFile);
			}
			// Logs the missing-file message when the file is absent, and also when arrayOfString
			// is non-null.
			if (!found || arrayOfString != null)
			{
				if (Log.logger != null)
				{
					Log.logger.error(new StringBuilder().append(stringTable[148]).append(localPath).toString());
					if (arrayOfString != null)
						System.out.println(new StringBuilder().append(stringTable[61]).append(localPath).toString());
				}
				else
					System.out.println(new StringBuilder().append(stringTable[61]).append(localPath).toString());
			}

			// Second location: the directory of the current project.
			localPath = Settings2.getInstance().getProject().getDirectory().resolve(stringTable[57]);
			Log.logger.info(new StringBuilder().append(stringTable[93]).append(localPath).toString());

			localFile = localPath.toFile();
			found = localFile.exists();
			if (found)
			{
				this.settingsFileFound = true;
				if (Log.logger != null)
				{
					Log.logger.info(new StringBuilder().append(stringTable[196]).append(localPath).toString());
					if (arrayOfString != null)
						System.out.println(new StringBuilder().append(stringTable[190]).append(localPath).toString());
				}
				else
					System.out.println(new StringBuilder().append(stringTable[190]).append(localPath).toString());
				readFileText(localFile);
			}
			if (!found || arrayOfString != null)
			{
				if (Log.logger != null)
				{
					Log.logger.warn(new StringBuilder().append(stringTable[86]).append(localPath).toString());
					if (arrayOfString != null)
						System.out.println(new StringBuilder().append(stringTable[43]).append(localPath).toString());
				}
				else
					System.out.println(new StringBuilder().append(stringTable[43]).append(localPath).toString());
			}

			// Third location: the application's data directory.
			localPath = AppEnvironment.getInstance().getDataDirectory().resolve(stringTable[57]);
			Log.logger.info(new StringBuilder().append(stringTable[118]).append(localPath).toString());

			localFile = localPath.toFile();
			found = localFile.exists();
			if (found)
			{
				this.settingsFileFound = true;
				if (Log.logger != null)
				{
					Log.logger.info(new StringBuilder().append(stringTable[119]).append(localPath).toString());
					if (arrayOfString != null)
						System.out.println(new StringBuilder().append(stringTable[121]).append(localPath).toString());
				}
				else
					System.out.println(new StringBuilder().append(stringTable[121]).append(localPath).toString());
				readFileText(localFile);
			}
			if (!found || arrayOfString != null)
			{
				if (Log.logger != null)
				{
					Log.logger.warn(new StringBuilder().append(stringTable[27]).append(localPath).toString());
					if (arrayOfString != null)
						System.out.println(new StringBuilder().append(stringTable[48]).append(localPath).toString());
				}
				else
					System.out.println(new StringBuilder().append(stringTable[48]).append(localPath).toString());
			}

			// Reads the quality entry as a string. When it parses, setQuality receives the
			// matching level, with MEDIUM passed to parseEnum as the fallback.
			String str1 = JsonUtil.convert(this.settings.get(stringTable[170]), String.class, false);
			if (str1 != null)
				setQuality(JsonUtil.parseEnum(QualityLevel.class, str1, QualityLevel.MEDIUM));
			// Without a quality entry, the level is rebuilt from the two boolean entries that
			// follow.
			if (str1 == null || arrayOfString != null)
			{
				Log.logger.warn(stringTable[178]);

				// Both setters assign a level whatever their argument, so the setHighQuality call
				// that follows decides the final level.
				setMediumQuality(Boolean.parseBoolean((String)this.settings.get(stringTable[88])));
				setHighQuality(Boolean.parseBoolean((String)this.settings.get(stringTable[24])));

				Object localObject = this.settings.get(stringTable[115]);
				if (localObject instanceof String)
				{
					String str2 = (String)localObject;
					Log.logger.error(new StringBuilder().append(stringTable[50]).append(str2).toString());
				}
			}

			// Boolean.parseBoolean gives false for null or any text other than "true" (ignoring
			// case). The String cast throws ClassCastException if an entry holds another type,
			// which ends loading in the catch block.
			this.autoSaveEnabled = Boolean.parseBoolean((String)this.settings.get(stringTable[144]));
			this.showGrid = Boolean.parseBoolean((String)this.settings.get(stringTable[51]));
			this.showLabels = Boolean.parseBoolean((String)this.settings.get(stringTable[108]));
			this.showStatusBar = Boolean.parseBoolean((String)this.settings.get(stringTable[37]));
			this.showScale = Boolean.parseBoolean((String)this.settings.get(stringTable[187]));
			// Assigns autoSaveEnabled again from a different key, and this value replaces the one
			// from the earlier line.
			this.autoSaveEnabled = Boolean.parseBoolean((String)this.settings.get(stringTable[94]));
			// The chained assignment sets AppContext's field first and then copies it here.
			flagF = AppContext.flagF = Boolean.parseBoolean((String)this.settings.get(stringTable[185]));
			flagG = AppContext.flagG = Boolean.parseBoolean((String)this.settings.get(stringTable[73]));
			flagH = AppContext.flagH = Boolean.parseBoolean((String)this.settings.get(stringTable[29]));
			flagI = AppContext.flagI = Boolean.parseBoolean((String)this.settings.get(stringTable[162]));
			flagJ = AppContext.flagJ = Boolean.parseBoolean((String)this.settings.get(stringTable[2]));
			flagK = AppContext.flagK = Boolean.parseBoolean((String)this.settings.get(stringTable[136]));
			flagL = AppContext.flagL = Boolean.parseBoolean((String)this.settings.get(stringTable[120]));
			// flagM is set true regardless of the file contents.
			AppContext.flagM = true;
			flagM = true;
			flagN = AppContext.flagN = Boolean.parseBoolean((String)this.settings.get(stringTable[80]));
			flagO = AppContext.flagO = Boolean.parseBoolean((String)this.settings.get(stringTable[5]));
			flagP = AppContext.flagP = Boolean.parseBoolean((String)this.settings.get(stringTable[58]));
			flagQ = AppContext.flagQ = Boolean.parseBoolean((String)this.settings.get(stringTable[179]));
			flagR = AppContext.flagR = Boolean.parseBoolean((String)this.settings.get(stringTable[171]));
			flagS = AppContext.flagS = Boolean.parseBoolean((String)this.settings.get(stringTable[157]));
			flagT = AppContext.flagT = Boolean.parseBoolean((String)this.settings.get(stringTable[49]));
			flagU = AppContext.flagU = Boolean.parseBoolean((String)this.settings.get(stringTable[137]));
			flagV = AppContext.flagV = Boolean.parseBoolean((String)this.settings.get(stringTable[132]));
			flagY = AppContext.flagY = Boolean.parseBoolean((String)this.settings.get(stringTable[21]));
			flagZ = AppContext.flagZ = Boolean.parseBoolean((String)this.settings.get(stringTable[52]));
			flagW = AppContext.flagW = Boolean.parseBoolean((String)this.settings.get(stringTable[79]));
			flagX = AppContext.flagX = Boolean.parseBoolean((String)this.settings.get(stringTable[167]));
			useMetric = DisplayOptions.enabled = Boolean.parseBoolean((String)this.settings.get(stringTable[34]));
			invertAxis = Boolean.parseBoolean((String)this.settings.get(stringTable[105]));
			smoothEdges = Boolean.parseBoolean((String)this.settings.get(stringTable[41]));
			antialias = Boolean.parseBoolean((String)this.settings.get(stringTable[46]));
			highlightSelection = Boolean.parseBoolean((String)this.settings.get(stringTable[163]));
			useDefaultUnits = Boolean.parseBoolean((String)this.settings.get(stringTable[184]));
			// keepLastFile changes only when the key in entry 59 is present, and its value is then
			// read from the key in entry 95.
			if (this.settings.containsKey(stringTable[59]))
				keepLastFile = Boolean.parseBoolean((String)this.settings.get(stringTable[95]));

			showRuler = Boolean.parseBoolean((String)this.settings.get(stringTable[130]));

			// getString returns the given default text when the key is absent.
			snapToGrid = Boolean.parseBoolean(this.settings.getString(stringTable[101], stringTable[158]));
			lockAspect = Boolean.parseBoolean(this.settings.getString(stringTable[14], stringTable[110]));
			showOrigin = Boolean.parseBoolean(this.settings.getString(stringTable[87], stringTable[110]));
			// These limits pass their current value as the default, so a missing key leaves them
			// unchanged. Text that is not a number makes Integer.parseInt throw
			// NumberFormatException.
			primaryLimit = Integer.parseInt(this.settings.getString(stringTable[44], String.valueOf(primaryLimit)));
			secondaryLimit = Integer.parseInt(this.settings.getString(stringTable[98], String.valueOf(secondaryLimit)));
			primaryMax = Integer.parseInt(this.settings.getString(stringTable[164], String.valueOf(primaryMax)));
			secondaryMax = Integer.parseInt(this.settings.getString(stringTable[39], String.valueOf(secondaryMax)));
			// These entries have no default. A missing key passes null to Integer.parseInt, which
			// throws NumberFormatException and skips the rest of the loading.
			DisplayOptions.mode = Integer.parseInt((String)this.settings.get(stringTable[7]));
			ScreenLimits.setLimit(false, Integer.parseInt((String)this.settings.get(stringTable[182])));
			ScreenLimits.setLimit(true, Integer.parseInt((String)this.settings.get(stringTable[97])));
			String str2 = this.settings.getString(stringTable[169], null);
			if (str2 != null)
			{
				// ViewMode.valueOf throws IllegalArgumentException for a name that is not a
				// constant.
				ViewMode localViewMode = ViewMode.valueOf(str2);
				Log.logger.warn(JsonUtil.format(stringTable[3], new Object[] { str2 }));

				// The saved view mode is kept only when DebugFlags is enabled and the mode is not
				// NOP. Otherwise viewMode is reset to LOOKAT. When arrayOfString is non-null, the
				// reset happens even after the saved mode was kept.
				boolean useDefaultView = true;
				if ((DebugFlags.isEnabled()) && (localViewMode != ViewMode.NOP))
				{
					Log.logger.info(stringTable[125]);
					viewMode = localViewMode;
					useDefaultView = arrayOfString != null;
				}
				if (useDefaultView)
				{
					Log.logger.info(stringTable[186]);
					viewMode = ViewMode.LOOKAT;
				}
			}
			// The current last path serves as the default when the key is absent.
			PathSettings.lastPath = this.settings.getString(stringTable[189], PathSettings.lastPath);
			this.showWelcome = Boolean.parseBoolean((String)this.settings.get(stringTable[53]));
			minValueA = Integer.parseInt((String)this.settings.get(stringTable[113]));
			maxValueA = Integer.parseInt((String)this.settings.get(stringTable[106]));

			int k = Integer.parseInt((String)this.settings.get(stringTable[75]));
			int m = Integer.parseInt((String)this.settings.get(stringTable[133]));
			// Slider values convert back to floats: k = 50 gives scaleB 0.5, and m = 50 gives
			// zoomB 1.5.
			scaleB = intToScale(k);
			zoomB = intToZoom(m);
			minValueB = Integer.parseInt((String)this.settings.get(stringTable[20]));
			maxValueB = Integer.parseInt((String)this.settings.get(stringTable[8]));

			int i1 = Integer.parseInt((String)this.settings.get(stringTable[40]));
			int i2 = Integer.parseInt((String)this.settings.get(stringTable[160]));
			int i3 = Integer.parseInt((String)this.settings.get(stringTable[62]));
			scaleA = intToScale(i1);
			zoomA = intToZoom(i2);
			// Gamma uses its own two-slope mapping, so i3 = -50 gives 0.5 and i3 = 25 gives 2.0.
			gammaValue = intToGamma(i3);

			// Refreshes the snapshots with the loaded values, so that restoreDefaults returns to
			// them instead of the class-load values.
			rangeBounds[0] = minValueA;
			rangeBounds[1] = maxValueA;
			rangeBounds[2] = minValueB;
			rangeBounds[3] = maxValueB;
			scaleValues[0] = scaleA;
			scaleValues[1] = zoomA;
			scaleValues[2] = gammaValue;
			zoomValues[0] = scaleB;
			zoomValues[1] = zoomB;
			// Missing limits fall back to 10.0 for the upper pair and 0.1 for the lower pair, the
			// same defaults storeSettings uses.
			paramAppContext.setUpperLimit(this.settings.getDouble(stringTable[183], 10.0D), false);
			paramAppContext.setSecondUpperLimit(this.settings.getDouble(stringTable[156], 10.0D), false);
			paramAppContext.setLowerLimit(this.settings.getDouble(stringTable[64], 0.1D), false);
			paramAppContext.setSecondLowerLimit(this.settings.getDouble(stringTable[47], 0.1D), false);
			// The typed getters take the current static value as the default, so absent keys leave
			// these fields unchanged.
			PlotSettings.pointCount = this.settings.getInt(stringTable[176], PlotSettings.pointCount);
			Task.factor = this.settings.getFloat(stringTable[114], Task.factor);
			Task.minCount = this.settings.getInt(stringTable[23], Task.minCount);
			Task.maxCount = this.settings.getInt(stringTable[92], Task.maxCount);
			TextUtil.maxLength = this.settings.getInt(stringTable[35], TextUtil.maxLength);
			ModelOptions.maxIterations = this.settings.getInt(stringTable[26], ModelOptions.maxIterations);
			ConstraintItem.enabled = this.settings.getBoolean(stringTable[177], ConstraintItem.enabled);
			showTips = this.settings.getBoolean(stringTable[175], showTips);
			checkUpdates = Boolean.parseBoolean((String)this.settings.get(stringTable[124]));
			scaleOffset = ParseUtil.parseNumber(this.settings.getString(stringTable[25], "")).floatValue();

			// Falls back to METRE, and the chosen unit is then applied to the PIPE_DIAM setting.
			unitSystem = JsonUtil.parseEnum(LengthUnit.class, this.settings.getString(stringTable[142], stringTable[165]), LengthUnit.METRE);


			Setting.PIPE_DIAM.setUnit(unitSystem, false);

			timeoutMillis = this.settings.getInt(stringTable[168], timeoutMillis);
			thresholdA = this.settings.getFloat(stringTable[85], thresholdA);
			thresholdB = this.settings.getFloat(stringTable[11], thresholdB);
			confirmExit = this.settings.getBoolean(stringTable[78], false);
		}
		catch (Exception localException)
		{
			// Builds the message from the path, lineNumber and lineText. These are set only at the
			// top of the method.
			String str3 = new StringBuilder(String.valueOf(Messages.get(stringTable[30], new Object[0]))).append(localPath).append("\n").append(stringTable[56]).append(lineNumber).append(stringTable[103]).append(lineText).append("").toString();

			String str4 = Messages.get(stringTable[139], new Object[0]);
			JFrame localJFrame = null;

			// With no AppContext instance the dialog has a null parent, and JOptionPane then uses
			// its default frame.
			if (AppContext.getInstance() != null) localJFrame = AppContext.getInstance().getFrame();

			JOptionPane.showMessageDialog(localJFrame, str3, str4, JOptionPane.ERROR_MESSAGE);

			if (Log.logger != null) {
				Log.logger.error(new StringBuilder().append(stringTable[122]).append(localPath).append(stringTable[12]).append(lineNumber).append(stringTable[33]).append(lineText).append("").toString());

				Log.logger.error(Log.getStackTrace(localException));
			}
		}

		// Runs after loading whether it finished or failed, and logs every key with its value.
		Log.logger.info(stringTable[140]);
		Log.logger.info(stringTable[74]);
		Object[] arrayOfObject = this.settings.getKeys();
		// When arrayOfString is non-null, the first pass skips the length test. Every later pass
		// tests j against the number of keys.
		boolean skipBoundCheck = arrayOfString != null;
		for (int j = 0; skipBoundCheck || j < arrayOfObject.length; j++) {
			skipBoundCheck = false;
			Object localObject = arrayOfObject[j];
			Log.logger.info(String.format(stringTable[67], new Object[] { localObject, this.settings.get(localObject) }));
			// Logs an extra line when the key in entry 195 holds the same text as entry 110.
			if ((localObject.equals(stringTable[195])) && (this.settings.get(localObject).equals(stringTable[110])))
			{
				Log.logger.info(stringTable[55]);
			}
		}
	}

	/**
	 * Writes five lines of label, separator and value to a file in the data directory. Each value
	 * comes from the AppContext preferences, with defaults of 10.0, 0.1 or true. FileWriter
	 * replaces any existing file of that name.
	 */
	public void saveStatsFile(AppContext paramAppContext)
	{
		ResourceKeys.getKeys();
		Path localPath = AppEnvironment.getInstance().getDataDirectory();
		localPath = localPath.resolve(stringTable[32]);
		// Try-with-resources closes both writers even when a write fails. The explicit close at
		// the end means they are closed again, which has no effect on streams that are already
		// closed.
		try (FileWriter localFileWriter = new FileWriter(localPath.toFile());
			 PrintWriter localPrintWriter = new PrintWriter(localFileWriter);) {
			String str = stringTable[68];
			localPrintWriter.println(new StringBuilder().append(stringTable[191]).append(str).append(paramAppContext.getPreferences().getDouble(stringTable[28], 10.0D)).toString());
			localPrintWriter.println(new StringBuilder().append(stringTable[194]).append(str).append(paramAppContext.getPreferences().getDouble(stringTable[146], 10.0D)).toString());
			localPrintWriter.println(new StringBuilder().append(stringTable[82]).append(str).append(paramAppContext.getPreferences().getDouble(stringTable[17], 0.1D)).toString());
			localPrintWriter.println(new StringBuilder().append(stringTable[173]).append(str).append(paramAppContext.getPreferences().getDouble(stringTable[0], 0.1D)).toString());
			localPrintWriter.println(new StringBuilder().append(stringTable[65]).append(str).append(paramAppContext.getPreferences().getBoolean(stringTable[175], true)).toString());
			localPrintWriter.close();
		} catch (IOException localIOException) {
			// The IOException is logged and not rethrown, so callers cannot tell that the write
			// failed.
			Log.logger.error(new StringBuilder().append(stringTable[77]).append(Log.getStackTrace(localIOException)).toString());
		}
	}

	/**
	 * Copies the snapshot arrays back into the range, scale, zoom and gamma fields. These are the
	 * loaded values if loadSettings reached its snapshot step, and the class-load values
	 * otherwise.
	 */
	public static void restoreDefaults()
	{
		minValueA = rangeBounds[0];
		maxValueA = rangeBounds[1];
		minValueB = rangeBounds[2];
		maxValueB = rangeBounds[3];
		scaleA = scaleValues[0];
		zoomA = scaleValues[1];
		gammaValue = scaleValues[2];
		scaleB = zoomValues[0];
		zoomB = zoomValues[1];
	}

	private String readFileText(File paramFile)
	{
		// Returns parseFile's result, which loadSettings does not use.
		return ParseUtil.parseFile(paramFile, this.settings);
	}

	/**
	 * The first flag gives the direction and the second picks the A pair or the B pair. The method
	 * moves that pair's scale one slider unit (0.01), clamped to ±100, then shifts the same pair's
	 * zoom slider by the same amount. For example, scaleA 0.5 moved up gives j = 51 and k = 1.
	 */
	public static void adjustLevel(boolean paramBoolean1, boolean paramBoolean2)
	{
		String[] arrayOfString = ResourceKeys.getKeys();
		int i;
		if (paramBoolean2) {
			i = scaleToInt(scaleA);
			if (arrayOfString != null)
				i = scaleToInt(scaleB);
		}
		else {
			i = scaleToInt(scaleB);
		}
		int j = i;
		if (paramBoolean1) {
			j++;
			if (arrayOfString != null)
				j--;
		}
		else {
			j--;
		}if (j < -100) j = -100;
		if (j > 100) j = 100;
		if (paramBoolean2)
		{
			scaleA = intToScale(j);
			if (arrayOfString != null)
				scaleB = intToScale(j);
		}
		else
			scaleB = intToScale(j);
		int k = j - i;
		if (k != 0)
		{
			int m = paramBoolean2 ? zoomToInt(zoomA) : zoomToInt(zoomB);
			m += k;
			if (m < -100) m = -100;
			if (m > 100) m = 100;
			// A shifted zoom slider of 0 is replaced by k. For example, zoom slider -1 plus k = 1
			// becomes 1, which gives zoom 1.01 instead of 1.0.
			if (m == 0.0F)
				m = k;
			if (paramBoolean2)
			{
				zoomA = intToZoom(m);
				// With arrayOfString null, the A pair stops here. Otherwise it falls through and
				// zoomB receives the same value.
				if (arrayOfString == null) {
					return;
				}
			}
			zoomB = intToZoom(m);
		}
	}

	/**
	 * Moves gamma three slider units in the chosen direction, clamped to ±100, using the gamma
	 * mapping. From gamma 1.0 (slider 0), up gives 1 + 4 * 0.03 = 1.12 and down gives 1 - 0.03 =
	 * 0.97.
	 */
	public static void adjustGamma(boolean paramBoolean)
	{
		String[] arrayOfString = ResourceKeys.getKeys();
		int i = gammaToInt(gammaValue);
		int j = i;
		if (paramBoolean) {
			j += 3;
			if (arrayOfString != null)
				j -= 3;
		}
		else
			j -= 3;
		if (j > 100) j = 100;
		if (j < -100) j = -100;
		gammaValue = intToGamma(j);
	}
}
