package app.cache;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;

import org.jogamp.java3d.Texture;

import cache.CacheEntry;
import cache.CacheLocation;
import cache.CacheStore;

/** The application's cache: strings, image files, textures, typed values and resources by location. */
public class DefaultCache extends BaseCache {

	private final CacheStore resources = new CacheStore();

	public DefaultCache( String name ) {
		super( name );
	}

	@Override
	protected void registerCaches() {
		// Each stored class maps to one typed map; getMap finds it only by these exact key and
		// value classes.
		this.caches.put( String.class, new app.cache.CacheEntry<>( StringKey.class, StringCache.class ) );
		this.caches.put( BufferedImage.class, new app.cache.CacheEntry<>( ImageKey.class, BufferStore.class ) );
		this.caches.put( Texture.class, new app.cache.CacheEntry<>( TextureKey.class, TextureEntry.class ) );
		this.caches.put( TypedSource.class, new app.cache.CacheEntry<>( TypedKey.class, TypedValue.class ) );
	}

	/** The image store of a file, made when first asked for; the image is read when needed. */
	public BufferStore lookup( File file ) {
		Path path = file.toPath();
		// One store per normalised path, even for concurrent callers; making the store reads
		// nothing.
		return getImageCache().computeIfAbsent( new ImageKey( path ), key -> new BufferStore( path ) );
	}

	/** The image store of a file, with its image being read in the background. */
	public BufferStore load( Path path ) {
		BufferStore store = lookup( path.toFile() );
		// Returns at once; the image is read in the background.
		store.preload();
		return store;
	}

	/** The resource at a location. */
	public CacheEntry lookup( CacheLocation location ) {
		return resources.find( location );
	}

	@Override
	public long getMaxMemory() {
		// The heap limit of the JVM; Long.MAX_VALUE when there is none.
		return Runtime.getRuntime().maxMemory();
	}
}
