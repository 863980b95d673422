/*
 * Saves a scene object to disk as a packed archive that carries a text header describing the
 * environment, the source and any error data. A caller fills the fields directly or through a
 * constructor, then calls execute. execute builds or re-decorates the header, runs saveToDisk on
 * another thread and blocks for its result. saveToDisk writes serialized bytes into a working
 * directory named after the output file, copies relocated resources and writes a report, then
 * moveDownloaded packs that directory with the header. The header helpers treat the header as
 * delimited label/value lines, and the static initializer fills the string table used for every
 * label and message.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable2;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BiConsumer;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;

public class PageSaveTask
{
	/**
	 * Labels, messages, separators and delimiters, looked up by index everywhere; filled once by
	 * the static initializer.
	 */
	private static final String[] stringTable;

	/**
	 * Built from one table entry and null when that entry is null; handed to constraint items when
	 * relocations are collected.
	 */
	private static final Path tempDir;

	/**
	 * Only used when data is null, as a flag passed through to SceneWriter.save.
	 */
	public  boolean       deleteSource = false;
	private boolean       finished     = false;
	@NonNull
	public  Context2      listener;
	/**
	 * When false, saveToDisk neither copies explicit relocations nor collects them from the
	 * source.
	 */
	private boolean       relocate     = true;
	private boolean       copyAssets   = true;
	/**
	 * Maps a source path to a local path; copyResource only uses the parent of the local path, as
	 * the subdirectory inside the working directory.
	 */
	private Map<Path,Path> relocations = new HashMap<Path,Path>();

	@NonNull
    public  File          outputFile;
    /**
     * Replaces the output file's parent as the base of the working directory when it is non-null
     * and its absolute path is non-empty.
     */
    @Nullable2
    public  File          outputDir;
	public  SceneObject  source;
	public  boolean       skipExisting;
	public  Session2 location;
	public  String        prefix;
	public  Date          date;
	public  String        domain;
	private String        header;
	/**
	 * When null, saveToDisk fills it with the result of SceneWriter.save, so a later run on the
	 * same task writes these bytes directly.
	 */
	private byte[]        data;
	public	@Nullable2 String title;
	public  String        language;
	public	String        agent        = Charsets.getAgent();
	public  @Nullable2 Matrix errorInfo;
	/**
	 * Replaced by listener at save time when null; that assignment compiles only because Context2
	 * is assignable to BiConsumer<Float, String>.
	 */
	public 	@Deprecated BiConsumer<Float, String> progress;
	public 	AppEnvironment             options;

	public void setListener( final Context2 listener ) { this.listener = listener; }
	public byte[] getData() { return this.data; }
	public void setData( final byte[] data ) { this.data = data; }
	/**
	 * Any entry here makes saveToDisk copy these paths instead of asking the source to collect its
	 * own relocations.
	 */
	public void addRelocation( @NonNull final Path path, final Path localPath ) { this.relocations.put( path, localPath ); }
	
	/**
	 * Both argument constructors chain here, and neither replaces the listener, so every task
	 * starts with this progress-notice listener.
	 */
	public PageSaveTask() { this.listener = (Context2) PanelListener.createProgressNotice( null, PageSaveTask.stringTable[8], -1.F );
		this.relocate = true;
		this.copyAssets = true;
	}

	/**
	 * Supplying precomputed bytes makes saveToDisk write them as-is instead of serializing the
	 * source; a null output file throws NullPointerException at once, while prefix stays null and
	 * finished stays false.
	 */
	public PageSaveTask( final SceneObject _source, final byte[] _data, final AppEnvironment _options, final File _outputFile, final File _outputDir, final Session2 _location, final BiConsumer<Float, String> _progress, final boolean _skipExisting, final String _title, final String agent, final String _language, final Date _date, final String _domain, final Matrix _errorInfo )
	{
		this();
		this.source = _source;
		this.data = _data;
		this.options = _options;
		this.outputFile = Objects.requireNonNull(_outputFile);
		this.outputDir = _outputDir;
		this.location = _location;
		this.progress = _progress;
		this.skipExisting = _skipExisting;
		this.title = _title;
		this.agent = agent;
		this.language = _language;
		this.date = _date;
		this.domain = _domain;
		this.errorInfo = _errorInfo;
	}
	
	/**
	 * With no bytes given, data stays null, so saveToDisk serializes the source and passes prefix
	 * and the finished flag to SceneWriter.save.
	 */
	public PageSaveTask( final SceneObject _source, final AppEnvironment _options, final File _outputFile, final File _outputDir, final Session2 _location, final BiConsumer<Float, String> _progress, final boolean _skipExisting, final String _title, final String agent, final String _prefix, final String _language, final Date _date, final String _domain, final boolean _finished, final Matrix _errorInfo )
	{
		this();
		this.source = _source;
		this.options = _options;
		this.outputFile = Objects.requireNonNull(_outputFile);
		this.outputDir = _outputDir;
	
		this.location = _location;
		this.progress = _progress;
		this.skipExisting = _skipExisting;
		this.title = _title;
		this.agent = agent;
		this.prefix = _prefix;
		this.language = _language;
		this.date = _date;
		this.domain = _domain;
		this.setFinished(_finished);
		this.errorInfo = _errorInfo;
	}


	/**
	 * Blocks the calling thread until the background save finishes; returns false when the save
	 * reports failure, throws, or the wait is interrupted.
	 */
	public boolean execute() {
	    boolean result = false;

	    // Axis items get ids from a fresh counter starting at 0 before anything is serialized.
	    if( this.source instanceof AxisItem )
	        ((AxisItem)this.source).assignIds( new AtomicLong(0), 1 );
	    // The header has to be complete before the save starts, because saveToDisk reads it
	    // through getHeader on the worker thread.
	    initHeader();
	    CompletableFuture<Boolean> future = saveAsync();

	    try {
	        result = future.get();
	        if( this.listener != null ) {
	            if( result )
	                this.listener.reportResult( stringTable[11]);
	            else
	                this.listener.reportResult( stringTable[6]);
	        }
	    } catch( InterruptedException e ) {
	        if( this.listener != null )
	            this.listener.reportError(Arrays.toString(e.getStackTrace()));
	        // Restores the interrupt flag that get() cleared, so code further up can still see the
	        // interruption.
	        Thread.currentThread().interrupt();    
	    } catch( ExecutionException e ) {
	        if( this.listener != null )
	            this.listener.reportError(Log.stackTrace(e));
	    }
	    return result;
	}

	/**
	 * On the first run the header is built and error lines are appended. A header set earlier
	 * through setHeader is only re-decorated.
	 */
	private void initHeader() {
	    if( this.header == null ) {
	        this.header = buildHeader();
	        logErrors();
	    } else {
	        this.header = decorateHeader( this.header, this.source );
	    }
	}

	/**
	 * An AxisItem counts as detected when any of its constraints has a model; a ConstraintItem
	 * counts when it has one itself. The flag selects the value written under the label in table
	 * entry 15.
	 */
	public static String decorateHeader(@NonNull String header, SceneObject dataObject)
	{
	    Var5 detected = new Var5(false);
	    if( dataObject instanceof AxisItem ) {
	        AxisItem axisObject = (AxisItem)dataObject;
	        // forEachConstraint cannot be stopped early, so the flag makes the remaining items
	        // return at once after the first hit.
	        axisObject.forEachConstraint( item -> {
	            if( detected.get() )
	                return;
	            if (item.getModel() != null)
	                detected.set(true);
	        });
	    } else if( dataObject instanceof ConstraintItem && ((ConstraintItem)dataObject).getModel() != null )
	        detected.set(true);
	    
	    // formatHeaderLine replaces an existing line with the same label, so decorating repeatedly
	    // never adds a second copy.
	    return formatHeaderLine( header, PageSaveTask.stringTable[15], detected.get() ? "" : "" );
	}

	/**
	 * Each present error becomes one labelled line; appendHeader goes through setHeader, so the
	 * header is re-decorated after each line.
	 */
	public void logErrors() {
	    Matrix sessionError = this.location != null ? this.location.getReferenceError(false) : null;
	    if( sessionError != null )
	        appendHeader(PageSaveTask.stringTable[4] + Angles.formatOrEmpty(sessionError) + PageSaveTask.stringTable[21]);
	    if( this.errorInfo != null )
	        appendHeader(PageSaveTask.stringTable[13] + Angles.formatOrEmpty(this.errorInfo) + PageSaveTask.stringTable[21]);
	}

	@NonNull
	private String buildHeader()
	{
		// buildInfoText dereferences options without checking it, so this fallback to the shared
		// environment must run first.
		if(this.options == null)
			this.options = AppEnvironment.getInstance();

		return decorateHeader( buildInfoText(), this.source );
	}

	/**
	 * Each line is a label, a value and the delimiter from entry 21. In debug mode the domain is
	 * replaced by a fixed entry and the language by the app name. Creation and modification dates
	 * are written as epoch milliseconds, and each falls back to the current time when missing.
	 */
	protected String buildInfoText() {
	    final String appName = this.options.getName();
	    final String mode = DebugFlags.isDebug() ? appName : this.options.getRunMode();
	    final Date endDate = this.date == null ? new Date() : this.date;
	    final String formattedEndDate = DateUtils.formatWithPattern( endDate, PageSaveTask.stringTable[29]);
	    final StringBuilder sb = new StringBuilder();
	    
	    sb.append( PageSaveTask.stringTable[9]).append( DebugFlags.isDebug() ? PageSaveTask.stringTable[22] : this.domain ).append( PageSaveTask.stringTable[18]).append( Charsets.getDefaultName()).append( PageSaveTask.stringTable[21]);
	    sb.append( PageSaveTask.stringTable[20]).append( Notifier.c().a() ).append( PageSaveTask.stringTable[21]);
	    sb.append( PageSaveTask.stringTable[32]).append( appName ).append( PageSaveTask.stringTable[21]);
	    sb.append( PageSaveTask.stringTable[16]).append( DebugFlags.isDebug() ? appName : this.language ).append( PageSaveTask.stringTable[21]);
	    sb.append( PageSaveTask.stringTable[5]).append( mode ).append( PageSaveTask.stringTable[21]);
	    sb.append( PageSaveTask.stringTable[10]).append( formattedEndDate ).append( PageSaveTask.stringTable[21]);

	    if( this.location != null ) {
	        sb.append( PageSaveTask.stringTable[27]).append( this.location.getName()).append( PageSaveTask.stringTable[21]);
	        sb.append( PageSaveTask.stringTable[2]).append( this.location.getDirectoryString(true) ).append( PageSaveTask.stringTable[21]);
	    }
	    sb.append( PageSaveTask.stringTable[25]).append( this.source.getBodyName()).append( PageSaveTask.stringTable[21]);
	    sb.append( PageSaveTask.stringTable[23]).append( this.source.getBodyId()).append( PageSaveTask.stringTable[21]);
	    final Date now = new Date();
	    final Date sourceStart = this.source.getCreationDate();
	    final Date startDate = sourceStart != null ? sourceStart : now;
	    sb.append( PageSaveTask.stringTable[3]).append( startDate.getTime()).append( PageSaveTask.stringTable[21]);
	    final Date endDate2 = this.source.getModificationDate() != null ? this.source.getModificationDate() : now;
	    sb.append( PageSaveTask.stringTable[7]).append( endDate2.getTime()).append( PageSaveTask.stringTable[21]);
	    sb.append( PageSaveTask.stringTable[33]).append( DeviceType.Sharing2All.d()).append( PageSaveTask.stringTable[21]);
	    sb.append( PageSaveTask.stringTable[28]).append( this.title != null ? this.title : PageSaveTask.stringTable[17]).append( PageSaveTask.stringTable[21]);
	    sb.append( PageSaveTask.stringTable[1]).append( this.agent ).append( PageSaveTask.stringTable[21]);

	    final String text = sb.toString();
	    // Clearing the session token is a side effect of every header build made while no current
	    // config exists.
	    if( Config4.getCurrent() == null )
	        E57Reader.setSessionToken("");
	    return text;
	}


	/**
	 * No executor is passed, so the work runs on the common fork-join pool.
	 */
	private CompletableFuture<Boolean> saveAsync() {
	    return CompletableFuture.supplyAsync(() -> saveToDisk());
	}

	/**
	 * Returns false for a null source, failed serialization, a failed write, or any exception
	 * during relocation or reporting; otherwise returns moveDownloaded's result.
	 */
	private boolean saveToDisk()
	{
	    if( this.source == null )
	        return false;
	    AppContext3 context = AppContext3.getLatestInstance();
	    if( this.progress == null )
	        this.progress = this.listener;
	    File outputTarget;
	    final EntryFilter outputFilter = ReportWriter2.MSZ_FILTER;
	    // For example, an output file /a/b/scan.msz gives targetName scan and, without outputDir,
	    // the working directory /a/b/scan.
	    String targetName = FilenameUtils.getBaseName( this.outputFile.getName() );
	    String extension = FilenameUtils.getExtension( this.outputFile.getName() );
	    if( StringUtil.isNullOrEmpty(extension) )
	        ReportWriter2.ZIP_FILTER.extension();
	    File outputDirFile = this.outputFile.getParentFile();
	    if( this.outputDir != null && !this.outputDir.getAbsolutePath().equals("") )
	        outputDirFile = this.outputDir;
	    outputTarget = new File( outputDirFile, targetName );
	    AppPaths.ensureDirectory(outputTarget.toPath(), false);
	    if( this.data == null ) {
	        // Position is kept only when the source is a single ConstraintItem.
	        boolean keepPosition = this.source instanceof ConstraintItem;
	        this.data = SceneWriter.save( this.source, true, keepPosition, context != null ? context.getProductName() : "", outputTarget.toPath(), targetName, outputFilter, this.agent, this.prefix, context, this.skipExisting, this.progress, this.deleteSource, this.isFinished(), false );
	        if( this.data == null ) {
	            if( this.listener != null )
	                this.listener.reportError(PageSaveTask.stringTable[37]);
	            Log.logger.error(PageSaveTask.stringTable[14]);
	            return false;
	        }
	    } else {
            // Supplied bytes go into one file inside the working directory, named by the MSZ
            // filter from targetName.
            File outputFile = new File( outputTarget, outputFilter.resolve( targetName, false ) );
            try( FileOutputStream stream = new FileOutputStream( outputFile ) ) {
                stream.write( this.data );
            } catch( FileNotFoundException e ) {
                if( this.listener != null )
                    this.listener.reportError(PageSaveTask.stringTable[34]);
                Log.logger.error(Log.stackTrace(e));
                return false;
            } catch( IOException e ) {
                if( this.listener != null )
                    this.listener.reportError(PageSaveTask.stringTable[24]);
                Log.logger.error(Log.stackTrace(e));
                return false;
            }
        }
        try {
            if( this.relocate ){
                // Explicit relocations take priority; otherwise each constraint item copies its
                // own resources into the working directory, using tempDir.
                if( this.relocations.size() > 0 ){
                    for( Map.Entry<Path,Path> entry : this.relocations.entrySet() ) {
                        final Path src = entry.getKey();
                        final Path path = entry.getValue().getParent();
                        copyResource( src, outputTarget.toPath(), path );
                    }
                } else
                    collectRelocations( this.source, this.outputFile, outputTarget, this.copyAssets );
            }
            SceneWriter.writeReport( this.source, outputTarget );
        } catch( Exception e ) {
            if( this.listener != null )
                this.listener.reportError(PageSaveTask.stringTable[12]);
            Log.logger.error(Log.stackTrace(e));
            return false;
        }
        // The header travels with the packed archive; packing happens only after resources and the
        // report are in place.
        return moveDownloaded( this.outputFile, getHeader(), outputTarget, this.listener );
    }

	/**
	 * Returns null when the local file does not exist; otherwise returns the relative path even if
	 * the copy fails, because the failure is only logged. Example: /tmp/tex.png with output
	 * /out/scan and original path assets gives assets/tex.png and copies to
	 * /out/scan/assets/tex.png; with a null original path the result is tex.png, copied to
	 * /out/scan/tex.png.
	 */
	public static Path copyResource( @NonNull final Path localPath, @NonNull final Path outputPath, final Path originalPath ) {
	    
	    Path relativePath = null;
	    final File localFile = localPath.toFile();
	    if( !localFile.exists() )
	        return relativePath;
	    final String localFileName = localFile.getName();

	    relativePath = originalPath != null ? originalPath.resolve( localFileName ) : Paths.get( localFileName );
	    final Path directory = originalPath != null ? outputPath.resolve( originalPath ) : outputPath;
	    final Path targetPath = outputPath.resolve( relativePath );
	    try {
	            AppPaths.createDirectoriesOrThrow( directory );
	            FileUtils.copyFile( localFile, targetPath.toFile() );
	    } catch( final Exception e ) {
	        Log.logger.error( PageSaveTask.stringTable[0]+ localPath+ PageSaveTask.stringTable[36] + targetPath );
	    }
	    return relativePath;
	}

	/**
	 * Each constraint item adds its entries to a fresh map, which is returned to the caller.
	 */
	private static Map<Path,Path> collectRelocations( @NonNull final SceneObject source, @NonNull final File outputFile, @NonNull final File outputTarget, boolean copyData ) {
	    final Map<Path,Path> relocations = new HashMap<Path,Path>();
	    if (source instanceof ConstraintItem) {
	        ConstraintItem model = (ConstraintItem)source;
	        model.collectRelocations( relocations, outputFile, outputTarget.toPath(), tempDir, copyData );
	    } else if( source instanceof AxisItem ) {
	        AxisItem target = (AxisItem)source;
	        
	        target.forEachConstraint( item -> item.collectRelocations( relocations, outputFile, outputTarget.toPath(), tempDir, copyData ) );
	    }
	    return relocations;
	}

	/**
	 * The filter comes from the output file's extension and falls back to the ZIP filter when
	 * empty. The working directory is packed, made writable again if it still exists, and any file
	 * found at its path plus the filter's text is moved into the output file's parent directory.
	 */
	public static boolean moveDownloaded(@NonNull File outputFile, String output, @NonNull File outputDir, Context2 listener) {
		boolean moved = true;
		EntryFileFilter filter = new EntryFileFilter(FilenameUtils.getExtension(outputFile.getName()));
		if(StringUtil.isEmptyValue(filter))
			filter = ReportWriter2.ZIP_FILTER;
		
		File uncompressedDir = outputFile.getParentFile();

		Boolean written = BufferHolder.packFolder(outputDir.toPath().toAbsolutePath(), output, filter, listener != null);
		if( outputDir.exists() )
			AppPaths.ensureWritableDirectory(outputDir.toPath(), true);

		// A failed pack is reported with the directory path and stops before any move is tried.
		if (!written) {
			if (listener != null)
				listener.reportError(PageSaveTask.stringTable[35] + outputDir);
			return false;
		}

		File uncompressedFile = new File(outputDir.getAbsolutePath() + filter);
		// When no such file exists the method returns true without moving anything.
		if (uncompressedFile.exists()) {
			File targetFile = new File(uncompressedDir, uncompressedFile.getName());
			try {
				// An existing file of the same name in the output file's directory is overwritten.
				Files.move(uncompressedFile.toPath(), targetFile.toPath(),
						StandardCopyOption.REPLACE_EXISTING);
			} catch (IOException e) {
				// A failed move makes the result false; the failure is reported and logged, not
				// thrown.
				moved = false;
				if (listener != null)
					listener.reportError(PageSaveTask.stringTable[31] + targetFile.toPath());

				Log.logger.error(Log.stackTrace(e));
			}
		}
		return moved;
	}


	public boolean isFinished() { return this.finished; }
	public void setFinished(boolean finished) { this.finished = finished; }

    public String getHeader() { return this.header; }

    /**
     * Re-decorating here means a header set by hand still gets the detection line once a source is
     * known.
     */
    public void setHeader(String header) { this.header = header; if( this.source != null ) this.header = decorateHeader( this.header, this.source ); }
    /**
     * Builds the line label, separator, space, param, delimiter. A null or empty header returns
     * just that line. Otherwise every line whose text before the separator equals the label is
     * replaced, other lines are kept with the delimiter re-added, and the line is appended when no
     * label matched. Example: lines A S x and B S y with label B become A S x and B S followed by
     * a space and param.
     */
    public static String formatHeaderLine( String header, @NonNull final String label, @NonNull final String param ) { String delimiter = PageSaveTask.stringTable[21];
        String str = label + PageSaveTask.stringTable[18] + " " + param + delimiter;
        if( StringUtil.isNullOrEmpty(header) )
            return str;
        String[] lines = header.split( delimiter );
        if( lines != null && lines.length != 0 )  {
            boolean headingKeySet = false;
            String headingValue = "";
            for( String heading : lines ) {
                // Only lines that split into exactly two parts can match, so a line whose value
                // contains the separator is never replaced.
                if( label.equals(heading.split( PageSaveTask.stringTable[18] ) != null && heading.split( PageSaveTask.stringTable[18] ).length == 2 ? heading.split( PageSaveTask.stringTable[18] )[0].trim() : null) ) {
                    headingKeySet = true;
                    headingValue = headingValue + str;
                } else {
                    headingValue = headingValue + heading + delimiter;
                }
            }
            if( !headingKeySet )
                headingValue += str;
            return headingValue;
        }
        // Reached only when splitting leaves no lines at all, as with a header made only of
        // delimiters.
        return header + str;
    }
    /**
     * Splits on entries 26 and 30 rather than the delimiter and separator used by
     * formatHeaderLine. Returns null on null input, on a label mismatch or when the first line has
     * no separator. Extra parts are rejoined with entry 18.
     */
    public static String extractHeaderValue( String header, String label ) {
        if( header == null || label == null )
            return null;
        String[] lines = header.split( PageSaveTask.stringTable[26] );
        if( lines == null || lines.length == 0 )
            return null;
        // only the first line is examined
        String[] keyValue = lines[0].split( PageSaveTask.stringTable[30] );
        if( keyValue != null && keyValue.length > 1 ) {
            if( !label.equals(keyValue[0].trim()) )
                return null;
            String headingValue = keyValue[1];
            for( int i = 2; i < keyValue.length; ++i)
                headingValue = headingValue + PageSaveTask.stringTable[18] + keyValue[i];
            return headingValue;
        }
        return null;
    }

	/**
	 * Goes through setHeader, so every append also re-applies decorateHeader when a source is set.
	 */
	public void appendHeader( String headerAddition ) { this.setHeader( this.getHeader()+ headerAddition ); }	

static {
	// Decodes the string table: each block starts with an entry of the given length,
	// every further entry is preceded by a character holding its length
	final String[] blobs = { "", "" };
	// Length of the first entry of each block; that entry has no length character before it.
	final int[] firstLengths = { 23, 4 };
	final int[] xorKeys = { 40, 22 };
	// Each character is XORed with the pass key XOR mask[idx % 7]; for example pass 0 at idx 8
	// uses 40 ^ 66 = 106.
	final int[] mask = { 111, 66, 38, 93, 82, 84, 76 };
	String[] table = new String[38];
	int count = 0;
	for( int pass = 0; pass < blobs.length; ++pass ) {
		String blob = blobs[pass];
		int chunkLength = firstLengths[pass];
		// Starting at -1 lets the increment put the first chunk at 0; after each chunk, position
		// lands on the next length character. With a first length of 23, the chunk is 0 to 23 and
		// the next length is read at 23.
		int position = -1;
		while( true ) {
			// Stops as soon as the next chunk would run past the end of the blob. Slots that never
			// get filled stay null.
			if( position + 1 + chunkLength > blob.length() ) break;
			++position;
			char[] chars = blob.substring( position, position + chunkLength ).toCharArray();
			for( int idx = 0; idx < chars.length; ++idx )
				chars[idx] = (char)( chars[idx] ^ ( xorKeys[pass] ^ mask[idx % 7] ) );
			table[count++] = new String( chars ).intern();
			position += chunkLength;
			if( position >= blob.length() )
				break;
			chunkLength = blob.charAt( position );
		}
	}
	stringTable = table;
	// The null check keeps tempDir null when entry 19 was never filled.
	tempDir = stringTable[19] == null ? null : Paths.get( stringTable[19] );
 }


}
