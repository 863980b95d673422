/*
 * Parses a line-based template language into a tree of condition and action nodes held by a Page,
 * plus alias variables and Setting results, and evaluates keyword queries against a Context3. The
 * static parse entry points wrap their input in a reader and pass it to parseReader, which builds
 * the parser, runs parseDocument and then closes the token sources; an import pushes a further
 * source that is read to its end first. parseDocument sends each element through parseElement to
 * block parsers, commands, aliases and directives. These pass values to one another through the
 * pending deque, while a stack of frames tracks block nesting. Condition blocks compile into
 * predicates that run later against a context, finish hands action nodes to the ProjectSession,
 * and a static string table and a shared decoder serve every instance.
 */
package unnamed;

import static java.lang.String.format;

import annotations.NonNull;
import annotations.Nullable;

import cache.StreamCache;
import cache.StreamKind;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StreamTokenizer;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.stream.Stream;

import org.apache.commons.io.IOUtils;

/** Parser for template files. **/
public class TemplateParser
{
	/**
	 * New condition and action nodes are attached under the node returned by the context's
	 * getLogger; addNode, pushCall and parseContent all use it.
	 */
	public BranchNode getRootNode()  { return getContext().getLogger(); }
	public boolean accept(BranchNode node)  { return context.accept(node); }
	public @NonNull BranchNode getNode()  { return getContext().getFrame(); }
	public boolean isDone()  { return getContext().isDone(); }
	
	protected boolean hasSources()  { return ! sources.isEmpty(); }
	/**
	 * Sources form a stack. The last one added, such as an imported file, is read until its end;
	 * parseDocument then drops it and resumes the source below.
	 */
	protected @Nullable StreamTokenizer currentTokenizer() { return hasSources() ? sources.getLast() : null; }
	/**
	 * Gives -1 when no source is open, for example after closeSources.
	 */
	protected int currentLine()  { return hasSources() ? currentTokenizer().lineno() : -1; }
	/**
	 * Reads and clears the kind left by matchKeyword, so a chained block sees it only once.
	 */
	protected Kind takeKind()    { Kind k = currentKind; currentKind = Kind.UNDEFINED; return k; }
	
	public @NonNull Map<String,Attribute> getVariables(){ return variables; }
	public @NonNull Stream<Setting> getResults(){ return results.stream(); }
	public void clearResults(){ results.clear(); }

	public @NonNull Page getContext(){ return context; }
	protected @NonNull Deque<Frame2> getFrames(){ return context.getFrames(); }
	protected void recordError(Exception e){ context.recordError(e); }
	protected boolean hasErrors()  { return context.hasErrors(); }
	protected @Nullable Exception lastError()  { return context.lastError(); }
	public @NonNull EntryListener getLogger(){ return log; }
			
	// constants ----------------------------------------------------

	private static final String strings[];
	/**
	 * One decoder shared by every parser instance. decodeString, registerPair and the GET_FLAG
	 * query all use it, and initialize resets it.
	 */
	private static final @NonNull Decoder decoder;
	public static final String ROOT_KEY, SEPARATOR, EMPTY_TOKEN;

	static{
		// Fills the 74-entry message and keyword table by walking each block in chunks. The char
		// after a chunk gives the next chunk's length, and each char is XORed with the block key
		// combined with a mask cycling through seven values before being interned. The named
		// constants are then taken from the table by index.
		final String[] table = new String[74];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		// The flag starts cleared; the dbg locals throughout the class read this flag.
		setFlagged(false);
		char chunkLength = '5';
		int pos = -1;
		int key = 60;
		boolean lastBlock = false;
		for(;;){
			if(pos + 1 + chunkLength > data.length()){ break; }
			pos++;
			char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
			int i = 0;
			do{
				int mask;
				switch(i % 7){
					case 0: mask = 6; break;
					case 1: mask = 1; break;
					case 2: mask = 42; break;
					case 3: mask = 73; break;
					case 4: mask = 117; break;
					case 5: mask = 30; break;
					default: mask = 5; break;
				}
				chars[i] = (char)(chars[i] ^ (key ^ mask));
				i++;
			}while(i < chars.length);
			table[count++] = new String(chars).intern();
			// pos now points at the length char of the next chunk, which the next pass skips with
			// pos++.
			if((pos += chunkLength) < dataLength){
				chunkLength = data.charAt(pos);
				continue;
			}
			// When the first block runs out, the loop restarts once on the second block with its
			// own key and first chunk length.
			if(lastBlock){ break; }
			// second block of encoded strings
			data = "";
			dataLength = "".length();
			chunkLength = '\b';
			pos = -1;
			key = 118;
			lastBlock = true;
		}
		strings = table;
		EMPTY_TOKEN = strings[59];
		SEPARATOR = strings[31];
		ROOT_KEY = strings[14];
		decoder = new Decoder();
	}

	/**
	 * Called at the start of parseDocument, so the shared decoder's registered pairs are cleared
	 * on every parse, for all instances.
	 */
	public void initialize()  { getContext().reset(); decoder.reset(); }
	protected int nextToken2() throws IOException { return currentTokenizer().nextToken(); }
	protected boolean isNewline()  { return currentTokenizer().ttype == StreamTokenizer.TT_EOL; }
	protected boolean isEof()  { return currentTokenizer().ttype == StreamTokenizer.TT_EOF; }
	protected boolean isContent()  { return !isNewline() && !isEof(); }
	/**
	 * sval is null when the token was a symbol rather than a word.
	 */
	private @Nullable String nextWord() throws IOException  { nextToken2(); return currentTokenizer().sval; }
	/**
	 * Set by matchKeyword when a branch keyword ends a block, and consumed by parseContent through
	 * takeKind.
	 */
	private Kind currentKind = Kind.UNDEFINED;

	/**
	 * Sets up empty state and opens the reader as the first token source; parseReader is the
	 * caller that also runs the parse.
	 */
	protected TemplateParser(@NonNull Reader r, @Nullable File file, @NonNull EntryListener l)
	{
		boolean dbg = isNotFlagged();
		sources = new ArrayDeque<>();
		values  = new ArrayDeque<>(); 
		pending = new ArrayDeque<>();
		verbosity = 0;
		variables = new HashMap<>();
		results = new LinkedHashSet<>();
		moduleName = strings[69];
		Objects.requireNonNull(r);
		context = new Page(file);
		log = Objects.requireNonNull(l);
		addSource(r);
		// Runs only when the static flag is set.
		if(!dbg)
			{ Config2.register(new int[1]); }
	}
	
	/** Top level constructor used for creating TemplateParser instances from static file parsing functions. */
	public static @NonNull TemplateParser parseFile(@NonNull File file, @NonNull EntryListener ul)
	{
		boolean dbg = isFlagged();
		ul.info(strings[60] + file);
		// Decodes the file with Charsets.DEFAULT; any failure is logged as an error and null is
		// returned.
		try (BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(file),Charsets.DEFAULT)))
			{ return parseReader(br, file, ul); }
		catch (Exception ex) 
			{ ul.error(Log.describe(ex)); return null; }		
	}

	/** Top level constructor used for creating TemplateParser instances from static file parsing functions. */
	public static @Nullable TemplateParser parseFileWithDetection(File file, @NonNull EntryListener ul)
	{
		boolean dbg = isNotFlagged();
		ul.info(strings[7] + file);
		// Opens the file through StreamCache instead of a plain file stream; parseStream then
		// decodes it.
		try(InputStream is = StreamCache.open(StreamKind.GENERIC, file.toPath()))
			{  return parseStream(is,file, ul); }
		catch (Exception ex) 
			{ ul.error(Log.describe(ex)); return null; }
	}

	/** Top level constructor used for creating TemplateParser instances from static file parsing functions. */
	public static TemplateParser parseStream(@NonNull InputStream is, @Nullable File file, @NonNull EntryListener ul)
	{
		boolean dbg = isFlagged();
		try(BufferedReader br = new BufferedReader(new InputStreamReader(is, Charsets.DEFAULT)))
			{ return parseReader(br, file, ul); }
		catch (Exception ex) 
			{ ul.error(Log.describe(ex)); return null; }
	}

	/** Top level constructor used for creating TemplateParser instances from static file parsing functions. */
	public static TemplateParser parseString(String content, @NonNull EntryListener ul)
	{
		boolean dbg = isNotFlagged();
		// Failures here are logged only at debug level, unlike the file entry points.
		try(Reader r = new InputStreamReader(IOUtils.toInputStream(content))){ return parseReader(r,null,ul); }
		catch (Exception ex) 
			{ ul.debug(Log.describe(ex)); return null; }
	}

	/** Top level constructor used for creating TemplateParser instances from static file parsing functions. */
	protected static @NonNull TemplateParser parseReader(@NonNull Reader rdr, @Nullable File file, @NonNull EntryListener ul)
	{
		TemplateParser parser = new TemplateParser(rdr,file,ul);
		
		// Level 2 enables the debug messages guarded by verbosity > 1; those guarded by > 2 stay
		// off at both 1 and 2.
		parser.verbosity = DebugFlags.isVerbose() ? 2 : 1;
		// An IOException is stored in the context instead of thrown, so callers check the returned
		// parser for errors; sources are closed either way.
		try { parser.parseDocument(); } catch (IOException ex) { parser.getContext().recordError(ex); }
		parser.closeSources();
		return parser;
	}
	
	// initializers -------------------------------------------------

	private TokenSource addSource(Reader r){
		// The new source goes last and so becomes current immediately.
		TokenSource source = NumberParser.tokenize(r);  sources.addLast(source); 
		return source;
	}

	private TokenSource removeSource(){
		// Callers must know a source is open; parseDocument calls this only at end of input of the
		// current one.
		TokenSource source = sources.pollLast();  source.close(); return source;
	}

	protected void closeSources(){
		boolean dbg = isNotFlagged();
		// With the flag cleared this drains and closes every open source.
		for(;;) {
			if(dbg)
				{if(sources.isEmpty()){ break; }dbg = true;}
			removeSource();dbg = true;
		}
	}

	// parsers ------------------------------------------------------

	protected Outcome parseDocument() throws IOException
	{
		boolean dbg = isNotFlagged();
		initialize();
		nextToken2();
		// Each pass handles one top-level element. At end of input the current source is popped:
		// if an imported source was on top, reading resumes in the source below, otherwise the
		// loop ends.
		for(Outcome p;;){
			if(isEof()){
				removeSource();
				if(hasSources()){ nextToken2(); continue; }
				if(dbg){ break; }
			}
			if((p = parseElement(null)) == Outcome.FAILED){
				if(hasErrors()){ break; }
				if(currentLine() == 1){
					recordError(new ParseError(format(strings[61],getContext().getFile()),currentLine()));
					if(dbg){ break; }
				}
				recordError(new ParseError(format(strings[52]), currentLine()));
				if(dbg){ break; }
			}
			else if(p == Outcome.UNHANDLED){ pushToken(); }
			nextToken2();
			if(!dbg){ break; }
		}
		if(verbosity > 2 && !values.isEmpty()){ log.error(format(strings[25], values)); }
		// finish validates the context and applies the action nodes to the session.
		return finish();
	}
	
	public void pushToken(){
		boolean dbg = isNotFlagged();
		String s; if(isNewline()){ return; }
		// Symbol tokens have no sval, so the character itself becomes the text; a stray ';' is
		// stored as ";".
		if(currentTokenizer().sval == null)
			{s = Character.toString((char)currentTokenizer().ttype);
			 log.warn(format(strings[11], currentLine(), s));
			 if(!dbg){  s = currentTokenizer().sval; log.warn(format(strings[46], currentLine(), s)); }
		}else{ 
			s = currentTokenizer().sval;
			 log.warn(format(strings[46], currentLine(), s));
		} values.addLast(new TextNode(s));
	}
	
	protected Outcome parseElement(Frame2 frame) throws IOException
	{
		Outcome p; String key;
		// Line ends and end of input are not elements, so callers get UNHANDLED and move on.
		if(currentTokenizer().ttype == StreamTokenizer.TT_EOF || currentTokenizer().ttype == StreamTokenizer.TT_EOL)
			{return Outcome.UNHANDLED;}
		else if((p = parseQuotedString()) != Outcome.UNHANDLED)
			{return p;}
		key = currentTokenizer().sval;
		// STEP_IN means a branch keyword opened a sibling block; the named lookup is retried until
		// it settles on a final outcome.
		for(;;) {
			if((p = parseNamed(frame, key)) != Outcome.STEP_IN)
				{return p;}
			if(verbosity > 1)
				{log.debug(format(strings[67], currentLine(), getFrames().size()));}
		}
	}

	public Outcome parseQuotedString(){
		if(currentTokenizer().ttype != '"' && !"".equals(currentTokenizer().sval)){ return Outcome.UNHANDLED; }
		// A quoted token carries its text in sval. It is queued on pending for the enclosing rule,
		// such as an operator, a block or an alias, to take.
		pending.addLast(new TextNode(currentTokenizer().sval)); return Outcome.SUCCESS;
	}
	
	private Outcome parseKind(Kind k) throws IOException
	{
		boolean dbg = isFlagged();
		Frame2 frame = pushFrame(k); Outcome p;
		// With the flag cleared every case ends in break, so exactly one body parser runs; a kind
		// without one is logged and fails.
		switch(k){
			case CONDITION:   p = parseContent(frame);                if(!dbg){ break; }
			case LOOP:        p = parseUnhandled(frame);              if(!dbg){ break; }
			case INSTANTIATE: p = parseInstantiate(frame);            if(!dbg){ break; }
			case PARENTHESIS: p = parseBlock(frame,Kind.PARENTHESIS); if(!dbg){ break; }
			case ARRAY:       p = parseBlock(frame,Kind.ARRAY);       if(!dbg){ break; }
			default:
				log.error(new StringBuilder(strings[10]).append(k).toString());
				p = Outcome.FAILED;
		}
		if(p == Outcome.FAILED){return Outcome.FAILED;}
		popFrame();return p;
	}
	
	protected Frame2 pushFrame(@NonNull Kind kind){
		// Frames are kept newest-first, so the deque size is the nesting depth shown in the log
		// messages.
		Frame2 frame = new Frame2(kind,currentLine()); getFrames().addFirst(frame);
		if(verbosity > 2 && !frame.getKind().isSilent())
			{log.debug(format(strings[68],currentLine(),getFrames().size(),frame.getKind().getKeyword()));}
		return frame;
	}
	
	protected void popFrame(){
		Frame2 frame = getFrames().removeFirst();
		// The logged depth adds one because the frame has already been removed.
		if(verbosity > 2 && !frame.getKind().isSilent())
			{log.debug(format(strings[54],currentLine(),getFrames().size()+1,frame.getKind().getKeyword()));}
	}

	/**
	 * Parses a block body token by token until its closing keyword or token. Blank lines are
	 * skipped, and end of input inside a block is an error. Each element is parsed first and then
	 * handed to the caller's predicate, which inspects pending and the current token to build the
	 * block's own structure; a token that neither of them claims is recorded by pushToken.
	 */
	private Outcome parseAlternative(Frame2 frame, Supplier<Outcome> predicate) throws IOException
	{
		boolean dbg = isFlagged();
		Outcome p, q;  String key;
		for(;;){
			key = nextWord();
			if(isNewline() && !dbg){continue;}
			else if(isEof()){
				recordError(new ParseError(format(strings[32],frame.getKind().name()),currentLine()));
				return Outcome.FAILED;
			}
			else if((p = matchKeyword(key,frame.getKind())) == Outcome.SUCCESS || p == Outcome.STEP_IN)
				{return p;}
			else if((p = parseElement(frame)) == Outcome.FAILED
					||(q = predicate.get()) == Outcome.FAILED)
				{ return p; }
			else if(q == Outcome.UNHANDLED && p == Outcome.UNHANDLED)
				{ pushToken(); } 
		}
	}

	/**
	 * Decides whether the current token ends the block. The close keyword or close token gives
	 * SUCCESS. A branch keyword of the kind also ends the block: the next token is peeked and
	 * pushed back, and currentKind records the kind. If that token is the kind's own keyword the
	 * result is SUCCESS, and the outer loop reparses it as a chained block. Otherwise the result
	 * is STEP_IN, and parseNamed reopens the kind at once with the pushed-back token as its first
	 * element.
	 */
	private Outcome matchKeyword(String key, Kind k) throws IOException
	{
		boolean dbg = isFlagged();
		Outcome p;
		if(k.getCloseKeyword().equals(key) || currentTokenizer().ttype == k.getCloseToken()){
			return Outcome.SUCCESS;
		}else if(!k.getBranchKeywords().contains(key)){
			return Outcome.UNHANDLED;
		}
		nextToken2();
		if(!k.getKeyword().equals(currentTokenizer().sval) && !dbg){
			p = Outcome.STEP_IN;
		}else{
			p = Outcome.SUCCESS;
		}
		currentKind = k; pushBackToken(); return p;
	}

	private void pushBackToken(){ currentTokenizer().pushBack(); }
			
	private Outcome parseNamed(Frame2 frame, String key) throws IOException
	{
		Kind k = findKind(key); Outcome p = Outcome.UNHANDLED;
		if(k != Kind.UNDEFINED){
			p = parseKind(k);
		}
		// STEP_IN from a branch keyword reopens the same kind as a new frame straight away.
		if(p == Outcome.STEP_IN){ return parseKind(k); }
		else if(p == Outcome.UNHANDLED){ 
			return parseFallback(frame);
		}
		return p;
	}

	/**
	 * One-character keywords are matched on the token type, since symbol tokens have no sval;
	 * longer keywords are compared with the word. The first match in declaration order wins.
	 */
	public Kind findKind(String key)
	{
		for(final Kind k:Kind.values()){
			if(k.getKeyword().length() == 1){
				if(currentTokenizer().ttype == k.getToken()){ return k; }
			}else if(k.getKeyword().equals(key)){ return k; }
		}
		return Kind.UNDEFINED;
	}

	/**
	 * The node is attached before accept sees it, so the context can inspect it in place.
	 */
	protected boolean addNode(BranchNode node)
		{ getRootNode().addChild(node); return accept(node); }
		
	protected boolean processRoot(){ return accept(getRootNode().getParent()); }

	// eval node -------------------------------------------------
	
	public static @NonNull Attribute evaluate(@Nullable Attribute query, @Nullable Context3 ctx)
		{ return evaluateWith(query,ctx,EntryListeners.defaultListener); }
	
	/**
	 * A null query gives empty text. With a null context, a list query, or a group that is missing
	 * or empty, the query comes back unchanged. Otherwise the group's name picks a keyword and its
	 * items are the arguments. A name that is neither a keyword nor an action type is logged; in
	 * both cases an unknown name returns the query unevaluated.
	 */
	public static @NonNull Attribute evaluateWith(@Nullable Attribute query, @Nullable Context3 ctx, @NonNull EntryListener listener)
	{	
		if(query == null){ return new TextNode(""); }
		else if(! (ctx  == null || query.isList()))
		{	GroupNode kn = query.asGroup(); if(kn == null || kn.isEmpty()){ return query; }
			String name = kn.asString(); List<Attribute> v = kn.getItems();
			KeywordOperand kw = KeywordOperand.lookup(name); if(kw == null)
			{	if(ActionType2.lookup(name) == null){ listener.error(format(strings[47], name)); }
				return query;
			}
			switch(kw)
			{	case NAME:               return                      resolveNames(ctx,v,listener);
				case PROP:               return                       resolveTree(ctx,v,listener);
				case PROP_ANCESTOR:      return              resolveContains(ctx,false,v);
				case PROP_ANCESTOR_IF_UNSET: return       resolveContains(ctx,true,v);
				case PATH:               return              resolvePaths(ctx,v,listener);
				case GET_FLAG:           return             decodeValue(v,listener);
				default: listener.error(format(strings[73],query));  return query;
	}	}	return query;}

	private static Attribute resolveNames(Context3 ctx, List<Attribute> v, @NonNull EntryListener listener)
	{
		// Only the form without arguments is resolved, by reading the context's NAME property; any
		// argument gives null.
		if(v.isEmpty()){
			return resolveLookup(ctx, PropertyKey2.NAME, listener);
		}
		else{return null;}
	}
	
	protected static @NonNull Attribute resolveTree(Context3 ctx, List<Attribute> v, @NonNull EntryListener listener)
	{
		String name; Entry e;
		if(ctx == null){
			listener.error(format(strings[1],v)); return new TextNode("");
		} 
		else if(v.size() < 1){
			listener.error(format(strings[37],v)); return new TextNode("");}
		// The first argument names an item looked up through the session. Its value in the context
		// becomes text, and an unknown name gives empty text.
		name = v.get(0).asString();
		e = ProjectSession.getInstance().lookupItem(name, ctx);
		if(e == null){ return new TextNode(""); }else{
		return resolveLookup(ctx, e, listener);
	}	}

	private static Attribute resolveLookup(Context3 ctx, Entry e, @NonNull EntryListener listener)
	{
		boolean dbg = isFlagged();
		if(e != null){
			Object val = ctx.get(e); String result;
			// A missing value becomes empty text and any non-string uses toString, so 42 gives
			// "42".
			if(val == null && !dbg){ result = ""; }
			else if(val instanceof String){
				result = (String)val;
				if(dbg){ result = val.toString(); }
			}else
				{result = val.toString();}
			return new TextNode(result); 
		}
		// Reached only with a null entry. The error names the context by its NAME property, and
		// null is returned.
		listener.error(format(strings[0], e, ctx.get(PropertyKey2.NAME)));
		return null; 
	}

	/**
	 * The first argument selects one of two path properties of the context. A Path value is split
	 * into its name elements, so a/b/c gives the items a, b, c joined by '/'. A List value is used
	 * as it is, and anything else is logged at debug level. No arguments, or an unrecognised
	 * selector, gives an empty '/' list.
	 */
	private static @NonNull Attribute resolvePaths(Context3 ctx, List<Attribute> v, @NonNull EntryListener ul)
	{
		boolean dbg = isNotFlagged();
		ActionType type; Object val; List<String> result = null;
		if(StringUtil.isEmpty((Collection<?>) v)){ return new ListNode('/', new String[0]); }
		if((v.isEmpty() || strings[22].equals(v.get(0).asString())) && dbg){ type = ActionType.PATH_NAME; }
		else 
		if(strings[23].equals(v.get(0).asString()) && dbg){ type = ActionType.PATH_TYPE; }
		else return new ListNode('/', new String[0]);

		val = ctx.get(type);
		if(val instanceof Path){
			result = new ArrayList<>(); 
			Iterator<Path> itr = ((Path)val).iterator();
			// With the flag cleared, check starts true, so this is a plain hasNext loop.
			for(boolean check = dbg; !check || itr.hasNext(); check = true){ result.add(itr.next().toString()); }
		}else if(val instanceof List<?>){
			try{ result = (List<String>)val; }catch(Exception ex)
				{ ul.error(Log.describe(ex)); }
		}else
			{ul.debug(new StringBuilder(strings[65]).append(val).toString());}
		return new ListNode('/',result);
	}
	
	/**
	 * Needs an EventSource2 context and at least three arguments: the entry whose value is
	 * returned, the entry tested on each node, and one or more accepted values. Starting at the
	 * context and walking up through getParent, the first node whose tested entry holds an
	 * accepted value supplies the result; for arguments x, y, A, B the nearest node whose y is A
	 * or B gives its x. With ifUnset, a non-blank x on the context itself wins first, unless it
	 * equals one fixed table string.
	 */
	private static Attribute resolveContains(Context3 ctx, boolean ifUnset, List<Attribute> v)
	{
		boolean dbg = isNotFlagged();
		TextNode result = new TextNode(""); String key; Entry e, e2; EventSource2 ancestor;
		if(ctx instanceof EventSource2 && v.size() >= 3){
			int argIndex = 0;
			key = v.get(argIndex++).asString();
			e = ProjectSession.getInstance().lookupItem(key,ctx);
			if(e == null){return result;}
			if(ifUnset){
				key = ctx.getString(e);
				if(!StringUtil.isBlank(key) && !strings[8].equals(key))
					{result.setText(key); return result;}
			}
			key = v.get(argIndex++).asString();
			e2 = ProjectSession.getInstance().lookupItem(key, ctx);
			if(e2 == null){ return result; }
			List<String> keywords = new ArrayList<>(v.size()-1);
			for(int i  = argIndex; i < v.size(); i++){ keywords.add(v.get(i).asString()); }
			// climb the ancestors until one carries a listed value
			for(ancestor = (EventSource2)ctx; ancestor != null; ancestor = ancestor.getParent())
			{
				if(keywords.contains(ancestor.getString(e2))){
    				result.setText(ancestor.getString(e));
    				if(dbg){ return result; }
				}
			}
		}
		return result;
	}

	private static @NonNull Attribute decodeValue(@NonNull List<Attribute> v, @NonNull EntryListener listener)
	{
		boolean dbg = isNotFlagged(); String result;
		if(!v.isEmpty()){
			// The first argument is run through the shared decoder; with no arguments an error is
			// logged and empty text is returned.
			result = decoder.decode(v.get(0).asString());
			if(!dbg){ listener.error(strings[63]); result = ""; }
		}else{
			listener.error(strings[63]); result = "";
		}
		return new TextNode(result);
	}

	/**
	 * Compiles a condition block into predicates. The first ConditionNode takes its connective
	 * from the opening keyword, or ELSE when the block was reached through a branch keyword
	 * recorded in currentKind. While the body is parsed, the predicate moves each value produced
	 * on pending into operands, lets a comparison keyword consume the latest operand through
	 * parseOperator, and starts a new ConditionNode on an OR or AND keyword.
	 */
	protected Outcome parseContent(Frame2 frame) throws IOException
	{
		boolean dbg = isNotFlagged();
		Deque<ConditionNode> nodes = new ArrayDeque<>();
		ControlKind connective; Outcome p; ConditionNode cn;
		for(;;){
			// With the flag cleared each branch breaks out on its first pass; only an unexpected
			// currentKind reaches the error.
			if(currentKind == Kind.UNDEFINED)
			{ connective = ControlKind.lookup(currentTokenizer().sval);
				if(dbg){  break; }
			} 
			if(currentKind == Kind.CONDITION){
				takeKind();
				connective = ControlKind.ELSE;
				if(dbg){  break; }
			}
			log.error(new StringBuilder(strings[16]).append(currentKind).toString());
			return Outcome.FAILED;
		}
		cn = new ConditionNode(getRootNode(), null, connective); nodes.addLast(cn);
		addNode(cn);
		Deque<Attribute> operands = new ArrayDeque<>();
		p = parseAlternative(frame, () -> {
			boolean check = isNotFlagged();
			Outcome result = Outcome.UNHANDLED;
			String key; Connective op; ControlKind control;
			try {
				for(;;){
					if(!pending.isEmpty()){
						// A value produced by the element just parsed becomes a candidate left
						// operand.
						operands.addLast(pending.pollLast());
						result = Outcome.SUCCESS;
						if(check){  break; }
					}
					key = currentTokenizer().sval; op = Connective.lookup(key);
					if(op != Connective.UNDEFINED){
						result = parseOperator(op, nodes.getLast(), operands, false, frame);
						if(check){  break; }
					}
					control = ControlKind.lookup(key);
					if(control == ControlKind.OR || control == ControlKind.AND){
						// Later nodes are only queued here; evaluateConditions merges their
						// predicates into the first node.
						nodes.addLast(new ConditionNode(getRootNode(), null, control));
						result = Outcome.SUCCESS;
					}
					break;
				}
			}catch (IOException ex){ log.error(Log.describe(ex)); return Outcome.FAILED; }
			return result;
		});
		if(p != Outcome.FAILED){
			processRoot();
			Outcome q = evaluateConditions(nodes);
			if(q != Outcome.SUCCESS){ return q; }
		}
		return p;
	}	

	/**
	 * Folds the queued nodes strictly left to right with no precedence, so for a OR b AND c the
	 * first node's predicate becomes (a || b) && c. Each step captures the current predicates
	 * before replacing them, so earlier combinations stay nested. An empty queue fails, and a
	 * connective other than AND or OR records an error.
	 */
	private Outcome evaluateConditions(Deque<ConditionNode> nodes)
	{
		boolean dbg = isFlagged();
		BranchNode root; ConditionNode lhs, rhs;
		if(verbosity > 1 && nodes.size() > 1){ 
			log.debug(format(strings[71], currentLine(), nodes.size()));
		}
		if(nodes.isEmpty()){ return Outcome.FAILED; }
		lhs = nodes.pollFirst(); root = lhs.getParent();
		for(boolean check = !dbg;; check = true){
			if(check && nodes.isEmpty()){ return Outcome.SUCCESS; }
			rhs = nodes.pollFirst();
			Predicate<Context3> left = lhs.getPredicate(), right = rhs.getPredicate();
			switch(rhs.control){
			case AND: lhs.setPredicate( (Context3 ctx) -> { return left.test(ctx) && right.test(ctx); }); 
				if(!dbg){ break; }
			case OR:  lhs.setPredicate( (Context3 ctx) -> { return left.test(ctx) || right.test(ctx); }); 
				if(!dbg){ break; }
			default: recordError(new ParseError(strings[20]+rhs.control, currentLine())); 
				return Outcome.FAILED;
			} root.removeChild(rhs);
		}
	}

	private Outcome parseOperator(Connective op, ConditionNode node, Deque<Attribute> operands, boolean invert, Frame2 frame) throws IOException
	{
		// With the flag cleared each case returns at once. The negation keyword reads the
		// following word and dispatches it with invert set.
		boolean dbg = isNotFlagged();
		Outcome p = Outcome.UNHANDLED;
		switch(op){
			case UNDEFINED: if(dbg){ return p; }
			case CONTAINS: p = parseContains(node,invert,operands, frame); if(dbg){ return p; }
			case EQUALS:   p = parseEquals(node,invert,operands, frame);   if(dbg){ return p; }
			case IN:       p = parseIn(node,invert,operands, frame);       if(dbg){ return p; }
			case NOT:      p = parseNameOperand(node,operands, frame);     if(dbg){ return p; }
			default:
				log.error(new StringBuilder(strings[4]).append(op).toString());
		}
		return p;
	}

	/**
	 * The comparison runs when the predicate is tested, after both values are resolved against the
	 * context by TripleNode.copyApplying. Two non-path values use StringUtil.isEqual, and two
	 * paths are an error. Otherwise the values are swapped if needed so the non-path one is on the
	 * left, and it matches when its strings end with the path's segments as endsWith defines.
	 */
	private Outcome parseEquals(ConditionNode result, boolean invert, Deque<Attribute> operands, Frame2 frame) throws IOException
	{
		final TripleNode cond = new TripleNode(Connective.EQUALS,invert);
		// The line is captured now because the predicate runs later, when the tokenizer has moved
		// on.
		parseValueArgs(cond, operands, frame); int line = currentLine();
		result.setPredicate((Context3 ctx) -> {
			boolean dbg = isFlagged();
			Boolean p; TripleNode node = TripleNode.copyApplying(cond, ctx);
			if(node == null){ return false; }
			do{
				if(!node.left.isPath() && !node.right.isPath()){
					p = StringUtil.isEqual(node.left, node.right);
					if(!dbg){ break; }
				}
				if(node.left.isPath() && node.right.isPath()){
					log.error(format(strings[45], node.left, node.right)); return false;
				}
				if(node.left.isPath()){ node.swap(); }
				p = endsWith(node.left.getStrings(), node.right.getStrings());
			}	while(false);
			if(invert){ p = !p; }
			if(verbosity > 2){ node.logFormat(p, line); } return p;
		});
		return Outcome.SUCCESS;
	}

	private Outcome parseNameOperand(ConditionNode node, Deque<Attribute> operands, Frame2 frame) throws IOException
	{
		String key = nextWord();
		// A missing word after the negation keyword records an error.
		if(key == null){ 
			recordError(new ParseError(strings[29], currentLine()));
			return Outcome.FAILED; 
		}
		return parseOperator(Connective.lookup(key), node, operands, true, frame);
	}

	private Outcome parseIn(ConditionNode result, boolean invert, Deque<Attribute> operands, Frame2 frame) throws IOException
	{			
		final TripleNode node = new TripleNode(Connective.IN,invert); Outcome p = parseValueArgs(node, operands, frame);
		if(p != Outcome.SUCCESS){ return p; }
		// Rewritten as its mirror: x in y is checked as y contains x.
		node.swap(); node.status = Connective.CONTAINS;
		return addCondition(result, invert, node); 
	}

	private Outcome parseContains(ConditionNode result, boolean invert, Deque<Attribute> operands, Frame2 frame) throws IOException
	{
		final TripleNode node = new TripleNode(Connective.CONTAINS,invert);
		parseValueArgs(node, operands, frame);
		return addCondition(result, invert, node);
	}

	public Outcome addCondition(@NonNull ConditionNode node, boolean invert, @NonNull TripleNode cond){
		// An undefined triple fails at parse time. Otherwise the predicate defers to
		// checkCondition and treats any exception as false after logging it.
		if(!cond.isDefined()){
			recordError(new ParseError(format(strings[24], cond), currentLine()));
			return Outcome.FAILED; 
		}
		final int line = currentLine();
		node.setPredicate((Context3 ctx) -> {
			try{ return checkCondition(ctx, invert, cond, line); }
			catch(Exception ex){ log.error(Log.describe(ex)); }
			return false;
		});
		return Outcome.SUCCESS;
	}
		
	/**
	 * A list on the left goes to evaluateCheck. Otherwise both sides must be text and the result
	 * is a substring test, so abcd contains bc is true; a list on the right of a text value is an
	 * error. invert flips the final result.
	 */
	public boolean checkCondition(Context3 ctx, boolean invert, TripleNode cond, int line){
		boolean dbg = isNotFlagged();
		boolean result;  TripleNode node = TripleNode.copyApplying(cond, ctx);
		if(node == null){ return false; }
		do{
			if(node.left.isList()){ result = evaluateCheck(node, line); if(dbg){ break; } }
			if(!(node.left.isText() )){
				log.error(format(strings[38], node, line)); return false;
			}else if(node.right.isList()){
				log.error(format(strings[19], node, line)); return false;
			}
			result = (node.left).asString().contains((node.right).asString());
			if(!dbg){ log.error(format(strings[38], node, line)); return false; }
		}while(false);
		if(invert){ result = !result; }
		if(verbosity > 2){ node.logFormat(result, line); }
		return result;
	}
	
	/**
	 * Tests a list on the left. A text value on the right must be one of the items. A path on the
	 * right is matched with startsWith on the string forms, and any other list must appear as a
	 * contiguous run, as Collections.indexOfSubList finds it. A path on the left, or a right value
	 * that is neither text nor list, logs an error and gives false.
	 */
	public boolean evaluateCheck(TripleNode node, int line){
		boolean dbg = isFlagged(), result;
		if(node.left.isPath()){
			log.error(format(strings[56],node.left,line)); return false;
		}
		if(node.right.isText()){
			result = node.left.getItems().contains(node.right);
			if(!dbg){  return result; }
		}
		if(node.right.isList()){
			if(node.right.isPath()){
				result = startsWith(node.left.getStrings(), node.right.getStrings());
				if(!dbg){ return result; }
			}
			result = Collections.indexOfSubList(node.left.getItems(), node.right.getItems()) != -1;
			if(!dbg){  return result; } 
		}
    	log.error(format(strings[6],node,line)); return false;
	}
	
	/**
	 * Starts in wild mode with no length rule, so leading items are skipped until the first
	 * segment matches and trailing items are allowed: a, x, b against x, b is true.
	 */
	public static boolean startsWith(List<String> list, List<String> sublist)
		{ return matchSequence(list,sublist,true,0); }

	/**
	 * Starts strict and requires the whole list to be consumed. So a, b against a, b is true, but
	 * a, b, c against b, c is false unless the segments begin with an empty one, which turns
	 * skipping on.
	 */
	public static boolean endsWith(List<String> list, List<String> sublist)
		{ return matchSequence(list,sublist,false,list.size()); }

	/**
	 * Walks sublist with p and list with index. An empty segment switches wild mode on and passes
	 * one list item; in wild mode, items that differ from the current segment are skipped, and a
	 * match ends wild mode and advances both. A mismatch outside wild mode fails. The result is
	 * true only if every segment was consumed and, when wild mode is off at the end, at least fuzz
	 * items were passed.
	 */
	public static boolean matchSequence(List<String> list, List<String> sublist, boolean wild, int fuzz) 
	{
		int p = 0;
		boolean dbg = isFlagged();
		int index = 0; String s;
		for(boolean check = !dbg;; check = true){
			if(check && p >= sublist.size()){ break; }
			s = sublist.get(p);
			boolean matched = "".equals(s);
			if(matched){
				wild = true; p++;
			}
			if((!matched || dbg) && "".equals(s)){
				p++; index++;
				if(index > list.size()){ return false; }
				continue;
			}
			if(index >= list.size() && !dbg){
				break;
			}
			boolean same = Objects.equals(s, list.get(index));
			if(same){ wild = false; }
			if((!same || dbg) && !wild){ 
				return false; 
			}
			if(!wild){ p++; } index++;
		}
		if((!wild && index < fuzz) || p != sublist.size())
		{return false;}
		return true;
	}

	/**
	 * The left operand is the latest value moved into operands before the operator; the right one
	 * is the element parsed right after it, taken from pending. Without a left operand, the error
	 * names the last unclaimed token instead. Extra queued values are only logged.
	 */
	public Outcome parseValueArgs(@NonNull TripleNode node, Deque<Attribute> operands, Frame2 frame) throws IOException
	{
		Outcome p;
		Attribute left = operands.pollLast();
		if(left == null){
			if(!values.isEmpty()){ left = values.getLast(); }
			recordError(new ParseError(strings[21]+left, currentLine()));
			return Outcome.FAILED;
		}
		node.left = left; 
		if(!pending.isEmpty()){ 
			log.debug(strings[34] + pending);
		}
		nextToken2();
		if((p = parseElement(frame)) == Outcome.SUCCESS && !pending.isEmpty())
		{	node.right = pending.pollLast(); 
			if(!pending.isEmpty()){ log.debug(strings[35] + pending); }
			log.debug(format(strings[48],currentLine(),node.getLeft(),node.status.getSymbol(),node.getRight()));
			return Outcome.SUCCESS;
		}
		return p;
	}
	
	private Outcome parseUnhandled(Frame2 frame) throws IOException {
		// Loop bodies get no predicate of their own: their elements are parsed for their side
		// effects, and stray tokens are recorded.
		return parseAlternative(frame, () -> { return Outcome.UNHANDLED; });
	}
	
	private Outcome parseInstantiate(Frame2 frame) throws IOException
	{
		boolean dbg = isFlagged(); String key;  Outcome p;  Tag tag;
		key = nextWord();
		if(key == null){
			recordError(new ParseError(strings[72]
				+ Kind.INSTANTIATE.name() 
				+ strings[70]
				+ Kind.INSTANTIATE.getKeyword(), currentLine()));
			return Outcome.FAILED;
		}
		// Only the attribute tags are accepted, whatever their case, and their body is read by
		// parseArgs; any other word records an error.
		tag = StringUtil.parseEnum(Tag.class,key.toUpperCase(),Tag.UNDEFINED);
		switch(tag){
			case ATTRIBUTE:  case ATTRIBUT:  p = parseArgs('='); if(!dbg){  return p; }  break;
			default:
			break;
		}
		recordError(new ParseError(strings[17]+key, currentLine()));
		p = Outcome.FAILED;
		return p;
	}

	/**
	 * Reads the setting's name, then one name=value assignment per line until a terminator word.
	 * Each name must be a Tag, which is applied to the Setting with the value's strings; a scalar
	 * value becomes a one-item list. Blank lines are skipped. End of input or a bad assignment
	 * fails, recording an error only if none exists yet. The finished Setting is added to results.
	 */
	private Outcome parseArgs(char pair) throws IOException
	{
		boolean dbg = isFlagged(); String key; Attribute argv; Tag func; ListNode assignment;
		key = nextWord();
		Setting result = new Setting(key);
 		for(;;){
			key = nextWord();
			if(isNewline() && !dbg){continue;}
			else if(isEof()){
				recordError(new ParseError(strings[2], currentLine()));
				return Outcome.FAILED;
			}
			else if(strings[3].equals(key) && !dbg){  break; }
			assignment = parseList(pair);
			func = assignment.size() > 1
				? StringUtil.parseEnum(Tag.class, assignment.get(0).asString().toUpperCase(), Tag.UNDEFINED)
				: Tag.UNDEFINED;
			if(assignment.size() <= 1 || func == Tag.UNDEFINED){
				if(!hasErrors()){
					recordError(new ParseError(format(strings[40], assignment), currentLine()));
				}
				return Outcome.FAILED;
			}
			argv = assignment.get(1);
			List<String> args;
			if(argv.isScalar()){
				args = new ArrayList<>(1);
				args.add(argv.asString());
				if(dbg){ args = argv.getStrings(); }
			}else{
				args = argv.getStrings();
			}
			func.apply(result, args);
			if(dbg){  break; }
 		}	addResult(result); return Outcome.SUCCESS;
	}

	public LinkResult addResult(@Nullable Setting setting){
		if(setting == null){ return LinkResult.FAIL; }
		// results keeps insertion order and is a set, so a Setting equal to one already present
		// gives SKIP and the first one stays.
		return results.add(setting) ? LinkResult.SUCCESS : LinkResult.SKIP;
	}

	public @Nullable Setting getOrCreateResult(@Nullable String path){
		Setting result;
		if(path == null){ return null; }
		result = findResult(path);
		if(result != null){ return result; }
		// A new Setting uses the path as its name, label and description, and starts collapsed.
		result = new Setting(path);
		result.setLabel(path);
		result.setDescription(path);
		result.setViewState(ViewState2.COLLAPSED);
		addResult(result);
		return result;
	}
	
	public @Nullable Setting findResult(@Nullable String path){
		boolean dbg = isNotFlagged();
		// Returns the first Setting, in insertion order, whose matches accepts the path.
		for(Iterator<Setting> itr = results.iterator(); !dbg || itr.hasNext(); dbg = true){
			Setting entry = itr.next();
			if(entry.matches(path)){ return entry; }
		} return null;
	}
	
	/**
	 * Builds [name, value] from a name, the pair character, and either a word or a bracketed
	 * array, so key = word gives [key, word]. A missing name, pair character or value records an
	 * error and returns what was built so far, which parseArgs then rejects as too short.
	 */
	private @NonNull ListNode parseList(@NonNull char pair) throws IOException
	{
		boolean dbg = isFlagged(); String value;
		ListNode result = new ListNode();
		String name = currentTokenizer().sval;
		if(name == null){
			recordError(new ParseError(strings[44], currentLine())); return result;
		}
		result.add(new TextNode(name));
		nextToken2();
		if(currentTokenizer().ttype != pair)
		{	recordError(new ParseError(strings[15]+currentTokenizer().sval, currentLine()));
			return result; 
		}
		value = nextWord(); 
		do{
			if(currentTokenizer().ttype == Kind.ARRAY.getToken()){
				// The array block leaves its group on pending, and that group is taken as the
				// value.
				parseKind(Kind.ARRAY);
				result.add(pending.pollLast()); 
				if(pending.isEmpty()){ break; }
				log.debug(strings[27] + pending);
				if(!dbg){ break; }
			}
			if(value == null){
				recordError(new ParseError(strings[64], this.currentLine())); return result;
			}
			result.add(new TextNode(value));
 		}while(false);
		if(verbosity > 2){
			log.debug(format(strings[53], currentLine(), result.get(0), pair, result));
		}
		return result; 
	}

	/**
	 * Collects a bracketed or parenthesised list into slots. A value on pending or a word fills
	 * the open slot; a ',' or '/' opens a new slot and becomes the separator; two words without a
	 * separator are an error. So a and b separated by ',' give [a, b] with ',' as separator. The
	 * finished group is pushed onto pending for the caller.
	 */
	private Outcome parseBlock(final Frame2 frame, Kind kind) throws IOException
	{
		if(currentTokenizer().ttype != kind.getToken()){
			recordError(new ParseError(strings[39], currentLine())); 
			return Outcome.FAILED;
		}
		ListNode group = new ListNode();
		group.add(new TextNode(""));
		Outcome result = parseAlternative(frame, () -> { 
			boolean dbg = isNotFlagged();
			Attribute term; String key = currentTokenizer().sval;
			if(!pending.isEmpty()){ 
				group.set(group.size() -1, pending.pollLast());  
				if(dbg){  return Outcome.SUCCESS; }
			}
			if(key != null){
				term = group.getLast(); 
				if(term != null && !term.isEmpty()){
					recordError(new ParseError(format(strings[41],group.getSeparator(),term,key), currentLine())); 
					return Outcome.FAILED;
				}
				group.set(group.size() - 1, new TextNode(key));
				if(dbg){  return Outcome.SUCCESS; }
			}
			if(currentTokenizer().ttype == ',' 
				|| currentTokenizer().ttype == '/')
			{	if(group.getLast() == null)
					{group.set(group.size() -1, new TextNode(""));}
				group.add(new TextNode(""));
				group.setSeparator((char) currentTokenizer().ttype);
			} return Outcome.SUCCESS; 
		});
		// The first slot is dropped when it is still empty, so an empty block gives an empty list.
		if(group.get(0).isEmpty())
			{group.remove(0);}
		if(result == Outcome.SUCCESS)
		{	if(!pending.isEmpty()){ 
				log.debug(strings[42]+pending);
				group.add(ListNode.wrap(pending.pollLast()));
			}
			pending.addLast(group);
			if(verbosity > 2){
				log.debug(format(strings[13], currentLine(), group.toString()));
			}
		}
		return result;
	}

	private Outcome parseFallback(Frame2 frame) throws IOException
	{
		// Words that are not block keywords are tried as commands, then as alias variables, then
		// as directives; the first that does not give UNHANDLED wins.
		Outcome p; String key = currentTokenizer().sval;
		if(key == null){ return Outcome.UNHANDLED; }
		if((p = parseTagged(key, frame)) != Outcome.UNHANDLED)
			{return p;}
		if((p = parseLocal(key, frame)) != Outcome.UNHANDLED)
			{return p;}
		if((p = parseDirective(key, frame)) != Outcome.UNHANDLED)
			{return p;}
		return p;
	}

	private Outcome parseTagged(String key, Frame2 frame) throws IOException
	{
		Command2 command = Command2.lookup(key);
		if(command == Command2.UNDEFINED)
			{return Outcome.UNHANDLED;}
		return parseCommand(command);
	}
	
	/**
	 * Builds a call from an operand word. An operand with arity above zero needs a following block
	 * whose items become the arguments, at least as many as the arity. Action operands become
	 * action nodes under the root node; keyword operands are queued on pending as values, later
	 * resolved by evaluate.
	 */
	private Outcome parseDirective(String key, Frame2 frame) throws IOException
	{
		boolean dbg = isNotFlagged();
		Outcome p = Outcome.UNHANDLED; 
		Operand op = GroupNode.parseOperand(key);
		if(op == null){ return Outcome.UNHANDLED; }
		final GroupNode call = new GroupNode(op); 
		if((p = parseNextKind()) == Outcome.FAILED)
			{ return p; }
		if(op.getArity() > 0){
			do{
				if(p != Outcome.SUCCESS || pending.isEmpty()){
					p = Outcome.FAILED;
					if(dbg){  break; }
				}
				List<Attribute> args = pending.pollLast().getItems();
				if(op.getArity() > args.size()){ p = Outcome.FAILED; }
				call.setArguments(args);
			}while(false);
			if(p != Outcome.SUCCESS){
				recordError(new ParseError(format(strings[18],op.getArity(),call), currentLine()));
				return Outcome.FAILED; 
			}
		}
		if(verbosity > 1){ log.debug(format(strings[26], call)); }
		if(op instanceof ActionType2){
			return pushCall(call);
		}
		if(op instanceof KeywordOperand){
			return queueCall(call);
		}
		return Outcome.UNHANDLED;
	}

	private Outcome pushCall(GroupNode call) throws IOException
		{ BranchNode node = Action2.create(getRootNode(), call); 
		  getRootNode().addChild(node); return Outcome.SUCCESS; }

	private Outcome queueCall(GroupNode call)
		{ pending.addLast(call); return Outcome.SUCCESS; }

	public Outcome parseNextKind() throws IOException
	{
		// Peeks one token. A block opener is parsed as that block; anything else is pushed back so
		// the caller reads it again.
		Outcome result = parseKindCode(nextToken2());
		if(result == Outcome.UNHANDLED){ currentTokenizer().pushBack(); }
		return result;
	}
	
	public Kind kindForCode(int token)
	{
		if(token == Kind.ARRAY.getToken()){
			return Kind.ARRAY;
		}else if(token == Kind.PARENTHESIS.getToken()){ return Kind.PARENTHESIS; }
		return Kind.UNDEFINED;
	}
	
	public Outcome parseKindCode(int token) throws IOException
	{
		Kind kind = kindForCode(token);
		if(kind == Kind.UNDEFINED){ return Outcome.UNHANDLED; }
		return parseKind(kind);
	}

	private Outcome parseLocal(String name, Frame2 frame)
	{
		// A known alias name is replaced by its stored value on pending.
		Attribute value = getVariables().get(name);
		if(value == null){ 
			return Outcome.UNHANDLED;
		} pending.addLast(value);
		if(verbosity > 2){ 
			log.debug(format(strings[66], currentLine(), name, value)); 
		}
		return Outcome.SUCCESS;
	}
	
	private Outcome parseCommand(Command2 directive) throws IOException
	{
		boolean dbg = isNotFlagged();
		Outcome p;
		// With the flag cleared each case returns its own result, so the default is reached only
		// by commands without a parser.
		switch(directive){
			case ALIAS:   p = parseAlias();   if(dbg){ return p; }
			case IMPORT:  p = parseImport();  if(dbg){ return p; }
			case VERSION: p = parseVersion(); if(dbg){ return p; }
			default:
				recordError(new ParseError(strings[55] + directive.getKeyword(), currentLine()));
				p = Outcome.FAILED;
		}
		return p;
	}

	/**
	 * Defines a variable: the name, then either a block value or the rest of the line as words. A
	 * name that clashes with a command keyword is refused. Redefining a name replaces the old
	 * value with a warning and skips the debug message.
	 */
	private Outcome parseAlias() throws IOException
	{
		boolean dbg = isNotFlagged(); 
		String name; Outcome p;
		Attribute value, prev;
		
		name = nextWord();
		if(name == null){
			recordError(new ParseError(strings[28], currentLine()));
			return Outcome.FAILED;
		}
		else if(Command2.lookup(name) != Command2.UNDEFINED){
			recordError(new ParseError(format(strings[5],name), currentLine()));
			return Outcome.FAILED;
		}
		if((p = parseNextKind()) == Outcome.FAILED){ return Outcome.FAILED; }
		else if(p == Outcome.UNHANDLED){
			value = parseRemaining();
			if(value.isEmpty()){
				recordError(new ParseError(format(strings[36],name), currentLine()));
				return Outcome.FAILED;
			}
		}else
		{	value = pending.pollLast(); 
			if(!pending.isEmpty()){
				log.debug(strings[51] + pending);
			}
		}
		// With a null context, evaluate returns the value unchanged and only turns null into empty
		// text.
		value = evaluate(value, null);
		prev = getVariables().put(name, value);
		if(prev != null){
			log.warn(format(strings[33], currentLine(), name, value, prev));
			if(dbg){ return Outcome.SUCCESS; }
		}
		if(verbosity > 0){
			log.debug(format(strings[30], currentLine(), name, value));
		}
		return Outcome.SUCCESS;
	}
	
	public Attribute parseRemaining() throws IOException
	{
		boolean dbg = isNotFlagged();
		List<String> args = NumberParser.readWords(currentTokenizer());
		Attribute result;
		// One word gives text; none or several give a space-separated list.
		if(args.size() == 1){
			result = new TextNode(args.get(0));
			if(dbg){  return result; }
		}
		result = new ListNode(' ',args);
		return result;
	}
	
	private Outcome parseImport()
	{
		String name; Path path;
		try{
			name = nextWord();
			if(StringUtil.isBlank(name)){
				recordError(new ParseError(strings[57],currentLine())); return Outcome.FAILED;
			}
			// A path that does not exist as given is resolved next to the current file. The opened
			// file becomes the current source, so parseDocument reads it fully before returning to
			// the importing file.
			path = Paths.get(name);
			if(!path.toFile().exists()){
				path = context.getFile().toPath().resolveSibling(path); 
				if(!path.toFile().exists()){
					recordError(new ParseError(strings[43]+path,currentLine())); return Outcome.FAILED;
			} }
			log.info(format(strings[9], currentLine(), path));
			addSource(new BufferedReader(new InputStreamReader(new FileInputStream(path.toFile()),Charsets.DEFAULT)));
		}catch(IOException ex){ log.error(Log.describe(ex)); return Outcome.FAILED; }
		return Outcome.SUCCESS;
	}

	private Outcome parseVersion() throws IOException {
		String key = nextWord();
		if(key == null){
			recordError(new ParseError(strings[62], currentLine()));
			return Outcome.FAILED;
		}
		// The next word replaces the module name set in the constructor.
		moduleName = key; return Outcome.SUCCESS;
	}

	private Outcome finish(){
		if(!context.isValid()){
			log.error(strings[12]); return Outcome.FAILED; 
		} applyNodes(); return Outcome.SUCCESS;
	}

	public static @NonNull String decodeString(@Nullable String text){ return decoder.decode(text); }	
	/**
	 * Pairs go into the shared decoder, so they affect every parser until the next initialize.
	 */
	public static boolean registerPair(@Nullable String from, @Nullable String to){
		if(from == null || to == null){ return false; }
		Log.logger.debug(strings[49]+from+strings[58]+to); decoder.register(from,to); return true; 
	}

	/**
	 * Does nothing unless the session is enabled. Each child of the context's current frame is
	 * cast to Action2 and handed to the session to build its result.
	 */
	public boolean applyNodes() {
		ProjectSession session = ProjectSession.getInstance();
		if(!session.isEnabled()){ return false; }
		Consumer<BranchNode> consumer = (node) -> { ProjectSession.buildSetFlagResult((Action2)node); };
		if(session.getLevel() > 1)
			{ log.debug(strings[50]); }
		return getNode().forEachChild(consumer, null);
	}

	// fields ----------------------------------------------------------------

	protected @NonNull Deque<TokenSource> sources;
	/**
	 * Holds the frame stack, the recorded errors and the file being parsed.
	 */
	protected @NonNull Page context;
	/**
	 * Tokens that no rule claimed, in reading order.
	 */
	private Deque<Attribute> values;
	/**
	 * Values waiting for a consumer: quoted strings, alias values, block groups and keyword calls
	 * are pushed last and taken from the end.
	 */
	private Deque<Attribute> pending;
	
	protected int verbosity;
	/**
	 * Alias table filled by parseAlias and read by parseLocal.
	 */
	protected @NonNull Map<String,Attribute> variables;
	private @NonNull Set<Setting> results;
	
	private @NonNull String moduleName;
	
	protected final @NonNull EntryListener log;
	
	/**
	 * Read by the dbg locals throughout; the static initializer clears it.
	 */
	private static boolean flagged;

	public static void setFlagged(boolean flagged)
		{ TemplateParser.flagged = flagged; }

	public static boolean isFlagged()
		{ return flagged; }
	
	public static boolean isNotFlagged()
		{ return ! isFlagged(); }
}
