/*
 * Handles mouse presses on the track editor's account table, using the same button rule keyed on
 * ItemListFrame.getSharedConfigs() being non-null. Column positions come from owner.columnIndex,
 * looked up with entries of the strings table. In the delete column, it confirms, removes the row
 * and the account, and renumbers the remaining accounts from zero. In the amount column, it opens
 * a small frame that shows the amount in the currency AmountFormat picks for it. The confirm
 * button then converts the typed value back and sets, adds or subtracts it.
 */
package unnamed;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import unnamed.FloatPoint;
import net.miginfocom.swing.MigLayout;

class BalanceEditMouseListener implements MouseListener {
	final TrackEditorFrame owner;

	
	BalanceEditMouseListener(TrackEditorFrame trackEditorFrame) {
		owner = trackEditorFrame;
	}

	
	@Override
	public void mouseReleased(MouseEvent event) {
	}

	
	@Override
	public void mousePressed(MouseEvent ev) {
		// Read once per press; the confirm handler reads its own value again at click time.
		Config4[] confs = ItemListFrame.getSharedConfigs();
		new FloatPoint(ev.getX(), ev.getY());
		switch (ev.getButton()) {
			case MouseEvent.BUTTON1:
				if (confs != null)
					break;
				return;
			case MouseEvent.BUTTON3:
				break;
			default:
				return;
		}
		int row = owner.table.getSelectedRow();
		int col = owner.table.getSelectedColumn();
		// Takes the account at the same index as the selected row, so table row i is assumed to
		// show accountList entry i.
		Account acc = owner.track.accountList.get(row);
		if (col == owner.columnIndex.get(strings[12])) {
			int choice = JOptionPane.showConfirmDialog(owner,
					strings[10], strings[11], JOptionPane.YES_NO_OPTION);
			if (choice != JOptionPane.YES_OPTION) {
				return;
			}
			owner.tableModel.removeRow(row);
			owner.track.removeAccount(acc);
			
			// renumber the remaining accounts
			int index = 0;
			// Gives each remaining account the index 0, 1, 2 and so on in iteration order, and
			// writes that number into column 0 of the row at that index; removing the second of
			// three accounts leaves indices 0 and 1.
			Iterator accountIterator = owner.track.accounts().iterator();
			while (accountIterator.hasNext()) {
				Account account = (Account) accountIterator.next();
				account.setIndex(index);
				owner.tableModel.setValueAt(index, index, 0);
				index ++;
			}
			// With shared configs present, col is unchanged, so the edit branch runs only if both
			// keys map to the same column.
			if (confs == null)
				return;
		}
		if (col == owner.columnIndex.get(strings[26])) {
			JFrame frame = new JFrame(strings[20]);
			JPanel containerPanel = new JPanel();
			JPanel editPanel = new JPanel();
			containerPanel.add(editPanel, strings[15]);
			editPanel.setLayout(new MigLayout("", strings[14], strings[7]));
			editPanel.setBorder(new TitledBorder(
					new EtchedBorder(EtchedBorder.LOWERED,
					 Color.DARK_GRAY, null),strings[16], TitledBorder.CENTER,
				TitledBorder.TOP, null, null));
	
			JLabel label = new JLabel(strings[21]);
			editPanel.add(label, strings[24]);
			long amount = acc.getAmount();
			Currency currency = AmountFormat.currencyOf(amount);
			// Divides the stored amount by one unit of the currency as given by Currency.convert;
			// if that unit were 100, a stored 2500 would show as 25.0.
			double amountInCurrency = amount / Currency.convert(1, currency);
	
			final JTextField amountTextField = new JTextField();
			amountTextField.setText(amountInCurrency + "");
			amountTextField.setColumns(10);
			editPanel.add(amountTextField, strings[1]);
	
			final JComboBox currencyChooser = new JComboBox(Currency.values());
			currencyChooser.setSelectedItem(currency);
			editPanel.add(currencyChooser, strings[4]);
	
			String[] operations = {strings[2],
					strings[23], strings[6]};
	
			final JComboBox operationBox = new JComboBox(operations);
			editPanel.add(operationBox, strings[22]);
	
			JPanel buttonPanel = new JPanel();
			containerPanel.add(buttonPanel, strings[18]);
	
			JButton confirm = new JButton(strings[17]);
			confirm.addActionListener(e -> {
				Config4[] cf = ItemListFrame.getSharedConfigs();
		
				// Non-numeric text makes parseDouble throw, so the account and the cell are not
				// changed and the frame stays open.
				double val = Double.parseDouble(amountTextField.getText());
				Currency type = (Currency)currencyChooser.getSelectedItem();
				// Converts back to stored units; the long cast drops any fraction toward zero.
				long enteredAmount = (long) Currency.convert(val, type);
				String operation = (String)operationBox.getSelectedItem();
				// Starts at 0, so an operation text that matches none of the three checks stores 0
				// in the final write.
				long updatedVal = 0;
				if (operation.equals(strings[3])) {
					updatedVal = enteredAmount;
					// Without shared configs, each branch writes and closes at once; otherwise
					// control falls through to the later checks and the shared write at the end.
					if (cf == null) {
						acc.setAmount(updatedVal);
						owner.tableModel.setValueAt(AmountFormat.format(updatedVal),
							row, col);
						frame.setVisible(false);
						return;
					} 
				}
				if (operation.equals(strings[19])) {
					updatedVal = acc.getAmount() + enteredAmount;
					if (cf == null) {
						acc.setAmount(updatedVal);
						owner.tableModel.setValueAt(AmountFormat.format(updatedVal),
							row, col);
						frame.setVisible(false);
						return;
					}
				} 
				if (operation.equals(strings[5])) {
					updatedVal = acc.getAmount() - enteredAmount;
				}
				// Shared write: updates the account, puts the formatted amount in the pressed
				// cell, then hides the frame.
				acc.setAmount(updatedVal);
				owner.tableModel.setValueAt(AmountFormat.format(updatedVal),
					row, col);
				frame.setVisible(false);
			});
			buttonPanel.setLayout(new MigLayout("", strings[0], strings[9]));
			buttonPanel.add(confirm, strings[8]);
	
			JButton cancel = new JButton(strings[13]);
			cancel.addActionListener(e1 -> {
				frame.setVisible(false);
			});
			buttonPanel.add(cancel, strings[25]);
	
			frame.setAlwaysOnTop(true);
			// These bounds set the 450 by 200 size; setLocationRelativeTo(null) then centres the
			// frame on screen.
			frame.setBounds(100, 100, 450, 200);
			frame.add(containerPanel);
			frame.setLocationRelativeTo(null);
			frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
			frame.setVisible(true);
		}
	}

	@Override
	public void mouseClicked(MouseEvent event) {
	}

	@Override
	public void mouseEntered(MouseEvent event) {
	}

	@Override
	public void mouseExited(MouseEvent event) {
	}
	
	/**
	 * Holds the column keys, dialog text, labels and MigLayout constraints for both branches,
	 * filled once by the static block.
	 */
	private static final String[] strings;

	static {
		String[] decoded = new String[27];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		int chunkLength = 12;
		int key = 56;
		int pos = -1;
		boolean secondPart = false;
		// chunks after the first are prefixed by their length; each char is xored with the key and a rotating mask
		while (true) {
			if (pos + 1 + chunkLength > dataLength) break;
			pos++;
			char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
			int i = 0;
			do {
				int mask;
				switch (i % 7) {
					case 0:
						mask = 31;
						break;
					case 1:
						mask = 66;
						break;
					case 2:
						mask = 84;
						break;
					case 3:
						mask = 124;
						break;
					case 4:
						mask = 110;
						break;
					case 5:
						mask = 10;
						break;
					default:
						mask = 100;
						break;
				}
				chars[i] = (char) (chars[i] ^ (key ^ mask));
				i++;
			} while (i < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((pos += chunkLength) < dataLength) {
				chunkLength = data.charAt(pos);
				continue;
			}
			// When the first data runs out, the loop switches once to a second data string with
			// its own first length and key, filling the later slots; secondPart ends the loop
			// after that.
			if (secondPart) {
				break;
			}
			data = "";
			dataLength = "".length();
			chunkLength = 25;
			key = 73;
			pos = -1;
			secondPart = true;
		}
		strings = decoded;
	}
}
