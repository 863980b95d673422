package app.stitch;

/** How the stitcher writes its result: a folder of tiles, a folder of stitched UHD images, or one image. */
public enum OutputType {
	FOLDER,
	/**
	 * Several stitched images of UHD size, written into one folder.
	 */
	STITCHED_UHD_FOLDER,
	SINGLE_IMAGE
}
