package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Where a plug-in's native libraries are: their folder (below the application folder) and the library path in it. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface NativeLibrary {
	/**
	 * Neither element has a default, so each use must give both.
	 */
	String directory();

	String path();
}
