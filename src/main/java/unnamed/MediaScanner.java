package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Finds the media items (image documents) of a folder and its subfolders.
 */
class MediaScanner {

    private MediaScanner() {
    }

    static List<MediaItem> scan(File dir) {
        List<MediaItem> items = new ArrayList<>();
        // One item per image, in the scanner's order. No images gives an empty list.
        for (ImageItem image : FileScanner.scanDirectory(dir, ScanMode.BOTH)) {
            items.add(new MediaItem(image));
        }
        return items;
    }
}
