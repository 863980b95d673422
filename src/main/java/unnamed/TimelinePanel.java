package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * The timeline of the hub: one row per model or animation of the project, its timed rows drawn as marks
 * on a time axis, and a line at the current time. It follows the hub's clock: while the project plays,
 * each tick moves the project's time to the clock's time.
 */
public class TimelinePanel extends JPanel implements PlaybackListener {
	private static final long serialVersionUID = 1L;

	public static final int LEFT_MARGIN = 10;
	public static final int RIGHT_MARGIN = 10;
	public static final int TOP_MARGIN = 20;
	public static final int BOTTOM_MARGIN = 10;
	public static final int LABEL_WIDTH = 120;
	public static final int LABEL_HEIGHT = 20;

	/** The default scale: shown window start and end (seconds around the time), pixels per second, least and
	 *  most pixels per second, zoom step. */
	public static int startValue = -30;
	public static int endValue = 30;
	public static int baseValue = 10;
	public static int minValue = 1;
	public static int maxValue = 1000;
	public static int stepValue = 1;

	protected final MainWindow3 frame;
	/** The project whose time the timeline shows and moves. */
	final Project2 scene;
	private final Calendar displayTime = Calendar.getInstance();
	private JScrollPane scrollPane;

	public TimelinePanel(MainWindow3 frame) {
		this.frame = frame;
		// The project is taken once. A null frame leaves the panel empty, and every use of scene
		// checks for null.
		this.scene = frame == null ? null : frame.getProject();
		setBackground(Color.WHITE);
	}

	public void attachScrollPane(JScrollPane scrollPane) {
		this.scrollPane = scrollPane;
	}

	public JScrollPane getScrollPane() {
		return scrollPane;
	}

	/** The time the timeline shows; the hub sets it when the project's time changes. */
	public Calendar getDisplayTime() {
		return displayTime;
	}

	/** The height the rows need. */
	public int computeHeight() {
		int rows = scene == null ? 0 : scene.getRoots().size();
		// At least one row high, even with no rows; for example, 3 rows give 20 + 60 + 10 = 90.
		return TOP_MARGIN + Math.max(1, rows) * LABEL_HEIGHT + BOTTOM_MARGIN;
	}

	/** Pixels per second on the time axis. */
	protected double pixelsPerSecond() {
		int[] scale = scene == null ? null : scene.getScale();
		// A positive scale[2] sets the pixels per second, otherwise baseValue is used. The result
		// is clamped to minValue..maxValue.
		int base = scale != null && scale[2] > 0 ? scale[2] : baseValue;
		return Math.max(minValue, Math.min(maxValue, base));
	}

	/** Shows the date and moves the project there. */
	public void onTimeChanged(Date date) {
		displayTime.setTime(date);
		if (scene != null)
			scene.setCurrentTime(date.getTime());
		repaint();
	}

	// the clock

	@Override
	public boolean tick(long time, long nanos) {
		// Returns false while the project is not playing, and moves nothing.
		if (scene == null || !scene.isPlaying())
			return false;
		// The move is queued on the Swing event thread rather than made in the clock's call.
		SwingUtilities.invokeLater(() -> scene.setCurrentTime(time));
		return true;
	}

	@Override
	public boolean onReset() {
		repaint();
		return true;
	}

	@Override
	public void onStateChanged(State state) {
		repaint();
	}

	// drawing

	/** The x of a time, with the display time at the middle of the axis. */
	protected int xOf(long millis) {
		int axis = getWidth() - LEFT_MARGIN - LABEL_WIDTH - RIGHT_MARGIN;
		double seconds = (millis - displayTime.getTimeInMillis()) / 1000.0;
		// The display time sits at the middle of the axis. With width 800 the axis is 660 and the
		// middle is x 460; at 10 px/s, a time 3 s later is drawn at 490.
		return LEFT_MARGIN + LABEL_WIDTH + axis / 2 + (int) Math.round(seconds * pixelsPerSecond());
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		FontMetrics fm = g.getFontMetrics();
		int left = LEFT_MARGIN + LABEL_WIDTH;
		int right = getWidth() - RIGHT_MARGIN;
		g.setColor(Color.DARK_GRAY);
		g.drawLine(left, TOP_MARGIN - 2, right, TOP_MARGIN - 2);
		g.drawString(new SimpleDateFormat().format(displayTime.getTime()), left, TOP_MARGIN - 6);
		// The roots are copied into a list before drawing; with no project there are no rows.
		List<RootItem> rows = scene == null ? new ArrayList<>() : new ArrayList<>(scene.getRoots().values());
		int y = TOP_MARGIN;
		for (RootItem row : rows) {
			g.setColor(Color.BLACK);
			g.drawString(row.getName(), LEFT_MARGIN, y + fm.getAscent());
			g.setColor(new Color(0, 96, 192));
			for (Strings3 item : row.getItems()) {
				long t = item.getTime();
				int x = xOf(t);
				// Negative times, and marks off the axis, are not drawn.
				if (t >= 0 && x >= left && x <= right)
					g.fillRect(x - 1, y + 3, 3, LABEL_HEIGHT - 6);
			}
			y += LABEL_HEIGHT;
		}
		if (scene != null) {
			int x = xOf(scene.getCurrentTime().getTimeInMillis());
			if (x >= left && x <= right) {
				g.setColor(Color.RED);
				// The line reaches the last row or the panel's bottom, whichever is lower.
				g.drawLine(x, TOP_MARGIN, x, Math.max(y, getHeight() - BOTTOM_MARGIN));
			}
		}
	}

	@Override
	public Dimension getMinimumSize() {
		// Leaves at least 50 pixels for the axis.
		return new Dimension(LEFT_MARGIN + LABEL_WIDTH + RIGHT_MARGIN + 50, computeHeight());
	}
}
