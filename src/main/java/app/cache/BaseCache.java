package app.cache;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import org.jogamp.java3d.Texture;

import annotations.NonNull;
import annotations.Nullable2;
import unnamed.ElapsedTimer;
import unnamed.Log;
import unnamed.StringUtil;

public abstract class BaseCache {

	private static final String[] strings;
	@NonNull protected final ScheduledExecutorService scheduler;
	@NonNull public final static Executor executor;
	@NonNull protected final Map<Class<?>, CacheEntry<?, ?>> caches;
	private final String name;
	private long expiryMillis;
	private AtomicBoolean running = new AtomicBoolean(false);
	private static long defaultTimeout;
	public final static DefaultCache defaultCache;
	public final static OpenClCache openClCache;

	static {
		// Decodes the string table from two packed blocks of length-prefixed chunks
		String[] decoded = new String[14];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '\u0019';
		int offset = -1;
		int key = 102;
		boolean lastBlock = false;
		while( true ) {
			if( offset + chunkLength >= packedLength ) break;
			offset++;
			char[] chars = packed.substring( offset, offset + chunkLength ).toCharArray();
			int i = 0;
			do {
				int mask;
				switch( i % 7 ) {
				case 0:
					mask = 59;
					break;
				case 1:
					mask = 34;
					break;
				case 2:
					mask = 78;
					break;
				case 3:
					mask = 29;
					break;
				case 4:
					mask = 19;
					break;
				case 5:
					mask = 99;
					break;
				default:
					mask = 51;
					break;
				}
				chars[i] = (char) ( chars[i] ^ ( key ^ mask ) );
				i++;
			} while( i < chars.length );
			decoded[count++] = new String( chars ).intern();
			if( ( offset += chunkLength ) < packedLength ) {
				chunkLength = packed.charAt( offset );
				continue;
			}
			if( lastBlock )
				break;
			packed = "";
			packedLength = "".length();
			chunkLength = '\u000e';
			offset = -1;
			key = 39;
			lastBlock = true;
		}
		strings = decoded;
		executor = PathKeyListener2.executor;
		defaultTimeout = 3000L;
		defaultCache = new DefaultCache( strings[10] );
		openClCache = new OpenClCache();
	}

	protected BaseCache( String name ) {
		this( name, defaultTimeout, TimeUnit.MILLISECONDS );
	}

	@Override
	public String toString() {
		return this.name;
	}

	protected BaseCache( String name, long expiryTimeout, @NonNull TimeUnit timeUnit ) {
		this.name = name;
		this.expiryMillis = timeUnit.toMillis( expiryTimeout );
		this.caches = new ConcurrentHashMap<>();
		this.scheduler = Executors.newSingleThreadScheduledExecutor();
		this.scheduler.scheduleAtFixedRate( this::evictStale, 1,
				4, TimeUnit.SECONDS );
		this.registerCaches();
	}

	protected abstract void registerCaches();

	protected static int availableThreads() {
		int n = Runtime.getRuntime().availableProcessors() / 2;
		if( n < 1 )
			n = 1;
		return n;
	}

	public void clear() {
		this.clearCaches( true );
	}

	public void clearCaches( boolean details ) {
		AtomicLong evicted = new AtomicLong( 0 ),
				seen = new AtomicLong( 0 );
		{
			Log.logger.debug( strings[6] );
			caches.forEach( (cacheClass, cacheEntry) -> {
				cacheEntry.clear( details, seen, evicted );
			} );
			if( details ) {
				Log.logger.debug( StringUtil.format( strings[9], new Object[]{ StringUtil.formatNumber( seen.get() ) } ) );
			} else {
				Log.logger.debug( StringUtil.format( strings[7], new Object[]{ StringUtil.formatNumber( seen.get() ), StringUtil.formatNumber( evicted.get() ) } ) );
			}
			Log.logger.debug( strings[5] );
		}
	}

	public void setExpiryMillis( long expiryMillis ) {
		this.expiryMillis = expiryMillis;
	}

	public void resetExpiry() {
		this.expiryMillis = 0;
	}

	void evictStale() {
		ElapsedTimer elapsedTimer = new ElapsedTimer();
		if( !this.running.compareAndSet( false, true ) )
			return;
		final long expiryWindow = this.computeExpiry( this.getMaxMemory() ),
				time = System.currentTimeMillis(),
				startTime = time - expiryWindow;
		this.caches.values().forEach( cacheEntry -> {
			try {
				cacheEntry.evict( startTime, time );
			} catch( Exception exception ) {
				Log.logger.debug( Log.stackTrace( exception ) );
			}
		} );
		this.running.set( false );
		elapsedTimer.reset( strings[11], 1500L );
	}

	public abstract long getMaxMemory();

	protected long computeExpiry( long maxMemory ) {
		if( maxMemory < 0x8000000L ) {
			// Below 128 MB the expiry window is zero
			return 0;
		} else if( maxMemory < 0x20000000L ) {
			// Use 1/60th of max strategy
			return this.expiryMillis / 60;
		} else if( maxMemory < 0x40000000L ) {
			// Use 1/5th of max strategy
			return this.expiryMillis / 5;
		}
		// Use max strategy
		return this.expiryMillis;
	}

	public static boolean isOnCacheThread() {
		Thread current = Thread.currentThread();
		return current instanceof PathKeyListener2 && PathKeyListener2.isCacheThread( current );
	}

	@Nullable2
	protected <D extends DockLayout, K extends D, R extends Event2<?>> Map<K, R> getCacheMap( @NonNull Class<?> type, @Nullable2 Class<? extends D> keyType, @Nullable2 Class<R> valueType ) {
		return this.caches.get( type ).getMap( keyType, valueType );
	}

	@NonNull
	protected Map<StringKey, StringCache> getStringCache() {
		Map<StringKey, StringCache> map = this.getCacheMap( String.class,
				StringKey.class,
				StringCache.class );
		if( map == null )
			throw new NullPointerException( strings[1] );
		return map;
	}

	@NonNull
	protected Map<ImageKey, BufferStore> getImageCache() {
		Map<ImageKey, BufferStore> map = this.getCacheMap( BufferedImage.class,
				ImageKey.class,
				BufferStore.class );
		if( map == null )
			throw new NullPointerException( strings[2] );
		return map;
	}

	@NonNull
	protected Map<TextureKey, TextureEntry> getTextureCache() {
		Map<TextureKey, TextureEntry> map = this.getCacheMap( Texture.class,
				TextureKey.class,
				TextureEntry.class );
		if( map == null )
			throw new NullPointerException( strings[8] );
		return map;
	}

	@NonNull
	protected <K> Map<TypedKey<K>, TypedValue> getTypedCache() {
		Map map = this.getCacheMap( TypedSource.class,
				TypedKey.class,
				TypedValue.class );
		if( map == null )
			throw new NullPointerException( strings[4] );
		return map;
	}

	public long getExpiryMillis() {
		return this.expiryMillis;
	}

	void flushAll() {
		for( CacheEntry<?, ?> entry : this.caches.values() ) {
			entry.flush();
		}
	}

	@NonNull
	public static List<String> describeCache( @NonNull Class<?> cacheType ) {
		CacheEntry<?, ?> entry = defaultCache.caches.get( cacheType );
		if( entry == null ) {
			Log.logger.error( strings[0] + cacheType.getSimpleName() );
			return new ArrayList<>();
		} else {
			int size;
			List<Map.Entry<?, ?>> all;
			synchronized( entry ) {
				size = entry.size();
				all = new ArrayList<>( entry.entries() );
			}
			final List<String> list = new ArrayList<>( size + 1 );
			list.add( strings[13] + size + "\n" );
			int i = 1;
			for( Map.Entry<?, ?> typedEntry : all ) {
				final String key = typedEntry.getKey().toString(),
						value = typedEntry.getValue().toString().replace( strings[12], "" );
				list.add( String.format( strings[3], i++, value, key ) );
			}
			return list;
		}
	}

	public boolean awaitCleanup() {
		if( !this.running.get() )
			this.evictStale();
		else
			while( this.running.get() )
				Thread.yield();
		return true;
	}

}
