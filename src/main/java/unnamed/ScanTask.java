package unnamed;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Path;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;

import app.cache.Bitmap;

/**
 * ProgressWindow's scan: reads each media item's image and keeps a small preview of it, showing the item
 * and the progress (logged when there is no window). Stops when the window is closed.
 */
class ScanTask implements Runnable {
    /** Width of the previews made by the scan. */
    static final int PREVIEW_WIDTH = 256;

    private final ProgressWindow window;
    private final List<ImageItem> items;

    ScanTask(ProgressWindow window, List<ImageItem> items) {
        this.window = window;
        this.items = items;
    }

    @Override
    public void run() {
        int done = 0;
        for (ImageItem item : items) {
            // A frame that is no longer displayable was closed, so the scan stops; without a frame
            // it runs to the end.
            if (window.frame != null && !window.frame.isDisplayable()) {
                return;
            }
            // Progress is counted before the item is read and rounds down: the third of 4 items
            // shows 50. An empty list never reaches this division.
            show(ImageItem.detailsOf(item), done * 100 / items.size());
            // Items that already have a preview are not read again.
            if (item.getPreview() == null) {
                item.setPreview(readPreview(item.getPath()), true);
            }
            if (window.debugMode) {
                Log.logger.debug(ImageItem.detailsOf(item));
            }
            done++;
        }
        // The final status is the number of items scanned, at 100.
        show(String.valueOf(done), 100);
    }

    private void show(String status, int progress) {
        // Without a frame the window is set on this thread; with one, updates go to the event
        // thread as Swing requires.
        if (window.frame == null) {
            window.setStatus(status);
            window.setProgress(progress);
        } else {
            SwingUtilities.invokeLater(() -> {
                window.setStatus(status);
                window.setProgress(progress);
            });
        }
    }

    private static BufferedImage readPreview(Path path) {
        try {
            Bitmap bitmap = path == null ? null : Bitmap.fromImage(ImageIO.read(path.toFile()));
            // Previews are scaled to PREVIEW_WIDTH. A null path gives no preview, and a read error
            // is logged and gives none.
            return bitmap == null ? null : bitmap.scale(PREVIEW_WIDTH, false).getImage();
        } catch (IOException e) {
            Log.logger.error(Log.describe(e));
            return null;
        }
    }
}
