/*
 * Builds a Swing panel with two titled groups: a combo box for picking the OpenCL device that the
 * ClContext singleton works with, and a set of buttons that open PatchSettingsDialog confirmations
 * for DemoFeature values. The constructor gets the AppConfig, ClContext and ClVertexProcessor
 * singletons before either builder runs. buildDeviceSelector must run before buildDemoButtons,
 * because it fills the devices list that the button group checks. Captions and layout constraints
 * come from the static labels array, which decodeChunk fills once when the class loads.
 */
package unnamed;

import com.jogamp.opencl.CLDevice;

import unnamed.AppConfig;
import app.effect.DemoFeature;
import bench.ClContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

public class DevicePanel extends JPanel {

  private static final long serialVersionUID = 1L;

  ClContext deviceManager;

  AppConfig config;

  ClVertexProcessor profileStore;

  /**
   * Devices in combo order, so a combo index maps straight to an entry here; it is set to an empty
   * list when ClContext reports no OpenCL support.
   */
  private transient List<CLDevice> devices;

  public DevicePanel() {
    super();
    // The static initializer has filled labels at class load, before any constructor runs, so
    // these constraints are ready here.
    setLayout(new MigLayout(labels[5], labels[1], labels[0]));

    config = AppConfig.getInstance();
    deviceManager = ClContext.getInstance();
    profileStore = ClVertexProcessor.getInstance();

    buildDeviceSelector();
    buildDemoButtons();
  }

  private void buildDeviceSelector() {
    final int[] flags = PreferencesDialog.getFlags();
    // Stays -1, so the combo shows no selection, when none of the listed devices is the current
    // one.
    int currentIndex = -1;

    if (deviceManager.isAvailable()) {
      devices = deviceManager.getDevices();
    } else {
      devices = new ArrayList<>();
    }
    final Vector<String> deviceNames = new Vector<>();

    // Without flags the first entry is read before the bounds check.
    for (int i = 0; (flags == null && i == 0) || i < devices.size(); i++) {
      deviceNames.add(devices.get(i).getName());
      // Identity comparison, so it matches only if getCurrentDevice returns the same CLDevice
      // object that getDevices listed.
      if (devices.get(i) == deviceManager.getCurrentDevice()) {
        currentIndex = i;
      }
    }

    final JPanel panel1 = new JPanel();
    panel1.setBorder(new TitledBorder(null, labels[13], TitledBorder.LEADING, TitledBorder.TOP, null, null));
    panel1.setLayout(new MigLayout("", labels[15], labels[24]));
    add(panel1, labels[10]);

    panel1.add(new JLabel(Messages.get(labels[16]) + ""), labels[18]);
    final JComboBox box = new JComboBox(deviceNames);
    panel1.add(box, labels[23]);
    // The selection is set before the listener is attached, so this initial choice does not
    // trigger a device switch.
    box.setSelectedIndex(currentIndex);
    box.addActionListener(actionEvent -> {
      int[] currentFlags = PreferencesDialog.getFlags();
      if (!deviceManager.isAvailable()) {
        return;
      }

      int selectedIndex = box.getSelectedIndex();
      // Rejects -1 (nothing selected) and any index past the device list.
      if (selectedIndex >= 0 && selectedIndex < devices.size()) {
        final AppContext4 context = AppContext4.getInstance();
        // After a successful switch the view refreshes, and the handler returns early only when
        // getFlags is non-null; otherwise control falls through to the warning dialog.
        if (deviceManager.selectDevice(devices.get(selectedIndex))) {
          context.getController().getView().refresh();
          if (currentFlags != null) {
            return;
          }
        }
        JOptionPane.showMessageDialog(context.getFrame(),
            labels[6],
            labels[28], JOptionPane.WARNING_MESSAGE);
      }
    });

    // With no devices the whole group is disabled, the combo included.
    if (devices.isEmpty()) {
      ComponentUtil.setEnabledRecursively(panel1, false);
    }
  }

  /**
   * The first three buttons follow DeviceType.DEMOL_EDIT.isEnabled(), and the augment pair is
   * always disabled; the first two confirmations pass true, the last two pass false.
   */
  private void buildDemoButtons() {
    final JPanel panel = new JPanel();
    panel.setBorder(new TitledBorder(null, Messages.get(labels[2]), TitledBorder.LEADING, TitledBorder.TOP, null, null));
    add(panel, labels[29]);
    panel.setLayout(new MigLayout("", labels[19], labels[0]));

    panel.add(new JLabel(Messages.get(labels[20]) + ""), labels[4]);
    final JButton demoPatchButton = new JButton(Messages.get(labels[25]) + labels[17]);
    panel.add(demoPatchButton, labels[26]);
    demoPatchButton.addActionListener(actionEvent ->
        PatchSettingsDialog.confirmPatch(SwingUtilities.getWindowAncestor(DevicePanel.this), DemoFeature.DEMO_PATCH, true));
    final JButton hqFlattenButton = new JButton(Messages.get(labels[8]) + labels[21]);
    panel.add(hqFlattenButton, labels[14]);
    hqFlattenButton.addActionListener(actionEvent ->
        PatchSettingsDialog.confirmPatch(SwingUtilities.getWindowAncestor(DevicePanel.this), DemoFeature.DEMO_HQ_FLATTEN, true));
    boolean enabledFlag = DeviceType.DEMOL_EDIT.isEnabled();
    demoPatchButton.setEnabled(enabledFlag);
    hqFlattenButton.setEnabled(enabledFlag);

    panel.add(new JLabel(Messages.get(labels[12]) + ""), labels[9]);
    final JButton virtualButton = new JButton(Messages.get(labels[7]) + labels[21]);
    virtualButton.setEnabled(enabledFlag);
    panel.add(virtualButton, labels[3]);
    virtualButton.addActionListener(actionEvent ->
        PatchSettingsDialog.confirmPatch(SwingUtilities.getWindowAncestor(DevicePanel.this), DemoFeature.VIRTUAL, false));

    final JLabel augmentLabel = new JLabel(Messages.get(labels[22]) + "");
    panel.add(augmentLabel, labels[11]);
    final JButton augmentButton = new JButton(Messages.get(labels[30]) + labels[21]);
    panel.add(augmentButton, labels[27]);
    augmentButton.addActionListener(actionEvent ->
        PatchSettingsDialog.confirmPatch(SwingUtilities.getWindowAncestor(DevicePanel.this), DemoFeature.AUGMENT, false));

    // Disabled regardless of enabledFlag.
    augmentLabel.setEnabled(false);
    augmentButton.setEnabled(false);

    // Disable touching of the patch menu if no OpenCL device available.
    if (devices.isEmpty()) {
      // Overrides the per-button enabled states set above.
      ComponentUtil.setEnabledRecursively(panel, false);
    }
  }

  /**
   * The two chunks together must fit in 31 slots, or decodeChunk throws
   * ArrayIndexOutOfBoundsException.
   */
  private static final String[] labels = new String[31];

  static {
    // The labels are stored XOR-encoded as length-prefixed segments in two chunks.
    int count = decodeChunk("", 6, 101, 0);
    // Starts at the index the first chunk returned, so its entries follow the first chunk's in the
    // array.
    decodeChunk("", 14, 9, count);
  }

  /**
   * The first segment is firstLength chars long, and the char after each segment gives the next
   * segment's length. Each char at position pos is XORed with key ^ mask(pos % 7), and the result
   * is interned into labels from index count onward. The return value is the next free index.
   */
  private static int decodeChunk(String data, int firstLength, int key, int count) {
    int length = data.length();
    int segmentLength = firstLength;
    int offset = -1;
    while (true) {
      // Stops before reading a segment that would run past the end of data.
      if (offset + 1 + segmentLength > length) return count;
      // The offset starts at -1, so on the first pass this lands on index 0; on later passes it
      // skips the length char.
      offset++;
      char[] chars = data.substring(offset, offset + segmentLength).toCharArray();
      int pos = 0;
      do {
        // The mask repeats every 7 chars, so positions 0 and 7 use the same mask value.
        chars[pos] ^= key ^ mask(pos % 7);
      } while (++pos < chars.length);
      labels[count++] = new String(chars).intern();
      offset += segmentLength;
      if (offset >= length) {
        return count;
      }
      segmentLength = data.charAt(offset);
    }
  }

  /**
   * Callers pass only pos % 7, so indices 0–6 are the only inputs; default serves index 6.
   */
  private static int mask(int index) {
    switch (index) {
      case 0:
        return 56;
      case 1:
        return 59;
      case 2:
        return 15;
      case 3:
        return 24;
      case 4:
        return 83;
      case 5:
        return 71;
      default:
        return 116;
    }
  }
}
