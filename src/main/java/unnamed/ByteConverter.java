package unnamed;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;

/** Byte-level helpers for images: memory size, channels of packed pixels, byte-based copies. */
public final class ByteConverter {

	private ByteConverter() {
	}

	/** The bytes an image's pixel data takes in memory. */
	public static long byteSize(BufferedImage image) {
		DataBuffer buffer = image.getRaster().getDataBuffer();
		// Elements per bank, times banks, times bits per element, over 8; the long cast keeps
		// large images from overflowing int. Example: 100x100 TYPE_INT_ARGB gives 10000 x 1 x 32 /
		// 8 = 40000 bytes.
		return (long) buffer.getSize() * buffer.getNumBanks() * DataBuffer.getDataTypeSize(buffer.getDataType()) / 8;
	}

	/** One channel (0..255) of a packed ARGB pixel. */
	public static int channel(int argb, ColorChannel channel) {
		// The mask drops the sign bits that >> copies down from the alpha byte.
		return (argb >> channel.shift) & 0xff;
	}

	/** The image with byte-based pixels (BGR, or ABGR when it has alpha); the image itself when it already has them. */
	public static BufferedImage toBytes(BufferedImage image) {
		if (image == null)
			return null;
		boolean alpha = image.getColorModel().hasAlpha();
		int type = alpha ? BufferedImage.TYPE_4BYTE_ABGR : BufferedImage.TYPE_3BYTE_BGR;
		// No copy is made when the type already matches, so callers may get the same image back.
		if (image.getType() == type)
			return image;
		BufferedImage copy = new BufferedImage(image.getWidth(), image.getHeight(), type);
		Graphics2D g = copy.createGraphics();
		g.drawImage(image, 0, 0, null);
		g.dispose();
		return copy;
	}
}
