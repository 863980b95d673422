package app.cache;

/** A cached string. */
public class StringCache extends Event2<String> {

	public StringCache( String value ) {
		// Done at once; a null string counts as a failed value.
		complete( value );
	}
}
