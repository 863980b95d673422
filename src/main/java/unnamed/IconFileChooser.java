/*
 * A Swing file chooser whose dialog carries a window icon. createDialog applies the image loaded
 * by setIconPath, or the application logo when none was set, and keeps the dialog so that a later
 * setIconPath changes the icon of a dialog already open. showOpenDialog switches Charsets off
 * while the modal dialog is shown and back on once it returns.
 */
package unnamed;

import java.awt.Component;
import java.awt.HeadlessException;
import java.awt.Image;
import java.awt.Toolkit;

import javax.swing.JDialog;
import javax.swing.JFileChooser;

public class IconFileChooser extends JFileChooser
{

    private static final long serialVersionUID = 1L;
    private JDialog dialog;
    private Image icon;

    public IconFileChooser() {
        super();

        this.addComponentListener(new ResizeListener(this));
    }

    static ResourceLocator resources = new ResourceLocator();

    @Override
    protected JDialog createDialog(Component parent) throws HeadlessException
    {
        JDialog dialog = super.createDialog(parent);
        dialog.setIconImage(icon != null ? icon : Toolkit.getDefaultToolkit().getImage(ResourceLocator.getLogoUrl()));
        this.dialog = dialog;
        return dialog;
    }

    @Override
    public int showOpenDialog(Component parent)
    {
        Charsets.setActive(false);
        int ret = super.showOpenDialog(parent);
        Charsets.setActive(true);
        return ret;
    }

    public void setIconPath(String fileName)
    {
        Image img = Toolkit.getDefaultToolkit().getImage(ResourceLocator.resolvePrefixedUrl(fileName));
        icon = img;
        // Before any dialog exists only the field is set, and createDialog applies it later.
        if (dialog != null)
            dialog.setIconImage(img);
    }

}
