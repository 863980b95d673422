/*
 * Maps class, method and field names to replacement names through a table keyed by message
 * digests, and returns the input unchanged when digest is unset, when no entry matches or when
 * anything throws. Each public mapper builds a text key from the owner's slash-separated name, the
 * member name and any parameter types, all joined by separator. lookupHash digests that key and
 * looks the signed digest up in hashToValue. On a hit it XOR-decodes the stored value with a
 * second digest of the key plus salt. Member lookups that miss on the owner retry with each
 * supertype from getHierarchy, and results, misses and supertype lists are kept in shared static
 * maps.
 */
package unnamed;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public class NameResolver {

	private static int counter;
	/**
	 * Appended to a lookup key before the second digest in xorDecode, so the XOR mask differs from
	 * the digest used as the table key.
	 */
	private static String salt;
	/**
	 * Encoding used to turn keys into bytes for both digests; an unsupported name is swallowed by
	 * the catch blocks rather than reported.
	 */
	private static String charsetName;
	private static MessageDigest digest;
	/**
	 * Maps a signed BigInteger digest of a key to its still-encoded replacement name, as filled by
	 * parseEntries.
	 */
	private static ConcurrentHashMap hashToValue;
	/**
	 * Per parameter Class, the text used in a method key in place of its slash-separated name.
	 */
	private static ConcurrentHashMap classNameOverrides;
	private static final boolean verbose = false;
	/**
	 * Joins the parts of every lookup key, so keys written into the table must use the same
	 * separator.
	 */
	private static String separator;
	// normal caching
	private static ConcurrentHashMap resultCache;
	/**
	 * Class name to the ordered supertype list from collectSupertypes.
	 */
	private static ConcurrentHashMap hierarchyCache;
	// string encoding
	private static final String[] encodedTable = {};
	/**
	 * Parallel to encodedTable: slot i holds the interned decoded form of entry i once
	 * decodeString has run for it.
	 */
	private static final String[] decodedCache = new String[encodedTable.length];

	/**
	 * Fills the given map by handing two strings from decodeString to parseEntries, so every pair
	 * they hold becomes a digest-to-name entry.
	 */
	private static void registerDefaults(ConcurrentHashMap hashMap){
		parseEntries(hashMap, decodeString(-6891, -22995));
		parseEntries(hashMap, decodeString(-6892, -25280));
	}
	
	static private void addSecondEntryGroup(ConcurrentHashMap hashMap){}
	
	static private void addThirdEntryGroup(ConcurrentHashMap hashMap){}
	
	static private void addFourthEntryGroup(ConcurrentHashMap hashMap){}
	
	static private void addFifthEntryGroup(ConcurrentHashMap hashMap){}
	
	static private void addSixthEntryGroup(ConcurrentHashMap hashMap){}
	
	static private void addSeventhEntryGroup(ConcurrentHashMap hashMap){}
	
	static private void addEighthEntryGroup(ConcurrentHashMap hashMap){}
	
	static private void addNinthEntryGroup(ConcurrentHashMap hashMap){}
	
	static private void addTenthEntryGroup(ConcurrentHashMap hashMap){}
	
	static private void addEleventhEntryGroup(ConcurrentHashMap hashMap){}
	
	// each entry is a length-prefixed value followed by a length-prefixed base-36 hash key
	private static void parseEntries(ConcurrentHashMap hashMap, String flatEntryList){
		
		int length = flatEntryList.length();
		int pos = 0;
		int index;
		int next;
		String value;
		String hashText;
		
		// A do-while reads at least one pair, so an empty list fails at charAt(0), and a prefix
		// running past the end throws from substring.
		do {
			index = pos;
			pos++;
			next = flatEntryList.charAt(index) + pos;
			value = flatEntryList.substring(pos, next);
			pos += value.length();
			index = pos;
			pos++;
			next = flatEntryList.charAt(index) + pos;
			hashText = flatEntryList.substring(pos, next);
			pos += hashText.length();
			
			BigInteger keyHash = new BigInteger(hashText, 36);
			
			// A repeated hash overwrites the earlier value; a leading '-' in the hash text yields
			// a negative key, matching the signed digest in lookupHash.
			hashMap.put(keyHash, value);
		
		} while(pos < length);
		
	}
	
	public static String mapTypeDescriptor(String typeName){
		if (digest == null){
			return typeName;
		}

		try {
			// Counts the leading '[' characters as array dimensions by taking the position after
			// the last one; "[[I" gives 2.
			int arrayDims = typeName.lastIndexOf("[") + 1;
			String core = typeName.substring(arrayDims);
			
			// Arrays of primitives such as "[[I" leave a one-char core and are returned as given.
			if (arrayDims > 0 && core.length() == 1){
				return typeName;
			}
							
			boolean wrapped = false;
			
			// Strips the L...; wrapper so that "[Ljava.lang.String;" looks up "java/lang/String"
			// plus separator; an empty core throws here and the catch returns the input.
			if (core.charAt(0) == 'L' && core.charAt(core.length() - 1) == ';'){
				wrapped = true;
				core = core.substring(1, core.length() - 1);
			}
			
			boolean containsDot = core.indexOf('.') > -1;

			if (containsDot){
				// Keys always use '/' form, so dotted names are converted for the lookup and the
				// result is converted back below.
				core = core.replace('.', '/');
			}

			String newName = NameResolver.lookupHash(core + NameResolver.separator);

			if (newName == null) {
				return typeName;
			}

			if (containsDot){
				newName = newName.replace('/', '.');
			}
			
			// Rebuilds the descriptor in its input shape: the same number of '[' and the L...;
			// wrapper only if it was present.
			StringBuilder combined = new StringBuilder();
			
			for (int a = 0; a < arrayDims; ++a){
				combined.append('[');
			}
			
			if (wrapped){
				combined.append('L');				
			} 
			
			combined.append(newName);
			
			if (wrapped){
				combined.append(';');
			}
			
			return combined.toString();
			
		} catch (Throwable throwable) {
			return typeName;
		}
	}
	
	public static String mapMethodName(String oldMethodName, Class owner, Class[] parameterTypes) {
		if (digest == null || owner == null){
			return oldMethodName;
		}

		try {
			String internalName = owner.getName().replace('.', '/');
			
			// The key is owner, then separator, name, separator, then each parameter name followed
			// by separator; with no parameters it ends as separator + name + separator.
			StringBuilder methodDesc = new StringBuilder();
			methodDesc.append(NameResolver.separator);
			methodDesc.append(oldMethodName);
			methodDesc.append(NameResolver.separator);
			
			if (parameterTypes != null && parameterTypes.length > 0){
				for (int a = 0; a < parameterTypes.length; ++a){
					String className = resolveClassName(parameterTypes[a]);					
					methodDesc.append(className);
					methodDesc.append(NameResolver.separator);
				}
			}
			
			String desc = methodDesc.toString();
			
			String newMethodName = NameResolver.lookupHash(internalName + desc);
			
			if (newMethodName != null) {
				return newMethodName;
			}
			
			// On a miss for the declaring class, the same member part is tried with each supertype
			// in getHierarchy order, and the first hit wins.
			newMethodName = findInHierarchy(owner, desc);
			
			if (newMethodName == null) {
				return oldMethodName;
			}
			
			return newMethodName;
			
		} catch (Throwable throwable) {
			return oldMethodName;
		}
	}
	
	public static String mapFieldName(Class owner, String oldFieldName){
		if (digest == null || owner == null){
			return oldFieldName;
		}
		
		try {
			String internalName = owner.getName().replace('.', '/');
			
			// Field keys carry no trailing separator or types: owner + separator + name.
			StringBuilder fieldDesc = new StringBuilder();
			fieldDesc.append(NameResolver.separator);
			fieldDesc.append(oldFieldName);
			
			String desc = fieldDesc.toString();
			String newFieldName = NameResolver.lookupHash(internalName + desc);
			
			if (newFieldName != null){
				return newFieldName;
			}
			
			newFieldName = findInHierarchy(owner, desc);
			
			if (newFieldName == null){
				return oldFieldName;
			}
			
			return newFieldName;
		} catch (Throwable throwable){
			return oldFieldName;
		}
	}
	
	// handles the hash lookup
	private static synchronized String lookupHash(String key){		
		
		// The synchronized lock guards the shared digest, whose reset/update/digest sequence would
		// mix data if two threads used it at once; xorDecode runs under this lock too.
		String resolved = (String)NameResolver.resultCache.get(key);
		
		if (resolved == null && resolved != ""){
			NameResolver.digest.reset();
			try {
				NameResolver.digest.update(key.getBytes(NameResolver.charsetName));
			} catch (UnsupportedEncodingException exception){}
			byte[] hash = NameResolver.digest.digest();
			// The digest bytes are read as a signed two's-complement number, so table keys for
			// digests with a high first bit must be negative.
			BigInteger bigInt = new BigInteger(hash);
			resolved = (String)NameResolver.hashToValue.get(bigInt);
			if (resolved != null){
				// Only entries found in the table are decoded; the decoded name, not the stored
				// text, goes into resultCache.
				resolved = xorDecode(key, resolved);
				NameResolver.resultCache.put(key, resolved);
			} else {
				// don't keep looking up the same invalid strings over and over again
				NameResolver.resultCache.put(key, "");
			}
		} 
		// The "" stored for a miss is the same literal instance, so this identity test recognises
		// a cached miss and reports it as null.
		if (resolved == ""){
			return null;
		}
		return resolved;
		
	}
	
	/**
	 * Undoes the per-char XOR used for stored names, with a mask digested from the key plus salt,
	 * so a value decodes correctly only under the key it was stored for.
	 */
	private static String xorDecode(String key, String encoded){
		
		NameResolver.digest.reset();
		byte[] keyBytes = null;
		
		try {
			keyBytes = (key + NameResolver.salt).getBytes(NameResolver.charsetName);
		} catch (UnsupportedEncodingException exception){}

		NameResolver.digest.update(keyBytes);
		
		byte[] hash = NameResolver.digest.digest();
		
		char[] encodedChars = encoded.toCharArray();
		StringBuilder decoded = new StringBuilder(encodedChars.length);
		
		for (int a = 0; a < encodedChars.length; ++a){
			int ch = encodedChars[a];			
			// Both branches select hash[a % hash.length], so the mask bytes repeat: with a 16-byte
			// hash, char 17 uses hash[1].
			int mask = a < hash.length - 1 ? hash[a] : hash[a % hash.length];
			// A negative mask byte sign-extends before the char cast, so -2 becomes 0xFFFE and
			// also flips the upper eight bits of the char.
			decoded.append((char)(ch ^ (char)mask));
		}
		
		return decoded.toString();
			
	}
	
	/**
	 * Returns the first name found by prefixing the member part with each supertype's internal
	 * name, or null if none match; the class itself is not in the list.
	 */
	private static String findInHierarchy(Class containingClass, String methodDesc){
		ArrayList<String> hierarchy = getHierarchy(containingClass);
		int size = hierarchy.size();
		
		for (int s = 0; s < size; ++s){
			String superType = hierarchy.get(s);
			String newMethodName = NameResolver.lookupHash(superType + methodDesc);
			if (newMethodName != null){
				return newMethodName;
			}
		}
		
		return null;
	}
	
	private static String resolveClassName(Class parameterType){
		// An override takes priority over the class name; otherwise arrays keep their descriptor
		// form, such as "[Ljava/lang/String;".
		if (NameResolver.classNameOverrides.containsKey(parameterType)){
			return (String)NameResolver.classNameOverrides.get(parameterType);
		}		
		return parameterType.getName().replace('.', '/');
	}
	
	private static ArrayList getHierarchy(Class containingClass){
		String className = containingClass.getName();
		
		// Cached by class name, so later lookups for the same name reuse the first list built and
		// never walk the types again.
		ArrayList result = (ArrayList)NameResolver.hierarchyCache.get(className);
		if (result != null){
			return result;
		}
		
		result = new ArrayList();
		// A fresh encountered map per walk keeps each supertype to one list entry, even when
		// several paths reach the same interface.
		collectSupertypes(containingClass, result, new ConcurrentHashMap());
		NameResolver.hierarchyCache.put(className, result);
		
		return result;
	}
	
	/**
	 * Depth-first: the superclass and all its ancestors come first, then each interface with its
	 * own ancestors. For C extends B implements I, the list is B, java/lang/Object, B's
	 * interfaces, then I.
	 */
	private static void collectSupertypes(Class containingClass, ArrayList collector, ConcurrentHashMap encountered){
		
		Class superClazz = containingClass.getSuperclass();
		
		// getSuperclass is null for Object and for interfaces, which ends the superclass branch of
		// the walk.
		if (superClazz != null && !encountered.containsKey(superClazz)){
			collector.add(toInternalName(superClazz));
			encountered.put(superClazz, superClazz);
			collectSupertypes(superClazz, collector, encountered);
		}
		
		Class[] interfaces = containingClass.getInterfaces();
		
		for (int a = 0; a < interfaces.length; ++a){
			Class iface = interfaces[a];
			
			if (!encountered.containsKey(iface)){
				collector.add(toInternalName(iface));
				encountered.put(iface, iface);
				collectSupertypes(iface, collector, encountered);
			}
			
		}
		
	}
	
	private static String toInternalName(Class clazz){
		return clazz.getName().replace('.', '/');
	}
	
	// string decoding
	private static String decodeString(int table_index, int meta){
		// The argument is XOR-ed with a fixed mask and cut to 16 bits to give the slot in
		// encodedTable and decodedCache; decoding runs only on the first request for a slot.
		int index = (table_index^0xffffe515) & 65535;
		int loop;
		String encoded;
		
		int mask;
		
		if (NameResolver.decodedCache[index] == null){
			encoded = NameResolver.encodedTable[index];
			char[] chars = encoded.toCharArray();
			
			// The low byte of the first encoded char selects a seed from this table; every value
			// from 0 to 255 maps to one seed, with 255 taking the default.
			switch ((int)chars[0] & 0xff) {
				case 0:mask=55;break;
				case 1:mask=117;break;
				case 2:mask=86;break;
				case 3:mask=110;break;
				case 4:mask=232;break;
				case 5:mask=181;break;
				case 6:mask=247;break;
				case 7:mask=29;break;
				case 8:mask=11;break;
				case 9:mask=66;break;
				case 10:mask=141;break;
				case 11:mask=121;break;
				case 12:mask=131;break;
				case 13:mask=33;break;
				case 14:mask=190;break;
				case 15:mask=9;break;
				case 16:mask=106;break;
				case 17:mask=179;break;
				case 18:mask=151;break;
				case 19:mask=118;break;
				case 20:mask=149;break;
				case 21:mask=224;break;
				case 22:mask=140;break;
				case 23:mask=233;break;
				case 24:mask=44;break;
				case 25:mask=228;break;
				case 26:mask=227;break;
				case 27:mask=94;break;
				case 28:mask=163;break;
				case 29:mask=30;break;
				case 30:mask=20;break;
				case 31:mask=126;break;
				case 32:mask=4;break;
				case 33:mask=48;break;
				case 34:mask=222;break;
				case 35:mask=200;break;
				case 36:mask=87;break;
				case 37:mask=124;break;
				case 38:mask=240;break;
				case 39:mask=205;break;
				case 40:mask=15;break;
				case 41:mask=192;break;
				case 42:mask=85;break;
				case 43:mask=186;break;
				case 44:mask=13;break;
				case 45:mask=201;break;
				case 46:mask=115;break;
				case 47:mask=157;break;
				case 48:mask=31;break;
				case 49:mask=143;break;
				case 50:mask=92;break;
				case 51:mask=14;break;
				case 52:mask=61;break;
				case 53:mask=71;break;
				case 54:mask=164;break;
				case 55:mask=67;break;
				case 56:mask=188;break;
				case 57:mask=46;break;
				case 58:mask=156;break;
				case 59:mask=23;break;
				case 60:mask=100;break;
				case 61:mask=107;break;
				case 62:mask=191;break;
				case 63:mask=142;break;
				case 64:mask=249;break;
				case 65:mask=35;break;
				case 66:mask=62;break;
				case 67:mask=236;break;
				case 68:mask=253;break;
				case 69:mask=211;break;
				case 70:mask=174;break;
				case 71:mask=169;break;
				case 72:mask=209;break;
				case 73:mask=167;break;
				case 74:mask=135;break;
				case 75:mask=136;break;
				case 76:mask=251;break;
				case 77:mask=77;break;
				case 78:mask=27;break;
				case 79:mask=166;break;
				case 80:mask=144;break;
				case 81:mask=133;break;
				case 82:mask=171;break;
				case 83:mask=212;break;
				case 84:mask=52;break;
				case 85:mask=146;break;
				case 86:mask=206;break;
				case 87:mask=203;break;
				case 88:mask=231;break;
				case 89:mask=153;break;
				case 90:mask=45;break;
				case 91:mask=108;break;
				case 92:mask=241;break;
				case 93:mask=119;break;
				case 94:mask=82;break;
				case 95:mask=132;break;
				case 96:mask=197;break;
				case 97:mask=194;break;
				case 98:mask=22;break;
				case 99:mask=98;break;
				case 100:mask=10;break;
				case 101:mask=103;break;
				case 102:mask=41;break;
				case 103:mask=198;break;
				case 104:mask=165;break;
				case 105:mask=50;break;
				case 106:mask=76;break;
				case 107:mask=180;break;
				case 108:mask=19;break;
				case 109:mask=69;break;
				case 110:mask=2;break;
				case 111:mask=116;break;
				case 112:mask=175;break;
				case 113:mask=57;break;
				case 114:mask=242;break;
				case 115:mask=173;break;
				case 116:mask=147;break;
				case 117:mask=148;break;
				case 118:mask=235;break;
				case 119:mask=58;break;
				case 120:mask=88;break;
				case 121:mask=60;break;
				case 122:mask=226;break;
				case 123:mask=83;break;
				case 124:mask=7;break;
				case 125:mask=244;break;
				case 126:mask=160;break;
				case 127:mask=53;break;
				case 128:mask=49;break;
				case 129:mask=184;break;
				case 130:mask=59;break;
				case 131:mask=51;break;
				case 132:mask=150;break;
				case 133:mask=162;break;
				case 134:mask=193;break;
				case 135:mask=65;break;
				case 136:mask=195;break;
				case 137:mask=101;break;
				case 138:mask=221;break;
				case 139:mask=5;break;
				case 140:mask=208;break;
				case 141:mask=248;break;
				case 142:mask=109;break;
				case 143:mask=40;break;
				case 144:mask=6;break;
				case 145:mask=73;break;
				case 146:mask=120;break;
				case 147:mask=3;break;
				case 148:mask=145;break;
				case 149:mask=80;break;
				case 150:mask=42;break;
				case 151:mask=183;break;
				case 152:mask=113;break;
				case 153:mask=99;break;
				case 154:mask=17;break;
				case 155:mask=79;break;
				case 156:mask=204;break;
				case 157:mask=239;break;
				case 158:mask=210;break;
				case 159:mask=213;break;
				case 160:mask=72;break;
				case 161:mask=74;break;
				case 162:mask=8;break;
				case 163:mask=196;break;
				case 164:mask=75;break;
				case 165:mask=214;break;
				case 166:mask=63;break;
				case 167:mask=89;break;
				case 168:mask=219;break;
				case 169:mask=138;break;
				case 170:mask=216;break;
				case 171:mask=1;break;
				case 172:mask=32;break;
				case 173:mask=202;break;
				case 174:mask=114;break;
				case 175:mask=245;break;
				case 176:mask=223;break;
				case 177:mask=250;break;
				case 178:mask=170;break;
				case 179:mask=95;break;
				case 180:mask=159;break;
				case 181:mask=178;break;
				case 182:mask=78;break;
				case 183:mask=199;break;
				case 184:mask=90;break;
				case 185:mask=254;break;
				case 186:mask=70;break;
				case 187:mask=218;break;
				case 188:mask=56;break;
				case 189:mask=220;break;
				case 190:mask=185;break;
				case 191:mask=81;break;
				case 192:mask=47;break;
				case 193:mask=12;break;
				case 194:mask=172;break;
				case 195:mask=39;break;
				case 196:mask=237;break;
				case 197:mask=134;break;
				case 198:mask=123;break;
				case 199:mask=43;break;
				case 200:mask=0;break;
				case 201:mask=25;break;
				case 202:mask=125;break;
				case 203:mask=28;break;
				case 204:mask=97;break;
				case 205:mask=38;break;
				case 206:mask=127;break;
				case 207:mask=155;break;
				case 208:mask=24;break;
				case 209:mask=102;break;
				case 210:mask=255;break;
				case 211:mask=238;break;
				case 212:mask=111;break;
				case 213:mask=139;break;
				case 214:mask=105;break;
				case 215:mask=128;break;
				case 216:mask=225;break;
				case 217:mask=246;break;
				case 218:mask=152;break;
				case 219:mask=177;break;
				case 220:mask=112;break;
				case 221:mask=37;break;
				case 222:mask=64;break;
				case 223:mask=122;break;
				case 224:mask=130;break;
				case 225:mask=129;break;
				case 226:mask=187;break;
				case 227:mask=158;break;
				case 228:mask=91;break;
				case 229:mask=230;break;
				case 230:mask=189;break;
				case 231:mask=18;break;
				case 232:mask=21;break;
				case 233:mask=68;break;
				case 234:mask=137;break;
				case 235:mask=26;break;
				case 236:mask=243;break;
				case 237:mask=234;break;
				case 238:mask=16;break;
				case 239:mask=215;break;
				case 240:mask=84;break;
				case 241:mask=36;break;
				case 242:mask=217;break;
				case 243:mask=104;break;
				case 244:mask=54;break;
				case 245:mask=161;break;
				case 246:mask=182;break;
				case 247:mask=34;break;
				case 248:mask=207;break;
				case 249:mask=96;break;
				case 250:mask=154;break;
				case 251:mask=176;break;
				case 252:mask=252;break;
				case 253:mask=229;break;
				case 254:mask=93;break;
				default:mask=168;
			}
			
			// Even positions start from the low byte of meta minus the seed, wrapped into 0..255;
			// with low byte 10 and seed 55, 10 - 55 = -45 becomes 211.
			loop = (meta & 0xff) - mask;
							
			if (loop < 0){
				loop = 256 + loop;
			}
			
			// Odd positions start the same way from the second byte of meta minus the seed.
			mask = ((meta & 0xffff) >>> 8)-mask;
							
			if (mask < 0){
				mask = 256 + mask;
			}
							
			// Even and odd positions run two separate keys. After each char is XOR-ed, its key
			// becomes an 8-bit rotate right by 3 of the old key XOR the decoded char. The first
			// char is decoded too and stays in the result.
			for (int a = 0; a < chars.length; ++a){
				if (a % 2 == 0){
					chars[a] ^= loop;
					loop = ((loop >>> 3) | (loop << 5)) ^ (int)chars[a];
					loop = loop & 0xff;
				} else {
					chars[a] ^= mask;
					mask = ((mask >>> 3) | (mask << 5)) ^ (int)chars[a];
					mask = mask & 0xff;
				}
			}
							
			// Interning makes equal decoded strings share one instance, and the slot is filled so
			// later calls return it directly.
			NameResolver.decodedCache[index] = new String(chars).intern();
		}
		
		return NameResolver.decodedCache[index];
							
	}
	
}
