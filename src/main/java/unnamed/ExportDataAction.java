/*
 * Menu action that asks the user for a file name, then exports the frame's state to that path
 * through an OutputSink. It shows status messages from ListHost before and after the export, and
 * logs either success or the caught exception. The dialog texts, the file suffix and the export
 * arguments all come from the strings table, which the static block fills once per class load.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.io.FileOutputStream;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;

class ExportDataAction extends AbstractAction {
   final MainWindow3 frame;
   private final MainWindow3 parent;
   /**
    * Filled once by the static block, by two decode calls that write into one shared array.
    */
   private static final String[] strings;

   static {
      String[] decoded = new String[9];
      // The second call starts at the count the first one returned, so its entries follow on
      // without overwriting the first run.
      int count = decode(decoded, 0, "", 33, 103);
      decode(decoded, count, "", 16, 84);
      strings = decoded;
   }

   // Decodes length-prefixed XOR-masked chunks of data into out, starting at index count.
   private static int decode(String[] out, int count, String data, int firstLength, int seed) {
      int[] key = {126, 115, 30, 125, 69, 19, 6};
      int chunkLength = firstLength;
      int pos = -1;
      while (true) {
         // Stops before any substring would run past the end of data, and returns how many entries
         // out holds so far.
         if (pos + 1 + chunkLength > data.length()) return count;
         pos++;
         char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
         int index = 0;
         do {
            // Each character is XORed with seed XOR a key entry, and the key entry cycles through
            // all seven values by position within the chunk.
            chars[index] = (char)(chars[index] ^ (seed ^ key[index % 7]));
            index++;
         } while (index < chars.length);
         out[count++] = new String(chars).intern();
         pos += chunkLength;
         if (pos >= data.length()) {
            return count;
         }
         // The character after each chunk is read as the next chunk's length, so only the first
         // chunk's length comes from firstLength.
         chunkLength = data.charAt(pos);
      }
   }

   ExportDataAction(MainWindow3 frame, String name, MainWindow3 parent) {
      super(name);
      this.frame = frame;
      this.parent = parent;
   }

   public void actionPerformed(ActionEvent e) {
      PathFileChooser fileChooser = new PathFileChooser();
      fileChooser.setDialogTitle(Messages.format(strings[2], new Object[0]));
      fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
      fileChooser.setAcceptAllFileFilterUsed(false);
      fileChooser.addChoosableFileFilter(MainWindow3.tertiaryFilter);
      fileChooser.setFileFilter(MainWindow3.tertiaryFilter);
      int result = fileChooser.showDialog(this.parent, Messages.format(strings[8], new Object[0]));
      if (result == JFileChooser.APPROVE_OPTION) {
         // A fixed suffix is always appended, whatever name the user typed.
         String path = fileChooser.getSelectedFile().getAbsolutePath() + strings[3];

         try {
            try (FileOutputStream out = new FileOutputStream(path)) {
               OutputSink sink = new OutputSink(out);
               ListHost host = ListHost.getInstance();
               host.showMessage(host.lookup(strings[1]));
               // Called between the two status messages, so the second message and the info log
               // appear only if export returns without throwing.
               this.frame.state.export(sink, strings[5], strings[4], null, false, null, null);
               Log.logger.info(strings[7]);
               host = ListHost.getInstance();
               host.showMessage(host.lookup(strings[6]));
            }
         } catch (Exception ex) {
            Log.logger.error(strings[0] + Log.describe(ex));
         }

         // Runs after the try, so the frame is made visible again whether or not the export
         // failed.
         this.frame.setVisible(true);
      }

   }
}
