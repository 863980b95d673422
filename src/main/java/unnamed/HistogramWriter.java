package unnamed;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes histograms of values as tab-separated text: the value range from min to max is cut into equal
 * bins; the header gives the lowest value of each bin, a row the count of values per bin, a detail row
 * the share (percent) of the row's values per bin.
 */
public class HistogramWriter {

	private final int bins;
	private final long min;
	private final long range;

	/**
	 * Note that max comes before min.
	 */
	public HistogramWriter(int bins, long max, long min) {
		this.bins = Math.max(1, bins);
		boolean empty = max < min;
		this.min = empty ? 0 : min;
		// The range includes both ends: min 0 and max 9 give 10. When max is below min, the range
		// becomes 0 to 0.
		this.range = empty ? 1 : max - min + 1;
	}

	/** The bin a value falls in (values outside the range go to the first or last bin). */
	public int binOf(long value) {
		// The product is taken in double to keep the long from overflowing. With 5 bins, min 0 and
		// range 10, the value 7 gives 3.5, which lands in bin 3.
		long bin = (long) ((value - min) * (double) bins / range);
		return (int) Math.max(0, Math.min(bins - 1, bin));
	}

	public long[] count(List<Long> values) {
		long[] counts = new long[bins];
		for (Long value : new ArrayList<>(values))
			counts[binOf(value)]++;
		return counts;
	}

	public void writeHeader(PrintWriter writer) {
		StringBuilder line = new StringBuilder();
		for (int i = 0; i < bins; i++)
			line.append('\t').append(min + (long) (i * (double) range / bins));
		writer.println(line);
	}

	public void writeRow(PrintWriter writer, List<Long> values, String label) {
		StringBuilder line = new StringBuilder(String.valueOf(label));
		for (long count : count(values))
			line.append('\t').append(count);
		writer.println(line);
	}

	public void writeDetail(PrintWriter writer, List<Long> values, String label) {
		long[] counts = count(values);
		long total = 0;
		for (long count : counts)
			total += count;
		StringBuilder line = new StringBuilder(String.valueOf(label));
		for (long count : counts)
			line.append('\t').append(String.format("%.2f", total == 0 ? 0.0 : 100.0 * count / total));
		writer.println(line);
	}
}
