/*
 * Gathers empty default handlers for two event families: project state changes, each given a
 * StateEvent, and scene node changes, each given a Properties2 change. An implementer overrides
 * only the handlers it needs, and the rest do nothing. SelectionBinder.bind registers such a
 * listener with the hub's project, but only when both the hub and its project exist.
 */
package unnamed;

/**
 * Listens to a project of the hub and to the nodes of a camera sequence: the state changes of the project
 * (time, items, playback, files) and the changes of the selected scene nodes. Every call does nothing
 * unless the listener takes it.
 */
public interface SelectionListener3 extends ModelListener {

	// the project

	default void timeChanged(StateEvent event) {
	}

	/**
	 * This is separate from timeChanged, so an implementer that overrides only one of them ignores
	 * the other kind of time event.
	 */
	default void timeReset(StateEvent event) {
	}

	default void rangeChanged(StateEvent event) {
	}

	default void zoomChanged(StateEvent event) {
	}

	default void itemAdded(StateEvent event) {
	}

	default void itemRemoved(StateEvent event) {
	}

	default void itemChanged(StateEvent event) {
	}

	/**
	 * This takes a StateEvent, unlike onNodeSelected and onNodeDeselected, which take a
	 * Properties2 change.
	 */
	default void selectionChanged(StateEvent event) {
	}

	default void filterChanged(StateEvent event) {
	}

	default void layoutChanged(StateEvent event) {
	}

	default void columnsChanged(StateEvent event) {
	}

	default void cameraChanged(StateEvent event) {
	}

	default void settingsChanged(StateEvent event) {
	}

	default void errorOccurred(StateEvent event) {
	}

	default void refreshRequested(StateEvent event) {
	}

	default void dataLoaded(StateEvent event) {
	}

	default void dataCleared(StateEvent event) {
	}

	default void sessionOpened(StateEvent event) {
	}

	default void sessionClosed(StateEvent event) {
	}

	default void playbackStarted(StateEvent event) {
	}

	/**
	 * The playback start and stop handlers are separate empty defaults, so overriding only one
	 * leaves the other event ignored.
	 */
	default void playbackStopped(StateEvent event) {
	}

	default void projectLoaded(StateEvent event) {
	}

	default void projectSaved(StateEvent event) {
	}

	// the scene nodes

	default void onPropertyChanged(Properties2 change) {
	}

	/**
	 * From here on, each handler receives a Properties2 change rather than a StateEvent.
	 */
	default void onNodeAdded(Properties2 change) {
	}

	default void onNodeRemoved(Properties2 change) {
	}

	default void onNodeUpdated(Properties2 change) {
	}

	default void onNodeMoved(Properties2 change) {
	}

	default void onNodeReset(Properties2 change) {
	}

	default void onChildAdded(Properties2 change) {
	}

	default void onChildRemoved(Properties2 change) {
	}

	default void onNodeSelected(Properties2 change) {
	}

	default void onNodeDeselected(Properties2 change) {
	}

	default void onNodeHidden(Properties2 change) {
	}

	default void onNodeShown(Properties2 change) {
	}

	default void onNodeLocked(Properties2 change) {
	}

	default void onNodeUnlocked(Properties2 change) {
	}

	default void onNodeTagged(Properties2 change) {
	}

	default void onNodeRenamed(Properties2 change) {
	}

	default void onNodeStyled(Properties2 change) {
	}

	default void onNodeScaled(Properties2 change) {
	}

	default void onNodeRotated(Properties2 change) {
	}

	default void onGroupsChanged(Properties2 change) {
	}

	default void onMaterialsChanged(Properties2 change) {
	}

	default void onItemsChanged(Properties2 change) {
	}

	/**
	 * Any handler added to this interface needs an empty default body, or every existing
	 * implementer stops compiling.
	 */
	default void onItemsReordered(Properties2 change) {
	}
}
