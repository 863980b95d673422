package app.stitch;

import annotations.NonNull;
import annotations.Nullable;
import unnamed.AppConfig;
import java.io.StringWriter;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import unnamed.AppEnvironment;
import unnamed.AppPaths;
import unnamed.CompareMode;
import unnamed.ConsoleUtil;
import unnamed.DebugFlags;
import unnamed.ErrorSink;
import unnamed.ImageFormat;
import unnamed.ImageItem;
import unnamed.LogContext;
import unnamed.Messages;
import unnamed.NoOpErrorSink;

public class PanoramaStitcher {

    private static final String[] stringTable;

    // Decodes the packed, XOR-encoded string table used by this class.
    static {
        String[] table = new String[35];
        int index = 0;
        String encoded = "";
        int length = encoded.length();
        char chunkLength = '!';
        int offset = -1;
        decode:
        while (true) {
            if (offset + 1 + chunkLength > length) break;
            int key = 67;
            String chunk = encoded.substring(++offset, offset + chunkLength);
            int stage = -1;
            while (true) {
                char[] chars = chunk.toCharArray();
                int pos = 0;
                do {
                    int mask;
                    switch (pos % 7) {
                        case 0:
                            mask = 110;
                            break;
                        case 1:
                            mask = 115;
                            break;
                        case 2:
                            mask = 102;
                            break;
                        case 3:
                            mask = 105;
                            break;
                        case 4:
                            mask = 43;
                            break;
                        case 5:
                            mask = 17;
                            break;
                        default:
                            mask = 76;
                            break;
                    }
                    chars[pos] = (char) (chars[pos] ^ (key ^ mask));
                    pos++;
                } while (pos < chars.length);
                String value = new String(chars).intern();
                switch (stage) {
                    case 0:
                        table[index++] = value;
                        if ((offset += chunkLength) < length) {
                            chunkLength = encoded.charAt(offset);
                            break;
                        }
                        break decode;
                    default:
                        table[index++] = value;
                        if ((offset += chunkLength) < length) {
                            chunkLength = encoded.charAt(offset);
                            continue decode;
                        }
                        encoded = "";
                        length = encoded.length();
                        chunkLength = '\u0003';
                        offset = -1;
                        break;
                }
                key = 59;
                chunk = encoded.substring(++offset, offset + chunkLength);
                stage = 0;
            }
        }
        stringTable = table;
    }

    private static final Path baseDirectory
            = stringTable[25] == null ? null : Paths.get(stringTable[25],
            stringTable[30],
            stringTable[2],
            stringTable[7],
            stringTable[10]
    );

    private static final Boolean legacyMode = true;

    public static Path getExecutablePath() {
        boolean isInstalled = SystemCheck.isSupported();
        if (DebugFlags.isEnabled()) {
            var relativePath = isLegacyMode()
                    ? isInstalled
                    ? Paths.get(stringTable[34],
                    stringTable[4],
                    stringTable[12],
                    stringTable[22],
                    stringTable[27])
                    : Paths.get(stringTable[21],
                    stringTable[9],
                    stringTable[13],
                    stringTable[31],
                    stringTable[16]
            )
                    : Paths.get(stringTable[21],
                    stringTable[9],
                    stringTable[13],
                    stringTable[31],
                    stringTable[16]
            );
            return baseDirectory.resolve(relativePath);
        } else {
            return Paths.get(AppEnvironment.getInstance().getExecutable());
        }
    }

    private static boolean isLegacyMode() {
        return legacyMode;
    }

    
	public final @NonNull Path sourcePath;
	public final @NonNull Path outputPath;
	public final @NonNull OutputType layout;


    public boolean useSynthesis = true;
    public int blockSize = 16;
    public int stepSize = 8;
    public int minLevel = 0;
    public int minScale = 1;
    public int maxPasses = 2;
    public float overlapRatio = 0.5F;
    public boolean blend = true;
    public int pyramidLevels = 1;
    public int scaleFactor = 1;
    public @NonNull String extraOptions = "";
    public final @NonNull ErrorSink logger;

    public PanoramaStitcher(@NonNull Path source, @NonNull Path output) {
        this(source, output, null);
    }

    public PanoramaStitcher(@NonNull Path source, @NonNull Path output, @Nullable OutputType layout) {
        this(source, output, layout, null);
    }

    public PanoramaStitcher(
            @NonNull Path source,
            @NonNull Path output,
            @Nullable OutputType layout,
            @Nullable ErrorSink logger
    ) {
        this.sourcePath = Objects.requireNonNull(source);
        this.outputPath = Objects.requireNonNull(output);
        this.layout = layout == null ? OutputType.FOLDER : layout;
        this.logger = logger == null ? NoOpErrorSink.INSTANCE : logger;
    }

    public int runStitch() {
        if (!validate()) {
            this.logger.error(stringTable[1]);
            return -1;
        } else {
            List<String> command = new ArrayList<>();
            command.add(getExecutablePath().toString());
            command.add(this.sourcePath.toString());
            command.add(this.outputPath.toString());
            command.add(this.layout.name().toLowerCase());

            if (!isLegacyMode()) {
                command.add(stringTable[6]);
                command.add(Boolean.toString(this.useSynthesis));
                command.add(stringTable[33]);
                command.add(Integer.toString(this.blockSize));
                command.add(stringTable[24]);
                command.add(Integer.toString(this.stepSize));
                command.add(stringTable[28]);
                command.add(Integer.toString(this.minLevel));
                command.add(stringTable[17]);
                command.add(Integer.toString(this.minScale));
                command.add(stringTable[15]);
                command.add(Integer.toString(this.maxPasses));
                command.add(stringTable[18]);
                command.add(Float.toString(this.overlapRatio));
                command.add(stringTable[8]);
                command.add(Boolean.toString(this.blend));
                if (this.pyramidLevels != 1) {
                    command.add(stringTable[3]);
                    command.add(Integer.toString(this.pyramidLevels));
                }

                if (this.scaleFactor != 1) {
                    command.add(stringTable[26]);
                    command.add(Integer.toString(this.scaleFactor));
                }

                if (!this.extraOptions.isEmpty()) {
                    command.add(stringTable[20]);
                    command.add(this.extraOptions);
                }
            }

            var writer = new StringWriter(1000);
            var code = ConsoleUtil.run(writer, getExecutablePath().getParent().toFile(), command.toArray(new String[0]));
            var log = writer.toString();

            this.logger.info(log);
            this.logger.info(new StringBuilder(stringTable[0]).append(code).toString());

            return code;
        }
    }

    public boolean validate() {
        Path executable = getExecutablePath();
        if (!executable.toFile().exists()) {
            this.logger.error(new StringBuilder().append(executable).append(stringTable[32]).toString());
            return false;
        } else if (!this.sourcePath.toFile().exists()) {
            this.logger.error(new StringBuilder().append(this.sourcePath).append(stringTable[23]).toString());
            return false;
        } else if (!this.outputPath.toFile().exists()) {
            this.logger.error(new StringBuilder().append(this.outputPath).append(stringTable[23]).toString());
            return false;
        } else if (this.layout == null) {
            return false;
        } else if (this.blockSize < 1) {
            return false;
        } else if (this.stepSize < 1) {
            return false;
        } else if (this.minLevel < 0.0F) {
            return false;
        } else if (this.maxPasses < 1) {
            return false;
        } else if (this.overlapRatio < 0.05F) {
            return false;
        } else {
            return this.minScale >= 1;
        }
    }

    public static boolean stitchItem(@NonNull ImageItem item) {
        AppConfig config = AppConfig.getInstance();
        String text = Messages.get(stringTable[14]) + stringTable[19] + item.getName();
        LogContext stitchCtx = config.startLog(text);
        stitchCtx.log(Messages.get(stringTable[11]));

        boolean ok = stitchItemWithLog(item, stitchCtx);

        stitchCtx.close();
        return ok;
    }

    public static boolean stitchItemWithLog(@NonNull ImageItem item, @Nullable LogContext stitchCtx) {
        if (item.isLocked()) {
            stitchCtx.error(stringTable[5]);
            return false;
        }

        Path output;
        try {
            output = AppPaths.scale(item.getSourcePath(), 100.0F);
        } catch (FileAlreadyExistsException e) {
            stitchCtx.logException(e);
            return false;
        }

        Path source = item.getTargetDir();
        if (!item.isGroup()) {
            String name = item.getMetadata().getValue(CompareMode.NAME);
            source = source.resolve(ImageFormat.JPG.forName(name, false));
        }

        OutputType outputType = item.isGroup()
                ? OutputType.STITCHED_UHD_FOLDER
                : OutputType.SINGLE_IMAGE;
        PanoramaStitcher stitcher = new PanoramaStitcher(source, output, outputType, stitchCtx);
        stitcher.useSynthesis = true;

        int code = stitcher.runStitch();
        if (code != 0) {
            stitchCtx.error(stringTable[29]);
            return false;
        }
        return true;
    }

}
