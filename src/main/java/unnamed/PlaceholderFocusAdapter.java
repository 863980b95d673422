package unnamed;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class PlaceholderFocusAdapter extends FocusAdapter {
    final FilterPanel owner;

    PlaceholderFocusAdapter(FilterPanel owner) {
        this.owner = owner;
    }

    @Override
    public void focusGained(FocusEvent e) {
        this.owner.placeholderColor = this.owner.input.getBackground();
        this.owner.input.setBackground(ColorConstants.highlight);
        // Only text exactly equal to the default is cleared, so text the user typed stays when the
        // field is focused again.
        if (this.owner.input.getText().equals(this.owner.defaultText)) {
            this.owner.input.setText("");
        }
        if (this.owner.owner != null) {
            this.owner.owner.onEditStart();
        }
    }

    @Override
    public void focusLost(FocusEvent e) {
        if (this.owner.input.getText().equals("")) {
            this.owner.input.setText(this.owner.defaultText);
        }
        this.owner.input.setBackground(this.owner.placeholderColor);
        if (this.owner.owner != null) {
            this.owner.owner.onEditEnd();
        }
    }
}
