/*
 * Numbers reach the text field formatted by AmountFormat; on commit the text is parsed by
 * LengthUnit.parse and the table receives a Measure in LengthUnit.current().
 */
package unnamed;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;

/** Edits a length cell of the entry editor: a number, optionally with a unit symbol, in the current unit. */
public class RecordEditor extends DefaultCellEditor {

	private static final long serialVersionUID = 1L;

	public RecordEditor() {
		super(new JTextField());
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		Object text = value instanceof Number ? AmountFormat.format(((Number) value).doubleValue()) : value;
		return super.getTableCellEditorComponent(table, text, isSelected, row, column);
	}

	@Override
	public boolean stopCellEditing() {
		// Returning false keeps the editor open while the text does not parse, so an invalid
		// length is never committed.
		if (LengthUnit.parse((String) super.getCellEditorValue()) == null)
			return false;
		return super.stopCellEditing();
	}

	@Override
	public Object getCellEditorValue() {
		Double value = LengthUnit.parse((String) super.getCellEditorValue());
		// Text that does not parse yields 0.0 rather than null.
		return new Measure<>(LengthUnit.current(), value == null ? 0.0 : value);
	}
}
