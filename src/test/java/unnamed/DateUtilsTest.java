/*
 * Checks pattern-based formatting and parsing, day differences with fractions and the split of a
 * count of seconds.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Date;

import org.junit.jupiter.api.Test;

class DateUtilsTest {

	@Test
	void formatsAndParsesWithAGivenPattern() {
		Date date = DateUtils.parseDate("2024-03-01 13:45", "yyyy-MM-dd HH:mm");
		assertEquals("01.03.2024", DateUtils.formatWithPattern(date, "dd.MM.yyyy"));
		assertEquals("", DateUtils.formatWithPattern(null, "dd.MM.yyyy"));
		// Times 48 hours apart give 2.0 days and 36 hours apart give 1.5, so the difference is not
		// rounded to whole days.
		assertEquals(2.0, DateUtils.daysBetween(date, DateUtils.parseDate("2024-03-03 13:45", "yyyy-MM-dd HH:mm")));
		assertEquals(1.5, DateUtils.daysBetween(date, DateUtils.parseDate("2024-03-03 01:45", "yyyy-MM-dd HH:mm")));
	}

	@Test
	void splitsSecondsIntoDaysHoursMinutesSeconds() {
		// 26 hours, 3 minutes and 4 seconds split into 1 day, 2 hours, 3 minutes and 4 seconds.
		assertArrayEquals(new long[] {1, 2, 3, 4}, DateUtils.splitSeconds(((24 + 2) * 60 + 3) * 60 + 4));
	}
}
