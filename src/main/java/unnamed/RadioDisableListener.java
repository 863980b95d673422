/*
 * When the radio button that fired is selected, the owner's mode selector and start button are
 * disabled; when it is deselected, both are enabled. Either component is skipped if it is null.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JRadioButton;

class RadioDisableListener implements ActionListener {
    final HistoryPanel owner;

    RadioDisableListener(HistoryPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        var button = (JRadioButton)actionEvent.getSource();
        var selected = button.isSelected();
        if (owner.modeSelector != null) {
            owner.modeSelector.setEnabled(!selected);
        }
        if (owner.startButton != null) {
            owner.startButton.setEnabled(!selected);
        }
    }
}
