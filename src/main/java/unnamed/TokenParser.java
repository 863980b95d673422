/*
 * Parses a line-oriented keyword stream from a StreamTokenizer into a tree of Folder objects by
 * overriding BaseParser's line, statement, component and connection hooks. parseLine hands a
 * top-level statement to parseStatement on rootFolder, which loops line by line and dispatches
 * each keyword through the cached keywordIndex table to parseComponent, parseConnection, parseItem
 * or the value setters. parseComponent and parseConnection call back into parseStatement with a
 * child folder, so nesting in the stream becomes nesting in the folder tree. Each parse method
 * except parseLine reads Config4.getFlags(); when that is non-null, several switch cases fall
 * through into the next case instead of stopping.
 */
package unnamed;

import annotations.Nullable;

import java.io.IOException;
import java.io.StreamTokenizer;
import java.net.URL;

public class TokenParser extends BaseParser {
	
	/**
	 * The context may be null, as the annotation allows; it is handed to the base class unchanged.
	 */
	public TokenParser(@Nullable Context context) {
		super(context);
	}

	@Override
	public int parseLine(final StreamTokenizer st, final URL pidTokenUrl) throws IOException {
		if (st.lineno() % 1000000 == 0) Logs.LOG.debug(messages[8] + st.lineno() / 1000000);
		
		// When the current word equals messages[5], the rest of the statement is consumed and only
		// its length is returned, so nothing is added to the model.
		if (messages[5].equals(st.sval)) {
			return readUntil(st, " ").length();
		}
		
		// Words starting with messages[18] are skipped the same way, but only while insideBlock is
		// false; parseConnection sets that flag on entering a BEGIN block.
		if (!insideBlock && st.sval.startsWith(messages[18])) {
			return readUntil(st, " ").length();
		}
		
		parseStatement(rootFolder, st);
		return st.lineno() * 5;
	}

	/**
	 * parse statements and populate model
	 */
	@Override
	protected int parseStatement(final Folder folder, final StreamTokenizer st) throws IOException {
		// Flags are read once per call; null selects the stopping behaviour at each labelled
		// break, non-null lets cases run on into the next one.
		final Flag[] flags = Config4.getFlags();
		// With flags null, end of file is checked before the first statement; with flags set, the
		// first pass skips that check, and from the second pass on it is always made.
		boolean checkEnd = flags == null;
		while (true) {
			if (checkEnd && st.ttype == StreamTokenizer.TT_EOF) return 5;
			
			final String keywordValue = st.sval;
			final Keyword keywordEnum = toKeyword(keywordValue);
			statement: {
				// The keyword's ordinal is mapped to a case number, for example INPUT to 2, NEW to
				// 3, END to 4, ONERROR to 5, POS to 10 and ORI to 11. Any keyword without an entry
				// maps to 0 and lands in default.
				switch (keywordIndex()[keywordEnum.ordinal()]) {
					case 2:
						parseConnection(folder, st);
						return 5;
						
					case 3:
						parseComponent(folder, st);
						// Leaving the labelled block skips the attribute handling below and goes
						// straight to skipLine, so the loop continues with the next line.
						if (flags == null) break statement;
						// falls through when flags are set
					case 4:
						// Reached for END, or after NEW when flags are set; in both cases the
						// statement loop ends here with 5.
						parseItem(folder, st);
						return 5;
						
					case 5:
						return readUntil(st, " ").length();
						
					case 10:
						// With flags set, one POS line reads three values in turn: one for
						// setValue, one for addValue and one as the attribute value below.
						setValue(folder, readUntil(st, " "));
						if (flags == null) break statement;
						// falls through when flags are set
					case 11:
						addValue(folder, readUntil(st, " "));
						if (flags == null) break statement;
						// falls through when flags are set
					default:
						break;
				}
				
				// Generic attribute handling: the rest of the line becomes the value stored under
				// the keyword text itself.
				String attributeValue = readUntil(st, " ");
				if (depth > 0) {
					// A null sval after reading means the line ran out of word tokens, which is
					// logged along with the line number.
					if (st.sval == null) {
						Logs.LOG.info(attributeValue + messages[2] + st.lineno());
					}
					if (st.sval != null || flags != null) {
						// For keywords with no enum constant the raw keyword text is logged;
						// otherwise the enum constant is logged.
						Logs.LOG.info(messages[17] + (keywordEnum == Keyword.NULL ? keywordValue : keywordEnum) +
								 messages[9] + attributeValue + messages[14] + st.lineno());
					}
				}
				
				if (folder == null) {
					Logs.LOG.warn(messages[12] + st.sval);
					// With flags null a missing folder ends the statement here; with flags set,
					// execution continues to the setAttribute call below.
					if (flags == null) break statement;
				}

				if (attributeValue != null) {
					folder.setAttribute(keywordValue, attributeValue);
				}
			}
			// Every pass that does not return ends by moving to the next line, and from then on
			// end of file is always checked.
			skipLine(st);
			checkEnd = true;
		}
	}

	/**
	 * parse a component and its nested statements
	 *
	 * @param parent a folder in which the component should be nested
	 * @param st tokenizer to read the stream
	 * @return always false
	 * @throws IOException in case of read error
	 */
	@Override
	protected boolean parseComponent(
			final Folder parent,
			final StreamTokenizer st) throws IOException {
		// Reads the component type word after the keyword, then an optional label word. The
		// resulting folder is reused if getOrCreateFolder finds one.
		final Flag[] flags = Config4.getFlags();
		st.nextToken();
		final ComponentType value = toComponentType(st.sval);
		// An unmapped type (NULL, case 1) is logged as an error. Any other type is logged as info,
		// and with flags set it also falls through to the error log.
		switch (componentTypeIndex()[value.ordinal()]) {
			default:
				Logs.LOG.info(messages[15] + st.sval);
				if (flags == null) break;
				// falls through when flags are set
			case 1:
				Logs.LOG.error(messages[0] + st.sval + messages[7] + st.lineno());
				break;
		}
		// The raw type word is kept because sval is overwritten by the next token.
		final String typeName = st.sval;
		
		st.nextToken();
		// If the label is missing (the next token is not a word), the type word doubles as the
		// folder label.
		final String resultLabel = st.ttype == StreamTokenizer.TT_WORD ? st.sval : typeName;
		final Folder folder = getOrCreateFolder(parent, resultLabel);
		
		Logs.LOG.info(messages[10] + value + " " + resultLabel);
		
		// Stores the enum name when the type is recognised, and otherwise the raw word as written
		// in the stream.
		folder.setAttribute(messages[4], value == ComponentType.NULL ? typeName : value.name());
		// The header line is skipped before recursing, so the nested parseStatement starts on the
		// component's first inner statement.
		skipLine(st);
		
		/*
		 * recursively parse the statements of the component
		 */
		parseStatement(folder, st);
		
		return false;
	}

	/**
	 * parse a connection statement
	 *
	 * @param parent folder the connection belongs to
	 * @param st tokenizer to read the stream
	 * @throws IOException in case of read error
	 */
	@Override
	protected void parseConnection(final Folder parent, final StreamTokenizer st) throws IOException {
		// The token after the keyword selects the form: NULL (1), BEGIN (2), FINISH (3), END (4);
		// any other value is logged as an error and ignored.
		final Flag[] flags = Config4.getFlags();
		st.nextToken();
		// A connection not followed by a word, such as a number or end of line, is dropped without
		// logging.
		if (st.ttype != StreamTokenizer.TT_WORD) return;
		
		final ComponentType value = toComponentType(st.sval);
		Folder targetFolder;
		switch (componentTypeIndex()[value.ordinal()]) {
			case 1:
				Logs.LOG.error(messages[6] + st.sval);
				if (flags == null) return;
				// falls through when flags are set
			case 2:
				// Entering a BEGIN block sets insideBlock, which turns off the messages[18] prefix
				// skip in parseLine.
				insideBlock = true;
				targetFolder = getOrCreateFolder(parent, value.toString());
				skipLine(st);
				parseStatement(targetFolder, st);
				// With flags set, the BEGIN path does not return but goes on to the two-token
				// check below, as END does.
				if (flags == null) return;
				break;
			case 3:
				parseItem(parent, st);
				return;
			case 4:
				break;
			default:
				Logs.LOG.error(messages[3] + st.sval);
				return;
		}
		
		/*
		 * the item named by the second token must carry the first token as its attribute value
		 */
		st.nextToken();
		String partId1 = st.sval;
		st.nextToken();
		String partId2 = st.sval;
		
		Folder obj = parent;
		Item objItem = obj.findItem(partId2, true);
		if (objItem == null) {
			Logs.LOG.error(messages[13] + obj + messages[11] + partId2);
			if (flags == null) return;
		}
		
		final String connectionName = objItem.getAttribute(messages[1]);
		if (!StringUtil.equalsNullSafe(connectionName, partId1))
			Logs.LOG.error(messages[16] + connectionName + " " + partId1);
	}

	/**
	 * Caches built lazily by keywordIndex and componentTypeIndex; volatile makes a finished table
	 * visible to other threads. Two threads may each build one, and the contents are the same
	 * either way.
	 */
	private static volatile int[] keywordSwitchMap;
	private static volatile int[] componentTypeSwitchMap;

	/**
	 * Returns the cached ordinal-to-case table, building it on the first call.
	 */
	static int[] keywordIndex() {
		int[] cached = keywordSwitchMap;
		if (cached != null) return cached;
		
		final int[] result = new int[Keyword.values().length];
		
		// Each entry is set in its own try, so a constant missing from the loaded Keyword enum
		// raises NoSuchFieldError for that line only. Its slot stays 0, and 0 matches no case.
		try { result[Keyword.NULL.ordinal()] = 1 ; } catch(NoSuchFieldError ignore) { }
		try { result[Keyword.INPUT.ordinal()] = 2; } catch(NoSuchFieldError ignore) { }
		try { result[Keyword.NEW.ordinal()] = 3; } catch(NoSuchFieldError ignore) { }
		try { result[Keyword.END.ordinal()] = 4; } catch(NoSuchFieldError ignore) { }
		try { result[Keyword.ONERROR.ordinal()] = 5; } catch(NoSuchFieldError ignore) { }
		try { result[Keyword.LABEL.ordinal()] = 6; } catch(NoSuchFieldError ignore) { }
		try { result[Keyword.RETURN.ordinal()] = 7; } catch(NoSuchFieldError ignore) { }
		try { result[Keyword.handle.ordinal()] = 8; } catch(NoSuchFieldError ignore) { }
		try { result[Keyword.endhandle.ordinal()] = 9; } catch(NoSuchFieldError ignore) { }
		try { result[Keyword.POS.ordinal()] = 10; } catch(NoSuchFieldError ignore) { }
		try { result[Keyword.ORI.ordinal()] = 11; } catch(NoSuchFieldError ignore) { }
		try { result[Keyword.HPOS.ordinal()] = 12; } catch(NoSuchFieldError ignore) { }
		try { result[Keyword.TPOS.ordinal()] = 13; } catch(NoSuchFieldError ignore) { }
		try { result[Keyword.HDIR.ordinal()] = 14; } catch(NoSuchFieldError ignore) { }
		try { result[Keyword.TDIR.ordinal()] = 15; } catch(NoSuchFieldError ignore) { }
		try { result[Keyword.LHEA.ordinal()] = 16; } catch(NoSuchFieldError ignore) { }
		try { result[Keyword.LTAI.ordinal()] = 17; } catch(NoSuchFieldError ignore) { }
		try { result[Keyword.HBOR.ordinal()] = 18; } catch(NoSuchFieldError ignore) { }
		try { result[Keyword.TBOR.ordinal()] = 19; } catch(NoSuchFieldError ignore) { }
		try { result[Keyword.HCON.ordinal()] = 20; } catch(NoSuchFieldError ignore) { }
		try { result[Keyword.TCON.ordinal()] = 21; } catch(NoSuchFieldError ignore) { }
		try { result[Keyword.HSTU.ordinal()] = 22; } catch(NoSuchFieldError ignore) { }
		try { result[Keyword.BUIL.ordinal()] = 23; } catch(NoSuchFieldError ignore) { }
		try { result[Keyword.SHOP.ordinal()] = 24; } catch(NoSuchFieldError ignore) { }
		try { result[Keyword.TEMP.ordinal()] = 25; } catch(NoSuchFieldError ignore) { }
		try { result[Keyword.PRES.ordinal()] = 26; } catch(NoSuchFieldError ignore) { }
		try { result[Keyword.TPRESS.ordinal()] = 27; } catch(NoSuchFieldError ignore) { }
		try { result[Keyword.PSPE.ordinal()] = 28; } catch(NoSuchFieldError ignore) { }
		try { result[Keyword.CCEN.ordinal()] = 29; } catch(NoSuchFieldError ignore) { }
		try { result[Keyword.CCLA.ordinal()] = 30; } catch(NoSuchFieldError ignore) { }
		try { result[Keyword.LNTP.ordinal()] = 31; } catch(NoSuchFieldError ignore) { }
		try { result[Keyword.DUTY.ordinal()] = 32; } catch(NoSuchFieldError ignore) { }
		try { result[Keyword.DSCO.ordinal()] = 33; } catch(NoSuchFieldError ignore) { }
		try { result[Keyword.PTSP.ordinal()] = 34; } catch(NoSuchFieldError ignore) { }
		try { result[Keyword.INSC.ordinal()] = 35; } catch(NoSuchFieldError ignore) { }
		try { result[Keyword.DELDSG.ordinal()] = 36; } catch(NoSuchFieldError ignore) { }
		try { result[Keyword.PLANU.ordinal()] = 37; } catch(NoSuchFieldError ignore) { }
		try { result[Keyword.TRUE.ordinal()] = 38; } catch(NoSuchFieldError ignore) { }
		try { result[Keyword.FALS.ordinal()] = 39; } catch(NoSuchFieldError ignore) { }
		try { result[Keyword.SPRE.ordinal()] = 40; } catch(NoSuchFieldError ignore) { }
		try { result[Keyword.LSTU.ordinal()] = 41; } catch(NoSuchFieldError ignore) { }
		try { result[Keyword.ORIF.ordinal()] = 42; } catch(NoSuchFieldError ignore) { }
		try { result[Keyword.POSF.ordinal()] = 43; } catch(NoSuchFieldError ignore) { }
		try { result[Keyword.SPKBRK.ordinal()] = 44; } catch(NoSuchFieldError ignore) { }
		
		// The table is published only after every entry is filled, so readers never see a partly
		// built array.
		keywordSwitchMap = result;
		return result;
	}
	
	/**
	 * Same scheme as keywordIndex for ComponentType, where NULL maps to 1 and BEGIN, FINISH and
	 * END to 2, 3 and 4.
	 */
	static int[] componentTypeIndex() {
		int[] result = componentTypeSwitchMap;
		if (result != null) return result;
		
		result = new int[ComponentType.values().length];
		
		try { result[ComponentType.NULL.ordinal()] = 1 ; } catch(NoSuchFieldError ignore) { }
		try { result[ComponentType.BEGIN.ordinal()] = 2; } catch(NoSuchFieldError ignore) { }
		try { result[ComponentType.FINISH.ordinal()] = 3; } catch(NoSuchFieldError ignore) { }
		try { result[ComponentType.END.ordinal()] = 4; } catch(NoSuchFieldError ignore) { }
		try { result[ComponentType.SITE.ordinal()] = 5; } catch(NoSuchFieldError ignore) { }
		try { result[ComponentType.ZONE.ordinal()] = 6; } catch(NoSuchFieldError ignore) { }
		try { result[ComponentType.BRANCH.ordinal()] = 7; } catch(NoSuchFieldError ignore) { }
		try { result[ComponentType.ATTACHMENT.ordinal()] = 8; } catch(NoSuchFieldError ignore) { }
		try { result[ComponentType.STRUCTURE.ordinal()] = 9; } catch(NoSuchFieldError ignore) { }
		try { result[ComponentType.FRMWORK.ordinal()] = 10; } catch(NoSuchFieldError ignore) { }
		try { result[ComponentType.EQUIPMENT.ordinal()] = 11; } catch(NoSuchFieldError ignore) { }
		try { result[ComponentType.SUBEQUIPMENT.ordinal()] = 12; } catch(NoSuchFieldError ignore) { }
		try { result[ComponentType.HVAC.ordinal()] = 13; } catch(NoSuchFieldError ignore) { }
		try { result[ComponentType.PIPE.ordinal()] = 14; } catch(NoSuchFieldError ignore) { }
		try { result[ComponentType.GASKET.ordinal()] = 15; } catch(NoSuchFieldError ignore) { }
		try { result[ComponentType.TUBING.ordinal()] = 16; } catch(NoSuchFieldError ignore) { }
		try { result[ComponentType.FTUBE.ordinal()] = 17; } catch(NoSuchFieldError ignore) { }
		try { result[ComponentType.FLANGE.ordinal()] = 18; } catch(NoSuchFieldError ignore) { }
		try { result[ComponentType.FBLI.ordinal()] = 19; } catch(NoSuchFieldError ignore) { }
		try { result[ComponentType.ELBOW.ordinal()] = 20; } catch(NoSuchFieldError ignore) { }
		try { result[ComponentType.TEE.ordinal()] = 21; } catch(NoSuchFieldError ignore) { }
		try { result[ComponentType.VALVE.ordinal()] = 22; } catch(NoSuchFieldError ignore) { }
		try { result[ComponentType.NOZZLE.ordinal()] = 23; } catch(NoSuchFieldError ignore) { }
		try { result[ComponentType.OLET.ordinal()] = 24; } catch(NoSuchFieldError ignore) { }
		try { result[ComponentType.REDUCER.ordinal()] = 25; } catch(NoSuchFieldError ignore) { }
		try { result[ComponentType.PCOMPONENT.ordinal()] = 26; } catch(NoSuchFieldError ignore) { }
		try { result[ComponentType.FILTER.ordinal()] = 27; } catch(NoSuchFieldError ignore) { }
		try { result[ComponentType.BEND.ordinal()] = 28; } catch(NoSuchFieldError ignore) { }
		try { result[ComponentType.CAP.ordinal()] = 29; } catch(NoSuchFieldError ignore) { }
		try { result[ComponentType.CYLINDER.ordinal()] = 30; } catch(NoSuchFieldError ignore) { }
		try { result[ComponentType.NCYLINDER.ordinal()] = 31; } catch(NoSuchFieldError ignore) { }
		try { result[ComponentType.BOX.ordinal()] = 32; } catch(NoSuchFieldError ignore) { }
		try { result[ComponentType.NBOX.ordinal()] = 33; } catch(NoSuchFieldError ignore) { }
		try { result[ComponentType.CBOX.ordinal()] = 34; } catch(NoSuchFieldError ignore) { }
		try { result[ComponentType.CTOR.ordinal()] = 35; } catch(NoSuchFieldError ignore) { }
		try { result[ComponentType.GENPRI.ordinal()] = 36; } catch(NoSuchFieldError ignore) { }
		try { result[ComponentType.ARCHIV.ordinal()] = 37; } catch(NoSuchFieldError ignore) { }
		try { result[ComponentType.INSTRUMENT.ordinal()] = 38; } catch(NoSuchFieldError ignore) { }
		try { result[ComponentType.WELD.ordinal()] = 39; } catch(NoSuchFieldError ignore) { }
		try { result[ComponentType.GENSEC.ordinal()] = 40; } catch(NoSuchFieldError ignore) { }
		try { result[ComponentType.SPINE.ordinal()] = 41; } catch(NoSuchFieldError ignore) { }
		try { result[ComponentType.POINSP.ordinal()] = 42; } catch(NoSuchFieldError ignore) { }
		try { result[ComponentType.DAMPER.ordinal()] = 43; } catch(NoSuchFieldError ignore) { }
		try { result[ComponentType.SILENCER.ordinal()] = 44; } catch(NoSuchFieldError ignore) { }
		try { result[ComponentType.HACC.ordinal()] = 45; } catch(NoSuchFieldError ignore) { }
		
		componentTypeSwitchMap = result;
		
		return result;
	}
	
	private static final String[] messages;
	
	static {
		// decodes the message table from two length-prefixed, xor-masked blocks
		String[] decoded = new String[19];
		// count is the next free slot in decoded; each segment produced by the loop fills one slot
		// in order.
		int count = 0;
		String data = "";
		int dataLength = "".length();
		// partLength is the length of the segment about to be read. After the first segment, each
		// length is taken from the character that follows the previous segment.
		char partLength = '\u0017';
		// position starts at -1 because it is incremented before each read, so the first segment
		// starts at index 0 and later reads step past the length character.
		int position = -1;
		int key = 108;
		boolean lastPart = false;
		while (true) {
			// Stops when the next segment would run past the end of the current block.
			if (position + 1 + partLength > data.length()) break;
			position++;
			final char[] chars = data.substring(position, position + partLength).toCharArray();
			int index = 0;
			do {
				int mask;
				// The mask cycles every seven characters and is combined with the block key; with
				// key 108 at index 9, 9 % 7 is 2, giving mask 50 and an effective xor of 108 ^ 50
				// = 94.
				switch (index % 7) {
					case 0: mask = 64; break;
					case 1: mask = 89; break;
					case 2: mask = 50; break;
					case 3: mask = 38; break;
					case 4: mask = 80; break;
					case 5: mask = 48; break;
					default: mask = 76; break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			// If characters remain in the block, the one at position is the next segment's length;
			// otherwise control falls through to switching blocks.
			if ((position += partLength) < dataLength) {
				partLength = data.charAt(position);
				continue;
			}
			// The second block is the final one, so finishing it ends the loop.
			if (lastPart) break;
			// Switches to the second block, resetting the position and giving a new first-segment
			// length and key.
			data = "";
			dataLength = "".length();
			partLength = '\u0013';
			position = -1;
			key = 50;
			lastPart = true;
		}
		messages = decoded;
	}
	

}
