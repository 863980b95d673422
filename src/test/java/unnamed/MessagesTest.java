package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class MessagesTest {

	@Test
	void aMessageFillsItsPatternAndAKeylessOneShowsItsText() {
		// a key the bundle lacks stands for itself
		assertEquals("3 of 4 files", new Messages("{0} of {1} files", 3, 4).toString());
		assertEquals("3 of 4", new Messages("{0} of {1}", 3, new Messages("{0}", 4)).toString());
		assertEquals("help text", new Messages(null, "help text").toString());
		assertEquals("{0} as is", new ResourceRef("{0} as is").toString());
		assertEquals("", Messages.get(null));
	}
}
