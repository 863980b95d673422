/*
 * Formats and parses dates, times and durations using a table of pattern and label strings that
 * the static block builds once at class load. The public constants and every helper read fixed
 * indexes of that table, so the block must finish filling it before any of them are used.
 * Formatters are created fresh on every call rather than cached. Duration helpers turn a second
 * count into day, hour, minute and second parts, or pass it to Commons Lang's DurationFormatUtils.
 */
package unnamed;

import annotations.Nullable2;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.apache.commons.lang3.time.DurationFormatUtils;

public class DateUtils {

  public static final String endOfDayFormat;
  public static final String dateTimeFormat;
  public static final String timeFormat;
  public static final String dateFormat;
  public static final String shortDateFormat;
  public static final String longDateFormat;
  public static final String isoDateFormat;
  public static final String monthFormat;
  public static final String[] parsePatterns;

  /**
   * Holds the 24 decoded entries in token order; every public constant and helper below refers to
   * an entry by its index here.
   */
  private static final String[] patterns;

  static {
    // Decodes the pattern table from two packed blocks of length-prefixed tokens.
    String[] decoded = new String[24];
    int count = 0;
    String crypted = "";
    int cryptedLen = crypted.length();
    // Gives the length of the first token; after that, the character that follows each token gives
    // the length of the next one.
    int tokenLen = 17;
    int key = 44;
    boolean lastBlock = false;
    int p = -1;

    while (true) {
      // Stops when too few characters remain for another full token.
      if (p + 1 + tokenLen > cryptedLen) break;
      p++;
      char[] crypted_arr = crypted.substring(p, p + tokenLen).toCharArray();

      int k = 0;
      do {
        int maskA;
        switch (k % 7) {
          case 0:
            maskA = 40;
            break;
          case 1:
            maskA = 72;
            break;
          case 2:
            maskA = 62;
            break;
          case 3:
            maskA = 60;
            break;
          case 4:
            maskA = 111;
            break;
          case 5:
            maskA = 33;
            break;
          default:
            maskA = 4;
            break;
        }
        // Each character is XORed with the block key and one of seven masks, chosen by the
        // character's position modulo 7.
        crypted_arr[k] ^= key ^ maskA;
        k++;
      } while (k < crypted_arr.length);

      decoded[count++] = new String(crypted_arr).intern();

      // Leaves p on the length character; the p++ at the top of the next pass steps over it. For
      // example, with p=-1 and length 17, the token spans 0..16, p becomes 17, and the next token
      // starts at 18.
      p += tokenLen;
      if (p < cryptedLen) {
        tokenLen = crypted.charAt(p);
        continue;
      }

      if (lastBlock) {
        break;
      }

      // Switches to the second block, which has its own key and first-token length; lastBlock ends
      // the loop once that block is used up.
      crypted = "";
      cryptedLen = crypted.length();
      tokenLen = 10;
      p = -1;
      key = 117;
      lastBlock = true;
    }

    patterns = decoded;

    // Several constants share entries with the helpers below; for example, dateFormat and
    // newDateFormat both use index 12.
    shortDateFormat = patterns[22];
    dateFormat = patterns[12];
    timeFormat = patterns[16];
    longDateFormat = patterns[11];
    endOfDayFormat = patterns[14];
    monthFormat = patterns[20];
    dateTimeFormat = patterns[18];
    isoDateFormat = patterns[2];
    parsePatterns = new String[] {
      patterns[16],
      patterns[7],
      patterns[15],
      patterns[19],
      patterns[9]
    };
  }

  /**
   * Mutable and protected; getDefaultFormat, formatDate and formatDefaultNow read it on each call,
   * so a change takes effect immediately.
   */
  protected static String defaultPattern = patterns[12];

  public static String getDefaultPattern() {
    return defaultPattern;
  }

  public static String formatNow(String pattern) {
    Date d = new Date();
    return createFormat(pattern).format(d);
  }

  /**
   * A String is tried against parsePatterns in order, and the first that parses wins; if none fit,
   * only the last parser's message is logged and null is returned. A Date is returned as the same
   * instance, a Long is read as epoch milliseconds, and any other type or null gives null.
   */
  @Nullable2 public static Date toDate(@Nullable2 Object obj) {
    if (obj instanceof String) {
      String lastError = "";
      if (((String)obj).isEmpty()) {
        return null;
      }

      for (String pattern: parsePatterns) {
        SimpleDateFormat df = new SimpleDateFormat(pattern);

        try {
          // DateFormat.parse(String) need not consume the whole text, so an earlier pattern can
          // accept a string that only begins like a date.
          return df.parse((String)obj);
        }
        catch (ParseException ex) {
          lastError = ex.getMessage();
        }
      }

      Log.logger.error(lastError);
      return null;

    }

    if (obj instanceof Date) {
      return (Date)obj;
    }

    if (obj instanceof Long) {
      return new Date((Long)obj);
    }

    return null;
  }

  /**
   * A new SimpleDateFormat on each call means no formatter instance is shared between threads.
   */
  static public SimpleDateFormat createFormat(String fmt) {
    return new SimpleDateFormat(fmt);
  }

  static public SimpleDateFormat newDateFormat() {
    return createFormat(patterns[12]);
  }

  static public SimpleDateFormat newTimeFormat() {
    return createFormat(patterns[16]);
  }

  static public SimpleDateFormat newDateTimeFormat() {
    return createFormat(patterns[14]);
  }

  static public SimpleDateFormat newShortFormat() {
    return createFormat(patterns[10]);
  }

  public static String nowAsString() {
    return formatDate(new Date());
  }

  static public String formatToday() {
    return formatNow(patterns[14]);
  }

  static public String formatNowTime() {
    return formatNow(patterns[12]);
  }

  static public String formatNowStamp() {
    return formatNow(patterns[22]);
  }

  static public String formatNowAlt() {
    return formatNow(patterns[13]);
  }

  public static SimpleDateFormat getDefaultFormat() {
    return createFormat(getDefaultPattern());
  }

  public static String formatDate(Date date) {
    return getDefaultFormat().format(date);
  }

  /**
   * All members are static, so the class is never instantiated.
   */
  private DateUtils() {
  }

  public static String formatDefaultNow() {
    return formatCurrent(getDefaultPattern());
  }

  public static String formatCurrent(String fmt) {
    return formatWithPattern(getCurrentDate(), fmt);
  }

  /**
   * Gives the same instant as new Date(), read through a Calendar in the default time zone.
   */
  public static Date getCurrentDate() {
    return Calendar.getInstance().getTime();
  }

  public static long currentMillis() {
    return System.currentTimeMillis();
  }

  public static String formatWithPattern(Date d, String pattern) {

    // A null date formats as an empty string rather than throwing.
    if (d == null) {
      return "";
    }

    return createFormat(pattern).format(d);
  }

  /**
   * Parses with the default locale; on failure it logs the input and pattern and returns null.
   */
  public static Date parseDate(String str, String fmt) {
    Date dt = null;
    DateFormat dfmt = new SimpleDateFormat(fmt, Locale.getDefault());

    try {
      dt = dfmt.parse(str);
    }
    catch (ParseException ex) {
      Log.logger.error(patterns[17] + str + patterns[4] + fmt + "");
    }

    return dt;
  }

  /**
   * The result is fractional and signed: dates 36 hours apart give 1.5, and it is negative when d2
   * is earlier than d1.
   */
  public static double daysBetween(Date d1, Date d2) {
    return (d2.getTime() - d1.getTime()) / (24d * 60L * 60L * 1000L);
  }

  /**
   * Clamps negative input to 0, then picks a template: below 86400 s the first, below 172800 s the
   * second, otherwise the third. For example, 90000 s uses the second. The true argument asks
   * DurationFormatUtils to zero-pad fields.
   */
  public static String formatDuration(long seconds) {

    final String template_minutes = patterns[8];
    final String template_days = patterns[0];
    final String template_hours = patterns[23];
    if (seconds < 0) {
      seconds = 0L;
    }

    long milliseconds = seconds * 1000L;

    if (seconds < 24 * 60 * 60) {
      return DurationFormatUtils.formatDuration(milliseconds, template_minutes, true);
    }

    if (seconds < 2 * 24 * 60 * 60) {
      return DurationFormatUtils.formatDuration(milliseconds, template_days, true);
    }

    return DurationFormatUtils.formatDuration(milliseconds, template_hours, true);
  }

  /**
   * The value handed on is Log.convert(ms) rounded to the nearest long, which formatDuration
   * treats as seconds.
   */
  public static String formatElapsed(long ms) {
    return formatDuration(roundMillis(ms));
  }

  /** Elapsed milliseconds as formatElapsed writes them. */
  public static String format(long ms) {
    return formatElapsed(ms);
  }

  /**
   * Truncates toward zero: 1999 gives 1 and -1500 gives -1.
   */
  public static long toSeconds(long ms) {
    return ms / 1000L;
  }

  /**
   * Returns {days, hours, minutes, seconds}. For example, 93784 gives seconds 4, then 1563 minutes
   * so minutes 3, then 26 hours so hours 2 and days 1.
   */
  public static long[] splitSeconds(long seconds) {
    long[] parts = new long[4];
    parts[3] = seconds >= 60L ? seconds % 60L : seconds;
    seconds /= 60L;
    parts[2] = seconds >= 60L ? seconds % 60L : seconds;
    seconds /= 60L;
    parts[1] = seconds >= 24L ? seconds % 24L : seconds;
    parts[0] = seconds / 24L;
    return parts;
  }

  /**
   * Expects at least four parts in splitSeconds order. Parts of zero are skipped and each kept
   * part is prefixed by a space; if every part is zero, the fixed entry 21 is returned instead.
   */
  public static String formatParts(long[] parts) {
    String[] units = new String[] {patterns[5], patterns[3], patterns[6], patterns[1]};
    StringBuilder sb = new StringBuilder(100);

    for (int i = 0; i < units.length; i++) {
      if (parts[i] > 0L) {
        sb.append(" " + parts[i] + units[i] + pluralSuffix(parts[i]));
      }
    }

    if (sb.length() == 0) {
      sb.append(patterns[21]);
    }

    return sb.toString();
  }

  public static String pluralSuffix(long n) {
    return n != 1L ? "" : "";
  }

  /**
   * Like formatMillis, but the seconds come from roundMillis instead of division by 1000.
   */
  public static String formatTimestamp(long ms) {
    return formatParts(splitRoundedMillis(ms));
  }

  /**
   * Converts to whole seconds by truncation: 61500 gives 61, which splits into 1 minute and 1
   * second.
   */
  public static String formatMillis(long ms) {
    long s = (long)(ms / 1000.0F);
    return formatParts(splitSeconds(s));
  }

  public static long roundMillis(long ms) {
    return Math.round(Log.convert(ms));
  }

  public static long[] splitRoundedMillis(long ms) {
    long seconds = roundMillis(ms);
    return splitSeconds(seconds);
  }

  /**
   * Treats the delta as nanoseconds. The whole milliseconds are truncated to an int, and the
   * remainder is kept as a double; for example, 2,500,000 gives 2 and 500000.0.
   */
  public static String formatDifference(long start, long finish) {
    final String sep = "";
    long delta = finish - start;
    int millis = (int)(delta * 1.0E-6D);
    double nanos = delta - 1.0E6D * millis;
    return String.valueOf(millis) + sep + nanos;
  }

  /**
   * Formats, in the default locale's time style, the moment ms milliseconds plus one further hour
   * before now; ms=0 shows the time one hour ago.
   */
  public static String formatTimeAgo(long ms) {
    Date d = new Date(currentMillis() - ms - 3600L * 1000L);
    return DateFormat.getTimeInstance().format(d);
  }
}
