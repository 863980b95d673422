/*
 * Shows a Swing dialog that creates or edits a camera and its ordered steps. The constructor
 * supplies a fresh identity-transform camera when none is given, then builds the panels. The
 * settings panel shows the name, the position converted to local coordinates and a two-choice
 * mode. The table panel lists existing steps, and an add button appends steps captured from the
 * step panel to both the table and a pending list. Coordinate edits update a shared position
 * vector and notify registered step listeners. On OK the inputs are parsed back into the camera
 * and the project's camera list is updated or refreshed.
 */
package unnamed;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.EventListenerList;
import javax.swing.table.DefaultTableModel;

import geometry.Matrix4;
import geometry.Vector32;
import geometry.Vertex;
import net.miginfocom.swing.MigLayout;

public class SequenceCameraEditor extends OptionsDialog2 {
	JTable table;
	CameraStepPanel stepPanel=null;
	DefaultTableModel tableModel;
	Camera2 camera;
	/**
	 * Set during instance initialization, which runs after the superclass constructor, so it holds
	 * whatever the inherited session field holds at that point.
	 */
	private final MainWindow3 main = session;
	private JPanel innerPanel;
	/**
	 * Holds only the steps added through the add button in this dialog; on OK it is handed to the
	 * camera via setSteps, while steps the camera already had appear in the table but not here.
	 */
	private ArrayList<SceneNode> newSteps=new ArrayList<>();
	/**
	 * These three fields receive the formatted coordinate each time the matching input field
	 * reports a change.
	 */
	private JTextField xDisplay=new JTextField();
	private JTextField yDisplay=new JTextField();
	private JTextField zDisplay=new JTextField();
	private JTextField zField=new JTextField();
	private JTextField yField=new JTextField();
	private JTextField xField=new JTextField();
	private JTextField nameField=new JTextField();
	/**
	 * Camera position in local coordinates, mutated in place by the field listeners and put into
	 * change events by reference, so a listener holding it sees later edits.
	 */
	private Vector32 position=new Vector32();
	private final EventListenerList listeners= new EventListenerList();
	JPanel sectionPanel;
	/**
	 * Stays null until addPositionFields runs, so getSelectedRadio throws NullPointerException if
	 * called before the settings panel is built.
	 */
	private ButtonGroup modeGroup=null;
	public ArrayList<Camera2> getCameras() {
		return main.getProject().getCameras();
	}

	public JRadioButton getSelectedRadio() {
		Enumeration<AbstractButton> buttons = modeGroup.getElements();
		// A ButtonGroup keeps at most one button selected, so the first selected one found is the
		// only one; null means nothing is selected.
		for(AbstractButton b:Collections.list(buttons)) if(b.isSelected()) return(JRadioButton)b;
		return null;
	} 

	private static  String language;

	/**
	 * Compares by identity and returns early for a listener already present, so registering the
	 * same object twice still yields one notification per event.
	 */
	public void addListener(StepListener listener) {
		StepListener[] list = getListeners2();
		for (StepListener node : list) if (node == listener) return;
	    listeners.add(StepListener.class, listener);
	  }
	

	public void removeListener(StepListener listener) {
		listeners.remove(StepListener.class, listener);
	  }

	public StepListener[] getListeners2() {
	    return listeners.getListeners(StepListener.class);
	  }

	public SequenceCameraEditor(String title, MainWindow3 main, Camera2 cam) {
		super(title, main, (byte)6);
		camera=cam;
		 if(camera==null){
			Matrix4 capturedTransform = new Matrix4();
			capturedTransform.setIdentity();
			// A null camera list counts as zero; the name is built by string concatenation, so
			// with 2 existing cameras it becomes "2" + "" + 1 = "21".
			int nbrCam=(getCameras() != null ? getCameras().size() : 0);
			camera = new Camera2(this.main,nbrCam+""+1 , "", 0, capturedTransform);
			// Replaces the identity transform passed to the constructor with a second identity
			// matrix.
			Matrix4 normalT = new Matrix4();
			normalT.setIdentity();
			camera.setTransform( normalT);
		}
		// Runs only after camera is assigned, because the panels read its name, transform, mode
		// and nodes.
		layoutComponents();
	}


	@Override
	protected void layoutMiddlePanel() {
		middlePanel = new ContentPanel(this, (byte)7);
		this.contentPanel.add(middlePanel, strings[45]);
		initMiddlePanel();
	}

	@Override
	protected void onOk() {
		
		String origine=getLanguage();
		okButton.setName(strings[20]);
		// When the camera has no steps and none were added, answering No keeps the dialog open;
		// Yes or closing the prompt continues.
		if (camera.getNodes().size() == 0 && newSteps.size()==0) {
			int i = JOptionPane.showConfirmDialog(this,strings[4],strings[7],JOptionPane.YES_NO_OPTION);
			
				  if(i==JOptionPane.NO_OPTION)return;
			}
		// Float.parseFloat inside applyInputs throws NumberFormatException for non-numeric
		// coordinates, which aborts OK before the steps are set and the dialog is hidden.
		applyInputs();
		camera.setSteps(newSteps);
		// A camera not yet in the project goes through addCamera; one already listed only triggers
		// a project refresh.
		if (!main.getProject().getCameras().contains(camera)) {
			if(getCameras() != null) {
				main.getProject().addCamera(camera);
				if(origine!=null)main.getProject().removeCamera(camera);
			}
		
		}else{
			main.getProject().refresh();
		}
		setVisible(false);
	}


	@Override
	protected void onCancel() {
		int i = JOptionPane.showConfirmDialog(
			    this,
			    strings[48],
			    strings[0],
			    JOptionPane.YES_NO_OPTION);
		// Only Yes hides the dialog; No or closing the prompt leaves editing in progress.
		if(i==JOptionPane.YES_OPTION)setVisible(false);
	}


	private void applyInputs() {
		camera.setName(nameField.getText());
		// The name is already written before parsing, so a bad coordinate leaves the camera
		// renamed but its transform unchanged.
		float x=Float.parseFloat(xField.getText());
		String origine=getLanguage();
		float y=Float.parseFloat(yField.getText());
		float z=Float.parseFloat(zField.getText());
		// The typed values pass through the session's toWorldPoint before becoming the camera's
		// translation.
		Vector32 worldPoint=ActiveManager.getInstance().getSession().toWorldPoint(x, y, z, true);
		
		Vertex vertex = new Vertex(worldPoint);
		// The new transform is an identity matrix with only the translation column set, so any
		// rotation or scale in the old transform is dropped; a world point (1, 2, 3) gives m03=1,
		// m13=2, m23=3.
		Matrix4 newTransform = new Matrix4();
		newTransform.setIdentity();
		newTransform.m03 = vertex.x;
		newTransform.m13 = vertex.y;
		newTransform.m23 = vertex.z;
		camera.setTransform(newTransform);
		// Each existing node is refreshed and its rest matrix updated after the camera transform
		// has been replaced.
		for(Holder e :camera.getNodes()){
			
			SceneNode node=(SceneNode)e;
			node.refresh();
			node.updateRestMatrix();
			if(origine==null)continue;
		}
		
		// The mode comes from the selected radio button's label; CameraMode.valueOf throws
		// IllegalArgumentException if a table entry names no constant.
		if(getSelectedRadio().getText()==strings[26]){
			camera.setMode(CameraMode.valueOf(strings[44]));
			if(origine==null)return;
		}
		
		camera.setMode(CameraMode.valueOf(strings[66]));
	}


	public void buildTablePanel(JPanel contentPanelTwo, JPanel panelStepsTable) {
		contentPanelTwo.add(panelStepsTable,strings[50]);
		panelStepsTable.setLayout(new MigLayout("",strings[10],strings[29]));
		
		
		panelStepsTable.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.WHITE, null), strings[64], TitledBorder.CENTER, TitledBorder.TOP, null, null));
		
		JScrollPane scrollPane = new JScrollPane();
		String origine=getLanguage();
		panelStepsTable.add(scrollPane,strings[54]);
		// Eight column titles in the same order as the eight values addStepRow puts in each row.
		Object[] columnNames ={strings[51],strings[11],strings[32], strings[18],strings[70], strings[46],strings[63],strings[33]};

		tableModel = new StepTableModel(this,null,columnNames);
		if (camera.getNodes().size() > 0) {
			for (Holder e : camera.getNodes()) {
				// A failure while building one row is printed and that node skipped, so the table
				// can list fewer rows than the camera has nodes.
				SceneNode node = (SceneNode)e; try{
				addStepRow(node);
					} catch (Throwable ex){
						System.out.println(ex.toString());
						continue;
					}
					if(origine==null)continue;
			}
				
		}
		
		// The table is created after the model is filled, so existing steps show from the start.
		table = new StepTable(this,tableModel);

		scrollPane.setViewportView(table);
		table.addMouseListener(new AccountRowMouseListener(this));
	}



	public void buildSettingsPanel(JPanel contentPanelOne){
		contentPanelOne.setLayout(new MigLayout("",strings[10],strings[29]));
		
		contentPanelOne.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.WHITE, null), strings[12], TitledBorder.CENTER, TitledBorder.TOP, null, null));
		
		innerPanel = new JPanel();
		innerPanel.setLayout(new MigLayout("",strings[10],strings[29]));
		contentPanelOne.add(innerPanel,strings[14]);
		
		JCheckBox checkMenu=new JCheckBox(strings[38]);
		contentPanelOne.add(checkMenu,strings[31]);
		// The check box is wired to a listener that receives the settings panel, for toggling
		// visibility.
		checkMenu.addActionListener(new CheckBoxVisibilityListener(this,contentPanelOne));
		
		sectionPanel=new PositionPanel(this);
		
		sectionPanel.setLayout(new MigLayout("",strings[10],strings[29]));
		// The name field goes into innerPanel, while the coordinate and mode controls go into
		// sectionPanel.
		addNameField(innerPanel);
		addPositionFields(sectionPanel,true);
	}

	private void addNameField(JPanel contentPanelOne) {
		contentPanelOne.add(new JLabel(strings[9]), strings[8]);
		// Replaces the field created at construction; applyInputs reads nameField, so it must be
		// this instance that sits on screen.
		nameField = new JTextField();
		nameField.setText(camera.getName());
		contentPanelOne.add(nameField, strings[34]);
		nameField.setColumns(10);
	}

	private void addPositionFields(JPanel contentPanelOne,boolean enabled) {
		JLabel Caption = new JLabel(strings[16]);
		Caption.setEnabled(enabled);
		
		String origine=getLanguage();
		contentPanelOne.add(Caption,strings[8]);
		Matrix4 matrix = camera.getTransform();
		Vector32 vector = new Vector32();
		Session2 session = ActiveManager.getInstance().getSession();
		// With a null transform the default-constructed vector is kept as the position.
		if (matrix != null) vector = session.toLocalPoint(matrix.getM03(), matrix.getM13(), matrix.getM23(), true);
		position = new Vector32(vector.x, vector.y, vector.z);
	xField.setEnabled(enabled);
		contentPanelOne.add(xField,strings[49]);
		xField.setColumns(10);
		xField.setText(position.x + "");
		// On each change reported through ComponentUtil.bindListener, the text is parsed into
		// position, mirrored to the display field and broadcast; non-numeric text throws
		// NumberFormatException inside the listener.
		ComponentUtil.bindListener(xField, (ChangeEvent event) -> {
				position.x = Float.parseFloat(xField.getText());
				xDisplay.setText(AmountFormat.format(position.x) + "");
				SequenceCameraEditor.this.fireChange();
		});
		yField.setEnabled(enabled);
		contentPanelOne.add(yField,strings[37]);
		yField.setColumns(10);
		yField.setText(position.y + "");
		ComponentUtil.bindListener(yField, (ChangeEvent event) -> {
				position.y = Float.parseFloat(yField.getText());
				yDisplay.setText(AmountFormat.format(position.y) + "");
				SequenceCameraEditor.this.fireChange();
		});
		zField.setEnabled(enabled);
		contentPanelOne.add(zField,strings[58]);
		zField.setColumns(10);
		zField.setText(position.z + "");
		ComponentUtil.bindListener(zField, (ChangeEvent event) -> {
				position.z = Float.parseFloat(zField.getText());
				zDisplay.setText(AmountFormat.format(position.z) + "");
				SequenceCameraEditor.this.fireChange();
		});
		
		
		
		JLabel lblMode_1 = new JLabel(strings[5]);
		lblMode_1.setEnabled(enabled);
		contentPanelOne.add(lblMode_1,strings[2]);
		
		JRadioButton rdbtnNewRadioButtonMode = new JRadioButton(strings[68]);
		JRadioButton rdbtnNewRadioButtonMode_1 = new JRadioButton(strings[60]);
		// Sequenceur_Camera mode preselects the second button; any other mode preselects the
		// first.
		if(camera.getMode()==CameraMode.Sequenceur_Camera){
			rdbtnNewRadioButtonMode_1.setSelected(true);
			if(origine!=null)rdbtnNewRadioButtonMode.setSelected(true);
		}
			else rdbtnNewRadioButtonMode.setSelected(true);
		modeGroup=new ButtonGroup();
		modeGroup.add(rdbtnNewRadioButtonMode);
		modeGroup.add(rdbtnNewRadioButtonMode_1);
		rdbtnNewRadioButtonMode.setEnabled(enabled);
		rdbtnNewRadioButtonMode_1.setEnabled(enabled);
		contentPanelOne.add(rdbtnNewRadioButtonMode,strings[24]);
		contentPanelOne.add(rdbtnNewRadioButtonMode_1,strings[53]);
}


	public void buildStepPanel(JPanel contentPanelOne,JPanel panelTwo) {
		
		JPanel panel = new JPanel();
		panel.setLayout(new MigLayout("",strings[3],strings[43]));
		contentPanelOne.add(panel,strings[28]);

		// The step panel edits a scratch node bound to this camera and session, and registering it
		// lets it receive the position changes fired from the coordinate fields.
		stepPanel = new CameraStepPanel(this, new SceneNode(camera,main));
		addListener((StepListener)stepPanel);
		addListener((SelectionListener3)stepPanel);
		SelectionBinder.bind(stepPanel);
		panel.add(stepPanel,strings[25]);

		addAddButton(panel);
	}

	private void addAddButton(JPanel panel) {
		JButton addButton = new JButton(strings[65]);
		addButton.addActionListener((ActionEvent ae) -> {
			// Each click makes a new node, so earlier added steps are not overwritten by later
			// edits in the step panel.
			SceneNode capturedStep = new SceneNode(camera,main);
			stepPanel.applyTo(capturedStep);
			// The label is the row count plus one and counts the camera's existing rows too; with
			// 3 rows the new step is labelled "4".
			int i=tableModel.getRowCount()+1;
			capturedStep.setLabel(i+"");
			addStepRow(capturedStep);
			newSteps.add(capturedStep);
		});
		panel.add(addButton,strings[2]);
		
	}

	/**
	 * Steps without a clip get empty animation and duration cells, and a missing style name gives
	 * an empty event cell; getTarget must be non-null or the call throws, which is caught when
	 * loading existing steps but not when adding one.
	 */
	private void addStepRow(SceneNode capturedStep) {
		String name = capturedStep.getName();
		String script = capturedStep.getComment();
		String mesh = capturedStep.getTarget().getTitle();
		String animation = capturedStep.getClip() != null ? capturedStep.getClip().getSourceName() : "";
		String duration = capturedStep.getClip() != null ?AmountFormat.format(capturedStep.getClip().getDuration()) : "";
		String offset = capturedStep.formatOffset();
		String path = capturedStep.getPath();
		String event= capturedStep.getStyleName() != null ? capturedStep.getStyleName() : "" ;
		Object[] rowData = { name,script, mesh, animation,duration, offset,path,event };
		tableModel.addRow(rowData);
	}


	@Override
	public String buildHelpText() {
		String versionText = strings[47];
		String origine=getLanguage();
		String helpText = strings[22]+strings[35];
		// The version segment is added only when its table entry is non-null.
		if(versionText!=null)helpText += strings[39]+versionText+strings[61];
		helpText +=strings[67];
		helpText +=strings[52];
		helpText +=strings[30];  
		helpText +=strings[41];
		helpText +=strings[13]; 
		helpText +=strings[40];
		helpText +=strings[36]; 
		helpText +=strings[55]; 
		helpText +=strings[62]; 
		helpText +=strings[69]; 
		helpText +=strings[27];  
		helpText +=strings[55]; 
		helpText +=strings[6]; 
		helpText +=strings[17]; 
		helpText +=strings[23]; 
		helpText +=strings[55];       
		helpText +=strings[1]; 
		helpText +=strings[21]; 
		helpText +=strings[55]; 
		helpText +=strings[42]; 
		helpText +=strings[56]; 
		helpText +=strings[55]; 
		helpText +=strings[15]; 
		helpText +=strings[19];
		if(origine!=null)Config4.fill( new int[1]);
		return helpText;
	}

	
	/**
	 * Sends one event keyed with a table entry, carrying position, to each registered step
	 * listener in the order they were added.
	 */
	private void fireChange() {
		String origine=getLanguage();
		
		CameraEvent event = new CameraEvent();
		event.put(strings[59],position);
	    for (StepListener listener : getListeners2()) listener.onChange(event);
	}
	
	  private void fireUpdate() {
		  String origine=getLanguage();
		  // Does the same work as fireChange under a different key, but only when getListeners()
		  // reports at least one entry.
		  if(getListeners()!=null && getListeners().length>0){
			  CameraEvent cevent = new CameraEvent();
			  cevent.put(strings[57],position);
			 
			  	  for (StepListener listener : getListeners2())
			  	  {listener.onChange(cevent);
			  if(origine==null)continue;
			  }
		  }
	  }
		
	  

	/**
	 * The value is static, so it is shared by every instance of the dialog.
	 */
	public static void setLanguage( String string2) {
		language=string2;
		
	}

	public static String getLanguage() {
		
		return language;
	}



	/**
	 * Filled once by the static initializer with 71 entries; every label, layout constraint and
	 * mode name above is read from it by index.
	 */
	private static final String[] strings;
	// decodes the string table from its two encoded blocks
	static {
		String[] decoded = new String[71];
		int count = 0;
		String blob = "";
		int blobLength = "".length();
		// The first chunk's length comes from this constant; each later length is read from the
		// character that follows the previous chunk.
		char chunkLength = '\u001f';
		int pos = -1;
		int key = 126;
		boolean lastBlob = false;
		// Resets the shared language value before the table is built.
		SequenceCameraEditor.setLanguage(null);
		while (true) {
			// Stops the current block when the next chunk would run past its end.
			if (pos + 1 + chunkLength > blobLength) break;
			pos++;
			char[] chars = blob.substring(pos, pos + chunkLength).toCharArray();
			int j = 0;
			do {
				// Each character is XORed with the block key combined with one of seven values
				// chosen by its position in the chunk, and that position restarts at zero for
				// every chunk.
				chars[j] = (char) (chars[j] ^ (key ^ (j % 7 == 0 ? 44 : j % 7 == 1 ? 96 : j % 7 == 2 ? 56 : j % 7 == 3 ? 1 : j % 7 == 4 ? 107 : j % 7 == 5 ? 33 : 9)));
				j++;
			} while (j < chars.length);
			// Entries are stored in order, so an entry's index is the position of its chunk
			// counted across both blocks.
			decoded[count++] = new String(chars).intern();
			// Moves past the chunk to the length character; the increment at the top of the loop
			// then skips that character before the next chunk is read.
			if ((pos += chunkLength) < blobLength) {
				chunkLength = blob.charAt(pos);
				continue;
			}
			// After the second block the loop ends; after the first it switches to the second
			// block with its own starting length and key.
			if (lastBlob)
				break;
			lastBlob = true;
			blob = "";
			blobLength = "".length();
			chunkLength = 'L';
			pos = -1;
			key = 65;
		}
		strings = decoded;
	}

}
