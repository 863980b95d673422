/*
 * Owns one RecordModel and the JXTable that displays it, with RecordEditor registered for Measure
 * cells. The model field is initialized before the table field, so the table is built on that
 * model. Row methods delegate to the model, and count is read and written directly on it.
 */
package unnamed;

import java.util.List;

import javax.swing.table.TableColumnModel;

import org.jdesktop.swingx.JXTable;

public class TableController {
    private RecordModel model = new RecordModel();
    private final JXTable table = new JXTable(this.model);

    public RecordModel getModel() {
        return this.model;
    }

    public JXTable getTable() {
        return this.table;
    }

    public TableController() {
        this.table.setDefaultEditor(Measure.class, new RecordEditor());
    }

    public RecordModel getRowModel() {
        return getModel();
    }

    public List<Item2> getRows() {
        return getModel().getRows();
    }

    /**
     * Hides a column by forcing its preferred, minimum and maximum widths to zero while keeping it
     * in the column model.
     */
    public void hideColumn(int index) {
        if (getModel() == null) {
            return;
        }
        TableColumnModel cols = getTable().getColumnModel();
        cols.getColumn(index).setPreferredWidth(0);
        cols.getColumn(index).setMinWidth(0);
        cols.getColumn(index).setMaxWidth(0);
    }

    public void clearRows() {
        RecordModel m = getModel();
        if (m != null) {
            m.clear();
        }
    }

    public void addRow(Item2 item) {
        RecordModel m = getModel();
        if (m != null) {
            m.add(item);
        }
    }

    public void setCount(int value) {
        this.model.count = value;
    }

    public int getCount() {
        return this.model.count;
    }

    public Item2 getRow(int index) {
        RecordModel m = getModel();
        if (m != null) {
            return m.get(index);
        }
        return null;
    }
}
