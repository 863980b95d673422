/*
 * Loads a tree of items and their constraint records from a binary stream and builds matching
 * AxisItem and Cursor2 nodes from them. load reads a header and its option lines, then takes one
 * of two paths. One path reads item records, links them under root, mirrors them with buildTree
 * into a node map, and feeds each following record through readConstraint. The other checks two
 * UTF markers and hands the whole stream to AxisItem.readTree. Settings are read once per load
 * from static fields of DockablePanelBase, and loadedCount and errorCount are reset at the start
 * of each load and updated by the readers. indexZipEntries groups the entries of a zip checkpoint
 * by a path element.
 */
package unnamed;

import app.progress.LogWriter;
import annotations.NonNull;
import annotations.Nullable;
import unnamed.Matrix;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Uses inherited fields (progress, results, dictionary, bundle, effect, loadRecord, listener) that
 * load reads and writes.
 */
public class TreeLoader extends ProgressDefaults {
	/**
	 * Atomic because the same instances are passed into readConstraint and AxisItem.readTree,
	 * which increment them in place.
	 */
	private AtomicInteger loadedCount = new AtomicInteger(0);
	private AtomicInteger errorCount = new AtomicInteger(0);
	public int[] stats = new int[12];
	public int mode = 0;
	private AppContext3 options;
    /**
     * Synthetic top item; load replaces its properties each time, and any item whose parent id
     * does not resolve is attached here.
     */
    protected Item root = new Item();
    private String targetName = "";
	private Project config;
	private List<PropertyMap> items = new ArrayList<>();
	private boolean skipSave;

	/**
	 * Filled once by the static block below and then read by fixed index everywhere in this class.
	 */
	private static final String[] strings;

	static {
		// Slots are filled in order through count, one per decoded chunk.
		String[] decoded = new String[51];
		int count = 0;
		String encoded = "";
		int length = encoded.length();
		setBasePath(null);
		// two encoded blocks, each a sequence of chunks whose lengths are stored between them
		char chunkLength = 14;
		int pos = -1;
		int key = 120;
		boolean secondPart = false;
		while (true) {
			// Stops when the next chunk would run past the end of the current block.
			if (pos + 1 + chunkLength > encoded.length()) break;
			// Skips the length character: on the first pass pos goes from -1 to 0, so a 14-char
			// chunk spans 0..13, then pos becomes 14, where the next length is read, and the next
			// chunk starts at 15.
			pos++;
			char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
			for (int n = 0; n < chars.length; n++) {
				int mask;
				// The mask cycles with period 7 over each chunk's positions and is combined with
				// the block's key.
				switch (n % 7) {
					case 0: mask = 17; break;
					case 1: mask = 105; break;
					case 2: mask = 124; break;
					case 3: mask = 108; break;
					case 4: mask = 100; break;
					case 5: mask = 40; break;
					default: mask = 120; break;
				}
				chars[n] = (char) (chars[n] ^ (key ^ mask));
			}
			decoded[count++] = new String(chars).intern();
			pos += chunkLength;
			// A character left after the chunk holds the length of the next chunk in the same
			// block.
			if (pos < length) {
				chunkLength = encoded.charAt(pos);
				continue;
			}
			// The second block ends the loop; otherwise the state switches to the second block
			// with its own first length and key.
			if (secondPart) break;
			encoded = "";
			length = encoded.length();
			chunkLength = 17;
			pos = -1;
			key = 60;
			secondPart = true;
		}
		strings = decoded;
	}

	public static final String signatureKey = strings[9];
	public static final String headerKey  = strings[41];
	public static final String tagKey     = strings[48];
	public static final String markerKey  = strings[23];
	public static final String versionKey = strings[ 26];

	@Override public Item getRootNode() { return root; }
	public List<PropertyMap> getItems() { return items; }
	public Item getTree() { return root; }
	public int getLoadedCount() { return loadedCount.get(); }
	public int getErrorCount() { return errorCount.get(); }
	/**
	 * This constructor neither resets progress nor computes skipSave, so skipSave stays false.
	 */
	public TreeLoader(AppContext3 options, Project config) { this.options = options; this.config = config; }
	public TreeLoader(AppContext3 options, Project config, String targetName, LogWriter context) {
		super(context);
		this.targetName = targetName;
		progress.setValue(0);
		Arrays.fill(stats, 0);
		this.options = options;
		this.config = config;
		// True when there is no config or it has no importer.
		skipSave = config == null || config.getImporter() == null;
		// Only sets the static base path to an empty string when no Config4 is current.
		if (Config4.current() == null) TreeLoader.setBasePath("");
	}

	@Override
	public AxisItem load(DataReader input) throws Exception {
		Cursor2 cursor = DockablePanelBase.activeCursor;
		if (cursor == null) {
			getSink().error(strings[42]);
			return null;
		}
		if (!Settings2.isCompatible(cursor, config)) {
			getSink().error(strings[11]);
			return null;
		}
		long startTime = System.currentTimeMillis();
		input.available();
		items = new ArrayList<PropertyMap>();
		loadedCount.set(0);
		errorCount.set(0);
		PropertyMap timeStats = new PropertyMap();
		long[] timings = new long[10];
		// A null header ends the load with null.
		PropertyMap header = SceneWriter.readHeader(input, getSink());
		if (header == null) return null;
		dictionary = header.getString(strings[38], null);
		boolean legacy = false, tagged = false, corrupted = false;
		// header options select the format and flags of the stream
		String headerMeta = (String) header.get(strings[40]);
		if (headerMeta != null) {
			String[] lines = headerMeta.split("");
			for (int i = 0; i < lines.length; i++) {
				String[] line = lines[i].trim().split("");
				String type = line[0].trim().toLowerCase();
				// The first token of each option line picks the flag; unmatched types are ignored,
				// and the bundle option only applies when the line has exactly two tokens.
				if (type.equals(strings[20])) {
					legacy = true;
				} else if (type.equals(strings[6])) {
					if (line.length == 2) bundle = line[1].trim();
				} else if (type.equals(strings[0])) {
					tagged = true;
				} else if (type.equals(strings[7])) {
					corrupted = true;
					getSink().info(strings[14]);
				}
			}
		}
		// True when the header's name entry differs from targetName after trimming and
		// lowercasing; in legacy mode it is forced false, otherwise the entry must be present.
		boolean mixed = legacy ? false : !((String) header.get(strings[46])).toLowerCase().trim().equals(targetName.toLowerCase().trim());
		// The static panel settings are copied once, so changes made during the load do not affect
		// it.
		AxisItem parent     = DockablePanelBase.rootAxis;
		boolean skip        = DockablePanelBase.skip;
		Color accentColor   = DockablePanelBase.accentColor;
		ItemFlags itemFlags = DockablePanelBase.itemFlags;
		Path base           = DockablePanelBase.checkpointPath;
		File file = null;
		// passThrough returns the same exception, so these wrappers rethrow it unchanged.
		try {  file = base != null ? base.toFile() : null; } catch (Exception err) { throw passThrough(err); }
		int maxItems = DockablePanelBase.maxItems;
		boolean preLoad = DockablePanelBase.preLoad;
		File sourceFile = DockablePanelBase.sourceFile;
		Path workingFile = null;
	  	try { workingFile = sourceFile != null ? sourceFile.toPath() : null; } catch (Exception e2) { throw passThrough(e2); }
		AxisItem tree = null;
		Counter counter = new Counter();
		if (!corrupted) {
			// Root properties are rebuilt: the header, a meta map, and a flag that is the inverse
			// of mixed.
			root.setProperties(new PropertyMap());
		    root.setName(targetName);
		    PropertyMap map = root.getProperties();
		    map.put(strings[15], header);
			PropertyMap meta = new PropertyMap();
			try { meta.put(strings[18], header.get(strings[32])); } catch (Exception err) { throw passThrough(err); }
			map.put(strings[43], meta);
			try { map.put(strings[21], !mixed); } catch (Exception err) { throw passThrough(err); }
			List<Item> structure = new ArrayList<Item>();
			List<Item> skipped = new ArrayList<Item>();
			Map<Integer, Item> cache = new HashMap<>();
			int recordCount = input.readInt();
			for (int i = 0; i < recordCount; i++) {
				// Records whose metadata comes back null are skipped and create no item.
				PropertyMap meta2 = AxisItem.readItemMeta(input, dictionary, bundle);
				if (meta2 == null) continue;
				int itemId = (int) meta2.get(strings[12]);
				String name = (String) meta2.get(strings[50]);
				// Integer.MIN_VALUE marks an item with no parent id.
				int hub = meta2.has(strings[2]) ? (int) meta2.get(strings[28]) : Integer.MIN_VALUE;
				Item item = new Item();
				structure.add(item);
				item.setProperties(new PropertyMap());
				PropertyMap map2 = item.getProperties();
				map2.put(strings[27], meta2);
				// In tagged mode every item is named after targetName rather than its own name.
				item.setName(tagged ? targetName : name);
				// A duplicate id overwrites the earlier entry, so later children link to the last
				// item read with that id.
				cache.put(itemId, item);
				// Items with a parent id go on; items without one are logged and collected.
				if (hub != Integer.MIN_VALUE) continue;
				getSink().info(new StringBuilder(strings[19]).append(item.getName()).append(strings[35]).append(itemId).toString());
				skipped.add(item);
			}
			// attach each item to its parent, or to the root when it has none
			for (Iterator<Item> iterator = structure.iterator(); iterator.hasNext();) {
	            Item node = iterator.next();
	            PropertyMap map2 = node.getProperties();
	            PropertyMap meta2 = (PropertyMap) map2.get(strings[27]);
	            int itemId = (int) meta2.get(strings[16]);
	            Item relative = null;
				int hub = meta2.has(strings[28]) ? (int) meta2.get(strings[28]) : Integer.MIN_VALUE;
				try { if (hub != Integer.MIN_VALUE) relative = cache.get(hub); } catch (Exception err) { throw passThrough(err); }
				try { if (relative != null) { relative.addChild(node); continue; }	root.addChild(node); } catch (Exception err) { throw passThrough(err); }
	        }
			PropertyMap nodeMap = new PropertyMap();
			// Must run before the constraint loop, because readConstraint finds each parent's axis
			// and cursor in nodeMap.
			tree = buildTree(parent, root, options, cursor, accentColor, preLoad, skip, getSink(), nodeMap);
			try { if (tree != null) tree.setLoader(this); } catch (Exception err) { throw passThrough(err); }
			results.put(strings[33], tree);
			root.setLoaded(true);
			getSink().info(strings[47]);
			// either a stored record count follows, or records run to the end of the stream
			boolean counted = input.readBoolean();
			int total = counted ? input.readInt() : 0;
			int remaining = total;
			if (counted) getSink().print(LogLevel.INFO, new Messages(strings[22], Integer.valueOf(total)));
			// With a stored count of 3, remaining-- > 0 holds for 3, 2 and 1, so exactly 3 records
			// are read; without a count, reading continues while the stream reports bytes.
			while (counted ? remaining-- > 0 : input.available() > 0) {
				// The check is strict and runs before each read, so with maxItems 5 a sixth
				// constraint is still read when 5 are loaded.
				if (loadedCount.get() > maxItems) break;
				updateProgress(input, counter, this.listener, getSink());
				// A null cursor makes readConstraint resolve parents through cache and nodeMap;
				// only a null result ends the loop, so invalid or filtered records let reading go
				// on.
				ConstraintItem constraint = readConstraint(input, dictionary, bundle, workingFile, effect, itemFlags, file, DockablePanelBase.checkpointIndex, preLoad, skip, null, config, cache, root, nodeMap, getSink(), timings, timeStats, loadedCount, errorCount);
				if (constraint == null) break;
			}
			getSink().print(LogLevel.INFO, new Messages(strings[4], loadedCount));
			// timeStats maps each type id to the number of constraints loaded of that type.
			Iterator statsIterator = timeStats.entries().iterator();
			while (statsIterator.hasNext()) {
				Map.Entry entry = (Map.Entry) statsIterator.next();
				int typeId = (Integer) entry.getKey();
				int typeCount = (Integer) entry.getValue();
				getSink().print(LogLevel.INFO, new Messages(strings[5], ConstraintItem.typeName(typeId), Integer.valueOf(typeCount)));
			}
			getSink().print(LogLevel.INFO, new Messages(strings[24], Integer.valueOf(getErrorCount())));
			long elapsed = (System.currentTimeMillis() - startTime) / 1000L;
			// The remainder after whole minutes, e.g. 135 elapsed seconds gives 15.
			long seconds = elapsed - 60L * (elapsed / 60L);
		} else {
			// Both UTF markers must match their constants ignoring case; otherwise load returns
			// null with no tree.
			String signature = input.readUTF();
			try { if (!strings[1].equalsIgnoreCase(signature)) return null; } catch (Exception err) { throw passThrough(err); }
			String header2 = input.readUTF();
			try { if (!strings[31].equalsIgnoreCase(header2)) return null; } catch (Exception err) { throw passThrough(err); }
			try { if (parent != null) parent.setLoader(this); } catch (Exception err) { throw passThrough(err); }
			// readTree reads the rest of the stream itself, using the same counters and timings.
			tree = AxisItem.readTree(input, dictionary, bundle, parent, tagged ? targetName : null, root.getValue(), accentColor, cursor, preLoad, skip, legacy, workingFile, effect, itemFlags, file, DockablePanelBase.checkpointIndex, getSink(), this.listener, timings, timeStats, loadedCount, errorCount, counter);
			results.put(strings[49], tree);
		}
		EntryOrigin origin = EntryOrigin.forAxis(cursor.getAxis());
		Project project = tree.getProject();
		// A load record is only created when a source file was set on the panel.
		if (workingFile != null) {
			loadRecord = LoadRecord.create(workingFile, origin, project);
			loadRecord.loaderType = LoaderType.MSZ.toString();
			loadRecord.dictionary = dictionary;
			loadRecord.bundle = this.bundle;
			loadRecord.corrupted = corrupted;
		}
		return tree;
	}
	
	@Nullable
	public static ConstraintItem readConstraint(DataReader input, String dictionary, String bundle, @Nullable Path targetFile, Matrix effect, ItemFlags flags, File checkpoint, @Nullable Map<String, List<ZipItem>> indexed, boolean copied, boolean skip, Cursor2 cursor, Project config, Map<Integer, Item> idx, Item root, PropertyMap nodeMap, @NonNull ErrorSink sink, long[] times, PropertyMap loads, @NonNull AtomicInteger load, @NonNull AtomicInteger error) {
		try {
			long startTime = System.nanoTime();
			// With this interval, a debug line is logged every 10000 loaded constraints.
			int reportInterval = 1000;
			ConstraintItem target;
			try {
				target = ConstraintReader.read(input, config, dictionary, bundle, targetFile);
			} catch (Exception err) {
				sink.report(err);
				return null;
			}
			if (target == null) {
				sink.logMessage(Severity.ERROR, strings[36]);
				error.incrementAndGet();
				// Here target is null, so the caller's loop stops.
				return target;
			}
			if (!target.isValid()) {
				sink.warn(new Messages(strings[17], target.toString()));
				error.incrementAndGet();
				return target;
			}
			// A static type filter, when set, drops constraints whose type id it lacks.
			if (AppContext3.typeFilter != null && !AppContext3.typeFilter.contains(target.getTypeId())) {
				sink.warn(new Messages(strings[10], Integer.valueOf(target.getTypeId()), target));
				return target;
			}
			if (times != null) times[0] += System.nanoTime() - startTime;
			startTime = System.nanoTime();
			try { if (effect != null) target.applyEffect(effect); } catch (Exception err) { throw passThrough(err); }
			if (times != null) times[1] += System.nanoTime() - startTime;
			startTime = System.nanoTime();
			Cursor2 parentCursor;
			AxisItem parentAxis;
			if (cursor == null) {
				// parent by id, else the root, or its first child when the root is a pass-through node
				Item parentItem = idx.get((int) target.getParentId());
				if (parentItem == null) {
					parentItem = root;
					PropertyMap rootMap = root.getProperties();
					// A pass-through root with children is never mapped by buildTree, so its first
					// child stands in, as it does there.
					if (rootMap != null && rootMap.has(strings[29]) && root.isBranch()) parentItem = root.getChild(0);
				}
				if (times != null) times[2] += System.nanoTime() - startTime;
				startTime = System.nanoTime();
				// parentItem must have been registered by buildTree for these lookups to find its
				// axis and cursor.
				parentAxis = (AxisItem) nodeMap.get(parentItem);
				parentCursor = (Cursor2) nodeMap.getSecond(parentItem);
				if (times != null) times[3] += System.nanoTime() - startTime;
				startTime = System.nanoTime();
				String sktag = parentItem.getProperties().getString(strings[8], "");
				String sktag2 = parentItem.getProperties().getString(strings[3], "");
				// The label gets the parent's tag as a prefix; both properties are set only when
				// the parent's value is non-empty.
				try { if (!StringUtil.isEmpty(sktag)) target.setProperty(strings[30], sktag + "" + target.getLabel(), false); } catch (Exception err) { throw passThrough(err); }
				try { if (!StringUtil.isEmpty(sktag2)) target.setProperty(strings[44], sktag2, false); } catch (Exception err) { throw passThrough(err); }
			} else {
				parentCursor = cursor;
				parentAxis = parentCursor.getAxis();
			}
			if (times != null) times[4] += System.nanoTime() - startTime;
			startTime = System.nanoTime();
			int type = (int) target.getIndex();
			// The count rises before attaching, so it also counts a constraint whose attach then
			// throws.
			load.incrementAndGet();
			// Goes through the importer only when copying is requested and one exists; otherwise
			// it is added straight to the parent's axis.
			if (copied && config != null && config.getImporter() != null) config.getImporter().importConstraint(target, parentCursor, flags, skip, type, checkpoint, indexed);
			else parentAxis.addConstraint(target);
			target.finishLoading();
			if (times != null) times[5] += System.nanoTime() - startTime;
			if (loads != null) loads.putValue(Integer.valueOf(target.getTypeId()), Integer.valueOf(loads.getInt(Integer.valueOf(target.getTypeId()), 0) + 1));
			if (load.get() % (10 * reportInterval) == 0) Log.logger.debug(strings[39] + load.get());
			return target;
		} catch (Throwable thrown) {
			// Rethrows any throwable, checked ones too, without wrapping.
			throw sneakyThrow(thrown);
		}
	}
	
	/**
	 * Walks the item tree depth-first, creating a Cursor2 per item under the parent cursor and
	 * recording item, axis and cursor in nodeMap. It returns null when item or parent is null.
	 * Only the top call passes preTree; recursive calls pass null.
	 */
	public static AxisItem buildTree(AxisItem preTree, Item item, AppContext3 options, Cursor2 parent, Color accentColor, boolean preLoad, boolean skip, @NonNull ErrorSink sink, PropertyMap nodeMap) {
		if (item == null || parent == null) return null;
		boolean passThroughNode = item.getProperties().getBoolean(strings[29], false);
		boolean hasChildren = item.hasChildren();
		// A pass-through node with children is replaced by its first child; its other children are
		// not built.
		if (passThroughNode && hasChildren) return buildTree(preTree, item.getChildren().get(0), options, parent, accentColor, preLoad, skip, sink, nodeMap);
		// For a top-level item with children, the first child's metadata gets a text built from
		// its measured value plus a fixed suffix.
		if (hasChildren && item.getParent() == null) {
			PropertyMap parentMap = item.getChildren().get(0).getProperties();
			PropertyMap objectMap = (PropertyMap) parentMap.get(strings[27]);
			String measured = objectMap != null ? (String) objectMap.get(strings[45]) : null;
			TextBuilder builder = new TextBuilder();
			if (measured != null) builder.setText(measured);
			builder.append(strings[25]);
			if (objectMap != null) objectMap.putValue(strings[34], builder.build());
		}
		Cursor2 cursor = Cursor2.create(preTree, (PropertyMap) item.getProperties().get(strings[27]), options, item.getName(), item.getValue(), accentColor, parent, preLoad, skip);
		AxisItem newTree = cursor.getAxis();
		nodeMap.putPair(item, newTree, cursor);
		// The children's axes are not returned; they are reached through nodeMap.
		if (item.getChildren() != null) for (Object child : item.getChildren()) buildTree(null, (Item) child, options, cursor, accentColor, preLoad, skip, sink, nodeMap);
		return newTree;
	}
	
	@Override
	public void readStream(InputStreamReader reader) throws Exception {}

	/**
	 * Groups zip entries by the path element after a marker element. If the marker is M, the entry
	 * a/M/foo/x/y.bin goes under foo with relative path x/y.bin. Entries with no marker, or with
	 * fewer than two elements after it, are skipped. It returns null when the zip cannot be opened
	 * or no entry matches, since the map is created lazily.
	 */
	public static Map<String, List<ZipItem>> indexZipEntries(@NonNull File checkpoint) {
		try {
			if (checkpoint == null) return null;
			ZipFile zipFile = AppPaths.openZip(checkpoint);
			if (zipFile == null) return null;
			Map<String, List<ZipItem>> result = null;
			Enumeration<? extends ZipEntry> entries = zipFile.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				Path entryPath = Paths.get(entry.getName());
				// entries are grouped by the path element that follows the marker element
				String speciesName = null;
				int startIdx = -1;
				for (int pathIdx = 0; pathIdx < entryPath.getNameCount(); pathIdx++) {
					if (!entryPath.getName(pathIdx).toString().equals(strings[13])) continue;
					if (pathIdx < entryPath.getNameCount() - 1) speciesName = entryPath.getName(pathIdx + 1).toString();
					startIdx = pathIdx + 2;
					break;
				}
				if (startIdx == -1 || speciesName == null || startIdx >= entryPath.getNameCount()) continue;
				Path relative = entryPath.subpath(startIdx, entryPath.getNameCount());
				List<ZipItem> speciesEntries = result != null ? result.get(speciesName) : null;
				if (speciesEntries == null) {
					if (result == null) result = new HashMap<String, List<ZipItem>>();
					speciesEntries = new ArrayList<ZipItem>();
					result.put(speciesName, speciesEntries);
				}
				speciesEntries.add(new ZipItem(entry, relative));
			}
			// A close failure is only logged; the result is still returned.
			try { zipFile.close(); } catch (IOException err) { Log.logger.error(strings[37]); Log.logger.error(Log.stackTrace(err)); };
			return result;
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}
  
	/**
	 * Static and shared by every instance; set by the static block and by the four-argument
	 * constructor.
	 */
	private static String basePath = null;
	public static void setBasePath(String tempInputPath) { basePath = tempInputPath; }
	public static String getBasePath() { return basePath; }
	
	/**
	 * Returns its argument unchanged.
	 */
	private static Exception passThrough(Exception err) {
		return err;
	}
	
	/**
	 * Erasure makes the cast to T unchecked, so a checked throwable escapes without being
	 * declared; it never returns, and the return type only lets callers write throw.
	 */
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable x) throws T {
		throw (T) x;
	}

}
