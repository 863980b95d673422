/*
 * Orders indexed entries by ascending index, returning 1, 0 or -1; the stored registry is never
 * consulted when comparing.
 */
package unnamed;

import java.util.Comparator;

class IndexComparator implements Comparator<IndexedEntry> {

	final ModuleRegistry owner;

	IndexComparator(ModuleRegistry s) {
		owner = s;
	}

	@Override
	public int compare(IndexedEntry o1, IndexedEntry o2) {
		return o1.index > o2.index ? 1 : (o1.index == o2.index ? 0 : -1);
	}
}
