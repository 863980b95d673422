package unnamed;

import java.awt.Color;
import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeListener;

import unnamed.Matrix;
import geometry.Point2;
import geometry.Quaternion2;
import unnamed.Transform;
import geometry.Vertex;
import net.miginfocom.swing.MigLayout;

public class CameraStepPanel extends JPanel implements SelectionListener3, StepListener, ChangeListener2{

	protected OptionsDialog2 host = null;
	protected MainWindow3 session;
	protected Helper project = null;
	protected AppContext3 controller = null;
	protected Camera2 scene;
	protected SceneNode target;
	private RowOwner linkPicker = null;
	private HashMap<String, Body> itemsByName = new HashMap<String, Body>();
	private HashMap<String, Item2> materialsByName = new HashMap<String, Item2>();
	private HashMap<Long, PropertyMap> transformsById = new HashMap<Long, PropertyMap>();
	private HashMap<String, Layer> groupsByName = new HashMap<String, Layer>();
	private JTextField xInput;
	private JTextField yInput;
	private JTextField zInput;
	private ArrayList<Body> itemList = null;
	private Body selectedItem = null;
	private Layer selectedGroup = null;
	private JComboBox itemCombo;
	private JComboBox groupCombo;
	JComboBox materialCombo = null;
	private JComboBox unitCombo;
	private JTextField nameField;
	private JTextField lengthField;
	private Point2 offset = new Point2();
	private JLabel zLabel;
	private JLabel yLabel;
	private JLabel xLabel;
	private Point2 localPosition = new Point2();
	private Point2 delta = new Point2();
	private JCheckBox includeChildrenCheck;
	private JPanel topPanel;
	JPanel formPanel;
	private JCheckBox snapCheck;

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		EventQueue.invokeLater(new Launcher2());
	}

	public SceneNode getTarget() {
		return target;
	}

	public HashMap<String, Body> getItemsByName() {
		return itemsByName;
	}

	public HashMap<String, Layer> getGroupsByName() {
		return groupsByName;
	}

	public CameraStepPanel(OptionsDialog2 host, SceneNode target) {
		this.host = host;
		if (this.host == null) return;
		this.session = host.getSession();
		this.project = host.getSettings();
		this.controller = host.getPreferences();
		this.target = target;
		this.scene = this.target == null ? null : (Camera2)this.target.getOwner();
		if (this.target == null || this.session == null || this.project == null) return;
		setBounds(100, 100, 450, 300);
		setLayout(new MigLayout("", strings[63], strings[9]));
		setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.WHITE, null), strings[5], TitledBorder.CENTER, TitledBorder.TOP, null, null));
		if (!this.target.getLinks().isEmpty()){
			linkPicker = new RowOwner(strings[78], project, this.target);
		}
		Transform sceneMatrix = scene.getPlacementTransform();
		DataLocation dataLocation = ActiveManager.getInstance().getLocation();
		if (sceneMatrix != null)
			this.offset = dataLocation.worldToLocal(sceneMatrix.m03, sceneMatrix.m13, sceneMatrix.m23, true);
		buildUi();
		refreshFromTarget();
	}

	private void refreshFromTarget() {
		if (this.target == null) {
			return;
		} else {

			if (this.target.getTarget() != null)
				itemCombo.setSelectedItem(this.target.getTarget().getBodyName());

			if (this.target.getTarget() != null)
				this.selectedItem = this.target.getTarget();

			if (this.target.getLayer() != null)
				groupCombo.setSelectedItem(this.target.getLayer().getName());

			Layer clip = this.target.getLayer();

			if (clip != null)
				this.selectedGroup = clip;

			long offsetValue = target.getTimeOffset();
			Currency unit = AmountFormat.currencyOf(offsetValue);
			double displayValue = (double) offsetValue / Currency.convert(1, unit);
			lengthField.setText(displayValue + "");
			unitCombo.setSelectedItem(unit);
			Transform localMatrix = this.target.getLocalTransform();
			Transform offsetMatrix= this.target.getOffsetTransform();
			DataLocation dataLocation = ActiveManager.getInstance().getLocation();
			if (localMatrix != null)
				localPosition = dataLocation.worldToLocal(localMatrix.getM03(),localMatrix.getM13(),localMatrix.getM23(), true);
			Point2 deltaPoint = new Point2();
			if (offsetMatrix != null)
				deltaPoint = dataLocation.worldToLocal(offsetMatrix.getM03(),offsetMatrix.getM13(),offsetMatrix.getM23(), true);
			delta = deltaPoint;
			xInput.setText(localMatrix != null ?(AmountFormat.format(localPosition.x) + "") : "");
			yInput.setText(localMatrix != null ?(AmountFormat.format(localPosition.y) + "") : "");
			zInput.setText(localMatrix != null ?(AmountFormat.format(localPosition.z) + "") : "");
			xLabel.setText(strings[31]+(delta.x >= 0.0 ? strings[47] : "")+ AmountFormat.format(delta.x) + "");
			this.yLabel.setText(strings[0]+(delta.y >= 0.0 ? strings[39] : "")+ AmountFormat.format(delta.y) + "");
			this.zLabel.setText(strings[16]+(delta.z >= 0.0 ? strings[39] : "")+ AmountFormat.format(delta.z) + "");
			if(this.target.getMaterial() != null) this.materialCombo.setSelectedItem(target.getMaterial().getName());
		}
	}

	protected void buildUi() {

		topPanel = new JPanel();
		topPanel.setLayout(new MigLayout("", strings[44], strings[1]));
		add(topPanel, strings[55]);
		snapCheck = new JCheckBox(strings[60]);
		add(snapCheck, strings[62]);
		snapCheck.addActionListener(new SnapToggleListener(this));
		formPanel = new FormPanel(this);
		formPanel.setLayout(new MigLayout("", strings[63], strings[45]));
		buildRows();
		this.setFieldsEnabled(true);
		this.validate();
		this.repaint(50);
	
	}

	private void buildNameRow() {
		
		JLabel nameLabel = new JLabel(strings[77]);
		topPanel.add(nameLabel, strings[27]);
		nameField = new JTextField();
		nameField.setText(target != null ? this.target.getName() : "");
		nameField.setColumns(10);
		topPanel.add(nameField, strings[11]);
	}

	private void buildRows() {
		buildNameRow();
		buildItemRow();
		buildGroupRow();
	
	}

	private void setFieldsEnabled(boolean enabled) {
		
		buildLengthRow(enabled);
		buildOverrideRow(enabled);
		buildPositionRow(enabled);
		buildSelectionRow(enabled);
	}

	private void buildSelectionRow(boolean enabled) {
		JLabel selLabel = new JLabel(strings[61]);
		selLabel.setEnabled(enabled);
		formPanel.add(selLabel, strings[2]);
		buildMaterialRow(enabled);
		JButton openMaterialsBtn = new JButton(strings[33]);
		openMaterialsBtn.setEnabled(true);
		openMaterialsBtn.addActionListener(event ->
			{
				String selectedName = (String) itemCombo.getSelectedItem();
				Body candidate = itemsByName.get(selectedName);
				ConstraintItem newCandidate = AmountFormat.asConstraintItem(candidate);
				project.getContext().openEntryEditor(newCandidate,host);
			}
		);
		openMaterialsBtn.setEnabled(enabled);
		formPanel.add(openMaterialsBtn, strings[7]);
	}

	private void buildLengthRow(boolean enabled) {
		JLabel lengthLabel = new JLabel(strings[71]);
		lengthLabel.setEnabled(enabled);
		formPanel.add(lengthLabel, strings[24]);
		lengthField = new JTextField();
		lengthField.setEnabled(enabled);
		formPanel.add(lengthField, strings[56]);
		lengthField.setColumns(10);
		lengthField.setText("");
		unitCombo = new JComboBox(Currency.values());
		unitCombo.setEnabled(enabled);
		formPanel.add(unitCombo, strings[79]);
	}

	private void buildGroupRow() {

		JLabel groupLabel = new JLabel(strings[8]);
		topPanel.add(groupLabel, strings[23]);
		buildGroupCombo();
		JButton btnNewButton = new JButton(strings[19]);
		btnNewButton.addActionListener(event ->
			{
				ItemListFrame frame = new ItemListFrame((Project2) project,selectedGroup);
				frame.setVisible(true);	
				return;
			}
			);
		topPanel.add(btnNewButton, strings[29]);
	}

	private void buildOverrideRow(boolean enabled) {
		 if(target.getLinks().size() == 0) return;

		includeChildrenCheck = new JCheckBox(strings[73]);
		final JButton linksButton = new JButton(strings[48]);
		linksButton.setEnabled(false);
		if (!this.target.getLinks().isEmpty()){
			linksButton.setEnabled(true);
			includeChildrenCheck.setSelected(true);

		}
		includeChildrenCheck.addActionListener(event ->{

				if (((JCheckBox)event.getSource()).isSelected()) {
					linksButton.setEnabled(true);
				} else {
					linksButton.setEnabled(false);
				}
			} );

		includeChildrenCheck.setEnabled(enabled);
		formPanel.add(includeChildrenCheck, strings[28]);
		linksButton.addActionListener( event ->
			{
				linkPicker.setVisible(true);
				linkPicker.pack();
				return;
			}
			);
		formPanel.add(linksButton, strings[53]);
	}

	private void buildPositionRow(boolean enabled) {

		JLabel posLabel = new JLabel(strings[4]);
		posLabel.setEnabled(enabled);
		formPanel.add(posLabel, strings[40]);
		this.buildCoordinateFields(enabled);
		JButton setPivotBtn = new JButton(strings[42]);
		setPivotBtn.addActionListener(event -> {

			Point2 d;
			Transform t;
			Matrix m1;
			d = ActiveManager.getInstance().getLocation().localToWorld(localPosition.x , localPosition.y, localPosition.z, true);
			t = new Transform();
			t.setIdentity();
			t.m03 = (float) d.x;
			t.m13 = (float) d.y;
			t.m23 = (float) d.z;
			PropertyMap originData = selectedItem.getBodyFrame();
			Transform pivotTransform = AmountFormat.toTransform(originData, selectedItem);
			Quaternion2 oldRotation = new Quaternion2();
			pivotTransform.getRotationScale(oldRotation);
			t.setRotation(oldRotation);
			m1 = new Matrix(t);
			selectedItem.applyMatrix(m1, originData, false, true, true, true);
			if(selectedItem instanceof ConstraintItem) {
				project.getContext().refreshObject((SceneObject) selectedItem);
				if (controller.getScene() == null)
					return;
				controller.showConstraintInScene((ConstraintItem) selectedItem, controller.getScene(), null);
				return;
			}if(selectedItem instanceof AxisItem) {
				if (controller.getScene() == null)
					return;
				controller.showAxisInScene((AxisItem) selectedItem, controller.getScene());
				return;
				}

		});
		setPivotBtn.setEnabled(enabled);
		formPanel.add(setPivotBtn, strings[12]);
	}

	private void buildItemRow() {

		JLabel itemLabel = new JLabel(strings[74]);
		topPanel.add(itemLabel, strings[14]);
		buildItemCombo();
		JButton originButton = new JButton(strings[43]);
		originButton.addActionListener(event ->
		{
			PropertyMap originData = transformsById.get(selectedItem.getBodyId());
			Matrix originMatrix = new Matrix();
			originMatrix.setIdentity();
			selectedItem.applyMatrix(originMatrix, originData, true, true, true, true);
			if(selectedItem instanceof ConstraintItem) {
				project.getContext().refreshObject((SceneObject) selectedItem);
				if (project.getContext().getScene() == null)
					return;
				project.getContext().showConstraintInScene((ConstraintItem) selectedItem, project.getContext().getScene(), null);
				return;
			}
			if(selectedItem instanceof AxisItem){
				if (project.getContext().getScene() == null)
					return;
				project.getContext().showAxisInScene((AxisItem) selectedItem, project.getContext().getScene());
				return;
				}

		} );

		topPanel.add(originButton, strings[54]);
	}

	public void applyEdits() {

		applyTo(this.target);

	}
	public void applyTo(SceneNode node)
	{

		double length = Double.parseDouble(lengthField.getText());
		Currency unit = (Currency) unitCombo.getSelectedItem();
		long timeOffset = (long) Currency.convert(length, unit);
		float x = Float.parseFloat(xInput.getText());
		float y = Float.parseFloat(yInput.getText());
		float z = Float.parseFloat(zInput.getText());
		Point2 d = ActiveManager.getInstance().getLocation().localToWorld(x - this.offset.x, y - this.offset.y, z- this.offset.z, true);
		Transform nt = new Transform();
		nt.setIdentity();
		nt.m03 = (float) d.x;
		nt.m13 = (float) d.y;
		nt.m23 = (float) d.z;
		String name = (String) materialCombo.getSelectedItem();
		Item2 mat = (Item2) materialsByName.get(name);

		node.setName(nameField.getText());
		node.setTarget(selectedItem);
		node.setLayer(selectedGroup);
		node.setTimeOffset(timeOffset);
		node.setLocalTransform(nt);
		Vertex hndl = new Vertex();
		if (mat != null){ hndl = new Vertex(mat.getPosition());}
		node.setHandle(new Point2(hndl.x, hndl.y, hndl.z));
		node.setMaterial(mat);
		node.setOriginFrame(transformsById.get(selectedItem.getBodyId()));
		node.setPose(selectedItem.getFrameFor(this.target.getProject()));
		if (includeChildrenCheck != null && includeChildrenCheck.isSelected()) {
			ArrayList<SceneNode> items;
			items = (ArrayList) linkPicker.getItems();
			for (Object element : node.getLinks()){
					Holder origin = (Holder) element;
					if  (!items.contains(origin))
					{
						origin.detachFrom(node);
						node.removeLink(origin);
					}
				}
					for (SceneNode item: items){

							if  (!node.getLinks().contains(item))
							{
								node.addLink((Holder)item);
								item.setParentNode(node);
							}
						}

			node.applyLinks();

			}
		if (node != null)
			project.cameraChanged((Camera2) node.getOwner());
	}

	private void buildMaterialRow(boolean enabled) {

		ConstraintItem constraint = AmountFormat.asConstraintItem(selectedItem);
		List<Item2> mats = constraint != null ? constraint.getEntries() : null;

		String[] names = null;
		if (mats != null){
			names = new String[mats.size()];
			for (int i = 0; i < mats.size(); i++) {
				Item2 mat = (Item2) mats.get(i);
				names[i] = mat.getName();
				materialsByName.put(mat.getName(), mat);
			}
		}
		if (names != null && names.length > 0) {
			materialCombo = new JComboBox(names);
		} else {
			materialCombo = new JComboBox();
		}
		materialCombo.setEnabled(enabled);
		formPanel.add(materialCombo, strings[64]);
	}

	private void buildCoordinateFields(boolean enabled) {

		xInput = new JTextField();
		xInput.setEnabled(enabled);
		formPanel.add(xInput, strings[81]);
		xInput.setColumns(10);
		xInput.setText(selectedItem != null ? (AmountFormat.format(localPosition.x) + "") : "");
		ChangeListener xInputListener =
				event -> {
					localPosition.x = Float.parseFloat(xInput.getText());
					delta.x = localPosition.x  - offset.x;
					xLabel.setText(strings[65]+(delta.x>= 0.0 ? strings[39] : "") + AmountFormat.format(delta.x) + "");
			      }; 
				 ComponentUtil.addChangeListener(xInput, xInputListener);
				  xLabel = new JLabel(strings[82]+(delta.x >= 0.0 ? strings[39] : "")+AmountFormat.format(delta.x) + "");
				  xLabel.setEnabled(enabled);
				 formPanel.add(xLabel, strings[72]);
				 yInput = new JTextField();
				 yInput.setEnabled(enabled);
				 formPanel.add(yInput, strings[57]);
				 yInput.setColumns(10);
				 yInput.setText(selectedItem != null ? (AmountFormat.format(localPosition.y) + "") : "");
				  ChangeListener yInputListener =
				event -> {
							localPosition.y = Float.parseFloat(yInput.getText());
							delta.y= localPosition.y  - offset.y;
							yLabel.setText(strings[58]+ (delta.y >= 0.0 ? strings[39] : "") +
										AmountFormat.format(delta.y) + "");
							};
				ComponentUtil.addChangeListener(yInput, yInputListener);
				 yLabel = new JLabel(strings[25]+(delta.y >= 0.0 ? strings[39] : "")+AmountFormat.format(delta.y) + "");
				 yLabel.setEnabled(enabled);
				 formPanel.add(yLabel, strings[36]);
				 zInput = new JTextField();
				 zInput.setEnabled(enabled);
				 formPanel.add(zInput, strings[52]);
				 zInput.setColumns(10);
				 zInput.setText(selectedItem != null ? (AmountFormat.format(localPosition.z) + "") : "");
				 ChangeListener zInputListener =
				event -> {localPosition.z = Float.parseFloat(zInput.getText());
							delta.z = localPosition.z  - offset.z;
							zLabel.setText(strings[26]+ (delta.z >= 0.0 ? strings[39] : "") +
										AmountFormat.format(delta.z) + "");
							};
				ComponentUtil.addChangeListener(zInput, zInputListener);
				 zLabel = new JLabel(strings[21]+(delta.z >= 0.0 ? strings[39] : "")+AmountFormat.format(delta.z) + "");
				 zLabel.setEnabled(enabled);
				formPanel.add(zLabel, strings[46]);
	}

	private void buildGroupCombo() {

		List<Layer> tracks = project.getAvailableLayers();
		String[] names = null;
		if (tracks != null) {
			names = new String[tracks.size()];
			for (int i = 0; i < tracks.size(); i++) {
				Layer track = (Layer) tracks.get(i);
				names[i] = track.getName();
				groupsByName.put(track.getName(), track);
			}
		}
		if (names != null && names.length > 0) {
			groupCombo = new JComboBox(names);
		} else {
			groupCombo = new JComboBox();
		}
		String name = (String) groupCombo.getSelectedItem();
		selectedGroup = (Layer) groupsByName.get(name);
		groupCombo.addActionListener(e ->
			{
				String name1 = (String) groupCombo.getSelectedItem();
				Layer track1 = (Layer) groupsByName.get(name1);
				selectedGroup = track1;
				return;
			}
			);
		topPanel.add(groupCombo, strings[15]);
	}
	private void buildItemCombo() {

		itemList = project.getBodies();
		String[] itemNames = null;
		if (itemList != null) {
			itemNames = new String[itemList.size()];
			for (int i = 0; i < itemList.size(); i++) {
				Body item = (Body) itemList.get(i);
				itemNames[i] = item.getBodyName();
				itemsByName.put(item.getBodyName(), item);
				transformsById.put(item.getBodyId(), item.getBodyFrame());
			}
		}
		if (itemNames != null && itemNames.length > 0) {
			itemCombo = new JComboBox(itemNames);
		} else {
			itemCombo = new JComboBox();
		}
		topPanel.add(itemCombo, strings[70]);
		String name = (String) itemCombo.getSelectedItem();
		selectedItem = (Body) itemsByName.get(name);
		itemCombo.addActionListener(
				(e) -> {
		String name1 = (String) itemCombo.getSelectedItem();
		Body item1 = (Body) itemsByName.get(name1);
		selectedItem = item1;
		nameField.setText(selectedItem != null ? selectedItem.getBodyName() : "");
		Transform t = selectedItem.getPlacementTransform();
		DataLocation te1 = ActiveManager.getInstance().getLocation();
		if (t != null)
			localPosition =
					te1.worldToLocal(t.getM03(), t.getM13(), t.getM23(), true);
		xInput.setText(
				selectedItem != null ? (AmountFormat.format(localPosition.x) + "") : "");
		yInput.setText(
				selectedItem != null ? (AmountFormat.format(localPosition.y) + "") : "");
		zInput.setText(
				selectedItem != null ? (AmountFormat.format(localPosition.z) + "") : "");
		ConstraintItem constraint = AmountFormat.asConstraintItem(selectedItem);
		List<Item2> items = constraint != null ? constraint.getEntries() : null;
		String[] names = new String[0];
		materialsByName.clear();
		if (items != null) {
			names = new String[items.size()];
			for (int l = 0; l < items.size(); l++) {
				Item2 origin = (Item2) items.get(l);
				names[l] = origin.getName();
				materialsByName.put(origin.getName(), origin);
			}
		}
		materialCombo.setModel(new DefaultComboBoxModel(names));
	});
	}

	public String describe() {
		String title = strings[13];
		String ctag = strings[67];
		ctag += strings[68];
		if (title != null) {
			ctag += strings[49] + title + strings[22];
		}
		StringBuilder buf = new StringBuilder(ctag);
		buf.append(strings[30]);
		buf.append(strings[34]);
		buf.append(strings[10]);
		buf.append(strings[38]);
		buf.append(strings[75]);
		buf.append(strings[51]);
		buf.append(strings[59]);
		buf.append(strings[3]);
		buf.append(strings[69]);
		buf.append(strings[37]);
		buf.append(strings[80]);
		buf.append(strings[3]);
		buf.append(strings[76]);
		buf.append(strings[35]);
		buf.append(strings[6]);
		buf.append(strings[3]);
		buf.append(strings[50]);
		buf.append(strings[17]);
		buf.append(strings[3]);
		buf.append(strings[18]);
		buf.append(strings[20]);
		return buf.toString();
	}

	public void updateItemTransforms() {
		for (int i = 0; i < itemList.size(); i++) {
			Body item = (Body) itemList.get(i);
			PropertyMap originData =
					(PropertyMap)
							transformsById.get(
									item.getBodyId());
			Matrix originMatrix = new Matrix();
			originMatrix.setIdentity();
			item.applyMatrix(originMatrix, originData, true, true, true, true);
		}
	}
	private void refreshItemCombo() {
		itemList = project.getBodies();
		String name = (String) itemCombo.getSelectedItem();
		itemsByName.clear();
		transformsById.clear();
		String[] itemNames = null;
		if (itemList != null) {
			itemNames = new String[itemList.size()];
			for (int i = 0; i < itemList.size(); i++) {
				Body item1 = (Body) itemList.get(i);
				itemNames[i] = item1.getBodyName();
				itemsByName.put(item1.getBodyName(), item1);
				transformsById.put(item1.getBodyId(), item1.getBodyFrame());
			}
		}
		itemCombo.setModel(new DefaultComboBoxModel(itemNames));
		itemCombo.setSelectedItem(name);
	}

	private void refreshGroupCombo() {
		List<Layer> tracks = project.getAvailableLayers();
		String[] names = null;
		groupsByName.clear();
		if (tracks != null) {
			names = new String[tracks.size()];
			for (int i = 0; i < tracks.size(); i++) {
				Layer item = (Layer) tracks.get(i);
				names[i] = item.getName();
				groupsByName.put(item.getName(), item);
			}
		}
		String name = (String) groupCombo.getSelectedItem();
		groupCombo.setModel(new DefaultComboBoxModel(names));
		groupCombo.setSelectedItem(name);
	 }
private static final String[] strings;

	// decodes the string table from two blobs of length-prefixed chunks
	static {
		String[] decoded = new String[83];
		int count = 0;
		String blob = "";
		int blobLength = blob.length();
		int chunkLength = '\u001b';
		int key = 92;
		int pos = -1;
		boolean lastBlob = false;
		while (true) {
			if (pos + 1 + chunkLength > blobLength) break;
			pos++;
			char[] chars = blob.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 54;
					break;
				case 1:
					mask = 113;
					break;
				case 2:
					mask = 119;
					break;
				case 3:
					mask = 19;
					break;
				case 4:
					mask = 48;
					break;
				case 5:
					mask = 96;
					break;
				default:
					mask = 37;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
			} while (++index < chars.length);
			decoded[count++] = new String(chars).intern();
			pos += chunkLength;
			if (pos < blobLength) {
				chunkLength = blob.charAt(pos);
				continue;
			}
			if (lastBlob) {
				break;
			}
			lastBlob = true;
			blob = "";
			blobLength = blob.length();
			chunkLength = '\u000e';
			key = 103;
			pos = -1;
		}
		strings = decoded;
	}

@Override
public void onPropertyChanged(Properties2 change) {
	ConstraintItem selected;
	Helper lib = (Helper) change.getProperty(strings[32]);
	selected = (ConstraintItem) change.getProperty(strings[66]);
	if (this.selectedItem == selected) {
		Transform t = this.selectedItem.getDisplayTransform();
		DataLocation te = ActiveManager.getInstance().getLocation();
		localPosition = te.worldToLocal(t.getM03(), t.getM13(), t.getM23(), true);
		xInput.setText(AmountFormat.format(localPosition.x) + "");
		yInput.setText(AmountFormat.format(localPosition.y) + "");
		zInput.setText(AmountFormat.format(localPosition.z) + "");
	}

	}

@Override
public void onNodeAdded(Properties2 change) {}

@Override
public void onNodeRemoved(Properties2 change) {}

@Override
public void onNodeUpdated(Properties2 change) {}

@Override
public void onNodeMoved(Properties2 change) {}

@Override
public void onChildAdded(Properties2 change) {}

@Override
public void onChildRemoved(Properties2 change) {}

@Override
public void onNodeSelected(Properties2 change) {}

@Override
public void onNodeDeselected(Properties2 change) {}

@Override
public void onNodeHidden(Properties2 change) {}

@Override
public void onNodeShown(Properties2 change) {}

@Override
public void onNodeLocked(Properties2 change) {}

@Override
public void onGroupsChanged(Properties2 change) {
	refreshGroupCombo();
}

@Override
public void onNodeUnlocked(Properties2 change) {}

@Override
public void onMaterialsChanged(Properties2 change) {
	refreshGroupCombo();
}

@Override
public void onItemsChanged(Properties2 change) {
	refreshItemCombo();
}

@Override
public void onNodeReset(Properties2 change) {}

@Override
public void onItemsReordered(Properties2 change) {
	refreshItemCombo();
}

@Override
public void onNodeTagged(Properties2 change) {}

@Override
public void onNodeRenamed(Properties2 change) {}

@Override
public void onNodeStyled(Properties2 change) {}

@Override
public void onNodeScaled(Properties2 change) {}

@Override
public void onNodeRotated(Properties2 change) {}

@Override
public void onViewOpened(CameraEvent event) {}

@Override
public void onViewClosed(CameraEvent event) {}

@Override
public void onViewResized(CameraEvent event) {}

@Override
public void onViewMoved(CameraEvent event) {}

@Override
public void onViewFocused(CameraEvent event) {}

@Override
public void onOffsetChanged(CameraEvent event) {
	this.offset = (Point2) event.valueFor(strings[41]);
	xInput.setText(AmountFormat.format(offset.x + delta.x) + "");
	yInput.setText(AmountFormat.format(offset.y + delta.y) + "");
	zInput.setText(AmountFormat.format(offset.z + delta.z) + "");
 }

@Override
public void onItemEvent(ModelChangeEvent event) {

	switch (event.getKind()) {

	case SPECIFIC_DATA_MODIFIED:

		ConstraintItem changed =  (ConstraintItem) (event.getTarget());
		List<Item2> items = null;
		if(selectedItem instanceof ConstraintItem){
		       ConstraintItem selected = (ConstraintItem)selectedItem;
			items =
				(changed != null
						? selected.getEntries() : null);
	
			}
		else if(selectedItem instanceof AxisItem){
				AxisItem selected = (AxisItem)selectedItem;
				ConstraintItem item = selected.getFirstItem();
				items =
						(changed != null
								? item.getEntries() : null);
			
			}			

		
		String[] names = new String[0];
        materialsByName.clear();
       if (items != null) {
			names = new String[items.size()];
			for (int l = 0; l < items.size(); l++) {
				Item2 origin = (Item2) items.get(l);
				names[l] = origin.getName();
				materialsByName.put(origin.getName(), origin);
			}
		}
		materialCombo.setModel(new DefaultComboBoxModel(names));
		break;

	default:
		break;

	}

	}
	}
