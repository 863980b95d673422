/*
 * Swing action that, when fired, logs a fixed error message prepared once in the static block.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ShowErrorAction extends AbstractAction {
   final PropertyPanelFactory owner;
   private static final String message;

   static {
      // XOR-masked message text
      int[] key = {10, 45, 56, 45, 47, 15, 17};
      char[] chars = "".toCharArray();
      int index = 0;
      do {
         // Checking the index before the first pass keeps a zero-length array from being indexed
         // by the do-while.
         if (index >= chars.length) break;
         // Each character is XORed with 48 XOR a key entry, cycling through the seven key values
         // by position.
         chars[index] = (char)(chars[index] ^ (48 ^ key[index % 7]));
         index++;
      } while (index < chars.length);
      message = new String(chars).intern();
   }

   ShowErrorAction(PropertyPanelFactory owner, String name) {
      super(name);
      this.owner = owner;
   }

   public void actionPerformed(ActionEvent e) {
      Log.logger.error(message);
   }
}
