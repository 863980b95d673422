package unnamed;

import annotations.NonNull;
import annotations.Nullable2;

import app.cache.Bitmap;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.util.Objects;

import annotations.NotNull;
import annotations.Nullable;

/**
 * Immutable result holding optional images and a {@link ConversionStatus}.
 *
 * <h2>Core data</h2>
 * <ul>
 *   <li>{@code rgbImage}: Optional color image.</li>
 *   <li>{@code depth}: Optional depth map (as {@link Bitmap}).</li>
 *   <li>{@code mask}: Optional mask.</li>
 * </ul>
 *
 * <h2>Extended artifacts</h2>
 * <ul>
 *   <li>{@code overlay}: Optional additional image.</li>
 *   <li>{@code extraDepth}: Optional additional {@link Bitmap}.</li>
 *   <li>{@code extraMask}: Optional additional {@link Bitmap}.</li>
 * </ul>
 *
 * <h2>Status and helpers</h2>
 * <ul>
 *   <li>{@code status}: Non-null conversion outcome.</li>
 *   <li>Factory {@link #ofStatus(ConversionStatus)} and wither-style methods such as
 *       {@link #withStatus(ConversionStatus)}, {@link #withDepth(Bitmap)},
 *       {@link #withMask(BufferedImage)}, {@link #withRgbImage(BufferedImage)},
 *       {@link #withExtra(BufferedImage, Bitmap, Bitmap)}.</li>
 *   <li>Convenience predicates {@link #isSuccess()}, {@link #hasStatus(ConversionStatus)}, and {@link #hasRgbAndDepth()}.</li>
 *   <li>Size accessor {@link #getSize()} derived from the depth map (fallback {@code (0,0)}).</li>
 * </ul>
 *
 * <p><strong>Nullability:</strong> all image-like components may be {@code null};
 * {@code status} is always non-null.</p>
 *
 * @param rgbImage   optional RGB image
 * @param depth      optional depth map
 * @param mask       optional mask
 * @param overlay    optional additional image
 * @param extraDepth optional additional bitmap
 * @param extraMask  optional additional bitmap
 * @param status     conversion outcome (non-null)
 */
public record ImageResult(
        @Nullable @Nullable2 BufferedImage rgbImage,
        @Nullable @Nullable2 Bitmap depth,
        @Nullable @Nullable2 BufferedImage mask,
        @Nullable @Nullable2 BufferedImage overlay,
        @Nullable @Nullable2 Bitmap extraDepth,
        @Nullable @Nullable2 Bitmap extraMask,
        @NotNull @NonNull ConversionStatus status
) {
    public ImageResult(@Nullable2 BufferedImage rgbImage,
                       @Nullable2 Bitmap depth,
                       @Nullable2 BufferedImage mask,
                       @NonNull ConversionStatus status) {
        this(rgbImage, depth, mask, null, null, null, status);
    }

    public ImageResult(@Nullable2 BufferedImage rgbImage,
                       @Nullable2 Bitmap depth,
                       @Nullable2 BufferedImage mask,
                       @Nullable2 BufferedImage overlay,
                       @Nullable2 Bitmap extraDepth,
                       @Nullable2 Bitmap extraMask,
                       @NonNull ConversionStatus status) {
        this.status = Objects.requireNonNull(status);
        this.rgbImage = rgbImage;
        this.depth = depth;
        this.mask = mask;
        this.overlay = overlay;
        this.extraDepth = extraDepth;
        this.extraMask = extraMask;
    }

    /**
     * Creates an empty result containing only a status code.
     */
    public static ImageResult ofStatus(@NonNull ConversionStatus status) {
        return new ImageResult(null, null, null, null, null, null, status);
    }

    @NonNull public ImageResult withStatus(@NonNull ConversionStatus newStatus) {
        return new ImageResult(rgbImage, depth, mask, overlay, extraDepth, extraMask, newStatus);
    }

    public ImageResult withMask(@Nullable2 BufferedImage newMask) {
        return new ImageResult(rgbImage, depth, newMask, overlay, extraDepth, extraMask, status);
    }

    public ImageResult withRgbImage(@Nullable2 BufferedImage newRgbImage) {
        return new ImageResult(newRgbImage, depth, mask, overlay, extraDepth, extraMask, status);
    }

    public ImageResult withDepth(@Nullable2 Bitmap newDepth) {
        return new ImageResult(rgbImage, newDepth, mask, overlay, extraDepth, extraMask, status);
    }

    public ImageResult withExtra(@Nullable2 BufferedImage newOverlay, @Nullable2 Bitmap newExtraDepth, @Nullable2 Bitmap newExtraMask) {
        return new ImageResult(rgbImage, depth, mask, newOverlay, newExtraDepth, newExtraMask, status);
    }

    public boolean isSuccess() {
        return hasStatus(ConversionStatus.SUCCESS);
    }

    public boolean hasStatus(@Nullable2 ConversionStatus s) {
        return status == s;
    }

    public boolean hasRgbAndDepth() {
        return rgbImage != null && depth != null;
    }

    /**
     * Returns the image size based on the available depth data.
     */
    @NonNull public Dimension getSize() {
        return (depth == null) ? new Dimension(0, 0)
                : new Dimension(depth.getWidth(), depth.getHeight());
    }

    @Nullable2 public BufferedImage getRgbImage() {
        return rgbImage;
    }

    @Nullable2 public Bitmap getDepth() {
        return depth;
    }

    @Nullable2 public BufferedImage getMask() {
        return mask;
    }

    @Nullable2 public BufferedImage getOverlay() {
        return overlay;
    }

    @Nullable2 public Bitmap getExtraDepth() {
        return extraDepth;
    }

    @Nullable2 public Bitmap getExtraMask() {
        return extraMask;
    }

    @NonNull public ConversionStatus getStatus() {
        return status;
    }
}
