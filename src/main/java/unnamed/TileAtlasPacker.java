/*
 * Groups tiles into atlas images and writes each group as a PNG under the output directory. pack
 * gives each oversized tile a group of its own at (0, 0) and feeds the rest, plus the root tile,
 * through RectPacker until no items remain. Three maps share each group key: groups holds the
 * tiles, groupKeys maps a tile back to its key, and groupImages holds the image record. Lookups
 * and saveImages depend on pack, which the constructor calls.
 */
package unnamed;

import annotations.NonNull;
import geometry.Coordinate3;

import java.awt.image.BufferedImage;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import lombok.Getter;

public class TileAtlasPacker {

	/**
	 * Bin side in pixels; a tile wider or taller than this gets a group to itself.
	 */
	public static final int TILE_SIZE = 8192;

	private Map<String, List<Tile>> groups = new HashMap<>();
	private Map<Tile, String> groupKeys = new HashMap<>();
	private Map<String, GroupImage> groupImages = new HashMap<>();

	private int groupCounter = 0;

	@Getter
	private Tile root = Tile.empty();
	private Path outputDir;

	public TileAtlasPacker(@NonNull Collection<Tile> tiles, @NonNull Path outputDir) {
		this.pack(tiles, outputDir);
	}

	public void pack(@NonNull Collection<Tile> tiles, @NonNull Path outputDir) {
		List<PairItem> items = new ArrayList<>();
		this.outputDir = outputDir;

		for (Tile tile : tiles) {
			int width = tile.getWidth();
			int height = tile.getHeight();

			if (width > TILE_SIZE || height > TILE_SIZE) {
				String groupKey = strings[6] + this.groupCounter;
				this.groupCounter++;

				// An oversized tile sits at its group's origin, so the group measures exactly the
				// tile.
				tile.setPosition(0, 0);

				this.groups.put(groupKey, StringUtil.toList(tile));
				this.groupKeys.put(tile, groupKey);

				GroupImage image = GroupImage.create(groupKey, true, this.outputDir.resolve(groupKey + ImageFormat.PNG).toString());
				this.groupImages.put(groupKey, image);
				continue;
			}

			items.add(new PairItem(0, 0, width, height, tile));
		}

		items.add(new PairItem(0, 0, this.root.getWidth(), this.root.getHeight(), this.root));

		do {
			// The first list becomes one new group, and the second list is fed back as the next
			// pass's items.
			ItemPair packed = RectPacker.pack(items, TILE_SIZE, TILE_SIZE);

			if (!StringUtil.isEmpty(packed.first)) {
				String groupKey = TEXT_FIRST + this.groupCounter;
				this.groupCounter++;
				List<Tile> tiled = applyPositions(packed.first);

				this.groups.put(groupKey, tiled);

				if (!StringUtil.isEmpty(tiled))
					for (Tile tile : tiled)
						this.groupKeys.put(tile, groupKey);

				GroupImage image = GroupImage.create(groupKey, true, this.outputDir.resolve(groupKey + ImageFormat.PNG).toString());
				this.groupImages.put(groupKey, image);
			}

			items = packed.second;
		} while (!StringUtil.isEmpty(items));
	}

	/**
	 * Copies each packer-assigned x and y onto its tile and returns the tiles in item order.
	 */
	private static List<Tile> applyPositions(List<PairItem> items) {
		List<Tile> result = new ArrayList<>();

		for (PairItem item : items) {
			Tile tile = (Tile) item.tile;
			tile.setPosition(item.x, item.y);
			result.add(tile);
		}

		return result;
	}

	public GroupImage getImage(@NonNull Tile tile) {
		String key = this.groupKeys.get(tile);
		return (key != null) ? this.groupImages.get(key) : null;
	}

	public Coordinate3 getGroupSizeOf(@NonNull Tile tile) {
		return computeGroupSize(this.groupKeys.get(tile));
	}

	public Coordinate3 computeGroupSize(@NonNull String groupKey) {
		List<Tile> tiles = this.groups.get(groupKey);
		if (tiles == null) {
			return null;
		}
		// Bounds start at (0, 0), so the size reaches from the group origin to the farthest tile
		// edge; for example, one 100×50 tile at (20, 10) gives 120×60. A null position counts as
		// (0, 0).
		Bounds2 b = new Bounds2();
		b.extend(0.0, 0.0);
		for (Tile tile : tiles) {
			Coordinate3 pos = tile.getPosition();
			b.extend(tile.getWidth() + ((pos != null) ? pos.x : 0), tile.getHeight() + ((pos != null) ? pos.y : 0));
		}
		return Bounds2.isValid(b) ? new Coordinate3((int) b.getWidth(), (int) b.getHeight()) : null;
	}

	public void saveImages(double fx, double fy) {
		for (Entry<String, GroupImage> entry : this.groupImages.entrySet()) {
			String key = entry.getKey();
			Path path = entry.getValue().getPath();
			List<Tile> tiles = this.groups.get(key);
			if (tiles == null) {
				continue;
			}
			Coordinate3 size = computeGroupSize(key);
			if (size == null) {
				continue;
			}
			BufferedImage image = renderGroup(tiles, size.x, size.y, fx, fy);
			if (image == null) {
				continue;
			}
			FileCopier.write(image, path.toFile(), ImageFormat.PNG);
		}
	}

	private BufferedImage renderGroup(@NonNull List<Tile> tiles, int w, int h, double fx, double fy) {
		// The canvas uses TYPE_INT_RGB, so alpha from tile images is dropped and pixels no tile
		// covers stay black.
		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);

		for (Tile tile : tiles) {
			Coordinate3 pos = tile.getPosition();
			BufferedImage img = tile.render(fx, fy);
			if (img == null) {
				continue;
			}

			// Pixels beyond the canvas are logged and skipped one at a time, so a misplaced tile
			// does not stop the group from being written.
			for (int x = 0; x < img.getWidth(); x++) {
				if (pos.x + x >= w) {
					Log.logger.error(TEXT_ZERO + (pos.x + x) + TEXT_ONE + w);
					continue;
				}
				for (int y = 0; y < img.getHeight(); y++) {
					if (pos.y + y >= h) {
						Log.logger.error(TEXT_TWO + (pos.y + y) + TEXT_THREE + h);
					} else {
						image.setRGB(pos.x + x, pos.y + y, img.getRGB(x, y));
					}
				}
			}
		}

		return image;
	}

	/**
	 * Prefix for the keys of groups made by the packing loop, with groupCounter's number appended.
	 */
	public static final String TEXT_FIRST;

	public static final String TEXT_SECOND;

	private static final String TEXT_ZERO;

	private static final String TEXT_ONE;

	private static final String TEXT_TWO;

	private static final String TEXT_THREE;

	static {
		// Decodes the string table from two encoded blocks, each with its own key.
		String[] re = new String[7];
		int offset = 0;
		String data = "";
		int length = data.length();
		int capacity = 47;
		int start = -1;
		int key = 33;
		boolean lastPart = false;
		for (;;) {
			// Each entry is capacity characters long, and each character is XORed with the block
			// key and a constant chosen by its index modulo 7; the character after an entry gives
			// the next entry's length.
			if (start + 1 + capacity > data.length()) break;
			start++;
			char[] value = data.substring(start, start + capacity).toCharArray();
			int i = 0;
			do {
				switch (i % 7) {
				case 0:
					value[i] ^= key ^ 0x06;
					break;
				case 1:
					value[i] ^= key ^ 0x36;
					break;
				case 2:
					value[i] ^= key ^ 0x2D;
					break;
				case 3:
					value[i] ^= key ^ 0x5D;
					break;
				case 4:
					value[i] ^= key ^ 0x33;
					break;
				case 5:
					value[i] ^= key ^ 0x1E;
					break;
				default:
					value[i] ^= key ^ 0x29;
				}
				i++;
			} while (i < value.length);
			re[offset++] = new String(value).intern();
			if ((start += capacity) < length) {
				capacity = data.charAt(start);
				continue;
			}
			if (lastPart) {
				break;
			}
			data = "";
			length = data.length();
			capacity = 6;
			start = -1;
			key = 51;
			lastPart = true;
		}
		// The whole table is also kept in strings, whose seventh entry pack reads directly as the
		// key prefix for oversized-tile groups.
		strings = re;
		TEXT_ZERO = re[0];
		TEXT_ONE = re[1];
		TEXT_TWO = re[2];
		TEXT_THREE = re[3];
		TEXT_FIRST = re[4];
		TEXT_SECOND = re[5];
	}

	private static final String[] strings;
}
