/*
 * Keeps a process-wide set of tuning values, string keys and parsed tables as public static
 * fields, which start at fixed defaults and are overwritten by loadSettings from a PropertyMap.
 * Keys come from a string table built first during class initialization, so later field
 * initializers and methods can index into it. loadSettings also fills the angle table, the
 * bone-pair, bone-limit and bone-range maps, three body-section configs and rigSpace; the accessor
 * methods fall back to defaults until that happens. A separate mirror lookup scans the models
 * under rigBones, caches them by id until markDirty is called, and answers findOppositeBone from
 * that cache.
 */
package unnamed;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Config5 {

	/**
	 * Static initializers run in textual order, so this field must stay above every field that
	 * indexes into it; moving it lower would make those initializers read a null array and fail
	 * class initialization with a NullPointerException.
	 */
	private static final String[] strings = decodeStrings();

	public static final double defaultWeight = 0.03;
	public static final double defaultSmoothing = 0.01;
	public static final double defaultTolerance = 0.05;
	public static final double defaultGap = 0.05;

	public static final double unitValue = 1.0;
	/**
	 * The non-final values in this group keep these defaults unless loadSettings finds their keys,
	 * and then they keep the loaded value until a later call replaces it.
	 */
	public static double heelGap = 0.03;
	public static double toeGap = 0.01;
	public static double footTolerance = 0.05;
	public static double ankleTolerance = 1.0;
	public static double shoulderTolerance = 0.05;

	public static final double unitWeight = 1.0;
	public static final double halfValue = 0.5;
	public static final double maxAngle = 20.0;
	public static final boolean enabledByDefault = true;
	public static final int defaultDepth = 3;

	public static final double scalePrecision = 1000.0;
	/**
	 * Pi divided by 180, so cosTilt below is the cosine of one degree.
	 */
	public static final double degreesToRadians = 0.017453292519943295;
	public static final double defaultRadius = 0.05;
	public static final double cosTilt = Math.cos(degreesToRadians);
	/**
	 * Null until loadSettings builds it from unitScale, so reading it earlier gives null.
	 */
	public static ScaleSteps rigSpace;

	/**
	 * Each key is a fixed entry of the string table; the indexes follow no order tied to the field
	 * names, so changing an index changes which table entry the key holds.
	 */
	public static final String keyU = strings[171];
	public static final String keyV = strings[284];
	public static final String keyW = strings[97];
	public static final String keyX = strings[100];
	public static final String keyY = strings[11];
	public static final String keyZ = strings[106];
	public static final String keyA = strings[128];
	public static final String keyB = strings[73];
	public static final String keyC = strings[74];
	public static final String keyD = strings[335];
	public static final String keyE = strings[241];
	public static final String keyF = strings[195];
	public static final String keyG = strings[56];
	public static final String keyH = strings[149];
	public static final String keyI = strings[158];
	public static final String keyJ = strings[237];
	public static final String keyK = strings[92];
	public static final String keyL = strings[248];
	public static final String keyM = strings[263];
	public static final String keyN = strings[235];
	public static final String keyO = strings[172];
	public static final String keyP = strings[253];
	public static final String keyQ = strings[220];
	public static final String keyR = strings[135];
	public static final String keyS = strings[273];
	public static final String keyT = strings[39];
	public static final String keyU2 = strings[32];
	public static final String keyV2 = strings[238];
	public static final String keyW2 = strings[19];
	public static final String keyX2 = strings[117];
	public static final String keyY2 = strings[314];
	public static final String keyZ2 = strings[174];
	public static final String keyAa = strings[124];
	public static final String keyAb = strings[266];
	public static final String keyAc = strings[336];
	/**
	 * Parallel to angleValues: entry i here is the result for threshold i there, so both lists
	 * must always be changed together and kept the same size.
	 */
	public static List<Double> angleKeysList = new ArrayList<>();
	/**
	 * Kept in ascending order by loadSettings, because lookupAngleValue stops at the first
	 * threshold that is not below the input.
	 */
	public static List<Double> angleValues = new ArrayList<>();
	public static double leftSmoothing = 0.01;
	public static double rightSmoothing = 0.01;
	public static boolean tableEnabled = true;
	public static final String keyAi = strings[192];
	public static final String keyAj = strings[213];
	public static final String keyAk = strings[151];
	public static final String keyAl = strings[218];
	public static final String keyAm = strings[197];
	public static final String keyAn = strings[243];
	public static final String keyAo = strings[36];
	public static final String keyAp = strings[164];
	public static final String keyAq = strings[180];
	public static final String keyAr = strings[163];
	public static final String keyAs = strings[288];
	public static final String keyAt = strings[35];
	public static final String keyAu = strings[210];
	public static final String keyAv = strings[223];
	public static final String keyAw = strings[187];
	public static final String keyAx = strings[43];
	public static final String keyAy = strings[66];
	public static final String keyAz = strings[82];
	public static final String keyAA = strings[21];
	public static final String keyAB = strings[329];
	/**
	 * Fallback count returned by upperBodyCount, headCount and lowerBodyCount when their section
	 * has no config or no count entry.
	 */
	public static final int spineDepth = 18;

	public static final String keyAD = strings[150];
	public static final String keyAE = strings[300];
	public static final String keyAF = strings[68];
	public static final String keyAG = strings[49];
	public static final String keyAH = strings[276];
	public static final String keyAI = strings[131];
	public static final String keyAJ = strings[203];
	public static final String keyAK = strings[75];

	// cosines of 50, 50 and 20 degrees
	public static double upperAngleCos = Math.abs(Math.cos(0.8726646259971648));
	/**
	 * loadSettings replaces these with the absolute cosine of a configured angle in degrees, so
	 * they stay non-negative; for example 120 degrees gives 0.5 instead of -0.5.
	 */
	public static double lowerAngleCos = Math.abs(Math.cos(0.8726646259971648));
	public static double footAngleCos = Math.abs(Math.cos(0.3490658503988659));
	public static double minScale = 5.0;
	public static double maxScale = 10.0;
	public static int bufferSize = 8192;
	public static boolean smoothingEnabled = false;
	public static boolean enableLeftBones = true;
	public static boolean enableRightBones = true;
	public static boolean enableUpperBones = true;
	public static boolean enableLowerBones = true;
	public static int upperSpan = 1;
	public static int lowerSpan = 1;
	public static int leftSpan = 1;
	public static int rightSpan = 1;
	public static double leftWeight = 0.65;
	public static double rightWeight = 0.65;
	public static double upperWeight = 0.65;
	public static double lowerWeight = 0.65;
	public static int leftIterations = 5;
	public static int rightIterations = 5;
	public static int upperIterations = 5;
	public static int lowerIterations = 5;
	/**
	 * Null means no pairs are loaded and isBoneAllowed lets every pair through; once loaded it
	 * maps a parent name to its list of trimmed child names.
	 */
	public static Map<String, List<String>> bonePairs = null;
	/**
	 * Keys are stored lowercased so getBoneLimit can match bone names case-insensitively.
	 */
	public static Map<String, Double> boneLimits = new HashMap<>();
	/**
	 * Keys are lowercased like boneLimits; getBoneRangeOrDefault returns the stored Axis2 itself.
	 */
	public static Map<String, geometry.Axis2> boneRanges = new HashMap<>();
	public static double armRadius = 0.01;
	public static double torsoRadius = 0.01;
	/**
	 * Returned by getBoneLimit for null or unlisted names, and so also the half-width of
	 * getBoneRange in that case.
	 */
	private static double defaultLimit = 0.02;
	/**
	 * getBoneRangeOrDefault hands out this very object, and loadSettings may either change its x
	 * and y in place or swap in a new object, so a reference taken earlier may or may not see
	 * later changes.
	 */
	private static geometry.Axis2 defaultRange = new geometry.Axis2(-0.05, 0.05);
	public static double hipOffset = 0.05;
	public static double reachScale = 0.02;
	public static double sweepScale = 0.02;
	public static double twistScale = 0.02;
	public static double yawScale = 0.02;
	public static double bendScale = 1.5;
	public static double rollScale = 1.5;
	public static double pitchScale = 0.8;
	public static double yawFactor = 0.8;
	public static double kneeScale = 1.5;
	public static double ankleScale = 2.5;
	public static double upperScale = 0.8;
	public static double lowerScale = 2.0;
	public static double rightScale = 1.5;
	public static double leftScale = 1.5;
	public static double leftFactor = 0.8;
	public static double rightFactor = 0.8;
	public static double lowerFactor = 1.5;
	public static double upperFactor = 1.5;
	public static double armScale = 1.5;
	public static double sweepFactor = 1.5;
	public static double twistFactor = 1.5;
	public static double bendFactor = 1.5;
	public static double rollFactor = 1.5;
	public static double pitchFactor = 1.5;
	public static double scaleFactor = 1.0;
	public static double pitchRadians = 0.010000736613927507;
	/**
	 * Same value as degreesToRadians, that is one degree in radians, until loadSettings converts a
	 * configured degree value.
	 */
	public static double yawRadians = 0.017453292519943295;
	public static double kneeOffset = 0.05;
	public static double ankleOffset = 0.005;
	public static double rollRadians = 0.010000736613927507;
	public static double headRadius = 0.01;
	public static double unitScale = 0.001;
	public static int sampleCount = 100;
	public static String modelName = strings[160];
	public static String keyBN = strings[257];
	public static String keyBO = strings[65];
	public static String keyBP = strings[319];
	public static String keyBQ = strings[246];
	public static String keyBR = strings[54];

	public static int maxBones = 3;
	public static boolean showGrid = true;
	public static double tolerance = 0.003;
	public static boolean mirrorMode = false;
	public static double minDistance = 5.0;
	public static double maxDistance = 20.0;
	public static double stepSize = 0.1;
	public static int frameRate = 60;
	public static double minSpeed = 0.1;
	public static double maxSpeed = 4.0;
	public static double speedFactor = 0.5;
	public static int leftLimit = 5;
	public static int rightLimit = 2;
	public static int upperLimit = 5;
	public static int lowerLimit = 2;
	public static double lateralFactor = 0.05;
	public static double ignoredSpeed = 0.1;
	public static int historySize = 100;
	/**
	 * Dark green; loadSettings replaces it with a color built from a ColorBuffer setting.
	 */
	public static Color fillColor = new Color(0.0F, 0.5F, 0.0F);
	/**
	 * The tag arrays and section configs stay null until loadSettings sees their keys; each
	 * PropertyMap is created on the first key of its section that needs it and then reused.
	 */
	public static String[] upperBodyTags = null;
	public static PropertyMap upperBodyConfig = null;
	public static String[] lowerBodyTags = null;
	public static PropertyMap lowerBodyConfig = null;
	public static String[] headTags = null;
	public static PropertyMap headConfig = null;
	public static boolean autoBalance = true;

	// drawing, texture and export settings of the shapes (neutral values unless settings change them)
	public static boolean showMeshes = false;
	public static boolean labelShown = true;
	public static double labelSize = 12.0;
	public static java.awt.Color firstColor = java.awt.Color.RED;
	public static java.awt.Color secondColor = java.awt.Color.GREEN;
	public static java.awt.Color thirdColor = java.awt.Color.BLUE;
	public static java.awt.Color fourthColor = java.awt.Color.YELLOW;
	public static double clearanceScale = 1.0;
	public static double maxClearance = Double.MAX_VALUE;
	public static double imageMargin = 0.0;
	public static double textureMargin = 0.0;
	public static double textureBorder = 0.0;
	public static double textureGap = 0.0;
	public static double projectionTolerance = 0.5;
	public static PropertyMap textureOptions = new PropertyMap();
	public static double primaryScaleU = 1.0, primaryScaleV = 1.0, primaryShiftU = 0.0, primaryShiftV = 0.0;
	public static double secondaryScaleU = 1.0, secondaryScaleV = 1.0, secondaryShiftU = 0.0, secondaryShiftV = 0.0;
	public static boolean primaryShading = true, secondaryShading = true;
	public static double primaryBrightness = 0.0, primaryContrast = 1.0, primaryGamma = 1.0;
	public static double secondaryBrightness = 0.0, secondaryContrast = 1.0, secondaryGamma = 1.0;
	public static double exportBias = 0.0, exportScaleA = 1.0, exportScaleB = 1.0, exportScaleC = 1.0;
	public static boolean receiveShadows = true;
	public static double shadowBias = 0.0, shadowSoftness = 0.0;
	public static int shadowQuality = 1;
	public static boolean ikEnabled = true;
	public static double jitterThreshold = 0.002;
	/**
	 * Replaced wholesale by loadSettings; getRawForKey reads raw strings from whatever map was
	 * loaded last.
	 */
	public static PropertyMap settings = new PropertyMap();
	// report columns of the session's sections (none unless settings give them) and the session's limits (percent)
	public static String[] ca = null;
	public static String[] ce = null;
	public static int minLimit = 0;
	public static int maxLimit = 100;
	public static String[] boneNames = null;
	public static final String keyCL = strings[76];
	public static final String keyCM = strings[181];
	public static final String keyCN = strings[52];
	public static final String keyCO = strings[153];
	public static String[] ignoredBones = null;
	public static boolean hasFullBody = true;
	/**
	 * Read once when the class is initialized and not updated afterwards by anything shown here.
	 */
	public static boolean debugMode = DeviceType.DebugMode.isEnabled();
	public static boolean lockedPose = false;
	/**
	 * Source of both findBonesByName and the cached mirror index; after changing this list or the
	 * models it holds, call markDirty or findOppositeBone keeps answering from the old cache.
	 */
	public static java.util.List<MenuHost> rigBones = new java.util.ArrayList<>();
	/**
	 * Maps an id to a two-slot array holding up to two models that share that id; built by
	 * rebuildBoneIndex.
	 */
	private static Map<String, Model[]> bonesByName = new HashMap<>();
	/**
	 * Starts true so the first findOppositeBone call builds the index.
	 */
	private static boolean dirty = true;

	// Restores the string table; inside each block the length of the next chunk follows every chunk.
	private static String[] decodeStrings() {
		// The table has 349 slots, matching the highest index used, 348; any slot the two blocks
		// do not reach stays null.
		String[] table = new String[349];
		// The first block returns how many entries it stored, and that count is where the second
		// block starts writing, so the two blocks fill the table back to back.
		int count = decodeBlock("", 11, 71, table, 0);
		decodeBlock("", 21, 65, table, count);
		return table;
	}

	/**
	 * Walks the data as chunks: the first chunk has firstLength characters and the character right
	 * after each chunk gives the next chunk's length as its char value. For firstLength 11, pos
	 * goes from -1 to 0, the chunk is characters 0 to 10, pos becomes 11, character 11 gives the
	 * next length n, and the next chunk is 12 to 11 + n. Each decoded chunk is stored at
	 * table[count] and the updated count is returned.
	 */
	private static int decodeBlock(String data, int firstLength, int key, String[] table, int count) {
		int length = data.length();
		int chunkLength = firstLength;
		int pos = -1;
		while (true) {
			// Stops before reading a chunk that would run past the end of the data, so a short
			// trailing piece is dropped instead of throwing.
			if (pos + 1 + chunkLength > length) return count;
			pos++;
			char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
			for (int k = 0; k < chars.length; k++) {
				// XOR is its own inverse, and the mask depends on both the block's key and the
				// character's position inside its chunk, restarting at position 0 for every chunk.
				chars[k] = (char) (chars[k] ^ (key ^ maskAt(k)));
			}
			// Interning makes equal table entries share one String instance.
			table[count++] = new String(chars).intern();
			pos += chunkLength;
			// Data that ends exactly after a chunk has no length character left to read, so the
			// walk stops here.
			if (pos >= length) return count;
			chunkLength = data.charAt(pos);
		}
	}

	/**
	 * Repeats with period 7, so positions 0, 7 and 14 of a chunk all get the same mask.
	 */
	private static int maskAt(int index) {
		switch (index % 7) {
			case 0: return 93;
			case 1: return 6;
			case 2: return 116;
			case 3: return 15;
			case 4: return 80;
			case 5: return 35;
			default: return 77;
		}
	}

	/**
	 * Returns the key paired with the first threshold that is greater than or equal to the angle,
	 * and the last key when the angle exceeds every threshold. With thresholds [10, 30] and keys
	 * [1, 2], angles 5 and 10 give 1, 20 gives 2, and 40 falls through to 2. With empty lists the
	 * final get uses index -1 and throws IndexOutOfBoundsException.
	 */
	public static double lookupAngleValue(double angle) {
		int x = 0;
		for (double val: angleValues) {
			if (angle <= val) {
				return angleKeysList.get(x);
			}
			x++;
		}
		return angleKeysList.get(angleKeysList.size() - 1);
	}

	/**
	 * Turns the looked-up value into a range centred on zero; a lookup result of 2 gives (-2, 2).
	 */
	public static geometry.Axis2 symmetricRange(double angleRad) {
		double angleVal = lookupAngleValue(angleRad);
		return new geometry.Axis2(-angleVal, angleVal);
	}

	/**
	 * Removes every occurrence of two fixed table strings; a null input throws
	 * NullPointerException.
	 */
	public static String stripMarkers(String s) {
		return s.replace(strings[166], "").replace(strings[25], "");
	}

	/**
	 * This method and the seven after it each test whether the text contains one fixed table
	 * string, as a plain case-sensitive substring check.
	 */
	public static boolean containsTagA(String s) {return s.contains(strings[307]);}

	public static boolean containsTagB(String s) {return s.contains(strings[16]);}

	public static boolean containsTagC(String s) {return s.contains(strings[111]);}

	public static boolean containsTagD(String s) {return s.contains(strings[26]);}

	public static boolean containsTagE(String s) {return s.contains(strings[30]);}

	public static boolean containsTagF(String s) {return s.contains(strings[230]);}

	public static boolean containsTagG(String s) {return s.contains(strings[40]);}

	public static boolean containsTagH(String s) {return s.contains(strings[199]);}

	/**
	 * Looks up bone1 exactly as given, but compares bone2 with each listed child ignoring case.
	 * Returns true when no pairs are loaded, and false when bone1 has no entry or an empty list.
	 */
	private static boolean isBoneAllowed(String bone1,String bone2) {
		if (bonePairs == null) return enabledByDefault;
		List<String> pairs = bonePairs.get(bone1);
		if (StringUtil.isEmpty(pairs)) return false;
		for (String s : pairs) {
			if (s.equalsIgnoreCase(bone2)) return enabledByDefault;
		}
		return false;
	}

	/**
	 * A null model is rejected before lookup; otherwise the model's bone name is checked as a
	 * child of boneName.
	 */
	public static boolean isBoneAllowedFor(String boneName,Model b) {
		if (b == null) return false;
		return isBoneAllowed(boneName,b.getBoneName());
	}

	/**
	 * Reverse lookup that collects every parent whose child list contains the name, compared with
	 * equals and so case-sensitive. Returns null when no pairs are loaded but an empty list when
	 * pairs are loaded and none match, so callers must handle both. The order follows HashMap
	 * iteration and is not defined.
	 */
	public static List<String> bonesContaining(String boneName) {
		if (bonePairs == null) return null;
		List<String> matches = new ArrayList<>();
		for (Map.Entry<String,List<String>> pair : bonePairs.entrySet()) {
			String key = pair.getKey();
			List<String> value = pair.getValue();
			if (StringUtil.isEmpty(value)) continue;
			if (value.contains(boneName)) matches.add(key);
		}
		return matches;
	}

	/**
	 * Only sets the flag; the rebuild waits until the next findOppositeBone or rebuildBoneIndex
	 * call.
	 */
	public static void markDirty() {
		dirty = true;
	}

	/**
	 * An id comes from one property, or failing that from a second property unless that equals the
	 * model's own name. The first model per id fills slot 0 and every later one overwrites slot 1,
	 * so models A, B and C sharing an id end up as [A, C]. Null hosts and hosts with no models are
	 * skipped.
	 */
	public static void rebuildBoneIndex() {
		if (!dirty) return;
		bonesByName.clear();
		for (MenuHost m : rigBones) {
			if (m == null) continue;
			List<Model> bones = m.getModels();
			if (StringUtil.isEmpty(bones)) continue;
			for (Model b : bones) {
				String id = (String) b.getProperty(strings[78]);
				if (id == null) {
					String sym = (String) b.getProperty(strings[245]);
					if (sym != null) {
						if (sym.equals(b.getName())) continue;
						id = sym;
					} else continue;
				}
				Model[] pair = bonesByName.get(id);
				if (pair == null) {
					pair = new Model[2];
					pair[0] = null;
					pair[1] = null; 
					bonesByName.put(id,pair);
				}
				if (pair[0] == null) {
					pair[0] = b;
					continue;
				}
				pair[1] = b;
			}
		}
		// Cleared only after the whole scan finishes, so an exception partway leaves the index
		// marked for another rebuild.
		dirty = false;
	}

	/**
	 * Finds this bone's id through its own pair of properties, rebuilding the index first if it is
	 * stale, then compares slots by reference. With pair [A, B], A gives B and B gives A; a bone
	 * with the id but not in either slot gets slot 0; with [A, null], A gets null. Returns null
	 * for a null bone, a bone with no id, or an id not in the index.
	 */
	public static Model findOppositeBone(Model bone) {
		if (bone == null) return null;
		if (dirty) rebuildBoneIndex();
		String id = (String) bone.getProperty(strings[3]);
		if (id == null) {
			String sym = (String) bone.getProperty(strings[183]);
			if (sym != null) {
				if (sym.equals(bone.getName())) return null;
				id = sym;
			} else return null;
		}
		Model[] pair = bonesByName.get(id);
		if (pair == null) return null;
		if (pair[0] != bone) return pair[0];
		if (pair[1] != bone) return pair[1];
		return null;
	}

	/** The partner of a shape: its opposite (mirror) bone. */
	public static Model findPartner(Model shape) {
		return findOppositeBone(shape);
	}

	/** Whether the model carries the tag (as a property). */
	public static boolean containsTag(String tag, Model model) {
		// Returns false for a null tag or model; otherwise a property holding a null value also
		// counts as absent.
		return model != null && tag != null && model.getProperty(tag) != null;
	}

	/**
	 * Scans every host and model directly, without the cached index, and gathers every model whose
	 * id property equals the name exactly, in rigBones order and then model order.
	 */
	public static java.util.List<Model> findBonesByName(String name) {
		// stays null when nothing matches
		java.util.List<Model> found = null;
		for (MenuHost m : rigBones) {
			if (m == null) continue;
			java.util.List<Model> bones = m.getModels();
			if (StringUtil.isEmpty(bones)) continue;
			for (Model b : bones) { 
				String s = (String) b.getProperty(strings[78]);
				if (s != null && s.equals(name)) {
					if (found == null) found = new java.util.ArrayList<>();
					found.add(b);
				}
			}
		}
		return found;
	}

	/**
	 * Replaces the settings map, and then each block runs only when its key is present, so missing
	 * keys leave the current values from the defaults or an earlier call. A plain cast of a stored
	 * value to double, int or boolean throws ClassCastException if the stored object is not of
	 * that boxed type, for example an Integer where a Double is expected. An exception stops the
	 * call, leaving later fields unchanged.
	 */
	public static void loadSettings(PropertyMap cfg) {
		settings = cfg;


		if (settings.containsKey(strings[293])) {
			ignoredSpeed = (double) settings.get(strings[236]);
		}
		if (settings.containsKey(strings[45])) {
			// The setting is in degrees: 60 becomes pi/3 radians, whose cosine is 0.5.
			lowerAngleCos = Math.abs(Math.cos(((double) settings.get(strings[193])) * Math.PI / 180.0));
		}
		if (settings.containsKey(strings[38])) {
			footAngleCos = Math.abs(Math.cos(((double) settings.get(strings[201])) * Math.PI / 180.0));
		}
		if (settings.containsKey(strings[215])) {
			upperAngleCos = Math.abs(Math.cos(((double) settings.get(strings[110])) * Math.PI / 180.0));
		}
		if (settings.containsKey(strings[155])) {
			maxScale = (double) settings.get(strings[275]);
		}
		if (settings.containsKey(strings[328])) {
			minScale = (double) settings.get(strings[185]);
		}
		if (settings.containsKey(strings[94])) {
			smoothingEnabled = (boolean) settings.get(strings[282]);
		}
		if (settings.containsKey(strings[347])) {
			bufferSize = (int) settings.get(strings[146]);
		}
		if (settings.containsKey(strings[330])) {
			defaultLimit = (double) settings.get(strings[72]);
		}
		// Changes the existing default range object in place to (-r, r), so r = 0.1 gives (-0.1,
		// 0.1) and every caller still holding that object sees the new bounds.
		if (settings.containsKey(strings[119])) {
			double r = (double) settings.get(strings[98]);
			defaultRange.x = -r;
			defaultRange.y = r;
		}
		if (settings.containsKey(strings[17])) {
			// Stored in radians; angleValueString converts it back to degrees for display.
			pitchRadians = ((double) settings.get(strings[255])) * Math.PI / 180.0;
		}
		if (settings.containsKey(strings[250])) {
			yawRadians = ((double) settings.get(strings[341])) * Math.PI / 180.0;
		}
		if (settings.containsKey(strings[81])) {
			hipOffset = (double) settings.get(strings[277]);
		}
		if (settings.containsKey(strings[339])) {
			kneeOffset = (double) settings.get(strings[234]);
		}
		if (settings.containsKey(strings[310])) {
			ankleOffset = (double) settings.get(strings[321]);
		}
		if (settings.containsKey(strings[303])) {
			rollRadians = ((double) settings.get(strings[222])) * Math.PI / 180.0;
		}
		if (settings.containsKey(strings[113])) {
			headRadius = (double) settings.get(strings[168]);
		}
		if (settings.containsKey(strings[304])) {
			armRadius = (double) settings.get(strings[340]);
		}
		if (settings.containsKey(strings[1])) {
			torsoRadius = (double) settings.get(strings[194]);
		}
		if (settings.containsKey(strings[157])) {
			unitScale = (double) settings.get(strings[240]);
		}
		if (settings.containsKey(strings[62])) {
			reachScale = (double) settings.get(strings[37]);
		}
		if (settings.containsKey(strings[229])) {
			sweepScale = (double) settings.get(strings[7]);
		}
		if (settings.containsKey(strings[264])) {
			twistScale = (double) settings.get(strings[88]);
		}
		if (settings.containsKey(strings[251])) {
			yawScale = (double) settings.get(strings[132]);
		}
		if (settings.containsKey(strings[316])) {
			modelName = (String) settings.get(strings[191]);
		}
		if (settings.containsKey(strings[67])) {
			maxBones = (int) settings.get(strings[12]);
		}
		if (settings.containsKey(strings[126])) {
			tolerance = (double) settings.get(strings[42]);
		}
		if (settings.containsKey(strings[175])) {
			stepSize = (double) settings.get(strings[129]);
		}
		if (settings.containsKey(strings[188])) {
			// Falls back to false when the value cannot be read as a boolean, unlike the bone-side
			// flags further down, which fall back to enabledByDefault.
			mirrorMode = settings.getBoolean(strings[265],false);
		}
		if (settings.containsKey(strings[324])) {
			// Falls back to the current value, so a bad entry leaves minDistance unchanged.
			minDistance = settings.getDouble(strings[154],minDistance);
		}
		if (settings.containsKey(strings[258])) {
			maxDistance = settings.getDouble(strings[127],maxDistance);
		}
		if (settings.containsKey(strings[57])) {
			frameRate = (int) settings.get(strings[23]);
		}
		if (settings.containsKey(strings[89])) {
			minSpeed = (double) settings.get(strings[309]);
		}
		if (settings.containsKey(strings[327])) {
			maxSpeed = (double) settings.get(strings[167]);
		}
		if (settings.containsKey(strings[24])) {
			speedFactor = (double) settings.get(strings[136]);
		}
		if (settings.containsKey(strings[5])) {
			leftLimit = (int) settings.get(strings[216]);
		}
		if (settings.containsKey(strings[115])) {
			rightLimit = (int) settings.get(strings[90]);
		}
		if (settings.containsKey(strings[290])) {
			upperLimit = (int) settings.get(strings[325]);
		}
		if (settings.containsKey(strings[176])) {
			lowerLimit = (int) settings.get(strings[311]);
		}
		if (settings.containsKey(strings[13])) {
			lateralFactor = (double) settings.get(strings[217]);
		}
		if (settings.containsKey(strings[114])) {
			// When the value can't be read as a ColorBuffer the built-in fallback is used, and
			// fillColor is rebuilt from its x, y and z components as red, green and blue.
			geometry.ColorBuffer c = settings.getAs(strings[262],geometry.ColorBuffer.class,new geometry.ColorBuffer(0f,0.5882353F,0f));
			fillColor = new Color(c.getX(), c.getY(), c.getZ());
		}
		if (settings.containsKey(strings[313])) {
			historySize = (int) settings.get(strings[274]);
		}
		if (settings.containsKey(strings[323])) {
			showGrid = (boolean) settings.get(strings[297]);
		}
		if (settings.containsKey(strings[104])) {
			bendScale = (double) settings.get(strings[9]);
		}
		if (settings.containsKey(strings[8])) {
			rollScale = (double) settings.get(strings[61]);
		}
		if (settings.containsKey(strings[308])) {
			pitchScale = (double) settings.get(strings[107]);
		}
		if (settings.containsKey(strings[20])) {
			yawFactor = (double) settings.get(strings[173]);
		}
		if (settings.containsKey(strings[224])) {
			kneeScale = (double) settings.get(strings[84]);
		}
		if (settings.containsKey(strings[142])) {
			ankleScale = (double) settings.get(strings[108]);
		}
		if (settings.containsKey(strings[212])) {
			upperScale = (double) settings.get(strings[202]);
		}
		if (settings.containsKey(strings[256])) {
			lowerScale = (double) settings.get(strings[51]);
		}
		if (settings.containsKey(strings[105])) {
			rightScale = (double) settings.get(strings[144]);
		}
		if (settings.containsKey(strings[295])) {
			leftScale = (double) settings.get(strings[226]);
		}
		if (settings.containsKey(strings[281])) {
			leftFactor = (double) settings.get(strings[279]);
		}
		if (settings.containsKey(strings[159])) {
			rightFactor = (double) settings.get(strings[289]);
		}
		if (settings.containsKey(strings[4])) {
			lowerFactor = (double) settings.get(strings[79]);
		}
		if (settings.containsKey(strings[182])) {
			upperFactor = (double) settings.get(strings[205]);
		}
		if (settings.containsKey(strings[232])) {
			armScale = (double) settings.get(strings[227]);
		}
		if (settings.containsKey(strings[133])) {
			sweepFactor = (double) settings.get(strings[322]);
		}
		if (settings.containsKey(strings[179])) {
			twistFactor = (double) settings.get(strings[103]);
		}
		if (settings.containsKey(strings[189])) {
			bendFactor = (double) settings.get(strings[165]);
		}
		if (settings.containsKey(strings[184])) {
			rollFactor = (double) settings.get(strings[305]);
		}
		if (settings.containsKey(strings[138])) {
			pitchFactor = (double) settings.get(strings[139]);
		}
		if (settings.containsKey(strings[299])) {
			scaleFactor = (double) settings.get(strings[268]);
		}
		if (settings.containsKey(strings[47])) {
			hasFullBody = (boolean) settings.get(strings[87]);
		}
		if (settings.containsKey(strings[278])) {
			heelGap = (double) settings.get(strings[225]);
		}
		if (settings.containsKey(strings[298])) {
			toeGap = (double) settings.get(strings[196]);
		}
		if (settings.containsKey(strings[71])) {
			footTolerance = (double) settings.get(strings[161]);
		}
		if (settings.containsKey(strings[317])) {
			ankleTolerance = (double) settings.get(strings[58]);
		}
		if (settings.containsKey(strings[18])) {
			leftSmoothing = (double) settings.get(strings[207]);
		}
		if (settings.containsKey(strings[143])) {
			rightSmoothing = (double) settings.get(strings[122]);
		}
		if (settings.containsKey(strings[206])) {
			enableLeftBones = settings.getBoolean(strings[286], enabledByDefault);
		}
		if (settings.containsKey(strings[267])) {
			enableRightBones = settings.getBoolean(strings[28], enabledByDefault);
		}
		if (settings.containsKey(strings[50])) {
			enableUpperBones = settings.getBoolean(strings[233], enabledByDefault);
		}
		if (settings.containsKey(strings[344])) {
			enableLowerBones = settings.getBoolean(strings[95], enabledByDefault);
		}
		if (settings.containsKey(strings[209])) {
			upperSpan = (int) settings.get(strings[6]);
		}
		if (settings.containsKey(strings[337])) {
			lowerSpan = (int) settings.get(strings[53]);
		}
		if (settings.containsKey(strings[99])) {
			leftSpan = (int) settings.get(strings[85]);
		}
		if (settings.containsKey(strings[70])) {
			rightSpan = (int) settings.get(strings[200]);
		}
		if (settings.containsKey(strings[239])) {
			leftWeight = (double) settings.get(strings[125]);
		}
		if (settings.containsKey(strings[287])) {
			rightWeight = (double) settings.get(strings[14]);
		}
		if (settings.containsKey(strings[59])) {
			upperWeight = (double) settings.get(strings[29]);
		}
		if (settings.containsKey(strings[228])) {
			lowerWeight = (double) settings.get(strings[93]);
		}
		if (settings.containsKey(strings[31])) {
			leftIterations = (int) settings.get(strings[280]);
		}
		if (settings.containsKey(strings[27])) {
			rightIterations = (int) settings.get(strings[120]);
		}
		if (settings.containsKey(strings[102])) {
			upperIterations = (int) settings.get(strings[152]);
		}
		if (settings.containsKey(strings[116])) {
			lowerIterations = (int) settings.get(strings[269]);
		}
		if (settings.containsKey(strings[2])) {
			ikEnabled = settings.getBoolean(strings[109],false);
		}
		if (settings.containsKey(strings[326])) {
			jitterThreshold = (double) settings.get(strings[294]);
		}
		if (settings.containsKey(strings[231])) {
			lockedPose = settings.getBoolean(strings[44],false);
		}
		// A fresh map replaces the old one whenever this key is present, so pairs from an earlier
		// call are dropped. Each entry must have exactly two parts, one naming the parent and one
		// listing the children, each found by its prefix and key name; an entry missing either is
		// skipped, and a later entry for the same parent replaces an earlier one.
		if (settings.containsKey(strings[130])) {
			bonePairs = new HashMap<>();
			String[] parentStrings = ((String) settings.get(strings[162])).split("");
			if (parentStrings != null) for (String entry : parentStrings) {
				if (StringUtil.isEmptyText(entry)) continue;
				String[] parts = entry.split("");
				if (parts == null) continue;
				if (parts.length != 2) continue;
				String parent = null;
				String children = null;
				for (int i = 0; i < 2; i++) {
					String part = parts[i].trim();
					if (!part.contains("")) continue;
					if (part.toLowerCase().startsWith(strings[83])) {
						String[] pairs = part.split("");
						if (pairs.length == 2 && pairs[0].trim().equalsIgnoreCase(strings[190])) {
							parent = pairs[1].trim();
						}
					} else if (part.toLowerCase().startsWith(strings[221])) {
						String[] pairs = part.split("");
						if (pairs.length == 2 && pairs[0].trim().equalsIgnoreCase(strings[177])) {
							children = pairs[1].trim();
						}
					}
				}
				if (StringUtil.isEmptyText(parent) || StringUtil.isEmptyText(children)) continue;
				if (!children.contains(""))
					children += "";
				String[] childArray = children.split("");
				if (childArray == null || childArray.length == 0) continue;
				List<String> newPairs = new ArrayList<>();
				for (String c : childArray) {
					// Child names are trimmed, but their case is kept.
					newPairs.add(c.trim());
				}
				if (!StringUtil.isEmpty(newPairs)) bonePairs.put(parent, newPairs);
			}
		}
		// Builds two arrays of the same length: boneNames holds each trimmed name, and
		// ignoredBones holds a fixed table string unless that name carried a marked suffix. A name
		// that contains the marker but splits into fewer than two pieces throws
		// ArrayIndexOutOfBoundsException at pairs[1].
		if (settings.containsKey(strings[0])) {
			String[] splits = ((String) settings.get(strings[123])).split("");
			boneNames = new String[splits.length];
			ignoredBones = new String[splits.length];
			for (int i = 0; i < ignoredBones.length; i++) {
				ignoredBones[i] = strings[170];
			}
			for (int i = 0; i < boneNames.length; i++) {
				String name = splits[i].trim();
				if (name.contains(strings[46])) {
					String[] pairs = name.split(strings[140]);
					boneNames[i] = pairs[0].trim();
					if (pairs[1].trim().startsWith(strings[331])) {
						ignoredBones[i] = pairs[1].substring(strings[137].length()).trim();
					}
				} else boneNames[i] = name;
			}
			// Model gets these same array objects, not copies, and the first listed name becomes
			// its root bone name.
			Model.boneNames = boneNames;
			Model.ignoredBones = ignoredBones;
			Model.rootBoneName = boneNames[0];
		}

		if (settings.containsKey(strings[33])) {
			// A section config can collect four kinds of entries in one call: a name array, parsed
			// properties, a list of parsed sections and a parsed tree.
			if (upperBodyConfig == null) upperBodyConfig = new PropertyMap();
			upperBodyConfig.put(strings[148], ((String) settings.get(strings[77])).split(""));
		}
		if (settings.containsKey(strings[244])) {
			if (upperBodyConfig == null) upperBodyConfig = new PropertyMap();
			upperBodyConfig.parse((String)settings.get(strings[315]));
		}
		if (settings.containsKey(strings[80])) {
			if (upperBodyConfig == null) upperBodyConfig = new PropertyMap();
			String configs = (String)settings.get(strings[320]);
			if (configs != null) {
				ArrayList<PropertyMap> list = ConfigParser.parseSections(configs);
				upperBodyConfig.put(strings[214], list);
			}
		}
		if (settings.containsKey(strings[55])) {
			if (upperBodyConfig == null) upperBodyConfig = new PropertyMap();
			PropertyMap treemap = ConfigParser.parseTree((String)settings.get(strings[121]));
			upperBodyConfig.put(strings[34], treemap);
		}
		if (settings.containsKey(strings[333])) upperBodyTags = ((String)settings.get(strings[112])).split("");

		if (settings.containsKey(strings[318])) {
			if (lowerBodyConfig == null) lowerBodyConfig = new PropertyMap();
			lowerBodyConfig.put(strings[306], ((String) settings.get(strings[211])).split(""));
		}
		if (settings.containsKey(strings[343])) {
			if (lowerBodyConfig == null) lowerBodyConfig = new PropertyMap();
			lowerBodyConfig.parse((String)settings.get(strings[332]));
		}
		if (settings.containsKey(strings[22])) {
			if (lowerBodyConfig == null) lowerBodyConfig = new PropertyMap();
			String configs = (String)settings.get(strings[41]);
			if (configs != null) {
				ArrayList<PropertyMap> list = ConfigParser.parseSections(configs);
				lowerBodyConfig.put(strings[64], list);
			}
		}
		if (settings.containsKey(strings[285])) {
			if (lowerBodyConfig == null) lowerBodyConfig = new PropertyMap();
			PropertyMap treemap = ConfigParser.parseTree((String)settings.get(strings[134]));
			lowerBodyConfig.put(strings[34], treemap);
		}
		if (settings.containsKey(strings[169])) lowerBodyTags = ((String)settings.get(strings[292])).split("");

		//head
		if (settings.containsKey(strings[249])) {
			if (headConfig == null) headConfig = new PropertyMap();
			headConfig.put(strings[306], ((String) settings.get(strings[15])).split(""));
		}
		if (settings.containsKey(strings[247])) {
			if (headConfig == null) headConfig = new PropertyMap();
			headConfig.parse((String)settings.get(strings[312]));
		}
		if (settings.containsKey(strings[186])) {
			if (headConfig == null) headConfig = new PropertyMap();
			String configs = (String)settings.get(strings[156]);
			if (configs != null) {
				ArrayList<PropertyMap> list = ConfigParser.parseSections(configs);
				headConfig.put(strings[64], list);
			}
		}
		if (settings.containsKey(strings[345])) {
			if (headConfig == null) headConfig = new PropertyMap();
			PropertyMap treemap = ConfigParser.parseTree((String)settings.get(strings[270]));
			headConfig.put(strings[34], treemap);
		}
		if (settings.containsKey(strings[118])) headTags = ((String)settings.get(strings[219])).split("");
		// Runs on every call that gets this far, whether or not any key was present, so rigSpace
		// always reflects the current unitScale. Its seven steps are symmetric multiples of the
		// unit; unitScale 0.001 gives -0.03, -0.01, -0.001, 0, 0.001, 0.01 and 0.03.
		float unit = (float) unitScale;
		rigSpace =  new ScaleSteps(
			-30.0F * unit,
			-10.0F * unit,
			-unit,
			0f,
			unit,
			10.0F * unit,
			30.0F * unit
		);
		// Clears both angle lists together so they stay parallel, then inserts each valid entry in
		// sorted position. Inserting thresholds 30, 10 and 20 gives [10, 20, 30], with each key
		// moved in step. A value that is not a number throws NumberFormatException from
		// parseDouble and ends the whole call.
		if (settings.containsKey(strings[69])) {
			angleValues.clear();
			angleKeysList.clear();
			String[] parentStrings = ((String) settings.get(strings[296])).split("");
			if (parentStrings != null) for (String entry : parentStrings) {
				if (StringUtil.isEmptyText(entry)) continue;
				String[] parts = entry.split("");
				if (parts == null) continue;
				if (parts.length != 2) continue;
				double value = Double.POSITIVE_INFINITY;
				double parent = Double.POSITIVE_INFINITY;
				for (int i = 0; i < 2; i++) {
					String part = parts[i].trim();
					if (part.contains("")) {
						if (part.toLowerCase().startsWith(strings[260])) {
							String[] pairs = part.split("");
							if (pairs.length == 2 && pairs[0].trim().equalsIgnoreCase(strings[208])) {
								value = Double.parseDouble(pairs[1].trim());
							}
						} else if (part.toLowerCase().startsWith(strings[86])) {
							String[] pairs = part.split("");
							if (pairs.length == 2 && pairs[0].trim().equalsIgnoreCase(strings[141])) {
								parent = Double.parseDouble(pairs[1].trim());
							}
						}
					}
				}
				// Positive infinity marks a number that was not found, so an entry whose text
				// parses to infinity is also skipped.
				if (value == Double.POSITIVE_INFINITY || parent == Double.POSITIVE_INFINITY) continue;
				int insert = -1;
				for (int i = 0; i < angleValues.size(); i++) {
					// keep the thresholds in ascending order
					if (value < angleValues.get(i)) {
						insert = i;
						break;
					}
				}
				if (insert != -1) {
					angleValues.add(insert, value);
					angleKeysList.add(insert, parent);
					continue;
				}
				angleValues.add(value);
				angleKeysList.add(parent);
			}
		}
		// Entry names are lowercased before storing, to match the lowercased lookup in
		// getBoneLimit; a repeated name keeps its last value.
		if (settings.containsKey(strings[198])) {
			boneLimits.clear();
			String[] parentStrings = ((String) settings.get(strings[204])).split("");
			if (parentStrings != null) for (String entry : parentStrings) {
				if (StringUtil.isEmptyText(entry)) continue;
				String[] parts = entry.split("");
				if (parts == null) continue;
				if (parts.length != 2) continue;
				String parent = null;
				double value = Double.POSITIVE_INFINITY;
				for (int i = 0; i < 2; i++) {
					String part = parts[i].trim();
					if (!part.contains("")) continue;
					if (part.toLowerCase().startsWith(strings[96])) {
						String[] pairs = part.split("");
						if (pairs.length == 2 && pairs[0].trim().equalsIgnoreCase(strings[63])) {
							parent = pairs[1].trim();
						}
					} else if (part.toLowerCase().startsWith(strings[141])) {
						String[] pairs = part.split("");
						if (pairs.length == 2 && pairs[0].trim().equalsIgnoreCase(strings[141])) {
							value = Double.parseDouble(pairs[1].trim());
						}
					}
				}
				if (StringUtil.isEmptyText(parent)) continue;
				if (value == Double.POSITIVE_INFINITY) continue;
				boneLimits.put(parent.toLowerCase(), value);
			}
		}

		// A range value is two numbers separated by a single space and becomes Axis2(min, max);
		// text with only one number throws ArrayIndexOutOfBoundsException.
		if (settings.containsKey(strings[338])) {
			boneRanges.clear();
			String[] parentStrings = ((String) settings.get(strings[261])).split("");
			if (parentStrings != null) for (String entry : parentStrings) {
				if (StringUtil.isEmptyText(entry)) continue;
				String[] parts = entry.split("");
				if (parts == null) continue;
				if (parts.length != 2) continue;
				String parent = null;
				geometry.Axis2 value = null;
				for (int i = 0; i < 2; i++) {
					String part = parts[i].trim();
					if (!part.contains("")) continue;
					if (part.toLowerCase().startsWith(strings[63])) {
						String[] pairs = part.split("");
						if (pairs.length == 2 && pairs[0].trim().equalsIgnoreCase(strings[63])) {
							parent = pairs[1].trim();
						}
					} else if (part.toLowerCase().startsWith(strings[141])) {
						String[] pairs = part.split("");
						if (pairs.length == 2 && pairs[0].trim().equalsIgnoreCase(strings[141])) {
							String[] minMax = pairs[1].trim().split(" ");
							value = new geometry.Axis2(Double.parseDouble(minMax[0].trim()), Double.parseDouble(minMax[1].trim()));
						}
					}
				}
				if (StringUtil.isEmptyText(parent)) continue;
				if (value == null) continue;
				// This branch swaps in a new default object instead of changing the old one, so
				// references handed out earlier keep the old bounds. Because it runs after the
				// symmetric default set above, it wins when both keys appear in one call.
				if (strings[147].equalsIgnoreCase(parent)) {
					// replaces the default range
					defaultRange = value;
					continue;
				}
				boneRanges.put(parent.toLowerCase(), value);
			}
		}
	}

	/**
	 * Lookup is case-insensitive because stored keys are lowercased; null or unlisted names get
	 * defaultLimit.
	 */
	public static double getBoneLimit(String boneName) {
		if (boneName == null) return defaultLimit;
		String searchKey = boneName.toLowerCase();
		if (boneLimits.containsKey(searchKey)) {
			return boneLimits.get(searchKey);
		}
		return defaultLimit;
	}

	/**
	 * Builds a new symmetric range on each call from the limit: 0.02 gives (-0.02, 0.02).
	 */
	public static geometry.Axis2 getBoneRange(String boneName) {
		double limit = getBoneLimit(boneName);
		return new geometry.Axis2(-limit, limit);
	}

	/**
	 * Returns the stored object, either a boneRanges entry or defaultRange, not a copy.
	 */
	public static geometry.Axis2 getBoneRangeOrDefault(String boneName) {
		if (boneName == null) return defaultRange;
		String searchKey = boneName.toLowerCase();
		if (!boneRanges.containsKey(searchKey)) return defaultRange;
		return boneRanges.get(searchKey);
	}

	/**
	 * Null either when the section has no config or when it holds no name array.
	 */
	public static String[] upperBodyNames() {
		if (upperBodyConfig == null) return null;
		return (String[]) upperBodyConfig.get(strings[306]);
	}
	/**
	 * The count is stored as a String and parsed on every call; a non-numeric value throws
	 * NumberFormatException.
	 */
	public static int upperBodyCount() {
		if (upperBodyConfig == null) return spineDepth;
		if (upperBodyConfig.containsKey(strings[254]))
			return Integer.parseInt((String)upperBodyConfig.get(strings[254]));
		return spineDepth;
	}
	/**
	 * True unless the section config has a specific entry equal, ignoring case, to a fixed table
	 * string.
	 */
	public static boolean upperBodyAllowed() {
		if (upperBodyConfig == null) return enabledByDefault;
		if (upperBodyConfig.containsKey(strings[259]) &&
			((String)upperBodyConfig.get(strings[259])).equalsIgnoreCase(strings[342]))
			return false;
		return enabledByDefault;
	}
	public static String upperBodyMode() {
		if (upperBodyConfig == null) return null;
		return (String) upperBodyConfig.get(strings[283]);
	}
	@SuppressWarnings("unchecked")
	public static ArrayList<PropertyMap> upperBodyList() {
		if (upperBodyConfig == null) return null;
		return (ArrayList<PropertyMap>) upperBodyConfig.get(strings[64]);
	}
	public static PropertyMap upperBodyConfigValue() {
		if (upperBodyConfig == null) return null;
		return (PropertyMap) upperBodyConfig.get(strings[48]);
	}

	/**
	 * Head accessors follow the same rules as the upper-body ones, reading from headConfig.
	 */
	public static String[] headNames() {
		if (headConfig == null) return null;
		return (String[]) headConfig.get(strings[306]);
	}
	public static int headCount() {
		if (headConfig == null) return spineDepth;
		if (headConfig.containsKey(strings[254]))
			return Integer.parseInt((String)headConfig.get(strings[254]));
		return spineDepth;
	}
	public static boolean headAllowed() {
		if (headConfig == null) return enabledByDefault;
		if (headConfig.containsKey(strings[259]) &&
			((String)headConfig.get(strings[259])).equalsIgnoreCase(strings[342]))
			return false;
		return enabledByDefault;
	}
	public static String headMode() {
		if (headConfig == null) return null;
		return (String) headConfig.get(strings[291]);
	}

	@SuppressWarnings("unchecked")
	public static ArrayList<PropertyMap> headList() {
		if (headConfig == null) return null;
		return (ArrayList<PropertyMap>) headConfig.get(strings[64]);
	}

	public static PropertyMap headConfigValue() {
		if (headConfig == null) return null;
		return (PropertyMap) headConfig.get(strings[34]);
	}

	/**
	 * Lower-body accessors read from lowerBodyConfig with the same fallbacks as the other
	 * sections.
	 */
	public static String[] lowerBodyNames() {
		if (lowerBodyConfig == null) return null;
		return (String[]) lowerBodyConfig.get(strings[306]);
	}

	public static int lowerBodyCount() {
		if (lowerBodyConfig == null) return spineDepth;
		if (lowerBodyConfig.containsKey(strings[302]))
			return Integer.parseInt((String)lowerBodyConfig.get(strings[254]));
		return spineDepth;
	}

	public static boolean lowerBodyAllowed() {
		if (lowerBodyConfig == null) return enabledByDefault;
		if (lowerBodyConfig.containsKey(strings[178]) && 
			((String)lowerBodyConfig.get(strings[259])).equalsIgnoreCase(strings[91]))
			return false;
		return enabledByDefault;
	}

	public static String lowerBodyMode() {
		if (lowerBodyConfig == null) return null;
		return (String) lowerBodyConfig.get(strings[283]);
	}

	@SuppressWarnings("unchecked")
	public static ArrayList<PropertyMap> lowerBodyList() {
		if (lowerBodyConfig == null) return null;
		return (ArrayList<PropertyMap>) lowerBodyConfig.get(strings[64]);
	}

	public static PropertyMap lowerBodyConfigValue() {
		if (lowerBodyConfig == null) return null;
		return (PropertyMap) lowerBodyConfig.get(strings[34]);
	}

	/**
	 * Converts radians to degrees rounded to three decimals. For one degree, round(1.0 * 1000)
	 * gives 1000, 1000L * 1000 gives 1000000, and dividing by 1000 twice gives 1.0, printed as
	 * "1.0".
	 */
	public static String angleValueString() {
		return (1000L*Math.round(pitchRadians * 180 / Math.PI * 1000d) / 1000d / 1000d) + "";
	}

	public static String angleValueStringAlt() {
		return (1000L*Math.round(yawRadians * 180 / Math.PI * 1000d) / 1000d / 1000d) + "";
	}

	public static String getRangeString(String name) {
		return rangeToString(getBoneRange(name));
	}

	public static String getRangeStringOrDefault(String name) {
		return rangeToString(getBoneRangeOrDefault(name));
	}

	/**
	 * An empty string for null. A range whose lower bound is exactly the negated upper bound
	 * prints its magnitude once between two fixed table strings. Any other range prints the upper
	 * bound, a separator, then the lower bound. Values are shown in thousandths: 0.02 becomes 20,
	 * and (-0.01, 0.03) prints 30 and then -10. The equality is exact, so bounds that differ only
	 * by rounding error take the two-value form.
	 */
	public static String rangeToString(geometry.Axis2 range) {
		String s = "";
		if (range == null) return s;
		if (range.x == -range.y) {
			s = strings[271] + (int) (1000L * Math.round(Math.abs(range.x) * 1000d) / 1000.0F) + strings[101];
		} else s = (int) (1000L * Math.round(range.y * 1000d) / 1000.0F) + strings[346] + (int) (1000L * Math.round(range.x * 1000d) / 1000.0F) + strings[252];
		return s;
	}

	public static String hipOffsetString() {return formatDegrees(hipOffset);}
	public static String kneeOffsetString() {return formatDegrees(kneeOffset);}
	public static String ankleOffsetString() {return formatDegrees(ankleOffset);}

	public static String angleToString(double limit) {
		return rangeToString(symmetricRange(limit));
	}

	public static String headRadiusString() {
		return formatDegrees(headRadius);
	}

	/**
	 * A null model throws NullPointerException here.
	 */
	public static String boneAngleString(Model b) {
		return formatDegrees(b.getAngle());
	}

	public static String torsoRadiusString() {
		return formatDegrees(torsoRadius);
	}

	public static String unitScaleString() {return formatDegrees(unitScale);}

	/**
	 * Infinite values print as an empty string. Finite values are scaled by 1000, rounded and
	 * truncated to an int before a fixed suffix, so 0.05 prints as 50 and NaN prints as 0 because
	 * Math.round of NaN is 0.
	 */
	public static String formatDegrees(double limit) {
		String s;
		if (limit == Double.POSITIVE_INFINITY || limit == Double.NEGATIVE_INFINITY) {
			s = "";
			return s;
		}
		s = (int) (1000L*Math.round(limit * 1000d) / 1000d) + strings[252];
		return s;
	}

	/**
	 * Same radians-to-degrees rounding as angleValueString, applied to rollRadians.
	 */
	public static String rollString() {
		return (1000L*Math.round(rollRadians * 180 / Math.PI * 1000d) / 1000d / 1000d) + "";
	}

	/**
	 * Each dispatch method below compares the id with fixed table strings for the head and
	 * lower-body sections and sends every other id, including unknown ones, to the upper body; a
	 * null id throws NullPointerException.
	 */
	public static String[] getArrayForKey(String id) {
		if (id.equals(strings[10])) return headNames();
		if (id.equals(strings[348])) return lowerBodyNames();
		return upperBodyNames();
	}

	public static boolean getBoolForKey(String id) {
		if (id.equals(strings[10])) return headAllowed();
		if (id.equals(strings[348])) return lowerBodyAllowed();
		return upperBodyAllowed();
	}

	public static int getIntForKey(String id) {
		if (id.equals(strings[301])) return headCount();
		if (id.equals(strings[348])) return lowerBodyCount();
		return upperBodyCount();
	}

	public static String getStringForKey(String id) {
		if (id.equals(strings[10])) return headMode();
		if (id.equals(strings[348])) return lowerBodyMode();
		return upperBodyMode();
	}

	public static java.util.ArrayList<PropertyMap> getListForKey(String id) {
		if (id.equals(strings[10])) return headList();
		if (id.equals(strings[348])) return lowerBodyList();
		return upperBodyList();
	}

	public static PropertyMap getConfigForKey(String id) {
		if (id.equals(strings[242])) return headConfigValue();
		if (id.equals(strings[145])) return lowerBodyConfigValue();
		return upperBodyConfigValue();
	}

	/**
	 * Returns the raw string stored under the section's own settings key in the last loaded map,
	 * not the parsed section config.
	 */
	public static String getRawForKey(String id) {
		if (id.equals(strings[10])) return (String) settings.get(strings[334]);
		if (id.equals(strings[348])) return (String) settings.get(strings[272]);
		return (String) settings.get(strings[60]);
	}

}
