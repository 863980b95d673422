/*
 * Pairs one image document with a matching extra file and derives a rotation between them, either
 * from two image holders picked in a pair of preview panels or from the processing options.
 * scanDocuments walks the input tree, builds one renderer per image through locateExtraFile, and
 * splits them by shouldProcess. process then crops the extra file's image, rotates it, and writes
 * the main, scaled and two derived images for the document. In the preview, renderPreview
 * registers callbacks and panel handlers and unbind removes them; both paths share the rotation
 * field, with NaN meaning unset.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.MessageFormat;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.JButton;
import javax.swing.JLabel;

import app.cache.BaseCache;
import app.cache.BufferStore;
import app.cache.ComparisonOption;
import app.cache.Notifier;
import geometry.AnglePair;

public class PageRenderer
{
    private static final boolean FLAG_ON = true;
    private static final boolean FLAG_OFF = !FLAG_ON;
    /**
     * No-op callbacks stay installed until renderPreview binds real widgets and are restored by
     * unbind, so updateAngle can call them without null checks.
     */
    private static final Consumer<Boolean> NO_OP_BOOLEAN = consumeBoolean -> {};
    private static final Consumer<Double> NO_OP_DOUBLE = consumeDouble -> {};
    private final ImageItem document;
    private Path filePath;
    /**
     * Rotation in radians, as formatAngle converts it with Math.toDegrees; NaN means no rotation
     * has been set or computed yet.
     */
    private double rotation;
    private Consumer<Boolean> enabledCallback = NO_OP_BOOLEAN;
    private Consumer<Double> angleCallback = NO_OP_DOUBLE;
    /**
     * Added to the document's listeners by renderPreview and removed again by unbind.
     */
    Notifier<ImageItem> documentNotifier = Notifier.create(this);
    /**
     * Events from the top panel set the second image and events from the bottom panel set the
     * first, matching the holders renderPreview assigns to each panel.
     */
    private ImageHandler firstHandler = this::setSecondImage;
    private ImageHandler secondHandler = this::setFirstImage;
    private ImageHolder firstImage;
    private ImageHolder secondImage;
    public PageRenderer(ImageItem document, Path filePath)
    {
        this.document = document;
        this.filePath = filePath;
        this.rotation = Double.NaN;
    }
    public void setRotation(double angle)
    {
        this.rotation = angle;
    }
    public double getRotation()
    {
        return rotation;
    }
    public boolean hasRotation()
    {
        return !Double.isNaN(rotation);
    }
    /**
     * Check if the file should be processed to apply the rotation.
     * 1. The file exists.
     * 2. A rotation value is set here or in the options.
     * @param options the processing options
     * @return whether the file should be processed
     */
    public boolean shouldProcess(CommandLine options)
    {
        // Returns false when the document or extra file is missing, or when neither this renderer
        // nor options.value holds a rotation; process itself gives options.value priority over the
        // field.
        if (getDocument() == null)
        {
            return FLAG_OFF;
        }
        if (filePath == null)
        {
            return FLAG_OFF;
        }
        if (!filePath.toFile().exists())
        {
            return FLAG_OFF;
        }
        if (!hasRotation())
        {
            if (Double.isNaN(options.value))
            {
                return FLAG_OFF;
            }
        }
        return FLAG_ON;
    }
    /**
     * Reverses renderPreview: detaches the handlers and the document listener, empties both
     * panels, and resets callbacks and holders so a later updateAngle reports disabled and touches
     * none of the old widgets.
     */
    public void unbind(MapPanel topPanel, MapPanel bottomPanel)
    {
        topPanel.removeEventListener(firstHandler);
        bottomPanel.removeEventListener(secondHandler);
        getDocument().removeListener(documentNotifier);
        topPanel.clearLayers();
        bottomPanel.clearLayers();
        topPanel.setImage(null);
        bottomPanel.setImage(null);
        enabledCallback = NO_OP_BOOLEAN;
        angleCallback = NO_OP_DOUBLE;
        firstImage = null;
        secondImage = null;
    }
    public void renderPreview(MapPanel topPanel, MapPanel bottomPanel, JButton actionControl, JLabel angleLabel)
    {
        // The callbacks are set before the first setSecondImage call below, so the button and
        // label follow every holder update from here on.
        enabledCallback = actionControl::setEnabled;
        angleCallback = (Double value) -> angleLabel.setText(formatAngle(value));
        getDocument().addListener(documentNotifier);
        FileInfo f1 = getDocument().getFileInfo();
        // Without file info the method logs and returns before touching either panel.
        if (f1 == null)
        {
            String fileName = getDocument().getName();
            Log.logger.error(stringTable[11] + fileName);
            return;
        }
        BufferedImage i1 = f1.getImage(CompareMode.MAIN);
        topPanel.setImage(i1);
        ImageHolder holder1 = new ImageHolder(i1);
        // The first AnglePair component is image width times the angle as a fraction of a turn;
        // normalizeAngle(PI) is 0.5, so an 800-pixel-wide image gives 400.
        double angle1 = i1.getWidth() * normalizeAngle(Math.PI);
        AnglePair pair1 = new AnglePair((float) angle1, 0);
        holder1.setPosition(pair1);
        topPanel.addLayer(holder1, FLAG_ON);
        // Only the second holder is set at this point, so updateAngle disables the action until
        // the first one is set below.
        setSecondImage(holder1);
        BufferedImage i2 = BaseCache.defaultCache.load(filePath).getImage();
        bottomPanel.setImage(i2);
        ImageHolder holder2 = new ImageHolder(i2);
        double angle2 = rotation;
        // An unset rotation counts as zero for placement only; the field itself stays NaN.
        if (Double.isNaN(angle2))
        {
            angle2 = 0;
        }
        // Offset by half a turn plus the rotation: with rotation PI/2, (3PI/2)/(2PI) is 0.75, and
        // an 800-pixel width gives 600.
        double angle0 = i2.getWidth() * normalizeAngle(Math.PI + angle2);
        AnglePair pair2 = new AnglePair((float) angle0, 0);
        holder2.setPosition(pair2);
        bottomPanel.addLayer(holder2, FLAG_ON);
        // With both holders now present, updateAngle recomputes rotation from them, replacing any
        // earlier value, and enables the action.
        setFirstImage(holder2);
        // Attached after both initial holders are set; later panel events replace the holders
        // through these handlers.
        topPanel.addEventListener(firstHandler);
        bottomPanel.addEventListener(secondHandler);
    }
    private static void logImage(BufferedImage image, String subject)
    {
        // intentionally does nothing
    }
    private String formatAngle(Double value)
    {
        String angleText;
        // NaN shows a fixed table entry; otherwise the angle appears in whole degrees truncated
        // toward zero, e.g. 0.5 rad is about 28.6 degrees and shows as 28.
        if (Double.isNaN(value))
        {
            angleText = stringTable[6];
        }
        else
        {
            angleText = stringTable[9] + (int) Math.toDegrees(value) + "";
        }
        return angleText;
    }
    /**
     * Apply the computed rotation to the image file and save to a new directory path.
     * Also crops the image to the configured proportion and writes the derived images.
     * @param options the processing options
     * @return whether the image was processed
     */
    public boolean process(CommandLine options) throws IOException
    {
        // A rotation given in the options overrides one set on this renderer or computed in the
        // preview.
        if (!Double.isNaN(options.value))
        {
            rotation = options.value;
        }
        if (!hasRotation())
        {
            return FLAG_OFF;
        }
        double angle = rotation;
        ImageItem fileItem = getDocument();
        Path folderPath = fileItem.getPath().getParent();
        // Each copy mirrors the document's folder under the target root by its path relative to
        // firstPath, e.g. firstPath /in, folder /in/a/b and thirdPath /out give /out/a/b;
        // relativize needs both paths of the same kind, absolute or relative.
        if (options.thirdPath != null)
        {
            Path subPath = options.firstPath.relativize(folderPath);
            Path targetPath = options.thirdPath.resolve(subPath);
            if (!copyDirectory(folderPath, targetPath, FLAG_OFF))
            {
                Log.logger.error(() -> MessageFormat.format(stringTable[10], targetPath));
                return FLAG_OFF;
            }
        }
        if (options.fourthPath != null)
        {
            Path subPath = options.firstPath.relativize(folderPath);
            Path targetPath = options.fourthPath.resolve(subPath);
            if (!copyDirectory(folderPath, targetPath, FLAG_OFF))
            {
                Log.logger.error(() -> MessageFormat.format(stringTable[2], targetPath));
                return FLAG_OFF;
            }
            // After the fourthPath copy, outputs go to the copied file instead of the original
            // document; the thirdPath copy leaves the write target unchanged.
            fileItem = new ImageItem(targetPath.resolve(getDocument().getPath().getFileName()), null, FLAG_ON);
        }
        BufferedImage mainImage = BaseCache.defaultCache.load(filePath).getImage();
        double imageProportion = options.threshold;
        int mainWidth = mainImage.getWidth();
        int mainHeight = mainImage.getHeight();
        // Crop height is width times options.threshold: width 1000 and threshold 0.75 give 750; a
        // 600-pixel-high image is shorter, which is logged, and the crop keeps all 600 rows.
        int calculatedHeight = (int) (mainWidth * imageProportion);
        if (mainHeight < calculatedHeight)
        {
            String message = StringUtil.format(stringTable[4], new Object[]{imageProportion, mainWidth, calculatedHeight, mainWidth, mainHeight});
            Log.logger.info(message);
            Log.logger.info(stringTable[15]);
        }
        int captureWidth = mainWidth;
        int captureHeight = Math.min(mainHeight, calculatedHeight);
        // The crop starts at the top-left corner and keeps the full width.
        BufferedImage baseImage = FileCopier.crop(mainImage, 0, 0, captureWidth, captureHeight);
        if (baseImage == null)
        {
            throw new IOException(stringTable[18]);
        }
        logImage(baseImage, stringTable[0] + captureWidth + "" + baseImage.getHeight());
        int imageWidth = fileItem.getWidth();
        int imageHeight = fileItem.getHeight();
        new Dimension(imageWidth, imageHeight);
        // The angle goes to FileCopier.rotate as a float fraction of a full turn, not in radians.
        baseImage = rotateImage(baseImage, angle);
        logImage(baseImage, stringTable[14] + captureWidth + "" + baseImage.getHeight());
        FileInfo fileInfo = fileItem.getFileInfo();
        // Returning here happens after the crop and rotation were computed but before anything is
        // written.
        if (fileInfo == null)
        {
            String fileName = fileItem.getName();
            Log.logger.error(stringTable[17] + fileName);
            return false;
        }
        BufferStore thumbStore = fileInfo.getStore(CompareMode.MAIN);
        // The target takes its size from the file info's main store and its pixel type from the
        // rotated image; it is filled black first so areas the draw does not cover stay black.
        BufferedImage targetImage = new BufferedImage(thumbStore.getWidth(), thumbStore.getHeight(), baseImage.getType());
        Graphics2D backgroundGraphics = targetImage.createGraphics();
        backgroundGraphics.setColor(Color.black);
        backgroundGraphics.fillRect(0, 0, targetImage.getWidth(), targetImage.getHeight());
        // Scales to the target width keeping the aspect against captureWidth: target width 500,
        // captureWidth 1000 and height 750 give 375 rows; rows past the target height are clipped
        // and unfilled rows stay black.
        double destinationHeight = 1.0 * targetImage.getWidth() * baseImage.getHeight() / captureWidth;
        backgroundGraphics.drawImage(baseImage, 0, 0, targetImage.getWidth(), (int) destinationHeight, 0, 0, captureWidth, baseImage.getHeight(), Color.black, null);
        backgroundGraphics.dispose();
        logImage(targetImage, stringTable[16] + captureWidth + "" + targetImage.getHeight());
        File outputFile = fileInfo.getPath(CompareMode.MAIN).toFile();
        // Each failed write throws IOException naming the output file; files already written stay
        // in place.
        if (!FileCopier.write(targetImage, outputFile, ImageFormat.forFile(outputFile)))
        {
            throw new IOException(stringTable[8] + outputFile.toString());
        }
        // The scaled image always takes the default crop region size, whatever the target's
        // aspect.
        int cropWidth = CropRegion.DEFAULT.getWidth();
        int cropHeight = CropRegion.DEFAULT.getHeight();
        BufferedImage clipImage = FileCopier.scale(targetImage, cropWidth, cropHeight);
        outputFile = fileInfo.getPath(CompareMode.SCALED).toFile();
        if (!FileCopier.write(clipImage, outputFile, ImageFormat.forFile(outputFile)))
        {
            throw new IOException(stringTable[1] + outputFile.toString());
        }
        // Both modes are reloaded after their files are written so the item picks up the new
        // images; the two variants written below are not reloaded here.
        fileItem.update(ComparisonOption.RELOAD, new CompareMode[]{CompareMode.MAIN});
        fileItem.update(ComparisonOption.RELOAD, new CompareMode[]{CompareMode.SCALED});
        // The scaled variant derives from clipImage and the main variant from targetImage, each
        // written to its own mode path.
        BufferedImage borderedImage = fileInfo.deriveImage(CompareMode.SCALED_VARIANT, clipImage);
        outputFile = fileInfo.getPath(CompareMode.SCALED_VARIANT).toFile();
        logImage(borderedImage, document.getName() + stringTable[13]);
        if (!FileCopier.write(borderedImage, outputFile, ImageFormat.forFile(outputFile)))
        {
            throw new IOException(stringTable[1] + outputFile.toString());
        }
        borderedImage = fileInfo.deriveImage(CompareMode.MAIN_VARIANT, targetImage);
        outputFile = fileInfo.getPath(CompareMode.MAIN_VARIANT).toFile();
        logImage(borderedImage, document.getName() + stringTable[7]);
        if (!FileCopier.write(borderedImage, outputFile, ImageFormat.forFile(outputFile)))
        {
            throw new IOException(stringTable[1] + outputFile.toString());
        }
        return FLAG_ON;
    }
    private BufferedImage rotateImage(BufferedImage image, double angle)
    {
        return FileCopier.rotate(image, (float) normalizeAngle(angle));
    }
    // fraction of a full turn, in [0, 1)
    private double normalizeAngle(double angle)
    {
        // Example: -PI/2 gives -0.25 turns, and subtracting floor(-0.25) = -1 yields 0.75; 5PI/2
        // gives 1.25 turns, yielding 0.25.
        double turns = angle / (2 * Math.PI);
        return turns - Math.floor(turns);
    }
    /**
     * Copy files from one directory to another preserving the original directory structure.
     * @param inputFolder the source directory
     * @param outputFolder the target directory
     * @param overwriteOutput passed on when preparing the target directory
     * @return whether the copy succeeded
     */
    private boolean copyDirectory(Path inputFolder, Path outputFolder, boolean overwriteOutput)
    {
        // The target directory is prepared before the walk; any IOException from the walk is
        // logged and turned into false, which makes process stop.
        AppPaths.prepareDirectory(outputFolder, overwriteOutput);
        DirectoryCopier fileVisitor = new DirectoryCopier(this, inputFolder, outputFolder);
        try
        {
            Files.walkFileTree(inputFolder, fileVisitor);
            return true;
        }
        catch (IOException e)
        {
            Log.logger.error(stringTable[12]);
            Log.logger.error(Log.describe(e));
            return false;
        }
    }
    /**
     * Each setter stores its holder and recomputes, so whichever of the two is set last triggers
     * the angle calculation.
     */
    void setSecondImage(ImageHolder holder)
    {
        secondImage = holder;
        updateAngle();
    }
    void setFirstImage(ImageHolder holder)
    {
        firstImage = holder;
        updateAngle();
    }
    private void updateAngle()
    {
        // The action is enabled only while both holders are set; rotation and the label change
        // only in that case, so the last computed rotation is kept when either holder is missing.
        boolean hasBoth = secondImage != null && firstImage != null;
        enabledCallback.accept(hasBoth);
        if (hasBoth)
        {
            rotation = AngleCalculator.calculate(secondImage, firstImage);
            angleCallback.accept(rotation);
        }
    }
    public static void setCipherKeys(int[] cipherKeys) { PageRenderer.cipherKeys = cipherKeys; }
    public static int[] getCipherKeys() { return cipherKeys; }
    private static int[] cipherKeys;
    // decodes the string table; the first block uses key 9, the second key 88
    static
    {
        // Fills stringTable one entry at a time: each entry's characters are XORed with the block
        // key combined with a mask that cycles every seven positions, and unfilled slots of the 19
        // stay null.
        String encodedData = "";
        int encodedLength = encodedData.length();
        setCipherKeys(null);
        int decodedLength = 11;
        String[] decodedTable = new String[19];
        int stringIndex = 0;
        int stringPosition = -1;
        int blockKey = 9;
        boolean lastBlock = false;
        for (;;)
        {
            // Stops once the next entry would read past the end of the current block.
            if (stringPosition + 1 + decodedLength > encodedData.length()) { stringTable = decodedTable; break; }
            stringPosition += 1;
            String workingBuffer = encodedData.substring(stringPosition, stringPosition + decodedLength);
            char[] characters = workingBuffer.toCharArray();
            int characterLength = characters.length;
            int charIndex = 0;
            do
            {
                char currentChar = characters[charIndex];
                int maskValue;
                switch (charIndex % 7)
                {
                    case 0:
                        maskValue = 77;
                        break;
                    case 1:
                        maskValue = 40;
                        break;
                    case 2:
                        maskValue = 110;
                        break;
                    case 3:
                        maskValue = 58;
                        break;
                    case 4:
                        maskValue = 18;
                        break;
                    case 5:
                        maskValue = 43;
                        break;
                    default:
                        maskValue = 28;
                        break;
                }
                // XOR is its own inverse, so the same key and mask sequence serves for both
                // encoding and decoding.
                characters[charIndex] = (char) (currentChar ^ (blockKey ^ maskValue));
                ++charIndex;
            }
            while (charIndex < characterLength);
            String decodedText = (new String(characters)).intern();
            decodedTable[stringIndex++] = decodedText;
            stringPosition += decodedLength;
            if (stringPosition < encodedLength)
            {
                // The next entry's length is the char value stored right after the current entry.
                decodedLength = encodedData.charAt(stringPosition);
                continue;
            }
            if (lastBlock)
            {
                stringTable = decodedTable;
                break;
            }
            // Switches to the second block with its own data, starting length, key, and a position
            // just before its start; the lastBlock flag ends the loop after it.
            encodedData = "";
            encodedLength = encodedData.length();
            decodedLength = 34;
            stringPosition = -1;
            blockKey = 88;
            lastBlock = true;
        }
    }
    /**
     * Each image under firstPath becomes a renderer keyed by shouldProcess; groupingBy only
     * creates keys for groups that occur, so either list may be absent from the map.
     */
    public static Map<Boolean, List<PageRenderer>> scanDocuments(CommandLine options) throws IOException
    {
        try (Stream<Path> files = Files.walk(options.firstPath))
        {
            return files
                    .filter(ImageItem.fileFilter())
                    .map(p -> new ImageItem(p, null, FLAG_ON))
                    .map(locateExtraFile(options.secondPath))
                    .collect(Collectors.groupingBy(e -> e.shouldProcess(options)));
        }
        catch (UncheckedIOException e)
        {
            // IOExceptions from the per-image folder walks are wrapped to cross the stream lambdas
            // and are unwrapped here, so callers get the checked exception.
            throw e.getCause();
        }
    }
    private static Function<ImageItem, PageRenderer> locateExtraFile(Path extraFolder)
    {
        // Walks the whole extra folder once per image, matching file names equal, ignoring case,
        // to the image name plus one of two table suffixes; findAny takes any one of several
        // matches, and no match leaves the path null, which shouldProcess rejects.
        return i ->
        {
            String fileName = i.getName();
            Path filePath = null;
            try (Stream<Path> extraFiles = Files.walk(extraFolder))
            {
                filePath = extraFiles.filter(p ->
                {
                    if (p.getFileName().toString().equalsIgnoreCase(fileName + stringTable[3]))
                    {
                        return FLAG_ON;
                    }
                    if (p.getFileName().toString().equalsIgnoreCase(fileName + stringTable[5]))
                    {
                        return FLAG_ON;
                    }
                    return FLAG_OFF;
                })
                        .findAny()
                        .orElse(null);
            }
            catch (IOException e)
            {
                throw new UncheckedIOException(e);
            }
            return new PageRenderer(i, filePath);
        };
    }
    public ImageItem getDocument() { return document; }
    public ImageItem getSource() { return document; }
    private static String[] stringTable;
}
