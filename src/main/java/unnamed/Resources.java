package unnamed;

import java.net.URL;

/** The images and files shipped with the application, found on the class path. */
public final class Resources {

	private Resources() {
	}

	/** The URL of the resource at that path, or null when there is none. */
	public static URL getUrl(String path) {
		if (path == null || path.isEmpty())
			return null;
		// Class loader paths take no leading slash (unlike Class.getResource), so "/icons/a.png"
		// becomes "icons/a.png".
		String p = path.startsWith("/") ? path.substring(1) : path;
		return Resources.class.getClassLoader().getResource(p);
	}
}
