package app.cache;

import unnamed.DirWalker;

/** The OpenCL context kept for a walker: a plain stand-in for the device context, holding its walker. */
public class OpenClContext extends Event2<DirWalker> {

	private OpenClContext( DirWalker walker ) {
		complete( walker );
	}

	public static OpenClContext create( DirWalker walker ) {
		return new OpenClContext( walker );
	}
}
