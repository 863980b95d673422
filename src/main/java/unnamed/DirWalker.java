package unnamed;

import app.cache.OpenClKey;

/** A walker (a point node) whose OpenCL context is kept in the OpenCL cache, under a key of its own. */
public interface DirWalker {

	default OpenClKey cacheKey() {
		// A new key is made on every call, from this walker.
		return new OpenClKey(this);
	}
}
