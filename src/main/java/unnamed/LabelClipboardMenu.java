/*
 * Subclass whose only constructor hands its label, item text, prefix and tooltip flag straight to
 * ClipboardMenu's label constructor.
 */
package unnamed;

import javax.swing.JLabel;

@Deprecated
public class LabelClipboardMenu extends ClipboardMenu {
    public LabelClipboardMenu(final JLabel field, String itemLabel, final String isoPrefix, boolean useToolTip) {
        super(field, itemLabel, isoPrefix, useToolTip);
    }
}
