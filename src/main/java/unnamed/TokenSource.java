package unnamed;

import java.io.IOException;
import java.io.Reader;
import java.io.StreamTokenizer;

/** A tokenizer over one text source, with line ends as tokens; closing it closes the source. */
public class TokenSource extends StreamTokenizer {

	private final Reader reader;

	public TokenSource(Reader reader) {
		super(reader);
		this.reader = reader;
		// Line ends come back as TT_EOL tokens.
		eolIsSignificant(true);
		// The underscore counts as part of a word.
		wordChars('_', '_');
	}

	public void close() {
		try {
			reader.close();
		} catch (IOException e) {
			// A failed close is logged at debug level only; the caller never sees it.
			Log.logger.debug(Log.format(e));
		}
	}
}
