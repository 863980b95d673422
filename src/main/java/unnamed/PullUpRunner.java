/*
 * Loads a project tree through a ModuleRegistry, overlays nodes from a sibling backup file when
 * one exists, runs the registry's processing on a single-thread executor, then processes and
 * exports the tree. create builds a runner and calls getRoot, which sets the static pull-up flag
 * before loadProject builds the registry, optionally folds a shared child-name prefix into the
 * root when debugging, and hands the tree to process and Exporter. loadProject gets its registry
 * from createSession and matches backup nodes to loaded nodes by name through findFirst and the
 * recursive mergeTree. Log texts and option names come from a string table filled once in the
 * static initializer.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable2;

import java.io.File;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.function.BiConsumer;
import java.util.function.Predicate;

import org.apache.commons.io.FilenameUtils;
import org.apache.logging.log4j.Logger;

public class PullUpRunner extends AbstractTreeProcessor {
	/**
	 * Holds entry 20 of the table once the static initializer has filled it.
	 */
	private static final String reservedText;

	public PullUpRunner(FileSource source) {
		super(source);
	}

	@Override
	public void setListener(ColorPalette listener) {
		this.listener = listener;
	}

	/**
	 * Progress callback handed to each registry that createSession builds.
	 */
	private BiConsumer<Long, Long> progressListener2 = ProjectNode.defaultProgress;

	private long startTime, endTime;

	/**
	 * Table of 31 decoded texts; the code below refers to entries by index.
	 */
	private static final String[] strings;

	// decodes the string table; the data is split into two blocks with their own keys
	static {
		String[] decoded = new String[31];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		// Each part is preceded by a char giving its length; the first part's length is given here
		// instead of read from the data.
		char partLength = '\u0017';
		int position = -1;
		int key = 3;
		boolean lastBlock = false;
		while (true) {
			// Ends the scan when the part after the length char would overrun the current block.
			if (position + 1 + partLength > data.length()) break;
			// Steps over the length char, or from -1 to 0 at the start, to the first char of the
			// part.
			position++;
			char[] chars = data.substring(position, position + partLength).toCharArray();
			int index = 0;
			// parts of at most one char are decoded before the first bounds check
			boolean decodeNext = chars.length <= 1;
			while (true) {
				if (decodeNext) {
					int mask;
					// The mask cycles with the char's position modulo 7 and is combined with the
					// block key, so char k is XORed with key ^ mask[k % 7]; in the first block
					// char 0 uses 3 ^ 54 = 53.
					switch (index % 7) {
					case 0:
						mask = 54;
						break;
					case 1:
						mask = 88;
						break;
					case 2:
						mask = 106;
						break;
					case 3:
						mask = 93;
						break;
					case 4:
						mask = 75;
						break;
					case 5:
						mask = 24;
						break;
					default:
						mask = 3;
						break;
					}
					chars[index] = (char) (chars[index] ^ (key ^ mask));
					index++;
					decodeNext = false;
					continue;
				}
				if (chars.length <= index)
					break;
				decodeNext = true;
			}
			// Interning makes equal decoded texts share one instance.
			decoded[count++] = new String(chars).intern();
			// Moves past the part; a length char that follows inside the block gives the next
			// part's length.
			if ((position += partLength) < dataLength) {
				partLength = data.charAt(position);
				continue;
			}
			if (lastBlock)
				break;
			// Switches to the second block with its own first-part length and key, restarting the
			// scan from -1.
			data = "";
			dataLength = "".length();
			partLength = '\b';
			position = -1;
			key = 68;
			lastBlock = true;
		}
		strings = decoded;
		reservedText = strings[20];
	}

	/**
	 * The root may be null; the counts are reported to the context either way.
	 */
	public static AxisItem create(FileSource context) {
		PullUpRunner runner = new PullUpRunner(context);
		AxisItem pi = runner.getRoot();
		context.logCounts(runner.getTotalCount(), runner.getProcessedCount());
		return pi;
	}

	@Override
	public AxisItem getRoot() {

		// The mode is on only when the decoded enum name equals entry 13.
		String optionName = TemplateParser.decodeString(VisibilityRule.PULL_UP_ONLY_CHILD.name());
		ModuleRegistry.pullUpOnlyChild = strings[13].equals(optionName);

		ModuleRegistry registry = loadProject();
		// A missing registry or an empty tree ends with null and skips export.
		if (registry == null)
			return null;
		Item rootItem = registry.getRootItem();
		if (rootItem == null)
			return null;

		if (running)
			rootItem.setExpanded(true);
		if (ModuleRegistry.debugEnabled) {
			Log.logger.debug(strings[5]);
			if (rootItem.getChildren() != null) {
				boolean equals = true;
				String commonPrefix = null;
				// Folding happens only when every child yields the same prefix ignoring case; each
				// child then loses the prefix plus one char, so a 10-char name with a 4-char
				// prefix keeps its last 5 chars.
				for (Iterator iterator = rootItem.getChildren().iterator(); iterator.hasNext();) {
					Item child = (Item) iterator.next();
					if (!child.getName().contains("")) {
						equals = false;
						break;
					}
					String prefix = child.getName().substring(0, child.getName().lastIndexOf(""));
					if (commonPrefix == null)
						commonPrefix = prefix;
					else if (!commonPrefix.equalsIgnoreCase(prefix)) {
						equals = false;
						break;
					}
				}
				if (equals && commonPrefix != null) {
					rootItem.setName(commonPrefix);
					for (Iterator iterator = rootItem.getChildren().iterator(); iterator.hasNext();) {
						Item child = (Item) iterator.next();
						child.setName(child.getName().substring(commonPrefix.length() + 1));
					}
				}
			}
		}
		FileSource c = getContext();
		boolean verbose = c.isVerbose();
		boolean strict = c.isStrict();
		boolean backup = c.isBackup();
		Cursor2 cursor = c.getCursor();
		// Processing uses the context's settings and the registry's depths; the exporter then
		// writes the processed tree to the output file.
		AxisItem pi = process(getContext().getAppContext(), rootItem, cursor, c.getColor(), verbose, strict,
				getWriter(), registry.depths, backup, c.getProgressInfo());
		new Exporter(pi, getOutputFile(), LoaderType.RVM, verbose, strict, true, c.getRotation(), c.getScale(), cursor,
				null, c.getMargin(), backup, null, true, null, null, c.getTitle()).export();
		return pi;
	}

	public ModuleRegistry loadProject() {
		ModuleRegistry registry = createSession();
		Item rootItem = registry.getRootItem();
		if (rootItem == null || StringUtil.isEmpty(rootItem.getChildren()))
			return null;
		// With exactly one top-level child, that child becomes the node matched against the backup
		// tree.
		if (rootItem.getChildren().size() <= 1)
			rootItem = rootItem.getChildren().get(0);
		File file = getBackupFile();
		if (file.exists()) {
			writeLog(LogLevel.INFO.getKey(), Messages.format(strings[17]) + file.toString());

			if (ProjectSession.getInstance().getFile() != null) {
				writeLog(LogLevel.INFO.getKey(),
						Messages.format(strings[26]) + ProjectSession.getInstance().getFile());
			} else {
				writeLog(LogLevel.INFO.getKey(), Messages.format(strings[7]));
			}

			// The context file is swapped to the backup so AttachmentLoader parses it, and
			// restored on both exits of this branch.
			File previousFile = getContext().getFile();
			getContext().setFile(file);
			BaseParser parser = new AttachmentLoader(getContext()).parseSource();
			if (parser.getRoot() == null) {
				writeLog(LogLevel.INFO.getKey(), Messages.format(strings[12]));
				getContext().setFile(previousFile);
				// Even when the backup yields no tree, the registry still runs before it is
				// returned.
				runWithTimeout(registry);
				return registry;
			}
			Folder parsedRoot = parser.getRoot();
			String key = rootItem.getName();
			// Searches the backup tree breadth-first for the first node named like the root being
			// merged into.
			Item selected = findFirst(parsedRoot, child -> child != null && key.equals(child.getName()));
			if (selected == null) {
				writeLog(LogLevel.INFO.getKey(), Messages.format(strings[28], key));
			} else
				mergeTree(rootItem, renameFirstChild(key, selected));
			getContext().setFile(previousFile);
		} else {
			writeLog(LogLevel.INFO.getKey(), Messages.format(strings[24]));
		}
		runWithTimeout(registry);
		return registry;
	}

	/**
	 * When the selected node's first child is named as entry 16, that child is renamed to key and
	 * returned, with a warning; otherwise the node itself is returned.
	 */
	private Item renameFirstChild(@NonNull String key, @NonNull Item selected) {
		Item firstChild = selected.getChild(0);
		if (firstChild != null && strings[16].equals(firstChild.getName())) {
			writeLog(LogLevel.WARN.getKey(), Messages.format(strings[10]));
			firstChild.setName(key);
			return firstChild;
		}
		return selected;
	}

	/**
	 * Takes nodes from the front and appends their children at the back, so shallower matches win
	 * and the start node is tested too; every visited node must give a non-null child list.
	 */
	@Nullable2
	public static Item findFirst(Item folder, Predicate<Item> p) {
		Deque<Item> deque = new ArrayDeque<>();
		deque.add(folder);
		while (true) {
			if (deque.isEmpty())
				return null;
			Item i = deque.pollFirst();
			if (p.test(i)) {
				return i;
			}
			for (Item item : i.getChildren()) {
				deque.addLast(item);
			}
		}
	}

	/**
	 * Builds a registry from the cursor-selected Project and the context's scale, wires listener,
	 * options and progress, then binds the output file; returns null after logging if that throws.
	 */
	public ModuleRegistry createSession() {
		FileSource c = getContext();
		attachProgress(c);
		Project project = Settings2.lookup(c.getCursor(), Project.class);
		ModuleRegistry registry = new ModuleRegistry(getContext().getAppContext(), project, c.getScale(), true,
				true, getWriter());
		if (listener != null)
			registry.setListener(listener);
		registry.appContext = AppContext.INSTANCE;
		registry.setOptions(c.getOptions());
		registry.setProgressListener(progressListener2);
		try {
			registry.setOutputFile(getOutputFile());
		} catch (Exception e) {
			Log.logger.error(strings[1] + getOutputFile());
			Log.logger.error(Log.getStackTrace(e));
			return null;
		}
		return registry;
	}

	/**
	 * Counts are copied right after starting, before waiting up to ten days for the result;
	 * interruption restores the interrupt flag, and a failed or timed-out run is logged and yields
	 * false.
	 */
	private boolean runWithTimeout(ModuleRegistry m) {

		ExecutorService executor = Executors.newSingleThreadExecutor();
		Future<Boolean> future = m.startAsync(m.getRootItem(), executor);
		copyStateFrom(m);
		try {
			return future.get(10L, TimeUnit.DAYS);
		} catch (InterruptedException ex) {
			Log.logger.error(Log.getStackTrace(ex));
			writeLog(LogLevel.ERROR.getKey(), strings[3]);
			Thread.currentThread().interrupt();
		} catch (ExecutionException | TimeoutException ex) {
			Log.logger.error(strings[23] + Application.getFile().getPath());
			Log.logger.error(Log.getStackTrace(ex));
			writeLog(LogLevel.ERROR.getKey(), strings[9]);
		}
		return false;
	}

	private void copyStateFrom(ModuleRegistry m) {
		totalCount = m.getTotalCount();
		processedCount = m.getProcessedCount();
		logCounts();
	}

	/**
	 * Returns a new list, empty when the node has no children.
	 */
	public static List<Item> copyChildren(Item i0) {
		return StringUtil.isEmpty(i0.getChildren()) ? new ArrayList<>() : new ArrayList<>(i0.getChildren());
	}

	/**
	 * When names match, recursively copies i1's attributes onto i0 and pairs up their children;
	 * returns false on differing names.
	 */
	public boolean mergeTree(Item i0, Item i1) {
		if (!i0.getName().equals(i1.getName()))
			return false;

		Log.logger.debug(strings[14] + i0.getPath() + strings[11] + i1.getPath());
		if (!i0.getAttributes().isEmpty())
			Log.logger.debug(strings[18] + i0.getPath());
		// Attributes are replaced wholesale; a debug line notes when i0 already had some.
		i0.setAttributes(i1.getAttributes());
		if (i0.getChildren() != null && i1.getChildren() != null) {
			int size1 = (i1.getChildren() == null) ? 0 : i1.getChildren().size();
			int size0 = (i0.getChildren() == null) ? 0 : i0.getChildren().size();
			// rem0 and rem1 count still unmatched children, each i0 child merging with its first
			// same-named i1 child; with children a,b and a,c, only a matches, leaving rem0 = 1 and
			// rem1 = 1.
			int rem1 = size1, rem0 = size0;
			for (int i = 0; i < size0; i++) {
				for (int j = 0; j < size1; j++) {
					if (mergeTree(i0.getChildren().get(i), i1.getChildren().get(j))) {
						rem1--;
						rem0--;
						break;
					}
				}
			}
			// Leftover i1 children may instead match i0's indexed entries by name, each match
			// lowering rem1 and size.
			if (rem1 > 0 && !StringUtil.isEmpty(i0.getIndexed())) {

				List<IndexedEntry> clones = new ArrayList<>(i0.getIndexed());
				int size = (i0.getIndexed() == null) ? 0 : i0.getIndexed().size();
				for (int i = 0; i < clones.size(); i++) {
					for (int j = 0; j < size1; j++) {
						if (clones.get(i).getName().equals(i1.getChildren().get(j).getName())) {
							Log.logger
									.debug(strings[27] + i0.getPath() + "" + clones.get(i).getName() + strings[25]
											+ i1.getChildren().get(j).getPath());
							size--;
							rem1--;
							break;
						}
					}
				}
				if (size > 0) {
					writeLog(LogLevel.ERROR.getKey(), strings[30] + i0.getPath() + strings[29] + clones.size()
							+ strings[2]);
				}
			}
			// Unmatched children on either side are logged with their counts.
			if (rem0 > 0) {
				writeLog(LogLevel.ERROR.getKey(), strings[21] + i0.getPath() + strings[22] + rem0 + strings[6]);
			}
			if (rem1 > 0) {
				writeLog(LogLevel.ERROR.getKey(), strings[21] + i1.getPath() + strings[22] + rem1 + strings[8]);
			}
			if (DebugFlags.isEnabled()) {
				// Logs only when at least one side had children and all were matched.
				if ((size1 > 0 || size0 > 0) && rem1 + rem0 == 0)
					writeLog(strings[15],
							strings[19] + i0.getPath() + strings[4] + size1 + "" + size0 + strings[0]);
			}
		}
		// True whenever names match, even if some children stayed unmatched.
		return true;
	}

	private File getBackupFile() {
		File file = getContext().getFile();
		// A context file named tree.xml in directory d maps to d/tree plus the backup extension.
		return new File(file.getParentFile(),
				FilenameUtils.getBaseName(file.getName()) + FileType.BACKUP.getExtension());
	}
}
