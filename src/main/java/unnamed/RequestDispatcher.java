/*
 * Runs a tiled point import. start2 starts a fixed pool of PointWorker threads, a monitor thread
 * that flushes idle nodes, and a chain of dispatchNext calls on the given executor that handle one
 * TileSource at a time. Each source is loaded asynchronously, then its iterator is fed to a
 * TileTask in repeated executor submissions until the task reports it is finished, and only then
 * is the next source popped. Completion is tracked by doneLatch (one count per source) and by
 * completedCount against submittedCount; checkAllDone completes resultFuture with true when they
 * match, and a failure completes it with false and drains the latch.
 */
package unnamed;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.function.UnaryOperator;

public class RequestDispatcher  {

    /**
     * Threshold the monitor uses to decide that a node has been idle long enough to flush; the
     * start value equals the monitor's middle band.
     */
    private double delayMillis = 120000;
    private boolean paused = false;
    /**
     * Read once from config.threadSlots and multiplied by the pool thread count to give capacity.
     */
    final int slotsPerThread;
    int capacity;
    /**
     * When true, the monitor sets the delay to 0, so every node with pending entries is flushed on
     * its next pass.
     */
    public boolean draining = false;
    List<Chunk> tasks;

    /**
     * While paused is true the monitor keeps the delay given here instead of recomputing it from
     * the queue fill level.
     */
    public void setThrottle(boolean paused, double delay) {
        this.delayMillis = delay;
        this.paused = paused;
    }

    public double getDelayMillis() {
        return delayMillis;
    }

    public boolean isRunning() {
        return running;
    }

    private boolean running = false;

    public Queue<Chunk> getPendingQueue() {
        return pendingQueue;
    }

    final Queue<Chunk> inputQueue;
    final Queue<Chunk> pendingQueue;
    private float progress = 0f;
    private long processedCount = 0;

    public float getProgress() {
        return progress;
    }

    public long getProcessedCount() {
        return processedCount;
    }

    public long getPendingBytes() {
        return pendingBytes;
    }

    final ImportSettings config;
    /**
     * completedCount rises once per finished source in checkAllDone. submittedCount starts at the
     * source count and enqueue raises it per chunk, so the two must meet exactly for success.
     */
    final AtomicLong completedCount = new AtomicLong(0),  submittedCount = new AtomicLong(0);
    private CompletableFuture<Boolean> resultFuture;
    final Node rootNode;
    private final ExecutorService executor;
    private CountDownLatch doneLatch;
    final UnaryOperator<PointRelativeToOrigin> transform;
    final Predicate<PointRelativeToOrigin> filter;
    private ProgressState reporter = new ProgressState();
    private Consumer<String> messageSink = Log.logger::debug;
    private int total;
    private String sessionId;
    private long pendingBytes = 0;
    /**
     * Reference size for the monitor's fill bands; start2 overwrites it with its capacity
     * argument.
     */
    int highWatermark = 500;
    private List<PointWorker> workers;
    /**
     * Set only by processIterator's general catch; a non-null value ends the monitor loop.
     */
    private Exception failure;

    public RequestDispatcher(ExecutorService executor, int totalPoolThreads, Queue<Chunk> chunks, List<Chunk> tasks, ImportSettings config, Node node) {
        pendingQueue = new ArrayBlockingQueue<Chunk>(1_000_000);
        this.inputQueue = chunks;
        this.tasks = tasks;
        this.executor = executor;
        this.config = config;
        // Used as the key for every appendLog call in this class.
        this.sessionId = this.config.id.toString();
        UnaryOperator<PointRelativeToOrigin> t = config.transform.get();
        // A missing transform becomes identity and a missing filter accepts every point, so later
        // code needs no null checks.
        this.transform = t == null ? UnaryOperator.identity() : t;
        this.filter = config.pointFilter == null ? point -> true : config.pointFilter;
        this.rootNode = node;
        slotsPerThread = config.threadSlots.get();
        if (totalPoolThreads * slotsPerThread >= Integer.MAX_VALUE) {
            totalPoolThreads = Integer.MAX_VALUE / slotsPerThread;
        }
        // For example 8 pool threads with 4 slots each give a capacity of 32.
        capacity = totalPoolThreads * slotsPerThread;

    }

    /**
     * Flushes a node only if it has pending entries and has been idle longer than threshold,
     * returning flushPending's count. For example now 200000, last update 50000, threshold 120000:
     * 150000 > 120000, so it flushes. The scope is closed by try-with-resources on every path, and
     * a NodeAccessException yields 0.
     */
    public int processSource(Node node, double now, double threshold) throws IOException, InterruptedException {
        try (final FlagScope s = node.openScope()) {
            var pending = node.getPendingCount();
            if (pending > 0 && now - node.getLastUpdate() > threshold) {
                return node.flushPending();

            }

        } catch (NodeAccessException e) {

        }

        return 0;
    }

    /**
     * The order matters: counters and workers are set up, doneLatch and resultFuture are created,
     * the monitor is started, and only then is the first dispatch submitted, so no completion can
     * reach a missing latch or future. The capacity argument sets highWatermark, not the capacity
     * field.
     */
    public CompletableFuture<Boolean> start2(Deque<TileSource> sources, long totalInputBytes, int capacity, int poolSize) throws InterruptedException {


        Log.logger.debug(lookupStrings[18]);
        running = true;
        pendingBytes = totalInputBytes;
        this.highWatermark = capacity;

        final AtomicInteger threadCounter = new AtomicInteger(0);

        // The thread factory numbers worker threads from 1 upward.
        ExecutorService workerPool = Executors.newFixedThreadPool(poolSize, (var runnable) -> {
            int threadNumber = threadCounter.incrementAndGet();
            return new Thread(runnable, lookupStrings[16] + threadNumber);
        });
        workers = new ArrayList<>(poolSize);

        int totalTileCount = sources.size();
        submittedCount.set(totalTileCount);

        // Every worker gets this latch, and the final stage awaits it before reporting.
        CountDownLatch startLatch = new CountDownLatch(poolSize);
        for (int i = 0; i < poolSize; i++) {
            PointWorker worker = new PointWorker(this, startLatch);
            workers.add(worker);
            workerPool.submit(worker);
        }
        Log.logger.debug(lookupStrings[7]+poolSize+lookupStrings[17]);

        // One count per source; each finished, failed or unloadable source counts down once.
        doneLatch = new CountDownLatch(totalTileCount);
        total = totalTileCount;
        resultFuture = new CompletableFuture<>();

        // Adjusts the flush delay to the queue fill level and flushes idle nodes once per second
        new Thread(() -> {
            while (!hasFailed()) {
                // With highWatermark 500: more than 375 queued chunks gives 300000, fewer than 200
                // gives 60000, and anything between gives 120000.
                if (!paused) {
                    if (draining) {
                        delayMillis = 0d;
                    } else if (pendingQueue.size() > 0.75 * highWatermark) {
                        delayMillis = 300000;
                    } else if (pendingQueue.size() < 0.4 * highWatermark) {
                        delayMillis = 60000;
                    } else {
                        delayMillis = 120000;
                    }
                }
                long startTime = System.currentTimeMillis();
                try {
                    // Copied into a local so that the lambda can capture it and the whole pass
                    // uses one threshold.
                    double delay = delayMillis;
                    // Walks the tree level by level; returning true from the callback keeps the
                    // traversal going.
                    rootNode.traverse(SortMode.LEVEL_BY_LEVEL, visited -> {
                        try {
                            processedCount += processSource((Node) visited, startTime, delay);
                        } catch (IOException e) {

                            // The lambda cannot throw checked exceptions, so they are wrapped here
                            // and unwrapped by the outer catches. An IO failure is logged and the
                            // loop goes on; an interrupt restores the flag and ends the thread.
                            throw new UncheckedIOException(e);
                        } catch (InterruptedException e) {

                            throw new RuntimeException(e);
                        }

                        return true;
                    });
                    // The one-second pause comes only after a pass that completes; a pass that
                    // throws is retried straight away.
                    Thread.sleep(1000);
                } catch (UncheckedIOException e) {
                    Log.logger.error(lookupStrings[27]);
                    Log.logger.error(Log.getStackTrace(e));
                } catch (RuntimeException e) {
                    if (e.getCause() instanceof InterruptedException) {
                        Thread.currentThread().interrupt();
                        return;
                    }
                    // Any other runtime exception is rethrown and ends the monitor thread.
                    throw e;
                } catch (Exception e) {
                    Log.logger.error(lookupStrings[19]);
                    Log.logger.error(Log.getStackTrace(e));
                }
            }
        }).start();
        // The dispatch chain runs on the injected executor, not on the worker pool.
        executor.submit(() -> dispatchNext(sources));


        Log.logger.debug(lookupStrings[28]);

        // This stage runs once resultFuture completes. It then waits for doneLatch, which is
        // drained on failure, and for startLatch before it reports.
        return resultFuture.thenApplyAsync( worked-> {
            Log.logger.debug(lookupStrings[23]);

            try {
                doneLatch.await();
                startLatch.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
            if (Boolean.TRUE.equals(worked)) {
                // Sums the per-worker counters for the summary lines.
                long placed = 0, dropped = 0, received = 0;
                int flushed = 0, chunks = 0;
                for (PointWorker w : workers) {
                    { placed += w.placedCount;
                        dropped += w.droppedCount;
                        received += w.receivedCount;
                        flushed += w.flushedCount;
                        chunks += w.chunkCount;
                    }
                }
                Log.logger.debug(String.format(lookupStrings[15]));
                Log.logger.debug(String.format(lookupStrings[9]));
                Log.logger.debug(String.format(lookupStrings[24], dropped+placed));
                // Each count is multiplied by 20 (8+8+4) to give a size figure, so 1000 dropped
                // points gives 20000.
                Log.logger.debug(String.format(lookupStrings[25], dropped,(8+8+4)*dropped));
                Log.logger.debug(String.format(lookupStrings[20], placed,(8+8+4)*placed));
                Log.logger.debug(String.format(lookupStrings[0], received,(8+8+4)*received));
                Log.logger.debug(String.format(lookupStrings[26], flushed, chunks));
                Log.logger.debug(String.format(lookupStrings[5]));
            } else{
                Log.logger.error(lookupStrings[22]);

            }

            // The worker pool is shut down on both the success and the failure path.
            workerPool.shutdown();

            return worked;
        });
    }

    /**
     * Works only after start2, because workers is assigned there.
     */
    public long getWorkerTotal(){
        long placedTotal = 0;
        for (PointWorker w : workers) {
            {placedTotal+= w.placedCount;
            }
        }
        return placedTotal;
    }

    /**
     * Pops one source, prepares and announces it, then loads it asynchronously. On success runTask
     * carries the chain on; otherwise the source counts as done and the next one is dispatched. An
     * empty deque only logs, and completion is left to checkAllDone.
     */
    private void dispatchNext(Deque<TileSource> sources) {
        if (!sources.isEmpty()) {
            TileSource source = sources.pop();

            source.prepare();
            {
                PointCloudBuilder.appendLog(sessionId, lookupStrings[8], lookupStrings[14] + source.getName() + "\n");
                messageSink.accept(lookupStrings[13] + source.getName());
                this.reporter.setLabel(source.getName());
            }


            source.load().whenComplete((success, ex) -> {
                // Boolean.TRUE.equals treats a null result, as when ex is set, as a failure.
                if (Boolean.TRUE.equals(success)) runTask(source, sources);
                else {
                    executor.submit(() -> dispatchNext(sources));
                    doneLatch.countDown();
                    checkAllDone();
                }
            });
        } else {

            Log.logger.debug(lookupStrings[21]);
        }
    }

    /**
     * A RuntimeException cancels resultFuture. If its cause is an interrupt, the flag is restored
     * and the method returns; otherwise the exception is rethrown.
     */
    private void runTask(TileSource source, Deque<TileSource> remaining) {
        TileTask task;
        try {
            {
                {
                    source.prepare();
                   task = new TileTask(this, source);
                }
                processIterator(source.iterator(1), task, remaining);
            }
        } catch (RuntimeException ex) {
            {
                resultFuture.cancel(false);
                if (ex.getCause() instanceof InterruptedException) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
            throw ex;
        }
    }

    /**
     * Each call hands one slice of the iterator to the task. If process returns false the method
     * resubmits itself with the same iterator, so one source is spread over many executor
     * submissions.
     */
    private void processIterator(Iterator<PointRelativeToOrigin> it, TileTask task, Deque<TileSource> remaining) {
        try {
            float totalTiles = total;

            // The number of sources finished before this one: with total 10 and 6 left after the
            // pop, 10-6-1 = 3.
            float progressBase = (total) - remaining.size() - 1;
            if (task.process(it)) {
                {
                    {
                        PointCloudBuilder.appendLog(sessionId, lookupStrings[10], lookupStrings[12] + task.name + "\n");
                        messageSink.accept(lookupStrings[6] + task.name);
                    }
                    // Removes the bytes this task consumed from the outstanding total.
                    long diff = task.totalBytes - task.remainingBytes;
                    pendingBytes -= diff;
                    executor.submit(() -> dispatchNext(remaining));
                    doneLatch.countDown();
                    checkAllDone();
                    // Continuing the example, progress becomes 4/10 = 0.4.
                    float offset = progressBase + 1;
                    progress = offset / totalTiles;
                }
                return;
            }

            executor.submit(() -> processIterator(it, task, remaining));
            // Partial progress: with fraction 0.5 it is 3/10 + 0.05 = 0.35.
            float increment = (task.getFraction()) / totalTiles;
            progress = progressBase / totalTiles + increment;
        } catch (RetryLaterException ex) {
            Log.logger.debug(lookupStrings[3]);

            // The same iterator and task are handed to UpdateScheduler to be resubmitted later, so
            // the position in the source is kept.
            UpdateScheduler.schedule(() -> executor.submit(() -> processIterator(it, task, remaining)), 1000000000L, 1000L);

        } catch (Exception ex) {
            Log.logger.error(ex.getMessage());
            {
                PointCloudBuilder.appendLog(this.sessionId, lookupStrings[1], lookupStrings[11]);
                PointCloudBuilder.appendLog(this.sessionId, lookupStrings[2], Log.getStackTrace(ex));
            }
            // Records the error, completes the future with false, and counts doneLatch down to
            // zero so the final stage does not block.
            failure = ex;
            resultFuture.complete(false);
            while (doneLatch.getCount() > 0) doneLatch.countDown();
        }

    }

    public boolean hasFailed() {
        if(getFailure() != null){
            return true;
        }
        return false;
    }

    public Exception getFailure() {
        return failure;
    }




    /**
     * The chunk is counted before the empty check, so a rejected empty chunk still raises
     * submittedCount.
     */
    private void enqueue(Chunk c){
        submittedCount.incrementAndGet();
        if (c.buffer.remaining() == 0) {
            Log.logger.error(lookupStrings[4]);

            return;
        }
        pendingQueue.offer(c);

    }



    /**
     * Completes with true only at exact equality; for example, with 3 sources and no chunks it
     * happens on the third call. Calls after the future is complete have no effect.
     */
    final void checkAllDone() {
        long completed = completedCount.incrementAndGet();
        long total = submittedCount.get();
        if (completed == total) {
            resultFuture.complete(true);
        }
    }

    /**
     * Replaces both the progress label target and the message sink; by default messages go to the
     * debug log.
     */
    public void setReporter(ProgressState r, Consumer<String> log) {
        this.reporter = r;
        this.messageSink = log;
    }

    private static final String[] lookupStrings;


    // Decodes the lookup strings: length-prefixed segments, each XOR-masked with a key and a 7-entry table
    static {
        String[] decoded = new String[29];
        int count = 0;
        String encoded = "";
        int encodedLength = encoded.length();
        char segmentLength = '+';
        int position = -1;
        int key = 44;
        boolean secondPart = false;
        while (true) {
            if (position + 1 + segmentLength > encoded.length()) break;
            position++;
            String segment = encoded.substring(position, position + segmentLength);
            char[] chars = segment.toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask cycles through seven values by character position and is combined with
                // the current key.
                switch (index % 7) {
                    case 0:
                        mask = 51;
                        break;
                    case 1:
                        mask = 104;
                        break;
                    case 2:
                        mask = 113;
                        break;
                    case 3:
                        mask = 14;
                        break;
                    case 4:
                        mask = 102;
                        break;
                    case 5:
                        mask = 36;
                        break;
                    default:
                        mask = 69;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            position += segmentLength;
            // The character right after a segment gives the length of the next segment.
            if (position < encodedLength) {
                segmentLength = encoded.charAt(position);
                continue;
            }
            if (secondPart) {
                break;
            }
            // A second pass repeats the loop with another string, starting length and key, and the
            // loop ends after that pass.
            secondPart = true;
            encoded = "";
            encodedLength = encoded.length();
            segmentLength = '\u001d';
            position = -1;
            key = 97;
        }
        lookupStrings = decoded;
    }
}
