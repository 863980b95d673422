package unnamed;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JTextField;

class HighlightFocusAdapter extends FocusAdapter {
    private final JTextField textField;
    private final AppContext3 target;

    HighlightFocusAdapter(JTextField textField, AppContext3 owner) {
        this.textField = textField;
        this.target = owner;
    }

    @Override
    public void focusGained(FocusEvent e) {
        // The earlier background is kept in a static field shared by every instance, so focusLost
        // restores whatever the latest focusGained of any adapter saved.
        TextFieldStyle.savedBackground = this.textField.getBackground();
        this.textField.setBackground(ColorConstants.highlight);
        this.target.onEditStart();
    }

    @Override
    public void focusLost(FocusEvent e) {
        this.textField.setBackground(TextFieldStyle.savedBackground);
        this.target.onEditEnd();
    }
}
