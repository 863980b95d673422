package unnamed;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JToggleButton;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.io.FilenameUtils;

public class RecorderDialog extends JDialog {

	private static final String EMPTY = "";
	protected static final String FILE_SUFFIX;
	protected static final String EXTENSION;
	protected static final String BAK_FILE_SUFFIX;
	private static final String[] strings;

	// Decodes the dialog's texts: two length-prefixed segments, each chunk XOR-ed per character.
	static {
		final String[] decoded = new String[49];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		char chunkLength = '\u000e';
		int position = -1;
		outer:
		while (true) {
			if (position + 1 + chunkLength > data.length()) break;
			int key = 59;
			String chunk = data.substring(++position, position + chunkLength);
			int segment = -1;
			while (true) {
				final char[] chars = chunk.toCharArray();
				int index = 0;
				do {
					int mask;
					switch (index % 7) {
					case 0:
						mask = 91;
						break;
					case 1:
						mask = 106;
						break;
					case 2:
						mask = 72;
						break;
					case 3:
						mask = 6;
						break;
					case 4:
						mask = 76;
						break;
					case 5:
						mask = 126;
						break;
					default:
						mask = 102;
						break;
					}
					chars[index] = (char) (chars[index] ^ (key ^ mask));
					index++;
				} while (index < chars.length);
				final String value = new String(chars).intern();
				decoded[count++] = value;
				if (segment == 0) {
					if ((position += chunkLength) < dataLength) {
						chunkLength = data.charAt(position);
					} else {
						break outer;
					}
				} else {
					if ((position += chunkLength) < dataLength) {
						chunkLength = data.charAt(position);
						continue outer;
					}
					data = "";
					dataLength = data.length();
					chunkLength = '\b';
					position = -1;
				}
				key = 68;
				chunk = data.substring(++position, position + chunkLength);
				segment = 0;
			}
		}
		strings = decoded;
		EXTENSION = strings[46];
		FILE_SUFFIX = strings[44];
		BAK_FILE_SUFFIX = strings[34];
	}
	
		private final JPanel contentPanel = new JPanel();
		private LocationPanel pathField;
		
		JComboBox<String> comboBox;
		private RecordingTask recorder;
		
		private final ButtonGroup buttonGroup = new ButtonGroup();
		private AbstractButton finalizeButton = new JButton();
		private AbstractButton pauseButton = new JToggleButton();
		private AbstractButton recordButton = new JToggleButton();
		private RecordingState state = RecordingState.READY;
        Map<String, Viewer> profiles = new HashMap<>();
		private JProgressBar progressBar = new JProgressBar(0, 100);;

	public RecorderDialog(final Window debugFrame) {
		super(debugFrame);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setSize(new Dimension(650, 530));

		if (debugFrame != null) {
			setLocationRelativeTo(debugFrame);
		}
		getContentPane().setLayout(
				new MigLayout("", strings[38], strings[48]));
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		{
			getContentPane().add(contentPanel, strings[36]);
			contentPanel.setLayout(new MigLayout("",
					strings[35], strings[28]));
			addWindowFocusListener(new WindowFocusHandler(this));
			addComponentListener(new ComponentHandler(this));
			{
				final JPanel optionPanel = new JPanel();
				optionPanel.setBorder(new TitledBorder(null, strings[0],
						TitledBorder.LEADING, TitledBorder.TOP, null, null));
				contentPanel.add(optionPanel, strings[32]);
				optionPanel.setLayout(new MigLayout("",
						strings[39], strings[43]));
				{
					optionPanel.add(new JLabel(strings[26]),
							strings[47]);
				}
				{
					for (final Viewer viewer : AppContext4.getInstance().getViewers()
							.toArray(new Viewer[0])) {

						profiles.put(viewer.getName(), viewer);
					}
					DefaultComboBoxModel<String> model = new DefaultComboBoxModel<>(
							profiles.keySet().toArray(new String[0]));
					comboBox = new JComboBox<>(model);
					comboBox.addActionListener(event -> {
						setProfile(profiles.get(comboBox
								.getSelectedItem()));
					});
					optionPanel.add(comboBox, strings[1]);
				}
				final Session2 session = Settings2.getInstance().getSession();
				final String scenarioPath = AppEnvironment.getInstance().getDirectory(session).resolve(strings[17]).toString();
				pathField = new LocationPanel(this, null, null, strings[29], scenarioPath, strings[4], false, false, true);
				pathField.setTitle(strings[31]);
				
				pathField.setPathText(scenarioPath);
				contentPanel.add(pathField, strings[18]);
				
				final JPanel progressPanel = new JPanel();
				progressPanel.setLayout(new MigLayout("", strings[9], strings[25]));
				progressBar.setString(strings[2]);
				progressBar.setVisible(false);
				progressBar.setValue(0);
				progressPanel.add(progressBar, strings[32]);

				contentPanel.add(progressPanel, strings[40]);
				{
					final JPanel controlsPanel = new JPanel();
					final FlowLayout flowLayout = (FlowLayout) controlsPanel.getLayout();
					flowLayout.setVgap(0);
					flowLayout.setHgap(0);
					contentPanel.add(controlsPanel, strings[19]);
					{
						final JPanel panel = new JPanel();
						panel.setBorder(new TitledBorder(null, strings[6], TitledBorder.LEADING, TitledBorder.TOP,
										null, null));
						controlsPanel.add(panel);

						buttonGroup.add(recordButton);
						recordButton.setBounds(new Rectangle(2, 2, 2, 2));
						panel.add(recordButton);
						recordButton.setPreferredSize(new Dimension(100, 100));
						recordButton.setToolTipText(strings[3]);
						recordButton.setIcon(IconLoader.loadIconFromDir(strings[16], strings[27], 100));
						recordButton.setSelectedIcon(IconLoader.loadIconFromDir(strings[37], strings[24], 100));
						recordButton.addActionListener(event -> {
							startRecording();;
						});
						buttonGroup.add(pauseButton);
						pauseButton.setBounds(new Rectangle(2, 2, 2, 2));
						panel.add(pauseButton);
						pauseButton.setPreferredSize(new Dimension(100, 100));

						pauseButton.setToolTipText(strings[12]);
						pauseButton.setIcon(IconLoader.loadIconFromDir(strings[37], strings[14], 100));
						pauseButton.setSelectedIcon(IconLoader.loadIconFromDir(strings[37], strings[20], 100));
						pauseButton.addActionListener(event -> {
							pauseRecording();
						});
						buttonGroup.add(finalizeButton);
						finalizeButton.setBounds(new Rectangle(2, 2, 2, 2));
						panel.add(finalizeButton);
						finalizeButton.setPreferredSize(new Dimension(100, 100));
						finalizeButton.setToolTipText(strings[33]);
						finalizeButton.setIcon(IconLoader.loadIconFromDir(strings[37], strings[30], 100));
						finalizeButton.setPressedIcon(IconLoader.loadIconFromDir(strings[37], strings[42], 100));
						finalizeButton.addActionListener(event -> {
							stopRecording();
						});
					}

				}

			}
		}
		{
			final JPanel buttonPane = new JPanel();
			getContentPane().add(buttonPane, strings[5]);
			buttonPane.setLayout(new MigLayout("",
					strings[11], strings[7]));
			{
				final JButton cancelButton = new JButton(strings[41]);
				cancelButton.setActionCommand(strings[10]);
				cancelButton.addActionListener(event -> {
					closeDialog();
				});
				buttonPane.add(cancelButton, strings[8]);
			}
		}
		addWindowListener(createWindowAdapter());
		setState(null);
		setVisible(true);
	}



	private WindowAdapter createWindowAdapter() {
		return new WindowCloseHandler(this);
	}



		private void setProfile(final Viewer selectedProfile) {
			if((recorder!=null) && (!recorder.getProfile().equals(selectedProfile))){
				recorder.setProfile(selectedProfile);
			}
			
		}



		/**
		 * Switches the dialog to the given state and updates the buttons and
		 * the progress bar to match it. If the argument is null, the current
		 * state is kept and only its effects on the controls are re-applied.
		 */
		private void setState(final RecordingState newState) {
			if(newState!=null)
				state=newState;
			pauseButton.setVisible(false);
			switch (state) {
			/**
			 * REINITIALIZING
			 * Progress has finished; the controls are reset and the dialog returns to READY
			 */
			case REINITIALIZING:
				progressBar.setValue(0);
				progressBar.setVisible(false);
				recordButton.setEnabled(false);
				pauseButton.setEnabled(false);
				finalizeButton.setEnabled(false);
				recordButton.setSelected(false);
				pauseButton.setSelected(false);
				finalizeButton.setSelected(false);
				RecorderDialog.this.setState(RecordingState.READY);
				break;
				/**
				 * RECORDING
				 */
			case RECORDING:
				recordButton.setEnabled(true);
				recordButton.setDisabledIcon(recordButton.getSelectedIcon());
				pauseButton.setEnabled(true);
				finalizeButton.setEnabled(true);
				recordButton.setSelected(true);
				pauseButton.setSelected(false);
				finalizeButton.setSelected(false);
				pathField.setEnabled(false);
				progressBar.setVisible(true);
				progressBar.setStringPainted(true);
				break;

			case PAUSED:

				recordButton.setEnabled(true);
				pauseButton.setEnabled(false);
				finalizeButton.setEnabled(true);
				recordButton.setSelected(false);
				pauseButton.setSelected(true);
				finalizeButton.setSelected(false);
				break;
				/**
				 * READY
				 */
			case READY:
				comboBox.setEnabled(true);
				pathField.setEnabled(true);
				recordButton.setEnabled(true);
				pauseButton.setEnabled(false);
				finalizeButton.setEnabled(false);
				recordButton.setSelected(false);
				pauseButton.setSelected(false);
				finalizeButton.setSelected(false);
				break;

			case FINALIZING:
				progressBar.setVisible(true);
				progressBar.setStringPainted(true);
				setControlsEnabled(false);
				recordButton.setDisabledIcon(recordButton.getIcon());
				recordButton.setSelected(false);
				pauseButton.setSelected(false);
				finalizeButton.setSelected(false);

				break;

			default:
				Log.logger.error(strings[21]);
			}
			revalidate();
			repaint();
		}

		private void startRecording() {
			if (prepareRecording()) {
				setState(RecordingState.RECORDING);
			} else
				buttonGroup.clearSelection();
		}

	
		private boolean prepareRecording() {
			Path targetPath = pathField.getPath();
			final String name = comboBox.getSelectedItem().toString();
			final String profile = name;
			if (targetPath.toFile().isDirectory()) {
				// pick the first file name in the directory that does not exist yet
				int i = 0;
				String suffix = "";
				File file;
				do {
					file = new File(new StringBuilder(targetPath.toString()).append(File.separator).append(profile).append(EMPTY).append(strings[15]).append(suffix).append(EMPTY).append(strings[23].toLowerCase()).toString());
					i++;
					suffix=""+i;
				} while (file.exists());

				targetPath = Paths.get(file.toString());
			} else if (targetPath.toFile().exists()) {
				// pick the first numbered variant of the file name that does not exist yet
				int i = 0;
				String suffix = "";
				File file;
				do {
					file = new File(new StringBuilder(FilenameUtils.getFullPath(targetPath.toString())).append(EMPTY).append(FilenameUtils.getBaseName(targetPath.toString()))
							.append(suffix).append(strings[45]).toString());
					i++;
					suffix=""+i;
				} while (file.exists());

				targetPath = Paths.get(file.toString());

			} else if (!FilenameUtils.getExtension(targetPath.toString()).equalsIgnoreCase(EXTENSION)){
				if("".equals(FilenameUtils.getExtension(targetPath.toString()))){
					JOptionPane.showMessageDialog(this, strings[22], strings[13],	JOptionPane.ERROR_MESSAGE);		
					return false;
				}else {
					targetPath=Paths.get(new StringBuilder(FilenameUtils.getFullPath(targetPath.toString())).append(FilenameUtils.getBaseName(targetPath.toString()))
							.append(BAK_FILE_SUFFIX).toString());					
					
				}
			}
			ProgressListener2 progressListener = (progress,message)->{
				final boolean known = progress!=null;
				progressBar.setIndeterminate(!known);
				if(known){
					if (progress>= 1)
						setState(RecordingState.REINITIALIZING);
					progressBar.setValue((int)(progress*100f));
				}
				if(message!=null){
					progressBar.setString(message);
				}
			};
			if (recorder == null) {
				recorder = new RecordingTask(profiles.get(profile),progressListener);
				return recorder.start(targetPath);
			}
			return false;
		}

		private void stopRecording() {
			
			buttonGroup.clearSelection();
			if(checkRecorderDone()){
				setState(RecordingState.FINALIZING);	
			}
		}

		private boolean checkRecorderDone() {
			if(recorder.stop()){
				recorder=null;
				return true;
			}
			return false;
		}

		private void pauseRecording() {
			setState(RecordingState.PAUSED);
			canResume();
		}

		private boolean canResume() {
			return false;
		}

		private void closeDialog() {
			reset();
			setVisible(false);	
		}

	final void reset() {
		if(recorder!=null)
			recorder.stop();
		recorder=null;
		state=RecordingState.READY;
	}

		private void setControlsEnabled(final boolean enabled) {
			final Enumeration elements = buttonGroup.getElements();
			while (elements.hasMoreElements()) {
				final AbstractButton button = (AbstractButton) elements
						.nextElement();
				button.setEnabled(enabled);
			}
			comboBox.setEnabled(enabled);
		}
	
	
}
