package unnamed;

import annotations.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

public abstract class PropertyPanelFactory implements PropertyProvider {
	public static final int KIND_SECOND = 2;
	public static final int KIND_FIRST = 1;
	public static final int KIND_THIRD = 3;
	protected static DescriptorBuilder localizeHelp;
	protected static int defaultSize;
	public static final PropertyItem EMPTY_ITEM;
	static ArrayHelper panelGroup;
	private static AtomicBoolean collapsedFlag;
	private static AtomicBoolean expandedFlag;
	private static final String[] STRINGS;


	static {
		// decodes the string table, stored as two blocks of length-prefixed XOR-encoded chunks
		String[] itemHe = new String[54];
		int count = 0;
		String encoded = "";
		int encodedLength = ""
				.length();
		char chunkLength = '\u000e';
		int offset = -1;
		int key = 100;
		boolean lastBlock = false;

		while (true) {
			if (offset + 1 + chunkLength > encodedLength) break;
			offset++;
			String chunk = encoded.substring(offset, offset + chunkLength);
			char[] chars = chunk.toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 99;
						break;
					case 1:
						mask = 113;
						break;
					case 2:
						mask = 5;
						break;
					case 3:
						mask = 103;
						break;
					case 4:
						mask = 117;
						break;
					case 5:
						mask = 9;
						break;
					default:
						mask = 1;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);

			itemHe[count++] = new String(chars).intern();
			if ((offset += chunkLength) < encodedLength) {
				chunkLength = encoded.charAt(offset);
				continue;
			}
			if (lastBlock) {
				break;
			}
			encoded = "";
			encodedLength = ""
					.length();
			chunkLength = '\u0013';
			offset = -1;
			key = 28;
			lastBlock = true;
		}

		STRINGS = itemHe;
		EMPTY_ITEM = new PropertyItem(new Messages(STRINGS[44]), Context3.EMPTY,
				new DefaultHandler(null), null);
		localizeHelp = new DescriptorBuilder().withTitle(STRINGS[2]);
		defaultSize = 32;
		panelGroup = new DescriptorBuilder().withTitle(STRINGS[13])
				.withSubtitle(STRINGS[32]).withHelp("").withTooltip("");
		collapsedFlag = new AtomicBoolean(false);
		expandedFlag = new AtomicBoolean(true);
	}

	@Override
	public JComponent createComponent(Context3 context) {
		return ComponentFactory.createPanel(createItems(context));
	}

	@Override
	public PropertyNode[] createItems(Context3 context) {
		return new PropertyNode[]{new GroupItem(null,
				new PropertyNode[]{createGroup(context)}),
				new GroupItem(null, createChildren(context)),
				new GroupItem(null,
				new PropertyNode[]{createEditor(context)})};
	}

	@Override
	public String describe(@NonNull Context3 context) {
		List<String> strings = new ArrayList<>();
		PropertyPanelFactory.addHeaderEntries(strings);
		strings.add(new StringBuilder(PropertyPanelFactory.STRINGS[33])
				.append(context.getIdentifier()).toString());
		PropertyNode[] items = this.createItems(context);

		for (PropertyNode item : items) {
			item.appendDescription(strings, 0);
		}

		return String.join("\n", strings);
	}

	private static void addHeaderEntries(List<String> strings) {
		strings.add(STRINGS[7]);
		strings.add(STRINGS[10]);
		strings.add(STRINGS[52]);
		strings.add(STRINGS[6]);
		strings.add(STRINGS[20]);
	}

	@Override
	public GroupItem createGroup(Context3 context) {
		List<PropertyNode> items = new ArrayList<>(25);
		Messages title = new Messages(STRINGS[45]);
		items.addAll(this.createBaseItems(context));
		List<PropertyNode> extraItems = this.createExtraItems(context);
		items.add(new GroupItem(title, extraItems).withExpandedState(collapsedFlag));
		PropertyNode[] array = items.toArray(new PropertyNode[items.size()]);
		return new GroupItem(null, 0, panelGroup, array);
	}

	public List<PropertyNode> createBaseItems(Context3 context) {
		return this.createFlagItems(context, EditMode.HIDDEN, EditMode.HIDDEN, EditMode.ENABLED,
				EditMode.ENABLED, EditMode.ENABLED, EditMode.ENABLED, EditMode.HIDDEN, EditMode.ENABLED);
	}

	public List<PropertyNode> createFlagItems(Context3 context, EditMode propagateMode, EditMode colorMode, EditMode drawnMode,
																						EditMode drawnInMapMode, EditMode drawnIn3dMode, EditMode localizeMode, EditMode transparencyMode, EditMode nameMode) {
		SixTuple draw = new SixTuple(colorMode, drawnMode, drawnInMapMode, drawnIn3dMode, localizeMode, nameMode);
		TypePair display = new TypePair(propagateMode, transparencyMode);
		ArrayList<PropertyNode> flags = new ArrayList<>();
		this.addPositionGroup(context, draw, flags);
		this.addDisplayGroup(context, display, flags);
		this.addNameItem(context, nameMode, flags);
		return flags;
	}

	private void addDisplayGroup(Context3 context, TypePair display, List<PropertyNode> flags) {
		List<PropertyNode> displayItems = this.createVisibilityItems(context, display);
		DescriptorBuilder compInfo = ComponentUtil.createDisplayDescriptor();
		compInfo.withTooltip("");
		flags.add(new GroupItem(null, 1, compInfo, displayItems.toArray(new PropertyNode[displayItems.size()])));
	}

	private void addPositionGroup(Context3 context, SixTuple draw, List<PropertyNode> flags) {
		List<PropertyNode> drawItems = this.createDrawItems(context, draw);
		DescriptorBuilder compInfo = ComponentUtil.createDrawDescriptor();
		compInfo.withTooltip("");
		flags.add(new GroupItem(null, 1, compInfo, drawItems.toArray(new PropertyNode[drawItems.size()])));
	}

	private void addNameItem(Context3 context, EditMode nameMode, List<PropertyNode> flags) {
		if (nameMode == EditMode.HIDDEN) {
			flags.add(null);
			return;
		}

		Messages NONE = Messages.NONE;
		String[] names = new String[4];
		names[0] = STRINGS[42];
		names[1] = STRINGS[22];
		names[2] = STRINGS[28];
		names[3] = STRINGS[0];
		List<String> values = ButtonFactory.optionList(names);
		ButtonFactory button = new ButtonFactory(NONE, NONE, null, values, Integer.valueOf(16),
				EditMode.ENABLED, Boolean.valueOf(false), JToggleButton.class, null, null, FieldOptions.DEFAULT_ACTION);
		FieldOptions field = new FieldOptions(NONE, NONE, nameMode,
				JTextField.class, Integer.valueOf(0), Boolean.valueOf(true));
		DescriptorBuilder compInfo = ComponentUtil.createFieldDescriptor();
		flags.add(new TextItem(new Messages(STRINGS[5]), PropertyKey2.NAME,
				ActionType.SHOWNAME, context, compInfo, field, button));
	}

	private List<PropertyNode> createDrawItems(Context3 context, SixTuple draw) {
		List<PropertyNode> items = new ArrayList<>();
		items.add(this.createSimpleTypeItem(context, PropertyType.COLOR, draw.first()));
		items.add(this.createSimpleTypeItem(context, PropertyType.DRAWN, draw.second()));
		items.add(this.createSimpleTypeItem(context, PropertyType.DRAWN_IN_MAP, draw.third()));
		items.add(this.createSimpleTypeItem(context, PropertyType.DRAWN_IN_3D, draw.fourth()));
		if (draw.fifth() == EditMode.HIDDEN) {
			items.add(EMPTY_ITEM);
			return items;
		}

		items.add(this.createLocalizeItem(context, draw.fifth()));
		return items;
	}

	private List<PropertyNode> createVisibilityItems(Context3 context, TypePair display) {
		List<PropertyNode> items = new ArrayList<>();
		if (display.second() == EditMode.HIDDEN) {
			items.add(EMPTY_ITEM);
		} else {
			this.addTransparencyItem(context, display.second(), items);
		}

		if (display.first() == EditMode.HIDDEN) {
			items.add(EMPTY_ITEM);
			return items;
		}

		this.addPropagateItem(context, display.first(), items);
		return items;
	}

	private void addTransparencyItem(Context3 context, EditMode transparencyMode, List<PropertyNode> items) {
		if (context instanceof AxisItem && ((AxisItem) context).supportsTransparency()) {
			Messages NONE = Messages.NONE;
			boolean active = false;
			ButtonFactory button = new ButtonFactory(new Messages(STRINGS[24]), NONE, (String) null,
					Integer.valueOf(0), transparencyMode, Boolean.valueOf(active), JCheckBox.class);
			ButtonItem item = new ButtonItem(new Messages(STRINGS[27]), ToggleKind.TRANPARENCY,
					context, button, null);
			items.add(item);
		}
	}

	private void addPropagateItem(Context3 context, EditMode propagateMode, List<PropertyNode> items) {
		Messages NONE = Messages.NONE;
		boolean active = false;
		ButtonFactory button = new ButtonFactory(new Messages(STRINGS[14]), NONE, (String) null,
				Integer.valueOf(0), propagateMode, Boolean.valueOf(active), JCheckBox.class);
		ButtonItem item = new ButtonItem(new Messages(STRINGS[3]), ToggleKind.PROPAGATE, context, button,
				null);
		items.add(item);
	}

	private PropertyItem createTypeItem(Context3 context, PropertyType type, EditMode mode, Messages msg, Messages helpMsg) {
		if (mode == EditMode.HIDDEN) {
			return EMPTY_ITEM;
		}

		List<String> options;
		ButtonFactory button;
		switch (type) {
			case DRAWN:
				options = this.sizeOptions();
				button = new ButtonFactory(msg, helpMsg, options, Integer.valueOf(defaultSize),
						mode, Boolean.valueOf(false), JToggleButton.class);
				return new ButtonItem(new Messages(STRINGS[46]), type, context, button,
						null);
			case DRAWN_IN_3D:
				options = this.alignOptions();
				button = new ButtonFactory(msg, helpMsg, options, Integer.valueOf(defaultSize),
						mode, Boolean.valueOf(false), JToggleButton.class);
				return new ButtonItem(new Messages(STRINGS[19]), type, context, button,
						null);
			case DRAWN_IN_MAP:
				options = this.styleOptions();
				button = new ButtonFactory(msg, helpMsg, options, Integer.valueOf(defaultSize),
						mode, Boolean.valueOf(false), JToggleButton.class);
				return new ButtonItem(new Messages(STRINGS[40]), type, context, button,
						null);
			case COLOR:
				String colorDef = context instanceof AxisItem ? STRINGS[9] : STRINGS[37];
				return new PropertyItem(new Messages(colorDef),
						PropertyType.COLOR, context, null);
			default:
				return EMPTY_ITEM;
		}
	}

	private PropertyItem createSimpleTypeItem(Context3 context, PropertyType type, EditMode mode) {
		return this.createTypeItem(context, type, mode, Messages.NONE, Messages.NONE);
	}

	protected List<String> sizeOptions() {
		return ButtonFactory.optionList(STRINGS[51], STRINGS[29], STRINGS[38]);
	}

	protected List<String> styleOptions() {
		return ButtonFactory.optionList(STRINGS[50], STRINGS[25], STRINGS[16]);
	}

	protected List<String> alignOptions() {
		return ButtonFactory.optionList(STRINGS[36], STRINGS[18], STRINGS[48]);
	}

	public PropertyItem createLocalizeItem(Context3 context, EditMode mode) {
		ShowErrorAction showErrorAction = new ShowErrorAction(this, "");
		List<String> labels = ButtonFactory.optionList(STRINGS[30], STRINGS[34]);
		ButtonFactory button = new ButtonFactory(Messages.NONE, Messages.NONE,
				null, labels, Integer.valueOf(defaultSize), mode, Boolean.valueOf(false), JButton.class, null, null, showErrorAction);
		String tip = context instanceof DrawingDocument ? STRINGS[53] : STRINGS[31];
		return new ButtonItem(new Messages(tip), ActionType.LOCALIZE, context, button,
				localizeHelp);
	}

	public List<PropertyNode> createExtraItems(Context3 context) {
		return this.createEmptyItems(context, EditMode.ENABLED, EditMode.ENABLED, EditMode.ENABLED,
				EditMode.ENABLED);
	}

	public List<PropertyNode> createEmptyItems(Context3 context, EditMode selectMode, EditMode routeMode, EditMode ganttCreateMode, EditMode creationMode) {
		return new ArrayList<>();
	}

	@Override
	public List<PropertyNode> createChildren(Context3 context) {
		ArrayList<PropertyNode> items = new ArrayList<>();
		this.addItems(items, context);
		List<PropertyNode> list = new ArrayList<>();
		GroupItem attributes = new GroupItem(new Messages(STRINGS[49]), 0, items.toArray(new PropertyNode[0])).withExpandedState(expandedFlag);
		list.add(attributes);
		return list;
	}

	public boolean addItems(List<PropertyNode> items, Context3 context) {
		ProjectSession instance = ProjectSession.getInstance();
		if (!instance.isEnabled()) {
			return false;
		}

		Consumer<TreeEntry> consumer = entry -> addTreeItems((TreeNode) entry, context, items);
		if (instance.getLevel() > 1) {
			Log.logger.debug(new StringBuilder(STRINGS[39])
					.append(context.getAttribute(PropertyKey2.NAME)).toString());
		}
		return instance.forEachType(consumer, context);
	}

	private boolean addTreeItems(TreeNode node, Context3 context, List<PropertyNode> items) {
		TreeResolution resolution = ProjectSession.resolve(node, context);
		if (resolution != null && resolution.tree != null) {
			ProjectTree tree = resolution.tree;
			if (tree == ProjectTree.ALL) {
				TreeFeature.all().forEach(feature -> {
					if (ProjectSession.isSet(context.getProperty(feature))) {
						items.add(new PropertyItem(feature.label(), feature, context, ComponentUtil.createFieldDescriptor()));
					}
				});
			} else if (ProjectSession.isSet(context.getProperty(tree))) {
				items.add(new PropertyItem(tree.label(), tree, context, ComponentUtil.createFieldDescriptor()));
			}
			Log.logger.debug(new StringBuilder(STRINGS[21]).append(tree.name()).toString());
			return true;
		}
		return false;
	}

	@Override
	public PropertyNode createEditor(Context3 context) {
		return this.createEditorItem(context, EditMode.READ_ONLY, EditMode.ENABLED, EditMode.READ_ONLY);
	}

	public PropertyNode createEditorItem(Context3 context, EditMode creatorMode, EditMode removeMode, EditMode createdMode) {
		DescriptorBuilder creatorInfo = new DescriptorBuilder(STRINGS[23], STRINGS[4],
				STRINGS[17]);
		DescriptorBuilder compInfo = ComponentUtil.createFieldDescriptor();
		DescriptorBuilder removeInfo = new DescriptorBuilder(STRINGS[35], STRINGS[1],
				"");
		removeInfo.withTooltip(STRINGS[43]);
		List<String> labels = ButtonFactory.optionList(STRINGS[47], STRINGS[8]);
		ExportFileAction action = new ExportFileAction(this, "",
				context);
		Messages NONE = Messages.NONE;
		FieldOptions creatorField = new FieldOptions(NONE, NONE, creatorMode, JTextField.class);
		ButtonFactory removeButtons = new ButtonFactory(NONE, NONE, labels, Integer.valueOf(32),
				removeMode, Boolean.valueOf(false), JButton.class);
		FieldOptions createdField = new FieldOptions(NONE, NONE, createdMode, JTextField.class);
		ButtonFactory exportButtons = new ButtonFactory(new Messages(STRINGS[11]), NONE, null, Integer.valueOf(32),
				EditMode.ENABLED, Boolean.valueOf(true), JButton.class, null, null, action);
		boolean exportEnabled = DebugFlags.isExportEnabled();
		PropertyNode creatorItem;
		PropertyNode removeItem;
		PropertyNode createdItem;
		PropertyNode exportItem;
		if (creatorMode != null) {
			creatorItem = new TextItem(new Messages(STRINGS[12]), PropertyKey2.CREATOR, context,
					creatorField, compInfo);
		} else {
			creatorItem = EMPTY_ITEM;
		}

		if (removeMode != null) {
			removeItem = new ButtonItem(new Messages(STRINGS[15]), ActionType.REMOVE, context,
					removeButtons, removeInfo);
		} else {
			removeItem = EMPTY_ITEM;
		}

		if (createdMode != null) {
			createdItem = new TextItem(new Messages(STRINGS[26]), PropertyKey2.DATE_CREATED,
					context, createdField, compInfo);
		} else {
			createdItem = EMPTY_ITEM;
		}

		if (exportEnabled) {
			exportItem = new ButtonItem(new Messages(STRINGS[41]), PropertyKey2.EXPORT, context,
					exportButtons, null);
		} else {
			exportItem = EMPTY_ITEM;
		}

		return new GroupItem(Messages.NONE, 2, creatorInfo,
				creatorItem, removeItem, createdItem, exportItem);
	}
}
