/*
 * Moves the owner's scene whenever the slider changes, jumping to a fixed base offset plus the
 * slider value scaled by 1000.
 */
package unnamed;

import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class SliderChangeListener implements ChangeListener {
  final ProgressOwner owner;
  private final long offset;

  SliderChangeListener(ProgressOwner owner, long offset) {
    this.owner = owner;
    this.offset = offset;
  }

  @Override
  public void stateChanged(ChangeEvent changeEvent) {
    var slider = (JSlider)changeEvent.getSource();
    // Example: offset 5000 and slider value 3 give 5000 + 3000 = 8000. The product is computed as
    // an int before it is widened, so slider values above 2147483 wrap.
    var selectedOffset = offset + slider.getValue() * 1000;
    owner.scene.jumpTo(0L, selectedOffset, null, false);
  }
}
