/*
 * Runs processing steps for one document from a UI panel: saving, completing, and a generate step
 * that builds a histogram from the document's source and target buffers, trims its ends using
 * spinner settings, groups the remaining bins into clusters, and chooses a lower and an upper
 * bound that are stored as properties on the document's image item. Progress and errors go both to
 * the logger and to the panel's log area. deleteOutputFiles removes files named from the target
 * path without its extension and resets two properties. All message and file-name fragments come
 * from a static string table filled when the class loads.
 */
package unnamed;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.io.FilenameUtils;

class ExportJob {
	final Context3 document;
	/**
	 * The constructor sets this to 0.0; generate reads its own local scale from the panel instead
	 * of this field.
	 */
	double scale;
	final MainWindow2 panel;

	public ExportJob(MainWindow2 panel, Context3 document) {
		this.panel = panel;
		this.scale = 0.0;
		// The document must be non-null and a null fails here with NullPointerException; the panel
		// is not checked.
		this.document = Objects.requireNonNull(document);
	}

	public void save() {
		String message = new StringBuilder(
				strings[10])
				.append(document.getName()).toString();
		Log.logger.info(message);
		panel.logArea.append(new StringBuilder().append(message).append("\n").toString());
		// A failing save is logged but not rethrown, so the message below is still logged and
		// shown afterwards.
		try {
			document.save();
		} catch (IOException e1) {
			Log.logger.error(new StringBuilder()
					.append(strings[20]).append(document.getName()).toString());
			Log.logger.error(Log.stackTrace(e1));
		}
		String message1 = new StringBuilder(
				strings
						[9])
				.append(document.getName()).toString();
		Log.logger.info(message1);
		panel.logArea.append(new StringBuilder().append(message1).append("\n").toString());
	}

	public void complete() {
		String message = new StringBuilder(
				strings
						[21])
				.append(document.getName()).toString();
		Log.logger.info(message);
		panel.logArea.append(new StringBuilder().append(message).append("\n").toString());
		// The message is logged before delegating, so it appears even if document.complete throws.
		document.complete();
	}

	public void generate() {
		String[] config = Config2.getState();
		app.cache.BufferStore bufferA = document.getBuffer(Lookup2.SOURCE, app.cache.ComparisonOption.PRELOAD);
		app.cache.BufferStore bufferB = document.getBuffer(Lookup2.TARGET, app.cache.ComparisonOption.PRELOAD);
		try {
			NameSpec nameSpec = document.getNameSpec();
			boolean enabled = panel.enableCheckBox.isSelected();
			// A spinner value that is not an Integer throws ClassCastException, which the
			// Throwable handler at the end of generate catches.
			int start = ((Integer) panel.startSpinner.getValue()).intValue();
			int end = ((Integer) panel.endSpinner.getValue()).intValue();
			float scale = Float.parseFloat(MainWindow2.scaleSpinner.getValue().toString());
			float offset = Float.parseFloat(panel.offsetField.getText());
			int minValue = Integer.parseInt(panel.minSpinner.getValue().toString());
			int maxValue = Integer.parseInt(panel.maxSpinner.getValue().toString());
			app.cache.Bitmap bitmap1 = app.cache.Bitmap.fromImage(bufferA.getImage(), nameSpec.getColorMode());

			// The target image is used only when its buffer is loaded; otherwise the histogram is
			// built with null as its second image.
			BufferedImage bi = bufferB.isLoaded() ? bufferB.getImage() : null;
			BufferedImage bitmap2 = bi;

			Histogram histogramA = new Histogram(bitmap1, bitmap2, nameSpec.getOptions());
			int[] histogramCounts = histogramA.getCounts();
			int totalSum = (int) histogramA.getTotal();
			int lowerBound = 0;
			int upperBound = 0;
			StringBuilder histogramOutput = new StringBuilder();

			// sums of the counts cut off at the low and high ends
			for (int i = 0; i < histogramCounts.length; ++i) {
				// Bins 0 through start count as cut at the low end and bins from 256 - end up
				// count as cut at the high end; for example start 2 and end 3 cut bins 0 to 2 and
				// 253 to 255. Because of the else, a bin counted low is never also counted high,
				// and every bin is still written to the raw output.
				if (i <= start) {
					lowerBound += histogramCounts[i];
				} else if (i >= 256 - end) {
					upperBound += histogramCounts[i];
				}

				histogramOutput.append(histogramCounts[i]).append("\n");
			}

			// Both the cutoff and the selection budget below are fractions of this trimmed total.
			int effectiveSum = totalSum - lowerBound - upperBound;

			ClusterMap countMap = new ClusterMap(new FloatPoint(0.0F, 0.0F), 256, 4, 1.0, false);

			// For example offset 0.01 with effectiveSum 5000 gives 50, and only bins with a count
			// strictly above 50 produce points.
			int cutoffValue = (int) ((double) offset * effectiveSum);
			ArrayList<geometry.Axis2> columnBoundaries = new ArrayList<>();
			StringBuilder filteredOutput = new StringBuilder();
			// Bin start itself is scanned here even though it was counted as cut above. Each
			// qualifying bin adds two points per count at its index, so heavier bins carry more
			// points.
			for (int i = start; i < 256 - end; i++) {
				int count = histogramCounts[i];
				if (count > cutoffValue) {
					for (int j = 0; j < count; j++) {
						columnBoundaries.add(new geometry.Axis2(i, 1.0));
						columnBoundaries.add(new geometry.Axis2(i, 2.0));
					}
				}
			}
			// Every bin, including the trimmed ones, is written with the cutoff subtracted and
			// clamped at zero.
			for (int i = 0; i < histogramCounts.length; i++) {
				filteredOutput.append(String.valueOf(Math.max(histogramCounts[i] - cutoffValue, 0)))
						.append("\n");
			}

			// The map is filled, computed and finished before its groups are read below.
			countMap.addPoints(columnBoundaries, 1, null, false, false);
			countMap.compute();
			countMap.finish();
			// Debug files are written only when the checkbox is selected. A failed text write is
			// logged at debug level and does not stop the image and histogram saves that follow.
			if (enabled) {
				String nameNoExt = FilenameUtils.removeExtension(bufferB.getPath().toString());

				try {
					PrintWriter printWriterA = new PrintWriter(new StringBuilder().append(nameNoExt).append(strings[5]).toString());
					printWriterA.println(histogramOutput.toString());
					printWriterA.close();
					PrintWriter printWriterB = new PrintWriter(new StringBuilder().append(nameNoExt).append(strings[12]).toString());
					printWriterB.println(filteredOutput.toString());
					printWriterB.close();
				} catch (IOException iOException) {
					Log.logger.debug(Log.stackTrace(iOException));
				}
				countMap.saveImage(new StringBuilder()
						.append(nameNoExt).append(strings[1]).toString(), 50);

				histogramA.save(new StringBuilder().append(nameNoExt).append(strings[25]).toString());
			}
			List<geometry.Segment> segments = new ArrayList<geometry.Segment>();

			// one segment per group, kept sorted by its start
			for (Object entry : countMap.getGroups().entrySet()) {
				// Each group value is a list of Cluster objects; empty groups produce no segment.
				List<?> groupedPoints = (List<?>) ((Map.Entry<?, ?>) entry).getValue();
				if (StringUtil.isEmpty(groupedPoints)) continue;
				int minY = Integer.MAX_VALUE;
				int maxY = Integer.MIN_VALUE;
				int totalWeight = 0;
				for (Object pointObject : groupedPoints) {
					Cluster point = (Cluster) pointObject;
					List<?> xCoordinates = point.getPoints();
					if (StringUtil.isEmpty(xCoordinates)) continue;
					// Half the point count undoes the two points added per count, and the int cast
					// drops 0.5 on each cluster with an odd point count.
					totalWeight = (int) (totalWeight + xCoordinates.size() * 0.5);
					if (point.getPosition() < minY) {
						minY = point.getPosition();
					}
					// The maximum is updated only when the position is larger than the current
					// one.
					if (point.getPosition() <= maxY) continue;
					maxY = point.getPosition();

				}
				// The new segment goes before the first one whose start is at least minY, so the
				// list stays ascending by start and ties go before existing entries. If no cluster
				// in a group had points, the segment gets Integer.MAX_VALUE and MIN_VALUE as
				// bounds with weight 0 and sorts last.
				int insertionIndex = 0;
				for (int i = 0; i < segments.size() && minY > segments.get(i).start; ++i) {
					insertionIndex = i + 1;
				}

				segments.add(insertionIndex, new geometry.Segment(minY, maxY, totalWeight));
			}
			// Selection is greedy: a segment is taken only if the running sum stays strictly below
			// maxAllowed, and at most size - 1 segments are taken. For weights 10, 20, 30, 40 and
			// maxAllowed 45, the low pass takes 10 and 20 (sum 30) and stops at 30, then the high
			// pass stops at 40 because the sum would reach 70.
			int maxAllowed = (int) (scale * effectiveSum);
			int currentSum = 0;
			boolean[] selectedFlags = new boolean[segments.size()];
			int currentlySelected = 0;
			// take segments from the low end while the budget allows
			for (int i = 0; i < segments.size(); i++) {
				geometry.Segment segment = segments.get(i);
				if (currentSum + segment.weight >= maxAllowed || ((currentlySelected + 1) >= segments.size())) break;
				currentSum += segment.weight;
				selectedFlags[i] = true;
				currentlySelected++;
			}
			// then from the high end, stopping at the first segment already taken
			for (int i = segments.size() - 1; i >= 0; i--) {
				// Reaching a segment already taken from the low end ends the pass, so the two runs
				// never overlap.
				if (selectedFlags[i]) break;
				geometry.Segment segment = segments.get(i);
				if (currentSum + segment.weight >= maxAllowed || ((currentlySelected + 1) >= segments.size())) break;
				currentSum += segment.weight;
				selectedFlags[i] = true;
				currentlySelected++;
			}
			// With no segments this throws IndexOutOfBoundsException, and the catch below skips
			// the property updates.
			int minSelected = segments.get(0).start;
			int maxSelected = segments.get(selectedFlags.length - 1).end;
			// minSelected becomes the end of the last segment in the leading run of taken
			// segments, and stays at the first segment's start if the first was not taken.
			for (int i = 0; i < selectedFlags.length; i++) {
				geometry.Segment segment = segments.get(i);
				if (!selectedFlags[i]) break;
				minSelected = segment.end;
			}
			// maxSelected becomes the end of the highest segment not taken, which always exists
			// because at least one segment is left untaken.
			for (int i = selectedFlags.length - 1; i >= 0; i--) {
				if (selectedFlags[i]) continue;
				maxSelected = segments.get(i).end;
				break;
			}

			// The spinner limits can only widen the range: the lower bound is capped at minValue
			// and the upper bound is raised to maxValue.
			if (minSelected > minValue) {
				minSelected = minValue;
			}
			if (maxSelected < maxValue) {
				maxSelected = maxValue;
			}

			ImageItem imageItem = document.getImageItem();
			String message = new StringBuilder(
					String.valueOf(document.getName())).append(strings[15]).append(nameSpec.getLabel()).append("").append(strings[24]).append(cutoffValue).append(strings[8]).append(maxAllowed).append(strings[2]).append(currentSum).append(strings[17])
				.append(minSelected).append(strings[23]).append(maxSelected).toString();
			Log.logger.debug(message);
			this.panel.logArea.append(
					new StringBuilder().append(message).append("\n").toString());
			imageItem.setProperty(strings[19], String.valueOf(minSelected));
			imageItem.setProperty(strings[27], String.valueOf(maxSelected));
		} catch (Throwable e) {
			Log.logger.error(new StringBuilder()
							.append(strings[0])
					.append(bufferB).append(strings[18]).toString());
			Log.logger.error(e.getMessage());
		}
		// Notifiers are cleared on both success and failure.
		bufferA.setNotifier(null);
		bufferB.setNotifier(null);
	}

	public void deleteOutputFiles() {
		Path path = document.getNameSpec().getPath(Lookup2.TARGET);

		String nameNoExt = FilenameUtils.removeExtension(path.toString());
		try {
			File histogramExportFile = new File(new StringBuilder().append(nameNoExt).append(strings[16]).toString());
			try {
				// Each file is deleted only if it exists, and the result of delete is ignored. A
				// rethrown exception skips the remaining deletions and the property resets.
				if (histogramExportFile.exists()) {
					histogramExportFile.delete();
				}
			} catch (Exception e) {
				throw e;
			}

			File histogramFileA = new File(new StringBuilder().append(nameNoExt).append(strings[26]).toString());
			try {
				if (histogramFileA.exists()) {
					histogramFileA.delete();
				}
			} catch (Exception e) {
				throw e;
			}

			File histogramFileB = new File(new StringBuilder().append(nameNoExt).append(strings[6]).toString());
			try {
				if (histogramFileB.exists()) {
					histogramFileB.delete();
				}
			} catch (Exception e) {
				throw e;
			}

			File histogramFileC = new File(new StringBuilder().append(nameNoExt).append(strings[22]).toString());
			try {
				if (histogramFileC.exists()) {
					histogramFileC.delete();
				}
			} catch (Exception e) {
				throw e;
			}

			// Properties are reset only after all four deletions ran without an exception.
			ImageItem imageItem = document.getImageItem();
			imageItem.setProperty(strings[7],
					"");

			imageItem.setProperty(strings[4],
					strings[13]);

			String message = new StringBuilder(
							String.valueOf(document.getName()))
					.append(strings[14]).toString();

			Log.logger.debug(message);
			this.panel.logArea.append(
					new StringBuilder().append(message).append("\n").toString());
		} catch (Exception e2) {
			Log.logger.error(new StringBuilder()
					.append(strings[11]).append(path).append(strings[3]).toString());
			Log.logger.error(e2.getStackTrace());
		}
	}

	public String formatElapsed(long timeStart, long timeStop) {
		long elapsed = timeStop - timeStart;
		// The difference is scaled by 1e-6 and truncated to a whole part, and the remainder is
		// appended straight after it as a double; for example 2,500,000 gives "2" followed by
		// "500000.0".
		int elapsedMillis = (int) (elapsed * 1.0E-6);
		return new StringBuilder().append(elapsedMillis).append("").append(elapsed - 1.0E6 * elapsedMillis).toString();
	}

	/**
	 * Filled once in the static initializer; all methods index into it by fixed positions.
	 */
	private static final String[] strings;

	static {
		// decodes the packed string table
		String[] decoded = new String[28];
		int strCount = 0;
		String bytecodeStr = "";
		int bytecodeLen = bytecodeStr.length();
		char chunkLen = '\u001e';
		int chunkOffset = -1;
		int key2 = 116;
		boolean lastPart = false;
		while (true) {
			chunkOffset++;
			// The loop ends when the next chunk would run past the end of the source string.
			if (chunkOffset + chunkLen > bytecodeStr.length()) break;
			char[] arrStr = bytecodeStr.substring(chunkOffset, chunkOffset + chunkLen).toCharArray();
			int indexGlobal = 0;
			do {
				int mask;
				switch (indexGlobal % 7) {
					case 0:
						mask = 127;
						break;
					case 1:
						mask = 18;
						break;
					case 2:
						mask = 64;
						break;
					case 3:
						mask = 67;
						break;
					case 4:
						mask = 36;
						break;
					case 5:
						mask = 109;
						break;
					default:
						mask = 117;
						break;
				}
				// Each character is XORed with key2 combined with a mask chosen by its position
				// modulo 7.
				arrStr[indexGlobal] = (char) (arrStr[indexGlobal] ^ (key2 ^ mask));
				indexGlobal++;
			} while (indexGlobal < arrStr.length);

			decoded[strCount++] = new String(arrStr).intern();
			// The character after a chunk gives the next chunk's length. When the first source
			// runs out, the loop switches once to a second source with its own key and starting
			// length, and lastPart ends the loop after that second source.
			if ((chunkOffset += chunkLen) < bytecodeLen) {
				chunkLen = bytecodeStr.charAt(chunkOffset);
				continue;
			}
			if (lastPart) {
				break;
			}
			bytecodeStr = "";
			bytecodeLen = bytecodeStr.length();
			chunkLen = '\b';
			chunkOffset = -1;
			key2 = 54;
			lastPart = true;
		}
		strings = decoded;
	}
}
