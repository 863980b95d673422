package unnamed;

import java.util.Calendar;
import java.util.Collection;
import java.util.List;

/**
 * An element (page) of a folder of the project: a step with a target body, a clip and an offset, the folder
 * it belongs to, the elements linked under it (its dependencies), free values, and its dated ledger entries;
 * or a shape drawn on an image (the annotations of a screenshot). Each kind answers the part it has.
 */
public interface Element3 extends Dependency {

	// as a timeline node (an element with no row of its own unless it says so)

	@Override
	default String getLabel() {
		// The timeline shows the element by its name, so an element without a name shows a null
		// label.
		return getName();
	}

	/**
	 * Row 0 with zero duration: unless overridden, the node sits on the first row as a single
	 * instant at its calendar date, which is null when it has none.
	 */
	@Override
	default int getVerticalPosition() {
		return 0;
	}

	@Override
	default Calendar getStart() {
		return getCalendar();
	}

	@Override
	default long getDuration() {
		return 0;
	}

	// as a shape drawn on an image (annotations): how it is drawn and edited with the mouse

	/** Draws the shape through the transform (image to screen); selected ones show their handles. */
	default void draw(java.awt.Graphics g, java.awt.geom.AffineTransform transform, boolean selected) {
	}

	/**
	 * paint only forwards to draw, so a shape that draws itself overrides draw and both calls
	 * reach it.
	 */
	default void paint(java.awt.Graphics g, java.awt.geom.AffineTransform transform, boolean selected) {
		draw(g, transform, selected);
	}

	/** All its points are placed. */
	default boolean isFinished() {
		return true;
	}

	/** The tool that draws it. */
	default Tool2 getTool() {
		return Tool2.NOTHING;
	}

	default int getCursorType() {
		return java.awt.Cursor.DEFAULT_CURSOR;
	}

	/** The mouse moved; what the shape follows (nothing for a plain element). */
	default Object onMouseMoved() {
		return null;
	}

	/** Starts editing the shape again. */
	default void resumeEditing() {
	}

	/** The element a click on this one takes away (none). */
	default Element3 getElementToRemove() {
		return null;
	}

	/** It can be picked: it is placed. */
	default boolean isSelectable() {
		// Selection follows isFinished: a shape with points still to place cannot be picked. A
		// plain element counts as finished, so it can be picked.
		return isFinished();
	}

	/** The mouse is on it. */
	default boolean isUnderCursor() {
		return false;
	}

	default String getName() {
		return null;
	}

	default void setName(String name) {
	}

	default String getKey() {
		return null;
	}

	/** The folder (camera sequence) the element belongs to. */
	default Camera2 getOwner() {
		return null;
	}

	/**
	 * getFolder answers what getOwner does, so overriding getOwner changes both.
	 */
	default Camera2 getFolder() {
		return getOwner();
	}

	/** The element it hangs under; null when none. */
	default Object getParent() {
		return null;
	}

	default void setParent(Element3 parent) {
	}

	@SuppressWarnings("rawtypes")
	default List getChildren() {
		return java.util.Collections.emptyList();
	}

	/** The elements linked under this one. */
	default Collection<?> getDependencies() {
		return java.util.Collections.emptyList();
	}

	default Body getTarget() {
		return null;
	}

	default SceneNode.Clip getClip() {
		return null;
	}

	default String formatOffset() {
		return "";
	}

	default Object getValue() {
		return null;
	}

	default Object getProperty(String key) {
		return null;
	}

	default Object getAttribute(String key) {
		return null;
	}

	default void setEnabledState(boolean enabled) {
	}

	default void rebuildVertices() {
	}

	/** The dated entries of the element (its ledger). */
	default List<LedgerEntry> getEvents() {
		return java.util.Collections.emptyList();
	}

	default Calendar getCalendar() {
		return null;
	}
}
