/*
 * Gives a node group optional bounds and a static mapping from distance to a level between 0 and
 * BUFFER_SIZE - 1 that falls linearly between MIN_DISTANCE and MAX_DISTANCE. Adding children past
 * 1000 schedules a status log, whose text comes from a string table built once in the static
 * initializer.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable;

public class AttenuationSource extends NodeGroup {

   public static final int BUFFER_SIZE = 1024;

   @Nullable
   protected BoundingBox session;

   public AttenuationSource(@NonNull NodeHandle g) {
      super(g);
   }

   /**
    * Distances at or above MAX_DISTANCE give 0, and those at or below MIN_DISTANCE give 1023. For
    * distance 102, f = 1 - 97/195 ≈ 0.5026, and 0.5026 * 1023 truncates to 514.
    */
   public static int attenuate(BoundingBox session, int distance, AttenuationFlags flags) {
      if (distance >= MAX_DISTANCE) {
         return 0;
      }
      if (distance <= MIN_DISTANCE) {
         return BUFFER_SIZE - 1;
      }
      double f = 1.0D - ((double) (distance - MIN_DISTANCE) / (MAX_DISTANCE - MIN_DISTANCE));
      return (int) Math.min(f * (BUFFER_SIZE - 1), BUFFER_SIZE - 1);
   }

   @Override
   @Nullable
   public BoundingBox getBounds() {
      return session;
   }

   @Override
   public void add(SceneGraph r) {
      super.add(r);
      // This schedules on each add while more than 1000 items are held, not only once at the
      // threshold.
      if (this.items.size() > 1000) {
         UpdateScheduler.schedule(this::logStatus, 1000000000L, 1000L);
      }
   }

   private void logStatus() {
      Log.logger.error(AttenuationSource.strings[0] + this.items.size() + AttenuationSource.strings[1] + this.getBounds());
   }

   private static final int MIN_DISTANCE = 5;

   private static final int MAX_DISTANCE = 200;

   private static final String[] strings;

   // Decodes the string table.
   static {
      final String[] d = new String[2];
      int count = 0;
      final String data = "";
      final int dataLength = data.length();
      int chunkLength = 55;
      int pos = -1;

      // Each pass reads chunkLength characters after the current position and XORs each with 98 ^
      // mask, the mask cycling over seven positions; the character after a chunk gives the next
      // chunk's length.
      while (true) {
         ++pos;
         if (pos + chunkLength > dataLength) break;
         final char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
         int n = 0;
         do {
            int mask;
            switch (n % 7) {
               case 0:
                  mask = 32;
                  break;
               case 1:
                  mask = 14;
                  break;
               case 2:
                  mask = 111;
                  break;
               case 3:
                  mask = 47;
                  break;
               case 4:
                  mask = 93;
                  break;
               case 5:
                  mask = 34;
                  break;
               default:
                  mask = 126;
                  break;
            }
            chars[n] = (char) (chars[n] ^ (98 ^ mask));
            ++n;
         } while (n < chars.length);
         d[count++] = new String(chars).intern();
         if ((pos += chunkLength) >= dataLength) {
            break;
         }
         chunkLength = data.charAt(pos);
      }

      strings = d;

   }

}
