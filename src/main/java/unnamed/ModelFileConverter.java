/*
 * Converts CAD model files with the native cadex libraries into AxisItem scene trees, or into
 * written scene files. loadNativeLibraries loads one of two fixed library sets, and
 * activateLicense activates the license at most once per process through a shared static flag.
 * importModel activates the license, has MeshConverter write an intermediate data file, and loads
 * that file through DataReader and TreeLoader. It then serializes the found root with SceneWriter,
 * runs Exporter and deletes the temporary files. exportModel activates the license, has
 * MeshConverter convert the file to a root item, and writes it beside the output with SceneWriter.
 * Every log text, library name and the license key come from the decoded string table, looked up
 * by index.
 */
package unnamed;

import app.progress.LogWriter;
import cadex.Base_Settings;
import cadex.Base_Settings$Id;
import cadex.LicenseManager;
import cadex.ModelData_Model;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicBoolean;

import javafx.util.Pair;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.NotImplementedException;

/**
 * 3D models converter
 */
public class ModelFileConverter extends ProjectNode {

    /**
     * Set after the first successful activation, so later imports and exports skip LicenseManager
     * entirely; it is read and written without synchronization.
     */
    private static boolean licenseChecked = false;
    /**
     * Decoded text shared by every method, addressed only by fixed indexes into this array.
     */
    private static final String[] strings;

    static {
        // String table: length-prefixed chunks, each XOR-decoded with a per-part key
        String[] table = new String[49];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        // The first chunk has length 41; each later chunk length is the character code that
        // follows the previous chunk.
        int chunkLength = 41;
        int pos = -1;
        int key = 104;
        boolean lastPart = false;
        while (true) {
            // Decoding of the current part stops once the next chunk would run past the end of its
            // data.
            if (pos + 1 + chunkLength > data.length()) break;
            pos++;
            char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask repeats every seven character positions, and each character is XORed
                // with key ^ mask. For example, position 8 gives 8 % 7 = 1, so that character uses
                // mask 118 combined with the current part's key.
                switch (index % 7) {
                    case 0:
                        mask = 66;
                        break;
                    case 1:
                        mask = 118;
                        break;
                    case 2:
                        mask = 86;
                        break;
                    case 3:
                        mask = 28;
                        break;
                    case 4:
                        mask = 67;
                        break;
                    case 5:
                        mask = 7;
                        break;
                    default:
                        mask = 3;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            // Interning lets equal decoded texts share one instance.
            table[count++] = new String(chars).intern();
            // After a chunk, pos sits on the next length character; while it is inside the data,
            // its code becomes the next chunk length.
            if ((pos += chunkLength) < dataLength) {
                chunkLength = data.charAt(pos);
                continue;
            }
            // There are two parts: when the first runs out, the second starts with key 91 and a
            // first length of 9, and the loop ends after the second part.
            if (lastPart) {
                break;
            }
            data = "";
            dataLength = "".length();
            chunkLength = '\t';
            pos = -1;
            key = 91;
            lastPart = true;
        }
        strings = table;
    }

    /**
     * Loads the native CAD libraries
     * @return true if all libraries were loaded
     */
    public static synchronized boolean loadNativeLibraries() {
        // The value of this system property is logged, and in debug mode it is also used to report
        // where a failed library was expected.
        final var property = System.getProperty(strings[35]);
        Log.logger.debug(String.format(strings[2], property));
        // Acts only as a mutable result; it becomes true only if every loadLibrary call in the
        // chosen branch returns, because the first failure jumps to the catch and skips the rest.
        var loaded = new AtomicBoolean(false);
        // Debug mode loads fifteen libraries and normal mode loads ten, each in the listed order.
        if (DebugFlags.isEnabled()) {
            try {
                System.loadLibrary(strings[5]);
                System.loadLibrary(strings[31]);
                System.loadLibrary(strings[47]);
                System.loadLibrary(strings[10]);
                System.loadLibrary(strings[44]);
                System.loadLibrary(strings[42]);
                System.loadLibrary(strings[4]);
                System.loadLibrary(strings[15]);
                System.loadLibrary(strings[32]);
                System.loadLibrary(strings[17]);
                System.loadLibrary(strings[16]);
                System.loadLibrary(strings[28]);
                System.loadLibrary(strings[24]);
                System.loadLibrary(strings[6]);
                System.loadLibrary(strings[45]);
                loaded.set(true);
            } catch (UnsatisfiedLinkError e) {
                // Each piece of the property value is treated as a directory, and a fixed file
                // name is resolved under it; the log records whether that file exists.
                for (String p: property.split("")) {
                    final var path = Paths.get(p);
                    final var file = path.resolve(strings[25]);
                    Log.logger.error(String.format(strings[1], file, file.toFile().exists()));
                }
                Log.logger.error(strings[26] + e);
                Log.logger.error(Log.stackTrace(e));
                Log.logger.error("");
            }
        } else {
            try {
                System.loadLibrary(strings[29]);
                System.loadLibrary(strings[33]);
                System.loadLibrary(strings[11]);
                System.loadLibrary(strings[22]);
                System.loadLibrary(strings[7]);
                System.loadLibrary(strings[40]);
                System.loadLibrary(strings[8]);
                System.loadLibrary(strings[14]);
                System.loadLibrary(strings[34]);
                System.loadLibrary(strings[3]);
                loaded.set(true);
            } catch (UnsatisfiedLinkError e) {
                // In normal mode a failure is only logged, and the method returns false.
                Log.logger.error(strings[43] + Log.stackTrace(e));
            }
        }
        return loaded.get();
    }

    /**
     * Activation of licensing capabilities
     * @return true if successful
     */
    public static boolean activateLicense() {
        // Once activated, later calls return at once without contacting LicenseManager.
        if (licenseChecked)
            return true;
        String lk = strings[21];
        if (!LicenseManager.Activate(lk)) {
            // Falls back to standard error when the logger has not been set.
            if (Log.logger != null)
                Log.logger.error(strings[0]);
            else
                System.err.println(strings[20]);
            return false;
        }
        licenseChecked = true;
        return true;
    }

    @Override
    public Item createUnsupported() {
        throw new NotImplementedException();
    }

    /**
     * Convert file to ProjectNode tree
     *
     * @param fileSource file source to convert
     * @return import results
     */
    public static AxisItem importModel(FileSource fileSource) {
        var file = fileSource.getFile();
        var name = file.getName();
        // Timing starts before license activation, so the total logged at the end includes the
        // license time.
        long licStartMsec = System.currentTimeMillis();
        if (!activateLicense()) {
            Log.logger.info(strings[18]);
            return null;
        }
        long licEndMsec = System.currentTimeMillis();
        Log.logger.info(strings[12] + (licEndMsec - licStartMsec));
        Log.logger.info(String.format(strings[30], file));
        var tesselateAll = true;
        var updateMetadata = true;
        final var mdlData = new ModelData_Model();
        final var layer = fileSource.getLayer();
        final var project = fileSource.getProject();
        var debugGeometry = false;
        var meshConverter = new MeshConverter(file.toString(), fileSource, mdlData, project);
        // Turns on the library's UseExceptions setting before conversion, so native errors can
        // reach the catch below.
        cadex.Base_Settings.Default().SetValue(cadex.Base_Settings$Id.UseExceptions, true);
        // If MeshConverter fails to write the intermediate data, the method returns null before
        // any temporary files are deleted.
        if (!meshConverter.exportModel(name, mdlData, tesselateAll, updateMetadata, fileSource))
            return null;

        AxisItem root = null;
        try (var inputStream = new FileInputStream(meshConverter.getDataFile())) {
            var data = inputStream.readAllBytes();
            var mszImporter = new DataReader(new ByteArrayInputStream(data));
            // Defaults to the raw data file bytes and is replaced by the serialized scene only
            // when a root was found and the converter reports ready.
            byte[] geometry = data;
            var loader = new TreeLoader(AppContext3.getInstance(), project);
            var options = new ExportOptions();
            options.dryRun = fileSource.isDryRun();
            options.layer = layer;
            // Dry runs exclude locked items; normal runs include them.
            options.includeLocked = !fileSource.isDryRun();
            loader.setOptions(options);
            loader.load(mszImporter);
            // Looks up the tree's root AxisItem by a fixed name; the result is null if the name is
            // absent.
            root = loader.getResult().find(strings[23], AxisItem.class);
            if (root != null && meshConverter.isReady()) {
                var entryOrigin = EntryOrigin.from(layer.getSourceType());
                var processInfo = ProcessInfoFactory.create(file.toPath(), entryOrigin, project);
                processInfo.loaderName = strings[46];
                processInfo.sourceData = data;
                processInfo.sessionId = meshConverter.getSessionId();
                processInfo.formatName = meshConverter.getFormatName();
                // The process info is attached only while SceneWriter serializes the root, so that
                // it is embedded, and is detached right after.
                root.setProcessInfo(processInfo);
                geometry = SceneWriter.serialize(root, true, true, debugGeometry, meshConverter.getSessionId(),
                        meshConverter.getFormatName());
                root.setProcessInfo(null);
            }
            // The Exporter is built and run even when root is null, using whichever geometry bytes
            // were chosen above.
            var writer = new Exporter(
                    root, null, LoaderType.MSZ, true, fileSource.isDryRun(),
                    true, fileSource.getCompress(), false, layer, null,
                    fileSource.getExportTarget(), fileSource.getExportSettings(), geometry,
                    true, loader.getResources(), loader.getReferences(), null);
                writer.setPathMap(meshConverter.getPathMap());
                writer.run();
            if (root == null)
                return null;
            final var processInfo = root.getProcessInfo();
            processInfo.sourceData = data;
            processInfo.ready = meshConverter.isReady();
        } catch (Exception ex) {
            Log.logger.error(strings[38]);
            Log.logger.error(Log.stackTrace(ex));
        }
        // Cleanup runs after both success and a caught exception.
        AppPaths.delete(meshConverter.getDataFile());
        Pair outputTarget = meshConverter.getOutputTarget();
        // The pair's key is the output path, and its Boolean value decides whether that path is
        // deleted too.
        if (outputTarget != null && (Boolean) outputTarget.getValue()) {
            AppPaths.delete(((Path) outputTarget.getKey()).toFile());
        }
        long endMsec = System.currentTimeMillis();
        var fileExtName = FilenameUtils.getExtension(file.toString());
        Log.logger.info(String.format(strings[48], fileExtName.toUpperCase(), file));
        // The duration is measured from licStartMsec, so it covers license activation as well as
        // conversion.
        Log.logger.info(strings[39] + fileExtName.toUpperCase() + strings[9] + (endMsec - licStartMsec));
        return root;
    }

    /**
     * Export model
     *
     * @param fileSource file source for models
     * @param output target for exports
     * @return false if the license could not be activated or the conversion failed, true otherwise
     */
    public static boolean exportModel(FileSource fileSource, File output) {
        var file = fileSource.getFile();
        // Timing begins before activation, as in importModel.
        long licStartMsec = System.currentTimeMillis();
        if (!activateLicense()) {
            Log.logger.info(strings[41]);
            return false;
        }
        long licEndMsec = System.currentTimeMillis();
        Log.logger.info(strings[36] + (licEndMsec - licStartMsec));
        Log.logger.info(String.format(strings[27], file));
        var tesselateAll = true;
        var updateMetadata = true;
        final var mdlData = new ModelData_Model();
        final var layer = fileSource.getLayer();
        final var project = fileSource.getProject();
        var meshConverter = new MeshConverter(file.toString(), fileSource, mdlData, project);
        cadex.Base_Settings.Default().SetValue(cadex.Base_Settings$Id.UseExceptions, true);
        // A progress listener, cast to LogWriter, is shared by convertFile, moveDownloaded and the
        // final completion call.
        var update = (LogWriter) JsBridge.createListener(null, strings[19], -1.0f);
        var rootItem = meshConverter.convertFile(output, mdlData, tesselateAll, updateMetadata,
                fileSource, update);
        // A failed conversion returns false without writing anything.
        if (rootItem == null)
            return false;
        try {
            var baseName = FilenameUtils.getBaseName(output.getName());
            var dest = output.getParentFile();
            // The destination keeps the output's directory and drops its extension; for example,
            // /out/part.step gives /out/part.
            var destFile = dest.toPath().resolve(baseName).toFile();
            if (destFile == null) {
                Log.logger.error(strings[37]);
                return false;
            }
            SceneWriter.write(rootItem, destFile);
            PageSaveTask.moveDownloaded(output, "", destFile, update);
            // Reports completion as the value 1.0 once writing and moving have both finished.
            update.accept(1.0f, "");
        } catch (IOException ex) {
            Log.logger.error(strings[13] + ex.getMessage());
            ex.printStackTrace();
            return false;
        }
        return true;
    }

}
