package app.cache;

/** Key of the texture cache. */
public class TextureKey extends DockLayout {

	public TextureKey( String name ) {
		// Equal to another TextureKey with an equal name.
		super( name );
	}
}
