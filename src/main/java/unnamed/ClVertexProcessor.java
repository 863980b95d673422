/*
 * Computes per-vertex float values on the GPU through OpenCL kernels for the constraint entries
 * this processor tracks, and writes the results back onto vertex nodes. uploadBuffers packs every
 * Component2 item's matrix and symbol data into two shared device buffers (floatBuffer,
 * intBuffer), which both kernel runners then pass as arguments together with depth, opacity and
 * batchSize. Work is started either from prepareAndRun/runOn, which filters dirty entries and runs
 * process under the ClContext lock, or from anyPickable, which groups entries by the vertex nodes
 * they intersect and computes each group. Each group is computed on a single-thread executor, its
 * result is applied on a worker pool, and the caller blocks on a latch until every group has
 * finished. keepValues decides whether new kernel output replaces the stored values or is merged
 * into them.
 */
package unnamed;

import app.cache.BaseCache;
import app.cache.OpenClContext;
import app.cache.ClCacheEntry;
import app.cache.Event2;
import app.cache.Notifier;

import bench.ClBuffer;
import bench.ClConstants;
import bench.ClContext;
import bench.ClKernel;

import annotations.NonNull;

import com.jogamp.opencl.CLMemory;

import geometry.Matrix3;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.function.Supplier;

/**
 * Singleton processor that also listens to playback state, which gates how onModified reacts while
 * playing.
 */
public class ClVertexProcessor extends AbstractVertexProcessor implements PlaybackListener, Notifier<ClCacheEntry> {

    /**
     * Created eagerly in the static block but initialized lazily by getInstance.
     */
    private static ClVertexProcessor instance;
    /**
     * Concatenated matrix floats of all Component2 items, in item order; rebuilt by uploadBuffers
     * and passed to both kernels as an argument.
     */
    private ClBuffer<ByteBuffer> floatBuffer = null;
    /**
     * Symbol data of the same items, each block preceded by one int holding its length in ints; it
     * is kept in step with floatBuffer.
     */
    private ClBuffer<ByteBuffer> intBuffer = null;
    private float opacity;
    private float baseSize;
    private float depth;
    /**
     * Chooses the refresh and picking behaviour; only JAVA3D makes runForHierarchy compute
     * anything.
     */
    private ProcessingMode mode = ProcessingMode.JAVA3D; // default mode
    /**
     * Last accepted tick value; it is set to -1 by initialize and onReset so that the next tick is
     * compared against -1.
     */
    private long lastUpdate; // in milliseconds
    /**
     * One thread, so value computations, and the kernel runs inside them, execute one at a time in
     * submission order.
     */
    static final ExecutorService singleExecutor;
    /**
     * Applies finished results. It has ceil(cores / 2) threads, for example 3 threads on a 6-core
     * machine or 1 thread on a single core.
     */
    static final ExecutorService workerPool;

    public static final float DEFAULT_OPACITY = 0.3f;
    /**
     * True: kernel output is merged into the existing values by maxInRange. False: output
     * overwrites them, and with no constraints the values are zeroed.
     */
    private boolean keepValues = true;
    private boolean playing = false;
    /**
     * Always kept in 1..32 by setBatchSize; it divides the vertex count when the number of kernel
     * iterations is sized.
     */
    private int batchSize = 1;
    /**
     * Default of 100,000,000 ns, that is 0.1 s, which matches a 10 Hz interval.
     */
    private long intervalNanos = 100000000;
    private boolean enabled = true;
    private static String[] stringTable;
    private static final String[] STRINGS;

    static {
        // Both decode calls fill this one array; the second starts at the index returned by the
        // first.
        String[] strings = new String[41];
        setStringTable(null);
        // The returned count is the next free slot, so the second block continues right after the
        // first block's entries.
        int count = decodeStrings("", (char) 24, 28, strings, 0);
        decodeStrings("", (char) 18, 89, strings, count);
        STRINGS = strings;
        instance = new ClVertexProcessor();
        // Threads are named from the decoded table; the pool's thread names add a running number
        // that starts at 1.
        singleExecutor = Executors.newSingleThreadExecutor((Runnable r) -> new Thread(r, STRINGS[21]));
        workerPool = Executors.newFixedThreadPool(
                (int) Math.ceil(Runtime.getRuntime().availableProcessors() / 2.0),
                new ThreadFactory() {
                    // Shared by all threads of the pool, so each thread gets a distinct suffix.
                    AtomicInteger threadNumber = new AtomicInteger();

                    @Override
                    public Thread newThread(Runnable r) {
                        return new Thread(r, STRINGS[38] + threadNumber.incrementAndGet());
                    }
                });
    }

    // a block is a sequence of length-prefixed encoded strings, the length of the first one is given separately
    private static int decodeStrings(String block, char firstLength, int key, String[] out, int index) {
        // Parts are read one after another until the block runs out. Each part is XOR-decoded and
        // stored at out[index], and the next free index is returned.
        int length = block.length();
        char partLength = firstLength;
        // Starts at -1 so that the increment at the top of the loop lands on 0 for the first part,
        // which has no length prefix. For each later part, the same increment steps over its
        // one-char length prefix.
        int position = -1;
        while (true) {
            // A part that would run past the end of the block is dropped, and decoding stops
            // there.
            if (position + 1 + partLength > length) return index;
            position++;
            char[] chars = block.substring(position, position + partLength).toCharArray();
            int i = 0;
            do {
                int mask;
                // The mask repeats every seven characters within a part. Each character is XORed
                // with key ^ mask, so the same key and masks applied again restore the input.
                switch (i % 7) {
                    case 0:
                        mask = 2;
                        break;
                    case 1:
                        mask = 116;
                        break;
                    case 2:
                        mask = 68;
                        break;
                    case 3:
                        mask = 92;
                        break;
                    case 4:
                        mask = 61;
                        break;
                    case 5:
                        mask = 122;
                        break;
                    default:
                        mask = 91;
                        break;
                }
                chars[i] = (char) (chars[i] ^ (key ^ mask));
                i++;
            } while (i < chars.length);
            // Interning makes equal decoded strings share one instance.
            out[index++] = new String(chars).intern();
            position += partLength;
            // The loop ends when the previous part finished exactly at the end of the block, so no
            // length char is left to read.
            if (position >= length) {
                return index;
            }
            // The char right after a part gives the length of the next part.
            partLength = block.charAt(position);
        }
    }

    public float getOpacity() {
        return opacity;
    }

    public float getDepth() {
        return depth;
    }

    public void setDepth(float depth) {
        this.depth = depth;
    }

    public ProcessingMode getMode() {
        return mode;
    }

    public void setMode(ProcessingMode mode) {
        this.mode = mode;
    }

    public void setBatchSize(int batchSize) {
        // Clamped to 1..32: 0 or a negative value becomes 1, and 50 becomes 32.
        this.batchSize = Math.min(32, Math.max(batchSize, 1));
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setOpacity(float opacity, boolean refresh) {
        // The early return compares against the raw argument before clamping, so passing the
        // current value again does nothing.
        if (this.opacity == opacity) {
            return;
        }
        // Zero or negative input becomes Float.MIN_VALUE, the smallest positive float, so opacity
        // is never 0.
        this.opacity = StringUtil.clamp(opacity, Float.MIN_VALUE, 1.0f);
        // Buffers are rebuilt because uploadBuffers builds each item's data with
        // createFlags(opacity).
        refreshBuffers();
        markChanged(true);

        if (refresh) {
            resetTimer();
        }
    }

    public void setInterval(float Hz) {
        // The rate is clamped to 0.1..60 Hz before conversion. 10 Hz gives 100,000,000 ns, 60 Hz
        // about 16,666,666 ns, and 0.1 Hz 10,000,000,000 ns.
        Hz = StringUtil.clamp(Hz, 0.1f, 60f);
        this.intervalNanos = (long) ((1.0f / Hz) * 1000000000);
    }

    @Override
    public synchronized boolean initialize() {
        // The static table is read before any other setup, and only its presence is checked,
        // further down.
        String[] table = getStringTable();
        super.initialize();
        this.lastUpdate = -1;
        setOpacity(0.02f, Float.MAX_VALUE, false);
        // Assigned directly, after the three-argument setOpacity call, so this value skips the
        // buffer refresh and change mark that setOpacity(float, boolean) performs.
        opacity = DEFAULT_OPACITY;
        setDepth(0.00001f);
        setInterval(10f);
        // Clears cached vertex values on every page, marks the processor changed and restarts the
        // timer.
        refreshAll(false);
        finishInitialization();
        // The return value reflects only whether the OpenCL context is initialized, not the result
        // of super.initialize.
        boolean initialized = ClContext.isInitialized();
        if (table != null) {
            Config4.init(new int[4]);
        }
        return initialized;
    }

    public void refreshAll(boolean force) {
        // For each page, in JAVA3D mode, every node visited in its processor hierarchy has its
        // values cleared. Pages whose processor is missing or not ready are skipped.
        List<Page> pages = AppContext3.getInstance().getAll(Page.class);
        if (!StringUtil.isEmpty(pages)) {
            Iterator<Page> pageIterator = pages.iterator();
            while (pageIterator.hasNext()) {
                Page page = pageIterator.next();
                BaseProcessor processor = page.getProcessor();
                CacheStructure result = getCacheStructure(page);
                switch (getMode()) {
                    case JAVA3D:
                        if (processor != null && processor.isReady()) {
                            processor.getHierarchy().visitAll(w -> {
                                Defaults defaults = (Defaults) w;
                                // setting this to null so that it will be re-computed and the color values re-assigned
                                defaults.setValues(null);
                                // The visitor returns true when force is set or when the node's
                                // version does not exceed the root's build version; visitAll
                                // decides what that return does.
                                if (force || !(defaults.getVersion() > result.getRoot().getBuildVersion())) {
                                    return true;
                                }
                                return false;
                            });
                        }
                    // JAVA3D falls through to this break, so both cases end the switch here.
                    case OCTREE:
                        break;
                    default:
                        break;
                }
            }
        }
        // Runs even when there are no pages, so a change is always signalled.
        markChanged(true);
        resetTimer();
    }

    @Override
    public boolean tick(long lct, long nanosSinceLastCall) {
        // The gap is compared with intervalNanos / 1,000,000. With the default 100,000,000 that is
        // 100: after lastUpdate 1000, a call with 1050 is skipped, while one with 1100 proceeds.
        if (nanosSinceLastCall - lastUpdate < intervalNanos / 1000000) {
            // skipping this call
            return true;
        }
        // Only accepted calls move lastUpdate, so skipped calls do not push the next accepted one
        // further away.
        lastUpdate = nanosSinceLastCall;
        return resetTimer();
    }

    @Override
    public boolean onReset() {
        // Resetting to -1 makes the next tick measure its gap from -1.
        lastUpdate = -1;
        return false;
    }

    @Override
    public void onStateChanged(State state) {
        // Any other state leaves playing unchanged; the flag is read in onModified.
        if (state == PlaybackState.STOP || state == PlaybackState.PAUSE) {
            // stopping or pausing
            playing = false;
        }
        if (state == PlaybackState.PLAY) {
            // starting or resuming
            playing = true;
        }
    }

    public static ClVertexProcessor getInstance() {
        // initialize is synchronized, but this check is not, so concurrent first callers may each
        // call initialize.
        if (instance.getActivationState() == ActivationState.UNACTIVATED) {
            instance.initialize();
        }
        return instance;
    }


    @Override
    public void releaseBuffers() {
        // Each field takes the value returned by releaseBuffer, then the superclass releases its
        // own buffers.
        floatBuffer = releaseBuffer(floatBuffer);
        intBuffer = releaseBuffer(intBuffer);
        super.releaseBuffers();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onPageAdded(Page page, Float pixelBaseSize, Float interval, boolean newPage) {
        super.onPageAdded(page, pixelBaseSize, interval, newPage);
        // Unboxing means a null pixelBaseSize throws a NullPointerException here, after the
        // superclass has already handled the page.
        this.baseSize = pixelBaseSize;
    }

    @Override
    public boolean prepareAndRun(ConstraintEntry vse, List<ConstraintEntry> runOn) {
        // Without an OpenCL context, the error is reported and nothing is marked or run.
        if (!ClContext.isInitialized()) {
            reportError(STRINGS[37]);
            return false;
        }
        if (getMode()== ProcessingMode.OCTREE) {
            refreshAll(false);
        }
        // Marking vse dirty lets the dirty filter in runInternal pick it up, when vse is part of
        // runOn.
        vse.setDirty(true);
        // If the buffers cannot be ensured, the run is abandoned, but vse stays marked dirty.
        if (!ensureBuffers()) {
            return false;
        }
        return runOn(runOn);

    }


    @Override
    public boolean refreshBuffers() {
        // The shared device buffers are re-uploaded before the superclass refresh runs.
        uploadBuffers();
        return super.refreshBuffers();
    }


    private CompletableFuture<Boolean> computeAsync(Defaults vj, Consumer<float[]> set) {
        // Uses every valid tracked item. The filtered variant below is given its constraints
        // explicitly instead.
        boolean hasConstraints = !getItems().isEmpty();
        // The array is captured now, so a later setValues on vj does not change which array this
        // run reads or reuses.
        float[] currentValues = vj.getValues();
        Supplier<float[]> fn = () -> currentValues;
        if (hasConstraints) {
            // With constraints, the kernel computation runs later on singleExecutor; without
            // constraints, the supplier just hands back the captured array.
            fn = () -> {
                return computeValues(vj, currentValues);
            };
        } else if (!keepValues) {
            // nothing to compute and nothing to keep: clear the current values
            for (int i = 0; i < currentValues.length; i++) {
                currentValues[i] = 0.0f;
            }
        }
        // Computes on singleExecutor and applies the result on workerPool. exceptionally turns a
        // failure in either stage into a logged false, so the returned future completes normally
        // either way.
        CompletableFuture<float[]> cf = CompletableFuture.supplyAsync(fn, singleExecutor);
        return cf.thenApplyAsync((float[] result) -> {
            set.accept(result);
            return true;
        }, workerPool).exceptionally(ex -> {
            Log.logger.error(STRINGS[20]);
            Log.logger.error(Log.stackTrace(ex));
            return false;
        });
    }

    /**
     * Same flow as computeAsync, but limited to the given constraints, which come from
     * groupByVertex.
     */
    private CompletableFuture<Boolean> computeAsyncFiltered(Defaults vj, List<ConstraintEntry> constraints, Consumer<float[]> set) {
        boolean hasConstraints = !constraints.isEmpty();
        float[] currentValues = vj.getValues();
        Supplier<float[]> fn = () -> currentValues;
        if (hasConstraints) {
            fn = () -> {
                return computeFilteredValues(vj, constraints, currentValues);
            };
        } else if (!keepValues) {
            // nothing to compute and nothing to keep: clear the current values
            for (int i = 0; i < currentValues.length; i++) {
                currentValues[i] = 0.0f;
            }
        }
        CompletableFuture<float[]> cf = CompletableFuture.supplyAsync(fn, singleExecutor);
        // The setter runs on the worker pool, not on the computing thread.
        return cf.thenApplyAsync((float[] result) -> {
            set.accept(result);
            return true;
        }, workerPool).exceptionally(ex -> {
            Log.logger.error(STRINGS[35]);
            Log.logger.error(Log.stackTrace(ex));
            return false;
        });
    }

    private boolean runKernel( ClBuffer<FloatBuffer> plane, int vertexSize, ClBuffer<FloatBuffer> out, int count) {
        // Looks the kernel up by its decoded name. If it is missing, the context's handler is
        // called and the run fails.
        ClKernel kernel = ClContext.getKernel(STRINGS[39]);
        if (kernel == null) {
            ClContext.handleMissingKernel();
            return false;
        }
        // Sized at count / batchSize + 1 iterations: 1000 vertices with batch 1 give 1001, and
        // with batch 32 they give 32.
        int iterations = (count / batchSize) + 1;
        int globalSize = ClContext.getWorkGroupSize(kernel, iterations);
        AtomicInteger globalWorkSize = new AtomicInteger(0);
        AtomicInteger globalOffset = new AtomicInteger(0);
        // The local size never exceeds the kernel's maximum or the global size.
        int localWorkSize = Math.min(kernel.getMaxWorkGroupSize(), globalSize);
        globalWorkSize.set(count);

        // The plane buffer is written with blocking enabled before the count check, so it is
        // uploaded even when there are no vertices.
        if (!ClContext.writeBuffer(plane, true)) {
            Log.logger.error(STRINGS[9]);
            return false;
        }
        globalOffset.set(count);
        if (count <= 0) {
            // nothing to do
            return true;
        }

        try {
            kernel.rewind();
            // The argument order must match the kernel signature: context, floatBuffer, intBuffer,
            // plane, out, vertexSize, viewTransform, batchSize, count, depth, opacity.
            kernel.putArg(kernelContext)
                    .putArg(floatBuffer).putArg(intBuffer).putArg(plane).putArg(out)
                    .putIntArg(vertexSize)
                    .putArg(viewTransform)
                    .putIntArg(batchSize)
                    .putIntArg(count)
                    .putArg(depth)
                    .putArg(opacity);

        } catch (Exception ex) {
            Log.logger.error(
                    kernel.getName() + STRINGS[34] + ex.getMessage() + "\n" + Log.stackTrace(ex));
            return false;
        }

        try {
            kernel.enqueue(0, globalSize, localWorkSize);
            // The blocking read fills out's host buffer for the caller. A failed read is thrown so
            // that it shares the catch block's logging.
            if (!ClContext.readBuffer(out, true)) {
                throw new Exception(STRINGS[4]);
            }
        } catch (Exception ex) {

            Log.logger.error(
                    kernel.getName() + STRINGS[15] + ex.getMessage() + "\n" + Log.stackTrace(ex));
            return false;
        }
        return true;
    }

    private boolean runFilteredKernel( ClBuffer<FloatBuffer> plane, List<ConstraintEntry> constraints, int vertexSize, ClBuffer<FloatBuffer> out, int count) {
        // Fails before touching the GPU when there are no constraints, no entries, or no
        // selectable flags.
        if (StringUtil.isEmpty(constraints) || StringUtil.isEmpty(allEntries) || selectable == null) {
            return false;
        }

        boolean useFilter = true;
        String kernelName = STRINGS[6];
        if (!useFilter) {
            kernelName = STRINGS[7];
        }
        ClKernel kernel = ClContext.getKernel(kernelName);
        if (kernel == null) {
            ClContext.handleMissingKernel();
            return false;
        }
        int iterations = (count / batchSize) + 1;
        int globalSize = ClContext.getWorkGroupSize(kernel, iterations);
        AtomicInteger globalWorkSize = new AtomicInteger(0);
        AtomicInteger globalOffset = new AtomicInteger(0);
        int localWorkSize = Math.min(kernel.getMaxWorkGroupSize(), globalSize);
        globalWorkSize.set(count);

        if (!ClContext.writeBuffer(plane, true)) {
            Log.logger.error(STRINGS[10]);
            return false;
        }
        globalOffset.set(count);
        if (count <= 0) {
            // nothing to do
            return true;

        }
        // one int per entry: 1 when the entry is selectable and among the constraints
        int pSize = allEntries.size();
        ClBuffer<ByteBuffer> filterBuffer = null;
        try {
            // One read-only int per entry, built fresh for this run.
            filterBuffer = ClContext.createBuffer(pSize, ClConstants.CL_INT, 1, CLMemory.Mem.READ_ONLY);
        } catch (Exception ex) {
            Log.logger.error(STRINGS[28] + ex.getMessage() + "\n" + Log.stackTrace(ex));
            releaseBuffer(filterBuffer);
            return false;
        }
        ByteBuffer mapBuffer = filterBuffer.getBuffer();
        boolean error = false;
        // Entry i gets 1 only when it is selectable and contained in constraints. For entries A,
        // B, C with selectable true, false, true and constraints [A, B], the buffer holds 1, 0, 0.
        for (int i = 0, l = 0; i < pSize; i++) {
            try {
                boolean bit = false;
                if (selectable[i]) {
                    // contains uses equals and scans the list, so the filter costs entries ×
                    // constraints comparisons.
                    bit = constraints.contains(allEntries.get(i));
                    if (bit) {
                        l++;
                    }
                }
                // putInt advances the buffer position, so the ints line up with entry indices.
                mapBuffer.putInt((bit) ? 1 : 0);
            } catch (Exception ex) {
                error = true;
                Log.logger.error(STRINGS[5] + ex.getMessage() + "\n" + Log.stackTrace(ex));
                break;
            }
        }
        // The non-blocking write is attempted only when every entry was encoded without error.
        if (!error && !ClContext.writeBuffer(filterBuffer, false)) {
            error = true;
            Log.logger.error(STRINGS[2]);
        }
        if (error) {
            releaseBuffer(filterBuffer);
            return false;
        }

        try {
            kernel.rewind();
            if (!useFilter) {
                kernel.putArg(kernelContext)
                        .putArg(floatBuffer).putArg(intBuffer).putArg(plane).putArg(out)
                        .putIntArg(vertexSize)
                        .putArg(viewTransform)
                        .putIntArg(batchSize)
                        .putIntArg(count)
                        .putArg(depth)
                        .putArg(opacity);
            } else {
                // The filter buffer comes right after the context, which shifts every later
                // argument by one position compared with runKernel.
                kernel.putArg(kernelContext)
                        .putArg(filterBuffer).putArg(floatBuffer).putArg(intBuffer).putArg(plane).putArg(out)
                        .putIntArg(vertexSize)
                        .putArg(viewTransform)
                        .putIntArg(batchSize)
                        .putIntArg(count)
                        .putArg(depth)
                        .putArg(opacity);
            }
        } catch (Exception ex) {
            Log.logger.error(
                    kernel.getName() + STRINGS[40] + ex.getMessage() + "\n" + Log.stackTrace(ex));
            return false;
        }

        try {
            // Enqueues the kernel, then reads out back with blocking enabled, so the result is in
            // host memory when this returns true.
            kernel.enqueue(0, globalSize, localWorkSize);
            if (!ClContext.readBuffer(out, true)) {
                throw new Exception(STRINGS[36]);
            }
        } catch (Exception ex) {

            Log.logger.error(
                    kernel.getName() + STRINGS[18] + ex.getMessage() + "\n" + Log.stackTrace(ex));
            return false;
        }
        return true;
    }

    private float[] computeValues(Defaults vj, float[] currentValues) {
        float[] result = null;
        int numPoints = vj.getVertexCount();
        // The caller's array is reused, with its contents, when it is long enough; otherwise a
        // zeroed array of vertex count is made, so a merge starts from 0.
        if (currentValues != null && currentValues.length >= numPoints) {
            result = currentValues;
        } else {
            result = new float[numPoints];
        }
        // Without valid items, or when the named kernel is not found, the existing values are
        // returned unchanged.
        if (getItems().isEmpty()) {
            return result;
        }
        if (ClContext.findKernel(STRINGS[12]) == null) {
            // kernel not ready
            return result;
        }
        // The node's OpenCL cache entry supplies the plane and output buffers. Without an entry,
        // an error is logged and the values are returned unchanged.
        OpenClContext cc = BaseCache.openClCache.getContext(vj);
        ClBuffer<FloatBuffer> planeBuffer = null;
        ClBuffer<FloatBuffer> outBuffer = null;
        Integer notifierId = 1;
        ClCacheEntry cache = cc.getEntry();
        if (cache == null) {
            Log.logger.error(STRINGS[31]);
            return result;
        }
        // A temporary notifier stays on the context while the plane is prepared and the kernel
        // runs; the node's own notifier is put back at the end.
        Notifier<ClCacheEntry> notifier = Notifier.create(notifierId);
        cc.setNotifier(notifier);

        // generating vertex plane properly
        cache.prepare(vj);
        planeBuffer = cache.getPlaneBuffer();
        outBuffer = cache.getOutputBuffer();
        // The vertex size comes from the node's format type; -1 means the type is unknown, and the
        // run stops there.
        int vertexSize = AppContext3.getInstance().getVertexSize(vj.getFormat().getType());
        if (vertexSize == -1) {
            Log.logger.error(STRINGS[22]);
            return result;
        }
        if (runKernel(planeBuffer, vertexSize, outBuffer, numPoints)) {
            FloatBuffer outMapped = outBuffer.getBuffer();
            // Without keepValues, numPoints floats are copied in bulk; with it, each value is
            // merged through maxInRange, which keeps the larger of the two.
            if (!keepValues) {
                outMapped.get(result, 0, numPoints);
            } else {
                for (int i = 0; i < numPoints; i++) {
                    float value = outMapped.get();
                    result[i] = maxInRange(result[i], value);
                }
            }
            // Rewinding resets the mapped buffer's position, so the next reader starts at element
            // 0.
            outMapped.rewind();
        }
        cc.setNotifier(vj.getNotifier()); // restore to the extracting cache
        cc.removeNotifier(notifier); // and only then - de-register for notifications
        return result;
    }

    /**
     * Same as computeValues but runs the filtered kernel with the given constraints; an empty list
     * returns the values unchanged.
     */
    private float[] computeFilteredValues(Defaults vj, List<ConstraintEntry> constraints, float[] currentValues) {
        float[] result = null;
        int numPoints = vj.getVertexCount();
        if (currentValues != null && currentValues.length >= numPoints) {
            result = currentValues;
        } else {
            result = new float[numPoints];
        }
        if (StringUtil.isEmpty(constraints)) {
            return result;
        }
        if (ClContext.findKernel(STRINGS[27]) == null) {
            // kernel not ready
            return result;
        }
        OpenClContext cc = BaseCache.openClCache.getContext(vj);
        ClBuffer<FloatBuffer> planeBuffer = null;
        ClBuffer<FloatBuffer> outBuffer = null;
        Integer notifierId = 1;
        ClCacheEntry cache = cc.getEntry();
        if (cache == null) {
            Log.logger.error(STRINGS[26]);
            return result;
        }
        Notifier<ClCacheEntry> notifier = Notifier.create(notifierId);
        cc.setNotifier(notifier);

        // generating vertex plane properly
        cache.prepare(vj);
        planeBuffer = cache.getPlaneBuffer();
        outBuffer = cache.getOutputBuffer();

        int vertexSize = AppContext3.getInstance().getVertexSize(vj.getFormat().getType());
        if (vertexSize == -1) {
            Log.logger.error(STRINGS[19]);
            return result;
        }
        // On failure, result keeps its previous or zeroed contents and is still returned.
        if (runFilteredKernel(planeBuffer, constraints, vertexSize, outBuffer, numPoints)) {
            FloatBuffer outMapped = outBuffer.getBuffer();
            if (!keepValues) {
                outMapped.get(result, 0, numPoints);
            } else {
                for (int i = 0; i < numPoints; i++) {
                    float value = outMapped.get();
                    result[i] = maxInRange(result[i], value);
                }
            }
            outMapped.rewind();
        }
        cc.setNotifier(vj.getNotifier()); // restore to the extracting cache
        cc.removeNotifier(notifier); // and only then - de-register for notifications
        return result;
    }

    private float maxInRange(float bestValue, float newValue) {
        // Only outputs in [0, 1] take part. With a best of 0.4: a new value of 0.7 gives 0.7,
        // while 1.5 or -0.2 leave 0.4. NaN fails both tests and is ignored.
        if (newValue >= 0 && newValue <= 1.0) {
            return Math.max(bestValue, newValue);
        }
        return bestValue;
    }

    private void uploadBuffers() {
        // generate main cl_float buffer
        if (!ClContext.isInitialized() || !gpuEnabled) {
            return;
        }
        // Old buffers are released first, so any early return below leaves no buffers from this
        // call.
        floatBuffer = releaseBuffer(floatBuffer);
        intBuffer = releaseBuffer(intBuffer);

        ControlFlags cps = null;
        List<ConstraintEntry> allItems = getItems();
        int size = allItems.size();

        ByteBuffer[] bmm = new ByteBuffer[size];
        ByteBuffer[] bsp = new ByteBuffer[size];
        int totalSizeMatrix = 0;
        int totalSizeSymbolProperties = 0;
        int maxNumberOfSymbolsPerPath = 0;
        for (int i = 0; i < allItems.size(); i++) {
            ConstraintEntry constraint = allItems.get(i);
            ConstraintItem vj = constraint.getItem();
            if (vj instanceof Component2) {
                Component2 vjc = (Component2) vj;
                if (vjc != null && vjc == vj) {
                    // Each item's flags depend on the current opacity. One null result aborts the
                    // whole upload.
                    cps = vjc.createFlags(opacity);
                    if (cps == null) {
                        return;
                    }
                    bmm[i] = cps.getMatrixData();
                    bsp[i] = cps.getSymbolData();

                    // floats are 4 bytes, ints are 4 bytes
                    totalSizeMatrix += bmm[i].capacity() / 4;
                    totalSizeSymbolProperties += bsp[i].capacity() / 4 + 1;

                    // The largest symbol count over all items is tracked here.
                    maxNumberOfSymbolsPerPath = Math.max(maxNumberOfSymbolsPerPath, cps.getSymbolCount());
                }
            }
        }
        boolean isError = false;
        // cps is null when no item is a Component2, and one-element buffers are then created so
        // the kernels still get their arguments.
        if (cps == null) {
            // there is no valid constraint, set to empty float buffer
            try {
                floatBuffer = ClContext.createBuffer(1, ClConstants.CL_FLOAT, 1, CLMemory.Mem.READ_ONLY);
                intBuffer = ClContext.createBuffer(1, ClConstants.CL_INT, 1, CLMemory.Mem.READ_ONLY);
            } catch (Exception ex) {
                Log.logger.error(STRINGS[23] + ex.getMessage() + "\n" + Log.stackTrace(ex));
                isError = true;
            }

        } else {
            // only convert if there are constraints defined
            setBatchSize(1);
            try {
                floatBuffer = ClContext.createBuffer(totalSizeMatrix, ClConstants.CL_FLOAT, 1, CLMemory.Mem.READ_ONLY);
                intBuffer = ClContext.createBuffer(totalSizeSymbolProperties, ClConstants.CL_INT, 1, CLMemory.Mem.READ_ONLY);
            } catch (Exception ex) {
                Log.logger.error(STRINGS[29] + ex.getMessage() + "\n" + Log.stackTrace(ex));
                releaseBuffer(floatBuffer);
                releaseBuffer(intBuffer);
                return;
            }
            // map advance pointer and write the buffers
            ByteBuffer mapMatrixBuffer = floatBuffer.getBuffer();
            ByteBuffer mapSymbolPropertyBuffer = intBuffer.getBuffer();

            // Items are written in the same order as they were sized. Each symbol block gets its
            // int length before its bytes, and array() requires heap-backed buffers.
            for (int l = 0; l < size; l++) {
                if (bmm[l] != null) {
                    int floatBytes = bmm[l].capacity();
                    mapMatrixBuffer.put(bmm[l].array(), 0, floatBytes);
                    int intBytes = bsp[l].capacity();
                    try {
                        mapSymbolPropertyBuffer.putInt(intBytes / 4);
                        mapSymbolPropertyBuffer.put(bsp[l].array(), 0, intBytes);
                    } catch (Exception ex) {
                        Log.logger.error(STRINGS[8] + ex.getMessage() + "\n" + Log.stackTrace(ex));
                        isError = true;
                        break;
                    }
                }
            }
            // Both buffers must be filled exactly. With 32 matrix floats, for instance, the matrix
            // position and capacity must both equal 128 bytes.
            if (mapMatrixBuffer.position() != mapMatrixBuffer.capacity()
                    || mapMatrixBuffer.position() != totalSizeMatrix * 4
                    || mapSymbolPropertyBuffer.position() != mapSymbolPropertyBuffer.capacity()
                    || mapSymbolPropertyBuffer.position() != totalSizeSymbolProperties * 4) {

                String msg = String.format(
                        STRINGS[11],
                        mapMatrixBuffer.position(), mapMatrixBuffer.capacity(), totalSizeMatrix * 4,
                        mapSymbolPropertyBuffer.position(), mapSymbolPropertyBuffer.capacity(),
                        totalSizeSymbolProperties * 4);

                Log.logger.error(msg);
                isError = true;
            }
        }
        // Both writes are non-blocking. Any failure, here or above, releases both buffers so that
        // no partly written data is kept.
        if (!isError && (!ClContext.writeBuffer(floatBuffer, false) || !ClContext.writeBuffer(intBuffer, false))) {
            isError = true;
            Log.logger.error(STRINGS[3]);
        }
        if (!isError) {
            // done writing to the buffers, we can now use them
        } else {
            floatBuffer = releaseBuffer(floatBuffer);
            intBuffer = releaseBuffer(intBuffer);
        }
    }

    @Override
    public boolean runOn(List<ConstraintEntry> runOn) {
        // Works in vertex mode unless the mode is OCTREE and keepValues is off, in which case
        // every entry is run.
        return runInternal((getMode()!= ProcessingMode.OCTREE) || keepValues, runOn);
    }

    private boolean runInternal(boolean vertexMode, List<ConstraintEntry> runOn) {
        // A busy context refuses the run at once instead of waiting.
        if (ClContext.isBusy()) {
            Log.logger.error(STRINGS[24]);
            return false;
        }
        List<ConstraintEntry> tempRunOn = null;
        // An empty list or the OCTREEFILE mode never runs.
        if (runOn.isEmpty()||getMode()== ProcessingMode.OCTREEFILE) {
            return false;
        }
        if (vertexMode) {
            tempRunOn = new ArrayList<ConstraintEntry>();
            Iterator<ConstraintEntry> iter = runOn.iterator();
            while (iter.hasNext()) {
                ConstraintEntry in = iter.next();
                // Dirty flags are cleared as entries are picked, before the run, so an entry is
                // not picked again until it is marked dirty anew, even when the run fails.
                if (in.isDirty()) {
                    tempRunOn.add(in);
                    in.setDirty(false);
                }
            }
            if (tempRunOn.isEmpty()) {
                return false;
            }
        } else {
            // Outside vertex mode the list is passed on unchanged, and its dirty flags are left
            // alone.
            tempRunOn = runOn;
        }
        ConversionStatus status = runPrepared(tempRunOn);
        if (status == ConversionStatus.SUCCESS) {
            // no problem, run successful
            return true;
        }
        return false;
    }

    private ConversionStatus runPrepared(List<ConstraintEntry> runOn) {
        if (runOn == null) {
            Log.logger.error(STRINGS[25]);
            return ConversionStatus.UNPREPARED;
        }
        // Both preparations are always attempted. The first result only chooses which error is
        // logged when the second one fails.
        boolean initOk = AppContext3.getInstance().prepare(false);
        if (!AppContext3.getInstance().prepare(true)) {
            if (!initOk) {
                Log.logger.error(STRINGS[17]);
            } else {
                Log.logger.error(STRINGS[33]);
            }
            return ConversionStatus.UNPREPARED;
        }
        // tryLock does not wait, so contention reports BUSY. Every path after a successful lock
        // unlocks, and the finally block covers process.
        if (!ClContext.tryLock()) {
            return ConversionStatus.BUSY;
        }

        boolean canRun = ensureBuffers();
        if (!canRun) {
            ClContext.unlock();
            return ConversionStatus.CREATE_BUFFERS;
        }
        // Without keepValues, cached values are cleared before processing, so the results are not
        // merged with stale data.
        if (!keepValues) {
            refreshAll(false);
        }
        try {
            process(runOn);
        } finally {
            ClContext.unlock();
        }
        return ConversionStatus.SUCCESS;
    }

    private VertexSelection buildResult( List<ConstraintEntry> runOn, @NonNull BaseProcessor vp) {
        VertexSelection result = null;
        // The selection is computed against the page's cache root, using the current opacity.
        result = vp.computeSelection(runOn, getCacheStructure(vp.getPage()).getRoot(), opacity);
        return result;
    }

    private Map<Defaults, List<ConstraintEntry>> groupByVertex(@NonNull BaseProcessor vp) {
        // get all elements from this processor in the list
        List<ConstraintEntry> list = getItems();
        // Returns null, not an empty map, when there are no valid items; callers check with
        // isEmpty.
        if (StringUtil.isEmpty(list)) {
            return null;
        }
        Map<Defaults, List<ConstraintEntry>> map = new HashMap<>();
        // For each visited node, adds every entry whose item intersects the node's bounds under
        // the entry's matrix. If E1 hits N1 and N2 and E2 hits N2, the map is N1 to [E1] and N2 to
        // [E1, E2].
        Predicate<TextUtil> fn = (TextUtil w) -> {
            Defaults vj = (Defaults) w;
            boolean added = false;
            Iterator<ConstraintEntry> iter = list.iterator();
            while (iter.hasNext()) {
                ConstraintEntry in = iter.next();
                ConstraintItem vji = in.getItem();
                Matrix3 mi = in.getMatrix();
                if (vji.intersects(vj.getBounds(true), mi)) {
                    added = true;
                    List<ConstraintEntry> inWorld = map.get(vj);
                    if (inWorld == null) {
                        inWorld = new ArrayList<>();
                        map.put(vj, inWorld);
                    }
                    inWorld.add(in);
                }
            }
            // The return value tells visit whether this node matched any entry.
            return added;
        };
        CacheStructure cacheStructure = getCacheStructure(vp.getPage());
        vp.getHierarchy().visit(fn, cacheStructure.getRoot());
        return map;
    }

    public boolean isValidRatio(float ratio) {
        // Accepts (0, 1]: 0 is rejected and 1 is accepted.
        if (ratio > 0 && ratio <= 1.0) {
            return true;
        }
        return false;
    }

    private boolean computeAllAsync(BaseProcessor vp) {
        boolean result = true;
        // Null or empty groups mean there is nothing to compute, and false is returned.
        Map<Defaults, List<ConstraintEntry>> map = groupByVertex(vp);

        if (StringUtil.isEmpty(map)) {
            return false;
        }
        String elements = "";
        // One count per group. Each future counts down even after a failure, because exceptionally
        // turns failures into false, so await returns once every group has finished.
        CountDownLatch latchAll = new CountDownLatch(map.size());
        Iterator<Map.Entry<Defaults, List<ConstraintEntry>>> itr = map.entrySet().iterator();
        while (itr.hasNext()) {
            Map.Entry<Defaults, List<ConstraintEntry>> entry = itr.next();
            Defaults vj = entry.getKey();
            List<ConstraintEntry> values = entry.getValue();
            elements += "\n" + vj.getItemId();
            // Each node is computed only against the entries that intersect it, and its values are
            // set once the computation completes.
            CompletableFuture<Boolean> future = computeAsyncFiltered(vj, values, vj::setValues);
            future.thenAccept(b -> latchAll.countDown());
        }

        try {
            // The result turns false only on interruption; failed computations are logged but
            // still leave it true.
            latchAll.await(); // wait for the execution to be completed with success or error
        } catch (InterruptedException ex) {
            Log.logger.error(STRINGS[14] + ex.getMessage() + "\n" + Log.stackTrace(ex));
            Thread.currentThread().interrupt();
            result = false;
        }
        return result;
    }
    /**
     * Same wait pattern as computeAllAsync, but over the vertices of a selection built from all
     * valid items, with each vertex computed against every item.
     */
    private boolean computeAllSync(BaseProcessor vp) {
        boolean result = true;

        VertexSelection bv = buildResult(getItems(), vp);
        String elements = "";
        CountDownLatch latchAll = new CountDownLatch(bv.getVertices().size());
        Iterator<Defaults> itr = bv.getVertices().iterator();
        while (itr.hasNext()) {
            Defaults vj = itr.next();
            elements += "\n" + vj.getItemId();
            CompletableFuture<Boolean> future = computeAsync(vj, vj::setValues);
                future.thenAccept(b -> latchAll.countDown());
        }

        try {
            latchAll.await(); // wait for the execution to be completed with success or error
        } catch (InterruptedException ex) {
            Log.logger.error(
                    STRINGS[32] + ex.getMessage() + "\n" + Log.stackTrace(ex));
            Thread.currentThread().interrupt();
            result = false;
        }
        return result;
    }

    @Override
    public boolean canHandle(Event2<? extends ClCacheEntry> event) {
        // Rejects every cache event.
        return false;
    }

    @Override
    protected boolean matchesEntry( CatalogEntry entry, boolean acceptMetadata) {
        // Depends only on the locator being available; acceptMetadata is ignored.
        return entry.getLocator().isAvailable();
    }

    @Override
    protected boolean anyPickable( Iterable<Query> pickRay, List<ConstraintEntry> pickable) {
        // A disabled processor reports nothing pickable and starts no computation.
        if (!enabled) {
            return false;
        }
        boolean any = false;
        AppContext3 p = AppContext3.getInstance();
        List<Page> parents = p.getAll(Page.class);
        if (!StringUtil.isEmpty(parents)) {
            Iterator<Page> iter = parents.iterator();
            while (iter.hasNext()) {
                Page parent = iter.next();
                // runForHierarchy is called before the OR, so every page is processed even after
                // one has returned true.
                boolean temp = runForHierarchy(pickRay, parent.getProcessor());
                any = any || temp;
            }
        }
        return any;
    }

    private boolean runForHierarchy( Iterable<Query> pickRay, BaseProcessor vp) {
        boolean result = false;
        if (vp == null) {
            return result;
        }
        // Only JAVA3D computes; other modes just log a debug message and report false.
        ProcessingMode mode = getMode();
        switch (mode) {
            case JAVA3D:
                computeAllAsync(vp);
                // Reports true even when computeAllAsync returned false.
                result = true;
                break;
            default:
                Log.logger.debug(STRINGS[0] + mode);
                break;
        }
        return result;
    }




    @Override
    protected void onModified( @NonNull List<? extends ConstraintEntry> changed, ChangeKind why) {
        boolean invalidate = false;
        boolean reset = false;
        Iterator<? extends ConstraintEntry> iter = changed.iterator();
        while (iter.hasNext()) {
            ConstraintEntry vse = iter.next();
            // Entries this processor does not track are skipped.
            if (!isTracked(vse)) {
                continue;
            }
            switch (why) {

                case STRUCTURE_MODIFIED:
                case MATRIX_MODIFIED:
                    // A structure or matrix change marks the entry dirty for the next runInternal.
                    vse.setDirty(true);
                    invalidate = true;
                    // While playing, the method returns at the first such entry: later entries are
                    // not marked, and the refresh and reset below are skipped.
                    if (playing) {
                        return;
                    }
                    reset = true;
                    break;

                default:
            }
        }
        // The refresh runs once per call, however many entries changed.
        if (invalidate) {
            refreshAll2();
        }
        if (reset) {
            resetTimer();
        }

        // The static table is set when no current Config4 exists; initialize reads the same table.
        if (Config4.getCurrent() == null) {
            setStringTable(new String[1]);
        }

    }




    @Override
    public String getLabel() {
        // Display texts come from the decoded table, by fixed index.
        return STRINGS[1];
    }

    @Override
    public String getTooltip() {
        return STRINGS[13];
    }

    @Override
    public String getStatus() {
        return STRINGS[30];
    }
    @Override
    public String getCategory() {
        return STRINGS[16];
    }

    @Override
    public boolean tryAdd(ConstraintItem vj) {
        // Adds only accepted items not already present, wrapping each in an entry that carries the
        // item's current transform.
        if (accepts(vj) && !contains((Identifiable) vj)) {
            // The boolean passed to addEntry is always true here.
            return addEntry(new SimpleConstraintEntry(vj, vj.getTransform()), true);
        }
        return false;
    }

    public boolean hasItems() {
        return !StringUtil.isEmpty(getItems());
    }

    public List<ConstraintEntry> getItems() {
        // Builds a new list on every call, with entries whose item is null or which are invalid
        // left out, so callers get a snapshot.
        List<ConstraintEntry> validConstraintSet = new ArrayList<>();
        Iterator<ConstraintEntry> i = entries.iterator();
        while (i.hasNext()) {
            ConstraintEntry c = i.next();
            if (c.getItem() != null && c.isValid()) {
                validConstraintSet.add(c);
            }
        }
        return validConstraintSet;

    }
    @Override
    public ProcessorOwner getOwner() {
        // No owner is reported.
        return null;
    }

    public float getBaseSize() {
        return baseSize;
    }

    @Override
    public void disable() {
        // Only the flag is cleared, and no view update follows.
        enabled = false;
    }

    @Override
    public void enable() {
        enabled = true;
        // Unlike disable, enabling also requests a view update.
        updateView();
    }

    public static void setStringTable(String[] table) {
        // Static, so it is shared by every caller; onModified and initialize both use it.
        stringTable = table;
    }

    public static String[] getStringTable() {
        return stringTable;
    }
}
