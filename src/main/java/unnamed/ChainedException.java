package unnamed;

import annotations.NonNull;

import java.io.IOException;
import java.util.Objects;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.function.Supplier;

import javax.management.RuntimeErrorException;

import org.apache.logging.log4j.Logger;

public class ChainedException extends RuntimeException {
    private static final long serialVersionUID = 5323222760649590505L;

    @NonNull private final String message;
    @NonNull public  final Throwable cause;
    @NonNull public  final Exception exception;

    ChainedException(@NonNull String message, @NonNull Throwable cause, @NonNull Exception exception) {
        this.exception = Objects.requireNonNull(exception);
        this.cause = Objects.requireNonNull(cause);
        this.message = Objects.requireNonNull(message);
    }

    ChainedException(@NonNull String message, @NonNull Throwable cause, @NonNull Error error) {
        this(message, cause, new RuntimeErrorException(error, error.getMessage()));
    }

    public static RuntimeException wrap(@NonNull String message, Throwable error, @NonNull Throwable cause) {
        // Errors and Exceptions are wrapped in different ways
        if (error instanceof Error) {
            return new ChainedException(message, cause, (Error) error);
        }
        if (error instanceof Exception) {
            return new ChainedException(message, cause, (Exception) error);
        }
        return new ChainedException(message, cause,
                                    new UnsupportedOperationException(strings[7], error));
    }

    public static <TKey, TData>
    Supplier<TData> supplierOf(@NonNull final LoadingCache<TKey, TData> cache,
                               final TKey key,
                               final Throwable cause) {
        return () -> {
            try {
                return cache.load(key);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            } catch (FetchException | ExecutionException | IOException ex) {
                throw ChainedException.wrap(cache.toString()
                                            + strings[1]
                                            + key.toString(), ex, cause);
            }
            return null;
        };
    }

    public void logTo(@NonNull Logger logger) {
        if (isCancellation()) {
            logger.info(strings[4], message);
        } else {
            logger.error(strings[6]);
            logger.error(strings[0], message);
            logger.error(strings[3], exception);
            logger.error(strings[2], Log.format(cause, strings[5]));
        }
    }

    private boolean isCancellation() {
        if (exception instanceof CancellationException) {
            return true;
        }
        if (exception.getCause() instanceof CancellationException) {
            return true;
        }
        return false;
    }

    private final static String[] strings;

    static {
        // the strings are stored XOR-encoded in length-prefixed chunks spread over two literals
        final String[] decoded = new String[8];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        int chunkLength = '\u0005';
        int position = -1;
        boolean lastPart = false;
        while (true) {
            if (position + chunkLength >= packedLength) break;
            position++;
            final char[] chars = packed.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                final int key;
                switch (index % 7) {
                    case 0:
                        key = 63;
                        break;
                    case 1:
                        key = 108;
                        break;
                    case 2:
                        key = 80;
                        break;
                    case 3:
                        key = 40;
                        break;
                    case 4:
                        key = 44;
                        break;
                    case 5:
                        key = 2;
                        break;
                    default:
                        key = 84;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (102 ^ key));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            position += chunkLength;
            if (position < packedLength) {
                chunkLength = packed.charAt(position);
                continue;
            }
            if (lastPart) {
                break;
            }
            packed = "";
            packedLength = packed.length();
            chunkLength = '%';
            position = -1;
            lastPart = true;
        }
        strings = decoded;
    }
}
