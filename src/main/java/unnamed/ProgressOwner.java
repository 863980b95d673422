/*
 * Builds an always-on-top window that edits the body held by a scene node. It shows a panel with
 * the body's name and two buttons, up to six range sliders built from the scene effects' slider
 * specs, and a time slider when the scene has a clip. Each slider gets a listener that holds this
 * window, and applyTransform turns the offset, angle and center fields into a matrix applied to
 * the selected body and then, through applyToChildren, to its descendant nodes. The scene and
 * selection must be set before any slider is created, and resetSliders runs last so the first
 * transform starts from mid-range values and the scene pose.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

/**
 * A graphical interface to manipulate the currently selected item under
 * animation. Provides up to six transform sliders and a time slider.
 */
public class ProgressOwner extends JFrame {

	private JPanel contentPanel;
	private JPanel controlsPanel;
	private JPanel actionPanel;
	private JPanel sliderPanel;
	private JPanel timePanel;
	/** Body that is being manipulated. */
	Body selection;
	/** Application state. */
	Project2 app;
	/** Scene node containing the body. */
	SceneNode scene;
	/** Translation offset. */
	geometry.Vector3 offset = new geometry.Vector3();
	/** Current translation values. */
	double translationX, translationY, translationZ;
	/** Vector passed along with the rotation angle. */
	geometry.Vector3 center = Vectors.defaultCenter();
	/** Current rotation angle. */
	double angle;
	/** Current zoom offset. */
	double zoom;
	/** Current pitch offset. */
	double pitch;
	/** Current yaw offset. */
	double yaw;
	private JSlider sliderX, sliderY, sliderZ, 
					sliderRoll, sliderPitch, sliderYaw;
	private JSlider timeSlider;
	private static final String[] strings;
	
	// Decodes the string table.
	static {
		// Thirty-three slots are filled from two data blocks in turn, and every index read below
		// must stay inside that count.
		String[] decoded = new String[33];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		char segmentLength = '\u0014';
		int key = 124;
		// When the first block ends, the loop switches once to a second block with its own
		// starting segment length and key; this flag stops the loop when that block ends too.
		boolean secondBlock = false;
		int pos = -1;
		while (true) {
			if (pos + 1 + segmentLength > dataLength) break;
			pos++;
			char[] chars = data.substring(pos, pos + segmentLength).toCharArray();
			for (int idx = 0; idx < chars.length; idx++) {
				int mask;
				switch (idx % 7) {
				case 0:
					mask = 93;
					break;
				case 1:
					mask = 28;
					break;
				case 2:
					mask = 39;
					break;
				case 3:
					mask = 71;
					break;
				case 4:
					mask = 84;
					break;
				case 5:
					mask = 46;
					break;
				default:
					mask = 5;
					break;
				}
				// Each character is XORed with the key combined with a mask picked from seven
				// values by its position in the segment.
				chars[idx] = (char) (chars[idx] ^ (key ^ mask));
			}
			decoded[count++] = new String(chars).intern();
			pos += segmentLength;
			// The character after a segment gives the next segment's length, and continue stays
			// within the current block.
			if (pos < dataLength) {
				segmentLength = data.charAt(pos);
				continue;
			}
			if (secondBlock) {
				break;
			}
			secondBlock = true;
			data = "";
			dataLength = data.length();
			segmentLength = '\r';
			key = 68;
			pos = -1;
		}
		strings = decoded;
	}
	
	/**
	 * Creates the dialog.
	 * @param app Main window providing the application state.
	 * @param scene Scene node.
	 */
	public ProgressOwner(MainWindow3 app, SceneNode scene) {
		
		// Without a scene node the constructor returns before any setup, leaving a bare frame.
		if (scene == null) return;
	
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setBounds(100, 100, 700, 300);
		setPreferredSize(new Dimension(700, 700));
		
		contentPanel = new JPanel();
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPanel);
		contentPanel.setLayout(new MigLayout("", strings[24], strings[22]));
		this.setAlwaysOnTop(true);
		
		this.app = app.getProject();
		this.scene = scene;
		selection = this.scene.getTarget();
					
		// Without a target body no controls are built, so every slider field stays null and no
		// button is added.
		if (selection == null) return;
		
		if (this.scene == null) return;
				
		controlsPanel = new JPanel();
		controlsPanel.setLayout(new MigLayout("", strings[15], strings[20]));
		contentPanel.add(controlsPanel, strings[17]);
		
		actionPanel = new JPanel();
		actionPanel.setLayout(new MigLayout("", strings[15], strings[2]));
		actionPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), strings[21], TitledBorder.CENTER, TitledBorder.TOP, null, null));
		controlsPanel.add(actionPanel, strings[17]);
		
		JLabel currentBodyLabel = new JLabel(strings[25]);
		actionPanel.add(currentBodyLabel, strings[32]);
		
		JLabel valueLabel = new JLabel(selection.getName());
		actionPanel.add(valueLabel, strings[14]);
		
		JButton btnNewButton = new JButton(strings[26]);
		btnNewButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Applies an identity matrix to the selection in its own frame, then has the
				// manager refresh a constraint item or update an axis item against the active
				// item; each update is skipped when no item is active.
				Matrix transform = new Matrix();
				transform.setIdentity();
				Config4[] vmc = LedgerFrame.getCache();
				selection.transform(transform, selection.getFrame(), true, true, true, true);
				if (selection instanceof ConstraintItem) {
					ProgressOwner.this.app.getManager().refresh((SceneObject) selection);
					if (ProgressOwner.this.app.getManager().getActive() == null) {
						return;
					}
					ProgressOwner.this.app.getManager().updateConstraint((ConstraintItem) selection,
							ProgressOwner.this.app.getManager().getActive(), null);
					if (vmc == null) {
						return;
					}
				}
				if (selection instanceof AxisItem) {
					if (ProgressOwner.this.app.getManager().getActive() != null) {
						ProgressOwner.this.app.getManager().updateAxis((AxisItem) selection,
								ProgressOwner.this.app.getManager().getActive());
					}
				}
			}
		});
		actionPanel.add(btnNewButton, strings[27]);
		
		JButton btnNewButton1 = new JButton(strings[6]);
		btnNewButton1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Recentres every slider and reapplies the resulting neutral transform.
				resetSliders();
			}
		});
		actionPanel.add(btnNewButton1, strings[0]);
		
		sliderPanel = new JPanel();
		sliderPanel.setLayout(new MigLayout("", strings[15], strings[2]));
		sliderPanel.setBorder(new TitledBorder(new EtchedBorder(
				EtchedBorder.LOWERED, Color.DARK_GRAY, null), strings[4], 
				TitledBorder.CENTER, TitledBorder.TOP, null, null));
		controlsPanel.add(sliderPanel, strings[23]);
		
		SliderSpec sX = this.scene.getEffects().xSpec;
		SliderSpec sY = this.scene.getEffects().ySpec;
		SliderSpec sZ = this.scene.getEffects().zSpec;
		SliderSpec sRoll = this.scene.getEffects().rollSpec;
		SliderSpec sPitch = this.scene.getEffects().pitchSpec;
		SliderSpec sYaw = this.scene.getEffects().yawSpec;
		// One counter is shared by all six calls so each shown slider gets the next row index; a
		// disabled or hidden spec returns null and uses no row.
		Counter sliderCounter = new Counter(0);
		
		sliderX = createSlider(sX, sliderCounter);
		sliderY = createSlider(sY, sliderCounter);
		sliderZ = createSlider(sZ, sliderCounter);
		sliderRoll = createSlider(sRoll, sliderCounter);
		sliderPitch = createSlider(sPitch, sliderCounter);
		sliderYaw = createSlider(sYaw, sliderCounter);
		
		timePanel = new JPanel();
		timePanel.setLayout(new MigLayout("", strings[15], strings[2]));
		timePanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), strings[16], TitledBorder.CENTER, TitledBorder.TOP, null, null));
		controlsPanel.add(timePanel, strings[29]);
		
		// With a clip, the scene's pose is set as the current pose before the time slider is
		// built, and vertices are rebuilt only after the pose is resolved.
		if (this.scene.getClip() != null) {
			PropertyMap identityPose = this.scene.getPose();
			this.scene.setCurrentPose(identityPose);
			
			this.timeSlider = this.createTimeSlider();
		}
		
		this.scene.resolvePose();
		
		if (this.scene.getClip() != null) {
			this.scene.rebuildVertices();
		}
		
		this.resetSliders();
	}
	
	/**
	 * Resets slider values to default.
	 */
	private void resetSliders() {
		// Offset and angle are zeroed before the sliders are centred, so the transform applied at
		// the end starts from no translation or rotation.
		this.offset.set(0.0F, 0.0F, 0.0F);
		this.angle = 0.0;
		
		// Each slider moves to the midpoint of its range using integer division: min -100 and max
		// 50 give -25. A null slider, left by a disabled spec, is skipped.
		if (this.sliderX != null) 
			this.sliderX.setValue((this.sliderX.getMaximum() + 
					this.sliderX.getMinimum()) / 2);
		if (this.sliderY != null) 
			this.sliderY.setValue((this.sliderY.getMaximum() + 
					this.sliderY.getMinimum()) / 2);
		if (this.sliderZ != null) 
			this.sliderZ.setValue((this.sliderZ.getMaximum() + 
					this.sliderZ.getMinimum()) / 2);
		if (this.sliderRoll != null) 
			this.sliderRoll.setValue((this.sliderRoll.getMaximum() + 
					this.sliderRoll.getMinimum()) / 2);
		if (this.sliderPitch != null) 
			this.sliderPitch.setValue((this.sliderPitch.getMaximum() + 
					this.sliderPitch.getMinimum()) / 2);
		if (this.sliderYaw != null) 
			this.sliderYaw.setValue((this.sliderYaw.getMaximum() + 
					this.sliderYaw.getMinimum()) / 2);
		if (this.timeSlider != null)
			this.timeSlider.setValue(0);
		// Commits the change and uses the scene pose as the frame.
		this.applyTransform(true, true);
	}
	
	/**
	 * Creates the time slider.
	 * @return Generated time slider.
	 */
	private JSlider createTimeSlider() {
		JSlider result = null;
		JLabel labelX = new JLabel(strings[1]);
		this.timePanel.add(labelX, strings[11]);
		// The range is the scene's duration in whole seconds: a start of 0 ms and an end of 95,500
		// ms give 0..95, with major ticks every 9.
		long simStart = this.scene.getStartTime().getTimeInMillis();
		long simFinish = this.scene.getEndTime().getTimeInMillis();
		long simTime = (simFinish - simStart) / 1000;
		JSlider slider = new JSlider(JSlider.HORIZONTAL, 0, 
				(int) simTime, 0);
		// The listener receives the start time in milliseconds so slider seconds can be related
		// back to scene time.
		slider.addChangeListener(new SliderChangeListener(this, simStart));
		slider.setMajorTickSpacing((int) simTime / 10);
		slider.setPaintTicks(true);
		slider.setPaintLabels(true);
			
		this.timePanel.add(slider, strings[19]);
		result = slider;
		return result;
	} 
	
	/**
	 * Generates a new slider.
	 * @param spec Range to generate values.
	 * @param counter slider number.
	 * @return The generated slider.
	 */
	private JSlider createSlider(SliderSpec spec, Counter counter) {
		JSlider result = null;
		Config4[] vmc = LedgerFrame.getCache();
		do {
			if (spec.enabled && spec.shown) {
				JLabel labelX = new JLabel(spec.name);
				this.sliderPanel.add(labelX, 
						new StringBuilder(strings[3]).append(counter.getValue()).append(strings[7]).toString());
				
				// The cast applies to the sum before the integer divide: min -3.0 and max 0.0 give
				// -3 / 2 = -1, truncated toward zero.
				int value = (int) (spec.min + spec.max) / 2;
				JSlider slider = new JSlider(JSlider.HORIZONTAL, 
						(int) spec.min, (int) spec.max, value);
				// The spec name is compared with table strings to seed one of the translation,
				// zoom, pitch or yaw fields with the starting value; a name that matches none
				// leaves them all unchanged.
				assign: {
					if (spec.name.equals(strings[10])) {
						this.translationX = value;
						if (vmc == null) {
							break assign;
						}
					}
					if (spec.name.equals(strings[30])) {
						this.translationY = value;
						if (vmc == null) {
							break assign;
						}
					}
					if (spec.name.equals(strings[31])) {
						this.translationZ = value;
						if (vmc == null) {
							break assign;
						}
					}
					if (spec.name.equals(strings[12])) {
						this.zoom = value;
						if (vmc == null) {
							break assign;
						}
					}
					if (spec.name.equals(strings[18])) {
						this.pitch = value;
						if (vmc == null) {
							break assign;
						}
					}
					if (spec.name.equals(strings[8])) {
						this.yaw = value;
					}
				}
				slider.addChangeListener(new SliderListener(this, value, spec));
				slider.setMajorTickSpacing((int) spec.tickSpacing);
				slider.setPaintTicks(true);
				slider.setPaintLabels(true);
					
				this.sliderPanel.add(slider, 
						new StringBuilder(strings[13]).append(counter.getValue()).append(strings[9]).toString());
				
				// The counter advances only after a slider is actually added, keeping row indices
				// contiguous.
				counter.setValue(counter.getValue() + 1);
				
				result = slider;
			}
		} while(false);
		
		return result;
	}
	
	/**
	 * Applies transformation change to selected body and its children.
	 * @param commit Commit flag.
	 * @param baseFlag Whether to use the scene pose instead of the body frame.
	 */
	void applyTransform(boolean commit, boolean baseFlag) {
		// The offset and a unit scale are converted through the active session, and the scale
		// components are made positive so a conversion that flips an axis does not mirror the
		// body.
		Session2 session = ActiveManager.getInstance().getSession();
		geometry.Vector3 offset = session.convert(this.offset, true);
		geometry.Vector3 scale = 
			session.convert(new geometry.Vector3(1.0, 1.0, 1.0), true);
		scale.x = Math.abs(scale.x);
		scale.y = Math.abs(scale.y);
		scale.z = Math.abs(scale.z);
		
		Transform trs = new Transform();
		trs.setIdentity();
		Matrix tx = Angles.buildMatrix(offset.x, offset.y, offset.z,
				this.angle, this.center.x, this.center.y, this.center.z, 
				trs.m03, trs.m13, trs.m23, scale.x, scale.y,  scale.z);
		
		// baseFlag chooses the frame: the scene pose when true, as during a reset, and the body's
		// own frame otherwise.
		PropertyMap frame = null; 
		if ((baseFlag)) {
			frame = this.scene.getPose();
		} 
		else {
			frame = this.selection.getFrame();
		}
		
		this.selection.transform(tx, frame, true, true, commit, true);
		
		// The chosen frame, as a matrix, is passed down so every child is transformed in the same
		// coordinate system.
		Matrix frameMatrix = 
			new Matrix(AmountFormat.toMatrix(frame, this.selection));
		
		applyToChildren(this.scene, tx, frameMatrix, commit);
	}
	
	/**
	 * Recurse through children containing this selected item.
	 * @param parent Scene  parent node.
	 * @param t Transformation matrix.
	 * @param frameMatrix Coordinate system.
	 * @param commit Commit flag.
	 */
	private void applyToChildren(SceneNode parent, Matrix t, 
			Matrix frameMatrix, boolean commit) {
		Config4[] vmc = LedgerFrame.getCache();
		do {
			ArrayList list = parent.getChildren();
			// A null or empty child list ends the recursion at this node.
			if (list == null || list.size() <= 0) {
				break;
			}
			else {
				BoundingBox box = parent.getTarget().getBounds();
				Matrix m = new Matrix();
				
				boolean skipCheck = vmc != null;
				for (Iterator it = list.iterator(); 
						(skipCheck || it.hasNext()); skipCheck = false) {
					SceneNode child = (SceneNode) it.next();
					// Each child's first attachment is cast to Attribute2 and supplies the enabled
					// flag.
					Attribute2 attribute = 
						(Attribute2) child.getAttachments().get(0);
					
					boolean flag = attribute.isEnabled();
					
					Body obj = child.getTarget();
					
					if (flag) {
						geometry.Point2 pointer = obj.getBounds().getCenter();
						// An enabled child whose bounds centre lies more than 0.1 from the
						// parent's bounds is skipped; otherwise the user is asked, and a yes
						// answer disables its attribute.
						if (box.distanceTo(pointer.x, pointer.y, pointer.z) 
								> 0.1 && vmc == null) {
							continue;
						}
						if (attribute.isEnabled()) {
							if (JOptionPane.showConfirmDialog
									(this, strings[5],
									strings[28], JOptionPane.YES_NO_OPTION) 
									== JOptionPane.OK_OPTION) {
								attribute.setEnabled(false);
							}
						}
					}
					
					// m is reused across siblings, so it must be reset here; it becomes frame × t
					// × inverse(frame), which expresses the change in the frame's coordinates.
					m.setIdentity();
					PropertyMap frame = obj.getFrame();
					Matrix objFrameMatrix = 
						new Matrix(AmountFormat.toMatrix(frame, obj));
					m.mul(frameMatrix);
					m.mul(t);
					Matrix frameInv = new Matrix(frameMatrix);
					frameInv.invert();
					if (frameInv != null) {
						m.mul(frameInv);
					}
					// Grandchildren receive m before this child's own frame matrix is multiplied
					// in, and only then is the combined matrix applied to the child.
					applyToChildren(child, m, frameMatrix, commit);
					m.mul(objFrameMatrix);
					obj.transform(m, frame, false, true, commit, true);
				}
			}
		} while (false);
	}
}
