package unnamed;

/** The region of a texture a shape is drawn with: its extent (in scene units). */
public class TextureRegion {

	public final double extent;

	/**
	 * The extent is kept as given; zero or negative values are not rejected.
	 */
	public TextureRegion(double extent) {
		this.extent = extent;
	}
}
