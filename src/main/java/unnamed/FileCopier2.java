package unnamed;

import annotations.NonNull;

import app.progress.LogWriter;
import app.cache.Bitmap;
import app.cache.BufferStore;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.List;

/**
 * Copies a source image file or compilation to a target location.
 *
 */
public class FileCopier2 {

    private static final int RESULT_OK = 0x0;
    private static final int RESULT_FAILED = -0x1;
    private static final int RESULT_NO_PARENT = -0x2;
    private static final int RESULT_INVALID_SOURCE = -0x3;
    private static final int RESULT_INVALID_DEST = -0x4;
    public static final String TEMP_SUFFIX;
    private Converter converter;
    private File source;
    private File target;

    @NonNull
    private LogWriter log = LogWriters.NULL;

    /** The array of message bodies. */
    private static final String[] messages;
    static {
        String[] values = new String[8];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        int segmentLength = 'Z';
        int position = -1;
        int key = 39;
        boolean lastPart = false;
        // each segment is preceded by its length and decoded separately
        while(true) {
            if (position + 1 + segmentLength > packed.length()) break;
            position++;
            char[] chars = packed.substring(position, position + segmentLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch(index % 7) {
                case 0:
                    mask = 76;
                    break;
                case 1:
                    mask = 123;
                    break;
                case 2:
                    mask = 6;
                    break;
                case 3:
                    mask = 77;
                    break;
                case 4:
                    mask = 80;
                    break;
                case 5:
                    mask = 96;
                    break;
                default:
                    mask = 18;
                    break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while(index < chars.length);
            values[count++] = new String(chars).intern();
            position += segmentLength;
            if(position < packedLength) {
                segmentLength = packed.charAt(position);
            } else if(lastPart) {
                break;
            } else {
                packed = "";
                packedLength = packed.length();
                segmentLength = '\u0088';
                position = -1;
                key = 25;
                lastPart = true;
            }
        }
        messages = values;
        TEMP_SUFFIX = messages[7];
    }

    /** Constructs a new FileCopier2 object. */
    public FileCopier2() {
        super();
    }

    /**
     * Copies the supplied source file to a target.<br>
     *
     * @param args the path of the file to copy and the target path.
     */
    @Deprecated
    public static void main(String... args) {
        if(args.length < 2) {
            throw new IllegalArgumentException(messages[0]);
        }
        String src = args[0];
        String dst = args[1];
        if(StringUtil.isBlank(src)) {
            throw new IllegalArgumentException(messages[3]);
        }
        FileCopier2 copier = new FileCopier2();
        File source = new File(src);
        File target = dst == null ? null : new File(dst);
        copier.copy(source, target);
    }

    /**
     * Copies the supplied source to the supplied target.
     *
     * @param src either a raw image file or a compilation file.
     * @param dst the target, may be {@code null}.
     * @return {@code 0} on success, a negative result code otherwise.
     */
    public int copy(File src, File dst) {
        source = src;
        target = dst;
        boolean isImageFile = ImageItem.IMAGE_FORMAT.matches(source);
        boolean validFile = Converter.isSupported(source);
        if(!isImageFile && !validFile) {
            Log.logger.error(messages[6], src);
            return RESULT_INVALID_SOURCE;
        }
        Path targetPath = this.resolveTarget(isImageFile);
        if(targetPath != null && !AppPaths.ensureDirectory(targetPath, false)) {
            return RESULT_INVALID_DEST;
        }
        Log.logger.debug(messages[1], source, target);
        boolean success = migrate(isImageFile) == LinkResult.SUCCESS;
        if(!success) {
            return RESULT_FAILED;
        }
        if(isImageFile && !this.isSameParent())
            return RESULT_NO_PARENT;
        return RESULT_OK;
    }

    /**
     * Determines the target location and redirects the target if necessary.
     *
     * @param requireImage whether the source is a raw image file.
     * @return the resulting target <code>Path</code> instance, or {@code null}.
     */
    protected Path resolveTarget(boolean requireImage) {
        if(StringUtil.isMissing(target)) {
            if(!requireImage) {
                return this.resolveDirectory(null);
            }
            target = source.toPath().getParent().toFile();
            return null;
        }
        if(requireImage) {
            AppPaths.ensureParent(source, true);
            return null;
        }
        if(!EntryFileFilter.DEFAULT.accepts(target)) {
            return this.resolveBackupPath(false);
        }
        return target.toPath();
    }

    /**
     * Redirects the target into the source directory if the source is a directory, otherwise to
     * the backup path next to the source.
     *
     * @param src the <code>Path</code> returned when the source is a directory.
     * @return the supplied path for a directory source, else the backup <code>Path</code>.
     */
    protected Path resolveDirectory(Path src) {
        if(source.isDirectory()) {
            target = source.toPath().resolve(source.getName() + ImageItem.IMAGE_FORMAT.getExtension()).toFile();
        } else {
            target = source;
            src = this.resolveBackupPath(true);
            target = src.toFile();
        }
        return src;
    }

    /**
     * Resolves the backup path beside the target's parent directory. This
     * method will only return a file path but does not create a file.
     */
    public Path resolveBackupPath(boolean selfReference) {
        Path backupPath = target.toPath().getParent();
        if(selfReference) {
            backupPath = backupPath.getParent();
        }
        return backupPath.resolve(messages[4]);
    }

    /** Checks whether the converter's locator points to the target's parent directory. */
    protected boolean isSameParent() {
        Locator binaryLocator = HierarchyNode.findLocator(this.converter.getDocument().getRoot(),
            SearchMode.CHILD_DIRECT);
        if(binaryLocator == null || binaryLocator.getLocation() == null)
            return false;
        return Converter.isSameLocation(binaryLocator.getLocation(), target.toPath().getParent());
    }

    /**
     * Converts a raw image file into the target, or writes the layers of a compilation file
     * next to the target.
     *
     * @param rawImageFile boolean indicator whether the source file is a raw image file.
     * @return the result code of the operation
     */
    private LinkResult migrate(boolean rawImageFile) {
        if(rawImageFile) {
            Converter targetGenerator = new Converter(target.toPath(), source.toPath(), null, true,
                LocatorVersion.LOCATOR_LEGACY);
            converter = Converter.prepare(targetGenerator, target.toPath());
            boolean success = converter.convert(null);
            return success ? LinkResult.SUCCESS : LinkResult.FAIL;
        }
        Path backupPath = resolveBackupPath(false);
        Converter conv = new Converter(source.toPath(), null, null, false, LocatorVersion.LOCATOR_V1);
        if(!conv.open()) {
            return LinkResult.FAIL;
        }
        HierarchyNode tree = conv.getTree();
        Locator locator = (Locator) tree.find(NodeType.LOCATOR, SearchMode.DFS);
        if(!locator.getLocation().isResolved()) {
            locator.getBinding().bind(source.toPath());
        }
        Log.logger.debug(messages[2], tree::dump);
        return this.processLayers(backupPath, conv, tree);
    }

    /**
     * Assigns output files in the backup location to the raw image nodes of the tree and writes
     * the remaining layers.
     *
     * @param backupLocation the target location <code>Path</code>.
     * @param conv the <code>Converter</code> to feed with all necessary runtime data.
     * @param tree the hierarchy structure.
     * @return the converter result code.
     */
    private LinkResult processLayers(@NonNull Path backupLocation, @NonNull Converter conv,
            @NonNull HierarchyNode tree) {
        boolean mixedFormats = ((FileNode) tree.getItem()).hasMixedFormats();
        List<CompareMode> modes = mixedFormats ? StringUtil.mutableList()
                : StringUtil.mutableList(CompareMode.SECONDARY, CompareMode.QUATERNARY,
                    CompareMode.TERTIARY, CompareMode.PRIMARY);
        tree.visit((HierarchyNode node) -> {
            NodeItem entry = node.getItem();
            if(entry instanceof RawImageNode) {
                RawImageNode image = (RawImageNode) entry;
                if(image.isExcluded())
                    return;
                CompareMode mode = image.getMode();
                modes.remove(mode);
                Path imagePath = backupLocation.resolve(mode.toString().trim() + image.getFormat().getExtension());
                image.setOutputFile(imagePath.toFile());
            }
        });
        return this.writeEntries(conv, modes);
    }

    private LinkResult writeEntries(@NonNull Converter mgr, @NonNull List<CompareMode> list) {
        FileInfo fileInfo = mgr.getFileInfo();
        if(fileInfo == null)
            return LinkResult.SKIP;
        if(list.isEmpty())
            return LinkResult.SUCCESS;
        LinkResult result = LinkResult.SUCCESS;
        for(CompareMode entry : list) {
            CompareMode cm = entry.resolve(false);
            BufferStore bufferStore = fileInfo.getBuffer(cm);
            Bitmap alphaChannel = fileInfo.getBitmap(cm.withColorMode(ColorMode.DEPTH));
            try {
                if(!bufferStore.hasData() || alphaChannel == null) {
                    log.message(messages[5]);
                    continue;
                }
                fileInfo.write(entry, bufferStore.getData(),
                    alphaChannel, ImageFormat.JPG, true);
            } catch(IOException e) {
                log.exception(e);
                result = LinkResult.FAIL;
            }
        }
        return result;
    }

}
