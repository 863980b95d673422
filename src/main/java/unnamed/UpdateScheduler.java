package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.Canvas3D;
import org.jogamp.java3d.PickInfo;
import org.jogamp.java3d.Transform3D;
import org.jogamp.java3d.utils.pickfast.PickCanvas;
import org.jogamp.vecmath.Point3d;
import org.jogamp.vecmath.Vector3d;

import geometry.Vector32;

/**
 * Runs tasks once after a delay, on a background thread. A task scheduled again while it waits runs
 * once. The slack lets the delay be rounded up to a multiple of it, so that close requests share a run.
 */
public final class UpdateScheduler {

	/**
	 * There is a single thread, so tasks run one at a time in the order they fall due.
	 */
	private static final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(r -> {
		Thread thread = new Thread(r, "UpdateScheduler");
		// The thread is a daemon, so waiting tasks do not keep the JVM from exiting.
		thread.setDaemon(true);
		return thread;
	});
	/**
	 * Tasks are keyed by equals and hashCode, so only the same or an equal Runnable merges with a
	 * waiting one.
	 */
	private static final Map<Runnable, ScheduledFuture<?>> pending = new ConcurrentHashMap<>();

	private UpdateScheduler() {
	}

	/**
	 * @param task       what to run
	 * @param delayNanos the delay in nanoseconds
	 * @param slackNanos how much later than the delay the task may run (nanoseconds)
	 */
	public static void schedule(Runnable task, long delayNanos, long slackNanos) {
		// The delay is rounded up to a multiple of the slack: 2500 with a slack of 1000 gives
		// 3000, while 3000 stays 3000; a slack of 0 or less keeps the delay as given.
		long delay = slackNanos > 0 ? (delayNanos + slackNanos - 1) / slackNanos * slackNanos : delayNanos;
		// While a run waits, the first schedule is kept and the later delay is ignored.
		pending.computeIfAbsent(task, t -> executor.schedule(() -> {
			// The task is removed before it runs, so scheduling it during the run queues a fresh
			// one.
			pending.remove(t);
			try {
				t.run();
			} catch (RuntimeException e) {
				Log.logger.error(Log.describe(e));
			}
		}, delay, TimeUnit.NANOSECONDS));
	}

	/** How far the view ray reaches when it hits nothing (the radius of the panoramas). */
	private static final double RAY_LENGTH = 100.0;

	/**
	 * What is under the pixel of the canvas: the closest point of the world's geometry, or with fallback the
	 * point on the view ray at the panorama distance. With geometry the shapes' triangles are hit, else their
	 * bounds; the group being placed is not in the world yet, so it is not hit.
	 */
	public static PickResult pickAt(int x, int y, Object placed, BranchGroup world, Canvas3D canvas, boolean geometry,
			boolean all, int viewMode, boolean fallback) {
		// Without a canvas the result is the origin at distance 0, marked as not a hit.
		if (canvas == null)
			return new PickResult(new Vector32(), 0, false);
		// Picking needs a live scene; without one the method goes straight to the fallback.
		if (world != null && world.isLive()) {
			try {
				PickCanvas pc = new PickCanvas(canvas, world);
				pc.setMode(geometry ? PickInfo.PICK_GEOMETRY : PickInfo.PICK_BOUNDS);
				// Both flags are set so the closest hit gives its point as well as its distance.
				pc.setFlags(PickInfo.CLOSEST_INTERSECTION_POINT | PickInfo.CLOSEST_DISTANCE);
				pc.setShapeLocation(x, y);
				PickInfo info = pc.pickClosest();
				if (info != null && info.getClosestIntersectionPoint() != null)
					return new PickResult(new Vector32(info.getClosestIntersectionPoint()), info.getClosestDistance(), true);
			} catch (RuntimeException e) {
				// A failed pick is logged and treated as no hit.
				Log.logger.debug("Pick failed: " + e);
			}
		}
		// Null means nothing was hit and no fallback was asked for.
		if (!fallback)
			return null;
		Point3d eye = new Point3d();
		Point3d pixel = new Point3d();
		try {
			canvas.getCenterEyeInImagePlate(eye);
			canvas.getPixelLocationInImagePlate(x, y, pixel);
			Transform3D toWorld = new Transform3D();
			canvas.getImagePlateToVworld(toWorld);
			toWorld.transform(eye);
			toWorld.transform(pixel);
		} catch (RuntimeException e) {
			// If the canvas cannot give its geometry, the ray runs down -z from the origin.
			eye.set(0, 0, 0);
			pixel.set(0, 0, -1);
		}
		Vector3d d = new Vector3d(pixel.x - eye.x, pixel.y - eye.y, pixel.z - eye.z);
		// When the pixel is at the eye there is no direction, so -z is used to keep normalize()
		// from dividing by zero.
		if (d.lengthSquared() == 0)
			d.set(0, 0, -1);
		d.normalize();
		Point3d p = new Point3d(eye);
		// p = eye + 100 * d, the point where the ray meets the panorama radius.
		p.scaleAdd(RAY_LENGTH, d, p);
		return new PickResult(new Vector32(p), RAY_LENGTH, false);
	}
}
