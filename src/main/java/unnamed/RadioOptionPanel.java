/*
 * Builds a row of radio buttons that each pick an editor create mode, pairing a numeric option
 * type with an optional command string. When the editor is view-only, initialize builds buttons
 * through the add*Option methods, puts them in one ButtonGroup, and routes clicks through
 * applyOption to the editor's selectCreateMode. Otherwise the deprecated loadButtons fills four
 * parallel lists from an application value; setSelection, applyChoice and updateButtons walk those
 * lists by shared index. All texts come from the static strings table, filled once when the class
 * loads.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

public class RadioOptionPanel extends BasePanel2
{

	private static final long serialVersionUID = 1L;

	/**
	 * Set in the constructor before initialize runs, because initialize, updateVisibility and
	 * updateButtons all branch on it.
	 */
	protected boolean readOnly = false;

	/**
	 * Determines if the Buttons are read-only or not
	 */
	public boolean isReadOnly()
	{
		return readOnly;
	}

	/**
	 * addButtonWithCommand adds to this group without a null check, so it must be created first,
	 * either by initialize in read-only mode or by removeAll.
	 */
	@Nullable
	private ButtonGroup buttonGroup = null;

	private JRadioButton defaultButton;

	/**
	 * Index i in radioButtons, names, values and settings describes the same button, so
	 * loadButtons appends to all four together.
	 */
	@Deprecated
	private List<JRadioButton> radioButtons = new ArrayList<JRadioButton>();

	@Deprecated
	private List<String> names = new ArrayList<String>();

	@Deprecated
	private List<Integer> values = new ArrayList<Integer>();

	@Deprecated
	private List<String> settings = new ArrayList<String>();

	/**
	 * setSelection only overwrites this when the final selector differs from strings[11]; the
	 * initializer can read strings because the static block has already run at class load.
	 */
	public String selectedCommand = strings[11];

	private static final String[] strings;

	/**
	 * Each entry's characters are XORed with key ^ mask, where the mask cycles through seven
	 * values by position, so character 7 reuses the mask of character 0.
	 */
	static
	{
		// Texts are stored as two packed blocks; every entry is preceded by its length
		String[] decoded = new String[62];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		int entryLength = 20;
		int key = 102;
		boolean lastBlock = false;
		int pos = -1;

		while (true)
		{
			// Stops when the next entry would run past the end of the current block.
			if (pos + 1 + entryLength > packedLength) break;
			char[] chars = packed.substring(++pos, pos + entryLength).toCharArray();
			int index = 0;
			do
			{
				int mask;
				switch (index % 7)
				{
				case 0:
					mask = 37;
					break;
				case 1:
					mask = 24;
					break;
				case 2:
					mask = 61;
					break;
				case 3:
					mask = 60;
					break;
				case 4:
					mask = 22;
					break;
				case 5:
					mask = 74;
					break;
				default:
					mask = 31;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			}
			while (index < chars.length);

			decoded[count++] = new String(chars).intern();

			pos += entryLength;
			// The char after an entry gives the next entry's length.
			if (pos < packedLength)
			{
				entryLength = packed.charAt(pos);
				continue;
			}

			// After the first block ends, the loop restarts once on the second block with its own
			// first length and key; lastBlock ends it after that block.
			if (lastBlock) break;

			packed = "";
			packedLength = packed.length();
			entryLength = 6;
			key = 29;
			lastBlock = true;
			pos = -1;
		}

		strings = decoded;
	}

	RadioOptionPanel(AppContext5 context, int eventType)
	{
		super(context, eventType);

		// Must precede initialize, which picks the button-building path from readOnly.
		readOnly = getEditor().isViewOnly();

		initialize();

		setLayout(new RowLayout(0));

	}

	@Override
	public final boolean initialize()
	{

		if (readOnly) buttonGroup = new ButtonGroup();

		getEditor().setMode(ActionKind.SET_ITEM_CREATE_MODE_CLASS, null);


		try
		{

			// The read-only path returns early, so loadButtons never runs in that mode.
			if (isReadOnly()) { Log.logger.info(strings[18]); buildSections(); return true; }

			loadButtons();
		}
		catch (Exception e)
		{

			// Any failure is only logged, and initialize still returns true.
			Log.logger.error(strings[53]);
			Log.logger.error(e.getLocalizedMessage());
		}

		return true;
	}

	/**
	 * @deprecated
	 * Loads all Radio Buttons.
	 */
	@Deprecated
	private void loadButtons()
	{

		List<String> lines = (List<String>)Application.getInstance().getValue(strings[59]);

		for (String line : lines)
		{
			String fields[] = line.split("");

			// Lines with fewer than four fields are skipped, as are lines whose fifth field is not
			// an integer.
			if (fields.length < 4) continue;

			String name = fields[0].trim();
			String command = fields[1].trim();
			String iconPrefix = fields[2].trim();
			String tooltip = fields[3].trim();
			// Without a fifth or sixth field, the button keeps type -1 and an empty setting.
			int type = -1;
			String setting = "";

			if (fields.length >= 5)
			{
				try
				{
					type = Integer.parseInt(fields[4].trim());
				}
				catch (Exception e)
				{
					continue;
				}
			}
			if (fields.length >= 6) setting = fields[5].trim();

			String iconNames[] = {iconPrefix,iconPrefix + strings[37],iconPrefix + strings[56]};
			List icons = ButtonFactory.createIconList(iconNames);

			JRadioButton button = ButtonFactory.createRadioButton(Messages.iconSet, icons, getButtonStyle(), command, null, new Messages(null,tooltip), getButtonSize());
			button.addActionListener(actionListener);
			// Only the button whose command equals strings[11] starts selected.
			button.setSelected(command.equals(strings[11]));
			radioButtons.add(button);
			names.add(name);
			values.add(type);
			settings.add(setting);

			// Type 3425 buttons are recorded in the lists but shown only when RFTAG is enabled.
			if (type == 3425)
			{

				if (DeviceType.RFTAG.isEnabled()) add(button);

			}
			else
			{

				add(button);
			}

		}

	}

	@Override
	public void removeAll()
	{

		// A fresh group keeps buttons added after clearing from being grouped with the removed
		// ones.
		buttonGroup = new ButtonGroup();

		super.removeAll();
	}

	/**
	 * Creates all Radio Buttons in this panel
	 */
	private void buildSections()
	{

		// Must come before selectDefault, which dereferences defaultButton.
		addDefaultButton();
		selectDefault();
		addPrimaryOption();
		addSecondaryOption();
		addTertiaryOption();
		addBasicOption();
		addSuffixOption();
		addFirstOption();
		addSecondOption();
		addThirdOption();
		addFourthOption();
		addVolumeOption();
		addLayerOption();
		addSurfaceOption();
		addMeshOption();
		addGroupOption();
		addRftagOption();
		addLegacyOption();
		addExtraOption();
		addFinalOption();

	}

	public void addDefaultButton()
	{
		defaultButton = addButton(strings[1], strings[28], 0);
	}

	public void addPrimaryOption()
	{
		if (!readOnly) addButton(strings[24], strings[45], 3202);
	}

	public void addSecondaryOption()
	{
		if (!readOnly) addButton(strings[58], strings[32], 3204);
	}

	public void addTertiaryOption()
	{
		if (!readOnly) addButton(strings[44], strings[20], 3203);
	}

	public void addBasicOption()
	{
		addButton(strings[39], strings[40], 3201);
	}

	public void addSuffixOption()
	{
		// Several options share type 3105 and differ only in the command passed to
		// selectCreateMode.
		addButtonWithCommand(strings[4], strings[61], 3105, strings[21]);
	}

	public void addFirstOption()
	{
		if (!readOnly) addButton(strings[12], strings[42], 3105);
	}

	public void addSecondOption()
	{
		if (!readOnly) addButtonWithCommand(strings[25], strings[41], 3105, strings[50]);
	}

	public void addThirdOption()
	{
		if (!readOnly) addButtonWithCommand(strings[26], strings[13], 3105, strings[33]);
	}

	public void addFourthOption()
	{
		if (!readOnly) addButton(strings[29], strings[54], 3306);
	}

	public void addVolumeOption()
	{
		if (!readOnly && DeviceType.VolumeObjectCreation.isEnabled()) 	addButtonWithCommand(strings[36], strings[34], 3430, strings[22]);
	}

	public void addLayerOption()
	{
		if (!readOnly) addButtonWithCommand(strings[27], strings[38], 3430, strings[8]);
	}

	public void addSurfaceOption()
	{
		if (!readOnly) addButtonWithCommand(strings[46], strings[16], 3430, strings[51]);
	}

	public void addMeshOption()
	{
		if (!readOnly && DeviceType.VolumeObjectCreation.isEnabled()) 	addButton(strings[60], strings[30], 3408);
	}

	public void addGroupOption()
	{
		if (!readOnly) addButtonWithCommand(strings[55], strings[52], 3424, strings[19]);
	}

	public void addRftagOption()
	{
		if (!readOnly && DeviceType.RFTAG.isEnabled()) 	addButtonWithCommand(strings[31], strings[5], 3425, strings[2]);
	}

	public void addLegacyOption()
	{
		addButton(strings[47], strings[10], 1005);
	}

	public void addExtraOption()
	{
		if (!readOnly && getEditor().isAdvancedMode()) addButtonWithCommand(strings[43], strings[14], 3408, strings[57]);
	}

	public void addFinalOption()
	{
		if (getEditor().isAdvancedMode()) 	addButton(strings[9], strings[0], 1002);
	}

	/**
	 * Throws if called before addDefaultButton has set defaultButton.
	 */
	public void selectDefault()
	{
		defaultButton.setSelected(true);
	}

	/**
	 * @param prefix
	 * @param message
	 * @param type
	 */
	@NonNull
	public JRadioButton addButton(@NonNull String prefix, @NonNull String message, int type)
	{
		// A null command is passed through to applyOption as the setting.
		return addButtonWithCommand(prefix,message,type,null);
	}

	@NonNull
	public JRadioButton addButtonWithCommand(@NonNull String prefix, @NonNull String message, int type, @Nullable String command)
	{
		// The button's action command is the message, while prefix only names the three icons.
		Messages messageList = new Messages(strings[6] + message);

		List iconPair = ButtonFactory.createIconList(prefix, prefix + strings[23], prefix + strings[7]);

		JRadioButton button = ButtonFactory.createRadioButton(Messages.iconSet, iconPair, getButtonStyle(), message , null, messageList, getButtonSize());

		button.addActionListener(e ->
		{
			// With no selected item, -1 is passed as the previous type, so applyOption never
			// treats the click as a repeat.
			ConstraintItem it = getEditor().getSelectedItem();

			applyOption((it != null ? it.getType() : -1), type, command);
		});

		// Grouping makes selecting one button deselect the others.
		buttonGroup.add(button);
		
		add(button);

		return button;
	}


	@Override
	public boolean updateVisibility()
	{

		if (readOnly) { refresh(); return true; }

		// The checks run in sequence, so when a command matches several prefixes, the last
		// matching check decides.
		for (JRadioButton button : radioButtons)
		{
			String action = button.getActionCommand();
			boolean show = true;

			if (action.startsWith(strings[15])) show = DeviceType.CloudSegmentation.isEnabled();
			if (action.startsWith(strings[35])) show = DeviceType.VolumeObjectCreation.isEnabled();
			if (action.startsWith(strings[17])) show = DeviceType.VolumeObjectCreation.isEnabled();
			if (action.startsWith(strings[49])) show = DeviceType.VolumeObjectCreation.isEnabled();
			if (action.startsWith(strings[3])) show = getEditor().isAdvancedMode();
			if (action.startsWith(strings[48])) show = getEditor().isAdvancedMode();


			// Hidden buttons are also disabled, so they cannot fire while invisible.
			button.setVisible(show);
			button.setEnabled(show);
		}


		return true;
	}

	/**
	 * Set Radio Button Selection
	 *
	 * @param selector
	 * @deprecated
	 */
	@Deprecated
	public void setSelection(String selector)
	{

		ConstraintItem item = getEditor().getSelectedItem();

		int type = -1;

		if (item != null)	 	type = item.getType();

		for (int index=0;index<radioButtons.size();index++)
		{
			JRadioButton button = radioButtons.get(index);

			// Compares against the current selector, which may already have been replaced by
			// strings[11] earlier in the loop.
			if (selector.equals(button.getActionCommand()))
			{

				if (!applyChoice(type, index, button))
				{
					// A rejected choice falls back to the strings[11] command.
					selector = strings[11];
				}
			}

		}

		updateButtons(selector);

		if (selector != null && !selector.equals(strings[11]))
		{
			selectedCommand = selector;
		}

	}

	/**
	 * @deprecated
	 * @param type
	 * @param index
	 * @param button
	 */
	@Deprecated
	public boolean applyChoice(int type, int index, JRadioButton button)
	{

		button.setSelected(true);


		// Uses the same index into values and settings as radioButtons, relying on the lists
		// staying parallel.
		return applyOption(type,values.get(index),settings.get(index));
	}

	/**
	 * @param prev
	 * @param option
	 * @param setting
	 */
	public boolean applyOption(int prev, int option, String setting)
	{
		// Only positive options are checked for repeats; for example, prev 3202 with option 3202
		// returns false without calling the editor, while option 0 is always forwarded.
		if (option > 0)
		{
			if (option == prev) return false;
		}


		return getEditor().selectCreateMode(option, setting);
	}

	/**
	 * @param stringMatcher
	 */
	public void updateButtons(String stringMatcher)
	{

		if (readOnly)
		{

			// In read-only mode, only the strings[11] matcher has an effect, reselecting the
			// default button.
			if (strings[11].equals(stringMatcher)) selectDefault();

			return;
		}

		OverlayRenderer renderer = OverlayRenderer.getInstance();

		// A transform counts only while an active object exists; for example, TRANSLATE with none
		// active leaves translation false.
		boolean check = (ActiveManager.getActive() != null);

		boolean translation = false;
		boolean rotation = false;

		if (renderer != null) 	switch (renderer.transformMode)
		{

		case TRANSLATE:
			translation = check;
			break;
		case ROTATE:
			rotation = check;
			break;
		default:
			break;
		}

		// A null matcher leaves every button unchanged.
		if (stringMatcher == null)
		{

			return;
		}


		// Other buttons stay enabled only when nothing is being edited or transformed and the
		// default command is chosen.
		boolean rotMode = (!getEditor().isEditing() && !rotation && !translation && stringMatcher.equals(strings[11]));

		for (JRadioButton button : radioButtons)
		{

			button.setSelected(button.getActionCommand().equals(stringMatcher));

			// The strings[11] button is always enabled so the user can return to it.
			if (button.getActionCommand().equals(strings[11]))
			{

				button.setEnabled(true); continue;
			}

			button.setEnabled(rotMode || button.getActionCommand().equals(stringMatcher));
		}


	}

	/**
	 * @deprecated
	 */
	@Deprecated
	public void resetButtons()
	{

		for (JRadioButton button : radioButtons)
		{

			// The continue skips setEnabled, so the strings[11] button keeps its current enabled
			// state.
			if (button.getActionCommand().equals(strings[11]))
			{
				button.setSelected(true); continue;
			}

			button.setSelected(false);
			button.setEnabled(true);
		}


	}
}
