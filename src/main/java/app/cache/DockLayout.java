package app.cache;

import java.util.Objects;

/**
 * Base of the keys of a cache's typed maps: a key equals another key of its class that holds an equal value.
 */
public abstract class DockLayout {

	private final Object value;

	protected DockLayout( Object value ) {
		this.value = value;
	}

	@Override
	public boolean equals( Object o ) {
		// Classes must match exactly, so a StringKey and a TextureKey of one name differ, though
		// their hashes collide.
		return o != null && o.getClass() == getClass() && Objects.equals( value, ( (DockLayout) o ).value );
	}

	@Override
	public int hashCode() {
		return Objects.hashCode( value );
	}

	@Override
	public String toString() {
		return String.valueOf( value );
	}
}
