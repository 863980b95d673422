/*
 * Action listener that only makes the owning panel's existing detail dialog visible each time an
 * action fires.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowWindowListener implements ActionListener {

   final HistoryPanel owner;

   ShowWindowListener(HistoryPanel owner) {
      this.owner = owner;
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      this.owner.detailDialog.setVisible(true);
   }
}
