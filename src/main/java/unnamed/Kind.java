package unnamed;

import java.io.StreamTokenizer;
import java.util.Collections;
import java.util.List;

/**
 * The blocks of a template: a condition, a loop and an instantiation are opened by their names (in lower
 * case) and closed by "end", a condition has "else" branches; a parenthesis and an array are opened and
 * closed by their brackets.
 */
public enum Kind {
	/**
	 * TT_EOF marks "no token". Keyword blocks have no closing bracket, and UNDEFINED has neither
	 * an opening nor a closing token.
	 */
	UNDEFINED(StreamTokenizer.TT_EOF, StreamTokenizer.TT_EOF),
	CONDITION(StreamTokenizer.TT_WORD, StreamTokenizer.TT_EOF),
	LOOP(StreamTokenizer.TT_WORD, StreamTokenizer.TT_EOF),
	INSTANTIATE(StreamTokenizer.TT_WORD, StreamTokenizer.TT_EOF),
	PARENTHESIS('(', ')'),
	ARRAY('[', ']');

	private static final String END = "end";

	private final int token;
	private final int closeToken;

	Kind(int token, int closeToken) {
		this.token = token;
		this.closeToken = closeToken;
	}

	private boolean isBracket() {
		// Brackets are positive characters, while TT_WORD and TT_EOF are negative, so only
		// PARENTHESIS and ARRAY count.
		return token > 0;
	}

	/** The word (or bracket) that opens the block. */
	public String getKeyword() {
		if (this == UNDEFINED)
			return "";
		// For example, LOOP opens with "loop" and ARRAY opens with "[".
		return isBracket() ? Character.toString((char) token) : name().toLowerCase();
	}

	/** The bracket that opens the block, or TT_WORD for a keyword. */
	public int getToken() {
		return token;
	}

	public String getCloseKeyword() {
		if (this == UNDEFINED)
			return "";
		return isBracket() ? Character.toString((char) closeToken) : END;
	}

	public int getCloseToken() {
		return closeToken;
	}

	/** The words that start another branch of the block. */
	public List<String> getBranchKeywords() {
		// Only a condition branches, and ELSE lower-cased gives "else".
		return this == CONDITION ? List.of(ControlKind.ELSE.name().toLowerCase()) : Collections.emptyList();
	}

	/** Blocks not worth a debug line (brackets). */
	public boolean isSilent() {
		// Condition, loop and instantiate blocks are logged. UNDEFINED and the bracket blocks are
		// not.
		return this == UNDEFINED || isBracket();
	}
}
