package app.cache;

/** Key of the OpenCL context cache. */
public class OpenClKey extends DockLayout {

	/**
	 * Equal to another OpenClKey with an equal owner.
	 */
	public OpenClKey( Object owner ) {
		super( owner );
	}
}
