package unnamed;

import annotations.NonNull;

import java.nio.file.Path;
import java.nio.file.WatchKey;
import java.util.Objects;

import annotations.NotNull;

/**
 * An immutable binding between a {@link WatchKey} and the {@link Path} it watches.
 *
 * @param key the registered WatchKey
 * @param directory the path of the watched directory
 */
public record WatchedDirectory(@NotNull @NonNull WatchKey key, @NotNull @NonNull Path directory) {
    public WatchedDirectory(@NonNull WatchKey key, @NonNull Path directory) {
        this.key = Objects.requireNonNull(key);
        this.directory = Objects.requireNonNull(directory);
    }

    public @NonNull WatchKey getKey() {
        return key;
    }

    public @NonNull Path getDirectory() {
        return directory;
    }
}
