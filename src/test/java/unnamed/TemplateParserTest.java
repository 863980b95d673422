/*
 * Parses set_flag templates and evaluates name and flag calls, while a listener keeps error
 * messages so the tests can check that none were logged. Tests that change PIPE_DIAM or the static
 * flag restore it in finally.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class TemplateParserTest {

	private final List<String> errors = new ArrayList<>();

	/**
	 * Only error calls are recorded, into errors; info, warn and debug calls are dropped.
	 */
	private final EntryListener log = new EntryListener() {
		public void info(String message) {
		}

		public void warn(String message) {
		}

		public void error(String message) {
			errors.add(message);
		}

		public void debug(String message) {
		}
	};

	@Test
	void setFlagTemplateGivesTheNamedSettingItsValue() {
		Object before = Setting.PIPE_DIAM.getValue();
		try {
			// The key is taken from the setting, so the template names a real one.
			TemplateParser parser = TemplateParser.parseString(
					"set_flag ( \"" + Setting.PIPE_DIAM.getKey() + "\" , \"foot\" )\n", log);
			assertNotNull(parser);
			assertFalse(parser.getContext().hasErrors());
			assertEquals(List.of(), errors);
			assertEquals("foot", Setting.PIPE_DIAM.getValue());
		} finally {
			Setting.PIPE_DIAM.setValue(before, false);
		}
	}

	@Test
	void setFlagOfAnUnknownSettingChangesNoSetting() {
		Object before = Setting.PIPE_DIAM.getValue();
		// An unknown key still yields a parser, and PIPE_DIAM keeps its value, so nothing needs
		// restoring.
		TemplateParser parser = TemplateParser.parseString("set_flag ( \"no.such.setting\" , \"foot\" )\n", log);
		assertNotNull(parser);
		assertEquals(before, Setting.PIPE_DIAM.getValue());
	}

	@Test
	void nameCallReadsTheNameOfTheContext() {
		// The context answers only the NAME key.
		Context3 item = new Context3.Empty() {
			@Override
			public Object getValue(Entry key) {
				return key == PropertyKey2.NAME ? "Pump 7" : null;
			}
		};
		assertEquals("Pump 7", TemplateParser.evaluate(new GroupNode(KeywordOperand.NAME), item).asString());
	}

	@Test
	void callWithoutArgumentsPrintsItsNameWhileFlagged() {
		// The flag is static, so it is reset in finally for the tests that run after this one.
		TemplateParser.setFlagged(true);
		try {
			assertEquals("SET_FLAG", new GroupNode(ActionType2.SET_FLAG).toString());
		} finally {
			TemplateParser.setFlagged(false);
		}
	}
}
