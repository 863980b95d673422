/*
 * Maps resource names to URLs loaded through this class's class loader, and prefixes most of them
 * with a static base path. The logo, splash and support getters each pick a path from the string
 * table and pass it to resolvePrefixedUrl, which prepends basePath and hands off to
 * findResourceUrl. The deprecated findUrlWithFallback and getFileUrl also try the name as a file
 * and compare it with its canonical file name. They substitute the default icon resource when a
 * lookup fails or the names differ. The static initializer fills the string table and its named
 * keys, sets basePath and creates a non-null spare array before any method here runs.
 */
package unnamed;

import annotations.Nullable2;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Path;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class ResourceLocator {

	/**
	 * Prepended to every prefixed lookup, including the default icon. It can be replaced at
	 * runtime through setBasePath, which affects all later lookups.
	 */
	private static String basePath;

	public static String getBasePath() {
		return basePath;
	}

	public static void setBasePath(String basePath) {
		ResourceLocator.basePath = basePath;
	}

	public static URL getLogoUrl() {

		/*
		 * No app context
		 */
		AppContext3 context=AppContext3.getInstance();		
		// With no application context, table entry 4 is used instead of either of the
		// branded-check entries.
		if (context==null)
			return resolvePrefixedUrl(stringTable[4]);
		
		return context.isBranded()?
			resolvePrefixedUrl(stringTable[7]):
			resolvePrefixedUrl(stringTable[20]);
	}

	public static Icon getLogoIcon() {
		return new ImageIcon(getLogoUrl());
	}

	/**
	 * The flag picks one of two paths. Branded contexts use entries 28 and 11, and any other case,
	 * including a missing context, uses entries 8 and 5.
	 */
	public static URL getLogoUrlVariant(boolean v) {
		AppContext3 context=AppContext3.getInstance();
		if (context!=null && context.isBranded()){
			return v?
				resolvePrefixedUrl(stringTable[28]):
				resolvePrefixedUrl(stringTable[11]);
		}

		/*
		 * Without app context or not branded
		 */
		return v?
			resolvePrefixedUrl(stringTable[8]):
			resolvePrefixedUrl(stringTable[5]);
	}

	public static Icon getLogoIconVariant(boolean v) {
		return new ImageIcon(getLogoUrlVariant(v));
	}

	public static URL getSplashUrl() {
		return resolvePrefixedUrl(stringTable[12]);
	}


	public static Icon getSplashIcon() {
		return new ImageIcon(getSplashUrl());
	}

	public static final String getAppName() {
		return stringTable[21];
	}

	/*
	 * Name of the licences folder of an installation, relative to the installation directory.
	 */
	public static String getLicenceSuffix() {
		// On Unix-like systems this yields "/licenses", and on Windows "\licenses".
		return File.separator+"licenses";
	}

	/*
	 * Detail of start-up errors that need the support: the about page.
	 */
	public static URL getSupportInfo() {
		return resolvePrefixedUrl(aboutKey);
	}

	/*
	 * Detail of project protection errors: the about page with the support contact.
	 */
	public static URL getSecurityInfo() {
		// Security errors share the support page URL.
		return getSupportInfo();
	}

	public static URL resolveUrl(String path,String name){
		// Joins by plain concatenation with no separator added, so "img/" and "a.png" become
		// "img/a.png" before the base path is prepended.
		return resolvePrefixedUrl(path+name);
	}
	
	/*
	 * Resolves a path through the class loader of this class.
	 */
	@Nullable2
	public static URL findResourceUrl(String prefixedPath){
		URL _url=null;
		if (prefixedPath==null)
			return null;
		
		// In debug mode, a path containing entry 24 is logged as an error, but the lookup still
		// goes ahead.
		if (DebugFlags.isDebug()) { 
			if (prefixedPath.contains(stringTable[24])) {
				Log.logger.error(stringTable[31]+prefixedPath); 
			}	
		}
		/*
		 * Drop the first character when the path starts with the prefix
		 */
		if (prefixedPath.startsWith("")) prefixedPath=prefixedPath.substring(1);
		
		// The class loader returns null when no resource matches the name.
		_url=getResourceOwner().getClassLoader().getResource(prefixedPath);
		return _url;
	}
	
	
	/*
	 * Resolves a path below the base path.
	 */
	@Nullable2
	public static URL resolvePrefixedUrl(String prefixedPath){
		if (prefixedPath==null)
			return null;
			
		return findResourceUrl(basePath+prefixedPath);
	}
	
	@Nullable2
	public static URL resolvePathUrl(Path path) {
		// Converts the path to a resource string with AppPaths and then applies the base path.
		// findPathUrl below skips the base path.
		return resolvePrefixedUrl(AppPaths.toResourcePath(path));
	}
	
	@Nullable2
	public static URL findPathUrl(Path path) {
		return findResourceUrl(AppPaths.toResourcePath(path));
	}
	
	@Deprecated
	public static URL findUrl(String path0){
		return findUrlWithFallback(path0, true);
	}
	
	@Deprecated
	public static URL findUrlWithFallback(String path0,boolean fallback){
		// Read once here. Whether it is null decides if the search stops after a successful check,
		// and how much gets logged.
		String[] spare=getSpareArray();
		URL _url=resolvePrefixedUrl(path0);
		
		// Each successful step jumps to the return with break found. Running off the end of the
		// block means the default resource, error logging and a stack dump.
		found: {
			if (_url!=null) {
				// A class-path hit is checked against its canonical name. When the spare array is
				// non-null, that result, which may now be the default icon, is returned directly.
				_url=checkCanonicalUrl(basePath, path0, _url, fallback);
				if (spare!=null) {
					break found;
				}
			}
			
			/*
			 * Try the name as a file system path
			 */
			try {
				if (path0!=null) {
					// toURI does not check that the file exists, so a URL is built for any
					// non-null name.
					_url = new File(path0).toURI().toURL();
				}
			}catch (MalformedURLException ex){
				Log.logger.debug(Log.describe(ex));
			}
			
			fileCheck: {
				if (_url==null) {
					break fileCheck;
				}
				// URLs whose protocol differs from entry 19 are returned as they are, without the
				// canonical check.
				if (!stringTable[19].equals(_url.getProtocol())) {
					break found;
				}
				// Logging is forced on here whatever the caller passed as fallback.
				_url=checkCanonicalUrl(basePath, path0, _url, true);
				if (spare!=null) {
					break found;
				}
			}
			
			// Also reached after the successful checks above when the spare array is null, and
			// then their result is replaced by the default resource.
			_url=getDefaultResourceUrl();
	
			if (fallback) {
				if (path0==null){
					Log.logger.error(stringTable[13]+ basePath); 
				} else {
					Log.logger.error(stringTable[14]+ basePath + path0); 
					if (spare==null) {
						Log.logger.error(stringTable[13]+ basePath); 
					}
				}
			}
			
			/*
			 * Report the current call stack
			 */
			StackTraceElement[] _ste = Thread.currentThread().getStackTrace();  
			// Each frame of the current stack is logged at trace level. A frame is also printed to
			// standard error when there is no logger or the spare array is null.
			for(int n=0;n<_ste.length;n++) {
				String _ste3=_ste[n].toString(); 
				if (_ste3.indexOf("")>-1) {
					_ste3=_ste3.substring(
						_ste3.indexOf(""),_ste3.length());
				}
				if (Log.logger!=null){
					Log.logger.log(Log.traceLevel,stringTable[32] + _ste3); 
					if (spare!=null) {
						continue;
					}
				}
				System.err.println(stringTable[35] + _ste3); 
			}
		}
		
		URL result=_url;
		// When Config4 reports no flags, the spare array is replaced with a new three-element
		// array, so it stays non-null for later calls.
		if (Config4.getFlags()==null) {
			setSpareArray(new String[3]);
		}
		return result;
	}	
	
	/*
	 * Falls back to the default resource when the canonical file name differs
	 * or cannot be determined.
	 */
	@Deprecated
	private static URL checkCanonicalUrl(
			String basePath,
			String name,
			URL url,
			boolean fallback){

		try {
			File file1= new File(url.getFile());
			// Only the canonical form resolves symbolic links and "." or ".." segments. Just the
			// last name segment is compared, so the directories may differ as long as the file
			// names match.
			File file2=new File(url.getFile()).getCanonicalFile();
			
			if (file1.getName().equals(file2.getName())) {
				return url;
			}
			
			if (fallback) {
				Log.logger.error(stringTable[2] + basePath + name + stringTable[26] + file2.getName());
			}
			// A name mismatch and an IO failure both swap in the default icon under basePath. The
			// fallback flag only controls logging.
			url=getResourceOwner().getClassLoader().getResource(basePath + defaultIconKey);
		} catch (IOException ex) {
			if (fallback) {
				Log.logger.error(stringTable[33] + basePath + name + stringTable[16] + ex.getMessage());
			}
			url=getResourceOwner().getClassLoader().getResource(basePath + defaultIconKey);
		}	
		return url;
	}
	
	/**
	 * The same lookup as the fallback in checkCanonicalUrl. It returns null when that resource is
	 * absent.
	 */
	public static URL getDefaultResourceUrl(){
		return getResourceOwner().getClassLoader().getResource(basePath+defaultIconKey);
	}	
	
	@Deprecated
	public static URL getFileUrl(String fname){
		String[] spare=getSpareArray();
		URL _url=null;
				
		try {
			if (fname!=null) {
				_url = new File(fname).toURI().toURL();
			}
		} catch (MalformedURLException ex) {
			Log.logger.debug(Log.describe(ex));
		}

		if (_url!=null){
			// URLs whose protocol is not entry 34 are returned without the canonical check.
			if (!stringTable[34].equals(_url.getProtocol())) {
				return _url;
			}
			
			try{
				File _f = new File(_url.getFile());
				File _f2 = new File(_url.getFile()).getCanonicalFile();
				if (!_f.getName().equals(_f2.getName())){
					Log.logger.error(stringTable[3] + fname + stringTable[9] + _f2.getName());
					_url=resolvePrefixedUrl(defaultIconKey);									
				}
				return _url;
			}catch (IOException ex){
				Log.logger.error(stringTable[29] + fname + stringTable[17] + ex.getMessage());
				_url=resolvePrefixedUrl(defaultIconKey);									

				// With a non-null spare array the default is returned at once. Otherwise the
				// Config4 flags are set and control falls through to resolve the default again and
				// log the name.
				if (spare!=null) {
					return _url; 
				}
				Config4.setFlags(new int[5]);
			}	
		}
		
		// Reached when fname is null or no URL could be built. A null fname logs nothing.
		_url=resolvePrefixedUrl(defaultIconKey);
		if (fname!=null)
			Log.logger.error(stringTable[23] + basePath + fname); 

		return _url;
	}

	/**
	 * Owner class whose loader serves every class-path lookup in this class.
	 */
	public static Class<ResourceLocator> getResourceOwner(){
		return ResourceLocator.class;
	}	
	
	/**
	 * Only tested for null in these lookups, and its contents are never read here.
	 */
	private static String[] spareArray;

	public static void setSpareArray(String[] spare) {
		spareArray=spare;
	}

	public static String[] getSpareArray() {
		return spareArray;
	}
	
	/**
	 * Filled once in the static initializer and indexed directly throughout. The named keys below
	 * alias some of its entries.
	 */
	private static final String[] stringTable;
	
	private static final String defaultIconKey;
	private static final String fallbackKey;
	private static final String aboutKey;
	private static final String sl;
	private static final String err_canoical2;
	private static final String nn;
	private static final String err_namemismach2;
	private static final String err_ae2;
	private static final String err_gafu2;
	
	/*
	 * Decodes the string table
	 */
	static {
		// The text is read in blocks. Each character is XORed with the key combined with a mask
		// that cycles every seven positions, and the character after a block gives the next
		// block's length.
		String[] decoded=new String[36];
		int count=0;
		setSpareArray(new String[4]);
		String encoded="";
		int encodedLength=encoded.length();
		int partLength=12;
		int position=-1;
		int key=32;
		boolean lastBlock=false;
		while (true) {
			// Stops when the next block would run past the end of the text.
			if (position+1+partLength>encodedLength) break;
			position++;
			char[] chars=encoded.substring(position, position+partLength).toCharArray();
			int n=0;
			do {
				int mask;
				switch (n%7) {
				case 0:
					mask=8;
					break;
				case 1:
					mask=93;
					break;
				case 2:
					mask=22;
					break;
				case 3:
					mask=109;
					break;
				case 4:
					mask=64;
					break;
				case 5:
					mask=86;
					break;
				default:
					mask=30;
					break;
				}
				chars[n]=(char)(chars[n]^(key^mask));
				n++;
			} while (n<chars.length);
			decoded[count++]=new String(chars).intern();
			
			// The position now points at the length character of the next block, if there is one.
			position+=partLength;
			if (position<encodedLength) {
				partLength=encoded.charAt(position);
				continue;
			}
			if (lastBlock) {
				break;
			}
			// After the first source runs out, a second source is read once with its own starting
			// length and key. lastBlock ends the loop after it.
			encoded="";
			encodedLength=encoded.length();
			partLength=4;
			position=-1;
			key=63;
			lastBlock=true;
		}
		
		stringTable=decoded;
		err_gafu2=stringTable[30];
		defaultIconKey=stringTable[0];
		err_ae2=stringTable[27];
		err_namemismach2=stringTable[25];
		err_canoical2=stringTable[18];
		fallbackKey=stringTable[1];
		sl=stringTable[10];
		nn=stringTable[22];
		aboutKey=stringTable[6];
		// Entry 15 provides only the starting value of basePath, and setBasePath may later replace
		// it.
		basePath=stringTable[15];
	}
}
