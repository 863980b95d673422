/*
 * A node group that keeps Hit2 entries by key. The bounds come from a session field that this
 * class does not set.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class EntryMap extends NodeGroup {

   protected BoundingBox session;

   private Map<String, Hit2> entries;

   public Map<String, Hit2> getEntries() {
      return entries;
   }

   @Override
   public BoundingBox getBounds() {
      return session;
   }

   public EntryMap(NodeHandle g) {
      super(g);
      this.entries = new HashMap<>();
   }

   public void addEntry(Hit2 entry) {
      if (entry == null) {
         return;
      }
      // Null entries are ignored, and an entry whose key is already present replaces the earlier
      // one.
      this.entries.put(entry.getKey(), entry);
   }

   public static EntryMap from(NodeHandle g) {
      // The cast fails with ClassCastException if the handle's node is not an EntryMap.
      return (EntryMap) g.getNode();
   }

   public static final byte[] EMPTY_BYTES = new byte[]{};

   public static final float[] EMPTY_FLOATS = new float[]{};
}
