/*
 * Swing action that opens a save-one chooser with a single extension filter, then writes the text
 * of the file tied to its source node to the chosen file. The title and filter texts come from a
 * three-entry strings table, which the static block decodes once per class load.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javafx.stage.FileChooser;

import javax.swing.AbstractAction;

class ExportFileAction extends AbstractAction {
   final PropertyPanelFactory owner;
   private final Context3 source;
   private static final String[] strings;

   static {
      String[] decoded = new String[3];
      // One decode call fills the table from index 0, and its returned count is ignored.
      decode(decoded, 0, "", 6, 108);
      strings = decoded;
   }

   // Decodes length-prefixed XOR-masked chunks of data into out, starting at index count.
   private static int decode(String[] out, int count, String data, int firstLength, int seed) {
      int[] key = {17, 3, 80, 59, 3, 114, 98};
      int chunkLength = firstLength;
      int pos = -1;
      while (true) {
         if (pos + 1 + chunkLength > data.length()) return count;
         pos++;
         char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
         int index = 0;
         do {
            chars[index] = (char)(chars[index] ^ (seed ^ key[index % 7]));
            index++;
         } while (index < chars.length);
         out[count++] = new String(chars).intern();
         pos += chunkLength;
         if (pos >= data.length()) {
            return count;
         }
         chunkLength = data.charAt(pos);
      }
   }

   ExportFileAction(PropertyPanelFactory owner, String name, Context3 source) {
      super(name);
      this.owner = owner;
      this.source = source;
   }

   public void actionPerformed(ActionEvent event) {
      // Holds JavaFX FileChooser extension filters, because ChooserDialogs.choose takes a list of
      // them rather than Swing filters.
      List filters = new ArrayList();
      filters.add(new FileChooser.ExtensionFilter(strings[1], new String[]{strings[2]}));
      // A null initial File lets the dialog pick its own starting location.
      ChooserResult chooserResult = ChooserDialogs.choose(ChooserType.SAVE_ONE, (File)null, strings[0], filters);
      // If the user cancels, nothing is written.
      if (chooserResult.isAccepted()) {
         File file = chooserResult.getFile();
         // NodeFiles.fileOf resolves the source node's backing file, and its contents are written
         // to the user's chosen file.
         TextUtils.write(NodeFiles.fileOf(this.source), file);
      }
   }
}
