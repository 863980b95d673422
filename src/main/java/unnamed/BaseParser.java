package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.StreamTokenizer;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BiConsumer;

import org.apache.commons.io.FilenameUtils;
import org.jogamp.vecmath.Vector3f;

/**
 * Parser of the text model files into a tree of folders. A file is a sequence of lines of words; a statement
 * starts a line with its keyword ({@link Keyword}):
 * {@code NEW <name>} opens a block (a group folder) that runs to its {@code END}; {@code INPUT <address>}
 * links the folder to the item at that path; {@code POS x y z} and {@code ORI a b c} (degrees about x, y, z)
 * place it; any other word is an attribute whose value is the rest of the line. Subclasses read other
 * dialects by overriding the statement methods.
 */
public class BaseParser {

	/** The report of the parse; may be null. */
	protected final Context context;
	protected Folder rootFolder;
	/** Inside a connection block. */
	protected boolean insideBlock;
	/** The nesting depth of the block being read (0 at the root). */
	protected int depth;

	private PropertyMap parserOptions = new PropertyMap();
	private BiConsumer<Long, Long> progressListener;
	private String baseName;
	private int totalCount;
	private int processedCount;

	public BaseParser(Context context) {
		this.context = context;
	}

	public void setParserOptions(PropertyMap options) {
		this.parserOptions = options == null ? new PropertyMap() : options;
	}

	public PropertyMap getParserOptions() {
		return parserOptions;
	}

	/** Told the bytes read so far and the file's size while parsing. */
	public void setProgressListener(BiConsumer<Long, Long> listener) {
		this.progressListener = listener;
	}

	/** Names the root folder (by default the file's base name). */
	public void setBaseName(String name) {
		this.baseName = name;
		if (rootFolder != null)
			rootFolder.setName(name);
	}

	public String getBaseName() {
		return baseName;
	}

	public Folder getRootFolder() {
		return rootFolder;
	}

	public Folder getRoot() {
		return rootFolder;
	}

	/** The lines of the file parsed. */
	public int getTotalCount() {
		return totalCount;
	}

	/** The folders read. */
	public int getProcessedCount() {
		return processedCount;
	}

	/** Parses the file into the root folder's tree. */
	public void parse(File file) throws IOException {
		// At least 1, so a listener dividing by the total never sees 0 for an empty file.
		long size = Math.max(1L, file.length());
		// A fresh root each parse; a set base name wins over the file's name.
		rootFolder = new Folder(baseName != null ? baseName : FilenameUtils.getBaseName(file.getName()), true);
		totalCount = 0;
		processedCount = 0;
		URL url = file.toURI().toURL();
		try (BufferedReader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
			StreamTokenizer st = createTokenizer(reader);
			long read = 0;
			// Primes the tokenizer; every loop below expects the current token to be read already.
			st.nextToken();
			while (st.ttype != StreamTokenizer.TT_EOF) {
				// A line not starting with a word or quoted string holds no statement and is
				// dropped.
				if (st.ttype != StreamTokenizer.TT_WORD && st.ttype != '"') {
					skipLine(st);
					continue;
				}
				// The root's statements run to a top-level END or the end of the file, so one call
				// may read the whole file. The count is characters of keywords and values, not
				// bytes, hence the cap at size.
				read += Math.max(0, parseLine(st, url));
				if (progressListener != null)
					progressListener.accept(Math.min(read, size), size);
				if (st.ttype != StreamTokenizer.TT_EOF)
					skipLine(st);
			}
			totalCount = st.lineno();
		}
	}

	/** Words are all runs of printable characters; quoted strings are words too; line ends count. */
	protected StreamTokenizer createTokenizer(BufferedReader reader) {
		StreamTokenizer st = new StreamTokenizer(reader);
		st.resetSyntax();
		// All printable characters are word characters, so numbers come as words in sval, never as
		// TT_NUMBER.
		st.wordChars(33, 255);
		st.whitespaceChars(0, ' ');
		// Set after wordChars so that '"' leaves the word range and starts a quoted string.
		st.quoteChar('"');
		// Line ends must be tokens for readUntil and skipLine to find them.
		st.eolIsSignificant(true);
		return st;
	}

	/** Parses the statement(s) starting at the current word; returns the amount of text read. */
	public int parseLine(StreamTokenizer st, URL url) throws IOException {
		return parseStatement(rootFolder, st);
	}

	/**
	 * Parses the statements of a folder up to its END (or the end of the file); returns a rough amount of
	 * text read.
	 */
	protected int parseStatement(Folder folder, StreamTokenizer st) throws IOException {
		int read = 0;
		while (st.ttype != StreamTokenizer.TT_EOF) {
			if (st.ttype == StreamTokenizer.TT_WORD || st.ttype == '"') {
				String word = st.sval;
				read += word.length();
				switch (toKeyword(word)) {
					case NEW:
						parseComponent(folder, st);
						break;
					case END:
						// END completes this folder and ends its block; the caller goes on with
						// the next line.
						parseItem(folder, st);
						return read;
					case INPUT:
						parseConnection(folder, st);
						break;
					case POS:
						// POS and ORI arguments are joined with single spaces and split again in
						// numbers.
						setValue(folder, readUntil(st, " "));
						break;
					case ORI:
						addValue(folder, readUntil(st, " "));
						break;
					default:
						String value = readUntil(st, " ");
						read += value.length();
						// The value is the line's remaining words joined by single spaces, so
						// spacing collapses and quote marks are dropped.
						folder.setAttribute(word, value);
						break;
				}
			}
			skipLine(st);
		}
		return read;
	}

	/** {@code NEW <name>}: a group folder below the parent, whose statements follow up to its END. */
	protected boolean parseComponent(Folder parent, StreamTokenizer st) throws IOException {
		String name = readUntil(st, " ");
		// A name is the rest of the line, spaces included; a repeated name reopens the same
		// folder.
		Folder folder = getOrCreateFolder(parent, name);
		// readUntil stopped at the line end; this moves to the block's first statement.
		skipLine(st);
		depth++;
		parseStatement(folder, st);
		depth--;
		return false;
	}

	/** {@code INPUT <address>}: the folder links to the item at the address (a path of names). */
	protected void parseConnection(Folder parent, StreamTokenizer st) throws IOException {
		String address = readUntil(st, " ");
		// An empty address keeps any earlier link.
		if (!address.isEmpty())
			parent.setLinkTarget(address);
	}

	/** The END of an item's block: the rest of its line is read, the item is complete. */
	protected void parseItem(Item item, StreamTokenizer st) throws IOException {
		readUntil(st, " ");
		if (item != null)
			item.setLoaded(true);
	}

	/** {@code POS x y z}: the folder's position (its transform's translation). */
	protected void setValue(Folder folder, String text) {
		double[] v = numbers(text);
		Transform t = transformOf(folder);
		// Missing numbers are 0: "POS 1 2" places the folder at (1, 2, 0).
		t.setTranslation(new Vector3f((float) v[0], (float) v[1], (float) v[2]));
		folder.setTransform(t);
	}

	/** {@code ORI a b c}: the folder's orientation, turned by the angles (degrees about x, then y, then z); its position stays. */
	protected void addValue(Folder folder, String text) {
		double[] v = numbers(text);
		Vector3f position = new Vector3f();
		transformOf(folder).get(position);
		Transform r = new Transform();
		// The turns are multiplied onto the right of r in the order x, y, z.
		r.rotX((float) Math.toRadians(v[0]));
		Transform step = new Transform();
		step.rotY((float) Math.toRadians(v[1]));
		r.mul(step);
		step.rotZ((float) Math.toRadians(v[2]));
		r.mul(step);
		// The rotation is built from scratch, so the earlier position is put back.
		r.setTranslation(position);
		folder.setTransform(r);
	}

	private static Transform transformOf(Folder folder) {
		Transform t = folder.getTransform();
		if (t == null) {
			t = new Transform();
			// A folder without a transform starts from identity.
			t.setIdentity();
		}
		return t;
	}

	private static double[] numbers(String text) {
		double[] v = new double[3];
		String[] parts = text.trim().split("\\s+");
		// Extra numbers are ignored; missing ones stay 0.
		for (int i = 0; i < 3 && i < parts.length; i++) {
			v[i] = NumberParser.parse(parts[i], Double.valueOf(0.0)).doubleValue();
		}
		return v;
	}

	/** The child folder of that name, made (a group) when there is none; counted as read. */
	protected Folder getOrCreateFolder(Folder parent, String name) {
		// A child of that name that is not a folder is not reused; a new folder is added instead.
		Item child = parent.getChild(name, false);
		if (child instanceof Folder)
			return (Folder) child;
		Folder folder = new Folder(name, true);
		parent.addChild(folder);
		processedCount++;
		return folder;
	}

	/** The words up to the end of the line, joined by the delimiter; the tokenizer stays at the line end. */
	protected String readUntil(StreamTokenizer st, String delimiter) throws IOException {
		StringBuilder text = new StringBuilder();
		// Starts with nextToken, so the word already read (the keyword) is not part of the result.
		while (st.nextToken() != StreamTokenizer.TT_EOL && st.ttype != StreamTokenizer.TT_EOF) {
			if (text.length() > 0)
				text.append(delimiter);
			text.append(st.sval != null ? st.sval : String.valueOf(st.nval));
		}
		return text.toString();
	}

	/** Moves to the first word of the next line that has one. */
	protected void skipLine(StreamTokenizer st) throws IOException {
		// Called on a fresh line's first word, this drops that whole line; callers call it while
		// the current token is on the line to leave.
		while (st.ttype != StreamTokenizer.TT_EOL && st.ttype != StreamTokenizer.TT_EOF)
			st.nextToken();
		// Blank lines are passed over too.
		while (st.ttype == StreamTokenizer.TT_EOL)
			st.nextToken();
	}

	/** The keyword a word is (as written), NULL when none. */
	protected Keyword toKeyword(String word) {
		// Matching is exact and case-sensitive: "pos" is read as an attribute, not POS. NULL is
		// never matched by name.
		if (word != null)
			for (Keyword k : Keyword.values())
				if (k != Keyword.NULL && k.name().equals(word))
					return k;
		return Keyword.NULL;
	}

	/** The component type a word names (any case), NULL when none. */
	protected ComponentType toComponentType(String word) {
		for (ComponentType type : ComponentType.values())
			if (type != ComponentType.NULL && type.matchesName(word))
				return type;
		return ComponentType.NULL;
	}
}
