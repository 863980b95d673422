/*
 * A MigLayout form of five labelled spinners, each starting from a static ResourceKeys field. A
 * button copies all five values back into those fields. The force factor is shown multiplied by
 * 1000 and divided by 1000 again on save. Label texts and layout constraints come from the decoded
 * string table.
 */
package unnamed;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import net.miginfocom.swing.MigLayout;

public class SpinnerPanel extends JPanel {

	public SpinnerPanel() {
		setLayout(new MigLayout("", strings[8], strings[11]));

		//Creates a spinner to go from 3 to 10 with a step size of 1
		JLabel depthLabel = new JLabel(Messages2.getString(strings[14]));
		// SpinnerNumberModel throws IllegalArgumentException if the starting value is outside its
		// range, so ResourceKeys.depth must be between 3 and 10.
		final SpinnerNumberModel spinnerModel = new SpinnerNumberModel(ResourceKeys.depth,3,10,1);
		final JSpinner depthSpinner = new JSpinner();


		depthSpinner.setModel(spinnerModel);

		add(depthLabel,strings[5]);
		add(depthSpinner,strings[7]);

		JLabel recLabel = new JLabel(Messages2.getString(strings[16]));
		// Double bounds make this a Double model, so getValue later returns a Double.
		final SpinnerNumberModel recModel = new SpinnerNumberModel(ResourceKeys.refinePoint,0.05,1.0,0.05);
		final JSpinner recSpinner = new JSpinner();

		recSpinner.setModel(recModel);

		add(recLabel,strings[6]);
		add(recSpinner,strings[10]);

		JLabel wallDistLabel = new JLabel(Messages2.getString(strings[1]));
		final JSpinner wallDistSpinner = new JSpinner();

		final SpinnerNumberModel wallDistModel = new SpinnerNumberModel(ResourceKeys.wallOffset,0.1,1.0,0.05);
		wallDistSpinner.setModel(wallDistModel );

		add(wallDistLabel,strings[17]);
		add(wallDistSpinner,strings[0]);

		JLabel checkIntervalLabel = new JLabel(Messages2.getString(strings[13]));
		final JSpinner checkIntervalSpinner = new JSpinner();
		final SpinnerNumberModel checkIntervalModel = new SpinnerNumberModel(ResourceKeys.checkInterval,1,50,1);
		checkIntervalSpinner.setModel(checkIntervalModel);

		add(checkIntervalLabel,strings[2]);
		add(checkIntervalSpinner,strings[18]);

		JLabel forceFactorLabel = new JLabel(Messages2.getString(strings[3]));
		final JSpinner forceFactorSpinner = new JSpinner();
		// Shown scaled by 1000: a stored 0.002 appears as 2.0, within 0 to 10 in steps of 0.5.
		final SpinnerNumberModel forceFactorModel = new SpinnerNumberModel(ResourceKeys.forceFactor*1000.0, 0.0,10.0,0.5);
		forceFactorSpinner.setModel(forceFactorModel);
		
		
		
		add(forceFactorLabel,strings[12]);
		add(forceFactorSpinner,strings[15]);

		//Button that stores the spinner values in the settings
		JButton btnMakeMesh = new JButton(Messages2.getString(strings[4]));

		// ResourceKeys changes only when this button is pressed; turning a spinner alone changes
		// nothing.
		btnMakeMesh.addActionListener(event -> {


			// The casts follow the model types: the two integer models return Integer and the
			// three decimal models return Double.
			int depth = (int)depthSpinner.getValue();
			double refinePoint = (double)recSpinner.getValue();
			double wallOffset = (double)wallDistSpinner.getValue();
			int checkInterval =  (int)checkIntervalSpinner.getValue();
			// Dividing by 1000 undoes the display scaling, so 2.0 is stored as 0.002.
			double forceFactor = (double)forceFactorSpinner.getValue()/1000;

			ResourceKeys.depth = depth;
			// These fields hold floats, so the double values are narrowed here.
			ResourceKeys.refinePoint = (float) refinePoint;
			ResourceKeys.wallOffset = (float)wallOffset;
			ResourceKeys.checkInterval = checkInterval;
			ResourceKeys.forceFactor = (float) forceFactor;

		});

		add(btnMakeMesh,strings[9]);

	}
	private static final long serialVersionUID = 1L;
	
	/**
	 * Filled once by the static block below and indexed by the constructor for message keys and
	 * layout constraints.
	 */
	private static final String[] strings;
	
	// Decodes the string table, stored in two blocks with different masks
	static {
		// Same chunked XOR scheme as the other tables, with two blocks: the first uses mask 107
		// and the second mask 5, each starting with a chunk length of 8.
		String[] decoded = new String[19];
		int decodedIndex = 0;
		String data = "";
		int dataLength = data.length();
		int chunkLength = 8;
		int dataIndex = -1;
		int mask = 107;
		boolean secondBlock = false;
		
		while (true) {
			if (dataIndex + 1 + chunkLength > dataLength) break;
			dataIndex++;
			char[] chars = data.substring(dataIndex, dataIndex + chunkLength).toCharArray();
			int i = 0;
			do {
				int charValue;
				switch (i % 7) {
				case 0:
					charValue = 41;
					break;
				case 1:
					charValue = 115;
					break;
				case 2:
					charValue = 95;
					break;
				case 3:
					charValue = 87;
					break;
				case 4:
					charValue = 99;
					break;
				case 5:
					charValue = 57;
					break;
				default:
					charValue = 21;
				}
				chars[i] = (char) (chars[i] ^ (mask ^ charValue));
				i++;
			} while (i < chars.length);
			decoded[decodedIndex++] = new String(chars).intern();
			dataIndex += chunkLength;
			if (dataIndex < dataLength) {
				chunkLength = data.charAt(dataIndex);
				continue;
			}
			if (secondBlock) {
				break;
			}
			data = "";
			dataLength = data.length();
			chunkLength = 8;
			dataIndex = -1;
			mask = 5;
			secondBlock = true;
		}
		strings = decoded;
	}
}
