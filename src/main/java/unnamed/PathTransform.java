/*
 * Functional callback that maps one Path to another, usable as a lambda.
 */
package unnamed;

import java.nio.file.Path;
import java.util.EventListener;

@FunctionalInterface
public interface PathTransform extends EventListener {
	Path apply(Path path);
}
