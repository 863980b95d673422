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
	Body target = null;
	PropertyMap changeLog = null;
	private SceneNode item = null;
	private HashMap<String,Layer> itemsByName = new HashMap<String,Layer>();
	private Transform transform = null;
	
	private Column rotationFieldX = null;
	private Column rotationFieldY = null;
	private Column rotationFieldZ = null;
	
	private Column scaleFieldX = null;
	private Column scaleFieldY = null;
	private Column scaleFieldZ = null;
	
	private PresetControls presetControls;
	private DialogHelper positionFields;
	private DialogHelper offsetFields;

	private ArrayList<SceneNode> itemList; 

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
	
	public HashMap<String,Layer> getItemsByName(){
		return itemsByName;
	}
	
	public TransformEditor(MainWindow3 workspace, SceneNode metaobject) {
		super(STRINGS[40],workspace, null);

		item = metaobject;
		if (item == null) return;
		 
		this.inputPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), 
				STRINGS[16], TitledBorder.CENTER, TitledBorder.TOP, null, null));
		this.entryPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), 
				STRINGS[13], TitledBorder.CENTER, TitledBorder.TOP, null, null));
		this.listPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), 
				STRINGS[34], TitledBorder.CENTER, TitledBorder.TOP, null, null));
		target = item.a();
		if (target == null) return;
		itemList = this.workspace.w();
		changeLog = target.b();

		this.build(); // gui components
		
		Transform transform = item.X();
		item.Y();
		DataLocation session = ActiveManager.l().d();

		if (transform != null) {
			Log.logger.error(STRINGS[33]);
			Matrix matrix = session.getMatrix(true);
			this.transform = new Transform(matrix);
			this.transform.mul(transform);
		}

		positionFields.b.setText((transform!=null) ? ""+AmountFormat.a(this.transform.m03) : "");
		positionFields.c.setText((transform!=null) ? ""+AmountFormat.a(this.transform.m13) : "");
		positionFields.d.setText((transform!=null) ? ""+AmountFormat.a(this.transform.m23) : "");

		geometry.Point2 offset = session.c(item.aH(),true);
		offsetFields.b.setText(""+AmountFormat.a(this.transform.m03+offset.x));
		offsetFields.c.setText(""+AmountFormat.a(this.transform.m13+offset.y));
		offsetFields.d.setText(""+AmountFormat.a(this.transform.m23+offset.z));

		offsetFields.e.setText(STRINGS[32]+((offset.x >= 0.0) ? STRINGS[36] : "")+AmountFormat.a(offset.x)+"");
		offsetFields.f.setText(STRINGS[35]+((offset.y >= 0.0) ? STRINGS[27] : "")+AmountFormat.a(offset.y)+"");
		offsetFields.g.setText(STRINGS[12]+((offset.z >= 0.0) ? STRINGS[27] : "")+AmountFormat.a(offset.z)+"");

		SliderSpec rotation1 = item.aK().a;
		SliderSpec rotation2 = item.aK().b;
		SliderSpec rotation3 = item.aK().c;
		SliderSpec scale1 = item.aK().d;
		SliderSpec scale2 = item.aK().e;
		SliderSpec scale3 = item.aK().f;
		AmountFormat.a(rotation1,this.rotationFieldX);
		AmountFormat.a(rotation2,this.rotationFieldY);
		AmountFormat.a(rotation3,this.rotationFieldZ);
		AmountFormat.a(scale1,this.scaleFieldX);
		AmountFormat.a(scale2,this.scaleFieldY);
		AmountFormat.a(scale3,this.scaleFieldZ);
		
		if (item.f() != null) {
			presetControls.a.setSelected(true);
			presetControls.d = item.f();
			presetControls.b.setSelectedItem(item.f().c());
			presetControls.a.setEnabled(true);
			presetControls.b.setEnabled(true);
			presetControls.c.setEnabled(true);
		}
}	
	@Override
	protected void buildNameField() {
		JLabel objectLabel = new JLabel(STRINGS[10]);
        String objectName = this.target.X();
        this.inputPanel.add(objectLabel, STRINGS[41]);
        JLabel objectField = new JLabel(objectName);
        this.inputPanel.add(objectField, STRINGS[17]);
        
		JButton initializeButton = new JButton(STRINGS[39]);
		initializeButton.addActionListener(event -> {

			Config4[] visitors = LedgerFrame.getCache();
			Matrix matrix = new Matrix();
			matrix.setIdentity();
			
			target.a(matrix,changeLog,true,true,true,true);

			if (this.target instanceof ConstraintItem) {
				workspace.k().b((SceneObject)target);
				if (workspace.k().ai() == null) return;
				workspace.k().a((ConstraintItem)target,
						workspace.k().ai(), null);
				if (visitors == null) return;
			} 
			if (this.target instanceof AxisItem) {
				if (workspace.k().ai() != null) {
					workspace.k().a((AxisItem)this.target, workspace.k().ai());
				}
			}
		});
        this.inputPanel.add(initializeButton, STRINGS[23]);
        
        Transform transform = target.e();
        final DataLocation project = ActiveManager.l().d();
    	final AtomicInteger active = new AtomicInteger(1);
		if (transform != null) {
			Log.logger.error(STRINGS[4]);
			Matrix matrix = project.getMatrix(true);
			this.transform = new Transform(matrix);
			this.transform.mul(transform);
		}
		
		positionFields = AmountFormat.a(this.inputPanel,STRINGS[6],"",this.transform,active,false);
		positionFields.b();
		positionFields.b(true);
		positionFields.a(true);
		
		JButton exportButton = new JButton(STRINGS[3]);
		exportButton.addActionListener(event -> {
			geometry.Point2 position = project.e(Float.parseFloat(positionFields.b.getText()),
					Float.parseFloat(positionFields.c.getText()),
							Float.parseFloat(positionFields.d.getText()),
								true);
			Transform rotation = new Transform();
			rotation.setIdentity();
			
			Config4[] visitors = LedgerFrame.getCache();
			rotation.m03 = (float)position.x;
			rotation.m13 = (float)position.y;
			rotation.m23 = (float)position.z;
			
			target.a(new geometry.Point2());

			PropertyMap mapping = new PropertyMap();
			if (this.target instanceof ConstraintItem) {
				workspace.k().b((SceneObject)target);
				if (workspace.k().ai() == null) return;
				workspace.k().a((ConstraintItem)target,
						workspace.k().ai(), null);
				if (visitors == null) return;
			} 
			if (this.target instanceof AxisItem) {
				mapping.a(STRINGS[24], target);
				if (workspace.k().ai() != null) {
					workspace.k().a((AxisItem)target,
							workspace.k().ai());
				}
			}
		});
	        this.inputPanel.add(exportButton, STRINGS[20]);

		if (transform != null) {
			Log.logger.error(STRINGS[33]);
			Matrix matrix = project.getMatrix(true);
			this.transform = new Transform(matrix);
			this.transform.mul(transform);
		}

		offsetFields = AmountFormat.a(this.inputPanel,STRINGS[8],STRINGS[22],this.transform,active,true);
		offsetFields.b();
		offsetFields.b(true);
		offsetFields.a(true);
		
		positionFields.a(offsetFields);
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
		 
		this.rotationFieldX = AmountFormat.a(this.entryPanel,STRINGS[44],
				1, "","","",editable,lookup);
		this.rotationFieldY = AmountFormat.a(this.entryPanel,STRINGS[2],
				2, "","","",editable,lookup);
		this.rotationFieldZ = AmountFormat.a(this.entryPanel,STRINGS[29],
				3, "","","",editable,lookup);
		
		this.scaleFieldX = AmountFormat.a(this.entryPanel,STRINGS[46],
				4, "","","",editable,lookup);
		this.scaleFieldY = AmountFormat.a(this.entryPanel,STRINGS[26],
				5, "","","",editable,lookup);
		this.scaleFieldZ = AmountFormat.a(this.entryPanel,STRINGS[45],
				6, "","","",editable,lookup);
	}
	
	/* third sub-panel */
	@Override
	protected void buildTable()
	{
		this.presetControls = createPresetControls();
	}
	
	// action panel
	@Override
	protected void addActionButtons()
	{
		JButton addButton = new JButton(STRINGS[7]);
		addButton.addActionListener(event -> {
			item.b(target.X());
			item.a(target);
			
			float fx = Float.parseFloat(positionFields.b.getText());
			float fy = Float.parseFloat(positionFields.c.getText());
			float fz = Float.parseFloat(positionFields.d.getText());
			float dx = Float.parseFloat(offsetFields.b.getText());
			float dy = Float.parseFloat(offsetFields.c.getText());
			float dz = Float.parseFloat(offsetFields.d.getText());
			DataLocation session = ActiveManager.l().d();
			
			Log.logger.error(STRINGS[38]);
			session.e(fx, fy, fz, true);
			Transform transform = new Transform();
			transform.setIdentity();
			transform.m03 = fx;
			transform.m13 = fy;
			transform.m23 = fz;
			item.a(transform);
			
			geometry.Point2 offset = new geometry.Point2(dx-fx,dy-fy,dz-fz);
			item.a(offset);
			if (presetControls.a.isSelected())
				item.a(presetControls.d);
			
			SliderSpec rotation1 = item.aK().a;
			SliderSpec rotation2 = item.aK().b;
			SliderSpec rotation3 = item.aK().c;
			SliderSpec scale1 = item.aK().d;
			SliderSpec scale2 = item.aK().e;
			SliderSpec scale3 = item.aK().f;
			AmountFormat.a(this.rotationFieldX,rotation1);
			AmountFormat.a(this.rotationFieldY,rotation2);
			AmountFormat.a(this.rotationFieldZ,rotation3);
			AmountFormat.a(this.scaleFieldX,scale1);
			AmountFormat.a(this.scaleFieldY,scale2);
			AmountFormat.a(this.scaleFieldZ,scale3);

			if (workspace.a(target) == null) {
				itemList.add(item);
			}
			setVisible(false);
		});

		buttonPanel.setLayout(new MigLayout("", STRINGS[1], STRINGS[9]));
		buttonPanel.add(addButton, STRINGS[28]); 
		
		JButton cancelButton = new JButton(STRINGS[30]);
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
	
	private PresetControls createPresetControls()
	{
		Config4[] visitors = getCache();
		final PresetControls controls = new PresetControls();
		ArrayList<Layer> availableLayers = null;
		if (workspace != null) {
			availableLayers = workspace.q();
		}
		String labels[] = null;
		if (availableLayers != null) {
			labels = new String[availableLayers.size()];
			// with a cache present the first entry is read before the size is checked
			for (int index = 0;(index == 0 && visitors != null) || index < availableLayers.size();index++) {
				Layer entry = availableLayers.get(index);
				labels[index] = entry.c();
				itemsByName.put(entry.c(),entry);
			}
		}
		
		if (labels != null && labels.length > 0) {
			controls.b = new JComboBox<String>(labels);
			if (visitors != null) {
				controls.b = new JComboBox<String>();
			}
		} else {
			controls.b = new JComboBox<String>();
		}
		controls.b.setEnabled(false);
		
		controls.b.addActionListener(event -> {
        	@SuppressWarnings("rawtypes")
			JComboBox comboBox = (JComboBox) event.getSource();
        	String selection = (String)comboBox.getSelectedItem();
        	controls.d = itemsByName.get(selection);
		});
		controls.c = new JButton(STRINGS[18]);
        	controls.c.setEnabled(false); 
		controls.a = new JCheckBox(STRINGS[25]);
		controls.a.setSelected(false);
		controls.a.addActionListener(event -> {
			JCheckBox source = (JCheckBox) event.getSource();
			controls.b.setEnabled(source.isSelected());
			controls.c.setEnabled(source.isSelected());
        	String selection = (String)controls.b.getSelectedItem();
        	controls.d = itemsByName.get(selection);
		});


		this.listPanel.add(controls.a, STRINGS[15]);
		this.listPanel.add(controls.b, STRINGS[0]);
		controls.c.addActionListener(event -> {
			String selection = (String)controls.b.getSelectedItem();
			Layer preset = itemsByName.get(selection);
			if (preset == null) return;
			new ItemListFrame((Project2) workspace, preset).setVisible(true);
		});
		
		this.listPanel.add(controls.c, STRINGS[21]);

			return controls;
	}
}
