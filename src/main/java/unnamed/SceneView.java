package unnamed;

import java.util.DoubleSummaryStatistics;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JComponent;

/**
 * How a 3D view walks and draws the point tree: the frustum test and the walk order, the range of levels
 * drawn, the limit of points per pass (a millionth of the application's time limit, in seconds), the
 * counts of points per level of the last passes, and the times the walks took. The debug switches
 * (frustum and node boxes shown, nodes coloured, updates frozen) hold for all views.
 */
public class SceneView extends JComponent {

	private static final long serialVersionUID = 1L;

	/** Whether the views stop updating the nodes they show. */
	public static final AtomicBoolean freezeUpdate = new AtomicBoolean(false);
	/**
	 * Static and volatile: one switch for all views, seen by every thread.
	 */
	private static volatile boolean showFrustum;
	private static volatile boolean colorizeNodes;

	private FrustumMode frustumMode = FrustumMode.BOUNDING_BOX_INTERSECTS_FRUSTUM;
	private SortMode sortMode = SortMode.DEFAULT;
	private boolean oldSort;
	private int rangeStart = 0;
	private int rangeEnd = 50;
	/**
	 * Equals an application time limit of 10 (10 × 1e6) until getTimeLimit reads the application's
	 * own.
	 */
	private final TimeLimit timeLimit = new TimeLimit(10000000L);
	/**
	 * One count per tree level, 64 levels.
	 */
	private final int[] levelCounts = new int[64];
	private final DoubleSummaryStatistics visibleListTimes = new DoubleSummaryStatistics();
	private final DoubleSummaryStatistics orderTimes = new DoubleSummaryStatistics();
	private int version;

	public static boolean isShowFrustum() {
		return showFrustum;
	}

	public static void setShowFrustum(boolean show) {
		showFrustum = show;
	}

	public static boolean isColorizeNodes() {
		return colorizeNodes;
	}

	public static void setColorizeNodes(boolean colorize) {
		colorizeNodes = colorize;
	}

	public FrustumMode getFrustumMode() {
		return frustumMode;
	}

	public void setFrustumMode(FrustumMode mode, boolean refresh) {
		this.frustumMode = mode;
		if (refresh)
			refresh();
	}

	public SortMode getSortMode() {
		return sortMode;
	}

	public void setSortMode(SortMode mode) {
		this.sortMode = mode;
	}

	public boolean isOldSort() {
		return oldSort;
	}

	public void setOldSort(boolean oldSort) {
		this.oldSort = oldSort;
	}

	public int getRangeStart() {
		return rangeStart;
	}

	public void setRangeStart(int level) {
		this.rangeStart = level;
	}

	public int getRangeEnd() {
		return rangeEnd;
	}

	public void setRangeEnd(int level) {
		this.rangeEnd = level;
	}

	/** The limit of points per pass, from the application's time limit when there is one. */
	public TimeLimit getTimeLimit() {
		AppContext3 app = AppContext3.current();
		// Only a positive application limit replaces the one held; 5 gives 5,000,000.
		if (app != null && app.getTimeLimit() > 0)
			timeLimit.setLimit((long) (app.getTimeLimit() * 1e6));
		return timeLimit;
	}

	/** Counts points drawn at a level of the tree in this pass. */
	public synchronized void addPoints(int level, int count) {
		// Levels outside 0..63 are dropped without error.
		if (level >= 0 && level < levelCounts.length)
			levelCounts[level] += count;
	}

	/** The points drawn per level. */
	public synchronized Histogram getHistogram() {
		// Cloned under the lock, so the histogram keeps these counts while drawing goes on.
		int[] counts = levelCounts.clone();
		long total = 0;
		int max = 0;
		for (int c : counts) {
			// Summed as long, so many large counts cannot overflow the total.
			total += c;
			max = Math.max(max, c);
		}
		return new Histogram(counts, 0, counts.length, 1, total, max);
	}

	public synchronized DoubleSummaryStatistics getVisibleListTimes() {
		return visibleListTimes;
	}

	public synchronized DoubleSummaryStatistics getOrderTimes() {
		return orderTimes;
	}

	/** The view takes its settings again (the next pass draws with them). */
	public void refresh() {
		// A new version marks the settings as changed, and the time limit is no longer expired.
		version++;
		timeLimit.setExpired(false);
	}

	public int getVersion() {
		return version;
	}
}
