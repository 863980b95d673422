package unnamed;

import javax.swing.plaf.basic.BasicComboBoxEditor;

/**
 * Editor of the project location combo box: shows a library entry by its base path, anything else as text.
 */
class PathComboEditor extends BasicComboBoxEditor {

    @Override
    public void setItem(Object item) {
        if (item instanceof LibraryItem entry) {
            // An entry without a base path shows as empty text rather than "null".
            super.setItem(entry.getBasePath() == null ? "" : entry.getBasePath().toString());
        } else {
            super.setItem(item);
        }
    }
}
