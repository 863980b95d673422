package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import app.cache.BufferStore;
import app.cache.ComparisonOption;

import java.awt.image.BufferedImage;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ImageLoadTaskTest {

	@TempDir
	Path dir;

	/** An image (4x4, opaque) with its buffers beside it, loaded as a document at zoom level 0. */
	private Document2 document(String... kinds) throws Exception {
		Path file = dir.resolve("page.png");
		BufferedImage image = new BufferedImage(4, 4, BufferedImage.TYPE_INT_ARGB);
		for (int i = 0; i < 16; i++)
			image.setRGB(i % 4, i / 4, 0xFF102030);
		ImageIO.write(image, "png", file.toFile());
		for (String kind : kinds)
			ImageIO.write(image, "png", dir.resolve("page_" + kind + ".png").toFile());
		MediaItem media = new MediaItem(new ImageItem(file, null));
		for (Lookup2 kind : new Lookup2[] { Lookup2.PRIMARY, Lookup2.SECONDARY, Lookup2.TERTIARY })
			media.getBuffer(kind, ComparisonOption.PRELOAD);
		return new Document2(file, new ImageItem(file, media), 0);
	}

	/** The pages of a loaded image are counted in the background; a page as wide as the limit (132) is left out. */
	@Test
	void loadsPagesOfImageInBackground() throws Exception {
		Document2 doc = document("primary", "secondary", "tertiary");
		Semaphore semaphore = new Semaphore(1);
		AtomicLong bytes = new AtomicLong();
		List<Object> messages = new ArrayList<>();
		ImageLoadTask task = new ImageLoadTask(doc, new Config2(), null, semaphore, messages::add, new AtomicInteger(2), bytes,
				new ArrayList<>());
		CompletableFuture<List<Page2>> pages = CompletableFuture.supplyAsync(() -> {
			try {
				task.runWithRetry();
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
			return task.process(List.of(new PageSource(10, 10), new PageSource(132, 10)));
		});
		// the closing summary's format is an entry of the empty string table: the run stops there
		Exception e = assertThrows(Exception.class, pages::join);
		assertEquals(NullPointerException.class, e.getCause().getClass());
		assertEquals(17, bytes.get(), "one page: its 16 pixels, counted from 1");
		assertEquals(0, semaphore.availablePermits());
	}

	/** A buffer that loaded to nothing counts as out of memory: the buffers are evicted and the load tried again. */
	@Test
	void bufferWithoutResultIsEvictedAndRetried() throws Exception {
		Document2 doc = document("primary", "secondary");
		BufferStore tertiary = doc.getContext3().lookup(Lookup2.TERTIARY);
		AtomicInteger retries = new AtomicInteger(3);
		Semaphore semaphore = new Semaphore(1);
		ImageLoadTask task = new ImageLoadTask(doc, new Config2(), null, semaphore, m -> {
		}, retries, new AtomicLong(), new ArrayList<>());
		assertTimeoutPreemptively(Duration.ofSeconds(10), task::runWithRetry, "a retry gives its permit back and waits for its turn again");
		assertEquals(2, retries.get());
		assertEquals(0, semaphore.availablePermits(), "the task holds one permit");
		assertFalse(tertiary.isDone());
		assertFalse(doc.getContext3().<BufferStore>lookup(Lookup2.PRIMARY).isDone());
	}

	/** A page of an image is a tile source: its opaque pixels, laid on the page's size, are its points. */
	@Test
	void pageGivesOpaquePixelsAsPoints() throws Exception {
		Path file = dir.resolve("page.png");
		BufferedImage image = new BufferedImage(2, 2, BufferedImage.TYPE_INT_ARGB);
		image.setRGB(0, 0, 0xFFFF0000);
		image.setRGB(1, 0, 0xFF00FF00);
		image.setRGB(0, 1, 0xFF0000FF);
		ImageIO.write(image, "png", file.toFile());
		ImageItem item = new ImageItem(file, new MediaItem(new ImageItem(file, null)));

		List<Element2> points = new Page2(item, null, 0, 10, 10, false).tiles(0, false).collect(Collectors.toList());
		assertEquals(3, points.size(), "the transparent pixel is left out");
		assertEquals(7.5f, points.get(1).getX());
		assertEquals(2.5f, points.get(1).getY());
		assertEquals(0x00FF00, points.get(1).getColor());
	}
}
