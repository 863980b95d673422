package unnamed;

/** A source that is a drawing (a sketch over an image) rather than a scene item. */
public interface DrawingDocument extends Context3 {
}
