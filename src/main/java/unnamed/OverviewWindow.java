/*
 * Builds a Swing window in which a file path, typed or dropped, is loaded into one point and three
 * vectors, and a compute button turns those three vectors into an axis and an angle. Loading goes
 * from the drop handler through the path field into loadFile, which stores the converted vectors
 * in fields and shows them in text boxes. computeAxisAngle reads the stored fields, not the text
 * boxes, so editing a coordinate box does not change the result. All labels, layout constraints
 * and number formats come from the static strings table, which is filled when the class is
 * initialized, before any constructor runs.
 */
package unnamed;

import java.awt.EventQueue;
import java.awt.Font;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import net.miginfocom.swing.MigLayout;

import org.jogamp.vecmath.AxisAngle4d;

import geometry.Point3;
import geometry.Vector3;

public class OverviewWindow extends JFrame
{

	private JPanel contentPane;
	private JTextField filePathField;
	private JTextField secondX;
	private JTextField secondY;
	private JTextField secondZ;
	private JPanel thirdPanel;
	private JLabel secondLabel;
	private JLabel thirdLabel;
	private JTextField thirdX;
	private JTextField thirdY;
	private JTextField thirdZ;
	private JPanel fourthPanel;
	private JLabel fourthLabel;
	private JTextField fourthX;
	private JTextField fourthY;
	private JTextField fourthZ;
	private JPanel firstPanel;
	private JLabel firstLabel;
	private JTextField firstX;
	private JTextField firstY;
	private JTextField firstZ;
	private JPanel vectorsPanel;
	private JButton openButton;
	private JPanel buttonPanel;
	private JButton saveButton;
	private JPanel actionPanel;
	private JButton computeButton;
	private JButton resetButton;
	private JPanel resultPanel;
	private JPanel copyPanel;
	private JLabel copyLabel;
	private JTextField copyX;
	private JTextField copyY;
	private JTextField copyZ;
	private JPanel axisPanel;
	private JLabel axisLabel;
	private JTextField axisX;
	private JTextField axisY;
	private JTextField axisZ;
	private JPanel anglePanel;
	private JLabel angleLabel;
	private JTextField angleField;
	private JLabel statusLabel;
	private JTextField statusField;
	
	/**
	 * Values from the last loaded file. They stay null until loadFile stores them, and
	 * computeAxisAngle passes the three vectors on as they are.
	 */
	private Point3 firstVector;
	private Vector3 secondVector;
	private Vector3 thirdVector;
	private Vector3 fourthVector;
	/**
	 * Hold the last computed result. Once a file has been loaded, copyVector becomes a reference
	 * to firstVector rather than a copy.
	 */
	private Point3 copyVector;
	private Vector3 axisVector;
	private double angle;

	/**
	 * Launch the application.
	 */
	public static void main(String[] args)
	{
		// Queues the launcher to run later on the AWT event dispatch thread, the thread Swing
		// expects its work on.
		EventQueue.invokeLater(new ViewerLauncher());
	}

	/**
	 * Create the frame.
	 */
	public OverviewWindow()
	{
		// The result holders are created up front so computeAxisAngle can clear and write their
		// components even when no file has been loaded.
		copyVector = new Point3();
		axisVector = new Vector3();
		angle = 0.0;
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setBounds(100, 100, 450, 552);
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		// Every layout constraint and label text here is an index into the static strings table,
		// so changing the layout or the wording means changing which entry is used or what that
		// entry holds.
		contentPane.setLayout(new MigLayout("", strings[11], strings[28]));
		
		JLabel fileLabel = new JLabel(strings[29]);
		contentPane.add(fileLabel, strings[16]);
		
		filePathField = new JTextField();
		contentPane.add(filePathField, strings[1]);
		filePathField.setColumns(10);
		// Drops onto the path field go to handleDroppedFiles, which puts the path into this field
		// and then loads it.
		new FileDropTarget(filePathField, true, files -> handleDroppedFiles(files));
		
		vectorsPanel = new JPanel();
		contentPane.add(vectorsPanel, strings[49]);
		// Each of the four coordinate rows is its own panel inside vectorsPanel, holding a label
		// and three trailing-aligned fields for x, y and z.
		vectorsPanel.setLayout(new MigLayout("", strings[3], strings[41]));
		
		firstPanel = new JPanel();
		vectorsPanel.add(firstPanel, strings[2]);
		firstPanel.setLayout(new MigLayout(strings[15], strings[42], strings[40]));
		
		firstLabel = new JLabel(strings[0]);
		firstPanel.add(firstLabel, strings[47]);
		
		firstX = new JTextField();
		firstX.setHorizontalAlignment(SwingConstants.TRAILING);
		firstPanel.add(firstX, strings[51]);
		firstX.setColumns(10);
		
		firstY = new JTextField();
		firstY.setHorizontalAlignment(SwingConstants.TRAILING);
		firstPanel.add(firstY, strings[18]);
		firstY.setColumns(10);
		
		firstZ = new JTextField();
		firstZ.setHorizontalAlignment(SwingConstants.TRAILING);
		firstPanel.add(firstZ, strings[46]);
		firstZ.setColumns(10);
		
		// Unlike the other row panels, secondPanel is kept only in a local, so only its label and
		// fields can be reached after construction.
		JPanel secondPanel = new JPanel();
		vectorsPanel.add(secondPanel, strings[44]);
		secondPanel.setLayout(new MigLayout(strings[17], strings[43], strings[5]));
		
		secondLabel = new JLabel(strings[35]);
		secondPanel.add(secondLabel, strings[14]);
		
		secondX = new JTextField();
		secondX.setHorizontalAlignment(SwingConstants.TRAILING);
		secondPanel.add(secondX, strings[51]);
		secondX.setColumns(10);
		
		secondY = new JTextField();
		secondY.setHorizontalAlignment(SwingConstants.TRAILING);
		secondPanel.add(secondY, strings[45]);
		secondY.setColumns(10);
		
		secondZ = new JTextField();
		secondZ.setHorizontalAlignment(SwingConstants.TRAILING);
		secondPanel.add(secondZ, strings[48]);
		secondZ.setColumns(10);
		
		thirdPanel = new JPanel();
		vectorsPanel.add(thirdPanel, strings[36]);
		thirdPanel.setLayout(new MigLayout(strings[17], strings[43], strings[5]));
		
		thirdLabel = new JLabel(strings[12]);
		thirdPanel.add(thirdLabel, strings[6]);
		
		thirdX = new JTextField();
		thirdX.setHorizontalAlignment(SwingConstants.TRAILING);
		thirdX.setColumns(10);
		thirdPanel.add(thirdX, strings[51]);
		
		thirdY = new JTextField();
		thirdY.setHorizontalAlignment(SwingConstants.TRAILING);
		thirdY.setColumns(10);
		thirdPanel.add(thirdY, strings[45]);
		
		thirdZ = new JTextField();
		thirdZ.setHorizontalAlignment(SwingConstants.TRAILING);
		thirdZ.setColumns(10);
		thirdPanel.add(thirdZ, strings[48]);
		
		fourthPanel = new JPanel();
		vectorsPanel.add(fourthPanel, strings[9]);
		fourthPanel.setLayout(new MigLayout(strings[17], strings[43], strings[5]));
		
		fourthLabel = new JLabel(strings[24]);
		fourthPanel.add(fourthLabel, strings[19]);
		
		fourthX = new JTextField();
		fourthX.setHorizontalAlignment(SwingConstants.TRAILING);
		fourthX.setColumns(10);
		fourthPanel.add(fourthX, strings[51]);
		
		fourthY = new JTextField();
		fourthY.setHorizontalAlignment(SwingConstants.TRAILING);
		fourthY.setColumns(10);
		fourthPanel.add(fourthY, strings[45]);
		
		fourthZ = new JTextField();
		fourthZ.setHorizontalAlignment(SwingConstants.TRAILING);
		fourthZ.setColumns(10);
		fourthPanel.add(fourthZ, strings[48]);
		
		buttonPanel = new JPanel();
		contentPane.add(buttonPanel, strings[25]);
		buttonPanel.setLayout(new MigLayout("", strings[22], strings[5]));
		
		// Of the four buttons, only compute is given a listener in this constructor; the open,
		// save and reset buttons are only given a font here.
		openButton = new JButton("");
		openButton.setFont(new Font(strings[30], Font.BOLD, 16));
		buttonPanel.add(openButton, strings[32]);
		
		saveButton = new JButton("");
		saveButton.setFont(new Font(strings[53], Font.BOLD, 16));
		buttonPanel.add(saveButton, strings[51]);
		
		actionPanel = new JPanel();
		contentPane.add(actionPanel, strings[52]);
		actionPanel.setLayout(new MigLayout("", strings[4], strings[5]));
		
		computeButton = new JButton("");
		// Runs computeAxisAngle on the event thread, using whatever vectors the last load stored.
		computeButton.addActionListener(event -> computeAxisAngle());
		computeButton.setFont(new Font(strings[53], Font.BOLD, 16));
		actionPanel.add(computeButton, strings[32]);
		
		resetButton = new JButton("");
		resetButton.setFont(new Font(strings[53], Font.BOLD, 16));
		actionPanel.add(resetButton, strings[51]);
		
		// The result rows mirror the input rows: the copied point, the axis components and a
		// single angle field.
		resultPanel = new JPanel();
		contentPane.add(resultPanel, strings[31]);
		resultPanel.setLayout(new MigLayout("", strings[26], strings[38]));
		
		copyPanel = new JPanel();
		resultPanel.add(copyPanel, strings[7]);
		copyPanel.setLayout(new MigLayout("", strings[43], strings[37]));
		
		copyLabel = new JLabel(strings[21]);
		copyPanel.add(copyLabel, strings[19]);
		
		copyX = new JTextField();
		copyX.setHorizontalAlignment(SwingConstants.TRAILING);
		copyX.setColumns(10);
		copyPanel.add(copyX, strings[51]);
		
		copyY = new JTextField();
		copyY.setHorizontalAlignment(SwingConstants.TRAILING);
		copyY.setColumns(10);
		copyPanel.add(copyY, strings[45]);
		
		copyZ = new JTextField();
		copyZ.setHorizontalAlignment(SwingConstants.TRAILING);
		copyZ.setColumns(10);
		copyPanel.add(copyZ, strings[48]);
		
		axisPanel = new JPanel();
		resultPanel.add(axisPanel, strings[27]);
		axisPanel.setLayout(new MigLayout("", strings[43], strings[5]));
		
		axisLabel = new JLabel(strings[23]);
		axisPanel.add(axisLabel, strings[19]);
		
		axisX = new JTextField();
		axisX.setHorizontalAlignment(SwingConstants.TRAILING);
		axisX.setColumns(10);
		axisPanel.add(axisX, strings[51]);
		
		axisY = new JTextField();
		axisY.setHorizontalAlignment(SwingConstants.TRAILING);
		axisY.setColumns(10);
		axisPanel.add(axisY, strings[45]);
		
		axisZ = new JTextField();
		axisZ.setHorizontalAlignment(SwingConstants.TRAILING);
		axisZ.setColumns(10);
		axisPanel.add(axisZ, strings[48]);
		
		anglePanel = new JPanel();
		resultPanel.add(anglePanel, strings[8]);
		anglePanel.setLayout(new MigLayout("", strings[33], strings[5]));
		
		angleLabel = new JLabel(strings[50]);
		anglePanel.add(angleLabel, strings[19]);
		
		angleField = new JTextField();
		angleField.setHorizontalAlignment(SwingConstants.TRAILING);
		angleField.setColumns(10);
		anglePanel.add(angleField, strings[51]);
		
		statusLabel = new JLabel(strings[10]);
		contentPane.add(statusLabel, strings[20]);
		
		statusField = new JTextField();
		statusField.setColumns(10);
		contentPane.add(statusField, strings[13]);
	}
	
	private void handleDroppedFiles(File[] files)
	{
		// An empty drop does nothing. With several files only the first is used and the rest are
		// ignored, and a first file that does not exist is skipped without any message.
		if(files.length > 0)
		{
			File file = files[0];
			if(file.exists())
			{
				String path = file.getAbsolutePath();
				// The path goes into the text field first because loadFile takes no parameter and
				// reads its path back from that field.
				filePathField.setText(path);
				loadFile();
			}
		}
	}

	private boolean loadFile()
	{
		// Whatever text the field holds is treated as a path. If that file is missing, both the
		// stored vectors and the text boxes keep their earlier values.
		String path = filePathField.getText();
		File file = new File(path);
		if(file.exists())
		{
			ImageItem item = new ImageItem(file.toPath(), null);
			if(item != null)
			{
				// Each of the item's four vectors goes through CoordinateConverter before it is
				// stored, so the stored values and the text shown are in the converted form.
				firstVector = CoordinateConverter.convert(item.getFirstVector());
				secondVector = CoordinateConverter.convert(item.getSecondVector());
				fourthVector = CoordinateConverter.convert(item.getFourthVector());
				thirdVector = CoordinateConverter.convert(item.getThirdVector());
				// The first x uses the format entry at index 39, while every other box uses index
				// 34, so the two entries can format numbers differently.
				firstX.setText(String.format(strings[39], firstVector.x));
				
				firstY.setText(String.format(strings[34], firstVector.y));
				firstZ.setText(String.format(strings[34], firstVector.z));
				secondX.setText(String.format(strings[34], secondVector.x));
				secondY.setText(String.format(strings[34], secondVector.y));
				secondZ.setText(String.format(strings[34], secondVector.z));
				thirdX.setText(String.format(strings[34], thirdVector.x));
				thirdY.setText(String.format(strings[34], thirdVector.y));
				thirdZ.setText(String.format(strings[34], thirdVector.z));
				fourthX.setText(String.format(strings[34], fourthVector.x));
				fourthY.setText(String.format(strings[34], fourthVector.y));
				fourthZ.setText(String.format(strings[34], fourthVector.z));
			}
		}
		return true;
	}
	
	private void computeAxisAngle()
	{
		// The axis and angle are zeroed first, so a null conversion result shows zeros rather than
		// the previous result.
		axisVector.x = 0.0;
		axisVector.y = 0.0;
		axisVector.z = 0.0;
		angle = 0.0;
		
		// Only the second, third and fourth vectors go into the axis-angle conversion; the first
		// point takes no part and is only copied to the result row.
		AxisAngle4d angle4d = Angles.toAxisAngle(secondVector, thirdVector, fourthVector);
		if (angle4d != null)
		{
			// In AxisAngle4d, x, y and z hold the rotation axis, and angle holds the rotation in
			// radians.
			axisVector.x = angle4d.x;
			axisVector.y = angle4d.y;
			axisVector.z = angle4d.z;
			angle = angle4d.angle;
		}
		if (firstVector != null)
			copyVector = firstVector;
		// All seven result boxes are rewritten on every press, using the shared format at index
		// 34.
		copyX.setText(String.format(strings[34], copyVector.x));
		copyY.setText(String.format(strings[34], copyVector.y));
		copyZ.setText(String.format(strings[34], copyVector.z));
		angleField.setText(String.format(strings[34], angle));
		axisX.setText(String.format(strings[34], axisVector.x));
		axisY.setText(String.format(strings[34], axisVector.y));
		axisZ.setText(String.format(strings[34], axisVector.z));
	}

	/**
	 * Assigned once by the static initializer below. Every path that leaves that loop assigns it,
	 * as Java requires for a static final field.
	 */
	private static final String[] strings;

	// Decodes the UI strings from length-prefixed, XOR-encoded segments
	static
	{
		// Fixed at 54 slots, and 53 is the highest index this class reads. count is the next free
		// slot, so a table that yields more than 54 segments would run past the array.
		String[] decoded = new String[54];
		int count = 0;
		String encoded = "";
		int encodedLength = encoded.length();
		// segmentLength is the length of the segment about to be read. The first comes from this
		// literal, and each later one is the char just after the previous segment, read as a
		// number.
		char segmentLength = '\b';
		// Starts one before the data because every pass first increments position past the length
		// prefix and only then cuts out the segment.
		int position = -1;
		outer: while(true)
		{
			// Ends the loop when the next segment would run past the end, keeping whatever has
			// been decoded so far.
			if (position + 1 + segmentLength > encoded.length()) { strings = decoded; break; }
			// Segments of the first encoded string use key 119; after the switch to the second
			// string, the key becomes 88 for the rest.
			int key = 119;
			position++;
			String segment = encoded.substring(position, position + segmentLength);
			// Mode -1 marks segments of the first string, which return to the outer loop. Mode 0
			// marks those of the second string, which keep cycling inside this inner loop.
			int mode = -1;
			while(true)
			{
				char[] chars = segment.toCharArray();
				int index = 0;
				// a segment of at most one char is decoded before its length is checked
				boolean checkLength = chars.length > 1;
				while(!checkLength || index < chars.length)
				{
					int salt;
					// The salt cycles through seven values by a char's index in its segment, so
					// index 8 gets the same salt as index 1. Each char is then XORed with the key
					// XORed with that salt.
					switch(index % 7)
					{
						case 0:
							salt = 54;
							break;
						case 1:
							salt = 29;
							break;
						case 2:
							salt = 108;
							break;
						case 3:
							salt = 52;
							break;
						case 4:
							salt = 59;
							break;
						case 5:
							salt = 70;
							break;
						default:
							salt = 29;
							break;
					}
					chars[index] = (char) (chars[index] ^ (key ^ salt));
					index++;
					checkLength = true;
				}
				// Interning makes equal decoded texts share one String instance.
				String value = new String(chars).intern();
				if(mode == 0)
				{
					decoded[count++] = value;
					// In the second string, reaching the end completes the table; otherwise the
					// next length prefix is read and the shared tail below cuts out the following
					// segment.
					if((position += segmentLength) >= encodedLength)
					{
						strings = decoded;
						break outer;
					}
					segmentLength = encoded.charAt(position);
				}
				else
				{
					// In the first string, a further segment sends control back to the outer loop.
					// Reaching the end instead switches to the second string, resetting encoded,
					// its length, the first segment length and position.
					decoded[count++] = value;
					if((position += segmentLength) < encodedLength)
					{
						segmentLength = encoded.charAt(position);
						continue outer;
					}
					encoded = "";
					encodedLength = encoded.length();
					segmentLength = '\r';
					position = -1;
				}
				// Shared by both modes: step past the length prefix, cut out the next segment and
				// decode it with the second key on the next inner pass.
				key = 88;
				position++;
				segment = encoded.substring(position, position + segmentLength);
				mode = 0;
			}
		}
	}
}
