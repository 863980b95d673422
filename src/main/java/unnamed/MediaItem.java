package unnamed;

import java.io.IOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.EnumMap;
import java.util.Map;
import java.util.Properties;

import app.cache.BufferStore;
import app.cache.ComparisonOption;

/**
 * A media file of a folder as a document: its image item, the buffers of its files (the source image and
 * the files beside it, named by the item's NameSpec), and its properties, saved to the item's properties file.
 */
class MediaItem extends Context3.Empty {
    private final ImageItem image;
    private final Map<Lookup2, BufferStore> buffers = new EnumMap<>(Lookup2.class);

    MediaItem(ImageItem image) {
        this.image = image;
    }

    /** The document of the item: the item itself, while its image is readable. */
    public Context3 getDocument() {
        // Null when the image is not valid, so callers must check.
        return image.isValid() ? this : null;
    }

    @Override
    @SuppressWarnings("unchecked")
    public ImageItem getImageItem() {
        return image;
    }

    @Override
    public NameSpec getNameSpec() {
        return image.getNameSpec();
    }

    @Override
    public String getTitle() {
        return image.getName();
    }

    /** The buffer (a BufferStore) of the file of that kind (a Lookup2); PRELOAD reads it now, RELOAD reads it again. */
    @Override
    @SuppressWarnings("unchecked")
    public synchronized <T> T getBuffer(Object side, Object option) {
        // There is one store per file kind, created on first request and reused afterwards. A null
        // side throws, because an EnumMap takes no null keys.
        BufferStore store = buffers.computeIfAbsent((Lookup2) side, key -> new BufferStore(getNameSpec().getPath(key)));
        if (option == ComparisonOption.RELOAD) {
            // Evicting first makes the preload below read the file again instead of keeping the
            // old data.
            store.evict();
        }
        if (option == ComparisonOption.PRELOAD || option == ComparisonOption.RELOAD) {
            // join blocks until the read ends. This item's lock is held meanwhile, so other buffer
            // calls and complete() wait.
            store.preload().join();
        }
        return (T) store;
    }

    /** Writes the item's properties to its properties file. */
    @Override
    public void save() throws IOException {
        Path path = image.getPath();
        // An item without a path gets no properties file. Nothing is written, and the modified
        // flag stays as it is.
        if (path == null) {
            return;
        }
        Properties properties = new Properties();
        // Keys and values are stored as strings, so a null value is written as "null".
        image.getMetadata().forEach((key, value) -> properties.setProperty(key.toString(), String.valueOf(value)));
        // The file sits beside the image and is named after the image file with META_SUFFIX
        // appended.
        try (Writer out = Files.newBufferedWriter(path.resolveSibling(path.getFileName() + ImageItem.META_SUFFIX), StandardCharsets.UTF_8)) {
            properties.store(out, null);
        }
        // Cleared only after a successful write. An IOException leaves the item marked modified.
        image.setModified(false);
    }

    /** Ends the work on the item: its images leave memory. */
    @Override
    public synchronized void complete() {
        buffers.values().forEach(BufferStore::evict);
    }
}
