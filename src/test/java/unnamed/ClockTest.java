/*
 * Drives a playback clock by hand over a five-minute range that starts at time zero, stepping two
 * minutes at a time. The attached listener records every tick time and every state change. Each
 * direct call to run counts as one step, so the test can check exactly where playback lands and
 * when it stops.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;

class ClockTest {

	/** The hub's playback: while the clock plays, each tick moves the time on by the interval; it pauses at the end of the range. */
	@Test
	void playsAtTheIntervalAndPausesAtTheEnd() {
		Clock clock = new Clock(1000);
		Calendar start = Calendar.getInstance();
		start.setTimeInMillis(0);
		Calendar end = Calendar.getInstance();
		end.setTimeInMillis(300_000);
		clock.setRangeStart(start);
		clock.setRangeEnd(end);
		clock.onTimeReset(new Date(0));
		clock.setIntervalValue(2);
		clock.setIntervalUnit(Currency.MINUTES);
		List<Long> ticks = new ArrayList<>();
		List<State> states = new ArrayList<>();
		clock.attach(new PlaybackListener() {
			@Override
			public boolean tick(long time, long nanos) {
				// The tick's result is whatever add returns, which is true for an ArrayList.
				return ticks.add(time);
			}

			@Override
			public boolean onReset() {
				return false;
			}

			@Override
			public void onStateChanged(State state) {
				states.add(state);
			}
		});

		// Even while idle, this first step ticks at the current time, 0.
		clock.run();
		// Leaving idle starts playback, which is the first state change recorded.
		clock.setIdle(false);
		clock.run();
		clock.run();
		clock.run();

		// Two minutes is 120000 ms, so the steps reach 120000 and 240000. The next step would
		// reach 360000, past the 300000 end, so it stops at the end and the clock pauses and turns
		// idle again.
		assertEquals(List.of(0L, 120_000L, 240_000L, 300_000L), ticks);
		assertEquals(List.of(PlaybackState.PLAY, PlaybackState.PAUSE), states);
		assertTrue(clock.isIdle());
	}
}
