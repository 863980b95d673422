package unnamed;

/** A colour channel of a packed ARGB pixel, with its bit offset. */
public enum ColorChannel {
	ALPHA(24),
	RED(16),
	GREEN(8),
	BLUE(0);

	/**
	 * (pixel >> shift) & 0xff gives the channel, e.g. RED of 0x80FF0000 is 0xFF.
	 */
	final int shift;

	ColorChannel(int shift) {
		this.shift = shift;
	}
}
