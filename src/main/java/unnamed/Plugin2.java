package unnamed;

import java.io.File;
import java.util.List;

/**
 * A plug-in with native parts the application loads: it is handed its class loader, initialised with the
 * application context and the loader (false when it cannot run here), adds its elements to the user
 * interface, may take files, and names the range of plug-in API versions it supports.
 */
public interface Plugin2 extends Plugin {

	/**
	 * Returns false when the plug-in cannot run here; the loader may be none when the plug-in is
	 * started on its own.
	 */
	boolean initialize(AppContext3 context, PluginLoader loader);

	void collect(Object context, List<UiElement> list);

	boolean accepts(File file);

	boolean isReady();

	/**
	 * This and getMaxVersion give the range of plug-in API versions supported.
	 */
	VersionRange getMinVersion();

	VersionRange getMaxVersion();

	void setClassLoader(ClassLoader classLoader);
}
