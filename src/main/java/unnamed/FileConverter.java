/*
 * Converts images from the command line: main treats each argument as a path, walks directories
 * recursively and hands every path it meets to processFile. processFile takes an ImageFormat from
 * the file name and prefers that format's lossless target, falling back to its lossy target. It
 * then writes the target file through FileCopier.copy. Console texts come from the decoded
 * messages table, and main waits on a prompt before exiting.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

public class FileConverter {
    /**
     * 主方法：转换命令行传入路径下的所有支持的图像文件。
     *
     * @param args 被转换的路径
     * @throws IOException 如果读写时发生I/O错误
     */
    public static void main(String... args) throws IOException {
        // Logging is set up with the empty relative path before any conversion runs.
        Log.init(Paths.get(""));
        FileConverter converter = new FileConverter();
        System.out.printf(messages[3], args.length);
        for (String argument : args) {
            System.out.printf(messages[7], argument);
            Path source = Paths.get(argument);
            // Anything that is not a directory, including a path that does not exist, goes to
            // processFile, which reports it and skips it.
            if (source.toFile().isDirectory()) {
                converter.processDirectory(source);
            } else {
                converter.processFile(source);
            }
        }
        System.out.println(messages[2]);
        // Blocks on a console prompt, then System.exit(0) ends the JVM even if other threads are
        // still running.
        ConsoleUtil.prompt(System.in, messages[6]);
        System.exit(0);
    }

    /**
     * 转换给定的文件夹。
     *
     * @param folder 待转换文件夹
     * @throws IOException 如果读写时发生I/O错误
     */
    void processDirectory(Path folder) throws IOException {
        // Files.walk yields the folder itself and every entry below it; try-with-resources closes
        // the stream and its directory handles.
        try (Stream<Path> paths = Files.walk(folder)) {
            // processFile throws the checked IOException, so it is wrapped by
            // StringUtil.unchecked. The catch below unwraps any UncheckedIOException, from the
            // wrapper or from the walk itself, back into its IOException cause.
            paths.forEach(StringUtil.unchecked(this::processFile));
        } catch (UncheckedIOException e) {
            throw e.getCause();
        }
    }

    /**
     * 转换给定的文件。
     *
     * @param source 待转换文件
     * @throws IOException 如果读写时发生I/O错误
     */
    void processFile(Path source) throws IOException {
        String sourceString = source.toString();
        ImageFormat sourceType = ImageFormat.fromFileName(sourceString);
        File sourceFile = source.toFile();
        // Unknown formats and missing files are only reported, not thrown, so one bad path does
        // not stop the rest of the batch.
        if (sourceType == ImageFormat.UNKNOWN || !sourceFile.exists()) {
            System.out.printf(messages[1], sourceString);
            return;
        }
        ImageFormat targetType;
        if (sourceType.hasLosslessTarget()) {
            System.out.printf(messages[0], sourceString);
            targetType = sourceType.losslessTarget();
        } else {
            System.out.printf(messages[4], sourceString);
            targetType = sourceType.lossyTarget();
        }
        // The target format derives the target file from the source file. A failure in
        // FileCopier.copy propagates as IOException out of processFile and through main, which
        // ends the run before the remaining arguments.
        File targetFile = targetType.toTargetFile(source.toFile(), true);
        FileCopier.copy(sourceFile, targetFile);
        System.out.println(messages[5]);
    }

    /**
     * Filled once by the static initializer below; main and processFile use all 8 entries, indices
     * 0 to 7.
     */
    private static final String[] messages;

    static {
        // 分段解码内嵌的字符串表
        String[] decoded = new String[8];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char segmentLength = '\u001d';
        int index = -1;
        int key = 79;
        boolean lastPart = false;
        // Each pass cuts a segment of segmentLength chars from packed, XORs each char with key ^ a
        // mask that cycles through seven values by position, and interns the result. The char
        // after a segment gives the next segment's length, and a second packed string with key 70
        // is decoded once the first runs out.
        while (true) {
            if (index + 1 + segmentLength > packed.length()) break;
            index++;
            char[] chars = packed.substring(index, index + segmentLength).toCharArray();
            int position = 0;
            do {
                int mask;
                switch (position % 7) {
                    case 0:
                        mask = 93;
                        break;
                    case 1:
                        mask = 126;
                        break;
                    case 2:
                        mask = 13;
                        break;
                    case 3:
                        mask = 103;
                        break;
                    case 4:
                        mask = 13;
                        break;
                    case 5:
                        mask = 46;
                        break;
                    default:
                        mask = 109;
                        break;
                }
                chars[position] = (char) (chars[position] ^ (key ^ mask));
                position++;
            } while (position < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((index += segmentLength) < packedLength) {
                segmentLength = packed.charAt(index);
                continue;
            }
            if (lastPart) {
                break;
            }
            lastPart = true;
            packed = "";
            packedLength = packed.length();
            segmentLength = '\u0012';
            index = -1;
            key = 70;
        }
        messages = decoded;
    }
}
