/*
 * Checks that running an ActionRunnable calls its wrapped action with an event whose source is the
 * runnable itself, not the action.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;

import org.junit.jupiter.api.Test;

class ActionRunnableTest {

	@Test
	void runningFiresTheActionWithTheRunnableAsSource() {
		// The action records every event it receives, so the test can read the source afterwards.
		List<ActionEvent> fired = new ArrayList<>();
		ActionRunnable runnable = new ActionRunnable(new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				fired.add(e);
			}
		});
		runnable.run();
		assertSame(runnable, fired.get(0).getSource());
	}
}
