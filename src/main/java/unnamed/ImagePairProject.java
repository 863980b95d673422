package unnamed;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JOptionPane;
import javax.swing.JTable;

/**
 * Main data structure and user interface for relating image pairs.
 */
public class ImagePairProject implements PairListener {

	/** Data members for image pairs */
	public ArrayList<AngleCalculator> pairs = null;
	/** Image viewers */
	public MapPanel leftView = null;
	public MapPanel rightView = null;
	/** Table model controller for image correspondence table */
	public PairTableModel tableController = null;
	/** Graphical user interface for image correspondence table */
	public TreeTableView treeTable = null;
	/** Pair currently listed and visualized */
	public AngleCalculator currentPair = null;
	/** Path to file containing current pair data */
	public String listPath = null;
	/** Path to file containing current derived correspondence data */
	public String derivedPath = null;
	/** Panel giving left image title */
	public TitleBar leftTitle = null;
	/** Panel giving right image title */
	public TitleBar rightTitle = null;
	/** Encoded constant strings */
	private static final String[] strings;

	static {
		// Decode the string table: two encoded blocks of length-prefixed
		// segments, each character XORed with the block key and a 7-step mask
		String[] decoded = new String[48];
		int count = 0;
		String blob = "";
		int blobLength = "".length();
		int segmentLength = 2;
		int offset = -1;
		int key = 2;
		boolean secondBlob = false;
		while (true) {
			if (offset + 1 + segmentLength > blob.length()) break;
			offset++;
			String segment = blob.substring(offset, offset + segmentLength);
			char[] chars = segment.toCharArray();
			int pos = 0;
			do {
				int mask;
				switch (pos % 7) {
				case 0: {
					mask = 94;
					break;
				}
				case 1: {
					mask = 90;
					break;
				}
				case 2: {
					mask = 41;
					break;
				}
				case 3: {
					mask = 65;
					break;
				}
				case 4: {
					mask = 34;
					break;
				}
				case 5: {
					mask = 95;
					break;
				}
				default: {
					mask = 126;
					break;
				}
				}
				chars[pos] = (char) (chars[pos] ^ (key ^ mask));
				pos++;
			} while (pos < chars.length);
			decoded[count++] = new String(chars).intern();
			offset += segmentLength;
			if (offset < blobLength) {
				segmentLength = blob.charAt(offset);
				continue;
			}
			if (secondBlob) {
				break;
			}
			blob = "";
			blobLength = "".length();
			segmentLength = '3';
			offset = -1;
			key = 59;
			secondBlob = true;
		}
		strings = decoded;
	}

	/**
	 * Creates a new empty project
	 */
	public ImagePairProject() {
		pairs = new ArrayList<AngleCalculator>();
		tableController = new PairTableModel(this);

	}

	/**
	 * Setup display for a new project given the list path and optionally parse
	 * the image pair list into memory
	 * 
	 * @param dataLocation
	 *            Path to pair list
	 * @param parseList
	 *            If true then parse the file synchronously
	 * @param relativeFilenames
	 *            True if filenames are specified relative to the list path (as
	 *            opposed to being absolute)
	 */
	public void open(String dataLocation, boolean parseList,
			boolean relativeFilenames) {
		this.listPath = dataLocation;
		int lastSlash = listPath.replace("", "").lastIndexOf("");
		String path = listPath.substring(0, lastSlash + 1);
		derivedPath = path + strings[9] + listPath.substring(lastSlash + 1);
		if (parseList) {
			parseList(listPath, relativeFilenames);
		}
	}

	/**
	 * Parse an image pair list into memory
	 * 
	 * @param listFilePath
	 *            Path to pair list
	 * @param relativeFilenames
	 *            True if filenames are specified relative to the list path (as
	 *            opposed to being absolute)
	 */
	public void parseList(String listFilePath, boolean relativeFilenames) {
		pairs = new ArrayList<AngleCalculator>();
		try {
			String prefixPath = "";
			if (relativeFilenames) {
				File f = new File(listFilePath);
				String str = f.getParent();
				prefixPath = str.replace("", "") + "";
			}
			FileReader fReader = new FileReader(listFilePath);
			BufferedReader bReader = new BufferedReader(fReader);
			String line = null;
			currentPair = null;
			while ((line = bReader.readLine()) != null) {
				String[] itemStrings = line.split(strings[25]);
				if (itemStrings.length > 1) {
					String cmd = itemStrings[0];
					String value = itemStrings[1];
					if (cmd.equals(strings[23])) {
						if (currentPair != null) {
							ImageItem.finish(currentPair);
						}
						currentPair = new AngleCalculator();
						pairs.add(currentPair);
						currentPair.leftPath = value.trim();
						currentPair.leftPath = prefixPath + currentPair.leftPath;
						File f = new File(currentPair.leftPath);
						currentPair.leftDir = f.getParent();
					} else if (cmd.equals(strings[2])) {
						currentPair.leftName = currentPair.leftDir + ""
								+ value.trim();
						currentPair.leftName = currentPair.leftName.replace(
								"", "");
					} else if (cmd.equals(strings[28])) {
						currentPair.rightPath = value.trim();
						currentPair.rightPath = prefixPath
								+ currentPair.rightPath;
						int lastSlash = currentPair.rightPath.lastIndexOf("");
						currentPair.baseName = currentPair.rightPath
								.substring(lastSlash + 1);
						int dotIndex = currentPair.baseName.lastIndexOf("");
						currentPair.baseName = currentPair.baseName.substring(
								0, dotIndex);
						currentPair.label = strings[40] + pairs.size();
						File f = new File(currentPair.rightPath);
						currentPair.rightDir = (f.getParent());
					} else if (cmd.equals(strings[6])) {
						currentPair.rightName = currentPair.rightDir
								+ ""
								+ value.trim();
						File f = new File(currentPair.rightName);
						f.exists();
					}
				}
			}
			if (currentPair != null) {
				ImageItem.finish(currentPair);
			}
			bReader.close();
			bReader = null;
			fReader.close();
			fReader = null;
		} catch (Exception e) {
			Log.logger.debug(Log.formatException(e));
			JOptionPane.showMessageDialog(null, strings[46] + listFilePath + strings[29] + Log.formatException(e),
					strings[18], JOptionPane.ERROR_MESSAGE);
			return;
		}
		loadCorrespondences(derivedPath);
		showPairs(pairs);
	}

	/**
	 * Parse correspondence data file into the corresponding set of image pairs
	 * 
	 * @param dataPath
	 *            Path to correspondence data file
	 */
	public void loadCorrespondences(String dataPath) {
		try {
			File f = new File(dataPath);
			if (!f.exists()) {
				Log.logger.debug(strings[42] + dataPath);
				return;
			}
			FileReader fReader = new FileReader(dataPath);
			BufferedReader bReader = new BufferedReader(fReader);
			String line = null;
			currentPair = null;
			while ((line = bReader.readLine()) != null) {
				String imageName = null;
				FloatPoint leftSeam = null;
				FloatPoint rightSeam = null;
				if (line.contains("")) {
					String[] values = line.split("");
					imageName = values[0].trim();
					String[] coords = values[1].split(" ");
					float lx = Float.parseFloat(coords[0].trim());
					float ly = Float.parseFloat(coords[1].trim());
					leftSeam = new FloatPoint(lx, ly);
					coords = values[2].split(" ");
					float rx = Float.parseFloat(coords[0].trim());
					float ry = Float.parseFloat(coords[1].trim());
					rightSeam = new FloatPoint(rx, ry);
				} else {
					imageName = line.trim();
				}
				if (imageName.equals("")) {
					continue;
				}
				imageName = imageName.replace("", "");
				imageName = imageName.replace(strings[37], "");
				int colonIndex = imageName.indexOf(strings[45]);
				if (colonIndex > -1) {
					imageName = imageName.substring(colonIndex + 10);
				}
				currentPair = null;
				for (AngleCalculator pair : pairs) {
					String listName = pair.rightPath.replace("", "");
					listName = listName.replace(strings[30], "");
					colonIndex = listName.indexOf(strings[27]);
					if (colonIndex > -1) {
						listName = listName.substring(colonIndex + 10);
					}
					if (listName.equalsIgnoreCase(imageName)) {
						currentPair = pair;
						break;
					}
				}
				if (currentPair != null) {
					currentPair.marked = true;
					if (leftSeam != null && rightSeam != null) {
						currentPair.leftHolder = new ImageHolder(null);
						currentPair.leftHolder.setPosition(leftSeam);
						currentPair.rightHolder = new ImageHolder(null);
						currentPair.rightHolder.setPosition(rightSeam);
					}
				}
			}
			bReader.close();
			bReader = null;
			fReader.close();
			fReader = null;
		} catch (Exception e) {
			Log.logger.debug(Log.formatException(e));
		}
	}

	/**
	 * Emit user defined annotations of the current image pair list to the file
	 * at the provided path. Only includes data for marked image pairs.
	 * 
	 * @param path
	 *            Path of the file to write
	 */
	public void saveAnnotations(String path) {
		PrintWriter cWriter = null;
		try {
			FileWriter cFileWriter = new FileWriter(path);
			cWriter = new PrintWriter(cFileWriter);
		} catch (IOException e) {
			Log.logger.debug(Log.formatException(e));
		}
		if (cWriter != null) {
			for (AngleCalculator pair : pairs) {
				if (pair.marked) {
					String line = pair.rightPath;
					String leftPoint = null;
					String rightPoint = null;
					if (pair.leftHolder != null) {
						if (pair.leftHolder.getPosition() != null) {
							FloatPoint p = pair.leftHolder.getPosition();
							leftPoint = p.x + " " + p.y;
						}
					}
					if (pair.rightHolder != null) {
						if (pair.rightHolder.getPosition() != null) {
							FloatPoint p = pair.rightHolder.getPosition();
							rightPoint = p.x + " " + p.y;
						}
					}
					if (leftPoint != null && rightPoint != null) {
						line += "" + leftPoint + "" + rightPoint;
					}
					cWriter.println(line);
				}
			}
			cWriter.close();
			cWriter = null;
		}
	}

	/**
	 * Output the list of all pairs currently loaded to the given path/name
	 * 
	 * @param listFileName
	 *            Path of list to create
	 */
	public void saveList(String listFileName) {
		PrintWriter pWriter = null;
		try {
			FileWriter cFWriter = new FileWriter(listFileName);
			pWriter = new PrintWriter(cFWriter);
		} catch (IOException e) {
			Log.logger.debug(Log.formatException(e));
		}
		if (pWriter != null) {
			for (AngleCalculator ip : pairs) {
				pWriter.println(strings[44] + ip.leftPath);
				pWriter.println(strings[8] + ip.leftName);
				pWriter.println(strings[35] + ip.rightPath);
				pWriter.println(strings[20] + ip.rightName);
				if (ip.marked) {
					pWriter.println(strings[4]);
				}
				pWriter.println("\n");
			}
			pWriter.close();
			pWriter = null;
		}
	}

	/**
	 * Prepares the correspondence table for display. Table is only created if
	 * {@link #treeTable} is null, otherwise the model of the existing table is
	 * replaced.
	 * 
	 * @param found
	 *            List of pairs to display in the table
	 */
	public void showPairs(ArrayList<AngleCalculator> found) {
		tableController.showPairs(found);
		List<String> columnNames = Arrays.asList(new String[] {strings[3], strings[16], strings[36] });
		List<String> columnWidths = Arrays.asList(new String[] {strings[32], strings[22], strings[24] });
		RootNode root = tableController.createRoot();
		OwnerView treeTableModel = new OwnerView(root, columnNames, columnWidths);
		treeTableModel.addTreeModelListener(new TreeListener());
		if (treeTable == null) {
			int rowHeight = 20;
			PropertyMap config = new PropertyMap();
			PropertyMap tableMap = new PropertyMap();
			config.putChild(strings[0], tableMap);
			List<String> sortedColumns = new ArrayList<String>();
			sortedColumns.add(strings[5]);
			TableColumns tableColumns = new TableColumns(null, config, sortedColumns, strings[43], 500);
			treeTable = new TreeTableView(this, treeTableModel, tableColumns, rowHeight);
			treeTable.setSortable(true);
			treeTable.getColumnModel().getColumn(0).setPreferredWidth(80);
			treeTable.getColumnModel().getColumn(1).setPreferredWidth(150);
			treeTable.getColumnModel().getColumn(2).setPreferredWidth(100);
			treeTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			tableController.attachTable(treeTable);
			return;
		}
		treeTable.setTreeTableModel(treeTableModel);
		treeTable.getColumnModel().getColumn(0).setPreferredWidth(80);
		treeTable.getColumnModel().getColumn(1).setPreferredWidth(150);
		treeTable.getColumnModel().getColumn(2).setPreferredWidth(100);
	}

	/**
	 * Handle selection of a tree node
	 * 
	 * @param n
	 *            Selected node
	 * @param scale
	 *            Not used; the pair is always loaded with scaling enabled
	 */
	public void selectFromEvent(Node2 n, boolean scale) {
		AngleCalculator ip = n.getPair();
		loadPair(ip, true);
	}

	/**
	 * Load a selected pair and display in image viewers
	 * 
	 * @param ip
	 *            Selected pair
	 * @param scale
	 *            Passed on to the image viewers when setting their layer
	 */
	public void loadPair(AngleCalculator ip, boolean scale) {
		currentPair = ip;

		BufferedImage left = null;
		BufferedImage right = null;
		String file = "";
		try {
			file = ip.leftName;
			int nameIndex = file.indexOf(strings[10]);
			if (nameIndex > -1) {
				String titleString = file.substring(nameIndex + 9);
				int dashIndex = titleString.indexOf(strings[21]);
				String dateString = titleString.substring(0, dashIndex - 1);
				String title = titleString.substring(dashIndex + 4);
				leftTitle.setTitleText(strings[41] + dateString + strings[31] + title + "");
			}
			left = ImageIO.read(new File(file));

			leftView.setImage(left);
			if (ip.leftHolder == null) {
				ip.leftHolder = new ImageHolder(left);
				ip.leftHolder.setPosition(new FloatPoint(left.getWidth() / 2, left.getHeight() / 2));
			}
			if (left != null) {
				ip.leftSize = new geometry.Coordinate3(left.getWidth(), left.getHeight());
			} else {
				Log.logger.error(strings[7] + file);
			}
			leftView.setLayer(0, ip.leftHolder, scale);
		} catch (Exception exc) {
			Log.logger.error(strings[19] + file);
			leftView.setImage(null);
			leftTitle.setTitleText(strings[47] + file + strings[12]);
		}

		try {
			file = ip.rightName;
			int nameIndex = file.indexOf(strings[26]);
			if (nameIndex > -1) {
				String titleString = file.substring(nameIndex + 9);
				int dashIndex = titleString.indexOf(strings[11]);
				String dateString = titleString.substring(0, dashIndex - 1);
				String title = titleString.substring(dashIndex + 4);
				rightTitle.setTitleText(strings[15] + dateString + strings[34] + title + "");
			}
			right = ImageIO.read(new File(file));

			rightView.setImage(right);
			if (ip.rightHolder == null) {
				ip.rightHolder = new ImageHolder(right);
				if (right != null) {
					ip.rightHolder.setPosition(new FloatPoint(right.getWidth() / 2, right.getHeight() / 2));
				}
			}
			if (right != null) {
				ip.rightSize = new geometry.Coordinate3(right.getWidth(), right.getHeight());
			}
			rightView.setLayer(0, ip.rightHolder, scale);

		} catch (Exception exc) {
			Log.logger.error(strings[38] + file);
			rightView.setImage(null);
			rightTitle.setTitleText(strings[39] + file + strings[13]);
		}

	}

	/**
	 * Load each of the pairs currently loaded and reset it, then display the
	 * first pair.
	 */
	public void processAll() {
		for (AngleCalculator ip : pairs) {
			if (ip != null) {
				loadPair(ip, false);
				currentPair.reset();
				currentPair = null;
			} else {
				Log.logger.error(strings[33]);
			}
		}
		currentPair = pairs.get(0);
		loadPair(currentPair, true);
		Log.logger.info(strings[1]);
	}

	@Override
	public void onChange(ChangeEvent2 evt) {
		PropertyMap properties = evt.getProperties();
		MapPanel source = (MapPanel) properties.get(strings[17]);
		FloatPoint newPosition = (FloatPoint) properties.get(strings[14]);
	}
}
