/*
 * Swing action that builds a DateTimeDialog in MODE_BOTH, passes its date to the frame's timeline
 * and detail panel, then repaints the frame.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class RefreshViewAction extends AbstractAction {
   final MainWindow3 frame;

   RefreshViewAction(MainWindow3 frame, String name) {
      super(name);
      this.frame = frame;
   }

   public void actionPerformed(ActionEvent e) {
      DateTimeDialog dialog = new DateTimeDialog(DateTimeDialog.MODE_BOTH);
      // Both panels get the date from the same dialog instance before the repaint.
      this.frame.timeline.onTimeChanged(dialog.getDate());
      this.frame.detailPanel.onTimeChanged(dialog.getDate());
      this.frame.repaint();
   }
}
