package app.cache;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Function;

/**
 * One typed map of a cache: values of one class under keys of one class, with the time each key was
 * last used. Values that are not used for a while and that no listener wants are evicted.
 */
class CacheEntry<K extends DockLayout, V extends Event2<?>> {

	private final Class<K> keyType;
	private final Class<V> valueType;
	/**
	 * Keyed by Object, because a read through get may pass any key.
	 */
	private final Map<Object, Long> lastUsed = new ConcurrentHashMap<>();
	/**
	 * Reads and writes through get, put and computeIfAbsent record the time of use; other map
	 * methods do not.
	 */
	private final ConcurrentHashMap<K, V> map = new ConcurrentHashMap<K, V>() {
		private static final long serialVersionUID = 1L;

		@Override
		public V get( Object key ) {
			V value = super.get( key );
			// A miss records nothing, so lastUsed only holds keys that were present.
			if( value != null )
				touch( key );
			return value;
		}

		@Override
		public V put( K key, V value ) {
			touch( key );
			return super.put( key, value );
		}

		@Override
		public V computeIfAbsent( K key, Function<? super K, ? extends V> load ) {
			touch( key );
			return super.computeIfAbsent( key, load );
		}
	};

	CacheEntry( Class<K> keyType, Class<V> valueType ) {
		this.keyType = keyType;
		this.valueType = valueType;
	}

	private void touch( Object key ) {
		lastUsed.put( key, System.currentTimeMillis() );
	}

	/** The map, when it holds the given key and value classes (null asks for any); else null. */
	@SuppressWarnings( "unchecked" )
	<A, B> Map<A, B> getMap( Class<?> keyType, Class<?> valueType ) {
		// The class must match exactly; a subclass does not count.
		if( keyType != null && keyType != this.keyType )
			return null;
		if( valueType != null && valueType != this.valueType )
			return null;
		return (Map<A, B>) map;
	}

	int size() {
		return map.size();
	}

	Collection<Map.Entry<K, V>> entries() {
		return map.entrySet();
	}

	/** Drops every value ({@code all}) or those no listener wants, counting what was seen and dropped. */
	synchronized void clear( boolean all, AtomicLong seen, AtomicLong evicted ) {
		for( Map.Entry<K, V> entry : map.entrySet() ) {
			seen.incrementAndGet();
			// Wanted values stay unless all are dropped.
			if( all || !entry.getValue().isWanted() ) {
				drop( entry.getKey(), entry.getValue() );
				evicted.incrementAndGet();
			}
		}
	}

	/** Drops the values last used before {@code startTime} that no listener wants. */
	synchronized void evict( long startTime, long time ) {
		for( Map.Entry<K, V> entry : map.entrySet() ) {
			// A key with no recorded use counts as time 0, older than any start time.
			long used = lastUsed.getOrDefault( entry.getKey(), 0L );
			if( used < startTime && !entry.getValue().isWanted() )
				drop( entry.getKey(), entry.getValue() );
		}
	}

	synchronized void flush() {
		for( Map.Entry<K, V> entry : map.entrySet() )
			drop( entry.getKey(), entry.getValue() );
	}

	private void drop( K key, V value ) {
		// Removed only while still mapped to this value, so a value put in its place meanwhile
		// stays.
		map.remove( key, value );
		lastUsed.remove( key );
		// A dropped image store also frees its image; anyone still holding the store reads it
		// again.
		if( value instanceof BufferStore )
			( (BufferStore) value ).evict();
	}
}
