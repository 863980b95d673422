package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class PlaceholderKeyAdapter extends KeyAdapter {
    final FilterPanel owner;

    PlaceholderKeyAdapter(FilterPanel owner) {
        this.owner = owner;
    }

    @Override
    public void keyPressed(KeyEvent e) {
        if (this.owner.input.getText().equals(this.owner.defaultText)) {
            this.owner.input.setText("");
        }
        if (this.owner.owner != null) {
            this.owner.owner.onEditStart();
        }
    }

    @Override
    public void keyReleased(KeyEvent e) {
        if (e.getKeyCode() != KeyEvent.VK_ESCAPE) {
            // After Ctrl+V the whole field is trimmed, so spaces at either end of pasted text
            // never reach onTextChanged.
            if (e.isControlDown() && e.getKeyCode() == KeyEvent.VK_V) {
                this.owner.input.setText(this.owner.input.getText().trim());
            }

            this.owner.onTextChanged();
        }
    }

    @Override
    public void keyTyped(KeyEvent e) {

    }
}
