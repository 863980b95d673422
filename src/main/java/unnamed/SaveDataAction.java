/*
 * Menu action that lets the user pick a file and one of two formats, then writes a header followed
 * by each item of the frame's current state through a DataOutputStream. It shows a status message
 * on success, logs any exception, and makes the frame visible again either way. All dialog texts
 * and suffixes come from a strings table that the static block fills once.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;

class SaveDataAction extends AbstractAction {
   final MainWindow3 frame;
   private final MainWindow3 parent;
   /**
    * Seven entries, filled by two decode calls in sequence.
    */
   private static final String[] strings;

   static {
      String[] decoded = new String[7];
      int count = decode(decoded, 0, "", 23, 78);
      // Continues at the count returned by the first call, so the two runs fill consecutive slots.
      decode(decoded, count, "", 27, 43);
      strings = decoded;
   }

   // Decodes length-prefixed XOR-masked chunks of data into out, starting at index count.
   private static int decode(String[] out, int count, String data, int firstLength, int seed) {
      int[] key = {2, 64, 3, 24, 23, 122, 68};
      int chunkLength = firstLength;
      int pos = -1;
      while (true) {
         // Returns the running count once no full chunk remains after pos.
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
         // The character after each chunk gives the next chunk's length; only the first length
         // comes from firstLength.
         chunkLength = data.charAt(pos);
      }
   }

   SaveDataAction(MainWindow3 frame, String name, MainWindow3 parent) {
      super(name);
      this.frame = frame;
      this.parent = parent;
   }

   public void actionPerformed(ActionEvent e) {
      PathFileChooser fileChooser = new PathFileChooser();
      fileChooser.setDialogTitle(Messages.format(strings[4], new Object[0]));
      fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
      fileChooser.setAcceptAllFileFilterUsed(false);
      fileChooser.addChoosableFileFilter(MainWindow3.quinaryFilter);
      fileChooser.addChoosableFileFilter(MainWindow3.senaryFilter);
      // Both filters are offered and the quinary one is the default; the accept-all filter is
      // disabled, so one of these two is always selected.
      fileChooser.setFileFilter(MainWindow3.quinaryFilter);
      int result = fileChooser.showDialog(this.parent, Messages.format(strings[5], new Object[0]));
      if (result == JFileChooser.APPROVE_OPTION) {
         // The suffix depends on the chosen filter's description. One table entry picks
         // strings[6]; any other description gets strings[3].
         String path = fileChooser.getSelectedFile().getAbsolutePath() + ""
               + (fileChooser.getFileFilter().getDescription().equals(strings[2]) ? strings[6] : strings[3]);

         try {
            try (FileOutputStream out = new FileOutputStream(path)) {
               DataOutputStream data = new DataOutputStream(out);
               // The header is written before any item, so a reader expecting it first can parse
               // the file.
               ControlFactory.writeHeader(data);
               Iterator items = this.frame.state.getCurrent().getItems().iterator();
               while (items.hasNext()) {
                  // Each item must be a Strings3, or the cast throws and the catch below logs the
                  // error.
                  Strings3 item = (Strings3)items.next();
                  item.write(data);
               }

               data.flush();
               // Closing the DataOutputStream also closes the underlying FileOutputStream; the
               // later automatic close of out then has no further effect.
               data.close();
               ListHost host = ListHost.getInstance();
               host.showMessage(host.lookup(strings[0]));
            }
         } catch (Exception ex) {
            Log.logger.error(strings[1] + Log.describe(ex));
         }

         // Outside the try, so the frame reappears even when writing failed.
         this.frame.setVisible(true);
      }

   }
}
