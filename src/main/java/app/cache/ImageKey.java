package app.cache;

import java.nio.file.Path;

/** Key of the image cache: the image file's absolute, normalised path. */
public class ImageKey extends DockLayout {

	public ImageKey( Path path ) {
		super( path.toAbsolutePath().normalize() );
	}
}
