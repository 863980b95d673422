/*
 * Tests image tools on pictures made by halves, which paints the left half red and the right half
 * blue. Because of that split, a pixel's colour shows which side a tile, crop, copy or rotation
 * took it from. Files are written under a temporary folder, and results are read back with ImageIO
 * and checked by size and colour. The last test drives a compare panel from a background
 * evaluation through to a click on its button on the event thread.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ImageToolsTest {

	@TempDir
	Path dir;

	/** An image of the size: its left half red, its right half blue. */
	static BufferedImage halves(int width, int height) {
		// TYPE_INT_RGB has no alpha channel, so the same image can be written as JPEG as well as
		// PNG.
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.RED);
		g.fillRect(0, 0, width / 2, height);
		g.setColor(Color.BLUE);
		// The right fill starts at width / 2 and spans width - width / 2, so an odd width leaves
		// no column unpainted; a width of 5 gives halves 2 and 3 wide.
		g.fillRect(width / 2, 0, width - width / 2, height);
		g.dispose();
		return image;
	}

	static Path write(BufferedImage image, Path file) throws Exception {
		Files.createDirectories(file.getParent());
		// The format follows the extension: .png writes PNG, and anything else writes JPEG.
		ImageIO.write(image, file.toString().endsWith(".png") ? "png" : "jpeg", file.toFile());
		return file;
	}

	static boolean isBlue(BufferedImage image, int x, int y) {
		Color c = new Color(image.getRGB(x, y));
		// JPEG shifts colours, so a pixel counts as blue when blue is above 200 and red is below
		// 60 rather than on exact equality.
		return c.getBlue() > 200 && c.getRed() < 60;
	}

	@Test
	void exportsAVariantAs512PixelTiles() throws Exception {
		BufferedImage image = halves(1100, 600);
		ImageItem item = new ImageItem(write(image, dir.resolve("site/pano.jpg")), null, true);
		// The variant's own image is written where the item's file info expects to find it.
		write(image, item.getFileInfo().getPath(CompareMode.ORIGINAL));
		Path out = Files.createDirectories(dir.resolve("tiles"));

		assertTrue(new TileExporter().exportVariant(item, CompareMode.ORIGINAL, out));

		try (Stream<Path> files = Files.list(out)) {
			// 1100 by 600 cut into 512-pixel tiles gives three columns (512, 512, 76) and two rows
			// (512, 88), making six tiles.
			assertEquals(6, files.count());
		}
		assertEquals(512, ImageIO.read(out.resolve("ORIGINAL_0_0.png").toFile()).getWidth());
		BufferedImage corner = ImageIO.read(out.resolve("ORIGINAL_2_1.png").toFile());
		// Tile 2_1 is the last column and row: 1100 - 1024 = 76 wide and 600 - 512 = 88 high. It
		// lies right of x = 1024, inside the blue half.
		assertEquals(List.of(76, 88), List.of(corner.getWidth(), corner.getHeight()));
		assertTrue(isBlue(corner, 10, 10));
	}

	@Test
	void convertedImageKeepsItsPose() throws Exception {
		Path source = write(halves(120, 60), dir.resolve("site/a.jpg"));
		// The side file under META_SUFFIX holds the title that must survive the conversion.
		Files.writeString(dir.resolve("site/a.jpg" + ImageItem.META_SUFFIX), "title=Gate\n");
		Path out = dir.resolve("out");

		assertTrue(new ImageItem(source, null, false).process(out.toString(), null, true, true, true, false, "png", null, 0));

		// The converted file's name gains the width and height, as in a_120x60.png, and the title
		// must still be readable for the new file.
		assertEquals("Gate", new ImageItem(out.resolve("a_120x60.png"), null, false).getTitle());
	}

	@Test
	void cutsPanoramaTilesFromTheBottomRight() throws Exception {
		BufferedImage image = halves(200, 100);
		ImageTiler tiler = new ImageTiler(0, "pano", FileType.PANO, dir.resolve("pano.jpg").toFile(), dir);

		tiler.writeTile(image, 0, 2, 1, 0, dir, "", null, "pano", null, null);
		tiler.writeTile(image, 0, 2, 1, 1, dir, "", null, "pano", null, null);

		BufferedImage first = ImageIO.read(dir.resolve("pano_tile_0_0.jpg").toFile());
		assertEquals(100, first.getWidth());
		// Of two tiles across a 200-wide image, tile 0 is 100 wide and blue, so cutting starts
		// from the right half; tile 1 is not blue, so it comes from the red left half.
		assertTrue(isBlue(first, 50, 50));
		assertTrue(!isBlue(ImageIO.read(dir.resolve("pano_tile_0_1.jpg").toFile()), 50, 50));
	}

	@Test
	void rotatesTheSecondImageIntoTheMainVariants() throws Exception {
		ImageItem item = new ImageItem(write(halves(400, 200), dir.resolve("site/a.jpg")), null, true);
		FileInfo files = item.getFileInfo();
		write(halves(400, 200), files.getPath(CompareMode.MAIN));
		Path second = write(halves(400, 200), dir.resolve("second/a.jpg"));
		PageRenderer renderer = new PageRenderer(item, second);
		// A rotation of pi is a half turn.
		renderer.setRotation(Math.PI);

		assertTrue(renderer.process(CommandLine.parseArgs(new String[] { "in", "second" }, System.out)));

		BufferedImage main = ImageIO.read(files.getPath(CompareMode.MAIN).toFile());
		assertTrue(isBlue(main, 50, 100), "a half turn puts the right half on the left");
		assertTrue(!isBlue(main, 350, 100));
		// The scaled variant comes out at the default crop width.
		assertEquals(CropRegion.DEFAULT.getWidth(), ImageIO.read(files.getPath(CompareMode.SCALED).toFile()).getWidth());
		assertTrue(Files.isRegularFile(files.getPath(CompareMode.MAIN_VARIANT)));
	}

	@Test
	void copiesARawImageAndWritesItsCompilation() throws Exception {
		Path source = write(halves(120, 60), dir.resolve("in/raw.jpg"));
		File target = dir.resolve("out/copy.jpg").toFile();

		// The copy returns 0 here, and the copied image keeps its 120-pixel width.
		assertEquals(0, new FileCopier2().copy(source.toFile(), target));

		assertEquals(120, ImageIO.read(target).getWidth());
		String compilation = Files.readString(dir.resolve("out/copy.jpg" + ImageItem.META_SUFFIX));
		// The compilation written beside the copy names the copy as its PRIMARY layer.
		assertTrue(compilation.contains("layer.PRIMARY=copy.jpg"));
	}

	@Test
	void packsTilesIntoAnAtlasImage() throws Exception {
		Tile red = new Tile(halves(100, 50));
		Tile blue = new Tile(halves(60, 60));
		TileAtlasPacker packer = new TileAtlasPacker(List.of(red, blue), dir);

		packer.saveImages(1, 1);

		// Both tiles land in the same atlas file, and the atlas is as wide as the group size
		// reported for the red tile.
		assertEquals(packer.getImage(red).getPath(), packer.getImage(blue).getPath());
		BufferedImage atlas = ImageIO.read(packer.getImage(red).getPath().toFile());
		assertEquals(packer.getGroupSizeOf(red).x, atlas.getWidth());
		int x = red.getPosition().x, y = red.getPosition().y;
		// At the red tile's recorded position, its left half reads red and its right half blue, so
		// the tile was drawn where the packer says it is.
		assertTrue(!isBlue(atlas, x + 10, y + 10) && isBlue(atlas, x + 90, y + 10));
	}

	/**
	 * Searches the container tree depth first for the first button and returns null when there is
	 * none; a child container found to hold a button is searched a second time to return it.
	 */
	static JButton findButton(Container c) {
		for (Component child : c.getComponents()) {
			if (child instanceof JButton)
				return (JButton) child;
			if (child instanceof Container && findButton((Container) child) != null)
				return findButton((Container) child);
		}
		return null;
	}

	@Test
	void confirmsTheRotationOfAPreviewedPair() throws Exception {
		ImageItem item = new ImageItem(write(halves(400, 200), dir.resolve("site/a.jpg")), null, true);
		write(halves(400, 200), item.getFileInfo().getPath(CompareMode.MAIN));
		PageRenderer renderer = new PageRenderer(item, write(halves(400, 200), dir.resolve("b.jpg")));
		ComparePanel panel = new ComparePanel();
		JButton run = findButton(panel);

		// evaluate runs in the background, and the run button enables once both images are shown,
		// so the loop polls every 50 ms for up to five seconds.
		Future<Boolean> confirmed = panel.evaluate(renderer);
		for (int i = 0; i < 100 && !run.isEnabled(); i++)
			Thread.sleep(50);
		assertTrue(run.isEnabled(), "both images are shown");
		// No rotation was set on this renderer, so it is still 0 when the pair is confirmed.
		assertEquals(0.0, renderer.getRotation(), 1e-9);
		// The click is made on the event thread, after which the future completes with true.
		SwingUtilities.invokeAndWait(run::doClick);

		assertTrue(confirmed.get(5, TimeUnit.SECONDS));
	}
}
