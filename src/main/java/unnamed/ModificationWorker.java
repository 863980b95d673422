/*
 * Sends a license modification request with a new license key on a background thread. On the event
 * thread it saves the returned license string and sets the owner's state to 1 when modification
 * completed now or previously. done reads the license field set by doInBackground and hides the
 * progress dialog in either case.
 */
package unnamed;

import com.license4j.License;
import com.license4j.LicenseValidator;
import com.license4j.ModificationStatus;

import javax.swing.SwingWorker;

/**
 * SwingWorker for license modification.
 */
class ModificationWorker extends SwingWorker {
    License license;

    ModificationWorker(LicenseManager2 owner, ProgressDialog2 dialog, String newLicenseKey) {
        this.owner = owner;
        this.dialog = dialog;
        this.newLicenseKey = newLicenseKey;
    }

    /**
     * Executed in event dispatching thread*
     */
    @Override
    protected void done() {
        // A previously completed modification is treated like a fresh one, so repeating the
        // request still saves the license.
        if (license.getModificationStatus() == ModificationStatus.MODIFICATION_COMPLETED ||
                license.getModificationStatus() == ModificationStatus.MODIFICATION_COMPLETED_PREVIOUSLY) {
            owner.saveLicense(license.getLicenseString());
            owner.setLicenseState(1);
        }
        dialog.setVisible(false);
    }

    /**
     * Executed in background thread
     */
    @Override
    protected License doInBackground() {
        license = LicenseValidator
                .modifyLicense(owner.getLicense(false), owner.modificationServerUrl, newLicenseKey);
        return license;
    }

    private final ProgressDialog2 dialog;
    final LicenseManager2 owner;
    private final String newLicenseKey;
}
