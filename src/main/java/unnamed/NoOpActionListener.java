/*
 * Action listener that keeps a HistoryPanel reference but whose handler is empty, so firing it
 * changes nothing.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NoOpActionListener implements ActionListener {
    final HistoryPanel owner;

    NoOpActionListener(HistoryPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
    }
}
