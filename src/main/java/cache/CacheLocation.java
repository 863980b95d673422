package cache;

import java.nio.file.Path;
import java.util.Objects;

import unnamed.LocationType;

/** Where a cached resource lies: the kind of place and its path; a location without a path is held in memory. */
public final class CacheLocation implements SourceInfo {

	private final LocationType type;
	private final Path path;

	private CacheLocation( LocationType type, Path path ) {
		this.type = type;
		this.path = path;
	}

	public static CacheLocation of( LocationType type, Path path ) {
		return new CacheLocation( type, path );
	}

	public LocationType getType() {
		return type;
	}

	public Path getPath() {
		return path;
	}

	public boolean isInMemory() {
		return path == null;
	}

	@Override
	public boolean isInline() {
		return isInMemory();
	}

	@Override
	public boolean equals( Object o ) {
		// Two locations of the same type without a path are equal, so a store keeps only one entry
		// for them.
		return o instanceof CacheLocation && ( (CacheLocation) o ).type == type && Objects.equals( ( (CacheLocation) o ).path, path );
	}

	@Override
	public int hashCode() {
		return Objects.hash( type, path );
	}

	@Override
	public String toString() {
		// A location in memory prints as "type:null".
		return type + ":" + path;
	}
}
