/*
 * Loads the native CAD exchange libraries and activates a license, then registers a handler and a
 * reader class for each of nine model formats. initialize must run first: it sets the shared ready
 * flag, and it calls registerReaders only when ready is true. The static handler fields make
 * registerReaders register each format once, however often it is called. loadModel imports one
 * source under a temporarily swapped context class loader. Log lines and registration keys come
 * from the table s, which the static initializer fills when the class loads.
 */
package unnamed;

import cadex.Collada_Reader;
import cadex.DXF_Reader;
import cadex.FBX_Reader;
import cadex.IFC_Reader;
import cadex.Para_Reader;
import cadex.SLD_Reader;
import cadex.STEP_Reader;
import cadex.STL_Reader;
import cadex.VRML_Reader;

import annotations.Nullable2;
import annotations.Localized;

import unnamed.Environment;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Cadex plugin
 */
@NativeLibrary(directory = "lib/CADExchange/", path = "Plugin_STEP/lib_64bits/CADExchange")
@Localized
public class CadexPlugin implements Plugin2 {
    /**
     * STEP, Parasolid and SLD each have a main and an alternate filter; every other format has
     * one.
     */
    public static final EntryFileFilter[] stepFormatsA = { ReportWriter2.STEP_FILTER, ReportWriter2.STEP_ALT_FILTER };

    public static final EntryFileFilter[] ifcFormats = { ReportWriter2.IFC_FILTER };

    public static final EntryFileFilter[] stlFormats = { ReportWriter2.STL_FILTER };

    public static final EntryFileFilter[] vrmlFormats = { ReportWriter2.VRML_FILTER };

    public static final EntryFileFilter[] colladaFormats = { ReportWriter2.COLLADA_FILTER };

    public static final EntryFileFilter[] paraFormats = { ReportWriter2.PARASOLID_FILTER, ReportWriter2.PARASOLID_ALT_FILTER };

    public static final EntryFileFilter[] sldFormats = { ReportWriter2.SLD_FILTER, ReportWriter2.SLD_ALT_FILTER };

    public static final EntryFileFilter[] fbxFormats = { ReportWriter2.FBX_FILTER };

    public static final EntryFileFilter[] dxfFormats = { ReportWriter2.DXF_FILTER };

    /**
     * One handler per format. A non-null field marks that format as registered, so registerReaders
     * skips it on later calls.
     */
    private static StepHandler stepHandler;

    private static IfcHandler ifcHandler;

    private static FbxHandler fbxHandler;

    private static DxfHandler dxfHandler;

    private static StlHandler stlHandler;

    private static VrmlHandler vrmlHandler;

    private static ColladaHandler colladaHandler;

    private static ParasolidHandler paraHandler;

    private static SldHandler sldHandler;

    /**
     * Set only by initialize and read by isReady. It stays false if library loading or license
     * activation returns false or throws.
     */
    static boolean ready = false;

    static ClassLoader classLoader;

    /**
     * Returns the imported model, or null if the import throws; the failure and its stack trace
     * are logged under the source's name. A non-null classLoader becomes the thread's context
     * loader for the import only.
     */
    private static AxisItem loadModel(FileSource source,
            ClassLoader classLoader) {
        File file = source.getFile();
        String contextName = source.getInfo().getName();
        AxisItem model = null;
        ClassLoader previousLoader = Thread.currentThread().getContextClassLoader();
        boolean changeContext = classLoader != null;

        try {
            if (changeContext)
                Thread.currentThread().setContextClassLoader(classLoader);

            model = ModelFileConverter.importModel(source);

            Log.logger.info(contextName + s[21] + file);
            Log.logger.info(contextName + s[0] + model);
        } catch (Throwable e) {
            Log.logger.error(contextName + s[4] + file);
            Log.logger.error(Log.formatThrowable(e));
        } finally {
            if (changeContext)
                Thread.currentThread().setContextClassLoader(previousLoader);
        }

        return model;
    }

    /**
     * Constructor initialization.
     */
    @Localized
    public CadexPlugin() {
    }

    // initialize plugin
    @Override
    public boolean initialize(@Nullable2 AppContext3 context,
            @Nullable2 PluginLoader loader) {
        try {
            // && short-circuits, so activateLicense runs only after loadNativeLibraries returns
            // true. If either call throws, the assignment never happens and ready keeps its
            // earlier value.
            ready = ModelFileConverter.loadNativeLibraries()
                    && ModelFileConverter.activateLicense();
            // Logged whenever neither call threw, whether ready ended true or false.
            Log.logger.info(s[8]);
        } catch (Throwable e) {
            Log.logger.error(s[29]);
            Log.logger.error(Log.formatThrowable(e));
        }

        if (!ready) {
            Log.logger.error(s[24]);

            return false;
        }

        // A throw during registration is logged without its stack trace, and initialize returns
        // false.
        try {
            return registerReaders();
        } catch (Throwable t) {
            Log.logger.error(s[22]);
        }

        return false;
    }

    /**
     * For each format whose handler field is still null, creates the handler, registers it with
     * ReaderGroup.GROUP, and maps one or two keys from s to its reader class in MeshConverter.
     * Returns true unless one of these calls throws.
     */
    public static boolean registerReaders() {
        String name = Environment.getName();

        if (stepHandler == null) {
            Log.logger.info(s[9]);

            // The handler is assigned before it is registered. If registration throws, this format
            // counts as done and is skipped on the next call.
            stepHandler = new StepHandler();

            ReaderGroup.GROUP.register(stepHandler);
            // STEP maps two keys to the same reader class, as Parasolid and SLD do below.
            MeshConverter.registerReader(s[10], STEP_Reader.class);
            MeshConverter.registerReader(s[1], STEP_Reader.class);
        }

        if (ifcHandler == null) {
            Log.logger
                    .info(s[17]);

            ifcHandler = new IfcHandler();

            ReaderGroup.GROUP.register(ifcHandler);
            MeshConverter.registerReader(s[25], IFC_Reader.class);
        }

        if (stlHandler == null) {
            Log.logger.info(s[26]);

            stlHandler = new StlHandler();

            ReaderGroup.GROUP.register(stlHandler);
            MeshConverter.registerReader(s[18], STL_Reader.class);
        }

        if (vrmlHandler == null) {
            Log.logger
                    .info(s[11]);

            vrmlHandler = new VrmlHandler();

            ReaderGroup.GROUP.register(vrmlHandler);
            MeshConverter.registerReader(s[3], VRML_Reader.class);
        }

        if (colladaHandler == null) {
            Log.logger.info(s[28]);

            colladaHandler = new ColladaHandler();

            ReaderGroup.GROUP.register(colladaHandler);
            MeshConverter.registerReader(s[19], Collada_Reader.class);
        }

        if (paraHandler == null) {
            Log.logger.info(s[23]);

            paraHandler = new ParasolidHandler();

            ReaderGroup.GROUP.register(paraHandler);
            MeshConverter.registerReader(s[13], Para_Reader.class);
            MeshConverter.registerReader(s[16], Para_Reader.class);
        }

        if (sldHandler == null) {
            Log.logger.info(s[7]);

            sldHandler = new SldHandler();

            ReaderGroup.GROUP.register(sldHandler);
            MeshConverter.registerReader(s[14], SLD_Reader.class);
            MeshConverter.registerReader(s[20], SLD_Reader.class);
        }

        if (fbxHandler == null) {
            Log.logger.info(s[27]);

            fbxHandler = new FbxHandler();

            ReaderGroup.GROUP.register(fbxHandler);
            MeshConverter.registerReader(s[5], FBX_Reader.class);
        }

        if (dxfHandler == null) {
            Log.logger.info(s[15]);

            dxfHandler = new DxfHandler();

            ReaderGroup.GROUP.register(dxfHandler);
            MeshConverter.registerReader(s[6], DXF_Reader.class);
        }

        Log.logger.info(s[30]);

        // The name is read before registration starts, and ArrayHelper.reset runs with a fresh
        // two-element zero array only when that name was null.
        if (name == null) {
            ArrayHelper.reset(new int[2]);
        }

        return true;
    }

    @Override
    public void collect(Object context, List<UiElement> list) {
    }

    @Override
    public boolean accepts(File file) {
        // Returns false for every file.
        return false;
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    /**
     * The method returns minimum version of plugin API supported by the plugin.
     * 
     * @return Minimum supported version.
     */
    @Override
    public VersionRange getMinVersion() {
        return new VersionRange(0, 1);
    }

    /**
     * The method returns maximum version of plugin API supported by the plugin.
     * 
     * @return Maximum supported version.
     */
    @Override
    public VersionRange getMaxVersion() {
        return new VersionRange(1, 4, 2, 0);
    }

    // function main
    public static void main(String[] args) {
        // Prints two entries of s, then blocks until one byte arrives on standard input; a read
        // failure is logged at debug level only.
        System.out.println(s[2]);
        System.out.println(s[12]);

        try {
            System.in.read();
        } catch (IOException ex) {
            Log.logger.debug(Log.formatThrowable(ex));
        }
    }

    @Override
    public void setClassLoader(ClassLoader classLoader) {
        // The field is static, so the loader passed to the last instance called is shared by all
        // instances.
        CadexPlugin.classLoader = classLoader;
    }

    /**
     * Holds 31 entries, filled in order by the static initializer: entry k is the k-th chunk
     * decoded.
     */
    private static final String[] s = new String[31];

    // decodes the string table from two length-prefixed blocks
    static {
        // count is the next free slot in s. key differs per block (11, then 8) and is combined
        // with a mask that depends on each char's position.
        int count = 0;
        String data = "";
        int dataLength = "".length();
        // Length of the first chunk in the block. Each later length is read from the char that
        // follows the previous chunk.
        char chunkLength = '\f';
        int key = 11;
        boolean lastBlock = false;
        // pos starts at -1 so that the increment below puts the first chunk at index 0.
        int pos = -1;
        while (true) {
            // Stops once the next chunk would run past the end of the current data.
            if (pos + 1 + chunkLength > data.length()) break;
            pos++;
            char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
            int i = 0;
            do {
                int mask;
                // The mask repeats every 7 chars. Each char is XORed with key ^ mask, and applying
                // the same step twice restores the original char.
                switch (i % 7) {
                case 0:
                    mask = 15;
                    break;
                case 1:
                    mask = 93;
                    break;
                case 2:
                    mask = 124;
                    break;
                case 3:
                    mask = 94;
                    break;
                case 4:
                    mask = 47;
                    break;
                case 5:
                    mask = 39;
                    break;
                default:
                    mask = 52;
                    break;
                }
                chars[i] = (char) (chars[i] ^ (key ^ mask));
                i++;
            } while (i < chars.length);
            // intern() stores each entry as the JVM's pooled instance of that text.
            s[count++] = new String(chars).intern();
            // pos now points at the char after the chunk. While it is still inside the block, that
            // char is the next chunk's length.
            pos += chunkLength;
            if (pos < dataLength) {
                chunkLength = data.charAt(pos);
                continue;
            }
            // Exits after the second block. After the first block, the state is reset for the
            // second: new data, a first chunk length of 29 and key 8.
            if (lastBlock)
                break;
            data = "";
            dataLength = "".length();
            chunkLength = '\u001d';
            key = 8;
            pos = -1;
            lastBlock = true;
        }
    }
}
