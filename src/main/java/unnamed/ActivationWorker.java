/*
 * Runs license auto-activation off the event thread and applies the result to the owning
 * LicenseManager2. doInBackground stores the result in the license field, and done reads that
 * field later on the event thread, so done relies on it having been set.
 */
package unnamed;

import com.license4j.ActivationStatus;
import com.license4j.License;
import com.license4j.LicenseValidator;

import javax.swing.SwingWorker;

/**
 * SwingWorker for license activation.
 */
class ActivationWorker extends SwingWorker {

    License license;

    ActivationWorker(LicenseManager2 owner, ProgressDialog2 dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    /**
     * Executed in event dispatching thread*
     */
    @Override
    protected void done() {
        boolean demoMode = PreferenceFlags.isDemoMode();
        // On completion the activated license string is saved. State ends at 3, except when demo
        // mode is on and the license has text, which leaves state 1.
        if (license.getActivationStatus() == ActivationStatus.ACTIVATION_COMPLETED) {
            owner.saveLicense(license.getLicenseString());
            if (license.getLicenseText() != null) {
                owner.setLicenseState(1);
                if (!demoMode) owner.setLicenseState(3);
            } else owner.setLicenseState(3);
        }
        // The dialog is hidden whether or not activation completed.
        dialog.setVisible(false);
    }

    /**
     * Executed in background thread
     */
    @Override
    protected License doInBackground() {
        license = LicenseValidator
                .autoActivate(owner.getLicense(true), owner.activationServerUrl);
        return license;
    }

    private final ProgressDialog2 dialog;
    final LicenseManager2 owner;
}
