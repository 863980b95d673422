package app.cache;

/** A cached value of the typed cache. */
public class TypedValue extends Event2<Object> {

	public TypedValue( Object value ) {
		// Done at once; a null value counts as a failed value.
		complete( value );
	}
}
