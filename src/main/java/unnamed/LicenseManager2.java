/*
 * Locates, reads, validates and stores a product licence, using Swing dialogs to report problems.
 * checkLicense drives the sequence: loadLicense chooses the licence directory and derives the
 * cache and backup file paths, readLicense loads licence text from an installation-directory file,
 * the backup file or the cache file and parses it through LicenseLoader, and the resulting
 * validation status decides which dialog appears and whether LicenseDialog2 opens. The loaded
 * License, the activation types and the file paths are instance state shared between these steps,
 * so loadLicense must run before readLicense, saveLicense or writeLicenseFile. Log and dialog keys
 * come from a string table decoded in the static initialiser.
 */
package unnamed;

import com.license4j.License;
import com.license4j.LicenseText;
import com.license4j.LicenseValidator;
import com.license4j.ValidationStatus;

import java.awt.Component;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Path;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.apache.commons.io.FileUtils;

public class LicenseManager2 {
	public static final String appDirName;
	public static final String productName;
	public static final String configName;
	public static final String dataFileName;
    /**
     * Appended to the installation directory by findLicenseFile to form the path of a licence file
     * kept beside the installed program.
     */
    private static String licenseSuffix;
    /**
     * Parsed as a time in readLicense and compared with a licence's generation time when the
     * scanned type differs from the recorded one.
     */
    private static String licensePrefix;
    private static Icon warningIcon;
    /**
     * Decoded string table indexed by position throughout the class; it is filled once in the
     * static initialiser before any method can run.
     */
    private static final String[] strings;
    private Component parentComponent = null;
    public boolean checkOnline = true;
    private License license;
    private File licenseFile = null;
    private ProductType product;
    /**
     * Activation type published through setType, which also passes every change to Notifier;
     * checkLicense treats null or UNDEFINED here as a failed check.
     */
    ActivationState status = ActivationState.UNDEFINED;
    private boolean fileReady = false;
    private File cacheFile = null;
    private File backupFile = null;
    private String licensePath = null;
    private String holderName = "";
    private String loadedSource = "";
    /**
     * Type read from the header of the backup or cache file, as opposed to storedType, which is
     * set only when the installation-directory licence file exists.
     */
    private ActivationState fileType = null;
    private ActivationState storedType = null;
    /**
     * Working type during loading; readLicense moves it between storedType, fileType and the type
     * scanned from the parsed licence before publishing it with setType.
     */
    private ActivationState currentType = null;
    private boolean expired = false;
    /**
     * Set in readLicense when the parsed licence was generated after the time held in
     * licensePrefix; it decides whether the backup file is rewritten with the scanned type.
     */
    private boolean generatedLater = false;
    private String licenseData;
    private boolean started = false;
    private String notes = null;
    private String address = null;
    private String company = null;
    private String phone = null;
    private String email = null;
    /**
     * Once applyLicense has run, writeLicenseFile returns true without touching the disk.
     */
    private boolean applied;
    // what the licence workers (LicenseCheckWorker, ActivationWorker, DeactivationWorker, ModificationWorker) use
    static final Date currentDate = null;
    static final int hardwareIdMethod = 0;
    /**
     * Built in both constructors with validation mode 3 and the default key for this product, the
     * same settings parseLicense and the cache-file path of readLicense use.
     */
    final LicenseLoader config;
    String licenseText;
    String licenseKey;
    int validationMethod = 3;
    String floatingServerHost;
    int floatingServerPort;
    int onlineCheckInterval;
    String activationServerUrl;
    String deactivationServerUrl;
    String modificationServerUrl;
    private int licenseState;

    /**
     * Parsing through parseLicense also resets expired and currentType, so asking for the text
     * form changes state that getLicense() callers later read.
     */
    public License getLicense(final boolean fromText) {
        return fromText && this.licenseText != null ? this.parseLicense(this.licenseText) : this.license;
    }

    /** Keeps a licence text in the backup file; null removes it. */
    public void saveLicense(final String text) {
        // The text is kept in memory even when it is null, so getLicense(true) falls back to the
        // stored License afterwards.
        this.licenseText = text;
        if (text == null) {
            FileUtils.deleteQuietly(this.backupFile);
        }
        else {
            // The header line records the type in effect at the moment of saving; writeLicenseFile
            // does nothing while applied is set.
            this.writeLicenseFile(this.backupFile, String.valueOf(this.getType()), text);
        }
    }

    public void setLicenseState(final int state) {
        this.licenseState = state;
    }

    public void setLicense(final License license) {
        this.license = license;
    }

    public License getLicense() {
        return this.license;
    }

    public void setLicenseFile(final File f) {
        this.licenseFile = f;
    }

    public File getLicenseFile() {
        return this.licenseFile;
    }

    public ProductType getProduct() {
        return this.product;
    }

    public ActivationState getType() {
        return this.status;
    }

    /**
     * Notifier receives each assignment, including one that repeats the current value, so
     * listeners hear of every publish readLicense and autoActivate perform.
     */
    public void setType(final ActivationState status) {
        this.status = status;
        Notifier.update(this.status);
    }

    public boolean isReady() {
        return this.fileReady;
    }

    public File getCacheFile() {
        return this.cacheFile;
    }

    public File getBackupFile() {
        return this.backupFile;
    }

    public String getHolderName() {
        return this.holderName;
    }

    public String getHolderMail() {
        return this.loadedSource;
    }

    public ActivationState getStoredType() {
        return this.storedType;
    }

    public ActivationState getCurrentType() {
        return this.currentType;
    }

    public void setCurrentType(final ActivationState currentType) {
        this.currentType = currentType;
    }

    public boolean isExpired() {
        return this.expired;
    }

    public String getLicenseData() {
        return this.licenseData;
    }

    /**
     * Takes a License and file directly; readLicense and checkLicense replace the License when
     * they run.
     */
    public LicenseManager2(final ProductType product, final License license, final File licenseFile) {
        this.product = product;
        this.license = license;
        this.licenseFile = licenseFile;
        this.config = new LicenseLoader(null, 3, LicenseLoader.DEFAULT_KEY, product);
    }

    public LicenseManager2(final ProductType product) {
        this.product = product;
        this.config = new LicenseLoader(null, 3, LicenseLoader.DEFAULT_KEY, product);
    }

    /**
     * Returns true only when a defined activation type has been published and reporting is enabled
     * in the context; a failed connectivity check returns false before any dialog is shown.
     */
    public boolean checkLicense(final AppContext context, final boolean silent) {
        // A new frame serves as dialog parent and as the parentComponent used later by
        // writeLicenseFile error dialogs.
        final JFrame mockFrame = new JFrame();
        this.parentComponent = (Component) mockFrame;
        // Must precede readLicense, which reads the backup and cache files whose paths loadLicense
        // sets.
        this.loadLicense((Component)mockFrame, context);
        // The silent flag seeds the decision to open the activation dialog; each failure branch
        // below forces it to true.
        boolean showActivation = silent;
        this.license = this.readLicense((Component)mockFrame);
        if (this.license != null) {
            String lstr = this.license.getLicenseString();
            if (lstr == null) {
                lstr = LicenseManager2.strings[43];
            }
            else if (lstr.indexOf("") > -1) {
                lstr = lstr.substring(0, lstr.indexOf("") + 1);
            }
            Log.logger.info(new StringBuilder(LicenseManager2.strings[58]).append(lstr).toString());
            // The network check runs only when some licence was read; with no licence the flow
            // goes straight to the activation-request test.
            if (!ConnectivityChecker.check(context.getServer())) {
                return false;
            }
            if (this.license.getValidationStatus() == ValidationStatus.LICENSE_VALID) {
                // A valid licence still leads to activation when it asks for activation or has
                // zero activation days left; message type 2 is a warning dialog.
                if (this.license.isActivationRequired() || this.license.getLicenseActivationDaysRemaining(null) == 0) {
                    showActivation = true;
                    Log.logger.info(LicenseManager2.strings[21]);
                    JOptionPane.showMessageDialog((Component)mockFrame, (Object) Messages2.get(LicenseManager2.strings[11]), Messages2.get(LicenseManager2.strings[59]), 2);
                }
            }
            else if (this.license.getValidationStatus() == null) {
                Log.logger.info(LicenseManager2.strings[41]);
                JOptionPane.showMessageDialog((Component)mockFrame, (Object) Messages2.get(LicenseManager2.strings[19]), Messages2.get(LicenseManager2.strings[48]), 0);
                showActivation = true;
            }
            else {
                final ValidationStatus validationStatus = this.license.getValidationStatus();
                String text = "";
                String dialogTitle = "";
                // Expired and maintenance-expired licences get a message with the formatted expiry
                // date; any other status is shown by appending its enum name to the message.
                if (validationStatus != ValidationStatus.LICENSE_EXPIRED && validationStatus != ValidationStatus.LICENSE_MAINTENANCE_EXPIRED) {
                    text = Messages2.get(LicenseManager2.strings[63]) + this.license.getValidationStatus() + "";
                    dialogTitle = Messages2.get(LicenseManager2.strings[40]);
                    Log.logger.info(text);
                }
                else {
                    // Reads the expiry date from the licence text; the pattern in strings[34]
                    // controls the shown format.
                    final String expire = new SimpleDateFormat(LicenseManager2.strings[34]).format(this.license.getLicenseText().getLicenseExpireDate());
                    text = Messages2.get(LicenseManager2.strings[45]) + " " + expire + LicenseManager2.strings[3];
                    dialogTitle = Messages2.get(LicenseManager2.strings[1]);
                    Log.logger.info(LicenseManager2.strings[8] + expire);
                }
                Log.logger.info(LicenseManager2.strings[44]);
                text += Messages2.get(LicenseManager2.strings[2]);
                JOptionPane.showMessageDialog((Component)mockFrame, (Object)text, dialogTitle, 2);
                showActivation = true;
            }
        }
        else if (context.isActivationRequested()) {
            showActivation = true;
        }
        if (showActivation) {
            LicenseDialog2.show((Component)mockFrame, context);
        }
        final boolean reportingEnabled = context.getReporting().isEnabled();
        if (this.getType() == null || this.getType() == ActivationState.UNDEFINED || !reportingEnabled) {
            Log.logger.info(LicenseManager2.strings[62]);
            return false;
        }
        return true;
    }

    /**
     * Sets storedType to UNDEFINED first, so only findLicenseFile can mark an
     * installation-directory licence for readLicense to use.
     */
    public boolean loadLicense(final Component parent, final AppContext context) {
        this.parentComponent = parent;
        this.storedType = ActivationState.UNDEFINED;
        final Path rootDir = AppPaths.ROOT;
        String prefix = "";
        String filename;
        Path cacheDir;
        switch (this.getProduct()) {
            // This product type keeps its fixed file name and skips the installation-directory
            // search, so its file names never get the extra prefix.
            case MYSURVEYADMIN: {
                filename = ProductType.MYSURVEYADMIN.getFileName();
                cacheDir = context.getLicenseDir();
                break;
            }
            default: {
                filename = context.getLicenseFileName();
                cacheDir = context.getLicenseDir();
                // When the installation-directory file exists, the prefix keeps this file pair
                // apart from the pair used without it.
                if (this.findLicenseFile(context)) {
                    prefix = LicenseManager2.strings[9];
                }
                break;
            }
        }
        final File dir = cacheDir.toFile();
        // Readiness is assumed and cleared only if the directory is missing and mkdirs fails; the
        // error dialog uses message type 0.
        this.fileReady = true;
        if (!dir.exists() && !dir.mkdirs()) {
            JOptionPane.showMessageDialog(parent, (Object) (Messages2.get(LicenseManager2.strings[20]) + cacheDir), Messages2.get(LicenseManager2.strings[10]), 0);
            this.fileReady = false;
        }
        // Cache and backup paths are set even when the directory could not be created; they share
        // the stem filename plus prefix and differ only in their suffix strings.
        this.cacheFile = cacheDir.resolve(filename + prefix + LicenseManager2.strings[12]).toFile();
        this.backupFile = cacheDir.resolve(filename + prefix + LicenseManager2.strings[33]).toFile();
        return this.isReady();
    }

    /**
     * Besides answering, this records licensePath and, when the file exists, sets storedType so
     * readLicense starts from that file.
     */
    public boolean findLicenseFile(final AppContext context) {
        this.licensePath = context.getInstallDir() + LicenseManager2.licenseSuffix;
        if (new File(this.licensePath).exists()) {
            this.storedType = ActivationState.EDFSTANDARD;
            return true;
        }
        return false;
    }

    /**
     * Tries the installation-directory file and backup file first; if neither can be loaded, or
     * reading them throws IOException, it falls back to the cache file and returns whatever
     * License is held then.
     */
    public License readLicense(final Component parent) {
        try {
            boolean canLoad = false;
            boolean fromLicensePath = false;
            String lstr = "";
            String header = "";
            this.loadedSource = "";
            // A defined storedType means findLicenseFile found the installation-directory file;
            // its content is the default header, and an existing backup file may replace it.
            if (ActivationState.isDefined(this.storedType)) {
                fromLicensePath = true;
                canLoad = true;
                this.loadedSource = this.licensePath;
                header = FileUtils.readFileToString(new File(this.licensePath));
                this.currentType = this.storedType;
                if (this.backupFile.exists()) {
                    lstr = FileUtils.readFileToString(this.backupFile);
                    this.fileType = ActivationState.EDFSTANDARD;
                    // A backup starting with the marker only contributes its type, falling back to
                    // EDFSTANDARD when the header gives no defined type; a backup without the
                    // marker replaces the installation-directory text as the licence content.
                    if (lstr.startsWith(LicenseManager2.strings[49])) {
                        this.fileType = ActivationState.fromHeader(lstr);
                        if (!ActivationState.isDefined(this.fileType)) {
                            this.fileType = ActivationState.EDFSTANDARD;
                        }
                    }
                    else {
                        header = lstr;
                    }
                    this.currentType = this.fileType;
                    Log.logger.info(LicenseManager2.strings[23] + this.currentType.getName() + LicenseManager2.strings[0] + this.loadedSource);
                }
            }
            else {
                this.fileType = ActivationState.UNDEFINED;
                this.loadedSource = this.backupFile.getAbsolutePath();
                // Without an installation-directory file the backup file is the only source here;
                // canLoad stays false when it is absent, which sends control to the cache-file
                // fallback.
                if (this.backupFile.exists()) {
                    canLoad = true;
                    lstr = FileUtils.readFileToString(this.backupFile);
                    if (lstr.startsWith(LicenseManager2.strings[53])) {
                        this.fileType = ActivationState.fromHeader(lstr);
                        // The licence body starts 4 characters after the last marker occurrence;
                        // if the marker's last occurrence begins at index 10 and the text is 14
                        // characters or shorter, the body is empty and no licence is parsed.
                        final int idx = lstr.lastIndexOf(LicenseManager2.strings[53]);
                        if (lstr.length() > idx + 4) {
                            header = lstr.substring(idx + 4);
                        }
                        else {
                            header = "";
                        }
                    }
                    else {
                        header = lstr;
                    }
                    this.currentType = this.fileType;
                    Log.logger.info(LicenseManager2.strings[31] + this.currentType.getName() + LicenseManager2.strings[42] + this.loadedSource);
                }
            }
            if (canLoad) {
                if (header.startsWith("")) {
                    // Splits the header on single spaces: with five or more tokens and the second
                    // matching strings[52], tokens three and four become the holder name, so "t0 M
                    // First Last x" yields "First Last" when M matches.
                    final String ls[] = header.split(" ");
                    if (ls.length > 4 && ls[1].equals(LicenseManager2.strings[52])) {
                        this.holderName = ls[2] + " " + ls[3];
                    }
                }
                if (header.equals("")) {
                    this.license = null;
                }
                else {
                    // Parsed with read(false) through a LicenseLoader built for this product from
                    // the header text.
                    this.license = new LicenseLoader(header, this.product).read(false);
                    // only a license taken from the backup file is checked against its recorded type
                    if (!fromLicensePath) {
                        final ActivationState scannedType = LicenseLoader.typeOf(this.license);
                        // A type scanned from the licence that differs from the recorded one is
                        // logged as an error, and a null scanned type gets its own message.
                        if (scannedType != this.currentType) {
                            if (scannedType != null) {
                                Log.logger.error(LicenseManager2.strings[57] + this.currentType.getName() + LicenseManager2.strings[17] + scannedType.getName() + "");
                            }
                            else {
                                Log.logger.error(LicenseManager2.strings[7]);
                            }
                            if (this.license == null || this.license.getLicenseText() == null) {
                                Log.logger.error(LicenseManager2.strings[35] + header);
                            }
                            else {
                                // The comparison needs the licence's generation time; when that is
                                // null neither flag changes, so generatedLater keeps any earlier
                                // value.
                                final Long firstDateInMs = this.license.getLicenseText().getLicenseGenerationDateTime();
                                if (firstDateInMs != null) {
                                    final Date firstDate = new Date(firstDateInMs);
                                    Log.logger.error(LicenseManager2.strings[60] + firstDate);
                                    // Defaults to now, and keeps that value when licensePrefix
                                    // cannot be parsed.
                                    Date secondDate = new Date();
                                    try {
                                        secondDate = DateUtils.newTimeFormat().parse(LicenseManager2.licensePrefix);
                                    }
                                    catch (ParseException pex) {
                                        Log.logger.error(LicenseManager2.strings[56] + LicenseManager2.licensePrefix);
                                    }
                                    this.expired = true;
                                    if (firstDate.compareTo(secondDate) > 0) {
                                        this.generatedLater = true;
                                    }
                                    else {
                                        this.generatedLater = false;
                                    }
                                }
                                // When the licence was generated after the reference time, the
                                // scanned type wins: the user is warned, currentType takes the
                                // scanned type and the backup file is rewritten with it; otherwise
                                // an information dialog is shown and the recorded type stays.
                                if (this.generatedLater) {
                                    final String title = Messages2.get(LicenseManager2.strings[6]);
                                    JOptionPane.showMessageDialog(parent, (Object) MessageFormat.format(Messages2.get(LicenseManager2.strings[22]), this.currentType, scannedType), title, 2, LicenseManager2.warningIcon);
                                    Log.logger.error(MessageFormat.format(LicenseManager2.strings[50], this.currentType, scannedType));
                                    this.currentType = scannedType;
                                    this.writeLicenseFile(this.backupFile, this.currentType.getName(), this.license.getLicenseString());
                                }
                                else {
                                    final String title = Messages2.get(LicenseManager2.strings[55]);
                                    JOptionPane.showMessageDialog(parent, (Object) Messages2.get(LicenseManager2.strings[28]), title, 1, LicenseManager2.warningIcon);
                                }
                            }
                        }
                    }
                    // The cache file's content, minus its header, is kept as licenseData alongside
                    // the parsed licence.
                    if (this.cacheFile.exists()) {
                        this.licenseData = this.stripLicenseHeader(FileUtils.readFileToString(this.cacheFile));
                    }
                }
                // A licence that failed to parse drops storedType and currentType to UNDEFINED
                // only when storedType was still defined; in both cases the resulting type is
                // published.
                if (this.license == null) {
                    this.setLicense(null);
                    if (this.storedType != ActivationState.UNDEFINED) {
                        this.storedType = ActivationState.UNDEFINED;
                        this.currentType = ActivationState.UNDEFINED;
                    }
                    this.setType(this.currentType);
                }
                else {
                    this.setType(this.currentType);
                    // Registration receives the checkOnline flag, so online checking can be
                    // switched off by clearing that field before reading.
                    LicenseLoader.register(this.license, this.checkOnline);
                    this.setLicense(this.license);
                }
                return this.license;
            }
        }
        catch (IOException ex) {
            Log.logger.warn(ex);
        }
        try {
            // The cache file's header supplies the type and its body is loaded with the shared
            // validation settings; when no cache file exists, the License held from earlier is
            // returned unchanged.
            if (this.cacheFile.exists()) {
                final String contents = FileUtils.readFileToString(this.cacheFile);
                this.fileType = ActivationState.fromHeader(contents);
                this.currentType = this.fileType;
                this.licenseData = this.stripLicenseHeader(contents);
                Log.logger.info(LicenseManager2.strings[29] + this.currentType.getName() + LicenseManager2.strings[42] + this.cacheFile);
                this.license = new LicenseLoader(this.licenseData, 3, LicenseLoader.DEFAULT_KEY, this.getProduct()).load();
                this.setType(this.currentType);
            }
            return this.license;
        }
        catch (IOException ex) {
            Log.logger.error(ex);
            return null;
        }
    }

    /**
     * Sets every type field at once, publishes the type and blocks later writes by
     * writeLicenseFile.
     */
    public void applyLicense(final License license, final ActivationState type) {
        this.license = license;
        this.storedType = type;
        this.currentType = type;
        this.fileType = type;
        this.setType(type);
        this.applied = true;
    }

    /**
     * Overwrites the target with a header line built from the type followed by the licence text
     * with no trailing newline; on IOException it logs, shows an error dialog on parentComponent
     * and returns false.
     */
    public boolean writeLicenseFile(final File targetFile, String type, final String license) {
        if (this.applied) {
            return true;
        }
        try (final FileWriter writer = new FileWriter(targetFile, false)) {
            final PrintWriter printer = new PrintWriter(writer);
            printer.println(formatLicenseText(type));
            printer.print(license);
            // Closing the PrintWriter flushes the buffered text into the FileWriter before the log
            // line claims success.
            printer.close();
            Log.logger.info(LicenseManager2.strings[25] + type + LicenseManager2.strings[16] + targetFile.getAbsolutePath());
        }
        catch (IOException e) {
            Log.logger.error(LicenseManager2.strings[36] + type + LicenseManager2.strings[26] + targetFile.getAbsolutePath());
            Log.logger.error(e);
            final String msg = Messages2.get(LicenseManager2.strings[24]) + "\n" + targetFile.getAbsolutePath();
            JOptionPane.showMessageDialog(this.parentComponent, (Object)msg, Messages2.get(LicenseManager2.strings[37]), 0);
            return false;
        }
        return true;
    }

    /**
     * Wraps the type between two table strings to form the header line that writeLicenseFile
     * places before a licence.
     */
    public static String formatLicenseText(final String licensee) {
        return LicenseManager2.strings[61] + licensee + LicenseManager2.strings[27];
    }

    /**
     * Takes the text between the length of the strings[32] prefix and the first strings[39] found
     * after it; if that end marker is missing, indexOf returns -1 and substring throws.
     */
    public static String extractLicenseString(final String strLic) {
        final int brA = LicenseManager2.strings[32].length();
        final int brB = strLic.indexOf(LicenseManager2.strings[39], brA);
        return strLic.substring(brA, brB);
    }

    /**
     * Null becomes an empty string; text without the leading marker is returned whole, and marked
     * text loses everything up to 4 characters past the marker's last occurrence.
     */
    public String stripLicenseHeader(final String fileContents) {
        String result = "";
        if (fileContents == null) {
            return "";
        }
        if (fileContents.startsWith(LicenseManager2.strings[53])) {
            final int brStart = fileContents.lastIndexOf(LicenseManager2.strings[53]);
            // Guards the substring: when nothing follows that offset the result is an empty
            // string.
            if (fileContents.length() <= brStart + 4) {
                return result;
            }
            result = fileContents.substring(brStart + 4);
            return result;
        }
        result = fileContents;
        return result;
    }

    public boolean isStarted() {
        return this.started;
    }

    public void setStarted(final boolean started) {
        this.started = started;
    }

    public String getCompany() {
        return this.company;
    }

    public void setCompany(final String company) {
        this.company = company;
    }

    public String getPhone() {
        return this.phone;
    }

    public void setPhone(final String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return this.email;
    }

    public void setEmail(final String email) {
        this.email = email;
    }

    public String getAddress() {
        return this.address;
    }

    public void setAddress(final String address) {
        this.address = address;
    }

    public String getNotes() {
        return this.notes;
    }

    public void setNotes(final String notes) {
        this.notes = notes;
    }

    /**
     * Returns an empty string for a missing licence, missing licence text, a null field value or
     * any UserField other than name, mail and company.
     */
    public String getUserInfo(final UserField info) {
        if (this.license == null) {
            return "";
        }
        final LicenseText lt = this.license.getLicenseText();
        if (lt == null) {
            return "";
        }
        String result = "";
        switch (info) {
            case USER_NAME: {
                result = ((lt.getUserFullName() != null) ? lt.getUserFullName() : "");
                break;
            }
            case USER_MAIL: {
                result = ((lt.getUserEMail() != null) ? lt.getUserEMail() : "");
                break;
            }
            case USER_COMPANY: {
                result = ((lt.getUserCompany() != null) ? lt.getUserCompany() : "");
                break;
            }
            default: {
                break;
            }
        }
        return result;
    }

    /**
     * Trims surrounding whitespace before loading; a null argument throws before any loading
     * happens.
     */
    public License parseLicense(final String strLic) {
        this.expired = false;
        this.currentType = ActivationState.UNDEFINED;
        final String stripped = strLic.trim();
        return new LicenseLoader(stripped, 3, LicenseLoader.DEFAULT_KEY, this.getProduct()).load();
    }

    /**
     * Does nothing without a loaded licence; otherwise asks the license4j validator to activate
     * automatically and adopts the result only when activation completed or is not required.
     */
    public void autoActivate() {
        final License lic = this.getLicense();
        License updatedLic = null;
        if (lic != null) {
            updatedLic = LicenseValidator.autoActivate(lic);
            if (updatedLic.isActivationCompleted() || !updatedLic.isActivationRequired()) {
                this.setLicense(updatedLic);
                final ActivationState parsedType = LicenseLoader.typeOf(updatedLic);
                // The type scanned from the activated licence replaces currentType when they
                // differ, and both are logged before the change.
                if (parsedType != this.getCurrentType()) {
                    Log.logger.error(LicenseManager2.strings[30] + this.getCurrentType().getName() + LicenseManager2.strings[15] + parsedType.getName() + "");
                    Log.logger.error(LicenseManager2.strings[38] + parsedType.getName());
                    this.setCurrentType(parsedType);
                }
                this.setType(this.getCurrentType());
                // The backup receives the licence string only after completed activation;
                // otherwise a fixed table string is written after the header.
                String licTxt = LicenseManager2.strings[4];
                if (updatedLic.isActivationCompleted()) {
                    licTxt = this.license.getLicenseString();
                }
                this.writeLicenseFile(this.getBackupFile(), this.getCurrentType().getName(), licTxt);
                // Registers the licence with the checkOnline setting, as readLicense does after a
                // successful load.
                LicenseLoader.register(this.license, this.checkOnline);
            }
        }
    }

    // The string table is stored encoded and decoded once when the class is loaded.
    static {
        // Holds up to 64 decoded entries; the index order here is the order every strings[n]
        // reference in the class relies on.
        final String[] lit = new String[64];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        // Initial chunk length; after each chunk, the character following it gives the length of
        // the next one.
        int chunkLength = '\t';
        int pos = -1;
        int key = 91;
        boolean secondPart = false;
        while (true) {
            // Stops once the next chunk would run past the end of the current data.
            if (pos + 1 + chunkLength > data.length()) break;
            pos++;
            final char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
            int charIdx = 0;
            do {
                int mask;
                // The mask cycles through seven values by position, so position 8 uses mask 60
                // because 8 % 7 is 1, and with key 91 that character is XORed with 91 ^ 60 = 103.
                switch (charIdx % 7) {
                    case 0: {
                        mask = 45;
                        break;
                    }
                    case 1: {
                        mask = 60;
                        break;
                    }
                    case 2: {
                        mask = 4;
                        break;
                    }
                    case 3: {
                        mask = 25;
                        break;
                    }
                    case 4: {
                        mask = 69;
                        break;
                    }
                    case 5: {
                        mask = 3;
                        break;
                    }
                    default: {
                        mask = 109;
                        break;
                    }
                }
                chars[charIdx] = (char) (chars[charIdx] ^ (key ^ mask));
                charIdx++;
            } while (charIdx < chars.length);
            // Interning makes equal decoded entries share one instance.
            lit[count++] = new String(chars).intern();
            if ((pos += chunkLength) < dataLength) {
                chunkLength = data.charAt(pos);
                continue;
            }
            // Two passes run: after the first data block ends, the second starts with its own
            // data, chunk length and key 102, and its end finishes the loop.
            if (secondPart) {
                break;
            }
            data = "";
            dataLength = "".length();
            chunkLength = '\u0019';
            pos = -1;
            key = 102;
            secondPart = true;
        }
        // The public constants and icon are assigned only after the table is complete, since each
        // reads from it.
        strings = lit;
        configName = LicenseManager2.strings[5];
        dataFileName = LicenseManager2.strings[54];
        appDirName = LicenseManager2.strings[14];
        productName = LicenseManager2.strings[47];
        LicenseManager2.licenseSuffix = LicenseManager2.strings[18];
        LicenseManager2.licensePrefix = LicenseManager2.strings[46];
        // Loads a 24-pixel icon used by the type-mismatch dialogs in readLicense.
        LicenseManager2.warningIcon = IconLoader.loadIconFromDir(LicenseManager2.strings[13], LicenseManager2.strings[51], 24);
    }
}
