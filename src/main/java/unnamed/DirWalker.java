package unnamed;

import app.cache.OpenClKey;

/** A walker whose OpenCL context is kept in the OpenCL cache, under a key of its own. */
public class DirWalker {

	public OpenClKey cacheKey() {
		return new OpenClKey(this);
	}
}
