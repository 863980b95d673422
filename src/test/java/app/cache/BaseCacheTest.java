package app.cache;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import unnamed.DirWalker;

class BaseCacheTest {

	@TempDir
	Path dir;

	private File image(String name, int width, int height) throws Exception {
		File file = dir.resolve(name).toFile();
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
		return file;
	}

	@Test
	void theDefaultCacheKeepsOneLoadedStorePerFile() throws Exception {
		File file = image("a.png", 30, 20);
		BufferStore store = BaseCache.defaultCache.load(file.toPath());
		// A path with ./ must find the same store, so lookups go by the normalised file.
		assertSame(store, BaseCache.defaultCache.lookup(new File(dir.toFile(), "./a.png")));
		assertEquals(30, store.getImage().getWidth());
		assertSame(store.getImage(), BaseCache.defaultCache.load(file.toPath()).getImage());
	}

	@Test
	void staleEntriesThatNoListenerWantsAreEvicted() throws Exception {
		File wanted = image("wanted.png", 4, 4);
		File unwanted = image("unwanted.png", 4, 4);
		// Registering a listener marks the store as wanted, so cleanup keeps it.
		BufferStore kept = BaseCache.defaultCache.lookup(wanted);
		kept.register(Notifier.create(this));
		BufferStore dropped = BaseCache.defaultCache.lookup(unwanted);
		// Loading the image gives the store a size, so its eviction shows as size 0.
		dropped.getImage();
		try {
			// Expiry made immediate, so both entries are stale after the short sleep.
			BaseCache.defaultCache.resetExpiry();
			Thread.sleep(20);
			BaseCache.defaultCache.awaitCleanup();
			assertSame(kept, BaseCache.defaultCache.lookup(wanted));
			assertNotSame(dropped, BaseCache.defaultCache.lookup(unwanted));
			assertEquals(0, dropped.getSize());
		} finally {
			// The cache is shared, so the expiry the other tests expect is put back.
			BaseCache.defaultCache.setExpiryMillis(3000);
		}
	}

	@Test
	void theOpenClCacheKeepsOneContextPerWalker() {
		// Anonymous subclasses, so each is a distinct walker.
		DirWalker walker = new DirWalker() { };
		assertSame(BaseCache.openClCache.getContext(walker), BaseCache.openClCache.getContext(walker));
		assertNotSame(BaseCache.openClCache.getContext(walker), BaseCache.openClCache.getContext(new DirWalker() { }));
	}
}
