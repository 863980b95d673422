package unnamed;

import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A transform slider of the body window: its distance from the middle value moves the body along x, y or z,
 * or turns it (degrees) about the x (roll), y (pitch) or z (yaw) axis.
 */
class SliderListener implements ChangeListener {

	final ProgressOwner owner;
	private final int middle;
	private final SliderSpec spec;

	SliderListener(ProgressOwner owner, int middle, SliderSpec spec) {
		this.owner = owner;
		this.middle = middle;
		this.spec = spec;
	}

	@Override
	public void stateChanged(ChangeEvent event) {
		JSlider slider = (JSlider) event.getSource();
		// The offset from the middle value, e.g. a middle of 50 and a value of 65 give 15 units
		// along an axis or 15 degrees.
		int delta = slider.getValue() - middle;
		SceneNode.Effects effects = owner.scene.getEffects();
		// Specs are compared by identity with the scene's effects, so the listener must hold the
		// very spec object kept there.
		if (spec == effects.xSpec) {
			owner.translationX = slider.getValue();
			owner.offset.x = delta;
		} else if (spec == effects.ySpec) {
			owner.translationY = slider.getValue();
			owner.offset.y = delta;
		} else if (spec == effects.zSpec) {
			owner.translationZ = slider.getValue();
			owner.offset.z = delta;
		} else {
			if (spec == effects.rollSpec) {
				owner.zoom = slider.getValue();
				owner.center.set(1, 0, 0);
			} else if (spec == effects.pitchSpec) {
				owner.pitch = slider.getValue();
				owner.center.set(0, 1, 0);
			} else {
				owner.yaw = slider.getValue();
				owner.center.set(0, 0, 1);
			}
			// The offset is read as degrees, e.g. 90 gives an angle of about 1.571 radians.
			owner.angle = Math.toRadians(delta);
		}
		// The first flag is true only once the user lets go of the slider.
		owner.applyTransform(!slider.getValueIsAdjusting(), true);
	}
}
