/*
 * A Swing file chooser that shows its dialog with a window icon and builds its look under the
 * system look and feel. createDialog sets the icon from setIconPath, or the application logo, and
 * keeps the dialog so later icon changes reach it. updateUI installs the system look and feel,
 * lets JFileChooser build its UI, sets the background from a key read at class load, and then
 * restores the previous look and feel.
 */
package unnamed;

import java.awt.Component;
import java.awt.HeadlessException;
import java.awt.Image;
import java.awt.Toolkit;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

public class ThemedFileChooser extends JFileChooser
{
    private static final long serialVersionUID = 1L;
    private JDialog dialog;
    private Image icon;
    static ResourceLocator resources;

    private static final String backgroundColorKey;
    static
    {
        // decodes the UI color key
        char[] chars = "".toCharArray();
        int pos = 0;
        do
        {
            if (pos >= chars.length) break;
            int k = pos % 7;
            // Each character is XORed with a key chosen by its position modulo seven.
            chars[pos] = (char) (chars[pos] ^ (25 ^ (k == 0 ? 85 : k == 1 ? 118 : k == 2 ? 66 : k == 3 ? 113 : k == 4 ? 116
                    : k == 5 ? 64 : 3)));
            pos++;
        }
        while (pos < chars.length);

        backgroundColorKey = new String(chars).intern();
        // The shared ResourceLocator is created once, when the class loads.
        ThemedFileChooser.resources = new ResourceLocator();
    }

    public ThemedFileChooser()
    {
        super();
    }

    @Override
    protected JDialog createDialog(Component parent) throws HeadlessException
    {
        JDialog dialog = super.createDialog(parent);
        dialog.setIconImage(icon != null ? icon : Toolkit.getDefaultToolkit().getImage(ResourceLocator.getLogoUrl()));
        this.dialog = dialog;
        return dialog;
    }

    public void setIconPath(String fileName)
    {
        Image img = Toolkit.getDefaultToolkit().getImage(ResourceLocator.resolvePrefixedUrl(fileName));
        icon = img;
        if (dialog != null)
            dialog.setIconImage(img);
    }

    @Override
    public void updateUI()
    {
        LookAndFeel old = UIManager.getLookAndFeel();
        try
        {
            // build the chooser UI with the system look and feel, the previous one is restored afterwards
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        }
        catch (Throwable ex)
        {
            // Clearing old skips the background colour and restore steps, so the UI keeps
            // whichever look and feel super.updateUI found.
            old = null;
        }

        super.updateUI();

        if (old != null)
        {
            // The colour comes from the system look and feel's defaults, read before the old look
            // and feel is put back.
            setBackground(UIManager.getColor(backgroundColorKey));
            setOpaque(true);
            try
            {
                UIManager.setLookAndFeel(old);
            }
            catch (UnsupportedLookAndFeelException ignored)
            {
                Log.logger.debug(Log.describe(ignored));
            }
        }
    }

}
