package unnamed;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.Future;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;

import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.GeometryArray;
import org.jogamp.java3d.Group;
import org.jogamp.java3d.QuadArray;
import org.jogamp.java3d.Shape3D;
import org.jogamp.java3d.Texture;
import org.jogamp.java3d.Transform3D;
import org.jogamp.java3d.TransformGroup;
import org.jogamp.java3d.utils.geometry.Primitive;
import org.jogamp.java3d.utils.geometry.Sphere;
import org.jogamp.java3d.utils.image.TextureLoader;
import org.jogamp.vecmath.Vector3d;

import geometry.Vector32;

/**
 * Shows the image of a located item in a 3D view: read in the background, then put on a sphere around the
 * image position (a panorama, seen from inside) or on a plane in front of it (a flat image). When the image
 * is ready the view is moved to it ({@link Viewer#applyCameraSetup}).
 */
public class ViewRenderer {

	/** Whether a view without a renderer counts as done. */
	public static final boolean DEFAULT_DONE = true;
	/** Whether the renderer is asked to update after each frame. */
	public static final boolean POST_RENDER_ENABLED = true;
	/** Radius of the panorama sphere. */
	public static final double PANORAMA_RADIUS = 100.0;

	/** The scene group the renderer shows; the canvas adds it to the view's scene. */
	public final BranchGroup root = new BranchGroup();

	private final ImageItem item;
	private final boolean panorama;
	private CompareMode lookupMode;
	private CameraSetup entry;
	private Transition transition;
	private Future<?> task;
	private BufferedImage image;
	private ImageSummary summary;
	/**
	 * Volatile because the render and UI threads read these flags without taking the lock.
	 */
	private volatile boolean complete;
	private volatile boolean done = true;
	private volatile boolean enabled = true;
	private volatile boolean zoomPending;
	private long frames;
	private final SceneView sceneView = new SceneView();

	public ViewRenderer(ImageItem item, boolean panorama) {
		this.item = item;
		this.panorama = panorama;
		// Capabilities must be set before the group is live: detach serves setEnabled and release,
		// and the children rights let buildScene replace the branch while shown.
		root.setCapability(BranchGroup.ALLOW_DETACH);
		root.setCapability(Group.ALLOW_CHILDREN_EXTEND);
		root.setCapability(Group.ALLOW_CHILDREN_WRITE);
	}

	/** How the view walks and draws the point tree. */
	public SceneView getSceneView() {
		return sceneView;
	}

	public ImageItem getItem() {
		return item;
	}

	/**
	 * Starts showing the item for the history entry: the image of the mode is read in the background, and
	 * when it is ready the entry's view is moved to it. Returns the time the start took (ms).
	 */
	public synchronized long start(CameraSetup entry, CompareMode mode, boolean panorama, Transition transition) {
		// Only the time to submit the work is measured; the reading runs later.
		long t0 = System.currentTimeMillis();
		this.entry = entry;
		this.lookupMode = mode;
		this.transition = transition;
		// Cancelling first stops a read of the old entry; cancel sets done to true, so done is
		// cleared only after it.
		cancel();
		complete = false;
		done = false;
		Viewer view = entry.getParent();
		// The read runs on the view's executor, off the event thread.
		task = view.getExecutor().submit(this::load);
		return System.currentTimeMillis() - t0;
	}

	private void load() {
		// Read outside the lock so file reading does not block the synchronized methods.
		BufferedImage read = readImage();
		Viewer view = entry.getParent();
		// Image, summary, scene and flags change together under the lock.
		synchronized (this) {
			image = read;
			if (read != null) {
				summary = new ImageSummary(item, lookupMode, read.getWidth(), read.getHeight());
				buildScene(read);
			}
			// Complete only with an image; done is set even when reading failed, so no read counts
			// as under way.
			complete = read != null;
			done = true;
		}
		// View updates run on the Swing event thread; the camera is applied even after a failed
		// read, but loading finishes only on success.
		SwingUtilities.invokeLater(() -> {
			view.applyCameraSetup(entry, lookupMode, this, transition);
			if (view instanceof PovWindow)
				((PovWindow) view).onImageReady(summary, image, true);
			view.onRendererUpdate(this);
			if (complete)
				view.finishLoading();
		});
	}

	/** The file of the item for the mode: the variant when it is there, else the item's own image. */
	private BufferedImage readImage() {
		Path file = null;
		FileInfo info = item.getFileInfo();
		// The mode's variant is used only when a mode is set and its file exists; otherwise the
		// item's own path.
		if (info != null && lookupMode != null && Files.isRegularFile(info.getPath(lookupMode)))
			file = info.getPath(lookupMode);
		if (file == null)
			file = item.getPath();
		if (file == null || !Files.isRegularFile(file))
			return null;
		try {
			// ImageIO.read gives null for a format it cannot read, which load treats as a failed
			// read.
			return ImageIO.read(file.toFile());
		} catch (IOException e) {
			Log.logger.error("Cannot read " + file + ": " + e.getMessage());
			return null;
		}
	}

	/** Puts the image on the sphere or plane at the item's position. */
	private void buildScene(BufferedImage picture) {
		Appearance appearance = new Appearance();
		Texture texture = new TextureLoader(picture, TextureLoader.BY_REFERENCE | TextureLoader.Y_UP).getTexture();
		appearance.setTexture(texture);
		Transform3D place = new Transform3D();
		Vector32 p = item.getPosition();
		if (p != null)
			place.setTranslation(new Vector3d(p.x, p.y, p.z));
		TransformGroup group = new TransformGroup(place);
		if (panorama) {
			// Inward normals face the centre, where the panorama is seen from; the sphere has 64
			// divisions.
			group.addChild(new Sphere((float) PANORAMA_RADIUS,
					Primitive.GENERATE_TEXTURE_COORDS | Primitive.GENERATE_NORMALS_INWARD, 64, appearance));
		} else {
			float h = 1f;
			// The width keeps the aspect ratio, e.g. 1920 by 1080 gives w = 1.78, a quad 3.56 by
			// 2; a zero height counts as 1.
			float w = h * picture.getWidth() / Math.max(1, picture.getHeight());
			// Java 3D views look along -z, so the plane sits 1.5 units ahead of the item's
			// position.
			float z = -1.5f;
			QuadArray quad = new QuadArray(4, GeometryArray.COORDINATES | GeometryArray.TEXTURE_COORDINATE_2);
			// Corners run counter-clockwise as seen from +z, so the front face points back at the
			// position.
			quad.setCoordinates(0, new float[] { -w, -h, z, w, -h, z, w, h, z, -w, h, z });
			// Texture corners follow the vertices: (0, 0) at the lower left to (1, 1) at the upper
			// right.
			quad.setTextureCoordinates(0, 0, new float[] { 0, 0, 1, 0, 1, 1, 0, 1 });
			group.addChild(new Shape3D(quad, appearance));
		}
		BranchGroup branch = new BranchGroup();
		// Needs the detach capability so the next buildScene can remove it from the live root.
		branch.setCapability(BranchGroup.ALLOW_DETACH);
		branch.addChild(group);
		// The previous branch is replaced, so at most one image is shown.
		root.removeAllChildren();
		root.addChild(branch);
	}

	/** The image was read and shown. */
	public boolean isComplete() {
		return complete;
	}

	/** No reading is under way. */
	public boolean isDone() {
		return done;
	}

	/** Shows or hides the image. */
	public synchronized void setEnabled(boolean enabled) {
		// Setting the same state again does nothing.
		if (this.enabled == enabled)
			return;
		this.enabled = enabled;
		if (!enabled)
			root.detach();
	}

	public boolean isEnabled() {
		return enabled;
	}

	/** Drops the image read (the scene keeps its texture). */
	public synchronized void flush() {
		image = null;
	}

	public void beforeRender() {
		frames++;
	}

	public long getFrameCount() {
		return frames;
	}

	/** After a frame: true when the image is to be read again (a zoom asked for the full image). */
	public boolean update(Query canvas, boolean force) {
		// Reloads only after a finished, successful read; otherwise the zoom request stays
		// pending.
		if ((zoomPending || force) && entry != null && done && complete) {
			zoomPending = false;
			// No transition on a reload, so the view is not moved with animation.
			start(entry, lookupMode, panorama, null);
			return true;
		}
		return false;
	}

	/** Asks for the image again at the next update (the view was zoomed). */
	public void refreshZoom() {
		zoomPending = true;
	}

	/** Shows the image of another mode. */
	public void setLookupMode(CompareMode mode) {
		// A null or unchanged mode causes no reload.
		if (mode == null || mode.equals(lookupMode))
			return;
		lookupMode = mode;
		// Without an entry the mode is only stored and used by the next start.
		if (entry != null)
			start(entry, mode, panorama, null);
	}

	public CompareMode getLookupMode() {
		return lookupMode;
	}

	/** An image of the item came in (a better variant): it is shown. */
	public synchronized void onImageReady(ImageSummary summary, BufferedImage picture, boolean isNew) {
		// Ignored when the picture is already the one held or belongs to another item (compared by
		// identity).
		if (picture == null || picture == image || summary == null || summary.getLocator() != item)
			return;
		image = picture;
		this.summary = summary;
		// When not new the image is kept but the scene keeps its current texture.
		if (isNew)
			buildScene(picture);
	}

	/** Stops reading. */
	public synchronized void cancel() {
		if (task != null && !task.isDone())
			task.cancel(true);
		task = null;
		done = true;
	}

	public void stop() {
		cancel();
	}

	/** Takes the image out of the view for good. */
	public synchronized void release() {
		cancel();
		// complete is cleared too, so update() cannot start a read again.
		root.detach();
		image = null;
		complete = false;
	}
}
