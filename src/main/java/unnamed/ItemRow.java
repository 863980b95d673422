package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import geometry.Vector3;

/** A row of the renamer's table: one scan layer of an E57 file, with the name its copy gets. */
public class ItemRow extends FileItem {

	private final String layerName;
	private final String baseName;
	private final boolean fixBadColors;

	public ItemRow(FileTableModel table, File file, String layerName, String baseName, int layerNo, boolean fixBadColors) {
		// Every row starts as NEW.
		super(table, file, FileType.E57RGBBW, layerName, layerNo, ItemState.NEW.code(), "");
		this.layerName = layerName;
		this.baseName = baseName;
		this.fixBadColors = fixBadColors;
	}

	public String getLayerName() {
		return layerName;
	}

	/**
	 * The output name: the base name (prefix), the layer's own name (original), the sequence number and the
	 * suffix text, as chosen, joined by '_'; a negative direction puts the number first.
	 */
	public String buildName(int index, boolean original, boolean prefix, boolean suffix, boolean sequence, int dir, String suffixText) {
		List<String> parts = new ArrayList<>();
		if (prefix && baseName != null)
			parts.add(baseName);
		if (original && layerName != null)
			parts.add(layerName);
		if (sequence) {
			// With base "scan", layer "L1", number 3 and suffix "x", this gives "scan_L1_3_x", or
			// "3_scan_L1_x" with a negative direction.
			if (dir < 0)
				parts.add(0, String.valueOf(index));
			else
				parts.add(String.valueOf(index));
		}
		// An empty suffix is left out, so no trailing '_' appears.
		if (suffix && suffixText != null && !suffixText.isEmpty())
			parts.add(suffixText);
		// With nothing chosen the name is the empty string.
		return String.join("_", parts);
	}

	/** Reads the layer's pose from the file: its position becomes the row's position (READY), or the row is in ERROR. */
	@Override
	public void scan(Settings4 settings) {
		count = 1;
		try {
			for (LayerSpec layer : E57Reader.read(file, fixBadColors).getLayers()) {
				// Uses the first layer whose name equals this row's layer name.
				if (layer.getLayerName() != null && layer.getLayerName().equals(layerName)) {
					Vector3 p = layer.getPosition();
					// A layer without a position gives empty position text, yet the row is still
					// READY.
					setPosition(p == null ? "" : p.x + " " + p.y + " " + p.z);
					setStatus(ItemState.READY.code());
					return;
				}
			}
		} catch (RuntimeException e) {
			Log.logger.debug(Log.describe(e));
		}
		setStatus(ItemState.ERROR.code());
	}
}
