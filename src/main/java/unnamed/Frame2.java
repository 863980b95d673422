package unnamed;

/** A block of a template being parsed: its kind and the line it opened on. */
public class Frame2 {

	private final Kind kind;
	private final int line;

	public Frame2(Kind kind, int line) {
		this.kind = kind;
		this.line = line;
	}

	public Kind getKind() {
		return kind;
	}

	public int getLine() {
		return line;
	}
}
