package unnamed;

import java.awt.Window;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import geometry.Matrix4;

/**
 * A folder of the project's timeline: a camera sequence whose steps are its elements (pages). A locked
 * folder refuses changes; a folder that is not active is hidden from the timeline.
 */
public class FolderNode extends Camera2 implements Dependency {

	private boolean locked;
	private boolean active = true;
	private int verticalPosition;
	/**
	 * The start is the moment of construction. getCalendar hands out this same object, so callers
	 * can move the start in place.
	 */
	private final Calendar calendar = Calendar.getInstance();

	public FolderNode(Window owner, String name) {
		// Camera2 receives empty text, zero and an identity matrix, since a new folder has no
		// placement of its own.
		super(owner, name, "", 0, identity());
	}

	private static Matrix4 identity() {
		Matrix4 m = new Matrix4();
		m.setIdentity();
		return m;
	}

	public boolean isLocked() {
		return locked;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	/** The elements of the folder: its steps, in their order. */
	public List<Dependency> getElements() {
		// A copy, so adding to or removing from the returned list leaves the folder's steps
		// unchanged.
		return new ArrayList<Dependency>(getNodes());
	}

	/** Brings the elements to their current pose. */
	public void refresh() {
		for (SceneNode node : getNodes())
			node.refresh();
	}

	public String getTitle() {
		return getName();
	}

	@Override
	public String getLabel() {
		return getName();
	}

	/** The date the folder starts at. */
	public Calendar getCalendar() {
		return calendar;
	}

	@Override
	public Calendar getStart() {
		return calendar;
	}

	/** From the start of the folder to the end of its last element. */
	@Override
	public long getDuration() {
		// Starts at the folder's own start, so an empty folder lasts 0 and elements ending earlier
		// never shorten it. For example, a start at 1000 ms and an element at 1500 ms lasting 200
		// ms give 700.
		long end = calendar.getTimeInMillis();
		for (SceneNode node : getNodes())
			end = Math.max(end, node.getStart().getTimeInMillis() + node.getDuration());
		return end - calendar.getTimeInMillis();
	}

	@Override
	public int getVerticalPosition() {
		return verticalPosition;
	}

	public void setVerticalPosition(int y) {
		this.verticalPosition = y;
	}

	/**
	 * Writes the folder: a header line with the label and the title, then one line per element (key, name,
	 * target, offset), each field after the separator; with ids the element's index comes first.
	 */
	public void write(OutputSink out, String label, String separator, Object options, boolean withIds, Object filter)
			throws IOException {
		// Fields are separated by a tab when no separator is given.
		String sep = separator == null ? "\t" : separator;
		StringBuilder text = new StringBuilder();
		text.append(label == null ? "" : label).append(sep).append(getTitle()).append('\n');
		int index = 0;
		for (SceneNode node : getNodes()) {
			if (withIds)
				text.append(index).append(sep);
			text.append(node.getKey()).append(sep).append(node.getName()).append(sep)
					.append(node.getTarget() == null ? "" : node.getTarget().getTitle()).append(sep)
					.append(node.formatOffset()).append('\n');
			index++;
		}
		// The whole text is encoded once as UTF-8 and written in a single call, then flushed.
		out.write(text.toString().getBytes(StandardCharsets.UTF_8));
		out.flush();
	}
}
