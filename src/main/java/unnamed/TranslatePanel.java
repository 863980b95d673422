/*
 * Edit tool for the translate control mode that holds one TranslateItem and supplies no component
 * of its own.
 */
package unnamed;

import java.awt.Component;

public class TranslatePanel extends EditTool {

    public TranslatePanel(EventSource eventSource) {
        super(ControlMode.TRANSLATE, eventSource);
        addItem(new TranslateItem(this));
    }

    @Override
    protected Component createComponent() {
        return null;
    }
}
