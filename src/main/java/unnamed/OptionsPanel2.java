/*
 * A MigLayout panel that edits one PairEntry through a level combo box and four check boxes, under
 * a title label. The constructor stores the entry and the callback, then builds the controls;
 * initUi ends with loadSettings, so the controls start out showing the entry's values. Nothing is
 * written back until saveSettings runs, while every control change calls the optional onChange
 * through notifyChanged. isSameAs compares two panels by the current state of their controls.
 */
package unnamed;

import model.PairEntry;

import annotations.NonNull;
import annotations.Nullable2;

import java.awt.Color;
import java.util.Objects;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class OptionsPanel2 extends JPanel {
  private static final long serialVersionUID = -6351478280801270029L;

  private static final int padding = 6;

  private JLabel label;

  /**
   * Held by reference; saveSettings changes this object directly.
   */
  protected final PairEntry settings;

  protected JCheckBox firstCheck, secondCheck, thirdCheck, fourthCheck;

  protected JComboBox<String> levelCombo;

  /**
   * The constructor stores a possibly null argument as is, so notifyChanged checks for null before
   * calling it.
   */
  @NonNull
  protected final Runnable onChange;

  OptionsPanel2(@NonNull final PairEntry settings, @NonNull String title, @Nullable2 final Runnable onChange) {
    super(new MigLayout(labels[1], labels[4], labels[12]));
    this.settings = Objects.requireNonNull(settings);
    this.onChange = onChange;
    // initUi is final, so a subclass cannot change the build order this constructor relies on.
    this.initUi(title);
  }

  protected final void initUi(String title) {
    label = new JLabel(title);
    add(label, labels[2]);

    // createLevelCombo also assigns the levelCombo field, which loadSettings needs.
    add(this.createLevelCombo());

    firstCheck = new JCheckBox(labels[10]);
    firstCheck.addActionListener(actionEvent -> notifyChanged());
    add(firstCheck);

    secondCheck = new JCheckBox(labels[11]);
    secondCheck.addActionListener(actionEvent -> notifyChanged());
    add(secondCheck);

    thirdCheck = new JCheckBox(labels[9]);
    thirdCheck.addActionListener(actionEvent -> notifyChanged());
    add(thirdCheck);

    fourthCheck = new JCheckBox(labels[3]);
    fourthCheck.addActionListener(actionEvent -> notifyChanged());
    add(fourthCheck);

    // Runs only after all five controls exist.
    loadSettings();
  }

  public final boolean loadSettings() {
    // The stored level is used directly as the combo index, so it must be in 0–6 (seven items);
    // JComboBox throws IllegalArgumentException outside -1..size-1. A programmatic combo selection
    // fires its ActionListener, so loading calls notifyChanged, whereas setSelected on the check
    // boxes fires no ActionEvent.
    levelCombo.setSelectedIndex(settings.getLevel());

    firstCheck.setSelected(settings.isFirstEnabled());
    secondCheck.setSelected(settings.isSecondEnabled());
    thirdCheck.setSelected(settings.isThirdEnabled());
    fourthCheck.setSelected(settings.isFourthEnabled());
    return true;
  }

  public final boolean saveSettings() {
    // Writes the combo index back as the level, the inverse of the read in loadSettings.
    settings.setLevel(levelCombo.getSelectedIndex(), true, true);
    settings.setFirstEnabled(firstCheck.isSelected());
    settings.setSecondEnabled(secondCheck.isSelected());
    settings.setThirdEnabled(thirdCheck.isSelected());
    settings.setFourthEnabled(fourthCheck.isSelected());
    return true;
  }

  protected void notifyChanged() {
    if (this.onChange != null) {
      this.onChange.run();
    }
  }

  /**
   * Four localized fixed entries plus three formatted ones for 4, 5 and 6 give seven items, at
   * indices 0–6. The listener is attached after the items are added, so filling the combo does not
   * notify.
   */
  private JComboBox<String> createLevelCombo() {
    final int[] t = PreferencesDialog.getFlags();
    int i = 4;

    levelCombo = new JComboBox<>();
    levelCombo.addItem(Messages.get(labels[7]));
    levelCombo.addItem(Messages.get(labels[13]));
    levelCombo.addItem(Messages.get(labels[8]));
    levelCombo.addItem(Messages.get(labels[5]));
    String context = Messages.get(labels[6]);
    while (i <= 6) {
      levelCombo.addItem(String.format(labels[0], context, i));
      i++;
    }

    levelCombo.addActionListener(actionEvent -> notifyChanged());
    return levelCombo;
  }

  /**
   * Objects.equals falls back to identity here, so it short-circuits for the same panel. Otherwise
   * only the five controls' current states are compared, not the underlying PairEntry objects.
   */
  boolean isSameAs(@Nullable2 OptionsPanel2 other) {
    if (Objects.equals(this, other)) {
      return true;
    }
    if (this.levelCombo.getSelectedIndex() == other.levelCombo.getSelectedIndex()
        && this.firstCheck.isSelected() == other.firstCheck.isSelected()
        && this.secondCheck.isSelected() == other.secondCheck.isSelected()
        && this.thirdCheck.isSelected() == other.thirdCheck.isSelected()
        && this.fourthCheck.isSelected() == other.fourthCheck.isSelected()) {
      return true;
    }
    return false;
  }

  public void setHighlighted(boolean highlight) {
    // false restores the panel's foreground color, not whatever color the label had before.
    label.setForeground(highlight ? Color.RED : this.getForeground());
  }

  @NonNull
  public PairEntry getSettings() {
    return this.settings;
  }

  /**
   * Sized for both chunks together: fourteen entries.
   */
  private static final String[] labels = new String[14];

  static {
    // The labels are stored XOR-encoded as length-prefixed segments in two chunks.
    int count = decodeChunk("", 6, 54, 0);
    decodeChunk("", 6, 19, count);
  }

  /**
   * Same segment and XOR scheme as in DevicePanel, but with this class's own mask constants and
   * keys.
   */
  private static int decodeChunk(String data, int firstLength, int key, int count) {
    int length = data.length();
    int segmentLength = firstLength;
    int offset = -1;
    while (true) {
      if (offset + 1 + segmentLength > length) return count;
      offset++;
      char[] chars = data.substring(offset, offset + segmentLength).toCharArray();
      int pos = 0;
      do {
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

  private static int mask(int index) {
    switch (index) {
      case 0:
        return 40;
      case 1:
        return 23;
      case 2:
        return 14;
      case 3:
        return 84;
      case 4:
        return 119;
      case 5:
        return 15;
      default:
        return 65;
    }
  }
}
