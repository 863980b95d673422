/*
 * Checks the loading caches: a synchronous cache built on a load method, views that map keys or
 * transform values, a cache that reads values from streams a KeyResolver opens, and how failures
 * reach the caller of getAsync. Each cache gets a CacheManager over the common fork-join pool and
 * a time in milliseconds, which the staleness test relies on.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

class LoadingCacheTest {

	/**
	 * Counts calls of load; JUnit makes a new test instance for each test, so each count starts at
	 * 0.
	 */
	private final AtomicInteger loads = new AtomicInteger();

	/**
	 * The cache refuses empty keys and loads any other key as its upper-case form.
	 */
	private SyncLoadingCache<String, String> upperCase(CacheManager manager) {
		return new SyncLoadingCache<String, String>(manager, String.class, String.class) {
			@Override
			public boolean canLoad(String key) {
				return !key.isEmpty();
			}

			@Override
			protected String load(String key) {
				loads.incrementAndGet();
				return key.toUpperCase();
			}

			@Override
			protected String describeKey(String key) {
				return key;
			}
		};
	}

	@Test
	void loadsOnceWhileFreshAndAgainWhenStale() throws Exception {
		SyncLoadingCache<String, String> cache = upperCase(new CacheManager(ForkJoinPool.commonPool(), 200));
		assertEquals("ABC", cache.get("abc"));
		assertEquals("ABC", cache.get("abc"));
		assertEquals(1, loads.get());
		// canLoad is false for the empty key, so get throws FetchException instead of loading.
		assertThrows(FetchException.class, () -> cache.get(""));
		// The 300 ms sleep outlasts the 200 given to the manager, so the entry is gone and the
		// next get loads again, making 2 loads.
		Thread.sleep(300);
		assertNull(cache.getIfPresent("abc"));
		assertEquals("ABC", cache.get("abc"));
		assertEquals(2, loads.get());
	}

	@Test
	void viewsMapKeysAndTransformValues() throws Exception {
		SyncLoadingCache<String, String> cache = upperCase(new CacheManager(ForkJoinPool.commonPool(), 60_000));
		// Key 7 becomes "k7", which loads as "K7".
		assertEquals("K7", cache.mapKeys(Integer.class, i -> "k" + i).get(7));
		// The value for "abc" is "ABC", and the transform gives its length, 3.
		assertEquals(Integer.valueOf(3), cache.transformValues(Integer.class, (key, value) -> value.length()).get("abc"));
		assertEquals(3, cache.transformValues(Integer.class, (key, value) -> value.length()).getAsync("xyz").get());
	}

	/** Text keys give their text; "gone:" keys are known but their stream can't be opened. */
	private static StreamLoadingCache<String, String> textCache() {
		// Text keys drop their five-character prefix and the decoder reads the whole stream and
		// trims it, so "text: hello " yields "hello".
		KeyResolver<String> resolver = new KeyResolver<String>() {
			@Override
			public boolean canResolve(String key) {
				return key.startsWith("text:") || key.startsWith("gone:");
			}

			@Override
			public String describe(String key) {
				return key;
			}

			@Override
			public CompletableFuture<java.io.InputStream> open(String key) {
				// A "gone:" key fails the opening future itself with an IOException.
				if (key.startsWith("gone:"))
					return CompletableFuture.failedFuture(new IOException(key));
				return CompletableFuture.completedFuture(new ByteArrayInputStream(key.substring(5).getBytes(StandardCharsets.UTF_8)));
			}
		};
		return new StreamLoadingCache<>(new CacheManager(ForkJoinPool.commonPool(), 60_000),
				String.class, String.class, resolver, in -> new String(in.readAllBytes(), StandardCharsets.UTF_8).trim());
	}

	@Test
	void streamCacheDecodesTheKeysStream() throws Exception {
		StreamLoadingCache<String, String> cache = textCache();
		assertEquals("hello", cache.get("text: hello "));
		assertSame(cache.get("text: hello "), cache.getIfPresent("text: hello "));
		// A key the resolver cannot resolve gives null from getSafely rather than an exception.
		assertNull(cache.getSafely("other", false));
	}

	@Test
	void aStreamThatCannotBeOpenedFailsTheLoad() {
		StreamLoadingCache<String, String> cache = textCache();
		// The IOException of the failed stream comes out as the cause of the future's
		// ExecutionException.
		ExecutionException e = assertThrows(ExecutionException.class, () -> cache.getAsync("gone:missing").get(5, TimeUnit.SECONDS));
		assertInstanceOf(IOException.class, e.getCause());
	}

	@Test
	void anExecutorLoadFailureComesBackChained() {
		ExecutorLoadingCache<String, String> cache = new ExecutorLoadingCache<String, String>(new CacheManager(ForkJoinPool.commonPool(), 60_000), String.class, String.class) {
			@Override
			public boolean canLoad(String key) {
				return true;
			}

			@Override
			protected String load(String key) throws FetchException {
				throw new FetchException(this, key);
			}

			@Override
			protected String describeKey(String key) {
				return key;
			}
		};
		ExecutionException e = assertThrows(ExecutionException.class, () -> cache.getAsync("missing").get());
		// The FetchException thrown by load arrives wrapped in a ChainedException and is reached
		// through its exception field.
		ChainedException chained = assertInstanceOf(ChainedException.class, e.getCause());
		assertInstanceOf(FetchException.class, chained.exception);
	}
}
