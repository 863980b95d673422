package app.cache;

import unnamed.DirWalker;

/**
 * The OpenCL data kept for a walker (a point node): its buffers, with the listeners that keep them in the
 * cache while a computation uses them.
 */
public class OpenClContext extends Event2<ClCacheEntry> {

	private OpenClContext() {
		// Done from the start, with empty buffers, so it is never loaded later.
		complete( new ClCacheEntry() );
	}

	public static OpenClContext create( DirWalker walker ) {
		return new OpenClContext();
	}

	public ClCacheEntry getEntry() {
		return getResult();
	}

	/** Keeps the buffers for the listener until it is removed. */
	@SuppressWarnings( { "unchecked", "rawtypes" } )
	public void setNotifier( Notifier notifier ) {
		// The buffers stay in the cache while this listener wants them.
		addListener( notifier );
	}

	@SuppressWarnings( { "unchecked", "rawtypes" } )
	public void removeNotifier( Notifier notifier ) {
		removeListener( notifier );
	}
}
