package unnamed;

import javax.swing.JDialog;

/**
 * Registration of a Cryptlex licence key from the licence window: the report dialog, on the licence's
 * registration page, with the site and this computer's id.
 */
public class CryptlexRegistrationDialog extends ReportDialog2 {
	private static final long serialVersionUID = 1L;

	/**
	 * Adds nothing to ReportDialog2; all arguments are passed on unchanged and in the same order.
	 */
	public CryptlexRegistrationDialog(JDialog parent, boolean activate, String site, String hardwareId,
			ConnectivityChecker licence) {
		super(parent, activate, site, hardwareId, licence);
	}
}
