package app.cache;

/** Key of the string cache. */
public class StringKey extends DockLayout {

	public StringKey( String name ) {
		// Equal to another StringKey with an equal name.
		super( name );
	}
}
