package cache;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * A resource of a cache store: the stream of its location (a file, or else a resource of the application
 * package under that path) and its text, read once.
 */
public class CacheEntry implements DocumentSource, SourceResult {

	private final CacheStore owner;
	private final CacheLocation location;
	/**
	 * Each call opens a new stream through open.
	 */
	private final StreamResource value = this::open;
	private String text;

	CacheEntry( CacheStore owner, CacheLocation location ) {
		this.owner = owner;
		this.location = location;
	}

	public CacheStore getOwner() {
		return owner;
	}

	public CacheLocation getLocation() {
		return location;
	}

	public StreamResource getValue() {
		return value;
	}

	/** The resource's text (UTF-8); null when it cannot be read. */
	public synchronized String getText() {
		// The text is kept only after a successful read; a failed read returns null and is tried
		// again on the next call.
		if( text == null ) {
			try( InputStream in = open() ) {
				text = new String( in.readAllBytes(), StandardCharsets.UTF_8 );
			} catch( IOException e ) {
				return null;
			}
		}
		return text;
	}

	private InputStream open() throws IOException {
		Path path = location.getPath();
		// A location in memory has no path and therefore no stream.
		if( path == null )
			throw new FileNotFoundException( location.toString() );
		// A regular file on disk is used before a resource of the same path.
		if( Files.isRegularFile( path ) )
			return Files.newInputStream( path );
		// Resource names use slashes and have no leading slash; e.g. "\shaders\a.cl" becomes
		// "shaders/a.cl".
		String name = path.toString().replace( '\\', '/' );
		InputStream in = CacheEntry.class.getClassLoader().getResourceAsStream( name.startsWith( "/" ) ? name.substring( 1 ) : name );
		if( in == null )
			throw new FileNotFoundException( name );
		return in;
	}

	@Override
	public SourceInfo getInfo() {
		return location;
	}

	@Override
	public String getInlineText() {
		return getText();
	}

	@Override
	public SourceProvider getProvider() {
		return owner;
	}

	@Override
	public StreamResource getStream() {
		return value;
	}

	@Override
	public String toString() {
		return location.toString();
	}
}
