package unnamed;

/** Packs colour channels (0-255) into an opaque RGB int. */
public final class ColorPacker {

	private ColorPacker() {
	}

	public static int pack(int red, int green, int blue) {
		// Alpha is forced to 255 and each channel masked to 8 bits, so 256 packs as 0.
		return 0xff000000 | (red & 0xff) << 16 | (green & 0xff) << 8 | (blue & 0xff);
	}
}
