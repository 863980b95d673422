/*
 * Re-runs the import dialog's filter on every change to the watched document, whether insert,
 * removal or attribute change, without looking at the event itself.
 */
package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class DocumentChangeListener implements DocumentListener {
    final ProjectImportDialog dialog;

    DocumentChangeListener(ProjectImportDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void changedUpdate(DocumentEvent dce) {
        dialog.applyFilter();
    }

    @Override
    public void insertUpdate(DocumentEvent dce) {
        dialog.applyFilter();
    }

    @Override
    public void removeUpdate(DocumentEvent dce) {
        dialog.applyFilter();
    }
}
