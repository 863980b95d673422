package unnamed;

import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;

/**
 * Records a view: while it runs, a frame of the view is taken five times a second; stop writes the frames,
 * numbered, as PNG images into a ZIP file at the target path, telling the progress as it goes.
 */
public class RecordingTask {

	/** Time between two frames (ms). */
	static final int FRAME_TIME = 200;

	private Viewer profile;
	private final ProgressListener2 listener;
	private final List<BufferedImage> frames = new ArrayList<>();
	private ScheduledExecutorService timer;
	private Path target;

	public RecordingTask(Viewer profile, ProgressListener2 listener) {
		this.profile = profile;
		this.listener = listener;
	}

	public Viewer getProfile() {
		return profile;
	}

	public void setProfile(Viewer profile) {
		this.profile = profile;
	}

	/** Starts taking frames for the file at the target; false when it cannot be written there. */
	public synchronized boolean start(Path target) {
		// A running recording cannot be restarted: start returns false until stop clears the
		// timer.
		if (timer != null || target == null || profile == null)
			return false;
		// The folder is checked here, so an unwritable target fails at start rather than after all
		// frames are taken.
		Path dir = target.toAbsolutePath().getParent();
		if (dir == null || !Files.isDirectory(dir) || !Files.isWritable(dir))
			return false;
		this.target = target;
		frames.clear();
		// The thread is a daemon, so an unfinished recording does not keep the JVM alive.
		timer = Executors.newSingleThreadScheduledExecutor(r -> {
			Thread t = new Thread(r, "RecordingTask");
			t.setDaemon(true);
			return t;
		});
		// The first frame is taken at once, then one every 200 ms. All frames stay in memory until
		// stop.
		timer.scheduleAtFixedRate(this::takeFrame, 0, FRAME_TIME, TimeUnit.MILLISECONDS);
		return true;
	}

	public synchronized int getFrameCount() {
		return frames.size();
	}

	/**
	 * This runs on the timer thread. Capture errors only skip the frame, because an exception
	 * would cancel all later runs of scheduleAtFixedRate.
	 */
	private void takeFrame() {
		BufferedImage frame;
		try {
			frame = capture(profile);
		} catch (Exception e) {
			Log.logger.debug("No frame: " + e);
			return;
		}
		if (frame == null)
			return;
		int n;
		// The frame is added under the lock, because stop copies and clears the list from another
		// thread.
		synchronized (this) {
			frames.add(frame);
			n = frames.size();
		}
		listener.progress(null, String.valueOf(n));
	}

	/** The view as shown on the screen (its 3D canvas is taken from the screen), else as painted. */
	static BufferedImage capture(Component view) throws Exception {
		Component c = view instanceof Viewer && ((Viewer) view).getCanvas() != null ? ((Viewer) view).getCanvas() : view;
		// A hidden or zero-size view gives no frame.
		if (c == null || c.getWidth() <= 0 || c.getHeight() <= 0 || !c.isShowing())
			return null;
		// A Query is read from the screen, so whatever covers it appears in the frame.
		if (c instanceof Query) {
			Rectangle r = new Rectangle(c.getLocationOnScreen(), c.getSize());
			return new Robot().createScreenCapture(r);
		}
		BufferedImage image = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB);
		// invokeAndWait throws when called on the event thread, so capture must not run there.
		SwingUtilities.invokeAndWait(() -> {
			Graphics2D g = image.createGraphics();
			c.paint(g);
			g.dispose();
		});
		return image;
	}

	/** Stops taking frames and writes them; true when the file was written. */
	public boolean stop() {
		List<BufferedImage> taken;
		synchronized (this) {
			if (timer == null)
				return false;
			// A frame still being taken may be added after this; the next start clears it.
			timer.shutdownNow();
			timer = null;
			taken = new ArrayList<>(frames);
			frames.clear();
		}
		// The file is written outside the lock, so getFrameCount is not blocked while encoding.
		try (OutputStream out = Files.newOutputStream(target); ZipOutputStream zip = new ZipOutputStream(out)) {
			for (int i = 0; i < taken.size(); i++) {
				// Entries are numbered from 1 with five digits (00001.png, 00002.png), so they
				// sort in order.
				zip.putNextEntry(new ZipEntry(String.format("%05d.png", i + 1)));
				ImageIO.write(taken.get(i), "png", zip);
				zip.closeEntry();
				// Dividing by size + 1 keeps this below 1. For example, 4 frames report 0.2 to
				// 0.8, and 1 comes only after the file is closed.
				listener.progress((float) (i + 1) / (taken.size() + 1), null);
			}
		} catch (IOException e) {
			// The taken frames are already discarded, so a failed write loses them.
			Log.logger.error("Cannot write " + target + ": " + e.getMessage());
			return false;
		}
		listener.progress(1f, target.getFileName().toString());
		return true;
	}
}
