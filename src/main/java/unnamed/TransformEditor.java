/*
 * Shows and edits where a scene node sits: its position, its handle offset, its rotation and scale
 * slider values, and an optional layer. The constructor stores the node and its target body, then
 * relies on build() to have created the coordinate rows, slider columns and preset controls that
 * the overridden panel hooks assign, and fills them from the node. Position comes from the
 * location matrix multiplied by a transform, and the offset row adds the node's handle converted
 * to local space. The add button parses the fields back into the node and registers it as a
 * workspace step, while cancel only hides the dialog after a confirmation.
 */
package unnamed;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

public class TransformEditor extends LedgerFrame{
	private JPanel contentPanel;
	/**
	 * Body the node points at; when it is null the constructor returns before build(), so no
	 * fields exist.
	 */
	Body target = null;
	/**
	 * Body frame of the target, passed to applyMatrix by the initialize button.
	 */
	PropertyMap changeLog = null;
	private SceneNode item = null;
	/**
	 * Layer name to layer, filled by createPresetControls; a later layer with the same name
	 * replaces an earlier one, and combo selections are resolved through it.
	 */
	private HashMap<String,Layer> itemsByName = new HashMap<String,Layer>();
	/**
	 * Location matrix multiplied by a body or node transform; buildNameField sets it twice and the
	 * constructor may set it again, and it stays null when no transform exists.
	 */
	private Transform transform = null;
	
	/**
	 * Rotation columns built in buildEntryPanel, filled from the node's slider specs in the
	 * constructor and written back by the add button.
	 */
	private Column rotationFieldX = null;
	private Column rotationFieldY = null;
	private Column rotationFieldZ = null;
	
	private Column scaleFieldX = null;
	private Column scaleFieldY = null;
	private Column scaleFieldZ = null;
	
	/**
	 * Layer checkbox, combo and show button, plus the layer currently selected.
	 */
	private PresetControls presetControls;
	/**
	 * Position row; its text is parsed by the export and add buttons.
	 */
	private DialogHelper positionFields;
	/**
	 * Offset row showing position plus handle; the add button stores the difference as the handle.
	 */
	private DialogHelper offsetFields;

	/**
	 * Workspace step list that the add button appends the node to.
	 */
	private ArrayList<SceneNode> itemList; 

	/**
	 * Labels and MigLayout constraint strings, read by fixed index throughout the class.
	 */
	private static final String[] STRINGS;

	static {
		String[] values = new String[48];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		int chunkLength = 20;
		int position = -1;
		int seed = 41;
		boolean secondPart = false;
		// Reads data in chunks whose length is given by the character after the previous chunk;
		// when the first source is used up it switches once to a second source with another seed
		// and stops after that.
		while (true) {
			if (position + 1 + chunkLength > dataLength) break;
			position++;
			char[] chars = data.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			// each character is xored with the seed and a key that repeats every seven characters
			do {
				int key;
				switch (index % 7) {
				case 0:
					key = 52;
					break;
				case 1:
					key = 2;
					break;
				case 2:
					key = 74;
					break;
				case 3:
					key = 29;
					break;
				case 4:
					key = 46;
					break;
				case 5:
					key = 102;
					break;
				default:
					key = 120;
					break;
				}
				chars[index] = (char) (chars[index] ^ (seed ^ key));
				index++;
			} while (index < chars.length);
			// Entries are stored in decoding order, which is the order the fixed indexes refer to.
			values[count++] = new String(chars).intern();
			position += chunkLength;
			if (position < dataLength) {
				chunkLength = data.charAt(position);
				continue;
			}
			if (secondPart) {
				break;
			}
			data = "";
			dataLength = data.length();
			chunkLength = '\n';
			position = -1;
			seed = 10;
			secondPart = true;
		}
		STRINGS = values;
	}
	
	/**
	 * Returns the map field itself, so callers see later additions.
	 */
	public HashMap<String,Layer> getItemsByName(){
		return itemsByName;
	}
	
	public TransformEditor(MainWindow3 workspace, SceneNode metaobject) {
		super(STRINGS[40],workspace, null);

		item = metaobject;
		// With no node the dialog keeps its default panels and no fields are built.
		if (item == null) return;
		 
		this.inputPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), 
				STRINGS[16], TitledBorder.CENTER, TitledBorder.TOP, null, null));
		this.entryPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), 
				STRINGS[13], TitledBorder.CENTER, TitledBorder.TOP, null, null));
		this.listPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), 
				STRINGS[34], TitledBorder.CENTER, TitledBorder.TOP, null, null));
		target = item.getTarget();
		// With no body, build() is skipped, so positionFields and the slider columns stay null.
		if (target == null) return;
		itemList = this.workspace.getSteps();
		changeLog = target.getBodyFrame();

		// Must run before the lines below, which write into the fields it creates.
		this.build(); // gui components
		
		// The local shadows the field, so the position fields test the node's transform, while the
		// offset fields test this.transform, which may still hold the value computed in
		// buildNameField.
		Transform transform = item.getLocalTransform();
		item.getOffsetTransform();
		DataLocation session = ActiveManager.getInstance().getLocation();

		if (transform != null) {
			Log.logger.error(STRINGS[33]);
			// Starts from the location matrix and multiplies by the node's local transform, so the
			// shown values are in the location's frame.
			Matrix matrix = session.getMatrix(true);
			this.transform = new Transform(matrix);
			this.transform.mul(transform);
		}

		// m03, m13 and m23 are the translation column; a node without a local transform gets blank
		// position fields.
		positionFields.xField.setText((transform!=null) ? ""+AmountFormat.format(this.transform.m03) : "");
		positionFields.yField.setText((transform!=null) ? ""+AmountFormat.format(this.transform.m13) : "");
		positionFields.zField.setText((transform!=null) ? ""+AmountFormat.format(this.transform.m23) : "");

		// Offset fields show translation plus handle: translation x 2 and handle x 0.5 give 2.5.
		geometry.Point2 offset = session.worldToLocal(item.getHandle(),true);
		offsetFields.xField.setText((this.transform!=null) ? ""+AmountFormat.format(this.transform.m03+offset.x) : "");
		offsetFields.yField.setText((this.transform!=null) ? ""+AmountFormat.format(this.transform.m13+offset.y) : "");
		offsetFields.zField.setText((this.transform!=null) ? ""+AmountFormat.format(this.transform.m23+offset.z) : "");

		// The prefix is added only for non-negative values, since negative ones already carry a
		// minus sign; offset x -0.5 shows no prefix.
		offsetFields.xOffsetLabel.setText(STRINGS[32]+((offset.x >= 0.0) ? STRINGS[36] : "")+AmountFormat.format(offset.x)+"");
		offsetFields.yOffsetLabel.setText(STRINGS[35]+((offset.y >= 0.0) ? STRINGS[27] : "")+AmountFormat.format(offset.y)+"");
		offsetFields.zOffsetLabel.setText(STRINGS[12]+((offset.z >= 0.0) ? STRINGS[27] : "")+AmountFormat.format(offset.z)+"");

		SliderSpec rotation1 = item.getSliders().rotationXSpec;
		SliderSpec rotation2 = item.getSliders().rotationYSpec;
		SliderSpec rotation3 = item.getSliders().rotationZSpec;
		SliderSpec scale1 = item.getSliders().scaleXSpec;
		SliderSpec scale2 = item.getSliders().scaleYSpec;
		SliderSpec scale3 = item.getSliders().scaleZSpec;
		AmountFormat.showSliderValues(rotation1,this.rotationFieldX);
		AmountFormat.showSliderValues(rotation2,this.rotationFieldY);
		AmountFormat.showSliderValues(rotation3,this.rotationFieldZ);
		AmountFormat.showSliderValues(scale1,this.scaleFieldX);
		AmountFormat.showSliderValues(scale2,this.scaleFieldY);
		AmountFormat.showSliderValues(scale3,this.scaleFieldZ);
		
		// Without a layer the preset controls stay disabled, as createPresetControls left them.
		if (item.getLayer() != null) {
			presetControls.presetCheckBox.setSelected(true);
			presetControls.selectedLayer = item.getLayer();
			presetControls.presetCombo.setSelectedItem(item.getLayer().getName());
			presetControls.presetCheckBox.setEnabled(true);
			presetControls.presetCombo.setEnabled(true);
			presetControls.showPresetButton.setEnabled(true);
		}
}	
	@Override
	protected void buildNameField() {
		JLabel objectLabel = new JLabel(STRINGS[10]);
        String objectName = this.target.getBodyName();
        this.inputPanel.add(objectLabel, STRINGS[41]);
        JLabel objectField = new JLabel(objectName);
        this.inputPanel.add(objectField, STRINGS[17]);
        
		JButton initializeButton = new JButton(STRINGS[39]);
		// Applies an identity matrix to the body through changeLog, then redraws constraint or
		// axis bodies when a scene exists.
		initializeButton.addActionListener(event -> {

			Config4[] visitors = LedgerFrame.getCache();
			Matrix matrix = new Matrix();
			matrix.setIdentity();
			
			target.applyMatrix(matrix,changeLog,true,true,true,true);

			if (this.target instanceof ConstraintItem) {
				workspace.getContext().refreshObject((SceneObject)target);
				if (workspace.getContext().getScene() == null) return;
				workspace.getContext().showConstraintInScene((ConstraintItem)target,
						workspace.getContext().getScene(), null);
				if (visitors == null) return;
			} 
			if (this.target instanceof AxisItem) {
				if (workspace.getContext().getScene() != null) {
					workspace.getContext().showAxisInScene((AxisItem)this.target, workspace.getContext().getScene());
				}
			}
		});
        this.inputPanel.add(initializeButton, STRINGS[23]);
        
        Transform transform = target.getDisplayTransform();
        final DataLocation project = ActiveManager.getInstance().getLocation();
    	// One counter, starting at 1, is shared by both coordinate rows.
    	final AtomicInteger active = new AtomicInteger(1);
		// This pass uses the body's display transform, not the node's local transform.
		if (transform != null) {
			Log.logger.error(STRINGS[4]);
			Matrix matrix = project.getMatrix(true);
			this.transform = new Transform(matrix);
			this.transform.mul(transform);
		}
		
		positionFields = AmountFormat.addCoordinateRow(this.inputPanel,STRINGS[6],"",this.transform,active,false);
		positionFields.fillFromTransform();
		positionFields.setEditable(true);
		positionFields.setEnabled(true);
		
		JButton exportButton = new JButton(STRINGS[3]);
		exportButton.addActionListener(event -> {
			// Float.parseFloat throws on empty or non-numeric text, ending the handler before the
			// body moves.
			geometry.Point2 position = project.localToWorld(Float.parseFloat(positionFields.xField.getText()),
					Float.parseFloat(positionFields.yField.getText()),
							Float.parseFloat(positionFields.zField.getText()),
								true);
			Transform rotation = new Transform();
			rotation.setIdentity();
			
			Config4[] visitors = LedgerFrame.getCache();
			rotation.m03 = (float)position.x;
			rotation.m13 = (float)position.y;
			rotation.m23 = (float)position.z;
			
			// Moves the body to a new Point2, then redraws constraint or axis bodies as the
			// initialize button does.
			target.moveTo(new geometry.Point2());

			PropertyMap mapping = new PropertyMap();
			if (this.target instanceof ConstraintItem) {
				workspace.getContext().refreshObject((SceneObject)target);
				if (workspace.getContext().getScene() == null) return;
				workspace.getContext().showConstraintInScene((ConstraintItem)target,
						workspace.getContext().getScene(), null);
				if (visitors == null) return;
			} 
			if (this.target instanceof AxisItem) {
				mapping.putEntry(STRINGS[24], target);
				if (workspace.getContext().getScene() != null) {
					workspace.getContext().showAxisInScene((AxisItem)target,
							workspace.getContext().getScene());
				}
			}
		});
	        this.inputPanel.add(exportButton, STRINGS[20]);

		// Rebuilds the product into a new Transform so the offset row does not share an instance
		// with the position row.
		if (transform != null) {
			Log.logger.error(STRINGS[33]);
			Matrix matrix = project.getMatrix(true);
			this.transform = new Transform(matrix);
			this.transform.mul(transform);
		}

		offsetFields = AmountFormat.addCoordinateRow(this.inputPanel,STRINGS[8],STRINGS[22],this.transform,active,true);
		offsetFields.fillFromTransform();
		offsetFields.setEditable(true);
		offsetFields.setEnabled(true);
		
		// Runs only after both rows exist, since it joins the offset row to the position row.
		positionFields.linkOffsetRow(offsetFields);
	}

	/* second sub-panel */
	@Override
	protected void buildEntryPanel() {
		JLabel axisLabel = new JLabel(STRINGS[37]);
	        this.entryPanel.add(axisLabel, STRINGS[31]);

		JLabel preRotateLabel = new JLabel(STRINGS[11]);
	        this.entryPanel.add(preRotateLabel, STRINGS[19]);
	    JLabel postRotateLabel = new JLabel(STRINGS[14]);
	        this.entryPanel.add(postRotateLabel, STRINGS[43]);

		final boolean editable = false;
		final boolean lookup = true;
		 
		this.rotationFieldX = AmountFormat.addSliderRow(this.entryPanel,STRINGS[44],
				1, "","","",editable,lookup);
		this.rotationFieldY = AmountFormat.addSliderRow(this.entryPanel,STRINGS[2],
				2, "","","",editable,lookup);
		this.rotationFieldZ = AmountFormat.addSliderRow(this.entryPanel,STRINGS[29],
				3, "","","",editable,lookup);
		
		this.scaleFieldX = AmountFormat.addSliderRow(this.entryPanel,STRINGS[46],
				4, "","","",editable,lookup);
		this.scaleFieldY = AmountFormat.addSliderRow(this.entryPanel,STRINGS[26],
				5, "","","",editable,lookup);
		this.scaleFieldZ = AmountFormat.addSliderRow(this.entryPanel,STRINGS[45],
				6, "","","",editable,lookup);
	}
	
	/* third sub-panel */
	@Override
	protected void buildTable()
	{
		// The third panel holds only the layer controls.
		this.presetControls = createPresetControls();
	}
	
	// action panel
	@Override
	protected void addActionButtons()
	{
		// Writes the dialog back into the node; any non-numeric field throws at parseFloat after
		// the name and target are already set.
		JButton addButton = new JButton(STRINGS[7]);
		addButton.addActionListener(event -> {
			item.setName(target.getBodyName());
			item.setTarget(target);
			
			float fx = Float.parseFloat(positionFields.xField.getText());
			float fy = Float.parseFloat(positionFields.yField.getText());
			float fz = Float.parseFloat(positionFields.zField.getText());
			float dx = Float.parseFloat(offsetFields.xField.getText());
			float dy = Float.parseFloat(offsetFields.yField.getText());
			float dz = Float.parseFloat(offsetFields.zField.getText());
			DataLocation session = ActiveManager.getInstance().getLocation();
			
			Log.logger.error(STRINGS[38]);
			session.localToWorld(fx, fy, fz, true);
			// Stores a translation-only local transform taken from the position fields.
			Transform transform = new Transform();
			transform.setIdentity();
			transform.m03 = fx;
			transform.m13 = fy;
			transform.m23 = fz;
			item.setLocalTransform(transform);
			
			// Inverse of the constructor: offset field 2.5 minus position 2 stores handle x 0.5.
			geometry.Point2 offset = new geometry.Point2(dx-fx,dy-fy,dz-fz);
			item.setHandle(offset);
			// An unchecked box leaves any existing layer on the node unchanged.
			if (presetControls.presetCheckBox.isSelected())
				item.setLayer(presetControls.selectedLayer);
			
			SliderSpec rotation1 = item.getSliders().rotationXSpec;
			SliderSpec rotation2 = item.getSliders().rotationYSpec;
			SliderSpec rotation3 = item.getSliders().rotationZSpec;
			SliderSpec scale1 = item.getSliders().scaleXSpec;
			SliderSpec scale2 = item.getSliders().scaleYSpec;
			SliderSpec scale3 = item.getSliders().scaleZSpec;
			AmountFormat.applyToSlider(this.rotationFieldX,rotation1);
			AmountFormat.applyToSlider(this.rotationFieldY,rotation2);
			AmountFormat.applyToSlider(this.rotationFieldZ,rotation3);
			AmountFormat.applyToSlider(this.scaleFieldX,scale1);
			AmountFormat.applyToSlider(this.scaleFieldY,scale2);
			AmountFormat.applyToSlider(this.scaleFieldZ,scale3);

			// Appends only when the workspace has no step for this body, so editing an existing
			// node adds no duplicate.
			if (workspace.findStep(target) == null) {
				itemList.add(item);
			}
			setVisible(false);
		});

		// Column and row constraints for the two action buttons.
		buttonPanel.setLayout(new MigLayout("", STRINGS[1], STRINGS[9]));
		buttonPanel.add(addButton, STRINGS[28]); 
		
		JButton cancelButton = new JButton(STRINGS[30]);
		// Hides only on YES; cancel writes nothing to the node, though initialize and export have
		// already changed the body.
		cancelButton.addActionListener(event -> {
			    if (JOptionPane.showConfirmDialog(TransformEditor.this, 
			    		STRINGS[42],
			    		STRINGS[5],
			            JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
			        	setVisible(false);
			        }
			    });
		buttonPanel.add(cancelButton, STRINGS[47]);
	}
	
	/**
	 * Builds the layer checkbox, combo and show button, and fills itemsByName from the workspace
	 * layers.
	 */
	private PresetControls createPresetControls()
	{
		Config4[] visitors = getCache();
		final PresetControls controls = new PresetControls();
		ArrayList<Layer> availableLayers = null;
		if (workspace != null) {
			availableLayers = workspace.getAvailableLayers();
		}
		// Stays null when there is no workspace or no layer list, which yields an empty combo.
		String labels[] = null;
		if (availableLayers != null) {
			labels = new String[availableLayers.size()];
			// with a cache present the first entry is read before the size is checked
			for (int index = 0;(index == 0 && visitors != null) || index < availableLayers.size();index++) {
				Layer entry = availableLayers.get(index);
				labels[index] = entry.getName();
				itemsByName.put(entry.getName(),entry);
			}
		}
		
		if (labels != null && labels.length > 0) {
			controls.presetCombo = new JComboBox<String>(labels);
			if (visitors != null) {
				controls.presetCombo = new JComboBox<String>();
			}
		} else {
			controls.presetCombo = new JComboBox<String>();
		}
		// The combo and the show button stay disabled until the checkbox is ticked or the
		// constructor restores a layer.
		controls.presetCombo.setEnabled(false);
		
		// Resolves the chosen name to a layer; a name not in the map gives null.
		controls.presetCombo.addActionListener(event -> {
        	@SuppressWarnings("rawtypes")
			JComboBox comboBox = (JComboBox) event.getSource();
        	String selection = (String)comboBox.getSelectedItem();
        	controls.selectedLayer = itemsByName.get(selection);
		});
		controls.showPresetButton = new JButton(STRINGS[18]);
        	controls.showPresetButton.setEnabled(false); 
		controls.presetCheckBox = new JCheckBox(STRINGS[25]);
		controls.presetCheckBox.setSelected(false);
		// Toggling enables or disables both controls and re-resolves the current selection, so
		// selectedLayer tracks the combo even when it was not changed.
		controls.presetCheckBox.addActionListener(event -> {
			JCheckBox source = (JCheckBox) event.getSource();
			controls.presetCombo.setEnabled(source.isSelected());
			controls.showPresetButton.setEnabled(source.isSelected());
        	String selection = (String)controls.presetCombo.getSelectedItem();
        	controls.selectedLayer = itemsByName.get(selection);
		});


		this.listPanel.add(controls.presetCheckBox, STRINGS[15]);
		this.listPanel.add(controls.presetCombo, STRINGS[0]);
		// Opens a layer list window only when the selected name maps to a layer.
		controls.showPresetButton.addActionListener(event -> {
			String selection = (String)controls.presetCombo.getSelectedItem();
			Layer preset = itemsByName.get(selection);
			if (preset == null) return;
			new ItemListFrame((Project2) workspace, preset).setVisible(true);
		});
		
		this.listPanel.add(controls.showPresetButton, STRINGS[21]);

			return controls;
	}
}
