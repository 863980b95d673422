package unnamed;

import java.awt.Point;
import java.util.Objects;

/**
 * A variant of an image: which stored image (original, primary, thumbnail ...), its colour mode, a scaled
 * crop, an optional feature overlay and, for rotated or mirrored variants, the turn applied.
 * A mode mapped to a tile position also carries the tile's bounds.
 */
public final class CompareMode {

    public static final CompareMode ORIGINAL = new CompareMode("ORIGINAL", ColorMode.COLOR, false);
    public static final CompareMode PRIMARY = new CompareMode("PRIMARY", ColorMode.COLOR, false);
    public static final CompareMode SECONDARY = new CompareMode("SECONDARY", ColorMode.COLOR, false);
    public static final CompareMode TERTIARY = new CompareMode("TERTIARY", ColorMode.COLOR, false);
    public static final CompareMode QUATERNARY = new CompareMode("QUATERNARY", ColorMode.COLOR, false);
    public static final CompareMode PREVIEW = new CompareMode("PREVIEW", ColorMode.COLOR, true);
    public static final CompareMode NORMALIZED = new CompareMode("NORMALIZED", ColorMode.COLOR, false);
    public static final CompareMode GRAYSCALE = new CompareMode("GRAYSCALE", ColorMode.GRAY, false);
    public static final CompareMode BINARY = new CompareMode("BINARY", ColorMode.GRAY, false);
    public static final CompareMode THUMBNAIL = new CompareMode("THUMBNAIL", ColorMode.COLOR, true);
    public static final CompareMode MAIN = new CompareMode("MAIN", ColorMode.COLOR, false);
    public static final CompareMode SCALED = new CompareMode("SCALED", ColorMode.COLOR, true);
    public static final CompareMode MAIN_VARIANT = new CompareMode("MAIN_VARIANT", ColorMode.COLOR, false);
    public static final CompareMode SCALED_VARIANT = new CompareMode("SCALED_VARIANT", ColorMode.COLOR, true);
    public static final CompareMode FIRST = new CompareMode("FIRST", ColorMode.COLOR, false);
    public static final CompareMode SECOND = new CompareMode("SECOND", ColorMode.COLOR, false);
    public static final CompareMode NAME = new CompareMode("NAME", ColorMode.COLOR, false);
    /** The aerial image of a located item. */
    public static final CompareMode AERIAL = new CompareMode("AERIAL", ColorMode.COLOR, false);
    /** The mode a view starts with: the primary image. */
    public static final CompareMode DEFAULT = PRIMARY;
    /**
     * The turned variants copy ORIGINAL's fields, so they must stay declared after it; static
     * fields initialise in order, and an earlier declaration would see ORIGINAL as null.
     */
    public static final CompareMode ROTATED_90 = ORIGINAL.turned(1, false, "ROTATED_90");
    public static final CompareMode ROTATED_180 = ORIGINAL.turned(2, false, "ROTATED_180");
    public static final CompareMode ROTATED_270 = ORIGINAL.turned(3, false, "ROTATED_270");
    public static final CompareMode MIRRORED = ORIGINAL.turned(0, true, "MIRRORED");
    public static final CompareMode MIRRORED_90 = ORIGINAL.turned(1, true, "MIRRORED_90");
    public static final CompareMode MIRRORED_180 = ORIGINAL.turned(2, true, "MIRRORED_180");
    public static final CompareMode MIRRORED_270 = ORIGINAL.turned(3, true, "MIRRORED_270");

    private final String name;
    private final ColorMode baseColorMode;
    /**
     * withColorMode changes colorMode; baseColorMode stays the variant's own and decides the file
     * name suffix.
     */
    private final ColorMode colorMode;
    private final boolean scaled;
    private final boolean feature;
    private final int quarterTurns;
    private final boolean mirrored;
    private final Point start;
    private final Point end;

    private CompareMode(String name, ColorMode colorMode, boolean scaled) {
        // Base variants: the same base and current colour, no feature, no turn, no bounds.
        this(name, colorMode, colorMode, scaled, false, 0, false, null, null);
    }

    private CompareMode(String name, ColorMode baseColorMode, ColorMode colorMode, boolean scaled, boolean feature,
            int quarterTurns, boolean mirrored, Point start, Point end) {
        this.name = name;
        this.baseColorMode = baseColorMode;
        this.colorMode = colorMode;
        this.scaled = scaled;
        this.feature = feature;
        this.quarterTurns = quarterTurns;
        this.mirrored = mirrored;
        this.start = start;
        this.end = end;
    }

    private CompareMode turned(int turns, boolean mirror, String newName) {
        // Keeps every field except the name, the turn and the mirror flag.
        return new CompareMode(newName, baseColorMode, colorMode, scaled, feature, turns, mirror, start, end);
    }

    /** A mode that only carries the bounds from start to end. */
    public static CompareMode span(Point start, Point end) {
        // SPAN is not one of the constants; the bounds are stored as given, unchecked.
        return new CompareMode("SPAN", ColorMode.COLOR, ColorMode.COLOR, false, false, 0, false, start, end);
    }

    public String getName() {
        return name;
    }

    public ColorMode getColorMode() {
        return colorMode;
    }

    /** The crop of the stored image: the original size, or the default scaled size for scaled variants. */
    public CropRegion getCropRegion() {
        return scaled ? CropRegion.DEFAULT : CropRegion.ORIG;
    }

    public boolean hasFeature() {
        return feature;
    }

    public int getQuarterTurns() {
        return quarterTurns;
    }

    public boolean isMirrored() {
        return mirrored;
    }

    public CompareMode withColorMode(ColorMode mode) {
        return new CompareMode(name, baseColorMode, mode, scaled, feature, quarterTurns, mirrored, start, end);
    }

    public CompareMode withFeature(boolean on) {
        return new CompareMode(name, baseColorMode, colorMode, scaled, on, quarterTurns, mirrored, start, end);
    }

    public CompareMode withFeatureToggled() {
        return withFeature(!feature);
    }

    /** Colour to grey and back. */
    public CompareMode withModeToggled() {
        // Any mode other than COLOR, including DEPTH, toggles to COLOR.
        return withColorMode(colorMode == ColorMode.COLOR ? ColorMode.GRAY : ColorMode.COLOR);
    }

    /** The stored variant this mode reads: its own colour mode and no bounds; the feature only when kept. */
    public CompareMode resolve(boolean keepFeature) {
        // Drops the bounds and any colour switch, so all tiles and colour views of a variant map
        // to the one stored variant.
        return new CompareMode(name, baseColorMode, baseColorMode, scaled, keepFeature && feature, quarterTurns, mirrored,
                null, null);
    }

    /**
     * This mode with the bounds of the tile at (x, y), the position turned and mirrored as the variant is.
     */
    public CompareMode map(double x, double y) {
        // Mirror first, then turn: x is flipped before the quarter turns.
        double px = mirrored ? -x : x;
        double py = y;
        for (int i = 0; i < quarterTurns; i++) {
            double t = px;
            // Each step maps (x, y) to (-y, x), a quarter turn. Example: (2, 1) gives (-1, 2)
            // after one turn and (-2, -1) after two.
            px = -py;
            py = t;
        }
        // Rounded to the nearest tile; the end is one tile further in both axes, so the bounds
        // cover exactly one tile and isValid holds.
        Point s = new Point((int) Math.round(px), (int) Math.round(py));
        return new CompareMode(name, baseColorMode, colorMode, scaled, feature, quarterTurns, mirrored, s,
                new Point(s.x + 1, s.y + 1));
    }

    public Point getStart() {
        return start;
    }

    public Point getEnd() {
        return end;
    }

    /** True when the mode carries bounds that enclose an area. */
    public boolean isValid() {
        // Both ends are needed and the end must be strictly larger, so an empty or inverted span
        // is not valid.
        return start != null && end != null && end.x > start.x && end.y > start.y;
    }

    /** Where the bounds start, e.g. "_2_1" (names the tile files of a variant); empty without bounds. */
    public String toShortString() {
        // Empty when either end is missing, so names without bounds stay unchanged.
        if (start == null || end == null) {
            return "";
        }
        // Only the start goes into the name; two spans with the same start give the same suffix.
        return "_" + start.x + "_" + start.y;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CompareMode)) {
            return false;
        }
        CompareMode m = (CompareMode) o;
        // scaled and baseColorMode are not compared, so modes that differ only in those are equal.
        return name.equals(m.name) && colorMode == m.colorMode && feature == m.feature && quarterTurns == m.quarterTurns
                && mirrored == m.mirrored && Objects.equals(start, m.start) && Objects.equals(end, m.end);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields that equals compares, so equal modes hash alike.
        return Objects.hash(name, colorMode, feature, quarterTurns, mirrored, start, end);
    }

    /** The name, with the colour mode when it differs from the variant's own and a mark for the feature. */
    public String getFileName() {
        StringBuilder sb = new StringBuilder(name);
        if (colorMode != baseColorMode) {
            // A suffix only when the mode is switched away from its own, e.g. GRAYSCALE never gets
            // _GRAY, while PRIMARY switched to grey becomes PRIMARY_GRAY.
            sb.append('_').append(colorMode);
        }
        if (feature) {
            sb.append("_FEATURE");
        }
        return sb.toString();
    }

    /** The file name, and the bounds when the mode has them. */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(getFileName());
        if (start != null) {
            // The bounds are shown by their start only, e.g. "PRIMARY [2,1]".
            sb.append(" [").append(start.x).append(',').append(start.y).append(']');
        }
        return sb.toString();
    }
}
