/*
 * A panel holding a 1 to 100 slider drawn by CustomSliderUI next to an empty text field; nothing
 * here connects the two.
 */
package unnamed;

import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;

public class SliderPanel2 extends JPanel {
    private JSlider slider;
    private JTextField textField;

    public SliderPanel2() {
        slider = new JSlider(1, 100);
        slider.setUI(new CustomSliderUI(slider));
        add(slider);

        textField = new JTextField();
        add(textField);
    }
}
