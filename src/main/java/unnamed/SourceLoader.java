/*
 * Loads a file into a ModuleRegistry given a Matrix built from the project's, then gathers each
 * sub-item of the loaded tree into an ItemEntry carrying that sub-item's value. A failed load is
 * logged with a prefix decoded once in the static initializer and yields null rather than a
 * partial list.
 */
package unnamed;

import unnamed.Matrix;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SourceLoader {
	private AppContext context;

	private int warnings = 0;
	private int errors = 0;

	public SourceLoader(AppContext context) {
		this.context = context;
	}

	public int getWarnings() {
		return warnings;
	}

	public int getErrors() {
		return errors;
	}

	public List<ItemEntry> loadEntries(String filePath, Project project) {
		boolean structureOnly = false;
		ConsoleProgress progress = new ConsoleProgress();
		ModuleRegistry registry = new ModuleRegistry(context, project, structureOnly, true, true, progress);
		Matrix matrix = project.getMatrix(true);
		registry.setMatrix(new Matrix(matrix));
		try {
			registry.load(filePath);
		} catch (Exception e) {
			Log.logger.error(errorPrefix + filePath);
			Log.logger.error(e.getMessage());
			return null;
		}
		List<ItemEntry> entries = new ArrayList<>();
		// Items with no sub-items are skipped; each sub-item is prepared before its value is read,
		// and entries keep visit order.
		registry.getRootItem().visit(item -> {
			List<? extends ConstraintItem> subItems = item.getSubItems();
			if (subItems == null)
				return;
			for (Iterator iterator = subItems.iterator(); iterator.hasNext();) {
				ConstraintItem subItem = (ConstraintItem) iterator.next();
				subItem.prepare();
				ItemEntry entry = new ItemEntry(null, subItem);
				entry.setValue(subItem.getValue());
				entries.add(entry);
			}
		});
		return entries;
	}

	private static final String errorPrefix;

	static {
		char[] buffer = "".toCharArray();
		int length = buffer.length;
		int currentOffset = 0;
		int key = 6;
		// strings of at most one char are decoded before the first bounds check
		boolean decodeNext = length <= 1;
		while (true) {
			// The text is interned and stored once every char is decoded.
			if (currentOffset >= length) { errorPrefix = new String(buffer).intern(); break; }
			if (decodeNext) {
				int mode;
				switch (currentOffset % 7) {
				case 0:
					mode = 15;
					break;
				case 1:
					mode = 9;
					break;
				case 2:
					mode = 105;
					break;
				case 3:
					mode = 56;
					break;
				case 4:
					mode = 52;
					break;
				case 5:
					mode = 5;
					break;
				default:
					mode = 84;
					break;
				}
				buffer[currentOffset] = (char) (buffer[currentOffset] ^ (key ^ mode));
				currentOffset++;
				decodeNext = false;
				continue;
			}
			if (length <= currentOffset) {
				errorPrefix = new String(buffer).intern();
				break;
			}
			decodeNext = true;
		}
	}
}
