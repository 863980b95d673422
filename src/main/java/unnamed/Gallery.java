/*
 * Keeps a list of image pages read from a line-based text file, shows them in a tree table and
 * displays the chosen page's image, scaled, in a MapPanel. openFile records the file path and
 * derives an output path, and loadPages splits each line into a type and options to build Page
 * entries with optional centers and marks, then rebuilds the table through updateTree. displayPage
 * reads and resizes the image, gives the page a centered ImageHolder when it has none and passes
 * it to the viewer. savePages writes the pages back, and saveAndExit moves the old file to a
 * backup first, then ends the JVM. The public viewer and titleBar fields must be set before
 * displayPage runs.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

	public class Gallery implements PairListener {

		/**
		 * loadPages replaces this with a new list each time, so lists held elsewhere go stale.
		 */
		public ArrayList<Page> pages = null;

		public MapPanel viewer = null;

		public PairTableModel controller = null;

		public TreeTableView treeTable = null;

		/**
		 * Set before the image is read, so it names the page even when loading that page fails.
		 */
		public Page currentPage = null;

		public String path = null;

		public String outputPath = null;

		public TitleBar titleBar = null;

		/**
		 * Target width in pixels: a 2000 x 1500 image gives wScale 0.2 and is resized to 10000 x
		 * 7500.
		 */
		private double scale = 10000.0;

		public Gallery() {
			pages = new ArrayList<>();
			// The model keeps a reference back to this Gallery.
			controller = new PairTableModel(this);
		}

		public void openFile(String path, boolean loadPages) {
			this.path = path;
			int split = this.path.replace("", "").lastIndexOf("");
			String parentPath = this.path.substring(0, split + 1);
			// The output path is the parent directory, then a fixed prefix from the table, then
			// the file name.
			outputPath = parentPath + strings[26] + this.path.substring(split + 1);
			if (loadPages) {
				loadPages(this.path, false);
			}
		}

		public void loadPages(String name, boolean append) {
			// Reset before parsing, so a failed read leaves an empty or partial list, which
			// updateTree still shows.
			pages = new ArrayList<>();

			try {
				String basePath = "";
				if (append) {
					File file = new File(name);
					basePath = file.getParent();
					basePath = basePath.replace("", "") + "";
				}
				FileReader fileReader = new FileReader(name);
				BufferedReader reader = new BufferedReader(fileReader);
				Page page = null;
				String line;

				while ((line = reader.readLine()) != null) {
					// Lines without a second field after the split are skipped.
					String[] data = line.split(strings[11]);

					if (data.length > 1) {
						String type = data[0];
						String options = data[1].trim();

						if (type.equals(strings[9])) {
							if (options.equals("")) {
								// Applies to the page made by the latest page line, so a mark line
								// must come after its page line.
								page.marked = true;
							}
						} else if (type.equals(strings[5])) {
							page = new Page();
							pages.add(page);

							page.path = options;
							// The size is read from the image file here; displayPage later
							// replaces it with the resized size.
							Dimension d = FileCopier.getImageSize(page.path);
							page.size = new geometry.Coordinate3(d.width, d.height);
							int split1 = page.path.lastIndexOf("");
							page.name = page.path.substring(split1 + 1);
							int split2 = page.name.lastIndexOf("");
							page.name = page.name.substring(0, split2);

							// Labels count pages from 1 in file order, so the third page line ends
							// its label with 3.
							page.label = strings[8] + pages.size();
						} else if (type.equals(strings[19])) {
							String[] coords = options.split(" ");
							float x = Float.parseFloat(coords[0].trim());
							float y = Float.parseFloat(coords[1].trim());
							// Made without an image; displayPage keeps an existing holder, so this
							// loaded center survives display.
							page.holder = new ImageHolder(null);
							page.holder.setCenter(new FloatPoint(x, y));
						}
					}
				}

				reader.close();
				reader = null;
				fileReader.close();
				fileReader = null;
			} catch (Exception e) {
				Log.logger.debug(Log.describe(e));
			}

			updateTree(pages);
		}

		public void savePages(String path) {
			FileWriter fileWriter = null;
			PrintWriter out = null;

			try {
				fileWriter = new FileWriter(path);
				out = new PrintWriter(fileWriter);
			} catch (IOException e) {
				Log.logger.debug(Log.describe(e));
			}
			// If the writer could not be opened, nothing is written and the file stays as it was.
			if (out == null) {
				return;
			}


			for (Page page : pages) {
				out.println(strings[18] + page.path);

				// With a center, two lines are written: the coordinates, and x as a share of the
				// width, so x 400 on width 1600 writes 0.25.
				if (page.holder != null && page.holder.getCenter() != null) {
					FloatPoint pos = page.holder.getCenter();
					String coordinates = pos.x + " " + pos.y;
					out.println(strings[0] + coordinates);
					out.println(strings[4] + (pos.x / page.size.x));
				}

				if (page.marked) {
					out.println(strings[7]);
				}

				// println of a newline gives two line breaks, leaving a blank line between
				// entries.
				out.println("\n");
			}

			out.close();
			try {
				fileWriter.close();
			} catch (IOException e) {
				Log.logger.debug(Log.describe(e));
			}
		}

		public void updateTree(ArrayList<Page> pages) {
			controller.setPages(pages);

			String[] properties = {strings[21], strings[20], strings[2]};
			List<String> searchAt = Arrays.asList(properties);
			String[] labels = {strings[24], strings[25], strings[12]};
			List<String> columns = Arrays.asList(labels);

			OwnerView treeModel = new OwnerView(controller.getRoot(), searchAt, columns);
			treeModel.addTreeModelListener(new TreeListener());

			// The table is built only on the first call; later calls swap in the new model.
			if (treeTable == null) {
				int rowHeight = 20;
				PropertyMap actualProps = new PropertyMap();
				PropertyMap test2 = new PropertyMap();
				actualProps.put(strings[3], test2);

				List<String> values1 = new ArrayList<>();
				values1.add(strings[10]);

				TableColumns customTableColumns = new TableColumns(null, actualProps, values1, strings[16], 500);

				treeTable = new TreeTableView(this, treeModel, customTableColumns, rowHeight);

				treeTable.setSortable(true);
				treeTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
				controller.setTreeTable(treeTable);
			} else {
				treeTable.setTreeTableModel(treeModel);
			}

			// Set after both branches, so the widths apply to a new table and to a swapped model
			// alike.
			TableColumn column = treeTable.getColumnModel().getColumn(0);
			column.setPreferredWidth(80);
			column = treeTable.getColumnModel().getColumn(1);
			column.setPreferredWidth(150);
			column = treeTable.getColumnModel().getColumn(2);
			column.setPreferredWidth(100);
		}

		public void openPage(PageRef pageRef, boolean searchPage) {
			Page page = pageRef.getPage();
			displayPage(page, true);
		}

		public void displayPage(Page page, boolean searchPage) {
			currentPage = page;
			BufferedImage image = null;

			String titlePage = "";

			try {
				titlePage = page.path;
				titleBar.setTitleText(strings[17] + titlePage);

				image = ImageIO.read(new File(titlePage));
				double wScale = image.getWidth() / scale;
				int image_width = (int) (image.getWidth() / wScale);
				int image_height = (int) (image.getHeight() / wScale);

				image = FileCopier.resize(image, image_width, image_height);
				viewer.setImage(image);

				// An existing holder is kept; a new one is centered on the resized image, so 10000
				// x 7500 gives (5000, 3750).
				if (page.holder == null) {
					page.holder = new ImageHolder(image);
					if (image != null) {
						page.holder.setCenter(new FloatPoint(image.getWidth() / 2, image.getHeight() / 2));
					}
				}
				if (image != null) {
					// After display, savePages divides x by this resized width, not by the file
					// size set at load time.
					page.size = new geometry.Coordinate3(image.getWidth(), image.getHeight());
				}

				viewer.setLayer(0, page.holder, searchPage);
			} catch (Exception e) {
				System.out.println(strings[22] + titlePage);
				viewer.setImage((BufferedImage) null);
				titleBar.setTitleText(strings[1] + titlePage + strings[23]);
			}
		}

		@Override
		public void onChange(ChangeEvent2 event) {
			// Only the position is used; it is read from the event's property map and printed.
			PropertyMap newValue = event.getProperties();
			MapPanel source = (MapPanel) newValue.get(strings[14]);
			FloatPoint pos = (FloatPoint) newValue.get(strings[6]);

			System.out.println(strings[27] + pos);
		}


		public void saveAndExit() {
			try {
				String backupName = path + strings[13];
				try {
					// An older backup is overwritten; if the move fails it is only logged and
					// saving still goes ahead.
					Files.move(Paths.get(path), Paths.get(backupName),
							StandardCopyOption.REPLACE_EXISTING);
				} catch (IOException e) {
					Log.logger.debug(strings[15]);
				}

				savePages(path);
				Log.shutdown();
			} finally {
				// The JVM exits with status 0 even when saving or log shutdown throws.
				System.exit(0);
			}
		}


		/**
		 * The static initializer installs a new four-element array here before the table is built;
		 * setStrings can replace it.
		 */
		private static String[] cachedStrings;

		public static void setStrings(String[] strings) {
			Gallery.cachedStrings = strings;
		}

		public static String[] getStrings() {
			return cachedStrings;
		}

		private static final String[] strings;

		// Decodes the string table from two encoded blobs of length-prefixed chunks.
		static {
			String[] decoded = new String[28];
			int count = 0;
			String blob = "";
			int blobLength = "".length();
			int chunkLength = 18;
			int key = 118;
			boolean secondBlob = false;
			int cursor = -1;
			Gallery.setStrings(new String[4]);
			while (true) {
				if (cursor + 1 + chunkLength > blob.length()) break;
				cursor++;
				char[] chars = blob.substring(cursor, cursor + chunkLength).toCharArray();
				int pos = 0;
				do {
					int mask;
					switch (pos % 7) {
						case 0:
							mask = 63;
							break;
						case 1:
							mask = 66;
							break;
						case 2:
							mask = 19;
							break;
						case 3:
							mask = 97;
							break;
						case 4:
							mask = 127;
							break;
						case 5:
							mask = 50;
							break;
						default:
							mask = 113;
							break;
					}
					chars[pos] = (char) (chars[pos] ^ (key ^ mask));
					pos++;
				} while (pos < chars.length);

				decoded[count++] = new String(chars).intern();
				cursor += chunkLength;
				if (cursor < blobLength) {
					chunkLength = blob.charAt(cursor);
				} else if (!secondBlob) {
					secondBlob = true;
					blob = "";
					blobLength = "".length();
					chunkLength = 9;
					cursor = -1;
					key = 63;
				} else {
					break;
				}
			}
			strings = decoded;
		}
	}
