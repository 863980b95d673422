package unnamed;

import java.awt.Component;
import java.awt.Window;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Opens the licence window (LicenseDialog) and checks that the licence allows a feature.
 */
public final class LicenseDialog2
{
	/**
	 * Only static methods, so there are no instances.
	 */
	private LicenseDialog2()
	{
	}

	/**
	 * Opens the licence window over a component.
	 * @param parent component the window belongs to, or null
	 * @param context the application's settings with the licence
	 */
	public static void show(Component parent, AppContext context)
	{
		// The owner is the component itself when it is a window or null, otherwise its window
		// ancestor, which is null while it is in no window.
		Window owner = parent == null || parent instanceof Window ? (Window)parent : SwingUtilities.getWindowAncestor(parent);
		LicenseDialog dialog = new LicenseDialog(owner, context);
		// It is placed relative to the owner only when the owner is a JFrame.
		if(!dialog.isVisible())
			dialog.showRelativeTo(owner instanceof JFrame frame ? frame : null);
	}

	/**
	 * Shows the licence window again while the licence is not activated.
	 */
	public static void showFor(LicenseDialog dialog)
	{
		dialog.setLocationRelativeTo(dialog.getOwner());
		dialog.setVisible(true);
	}

	/**
	 * Checks that the licence is valid and allows the feature; without a valid licence the licence window opens first.
	 * @param context the application's settings with the licence
	 * @param feature the feature (a DeviceType) to check
	 * @return true if the licence is valid and the feature is enabled
	 */
	public static boolean check(AppContext context, Object feature)
	{
		ConnectivityChecker licence = context.getConnectivity();
		if(licence == null || !licence.isValid()) {
			show(null, context);
			// This is read again because the window may have changed the licence.
			licence = context.getConnectivity();
		}
		if(licence == null || !licence.isValid())
			return false;
		// Once the licence is valid, any feature that is not a DeviceType, null included, passes.
		return !(feature instanceof DeviceType type) || type.isEnabled();
	}
}
