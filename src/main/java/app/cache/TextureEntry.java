/*
 * A cache value done at construction; a null texture reads as failed.
 */
package app.cache;

import org.jogamp.java3d.Texture;

/** A cached texture. */
public class TextureEntry extends Event2<Texture> {

	public TextureEntry( Texture texture ) {
		complete( texture );
	}
}
