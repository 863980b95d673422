/*
 * Checks a target panel whose refresh only counts calls: it refreshes for change events and status
 * messages about its own target, not while suspended, and a clear-selection action detaches the
 * panel from an item.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

class TargetPanelTest {

	@Test
	void panelRefreshesOnTheEventsOfItsTargetOnly() {
		int[] refreshed = { 0 };
		TargetPanel panel = new TargetPanel(AppContext3.getInstance()) {
			private static final long serialVersionUID = 1L;

			@Override
			public void refresh() {
				refreshed[0]++;
			}
		};
		Strip target = new Strip();
		panel.setTarget(target);

		panel.handleEvent(new ModelChangeEvent(ChangeKind.PROPERTY_MODIFIED, target, false, null));
		// Only the event whose source is the target counts; the one about another item is ignored,
		// so the count stays at 1.
		panel.handleEvent(new ModelChangeEvent(ChangeKind.PROPERTY_MODIFIED, new ConstraintItem(), false, null));
		assertEquals(1, refreshed[0]);

		// a strip detection job's status message about the target, posted on the event bus
		java.util.function.Consumer<StatusEvent> listener = panel::handleStatus;
		EventBus.subscribe(StatusEvent.class, listener);
		// The status for the target reaches handleStatus through the event bus subscription and
		// adds the second refresh.
		SwitchCache.enqueue(new JobInput("detect", null), Phase.DETECT, Status.ONGOING, target, null);
		assertEquals(2, refreshed[0]);

		panel.setSuspended(true);
		SwitchCache.enqueue(new JobInput("detect", null), Phase.DETECT, Status.DONE_SUCCESS, target, null);
		assertEquals(2, refreshed[0], "a suspended panel waits");
		// Unsubscribes so the listener does not stay on the static bus for later tests.
		EventBus.unsubscribe(listener);
	}

	@Test
	void clearActionTakesTheItemsTargetPanelAway() {
		TargetPanel panel = new TargetPanel(AppContext3.getInstance()) {
			private static final long serialVersionUID = 1L;

			@Override
			public void refresh() {
			}
		};
		ConstraintItem item = new ConstraintItem();
		item.setTarget(panel);
		new ClearSelectionAction(null, "clear", item).actionPerformed(null);
		assertNull(item.getTarget());
	}
}
