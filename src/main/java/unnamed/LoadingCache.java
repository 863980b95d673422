package unnamed;

import annotations.NonNull;
import annotations.Nullable2;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.Objects;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.function.BiFunction;
import java.util.function.Function;

import org.jogamp.java3d.Texture;

public abstract class LoadingCache<TKey, TData> {
	public LoadingCache(@NonNull CacheManager manager, @NonNull Class<TKey> keyType, @NonNull Class<TData> dataType) {
		this.manager = Objects.requireNonNull(manager);
		this.store = this.manager.getStore(keyType, dataType);
	}
	
	@NonNull
	final CacheStore<TKey, TData> store;
	
	protected CacheManager getManager() {
		return manager;
	}
	
	@NonNull
	final CacheManager manager;
	
	public abstract boolean canLoad(@Nullable2 TKey key);
	
	protected abstract boolean isAsync();
	
	@NonNull
	protected abstract TData load(TKey key) throws FetchException, InterruptedException, IOException, ExecutionException;
	
	@NonNull
	protected abstract CompletableFuture<TData> loadAsync(TKey key);

	protected final long weigh(@NonNull TData data) {
		return sizeOf(this.store.getDataType(), data);
	}
	
	public final <UData> LoadingCache<TKey, UData> transformValues(Class<UData> dataType, BiFunction<TKey, TData, UData> transformer) {
		return new TransformedValueCache<UData>(this, getManager(), dataType, transformer);
	}
	
	public <UKey> LoadingCache<UKey, TData> mapKeys(Class<UKey> keyType, Function<UKey, TKey> keyMapper) {
		return new MappedKeyCache<UKey>(this, getManager(), keyType, this.store.getDataType(), keyMapper);
	}
	
	/**
	 * Attempts to fetch the data associated with {@code key} immediately, fetching it if possible.<br>
	 * The loading in this overload is only provided by {@link #load(Object)}.
	 * 
	 * @param key the key of the requested data
	 * @return the requested data, or {@code null} if it cannot be loaded
	 * @throws FetchException if the data could not be fetched
	 */
	public TData get(@NonNull TKey key) throws FetchException, InterruptedException, ExecutionException, IOException {
		return getOrLoad(key, null);
	}
	
	@Nullable2
	public final TData getSafely(@NonNull TKey key, boolean log) {
		try {
			return this.get(key);
		} catch(FetchException | IOException  | ExecutionException e) {
			if(log) Log.logger.error(Log.format(e, new StringBuilder(decodedStrings[2]).append(this.toString()).toString()));
		} catch(InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		return null;
	}
	
	/**
	 * Attempts to fetch the data associated with {@code key} immediately, fetching it if possible, optionally using the given listener for the request.
	 * 
	 * @param key the key of the requested data
	 * @param listener an optional listener to be used for the request
	 * @return the requested data, or {@code null} if it cannot be loaded
	 * @throws FetchException if the data could not be fetched
	 * @throws IllegalArgumentException when {@code listener} is non-{@code null} and {@link LoadListener#belongsTo(LoadingCache)} returns {@code false}
	 */
	protected TData getOrLoad(@NonNull TKey key, @Nullable2 LoadListener<TData> listener) throws FetchException, InterruptedException, ExecutionException, IOException {
		TData data = getIfPresent(key);
		if(data != null) return data;
		if(canLoad(key)) {
			data = load(key);
			if(listener == null) listener = createRequest(key);
			this.putWithRequest(key, data, listener);
			return data;
		}
		return null;
	}
	
	protected boolean containsKey(@NonNull TKey key) {
		return this.store.contains(this, key);
	}
	
	/**
	 * Gets the data associated with the key if it is cached.
	 * 
	 * @param key the key of the requested data
	 * @return the requested data if successful or null otherwise
	 */
	@Nullable2
	public TData getIfPresent(@NonNull TKey key) {
		return this.store.get(this, key);
	}
	
	/**
	 * Subscribes to the fetching of the data associated with {@code key}.
	 * @param key the key of the requested data
	 * @return a load listener for the requested data
	 */
	@NonNull
	public LoadListener<TData> subscribe(@NonNull TKey key) {
		PendingLoad request = new PendingLoad(this, key);
		getOrCreateEntry(key).addListener(request);
		return request;
	}
	
	/**
	 * Asynchronously fetches the data associated with {@code key} when present.
	 * @param key the key of the requested data
	 * @return the future of the requested data
	 */
	@NonNull
	public final Future<TData> getAsync(@NonNull TKey key) {
		TData data = getIfPresent(key);
		if(data != null) {
			return CompletableFuture.completedFuture(data);
		} else if(canLoad(key)) {
			return loadAsync(key).thenApply(data2 -> {
				putWithRequest(key, data2, createRequest(key));
				return data2;
			});
		} else {
			return CompletableFuture.failedFuture(new FetchException(this, key));
		}
	}
	
	protected boolean isFresh(@NonNull TKey key) {
		CacheEntry<TKey, TData> entry = getEntry(key);
		if(entry == null) return false;
		return entry.isFresh();
	}
	
	@NonNull
	protected CacheEntry<TKey, TData> getOrCreateEntry(@NonNull TKey key) {
		return this.store.getOrCreateEntry(this, key);
	}
	
	@Nullable2
	protected CacheEntry<TKey, TData> getEntry(@NonNull TKey key) {
		return this.store.getEntry(this, key);
	}
	
	public LoadListener<TData> put(@NonNull TKey key, @Nullable2 TData data) {
		LoadListener<TData> listener = subscribe(key);
		putWithRequest(key, data, listener);
		return listener;
	}
	
	protected final TData putWithRequest(@NonNull TKey key, @Nullable2 TData data, @Nullable2 LoadListener<TData> listener) {
		this.validateRequest(listener);
		return this.store.put(this, key, data, listener);
	}
	
	protected PendingLoad createRequest(@NonNull TKey key) {
		return new PendingLoad(this, key);
	}
	
	void validateRequest(@Nullable2 LoadListener<TData> listener) {
		if(listener != null && !listener.belongsTo(this)) throw new IllegalArgumentException(decodedStrings[1]);
	}
	

	
	static <UData> long sizeOf(@NonNull Class<UData> cls, @Nullable2 UData data) {
		if(data == null) {
			return 0L;
		} else if(cls == String.class && data instanceof String) {
			return ((String)data).getBytes().length;
		} else if(cls == BufferedImage.class && data instanceof BufferedImage) {
			return ByteConverter.byteSize((BufferedImage)data);
		} else if(cls == Texture.class && data instanceof Texture) {
			return 8L;
		} else if(cls == byte[].class && data instanceof byte[]) {
			return ((byte[])data).length;
		} else if(cls == Double.class && data instanceof Double) {
			return 8L;
		} else if(cls == Object.class) {
			return 8L;
		} else throw new IllegalArgumentException(decodedStrings[0]);
	}
	
	@NonNull
	protected abstract String describeKey(@NonNull TKey key);

	private static String[] stringTable;
	private static final String[] decodedStrings;

	public static void setStringTable(String[] strings) {
		LoadingCache.stringTable = strings;
	}
	public static String[] getStringTable() {
		return stringTable;
	}

	static {
		// Decodes the length-prefixed string table; the first segment length is fixed.
		String[] table = new String[3];
		setStringTable(new String[2]);
		String encoded = "";
		int count = 0;
		int offset = 0;
		int size = '\\';
		while (true) {
			if (offset + size > encoded.length()) break;
			char[] chars = encoded.substring(offset, offset + size).toCharArray();
			int i = 0;
			do {
				int mask;
				switch (i % 7) {
					case 0:
						mask = 33;
						break;
					case 1:
						mask = 25;
						break;
					case 2:
						mask = 100;
						break;
					case 3:
						mask = 41;
						break;
					case 4:
						mask = 60;
						break;
					case 5:
						mask = 118;
						break;
					default:
						mask = 9;
						break;
				}
				chars[i] ^= 117 ^ mask;
				i++;
			} while (i < chars.length);
			table[count++] = new String(chars).intern();
			offset += size;
			if (offset >= encoded.length()) break;
			size = encoded.charAt(offset);
			offset++;
		}
		decodedStrings = table;
	}
}
