package app.cache;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Iterator;
import java.util.concurrent.CompletableFuture;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

/**
 * The image of one file, read when first needed (or in the background) and dropped again on eviction.
 * A read that runs out of memory or fails leaves the store done with no result.
 */
public class BufferStore extends Event2<BufferedImage> {

	private final Path path;
	/**
	 * Kept so that the next setNotifier can remove this listener before adding another.
	 */
	private volatile Notifier<BufferedImage> notifier;
	/**
	 * The running background read; null when none is running.
	 */
	private volatile CompletableFuture<BufferedImage> pending;
	/**
	 * -1 means the size has not been read yet; 0 means it could not be read.
	 */
	private int width = -1;
	private int height = -1;

	public BufferStore( Path path ) {
		this.path = path;
	}

	public Path getPath() {
		return path;
	}

	/** True when the file is there to be read. */
	public boolean isValid() {
		return path != null && Files.isRegularFile( path );
	}

	/** True when the file is there and may be read. */
	public boolean canRead() {
		return isValid() && Files.isReadable( path );
	}

	/** True when the file may be written: it may be changed, or it is new and its folder takes files. */
	public boolean canWrite() {
		if( path == null )
			return false;
		if( Files.exists( path ) )
			return Files.isRegularFile( path ) && Files.isWritable( path );
		// Made absolute so that a bare file name still has a parent folder.
		Path parent = path.toAbsolutePath().getParent();
		return parent != null && Files.isDirectory( parent ) && Files.isWritable( parent );
	}

	public boolean isLoaded() {
		// Done with a null result is a failed read, not a loaded image.
		return isDone() && getResult() != null;
	}

	/** Starts reading the image in the background. */
	public synchronized CompletableFuture<BufferedImage> preload() {
		// A finished store, even a failed one, answers at once with its result, which may be null.
		if( isDone() )
			return CompletableFuture.completedFuture( getResult() );
		// Repeated calls share one background read until it completes.
		if( pending == null )
			pending = CompletableFuture.supplyAsync( this::getImage );
		return pending;
	}

	/** The image, read now when it is not in memory; null when it cannot be read. */
	public synchronized BufferedImage getImage() {
		if( isDone() )
			return getResult();
		BufferedImage image = null;
		// A missing file completes the store with null; it is not read again until evicted.
		if( isValid() ) {
			try {
				// ImageIO gives null for a format it cannot read, which also completes with null.
				image = ImageIO.read( path.toFile() );
			} catch( IOException | OutOfMemoryError e ) {
				image = null;
			}
		}
		if( image != null ) {
			width = image.getWidth();
			height = image.getHeight();
		}
		// Cleared before completing, so a preload after eviction starts a new read.
		pending = null;
		complete( image );
		return image;
	}

	@Override
	public BufferedImage getValue() {
		return getImage();
	}

	/** The image, read now when it is not in memory; an IOException when its file cannot be read. */
	public BufferedImage getData() throws IOException {
		BufferedImage image = getImage();
		if( image == null )
			throw new IOException( String.valueOf( path ) );
		return image;
	}

	public boolean hasData() {
		return getImage() != null;
	}

	/** Drops the image from memory; it is read again when next needed. */
	public synchronized void evict() {
		// The read size is kept after eviction, so getWidth does not open the file again.
		if( isDone() )
			clearResult();
	}

	public int getWidth() {
		readSize();
		return width;
	}

	public int getHeight() {
		readSize();
		return height;
	}

	/** Reads the image size from the file header, without reading the pixels. */
	private synchronized void readSize() {
		if( width >= 0 )
			return;
		// Zero first, so a file whose size cannot be read reports 0x0 and is not tried again.
		width = 0;
		height = 0;
		BufferedImage image = getResult();
		if( image != null ) {
			width = image.getWidth();
			height = image.getHeight();
			return;
		}
		if( !isValid() )
			return;
		try( ImageInputStream in = ImageIO.createImageInputStream( path.toFile() ) ) {
			// No stream or no reader for the file leaves the size at 0x0.
			Iterator<ImageReader> readers = in == null ? null : ImageIO.getImageReaders( in );
			if( readers != null && readers.hasNext() ) {
				ImageReader reader = readers.next();
				try {
					reader.setInput( in );
					// The size of the first image in the file.
					width = reader.getWidth( 0 );
					height = reader.getHeight( 0 );
				} finally {
					reader.dispose();
				}
			}
		} catch( IOException e ) {
			width = 0;
			height = 0;
		}
	}

	/** Bytes the image takes in memory (0 when not loaded). */
	public long getSize() {
		return getSize( true );
	}

	/** Bytes the image takes in memory, or, with {@code inMemory} false, the size of its file. */
	public long getSize( boolean inMemory ) {
		if( !inMemory ) {
			File file = path == null ? null : path.toFile();
			// A missing file has length 0.
			return file == null ? 0 : file.length();
		}
		BufferedImage image = getResult();
		if( image == null )
			return 0;
		java.awt.image.DataBuffer buffer = image.getRaster().getDataBuffer();
		// Elements times bits per element: a 100x100 int ARGB image takes 10000 * 32 / 8 = 40000
		// bytes.
		return (long) buffer.getSize() * java.awt.image.DataBuffer.getDataTypeSize( buffer.getDataType() ) / 8;
	}

	public void register( Notifier<BufferedImage> listener ) {
		addListener( listener );
	}

	public void unregister( Notifier<BufferedImage> listener ) {
		removeListener( listener );
	}

	/** Sets the listener of the store's current user, in place of the previous one; null releases it. */
	public void setNotifier( Notifier<BufferedImage> listener ) {
		// The old listener is removed, so it no longer keeps the image wanted.
		Notifier<BufferedImage> old = this.notifier;
		if( old != null )
			removeListener( old );
		this.notifier = listener;
		if( listener != null )
			addListener( listener );
	}

	public Notifier<BufferedImage> getNotifier() {
		return notifier;
	}

	@Override
	public boolean equals( Object o ) {
		// Stores are equal by path text; two stores with null paths are equal.
		return o instanceof BufferStore && String.valueOf( path ).equals( String.valueOf( ( (BufferStore) o ).path ) );
	}

	@Override
	public int hashCode() {
		return String.valueOf( path ).hashCode();
	}

	@Override
	public String toString() {
		return String.valueOf( path );
	}
}
