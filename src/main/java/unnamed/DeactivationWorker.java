/*
 * Runs license auto-deactivation off the event thread. On the event thread it clears the saved
 * license and resets the owner's state to 0, but only when deactivation completed. done reads the
 * license field that doInBackground assigns, and it hides the progress dialog in every case.
 */
package unnamed;

import com.license4j.ActivationStatus;
import com.license4j.License;
import com.license4j.LicenseValidator;

import javax.swing.SwingWorker;

/**
 * SwingWorker for license deactivation.
 */
class DeactivationWorker extends SwingWorker {

    License license;

    DeactivationWorker(LicenseManager2 owner, ProgressDialog2 dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    /**
     * Executed in event dispatching thread*
     */
    @Override
    protected void done() {
        if (license.getActivationStatus() == ActivationStatus.DEACTIVATION_COMPLETED) {
            owner.saveLicense(null);
            owner.setLicenseState(0);
        }
        dialog.setVisible(false);
    }

    /**
     * Executed in background thread
     */
    @Override
    protected License doInBackground() {
        // Passes false to getLicense, as modification does; activation passes true.
        license = LicenseValidator
                .autoDeactivate(owner.getLicense(false), owner.deactivationServerUrl);
        return license;
    }

    private final ProgressDialog2 dialog;
    final LicenseManager2 owner;
}
