package unnamed;

import annotations.Nullable2;

public class ElapsedTimer {
   protected long startTime;
   private static String[] messageTable;

   private static final String[] messages;

   /**
    * Records the initial timestamp of the instance in {@link #startTime}.
    */
   public ElapsedTimer() {
      startTime = System.currentTimeMillis();
   }

   /**
    * Logs the time elapsed since {@link #startTime}, labelled with
    * {@code msg} or a default label when it is null.
    *
    * @param msg an optional label.
    */
   public long checkpoint(
     @Nullable2 String msg) {
      return checkpoint(msg, 0L);
   }

   public long checkpoint(
     @Nullable2 String msg,
     long threshold) {

      long now = System.currentTimeMillis(),
        timePassed = now - startTime;

      if (timePassed >= threshold)
         logElapsed(timePassed, msg);

      return now;
   }

   public long elapsedSinceStart() {
      return System.currentTimeMillis() - startTime;
   }

   public long reset(@Nullable2 String msg) {
      return reset(msg, 0L);
   }

   // same but with a threshold
   public long reset(@Nullable2 String msg, long threshold) {
      return startTime = checkpoint(msg, threshold);
   }

   protected void logElapsed(
     long timeDiff,
     @Nullable2 String name) {
      if (name == null)
         name = messages[1];
      Log.logger
        .warn(name + messages[0] + Log.formatDuration(timeDiff));
   }

   public static void setMessageTable(String[] tbl) {
      messageTable = tbl;
   }

   public static String[] getMessageTable() {
      return messageTable;
   }

   // Unpacks the length-prefixed, XOR-masked string block.
   static {
      String[] decoded = new String[2];
      int msgCounter = 0;
      ElapsedTimer.setMessageTable(null);
      int[] mask = {72, 56, 2, 17, 37, 70, 125};
      String magic = "";
      int subStrLen = 2;
      int i = 0;
      while (true) {
         if (i + subStrLen > magic.length()) break;
         char[] tmpCharArray = magic.substring(i, i + subStrLen).toCharArray();
         for (int n = 0; n < tmpCharArray.length; n++)
            tmpCharArray[n] = (char) (tmpCharArray[n] ^ 8 ^ mask[n % 7]);
         decoded[msgCounter++] = new String(tmpCharArray).intern();
         i += subStrLen;
         if (i >= magic.length())
            break;
         subStrLen = magic.charAt(i++);
      }
      messages = decoded;
   }
}
