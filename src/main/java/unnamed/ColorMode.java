package unnamed;

/**
 * Colour content of an image variant: full colour, grey levels, or a depth map.
 */
public enum ColorMode {
    COLOR,
    GRAY,
    /**
     * Toggled like GRAY: CompareMode.withModeToggled turns DEPTH into COLOR.
     */
    DEPTH
}
