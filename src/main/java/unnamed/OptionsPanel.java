package unnamed;

import annotations.NonNull;
import annotations.Nullable2;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

import model.ComponentTag;
import net.miginfocom.swing.MigLayout;

public class OptionsPanel extends JPanel {
	private static final long serialVersionUID = 4624285160587398383L;

	private static final int MAX_PAGES = 40;

	private static final int MIN_PAGES = 1;

	@Nullable2
	protected Runnable onChanged;

	private JCheckBox smoothCheck;
	private JCheckBox reverseCheck;
	private JSpinner rateSpinner;
	private JCheckBox enableCheck;
	private JSpinner manualSpinner;
	private JCheckBox directionCheck;
	private JSpinner delaySpinner;
	private JCheckBox stepCheck;
	private JSpinner countSpinner;

	@NonNull
	private Controller3 settings;

	@NonNull
	protected List<GroupPanel> rows = new ArrayList<>();

	@NonNull
	List<SettingBinding> bindings = new ArrayList<>();

	private int totalPages;

	private static final String[] strings;

	static {
		// Decodes the two encrypted blobs, each made of length-prefixed segments.
		String[] decoded = new String[49];
		int count = 0;
		String blob = "";
		int blobLength = "".length();
		char segmentLength = ')';
		int key = 71;
		int position = -1;
		boolean lastBlob = false;
		while (true) {
			if (position + 1 + segmentLength > blobLength) break;
			position++;
			decoded[count++] = decodeSegment(blob.substring(position, position + segmentLength), key);
			if ((position += segmentLength) < blobLength) {
				segmentLength = blob.charAt(position);
				continue;
			}
			if (lastBlob) {
				break;
			}
			lastBlob = true;
			blob = "";
			blobLength = "".length();
			segmentLength = '\u000e';
			key = 121;
			position = -1;
		}
		strings = decoded;
	}

	private static String decodeSegment(String segment, int key) {
		char[] chars = segment.toCharArray();
		int index = 0;
		do {
			int mask;
			switch (index % 7) {
			case 0:
				mask = 115;
				break;
			case 1:
				mask = 36;
				break;
			case 2:
				mask = 24;
				break;
			case 3:
				mask = 20;
				break;
			case 4:
				mask = 100;
				break;
			case 5:
				mask = 8;
				break;
			default:
				mask = 119;
				break;
			}
			chars[index] = (char) (chars[index] ^ (key ^ mask));
		} while (++index < chars.length);
		return new String(chars).intern();
	}

	@NonNull
	Controller3 getSettings() {
		return settings;
	}

	@NonNull
	AppContext4 getEngine() {
		return settings.getContext();
	}

	OptionsPanel(Controller3 controller, @Nullable2 Runnable onChanged) {
		this.settings = Objects.requireNonNull(controller);
		this.onChanged = onChanged;
		setLayout(new MigLayout("", strings[17], strings[39]));
		{
			JScrollPane scrollPane = new JScrollPane();
			add(scrollPane, strings[20]);

			{
				JPanel panel = new JPanel();
				scrollPane.setViewportView(panel);
				panel.setLayout(new MigLayout(strings[7], strings[39], strings[16]));
				bindings.clear();
				addRows(panel);
				panel.add(buildSmoothSection());
				panel.add(buildManualSection());
			}
		}

		applyOnly();
	}

	protected void addRows(JPanel panel) {
		rows.clear();
		panel.add(createRow(ManualConfig.getTags(), ManualConfig.getKey().toString()));
		panel.add(createRow(SmoothConfig.getTags(), SmoothConfig.getKey().toString()));
		panel.add(createRow(StepConfig.getTags(), StepConfig.getKey().toString()));
	}

	private void notifyChanged() {
		if (onChanged != null) {
			onChanged.run();
		}
		countPages();
	}

	protected int countPages() {
		totalPages = 0;
		for (GroupPanel row : rows) {
			totalPages += row.matchPairs();
		}
		return totalPages;
	}

	private GroupPanel createRow(@NonNull List<ComponentTag> list, @NonNull String prefKey) {
		GroupPanel row = new GroupPanel(list, prefKey, onChanged);
		rows.add(row);
		return row;
	}

	public boolean applyAll() {
		for (GroupPanel row : rows) {
			if (!row.isComplete()) {
				return false;
			}
		}
		for (SettingBinding b : bindings) {
			b.load();
		}
		return true;
	}

	public boolean commitAll() {
		for (GroupPanel row : rows) {
			if (!row.isChecked()) {
				return false;
			}
		}
		for (SettingBinding b : bindings) {
			b.store();
		}
		return true;
	}

	public final boolean tryCommit() {
		if (hasPages()) {
			JOptionPane.showMessageDialog(getSettings().getFrame(), Messages.format(strings[29]),
					Messages.format(strings[5]), JOptionPane.WARNING_MESSAGE);
			return false;
		}
		return commitAll();
	}

	private boolean hasPages() {
		return countPages() > 0;
	}

	public final boolean applyOnly() {
		applyAll();
		return true;
	}

	public final JPanel buildSmoothSection() {
		JPanel smoothBand = new JPanel();
		smoothBand.setBorder(new TitledBorder(UIManager.getBorder(strings[2]),
				Messages2.get(strings[35]), TitledBorder.LEADING, TitledBorder.TOP, null));
		smoothBand.setLayout(new MigLayout("", strings[43], strings[23]));
		smoothCheck = new JCheckBox(Messages2.get(strings[1]));
		smoothCheck.addActionListener(e -> notifyChanged());
		smoothBand.add(smoothCheck, strings[18]);
		smoothBand.add(new JLabel(Messages2.get(strings[24])), strings[14]);
		rateSpinner = new JSpinner();
		rateSpinner.setToolTipText(Messages.format(strings[34], MIN_PAGES, MAX_PAGES));
		rateSpinner.addChangeListener(e -> notifyChanged());
		rateSpinner.setModel(new SpinnerNumberModel(5, MIN_PAGES, MAX_PAGES, 1));
		smoothBand.add(rateSpinner, strings[45]);
		reverseCheck = new JCheckBox(Messages2.get(strings[40]));
		reverseCheck.addActionListener(e -> notifyChanged());
		smoothBand.add(reverseCheck, strings[30]);
		enableCheck = new JCheckBox(Messages2.get(strings[31]));
		enableCheck.setEnabled(true);
		enableCheck.addActionListener(e -> notifyChanged());
		smoothBand.add(enableCheck, strings[13]);
		smoothBand.add(new JLabel(Messages2.get(strings[41])), strings[6]);
		manualSpinner = new JSpinner();
		manualSpinner.setEnabled(true);
		manualSpinner.setToolTipText(Messages.format(strings[21], MIN_PAGES, MAX_PAGES));
		manualSpinner.addChangeListener(e -> notifyChanged());
		manualSpinner.setModel(new SpinnerNumberModel(5, MIN_PAGES, MAX_PAGES, 1));
		bindings.add(new SettingBinding(() -> {
			smoothCheck.setSelected(SmoothConfig.getMode() == Mode2.SMOOTH);
			// The sign of the stored rate holds the reverse flag
			int stored = resolveSmooth();
			reverseCheck.setSelected(stored < 0);
			rateSpinner.setValue(Math.abs(stored));
			manualSpinner.setValue(Math.abs(resolveSpeed()));
			enableCheck.setSelected(settings.enabled);
		}, () -> {
			SmoothConfig.setMode(smoothCheck.isSelected() ? Mode2.SMOOTH : Mode2.MANUAL);
			SmoothConfig.setRate(getSignedValue());
			int speed = (Integer) manualSpinner.getValue();
			getEngine().setSpeed(speed);
			settings.speed = speed;
			settings.enabled = enableCheck.isSelected();
			getEngine().setEnabled(enableCheck.isSelected());
		}));
		smoothBand.add(manualSpinner, strings[37]);
		return smoothBand;
	}

	public final JPanel buildManualSection() {
		JPanel manualBand = new JPanel();
		manualBand.setBorder(new TitledBorder(UIManager.getBorder(strings[44]),
				Messages2.get(strings[9]), TitledBorder.LEADING, TitledBorder.TOP, null));
		manualBand.setLayout(new MigLayout("", strings[15], strings[42]));
		directionCheck = new JCheckBox(Messages2.get(strings[38]));
		directionCheck.addActionListener(e -> notifyChanged());
		manualBand.add(directionCheck, strings[33]);
		manualBand.add(new JLabel(Messages2.get(strings[32])), strings[25]);
		delaySpinner = new JSpinner();
		delaySpinner.setToolTipText(Messages.format(strings[46], MIN_PAGES, MAX_PAGES));
		delaySpinner.addChangeListener(e -> notifyChanged());
		delaySpinner.setModel(new SpinnerNumberModel(5, MIN_PAGES, MAX_PAGES, 1));
		manualBand.add(delaySpinner, strings[47]);
		stepCheck = new JCheckBox(Messages2.get(strings[26]));
		stepCheck.setEnabled(true);
		stepCheck.addActionListener(e -> notifyChanged());
		manualBand.add(stepCheck, strings[48]);
		manualBand.add(new JLabel(Messages2.get(strings[36])), strings[11]);
		countSpinner = new JSpinner();
		countSpinner.setToolTipText(Messages.format(strings[8], MIN_PAGES, MAX_PAGES));
		countSpinner.setEnabled(true);
		countSpinner.addChangeListener(e -> notifyChanged());
		countSpinner.setModel(new SpinnerNumberModel(5, MIN_PAGES, MAX_PAGES, 1));
		manualBand.add(countSpinner, strings[27]);
		manualBand.add(new JLabel(Messages2.get(strings[4])), strings[10]);
		JSpinner speedSpinner = new JSpinner();
		speedSpinner.setToolTipText(Messages.format(strings[22], MIN_PAGES, MAX_PAGES));
		speedSpinner.setEnabled(true);
		speedSpinner.addChangeListener(e -> notifyChanged());
		speedSpinner.setModel(new SpinnerNumberModel(AppEnvironment.getDefaultScrollSpeed(), 0.001d, MAX_PAGES, 1d));
		manualBand.add(speedSpinner, strings[12]);
		JSpinner scaleSpinner = new JSpinner();
		scaleSpinner.setModel(new SpinnerNumberModel(AppEnvironment.getDefaultScale(), 0.1d, 10d, 0.2d));
		manualBand.add(new JLabel(Messages2.get(strings[0])), strings[28]);
		manualBand.add(scaleSpinner, strings[3]);
		scaleSpinner.setToolTipText(Messages.format(strings[19]));
		scaleSpinner.addChangeListener(e -> notifyChanged());
		bindings.add(new SettingBinding(() -> {
			// The sign of the stored rate holds the direction flag
			int stored = resolveRate();
			delaySpinner.setValue(Math.abs(stored));
			directionCheck.setSelected(stored > 0);
			countSpinner.setValue(Math.abs(resolveDelay()));
			stepCheck.setSelected(settings.stepping);
			speedSpinner.setValue(SmoothConfig.getScrollSpeed());
			scaleSpinner.setValue((double) settings.scale);
		}, () -> {
			int magnitude = (Integer) delaySpinner.getValue();
			if (directionCheck.isSelected()) {
				ManualConfig.setRate(magnitude);
			} else {
				ManualConfig.setRate(-magnitude);
			}
			settings.delay = (Integer) countSpinner.getValue();
			getEngine().setDelay(((Integer) countSpinner.getValue()).intValue());
			settings.stepping = stepCheck.isSelected();
			getEngine().setStepping(stepCheck.isSelected());
			SmoothConfig.setScrollSpeed(((Double) speedSpinner.getValue()).doubleValue());
			settings.scale = (float) ((Double) scaleSpinner.getValue()).doubleValue();
		}));
		return manualBand;
	}

	private int resolveDelay() {
		return settings.delay != 0 ? settings.delay : AppEnvironment.getDefaultDelay();
	}

	private int resolveRate() {
		return ManualConfig.getRate() != 0 ? ManualConfig.getRate() : AppEnvironment.getDefaultManualRate();
	}

	private int getSignedValue() {
		int magnitude = (Integer) rateSpinner.getValue();
		return reverseCheck.isSelected() ? -magnitude : magnitude;
	}

	private int resolveSmooth() {
		return SmoothConfig.getRate() != 0.0 ? (int) SmoothConfig.getRate() : AppEnvironment.getDefaultSmoothRate();
	}

	private int resolveSpeed() {
		return settings.speed != 0 ? settings.speed : AppEnvironment.getDefaultSpeed();
	}
}
