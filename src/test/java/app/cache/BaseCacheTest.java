/*
 * Checks the shared default and OpenCL caches and the eviction pass of BaseCache: one store per
 * file however its path is written, stale stores that nothing is registered on are dropped, and a
 * pass asked for while another runs does no work of its own. The shared caches outlive each test,
 * so a setting a test changes is put back in a finally block.
 */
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
		// The "./a.png" spelling names the same file, and the test expects it to reach the very
		// store that load made.
		assertSame(store, BaseCache.defaultCache.lookup(new File(dir.toFile(), "./a.png")));
		assertEquals(30, store.getImage().getWidth());
		// A second load of the same path hands back the image already loaded, not a fresh read.
		assertSame(store.getImage(), BaseCache.defaultCache.load(file.toPath()).getImage());
	}

	@Test
	void staleEntriesThatNoListenerWantsAreEvicted() throws Exception {
		File wanted = image("wanted.png", 4, 4);
		File unwanted = image("unwanted.png", 4, 4);
		BufferStore kept = BaseCache.defaultCache.lookup(wanted);
		// Registering a notifier makes this store wanted; the other store only has its image
		// loaded, so after the sleep it is stale and unwanted.
		kept.register(Notifier.create(this));
		BufferStore dropped = BaseCache.defaultCache.lookup(unwanted);
		dropped.getImage();
		try {
			BaseCache.defaultCache.resetExpiry();
			Thread.sleep(20);
			BaseCache.defaultCache.awaitCleanup();
			assertSame(kept, BaseCache.defaultCache.lookup(wanted));
			assertNotSame(dropped, BaseCache.defaultCache.lookup(unwanted));
			// The evicted store is replaced on the next lookup, and its own size has fallen to 0.
			assertEquals(0, dropped.getSize());
		} finally {
			// The default cache is shared by all tests, so the expiry is set to 3000 ms even when
			// an assertion fails.
			BaseCache.defaultCache.setExpiryMillis(3000);
		}
	}

	@Test
	void anEvictionPassRunsAloneUntilItsLastMapIsDone() throws Exception {
		// each stale value asks for a second pass while it is checked: none may start before the first pass ends
		int[] checks = { 0 };
		BaseCache[] cache = new BaseCache[1];
		cache[0] = new BaseCache("two maps") {
			@Override
			protected void registerCaches() {
				caches.put(String.class, new CacheEntry<>(StringKey.class, StringCache.class));
				caches.put(BufferedImage.class, new CacheEntry<>(StringKey.class, StringCache.class));
			}

			@Override
			public long getMaxMemory() {
				return 0;
			}
		};
		// With the scheduler stopped, the explicit evictStale call below is the only pass that
		// starts on its own.
		cache[0].scheduler.shutdownNow();
		for (CacheEntry<?, ?> entry : cache[0].caches.values())
			entry.getMap(null, null).put(new StringKey("v"), new StringCache("v") {
				@Override
				public boolean isWanted() {
					// Trace: the pass checks the first map's value (checks 0 to 1) and asks for a
					// pass, then the second map's value (1 to 2) and asks again; had either nested
					// call run a pass, values would be checked again and checks would pass 2.
					if (checks[0]++ < 2)
						cache[0].evictStale();
					return true;
				}
			});
		Thread.sleep(20);
		cache[0].evictStale();
		assertEquals(2, checks[0]);
	}

	@Test
	void theOpenClCacheKeepsOneContextPerWalker() {
		DirWalker walker = new DirWalker() { };
		assertSame(BaseCache.openClCache.getContext(walker), BaseCache.openClCache.getContext(walker));
		// A different walker instance gets a context of its own.
		assertNotSame(BaseCache.openClCache.getContext(walker), BaseCache.openClCache.getContext(new DirWalker() { }));
	}
}
