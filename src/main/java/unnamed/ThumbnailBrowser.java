/*
 * Shows a Swing window that lists dropped or command-line image files as scaled thumbnails in a
 * scrolling list, with toolbar options for replace or append, scaling and filtering.
 * collectImageFiles walks directories recursively and queues each matching file onto the shared
 * files list on the event thread, and the list model repaints ranges of rows around the visible
 * ones. Thumbnails are built on a fixed thread pool, fitted to thumbnailBounds and stored in the
 * static imageCache, keyed by the cache entry's toString. scheduleUpdate coalesces repeated
 * refresh requests through the updatePending flag, and each refresh also rewrites the title with
 * the file count and total size in megabytes.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import app.cache.BaseCache;
import app.cache.BufferStore;
import app.cache.Event2;
import app.cache.Notifier;

public class ThumbnailBrowser extends JFrame implements Notifier<BufferedImage> {
    private static final long serialVersionUID = 1L;
    /**
     * Static fields initialise in textual order, so TEXTS must stay declared above loadingLabel,
     * which reads TEXTS[4] during class initialisation.
     */
    private static final String[] TEXTS = decodeTexts();
    final static JLabel loadingLabel = new JLabel(TEXTS[4]);
    /**
     * Holds the displayed (scaled or filtered) image per file, not the source image; it is cleared
     * when the scale option changes and pruned by trimCache.
     */
    static final Map<String, java.awt.image.BufferedImage> imageCache = new HashMap<>();
    static final Map<String, Dimension> sizeCache = new HashMap<>();
    /**
     * Pool size equals the processor count; only loadThumbnailAsync submits work to it.
     */
    private final static Executor executor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
    /**
     * True from the moment a refresh is scheduled until refresh starts running.
     */
    private final AtomicBoolean updatePending = new AtomicBoolean(false);
    String filterText = TEXTS[6];
    Dimension defaultSize = new Dimension(800, 400);
    /**
     * Target box that loadThumbnail fits thumbnails into while keeping their aspect ratio.
     */
    Dimension thumbnailBounds = new Dimension(800, 375);
    private JToolBar toolBar;
    final LinkedList<File> files = new LinkedList<>();
    JList<File> fileList;
    private FileListModel listModel = new FileListModel(this);
    private JRadioButton replaceRadio;
    private JCheckBox scaleCheckBox;	    // scale image to fit thumbnail area
    JCheckBox optionCheckBox;
    private JCheckBox filterCheckBox;    // use filtering

    // Builds the text table from two encoded blobs; every chunk after the first starts with its length
    private static String[] decodeTexts() {
        String[] texts = new String[17];
        // The second blob's strings are written after the slots the first blob filled, starting at
        // the returned count.
        int count = decodeBlob("", 7, 15, texts, 0);
        decodeBlob("", 4, 2, texts, count);
        return texts;
    }

    /**
     * Decodes consecutive chunks: each char is XORed with key ^ mask(i), where i is its position
     * within the chunk, then interned into texts[count]. After each chunk the next char gives the
     * following chunk's length; for example, with firstLength 7, chars 0–6 form the first chunk
     * and char 7 holds the length L of the chunk at 8..7+L. Returns the updated count.
     */
    private static int decodeBlob(String blob, int firstLength, int key, String[] texts, int count) {
        int chunkLength = firstLength;
        int pos = 0;
        while (true) {
            // A chunk longer than the remaining input is dropped entirely rather than stored
            // partially.
            if (pos + chunkLength > blob.length()) return count;
            char[] chars = blob.substring(pos, pos + chunkLength).toCharArray();
            for (int i = 0; i < chars.length; i++)
                chars[i] ^= key ^ mask(i);
            texts[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos >= blob.length())
                return count;
            chunkLength = blob.charAt(pos);
            pos++;
        }
    }

    /**
     * The mask repeats with period 7 over the position within a chunk, so positions 0 and 7 use
     * the same value.
     */
    private static int mask(int index) {
        switch (index % 7) {
            case 0:
                return 96;
            case 1:
                return 18;
            case 2:
                return 105;
            case 3:
                return 16;
            case 4:
                return 115;
            case 5:
                return 45;
            default:
                return 123;
        }
    }

    public ThumbnailBrowser() throws HeadlessException {
        super();
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        setMinimumSize(new Dimension(800, 600));
        toolBar = new JToolBar();
        toolBar.add(createButton(TEXTS[8], this::reloadFiles));
        replaceRadio = new JRadioButton(TEXTS[0]);
        final JRadioButton appendRadio = new JRadioButton(TEXTS[14]);
        final ButtonGroup group = new ButtonGroup();
        group.add(replaceRadio);
        group.add(appendRadio);
        replaceRadio.setSelected(true);
        scaleCheckBox = new JCheckBox(TEXTS[3]);
        scaleCheckBox.addActionListener(this::onOptionChanged);
        scaleCheckBox.setSelected(true);
        optionCheckBox = new JCheckBox(TEXTS[11]);
        optionCheckBox.addActionListener(this::onOptionChanged);
        optionCheckBox.setSelected(true);
        filterCheckBox = new JCheckBox(TEXTS[10]);
        filterCheckBox.addActionListener(this::onOptionChanged);
        filterCheckBox.setSelected(false);
        filterCheckBox.addActionListener((e) -> filterCheckBox.isSelected());

        toolBar.add(replaceRadio);
        toolBar.add(appendRadio);
        toolBar.add(scaleCheckBox);
        toolBar.add(optionCheckBox);
        toolBar.add(filterCheckBox);

        fileList = new JList<>(listModel);
        fileList.setCellRenderer(new ThumbnailRenderer(this));
        fileList.setVisibleRowCount(5);

        JScrollPane listScroller = new JScrollPane(fileList, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        listScroller.addComponentListener(new ViewportResizeListener(this, listScroller));
        listScroller.getViewport().addChangeListener((e) -> {
            // Selects every visible row so the selection follows scrolling; for example, visible
            // rows 3..7 give an array of length 5 holding 3, 4, 5, 6, 7.
            int[] selectedIndices = new int[1 - fileList.getFirstVisibleIndex() + fileList.getLastVisibleIndex()];
            for (int i = 0; i <= fileList.getLastVisibleIndex() - fileList.getFirstVisibleIndex(); i++)
                selectedIndices[i] = fileList.getFirstVisibleIndex() + i;
            fileList.setSelectedIndices(selectedIndices);
        });

        Container content = getContentPane();
        content.setLayout(new BorderLayout());
        content.add(this.toolBar, TEXTS[16]);
        content.add(listScroller, TEXTS[1]);

        // Files dropped on the list are handed to addFiles.
        new FileDropTarget(fileList, this::addFiles);

        pack();
    }

    private JButton createButton(String str, ActionListener actionListener) {
        JButton b = new JButton(str);
        b.addActionListener(actionListener);
        return b;
    }

    synchronized void refresh() {
        // The flag is cleared first so that a scheduleUpdate arriving during this refresh
        // schedules another one instead of being ignored.
        updatePending.set(false);

        if (filterText.equals(TEXTS[7]))
            filterText = "";

        filterText = "" + filterText;

        // Repaints one extra row on each side of the visible range.
        int start = fileList.getFirstVisibleIndex() - 1;
        int end = fileList.getLastVisibleIndex() + 1;
        listModel.refreshRange(start, end);

        updateTitle();
    }

    void scheduleUpdate() {
        // Only the caller that flips the flag from false to true schedules; later calls are
        // absorbed until refresh runs.
        if (updatePending.compareAndSet(false, true))
            UpdateScheduler.schedule(this::refresh, 500_000_000L, 1000L);
    }

    void onOptionChanged(ActionEvent e) {
        // Cached images were sized under the old scale setting, so they are all dropped.
        if (e.getSource() == scaleCheckBox)
            imageCache.clear();

        int bufferSize = 5;
        // Widens the repainted range by five rows on each side; for example, visible rows 10..14
        // refresh rows 5..19.
        int start = fileList.getFirstVisibleIndex() - bufferSize;
        int end = fileList.getLastVisibleIndex() + bufferSize;

        listModel.refreshRange(start, end);
        scheduleUpdate();
    }

    void reloadFiles(ActionEvent e) {
        int start = fileList.getFirstVisibleIndex();
        int end = fileList.getLastVisibleIndex();

        files.clear();
        listModel.refreshRange(start, end);
        scheduleUpdate();
    }
    void addFiles(File[] fileArray) {
        // Taken before any files are added so the new rows start at this index.
        int oldFileListSize = listModel.getSize();

        if (!replaceRadio.isSelected())
            files.clear();

        // The scan runs on the common async pool, and the repaint step is handed to invokeLater.
        // The scan queues its files.add calls on the event thread before the repaint task is
        // queued, so the repaint sees the added files.
        CompletableFuture.completedFuture(fileArray)
                .thenAcceptAsync(this::collectImageFiles)
                .thenRunAsync(() -> {
                    if (oldFileListSize != files.size() || replaceRadio.isSelected()) {
                        listModel.refreshRange(oldFileListSize, files.size() - 1);
                        fileList.ensureIndexIsVisible(oldFileListSize + 1);
                    }
                }, SwingUtilities::invokeLater);
    }

    // load image files from filesFromDropTarget array
    void collectImageFiles(File[] filesFromDropTarget) {
        // File.listFiles returns null for an unreadable directory, which ends that branch of the
        // recursion.
        if (filesFromDropTarget == null)
            return;
        for (File file : filesFromDropTarget) {
            if (file.isDirectory())
                collectImageFiles(file.listFiles());
            else if (isImageFile(file))
                SwingUtilities.invokeLater(() -> files.add(file));

            // The size is read for every entry, directories included, and stored on the event
            // thread under the cache entry's toString key.
            Dimension imageSize = FileCopier.readImageSize(file);
            if (imageSize != null)
                SwingUtilities.invokeLater(() -> sizeCache.put(BaseCache.defaultCache.lookup(file).toString(), imageSize));
        }
    }

    private boolean isImageFile(File file) {
        // Matches by lower-cased filename suffix against four extensions from TEXTS.
        String[] fileExtArray = {TEXTS[5], TEXTS[2], TEXTS[13], TEXTS[15]};
        String filename = file.getName().toLowerCase();
        for (String ext : fileExtArray) {
            if (filename.endsWith(ext))
                return true;
        }
        return false;
    }

    public static void main(String[] args) {
        Log.init(TEXTS[12]);
        JFrame frame = new ThumbnailBrowser();
        File[] filesFromCommandLine = new File[args.length];
        for (int i = 0; i < args.length; i++) {
            filesFromCommandLine[i] = Paths.get(args[i]).toFile();
        }
        frame.setVisible(true);
        // Command-line files are scanned on the event thread after the window is shown, unlike
        // dropped files, which are scanned on the async pool.
        SwingUtilities.invokeLater(() -> {
            ((ThumbnailBrowser) frame).collectImageFiles(filesFromCommandLine);
        });
    }

    void loadThumbnailAsync(int idx, BufferStore imageInfo) {
        // The Void result is discarded; the side effects are the imageCache entry and the title
        // update.
        CompletableFuture.supplyAsync(() -> loadThumbnail(imageInfo, idx), executor);
    }

    // updates the title totals once an image has been loaded
    public void onImageLoaded(BufferedImage img, Event2<? extends BufferedImage> imageInfo) {
        // Recomputes the total over every file on each call, so the cost grows with the list
        // length.
        long totalSize = 0;
        for (int i = 0; i < files.size(); i++) {
            BufferStore inf = BaseCache.defaultCache.lookup(files.get(i));
            totalSize += inf.getSize(false);
        }

        showTotals(totalSize);
    }

    Void loadThumbnail(Event2<BufferedImage> imageInfo, int j) {
        BufferedImage bi = imageCache.get(imageInfo.toString());
        // A cached image under the same key means the thumbnail already exists.
        if (bi != null)
            return null;

        BufferedImage imageFromLoader = imageInfo.getValue();
        // The totals are refreshed even when loading produced no image.
        onImageLoaded(imageFromLoader, imageInfo);
        if (imageFromLoader == null) return null;
        int bufferSize = 5;
        // Drops images for rows that scrolled away; for example, with visible rows 20..25, index
        // 31 lies outside 15..30 and is skipped.
        if (j < fileList.getFirstVisibleIndex() - bufferSize || j > fileList.getLastVisibleIndex() + bufferSize)
            return null;

        BufferedImage displayedImage;
        // The dimensions come from the unfiltered image.
        int thumbnailWidth = imageFromLoader.getWidth();
        int thumbnailHeight = imageFromLoader.getHeight();

        if (filterCheckBox.isSelected())
            imageFromLoader = FileCopier.applyFilter(imageFromLoader, 2);

        Dimension thumbnailBounds = this.thumbnailBounds;

        // scale image?
        if (!scaleCheckBox.isSelected() && (thumbnailWidth < thumbnailBounds.width && thumbnailHeight < thumbnailBounds.getHeight()))
            displayedImage = imageFromLoader;
        else {
            double aspectRatio = (double) thumbnailWidth / thumbnailHeight;
            // Wider-than-box images are fitted to the width: 3000x1000 has ratio 3.0, above
            // 800/375 ≈ 2.13, giving 800x266. A 1600x800 image has ratio 2.0 and is fitted to the
            // height, giving 750x375.
            if (aspectRatio > (double) thumbnailBounds.width / thumbnailBounds.height) {
                thumbnailWidth = thumbnailBounds.width;
                thumbnailHeight = (int) (thumbnailWidth / aspectRatio);
            } else {
                thumbnailHeight = thumbnailBounds.height;
                thumbnailWidth = (int) (thumbnailHeight * aspectRatio);
            }

            // copy the image down-scaled
            try {
                displayedImage = FileCopier.scale(imageFromLoader, thumbnailWidth, thumbnailHeight);
            } catch (OutOfMemoryError e) {
                // After trimming, scaling is retried once; a second OutOfMemoryError propagates.
                trimCache();
                displayedImage = FileCopier.scale(imageFromLoader, thumbnailWidth, thumbnailHeight);
            }
        }

        imageCache.put(imageInfo.toString(), displayedImage);
        return null;
    }

    private long trimCache() {
        long cacheSize = 0;

        // Trims only above 20 entries, keeping images for rows in the visible range plus five on
        // each side, capped at 20 rows from the start of that window.
        if (imageCache.size() > 20) {
            int bufferSize = 5;
            int begin = fileList.getFirstVisibleIndex() - bufferSize;
            int end = fileList.getLastVisibleIndex() + bufferSize;
            if (begin < 0)
                begin = 0;
            if (end >= files.size())
                end = files.size();
            if (end - begin > 20)
                end = begin + 20;

            for (int i = 0; i < files.size(); i++) {
                java.io.File f = files.get(i);
                BufferStore fileInfo = BaseCache.defaultCache.lookup(f);
                java.awt.image.BufferedImage img = imageCache.get(fileInfo.toString());
                if (img != null) {
                    if (i < begin || i > end) {
                        imageCache.remove(fileInfo.toString());
                    } else {
                        java.awt.image.DataBuffer buf = img.getRaster().getDataBuffer();
                        // Bytes = elements × bits per element / 8; for example, an int buffer of
                        // 750×375 elements gives 281,250 × 32 / 8 = 1,125,000 bytes.
                        cacheSize += (long) (buf.getSize() * java.awt.image.DataBuffer.getDataTypeSize(buf.getDataType()) / 8);
                    }
                }
            }
        }
        return cacheSize;
    }

    private synchronized void updateTitle() {
        long totalSize = 0;
        for (int i = 0; i < files.size(); i++) {
            BufferStore inf = BaseCache.defaultCache.lookup(files.get(i));
            totalSize += inf.getSize(false);
        }

        showTotals(totalSize);
    }

    private synchronized void showTotals(long totalSize) {
        // Integer division truncates to whole megabytes; 5,500,000 bytes shows as 5.
        this.setTitle(String.format(TEXTS[9], files.size(), (int) (totalSize / 1024 / 1024)));
    }

    @Override
    public boolean canHandle(Event2<? extends BufferedImage> filename) {
        // The first index is clamped to 0 and the last to files.size(); the loop stops before
        // last, and the method returns true as soon as the event equals the cache entry of a
        // scanned row.
        int first = fileList.getFirstVisibleIndex() < 0 ? 0 : fileList.getFirstVisibleIndex();
        int last = fileList.getLastVisibleIndex() >= files.size() ? files.size() : fileList.getLastVisibleIndex();
        for (int i = first; i < last; i++) {
            File file = files.get(i);
            if (filename.equals(BaseCache.defaultCache.lookup(file))) {
                return true;
            }
        }
        return false;
    }
}
