package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;

/**
 * What a task table shows beyond its values, for its cell renderers: the button of each button column,
 * the progress columns, and the progress bar of each task in them (keyed by the task's key and the column).
 */
public class TableContext {

	final Map<Integer, JButton> buttons = new HashMap<>();
	final List<Integer> columnIndexes = new ArrayList<>();
	/**
	 * Each key combines the task's key and the column, so one task can have a bar in each progress
	 * column.
	 */
	final Map<String, ProgressBar> progressBars = new HashMap<>();
}
