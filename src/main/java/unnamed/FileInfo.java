/*
 * Finds, caches, derives and writes the image files of one item's variants. Each variant has one
 * lazily made BufferStore, reached through getBuffer; the other getters are aliases or reads
 * through it. deriveImage builds a variant's picture from a source image by turning, shrinking and
 * greying it. write puts a picture on disk with an optional alpha mask and then evicts that
 * variant's store, so its next read uses the new file.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

import app.cache.Bitmap;
import app.cache.BufferStore;
import app.cache.ComparisonOption;

/**
 * The image files of one image item: a folder that holds one file per variant ({@link CompareMode}),
 * named after the variant, e.g. {@code THUMBNAIL.jpg}. Each variant is read through a {@link BufferStore}.
 */
public class FileInfo {

    private final Path directory;
    private final ImageFormat format;
    /**
     * Keyed by the variant's file name; computeIfAbsent makes sure that each name gets one store,
     * even when threads ask for it at the same time.
     */
    private final Map<String, BufferStore> stores = new ConcurrentHashMap<>();

    public FileInfo(Path directory) {
        this(directory, ImageFormat.JPG);
    }

    public FileInfo(Path directory, ImageFormat format) {
        this.directory = directory;
        // A null or UNKNOWN format falls back to JPG, so every path gets a real extension.
        this.format = format == null || format == ImageFormat.UNKNOWN ? ImageFormat.JPG : format;
    }

    public Path getDirectory() {
        return directory;
    }

    public ImageFormat getFormat() {
        return format;
    }

    /** The file of the variant. */
    public Path getPath(CompareMode mode) {
        return directory.resolve(mode.getFileName().trim() + format.getExtension());
    }

    public BufferStore getBuffer(CompareMode mode) {
        return stores.computeIfAbsent(mode.getFileName(), key -> new BufferStore(getPath(mode)));
    }

    /** The variant's buffer, loaded at once (PRELOAD) or read again from disk (RELOAD) as asked. */
    public BufferStore getBuffer(CompareMode mode, ComparisonOption option) {
        BufferStore store = getBuffer(mode);
        // Evicting before preloading is what makes RELOAD differ from PRELOAD; any other option
        // returns the store without loading it.
        if (option == ComparisonOption.RELOAD) {
            store.evict();
        }
        if (option == ComparisonOption.PRELOAD || option == ComparisonOption.RELOAD) {
            store.preload();
        }
        return store;
    }

    public BufferStore getBufferStore(CompareMode mode, ComparisonOption option) {
        return getBuffer(mode, option);
    }

    public BufferStore getStore(CompareMode mode) {
        return getBuffer(mode);
    }

    public BufferStore getVariant(CompareMode mode) {
        return getBuffer(mode);
    }

    public BufferedImage getImage(CompareMode mode) {
        return getBuffer(mode).getImage();
    }

    /** The variant as a bitmap of its colour mode; null when its file cannot be read. */
    public Bitmap getBitmap(CompareMode mode) {
        return Bitmap.fromImage(getImage(mode), mode.getColorMode());
    }

    /**
     * The variant made from a source image: turned and mirrored as the variant is, in its colour mode,
     * and shrunk to the default crop for scaled variants.
     */
    public BufferedImage deriveImage(CompareMode mode, BufferedImage source) {
        if (source == null) {
            return null;
        }
        BufferedImage image = source;
        // Turning always copies the image, so it happens only when the variant asks for a turn or
        // a mirror.
        if (mode.getQuarterTurns() != 0 || mode.isMirrored()) {
            image = turn(image, mode.getQuarterTurns(), mode.isMirrored());
        }
        CropRegion crop = mode.getCropRegion();
        // Only images wider than the crop are shrunk, keeping the aspect ratio: 2000x1500 shrunk
        // to width 500 gives height 1500*500/2000 = 375, and the max keeps at least one row.
        // TYPE_CUSTOM cannot be used to make a new image, so ARGB is used for it instead.
        if (crop != CropRegion.ORIG && image.getWidth() > crop.getWidth()) {
            int width = crop.getWidth();
            int height = Math.max(1, (int) Math.round((double) image.getHeight() * width / image.getWidth()));
            image = redraw(image, width, height, image.getType() == BufferedImage.TYPE_CUSTOM ? BufferedImage.TYPE_INT_ARGB : image.getType());
        }
        // Greying comes last, so the resized picture is drawn into a byte-gray image.
        if (mode.getColorMode() == ColorMode.GRAY && image.getType() != BufferedImage.TYPE_BYTE_GRAY) {
            image = redraw(image, image.getWidth(), image.getHeight(), BufferedImage.TYPE_BYTE_GRAY);
        }
        return image;
    }

    private static BufferedImage turn(BufferedImage image, int quarterTurns, boolean mirrored) {
        int w = image.getWidth();
        int h = image.getHeight();
        // An odd number of quarter turns swaps the sides, so 400x300 turned once gives 300x400.
        boolean swap = (quarterTurns & 1) == 1;
        BufferedImage out = new BufferedImage(swap ? h : w, swap ? w : h,
                image.getType() == BufferedImage.TYPE_CUSTOM ? BufferedImage.TYPE_INT_ARGB : image.getType());
        // The steps apply to pixels in reverse order: the source centre goes to the origin, is
        // mirrored across the vertical axis, is rotated, and is then moved to the centre of the
        // output.
        AffineTransform t = new AffineTransform();
        t.translate(out.getWidth() / 2.0, out.getHeight() / 2.0);
        t.quadrantRotate(quarterTurns);
        if (mirrored) {
            t.scale(-1, 1);
        }
        t.translate(-w / 2.0, -h / 2.0);
        Graphics2D g = out.createGraphics();
        g.drawImage(image, t, null);
        g.dispose();
        return out;
    }

    private static BufferedImage redraw(BufferedImage image, int width, int height, int type) {
        BufferedImage out = new BufferedImage(width, height, type);
        Graphics2D g = out.createGraphics();
        // Bicubic interpolation smooths the scaling done by the drawImage below.
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
        g.drawImage(image, 0, 0, width, height, null);
        g.dispose();
        return out;
    }

    /**
     * Writes the variant's file from the image, with the alpha bitmap's grey levels as transparency. A format
     * without transparency (JPG) gets the image masked by them on black. An existing file is kept unless
     * {@code overwrite}. The variant's buffer is read again afterwards.
     */
    public boolean write(CompareMode mode, BufferedImage data, Bitmap alpha, ImageFormat imageFormat, boolean overwrite) {
        if (data == null) {
            return false;
        }
        // A missing or UNKNOWN format means the item's own format.
        ImageFormat target = imageFormat == null || imageFormat == ImageFormat.UNKNOWN ? format : imageFormat;
        File file = target.toTargetFile(getPath(mode).toFile(), true);
        if (file.exists() && !overwrite) {
            return false;
        }
        // Only PNG and TIF get an alpha channel; any other format is masked onto black.
        boolean withAlpha = target == ImageFormat.PNG || target == ImageFormat.TIF;
        BufferedImage out = new BufferedImage(data.getWidth(), data.getHeight(),
                withAlpha ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
        Graphics2D g = out.createGraphics();
        // The opaque black fill lies under any transparent pixels of the data and gives every
        // pixel full alpha before masking.
        g.setColor(Color.BLACK);
        g.fillRect(0, 0, out.getWidth(), out.getHeight());
        g.drawImage(data, 0, 0, null);
        g.dispose();
        if (alpha != null) {
            BufferedImage mask = alpha.getImage();
            // Only the overlap of image and mask is changed; pixels outside it stay opaque.
            int w = Math.min(out.getWidth(), mask.getWidth());
            int h = Math.min(out.getHeight(), mask.getHeight());
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    int m = mask.getRGB(x, y);
                    // The mask level is the mean of its channels, e.g. (255,128,0) gives 383/3 =
                    // 127.
                    int level = (((m >> 16) & 0xff) + ((m >> 8) & 0xff) + (m & 0xff)) / 3;
                    int p = out.getRGB(x, y);
                    if (withAlpha) {
                        // Puts the level in as the alpha and keeps the pixel's colour.
                        out.setRGB(x, y, (level << 24) | (p & 0xffffff));
                    } else {
                        // Each channel is scaled by the level: red 200 at level 127 becomes
                        // 200*127/255 = 99.
                        int r = ((p >> 16) & 0xff) * level / 255;
                        int gr = ((p >> 8) & 0xff) * level / 255;
                        int b = (p & 0xff) * level / 255;
                        out.setRGB(x, y, (r << 16) | (gr << 8) | b);
                    }
                }
            }
        }
        try {
            // The absolute path makes sure a bare file name still has a parent folder to create.
            Files.createDirectories(file.toPath().toAbsolutePath().getParent());
            // ImageIO.write returns false when no writer handles the format name.
            if (!ImageIO.write(out, target.getFormatName(), file)) {
                return false;
            }
        } catch (IOException e) {
            Log.logger.error(Log.describe(e));
            return false;
        }
        // The eviction comes only after a successful write, so a failed write leaves the cached
        // buffer as it was.
        getBuffer(mode).evict();
        return true;
    }

    @Override
    public String toString() {
        return String.valueOf(directory);
    }
}
