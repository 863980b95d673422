/*
 * Decides whether the application may start under a license file. The main constructor finds the
 * license file under the configured path and loads it through loadLicense, which copies license
 * fields into a LicenseManager2. It then runs a fixed sequence of checks against the project id,
 * validation status, expiry date, volume id and phone, and asks for a password when the license is
 * marked as started. Each failed check shows a modal error dialog and returns early, leaving
 * initialized false; only reaching the end sets it true, so callers read getInitialized for the
 * outcome. All user-facing texts come from the TEXT table, built once when the class loads.
 */
package unnamed;

import com.license4j.ActivationStatus;
import com.license4j.License;
import com.license4j.ValidationStatus;

import annotations.Nullable2;

import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.nio.file.FileStore;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Date;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.apache.commons.io.FileUtils;

public class LicenseChecker {

    /**
     * Inclusive threshold: a license expiring in this many days or fewer takes the warning path in
     * the constructor.
     */
    private final long expiryWarningDays = 10;

	private static final ProductType product = ProductType.MYSURVEYPROJECT;

	public static final boolean debug = false;

	/**
	 * Set true only when the main constructor reaches its last line; the File constructor never
	 * sets it.
	 */
	private boolean initialized = false;

	public boolean getInitialized() {
		return initialized;
	}

	private void setInitialized(boolean value) {
		initialized = value;
	}

	/**
	 * Stays null when loading fails, but can be non-null while initialized is false, because
	 * checks after loading can still reject.
	 */
	private LicenseManager2 licenseInfo;

	public LicenseManager2 getLicenseInfo() {
		return licenseInfo;
	}

    public void setLicenseInfo(LicenseManager2 val) {
        licenseInfo = val;
    }

    /**
	 * Constructor for checking license for given settings
	 */
	public LicenseChecker(Window parent,  AppEnvironment env, AppConfig config) {
		// Connectivity is sampled once here and reused by the address and expiry checks, so a
		// change while dialogs are open is not seen.
		boolean isOnline = ConnectivityChecker.isOnline();
		if (parent == null)
			parent = new JFrame();

        setInitialized(false);

        // When no license is required, every check is skipped and the constructor goes straight to
        // marking itself initialized.
        if (config.isLicenseRequired()){
            Path licPath = config.getLicensePath();
            File lic = findLicenseFile(licPath.toFile());
            if (lic == null) {
                JOptionPane.showMessageDialog(parent,
                        TEXT[13] + TEXT[24]
                        + licPath + TEXT[18] + TEXT[43],
                        TEXT[14], JOptionPane.ERROR_MESSAGE, ResourceLocator.getSplashIcon());
                return;
            }

            licenseInfo = loadLicense(parent, lic);
            // loadLicense has already shown its own dialog on every path that yields null here
            // except a missing license text, so this returns without another message.
            if (licenseInfo == null)
                return;

            // check address
            if (licenseInfo.getAddress() == null
                    || !licenseInfo.getAddress().equals(config.getProjectId())) {
                String msg = TEXT[0] + TEXT[15];
                if (licenseInfo.getAddress() == null) {
                    msg += TEXT[31];
                    if (isOnline) {
                        JOptionPane.showMessageDialog(parent,
                                msg,
                                TEXT[17], JOptionPane.ERROR_MESSAGE , ResourceLocator.getSplashIcon());
                        return;
                    }
                }

                // Reached for a mismatched address, or for a missing one while offline, in which
                // case concatenation writes the address as "null".
                msg += licenseInfo.getAddress() + TEXT[26];
                JOptionPane.showMessageDialog(parent,
                        msg,
                        TEXT[17], JOptionPane.ERROR_MESSAGE , ResourceLocator.getSplashIcon());
                return;
            }

            License licData = licenseInfo.getLicense();

            // Rejecting a missing expiry date here keeps daysBetween from being called with null.
            if (licData.getLicenseText() == null
                    || licData.getLicenseText().getLicenseExpireDate() == null) {
                String msg = TEXT[9] + TEXT[8];
                JOptionPane.showMessageDialog(parent,
                        msg, TEXT[1],
                        JOptionPane.ERROR_MESSAGE, ResourceLocator.getSplashIcon());
                return;
            }

            long licenseID = licData.getLicenseText().getLicenseID();

            if (!licData.getValidationStatus().equals(ValidationStatus.LICENSE_VALID)) {
                String msg = TEXT[42]+ licenseID + TEXT[25]
                        + TEXT[26] + TEXT[26];
                JOptionPane.showMessageDialog(parent,
                        msg + TEXT[38], TEXT[6],
                        JOptionPane.ERROR_MESSAGE, ResourceLocator.getSplashIcon());
                return;
            }
            //check validity date
            Date licenseExpireDate = licData.getLicenseText().getLicenseExpireDate();
            int daysBetween = daysBetween(new Date(), licenseExpireDate);


            // check if license will expire - if expires soon, show warning
            // if already expired, cancel load
            if (daysBetween <= expiryWarningDays) {
                // The warning covers 0 to expiryWarningDays days. At exactly 1 day extra text is
                // added, and the day count is appended unless it is 1 day and online.
                if (daysBetween >= 0) {

                    String msg = TEXT[39] + licenseID + TEXT[44]
                            + TEXT[26] + TEXT[26];

                    if (daysBetween == 1) {
                        msg += TEXT[35];
                    }
                    if (daysBetween != 1 || !isOnline) {
                        msg += TEXT[34] + daysBetween + TEXT[2]
                                + TEXT[26];
                    }

                    JOptionPane.showMessageDialog(parent,
                            msg, TEXT[36], JOptionPane.WARNING_MESSAGE, ResourceLocator.getSplashIcon());
                }

                // An expired license aborts. Inside the warning window, being offline also aborts
                // after the warning, so offline starts are refused near expiry.
                if (daysBetween < 0 || !isOnline) {
                    String msg = TEXT[20] + licenseID + TEXT[11]
                            + TEXT[26] + TEXT[26];
                    JOptionPane.showMessageDialog(parent,
                            msg + TEXT[46], TEXT[19],
                            JOptionPane.ERROR_MESSAGE, ResourceLocator.getSplashIcon());
                    return;
                }
            }

            //check drive volume
            if (licenseInfo.getCompany() != null
                    && !licenseInfo.getCompany().equals("")
                    && !licenseInfo.getCompany().equals(TEXT[41])) {

                config.getDrivePath().substring(0, 2);

                Path vediDrive = config.getVolumePath();
                String volume = getVolumeId(vediDrive);
                    if (volume == null
                            || !licenseInfo.getCompany().equals(
                            volume)) {

                        String msgHardware = TEXT[45] + TEXT[10];
                        JOptionPane.showMessageDialog(parent,
                                msgHardware, TEXT[7],
                                JOptionPane.ERROR_MESSAGE, ResourceLocator.getSplashIcon());
                        return;
                    }

            }

            //check phone
            if (licenseInfo.getPhone() != null
                    && !licenseInfo.getPhone().equals("")
                    && !licenseInfo.getPhone().equals(TEXT[16])) {

                String phone = env.getPhone();
                if (phone == null)
                    phone = "";
                if (!licenseInfo.getPhone().equalsIgnoreCase(phone)) {

                    String msgPhone = TEXT[27];

                    JOptionPane.showMessageDialog(parent,
                            msgPhone + TEXT[33], TEXT[32],
                            JOptionPane.ERROR_MESSAGE, ResourceLocator.getSplashIcon());
                    return;
                }
            }

            // ask for password if the license requires it
            if (licenseInfo.isStarted()) {

                String password = new PasswordPromptDialog(parent).askPassword();
                if (password == null
                        || password.equals(""))
                    return;

                licenseInfo.setNotes(password);
            }
        }
		setInitialized(true);
	}

    /**
     * Only loads the license from the file;
     * the address, validity, drive, phone and password checks are skipped.
     * @param lic File with license
     */
	public LicenseChecker(File lic) {
        // Leaves initialized false, so getInitialized reports false for checkers built this way.
        licenseInfo = loadLicense(null, lic);
	}


	/**
	 * Returns days from d1 to d2, rounded up.
	 */
	public int daysBetween(Date d1, Date d2) {
		// Divides the millisecond gap by 86,400,000 as a double so partial days round up. For
		// example, 2.5 days ahead gives 3, and 12 hours past gives ceil(-0.5), which casts to 0,
		// so the day of expiry still counts as not expired.
		return (int) Math
				.ceil((d2.getTime() - d1.getTime()) / (1000 * 60 * 60.0 * 24));
	}

	private static File findLicenseFile(File file) {
		// Only the first match is used, so which file wins depends on the order findFiles returns.
		List<File> files = AppPaths.findFiles(file,
				licenseFilter, false);
		return files.isEmpty() ? null : files.get(0);
	}

    /**
     * Loads license; shows a message and returns null when the file cannot be used.
     */
	public static LicenseManager2 loadLicense(Component parent, File lic){
        LicenseManager2 licenseInfo = null;

        // check file
		License lic2 = null;

		if (lic != null) {
			try {
                // If load returns null, status keeps this default text and goes through the same
                // activation comparison as a real status.
                String status = TEXT[12];
                String licText = FileUtils.readFileToString(lic);
				LicenseLoader loader = new LicenseLoader(licText, product);
				lic2 = loader.load();
                if (lic2 != null)
                    status = lic2.getActivationStatus().toString();
                // Only ACTIVATION_COMPLETED and ACTIVATION_NOT_REQUIRED pass; statuses are
                // compared by their string forms.
                if (!status.equals(ActivationStatus.ACTIVATION_COMPLETED
                        .toString())
                        && !status.equals(ActivationStatus.ACTIVATION_NOT_REQUIRED
                        .toString())) {
                    JOptionPane
                            .showMessageDialog(
                                    parent,
                                    TEXT[5]
                                            + status
                                            + TEXT[28], TEXT[23],
                                    JOptionPane.ERROR_MESSAGE);
                    return null;
                }

            }

			catch (IOException e) {
				JOptionPane.showMessageDialog(parent, TEXT[3],
						TEXT[40], JOptionPane.ERROR_MESSAGE);
                return null;

			} catch (Exception e) {
				JOptionPane.showMessageDialog(parent, TEXT[22]
						+ Log.getErrorText(e), TEXT[37],
						JOptionPane.ERROR_MESSAGE);
                return null;
			}

		}

        // load license data
        String address = LicenseLoader.getField(lic2,
                LicenseField.PROJECTID.name());
        String company = LicenseLoader.getField(lic2,
                LicenseField.LICCODE.name());
        String phone = LicenseLoader.getField(lic2,
                LicenseField.LICDNS.name());
        String email = LicenseLoader.getField(lic2,
                LicenseField.LICHWID.name());
        String notes = LicenseLoader.getField(lic2,
                LicenseField.KEYSTRING.name());
        lic2.getValidationStatus().toString();
        // Without license text no manager is created and null is returned without a dialog.
        if (lic2.getLicenseText() != null) {
            licenseInfo = new LicenseManager2(product, lic2, lic);
            licenseInfo.setAddress(address);
            // Started when the license code matches either of two texts, ignoring case.
            licenseInfo
                    .setStarted(company.equalsIgnoreCase(TEXT[30])
                            || company
                            .equalsIgnoreCase(TEXT[21]));
            if (email != null) {
                licenseInfo.setCompany(email);
            }
            if (phone != null)
                licenseInfo.setPhone(phone);
            licenseInfo.setEmail(padToLength(notes));

        }


        // Called on every path that reaches here, including when licenseInfo stays null.
        LicenseLoader.setState(lic2, false);
        return licenseInfo;
    }

	public static String padToLength(String s) {
		// Null returns null; a string of 44 or more characters is returned unchanged.
		if (s == null)
			return null;
		while (s.length() < 44)
			s = s + "";
		return s;
	}

	/**
	 * Returns null for an unsupported path, a missing file store or an IOException, which is
	 * logged first.
	 */
	@Nullable2
	public static String getVolumeId(Path path) {
		boolean padFirst = ConnectivityChecker.isReachable();
		if (PathUtils.isUnsupported(path))
			return null;
		try {
			FileStore fileStore = Files.getFileStore(path.getRoot());
			if (fileStore == null)
				return null;
			// The attribute is read from the store of the path's root, not of the path itself.
			String value = fileStore.getAttribute(TEXT[29]).toString();
			if (value == null)
				return null;
			// The attribute is parsed as a decimal int and rendered as uppercase hex; for example
			// "305419896" becomes "12345678".
			String volumeId = Integer.toHexString(Integer.parseInt(value.trim())).toUpperCase();
			if (padFirst)
				volumeId = "" + volumeId;
			while (volumeId.length() < 8)
				volumeId = "" + volumeId;
			return volumeId;
		} catch (IOException e) {
			Log.logger.error(e);
			return null;
		}
	}

	/**
	 * Seven entries, cycled by character index in decodeSegment.
	 */
	private static final int[] TEXT_MASK = {52, 113, 70, 39, 108, 126, 1};

	/**
	 * Static fields initialize in textual order, so TEXT must stay above licenseFilter, which
	 * reads TEXT[4].
	 */
	private static final String[] TEXT = decodeTexts();

	private static String[] decodeTexts() {
		// The two segments fill consecutive slots: the second starts at the count the first
		// returns.
		String[] texts = new String[47];
		int count = 0;
		count = decodeSegment("", '>', 107, texts, count);
		decodeSegment("", 'J', 125, texts, count);
		return texts;
	}

	// texts are stored as length-prefixed chunks, each character XOR-ed with the key and a rotating mask
	private static int decodeSegment(String data, int firstLength, int key, String[] texts, int count) {
		// The first chunk's length is passed in; after each chunk, the next character gives the
		// following chunk's length. Decoding stops when the data runs out or the next chunk would
		// overrun it.
		int length = firstLength;
		int pos = 0;
		while (true) {
			if (pos + length > data.length()) return count;
			char[] chars = data.substring(pos, pos + length).toCharArray();
			int i = 0;
			do {
				// The mask resets at the start of each chunk, since i starts from 0 for every
				// chunk.
				chars[i] = (char) (chars[i] ^ (key ^ TEXT_MASK[i % 7]));
				i++;
			} while (i < chars.length);
			texts[count++] = new String(chars).intern();
			pos += length;
			if (pos >= data.length())
				return count;
			length = data.charAt(pos);
			pos++;
		}
	}

	/**
	 * Matches license files by the text in TEXT[4]; findLicenseFile uses it to search the license
	 * path.
	 */
	public static final EntryFilter licenseFilter = new EntryFileFilter(
			TEXT[4]);

}
