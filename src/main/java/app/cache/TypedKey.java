package app.cache;

/** Key of the typed-value cache. */
public class TypedKey<K> extends DockLayout {

	public TypedKey( K key ) {
		// The type argument is not compared: equal keys give equal TypedKeys.
		super( key );
	}
}
