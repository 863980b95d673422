/*
 * Validates the owner's license on a background thread and returns the resulting License, choosing
 * the input text and validation method from the owner's fields and the offline flag. Method 1
 * validates the text against product data, and 2 checks with a floating-license server. Method 3
 * validates against name, company and hardware id, and 4 validates online with a periodic check
 * interval. done only logs a message; the License itself is available through the SwingWorker
 * result. Log and handler messages come from a string table built at class load by unpack.
 */
package unnamed;

import com.license4j.DefaultFloatingLicenseInvalidHandlerImpl;
import com.license4j.DefaultFloatingLicenseServerConnectionErrorHandlerImpl;
import com.license4j.DefaultOnlineLicenseKeyCheckTimerHandlerImpl;
import com.license4j.License;
import com.license4j.LicenseValidator;

import java.net.InetAddress;
import java.net.UnknownHostException;

import javax.swing.SwingWorker;

/**
 * SwingWorker for license validation.
 */
class LicenseCheckWorker extends SwingWorker<License, Integer> {

    private static final String[] strings;

    static {
        String[] decoded = new String[5];
        int count = unpack("", '\u001b', 31, decoded, 0);
        unpack("", '\u0015', 96, decoded, count);
        strings = decoded;
    }

    /**
     * Unpacks the length-prefixed, XOR-masked strings of {@code packed} into
     * {@code out}, starting at {@code count}, and returns the new count.
     */
    private static int unpack(String packed, int length, int key, String[] out, int count) {
        // Records are length characters long, and each character is XORed with key ^ mask(i). A
        // character after each record gives the next record's length, and the method returns the
        // count when too little text remains.
        int pos = 0;
        while (true) {
            if (pos + length > packed.length()) return count;
            char[] chars = packed.substring(pos, pos + length).toCharArray();
            for (int i = 0; i < chars.length; i++) {
                chars[i] = (char) (chars[i] ^ (key ^ mask(i)));
            }
            out[count++] = new String(chars).intern();
            pos += length;
            if (pos >= packed.length()) {
                return count;
            }
            length = packed.charAt(pos++);
        }
    }

    /**
     * Returns the mask for the character at {@code index}.
     */
    private static int mask(int index) {
        // The mask cycles every seven characters, so index 9 uses the same value as index 2.
        switch (index % 7) {
            case 0:
                return 127;
            case 1:
                return 102;
            case 2:
                return 71;
            case 3:
                return 84;
            case 4:
                return 5;
            case 5:
                return 83;
            default:
                return 126;
        }
    }

    LicenseCheckWorker(LicenseManager2 owner, boolean offline) {
        this.owner = owner;
        this.offline = offline;
    }

    /**
     * Executed in event dispatching thread*
     */
    @Override
    protected void done() {
        Log.logger.info(strings[3]);
    }

    /**
     * Executed in background thread
     */
    @Override
    protected License doInBackground() {
        String licenseFileContent;
        int validationMethod;
        // When PreferenceFlags forces the configured method, the stored text and method are always
        // used. Otherwise a stored license key wins when not offline and is checked with method 1.
        // When offline, or when there is no key, the stored text and method are used.
        if (PreferenceFlags.useConfiguredMethod()) {
            licenseFileContent = owner.licenseText;
            validationMethod = owner.validationMethod;
        } else {
            if (owner.licenseKey != null && !offline) {
                licenseFileContent = owner.licenseKey;
                validationMethod = 1;
            } else {
                licenseFileContent = owner.licenseText;
                validationMethod = owner.validationMethod;
            }
        }
        // Stays null when the floating host cannot be resolved or the method number is unknown, so
        // the worker's result can be null.
        License license = null;

        switch (validationMethod) {
            case 1:
                license = LicenseValidator.validate(licenseFileContent, owner.config.publicKey,
                        owner.config.productId, owner.config.productEdition, owner.config.productVersion,
                        LicenseManager2.currentDate, owner.config.releaseDate);
                break;
            case 2:// floating
                try {
                    // An unresolvable host name throws UnknownHostException, which is logged below
                    // and leaves license null.
                    InetAddress addr = InetAddress.getByName(owner.floatingServerHost);
                    // The floating case does not use licenseFileContent; it relies on the resolved
                    // address and the owner's port.
                    license = LicenseValidator.validate(owner.config.publicKey, owner.config.productId,
                            owner.config.productEdition, owner.config.productVersion,
                            LicenseManager2.currentDate, owner.config.releaseDate,
                            addr, owner.floatingServerPort, null,
                            new DefaultFloatingLicenseInvalidHandlerImpl(
                                    strings[4],
                                    true),
                            new DefaultFloatingLicenseServerConnectionErrorHandlerImpl(
                                    strings[1],
                                    true));

                } catch (UnknownHostException e) {
                    Log.logger.error(Log.stackTrace(e));
                }
                break;
            case 3:
                license = LicenseValidator.validate(licenseFileContent, owner.config.publicKey,
                        owner.config.internalString, owner.config.nameForValidation,
                        owner.config.companyForValidation, LicenseManager2.hardwareIdMethod);
                break;
            case 4:// online
                license = LicenseValidator.validate(licenseFileContent, owner.config.publicKey,
                        owner.config.productId, owner.config.productEdition, owner.config.productVersion,
                        LicenseManager2.currentDate, owner.config.releaseDate,
                        owner.onlineCheckInterval,
                        new DefaultOnlineLicenseKeyCheckTimerHandlerImpl(
                                strings[0], false));
                break;
            default:
                // Any other method number, for example 0, is logged with the number as a parameter
                // and yields null.
                Log.logger.error(strings[2], validationMethod);
        }
        return license;
    }


    /**
     * When true, the stored license text is used instead of a license key, unless the configured
     * method is forced.
     */
    private final boolean offline;
    final LicenseManager2 owner;
}
