package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The command line of the batch rotation: {@code <image folder> <second-image folder> [<copy folder>
 * [<output folder>]]} and the options {@code --value <radians>} (the rotation for all images),
 * {@code --threshold <proportion>} (height over width the images are cut to), {@code --verbose} (run in
 * parallel) and {@code --quiet} (ask on screen about images without rotation). After {@link #execute} it
 * holds the renderers of the images found.
 */
public class CommandLine {

	/** Folder of the images to process. */
	public Path firstPath;
	/** Folder searched for the second image of each image. */
	public Path secondPath;
	/** Folder each image's folder is copied to before it is changed; none when null. */
	public Path thirdPath;
	/** Folder the images are copied to and processed in; in place when null. */
	public Path fourthPath;
	/** The rotation (radians) for all images; none when NaN. */
	public double value = Double.NaN;
	/** Height over width of the part of the second image that is kept. */
	public double threshold = 0.5;
	public boolean verbose;
	public boolean quiet;
	/** The renderers of the images found (PageRenderer). */
	public List<PageRenderer> entries = new ArrayList<>();

	/** The command line of the arguments; null (and the usage printed) when they are wrong. */
	public static CommandLine parseArgs(String[] args, PrintStream out) {
		CommandLine line = new CommandLine();
		List<Path> paths = new ArrayList<>();
		try {
			for (int i = 0; i < args.length; i++) {
				String arg = args[i];
				if (arg.equals("--value"))
					line.value = Double.parseDouble(args[++i]);
				else if (arg.equals("--threshold"))
					line.threshold = Double.parseDouble(args[++i]);
				else if (arg.equals("--verbose"))
					line.verbose = true;
				else if (arg.equals("--quiet"))
					line.quiet = true;
				else if (arg.startsWith("--"))
					throw new IllegalArgumentException(arg);
				else
					paths.add(Paths.get(arg));
			}
		} catch (RuntimeException e) {
			// Clearing the paths turns any parse error into the usage message below.
			paths.clear();
		}
		// Two to four folders: image and second-image folders, then optional copy and output
		// folders.
		if (paths.size() < 2 || paths.size() > 4) {
			out.println("usage: <image folder> <second-image folder> [<copy folder> [<output folder>]]"
					+ " [--value <radians>] [--threshold <proportion>] [--verbose] [--quiet]");
			return null;
		}
		line.firstPath = paths.get(0);
		line.secondPath = paths.get(1);
		line.thirdPath = paths.size() > 2 ? paths.get(2) : null;
		line.fourthPath = paths.size() > 3 ? paths.get(3) : null;
		return line;
	}

	/**
	 * Finds the images and their second images: INVALID when a folder is missing, ABORTED when nothing is
	 * to be done, else OK with the renderers in {@link #entries} (with --quiet also those without rotation,
	 * which are asked about).
	 */
	public Outcome execute(PrintStream out, InputStream in) {
		if (!Files.isDirectory(firstPath) || !Files.isDirectory(secondPath)) {
			// Only the first missing folder is printed.
			out.println(!Files.isDirectory(firstPath) ? firstPath : secondPath);
			return Outcome.INVALID;
		}
		Map<Boolean, List<PageRenderer>> found;
		try {
			found = PageRenderer.scanDocuments(this);
		} catch (IOException e) {
			Log.logger.error(Log.describe(e));
			return Outcome.INVALID;
		}
		// TRUE holds the images with a rotation; getOrDefault covers a map without that key.
		entries = new ArrayList<>(found.getOrDefault(Boolean.TRUE, List.of()));
		if (quiet)
			entries.addAll(found.getOrDefault(Boolean.FALSE, List.of()));
		// ABORTED when no image qualifies, including when all lack a rotation and --quiet is off.
		return entries.isEmpty() ? Outcome.ABORTED : Outcome.OK;
	}
}
