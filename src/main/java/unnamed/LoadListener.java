package unnamed;

/** A request for the data of one key of a loading cache: told when the data is put. */
public interface LoadListener<TData> {

	boolean belongsTo(LoadingCache<?, ?> cache);

	void onLoad(TData data);
}
