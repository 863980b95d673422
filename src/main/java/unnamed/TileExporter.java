package unnamed;

import annotations.NonNull;
import annotations.Nullable2;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.function.BiFunction;

/**
 * Exports tiled images for the items found in a root directory.
 */
public class TileExporter {

    private static final CompareMode[] defaultVariants;
    private static final CompareMode[] baseVariants;

    public static void main(String... args) {

        final TileExporter exporter = new TileExporter();

        boolean ok = false;
        try {
            exporter.load(args);
            ok = exporter.exportAll(messages[13]);
        }
        catch (Exception e) {

            Log.logger.error(Log.wrap(e));
        }

        if (!Environment.isUnattended()) ConsoleUtil.process(System.in, messages[10]);

        System.exit(ok ? 0 : 1);
    }

    /**
     * Scans images, allows the {@link TileExporter} to open at a later stage.
     *
     * @param args The first parameter have to be the root source directory (where the content is located)!
     */
    public void load(String ... args) {

        final int[] buffer = LoaderException.getBuffer();

        if (args.length < 1) throw new LoaderException(messages[7]);

        if (args.length == 2 && messages[4].equals(args[1])) overwrite = true;

        final Path rootPath = Paths.get(args[0]);

        if (!rootPath.toFile().exists()) throw new LoaderException(messages[12] + rootPath);

        items = FileScanner.scanDirectory(rootPath.toFile(), ScanMode.BOTH);

        if (StringUtil.isEmpty(items)) throw new LoaderException(messages[8] + rootPath);

        if (buffer == null) Config4.reserve(new int[5]);
    }

    /**
     * Export the items found.
     *
     * @param dirName The target directory (relative name) for the export.
     * @return {@code true} if no item failed.
     */
    public boolean exportAll(String dirName) {

        final int[] buffer = LoaderException.getBuffer();
        final int size = items.size();

        Log.logger.info(StringUtil.format(messages[17], size));

        int counter = 1;
        int errors = 0;

        for (final ImageItem item : items) {

            final Path path = item.getDirectory().resolve(dirName);

            Log.logger.info(StringUtil.format(messages[16], counter++, size, item.getLabel()));

            final CompareMode[] variants = variantsFor(item);

            try {

                if (overwrite) {

                    AppPaths.prepareDir(path, true);
                    Log.logger.info(messages[3]);

                    // with a buffer set, the item is only cleaned
                    if (buffer != null) continue;
                }

                AppPaths.resetDir(path, false);

                for (final CompareMode variant : variants) {

                    Log.logger.info(StringUtil.format(messages[18], variant.toString()));
                    exportVariant(item, variant, path);
                    Log.logger.info(messages[15]);
                }

                final Path outputpath = path.resolve(messages[11]);

                Exporter.export(outputpath, item, format);
            }
            catch (OutOfMemoryError | IOException e) {

                Log.logger.error(Log.wrap(e, messages[14]));
                ++errors;
            }
        }

        Log.logger.info(StringUtil.format(messages[6], size));

        if (errors > 0) Log.logger.error(StringUtil.format(messages[2], errors));

        return (0 == errors);
    }

    private CompareMode[] variantsFor(final ImageItem item) {
        return item.isBaseOnly() ? baseVariants : defaultVariants;
    }

    /**
     * Indicates, if the queue contains items.
     *
     * @return {@code true}: if there are items.
     */
    public boolean hasItems() {

        return !StringUtil.isEmpty(items);
    }

    /**
     *
     * @param item The item to export.
     * @param mode The mode of the center coordinate mapping (see {@link CompareMode} ).
     * @param dest The destination directory, or {@code null} to save nothing.
     * @return {@code true} - for succeeded, otherwise `false`.
     * @throws OutOfMemoryError
     * @throws IOException
     */
    boolean exportVariant(final ImageItem item, final CompareMode mode, @Nullable2 final Path dest) throws OutOfMemoryError, IOException {

        final FileInfo context = item.getFileInfo();

        if (null == context) throw new IllegalArgumentException(messages[0] + item.getLabel());

        if (!item.supports(mode)) throw new IllegalArgumentException(messages[1] + item.getLabel() + messages[5] + mode.toString());

        final BufferedImage image = context.getVariant(mode).getImage();

        final BiFunction<geometry.Coordinate3, BufferedImage, Boolean> func = (c, i) -> {

            final ImageTile tile = new ImageTile(this, item, mode.map(c.x, c.y), i);
            final String name = format.fileName(tile.describe(), true);

            if (null == dest) return true;

            final Path path = dest.resolve(name);
            final boolean done = FileCopier.save(tile.image, path, format);

            if (!done) { Log.logger.error(messages[9] + tile); }

            return done;
        };

        final boolean result = FileCopier.process(image, 512, true, func);

        if (Config4.current() == null) LoaderException.setBuffer(new int[2]);

        return result;
    }

    private boolean overwrite = false;
    private List<ImageItem> items; // of type 'ImageItem'
    @NonNull private ImageFormat format = ImageFormat.PNG;

    private static final String[] messages;

    // decodes the string table: two parts, each a run of length-prefixed segments
    static {

        String string = "";
        final String [] set = new String[19];
        int stringCounter = 0;

        int splitter = 26;
        int index = -1;
        int max = string.length();
        int decoder = 12;
        boolean second = false;

        while (true) {
            if (index + 1 + splitter > string.length()) break;

            index++;
            final char[] solver = string.substring(index, index + splitter).toCharArray();

            int i = 0;
            do {

                solver[i] ^= (decoder ^ (i % 7 == 0 ? 0x6c : i % 7 == 1 ? 0x0a : i % 7 == 2 ? 0x73 :
                        i % 7 == 3 ? 0x4a : i % 7 == 4 ? 0x0f : i % 7 == 5 ? 0x4e : 0x7f));
                i++;
            } while (i < solver.length);

            set[stringCounter++] = (new String(solver)).intern();
            index += splitter;
            if (index < max) {

                splitter = string.charAt(index);
                continue;
            }

            if (second) {

                break;
            }

            string = "";
            max = string.length();
            splitter = 34;
            index = -1;
            decoder = 106;
            second = true;
        }

        messages = set;

        defaultVariants = new CompareMode[]{CompareMode.ORIGINAL, CompareMode.ROTATED_90, CompareMode.ROTATED_180,
                CompareMode.ROTATED_270, CompareMode.MIRRORED, CompareMode.MIRRORED_90, CompareMode.MIRRORED_180,
                CompareMode.MIRRORED_270};
        baseVariants = new CompareMode[]{CompareMode.ORIGINAL};

    }

}
