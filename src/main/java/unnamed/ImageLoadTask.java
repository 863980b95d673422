package unnamed;

import java.awt.image.BufferedImage;
import java.text.MessageFormat;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CompletionException;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Consumer;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import app.cache.BufferStore;
import app.cache.Event2;
import app.cache.Notifier;

class ImageLoadTask {

    final private Config2 settings;
    final private Context context;
    final private Semaphore semaphore;
    final private Consumer messageSink;
    final private AtomicInteger retryCount;
    final private AtomicLong totalBytes;
    final private List items;

    Document2 request;

    private BufferStore primaryBuffer;
    private BufferStore secondaryBuffer;
    private BufferStore tertiaryBuffer;
    private boolean active;
    private Notifier<BufferedImage> stopCondition;

    private static final String[] MESSAGES;

    // Decodes the obfuscated message table from its two packed segments.
    static {
        final String[] decoded = new String[24];
        final int count = decode(decoded, 0, "", '\u000f', 99);
        decode(decoded, count, "", '\u0010', 73);
        MESSAGES = decoded;
    }

    public ImageLoadTask(
        final Document2 request,
        final Config2 settings,
        final Context context,
        final Semaphore semaphore,
        final Consumer messageSink,
        final AtomicInteger retryCount,
        final AtomicLong totalBytes,
        final List items) {

        this.settings = settings;
        this.context = context;
        this.semaphore = semaphore;
        this.messageSink = messageSink;
        this.retryCount = retryCount;
        this.totalBytes = totalBytes;
        this.items = items;
        active = true;
        final Context3 context3 = request.getContext3();
        if (context3 == null) {
            Log.logger.error(message(18) + request.getName());
            return;
        }
        primaryBuffer = context3.lookup(Lookup2.PRIMARY);
        secondaryBuffer = context3.lookup(Lookup2.SECONDARY);
        tertiaryBuffer = context3.lookup(Lookup2.TERTIARY);
        stopCondition = this::isActive;
        this.request = request;
    }

    @SuppressWarnings("unchecked")
    public void runWithRetry() throws InterruptedException {
        final int mode = PointCloudBuilder.getMode();
        long memoryIn = 0;
        long memoryOut = 0;
        boolean complete = false;

        semaphore.acquire();
        Log.logger.debug(message(22) + request.toString());
        messageSink.accept(message(11) + request.toString());
        request.addListener(stopCondition);
        primaryBuffer.addListener(stopCondition);
        tertiaryBuffer.addListener(stopCondition);
        secondaryBuffer.addListener(stopCondition);
        // A buffer that finished without a result is treated as having run out of memory.
        while (!(complete)) {
            try {
                if ((primaryBuffer.isDone()) && ((primaryBuffer.getResult()) == null)) {
                    throw new ExecutionException(new OutOfMemoryError(message(7)));
                }
                if ((tertiaryBuffer.isDone()) && ((tertiaryBuffer.getResult()) == null)) {
                    throw new ExecutionException(new OutOfMemoryError(message(5)));
                }
                if ((secondaryBuffer.isDone()) && ((secondaryBuffer.getResult()) == null)) {
                    throw new ExecutionException(new OutOfMemoryError(message(19)));
                }
                complete = true;
                Log.logger.debug(message(9) + request.toString());
            } catch (final ExecutionException | CompletionException e) {
                if ((e.getCause()) instanceof OutOfMemoryError) {
                    memoryIn = (tertiaryBuffer.getSize()) + (secondaryBuffer.getSize()) + (primaryBuffer.getSize());
                    tertiaryBuffer.removeListener(stopCondition);
                    secondaryBuffer.removeListener(stopCondition);
                    primaryBuffer.removeListener(stopCondition);
                    tertiaryBuffer.evict();
                    secondaryBuffer.evict();
                    primaryBuffer.evict();
                    memoryOut = (tertiaryBuffer.getSize()) + (secondaryBuffer.getSize()) + (primaryBuffer.getSize());
                    final int retries = retryCount.decrementAndGet();
                    Log.logger.debug(message(12) + (StringUtil.formatBytes(memoryIn - memoryOut)));
                    if ((retries > 0)) {
                        Log.logger.debug(message(17) + retries + message(2));
                        messageSink.accept(message(16) + retries + message(4));
                        semaphore.release();
                        semaphore.acquire();
                        if (mode != 0) {
                            continue;
                        }
                    }
                    Log.logger.debug(message(1));
                    System.gc();
                    Thread.sleep(1000);
                }
            }
        }
        Log.logger.debug(message(8) + request.toString());
    }

    public List<Page2> process(final List<PageSource> rawItems) {
        final CopyOnWriteArrayList<PageSource> pageSources = new CopyOnWriteArrayList<>(rawItems);
        final int pad = PointCloudBuilder.getPadding();
        Log.logger.debug(message(6) + request.toString());
        messageSink.accept(message(21) + request.toString());
        final long startTime = System.currentTimeMillis();
        Stream<Page2> pages = pageSources
            .stream()
            .map(source -> toPage(settings, context, source))
            .filter(Objects::nonNull)
            .parallel();
        boolean fallback = true;
        if (primaryBuffer.isDone() && tertiaryBuffer.isDone()) {
            pages = pages.peek(Page2::estimateCount);
            if (pad == 0) {
                fallback = false;
            } else {
                Config4.validate(new int[3]);
            }
        }
        if (fallback) {
            Log.logger.error(message(15) + request.getName() + message(13));
            messageSink.accept(message(23) + request.getName() + message(14));
            final long count = (long) ((double) (request.total(new Lookup2[]{Lookup2.COMBINED}) / 4L) / pageSources.size());
            messageSink.accept(message(20) + count);
            pages = pages.peek(page -> page.setCachedCount(count));
        }
        final List<Page2> results = pages.peek(page -> totalBytes.addAndGet(page.totalCount())).sequential().collect(Collectors.toList());
        final long endTime = System.currentTimeMillis();
        Log.logger.debug(MessageFormat.format(message(3), items.size(), request.getName(), endTime - startTime));
        messageSink.accept(MessageFormat.format(message(3), items.size(), request.getName(), endTime - startTime));
        finish();
        return results;
    }

    private void finish() {
        active = false;
        request.removeListener(stopCondition);
        tertiaryBuffer.removeListener(stopCondition);
        secondaryBuffer.removeListener(stopCondition);
        primaryBuffer.removeListener(stopCondition);
        tertiaryBuffer.evict();
        secondaryBuffer.evict();
        primaryBuffer.evict();
        Log.logger.debug(message(0) + request.toString());
        messageSink.accept(message(10) + request.toString());
        System.gc();
        semaphore.release();
    }

    private boolean isActive(final Event2 e) {
        return active;
    }

    private Page2 toPage(final Config2 settings, final Context context, final PageSource source) {
        int limit = settings.limit(request.getKey());
        if (limit <= 0) {
            limit = 132;
        }
        if (!(limit > source.getWidth())) {
            return null;
        }
        final double height = Math.min(source.getHeight(), limit);
        return new Page2(
            request.getImageItem(),
            context,
            request.getSource(),
            source.getWidth(),
            height,
            Page2.DEFAULT
        );
    }

    private static String message(int i) {
        return MESSAGES[i];
    }

    private static int decode(final String[] target, int index, final String packed, final char firstLength, final int seed) {
        final int length = packed.length();
        char pieceLength = firstLength;
        int position = -1;
        while (true) {
            if (position + pieceLength >= length) return index;
            position++;
            final char[] chars = packed.substring(position, position + pieceLength).toCharArray();
            int p = 0;
            do {
                chars[p] = (char) (chars[p] ^ (seed ^ keyAt(p)));
                p++;
            } while (p < chars.length);
            target[index++] = new String(chars).intern();
            position += pieceLength;
            if (position >= length) {
                return index;
            }
            pieceLength = packed.charAt(position);
        }
    }

    private static int keyAt(final int position) {
        switch (position % 7) {
            case 0:
                return 115;
            case 1:
                return 117;
            case 2:
                return 60;
            case 3:
                return 50;
            case 4:
                return 20;
            case 5:
                return 44;
            default:
                return 76;
        }
    }

}
