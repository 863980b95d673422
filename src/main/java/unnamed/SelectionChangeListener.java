/*
 * Forwards every list selection event to the panel, including the events fired while a selection
 * is still adjusting.
 */
package unnamed;

class SelectionChangeListener implements javax.swing.event.ListSelectionListener {
    final ListPanel panel;

    SelectionChangeListener(ListPanel panel) {
        this.panel = panel;
    }

    @Override
    public void valueChanged(javax.swing.event.ListSelectionEvent event) {
        this.panel.onSelectionChanged();
    }
}
