package unnamed;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.DateFormat;
import java.util.Date;

import com.cryptlex.lexactivator.LexActivator;
import com.cryptlex.lexactivator.LexActivatorException;
import com.cryptlex.lexfloatclient.LexFloatClient;
import com.cryptlex.lexfloatclient.LexFloatClientException;

/**
 * The product licence as the licence client (Cryptlex) reports it: activation with a key or a licence
 * file, validity, edition, usage meters; and whether the licence server can be reached.
 * The licence client decides; this class only asks it and reports the answers.
 */
public class ConnectivityChecker implements PreferenceFlags {
	/**
	 * Connect timeout of each server check, in milliseconds.
	 */
	private static final int TIMEOUT_MS = 3000;

	/** Whether the licence server answered the last check. */
	private static volatile boolean connected;
	/** Set while a licence check runs. */
	private static volatile boolean checking;

	private final AppContext context;
	private final ProductType product;
	private final LicenseManager2 license;
	private String licenseKey;
	private boolean activated;
	private boolean valid;
	private boolean running = true;
	private String statusMessage = "";
	private String errorMessage = "";
	private String loadError = "";

	/**
	 * @param context the application's settings
	 * @param licenceText content of the licence key file
	 */
	public ConnectivityChecker(AppContext context, String licenceText) {
		// Only this constructor checks at once, and it does so silently; the key file text is
		// trimmed.
		this(context, ProductType.MYSURVEYAPPLICATION, licenceText == null ? null : licenceText.trim());
		check(true);
	}

	public ConnectivityChecker(AppContext context, ProductType product) {
		this(context, product, null);
	}

	public ConnectivityChecker(AppContext context, ProductType product, String key) {
		this.context = context;
		this.product = product;
		this.license = new LicenseManager2(product);
		this.licenseKey = key;
		// A key given here is activated at once, before any check.
		if (key != null)
			applyKey(key);
	}

	// the licence server

	/** Whether the licence server at "host[:port]" answers. */
	public static boolean check(String server) {
		// Cleared first, so an empty server, a bad port or no answer all leave it false.
		connected = false;
		if (StringUtil.isEmpty(server))
			return false;
		String host = server;
		// Used when the server names no port.
		int port = 443;
		// "host:8443" gives host "host", port 8443; ":443" has its colon at 0, so it is all taken
		// as the host, on port 443.
		int colon = server.lastIndexOf(':');
		if (colon > 0) {
			host = server.substring(0, colon);
			try {
				port = Integer.parseInt(server.substring(colon + 1));
			} catch (NumberFormatException e) {
				// A non-numeric port fails without trying to connect.
				return false;
			}
		}
		try (Socket socket = new Socket()) {
			socket.connect(new InetSocketAddress(host, port), TIMEOUT_MS);
			// Only a completed TCP connect counts; nothing is sent.
			connected = true;
		} catch (IOException e) {
			Log.logger.debug("licence server " + server + ": " + e.getMessage());
		}
		return connected;
	}

	public static boolean isOnline() {
		return connected;
	}

	public static boolean isConnected() {
		return connected;
	}

	public static boolean isReachable() {
		return connected;
	}

	/** Set while a licence check runs. */
	public static boolean statusFlag() {
		return checking;
	}

	/** Without a screen the licence dialog only reports. */
	public static boolean modeFlag() {
		return java.awt.GraphicsEnvironment.isHeadless();
	}

	// the licence

	private String productId() {
		return String.valueOf(product);
	}

	/** Asks the licence client for the state of the licence. */
	public void check(boolean silent) {
		checking = true;
		try {
			// Without a context the server is not checked, and connected keeps its last value.
			if (context != null)
				check(context.getServer());
			valid = LexActivator.isValid(productId());
			// Here activation simply follows validity; applyKey also needs status 0.
			activated = valid;
			statusMessage = valid ? "" : Messages2.get("licence.invalid");
			if (!valid && !silent)
				Log.logger.warn("licence of " + productId() + " is not valid");
		} finally {
			// Cleared in finally, so a throwing licence client cannot leave the flag set.
			checking = false;
		}
	}

	/** Activates the licence with a key. */
	public boolean applyKey(String key) {
		this.licenseKey = key;
		int status = LexActivator.activate(productId(), key);
		// Status 0 alone is not enough; the licence must also be valid.
		activated = status == 0 && LexActivator.isValid(productId());
		valid = activated;
		// The status code is kept in the message for the user.
		errorMessage = activated ? "" : Messages2.get("licence.refused") + " (" + status + ")";
		return activated;
	}

	/** Activates the licence with a licence file (offline activation). */
	public boolean loadLicenseFile(File file) {
		try {
			// The whole file, read as UTF-8 and trimmed, is used as the key.
			String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim();
			// Cleared first, so a successful load shows no earlier error.
			loadError = "";
			if (applyKey(text))
				return true;
			// A refused key reports the activation error as the load error.
			loadError = errorMessage;
		} catch (IOException e) {
			loadError = e.getMessage();
		}
		return false;
	}

	public String getLoadError() {
		return loadError;
	}

	public File getLicenseFile(boolean create) {
		// Needs a context; a null context fails here.
		File dir = context.getLicenseDir().toFile();
		// The directory is made only when asked for.
		if (create)
			dir.mkdirs();
		return new File(dir, context.getLicenseFileName());
	}

	public void stop() {
		// After stop, isActive is false even while activated still holds.
		running = false;
		LexActivator.deactivate(productId());
	}

	public boolean isActive() {
		return running && activated;
	}

	public boolean isValid() {
		return valid;
	}

	public boolean isLicenseValid() {
		return valid;
	}

	public boolean isActivated() {
		return activated;
	}

	public boolean isDialogRequired() {
		return !valid;
	}

	/** No edition runs without activation. */
	public boolean isActivationExempt() {
		return false;
	}

	public KeyValidator getValidator() {
		// With no key the validator is CRYPTLEX; otherwise the key decides.
		return StringUtil.isEmpty(licenseKey) ? KeyValidator.CRYPTLEX : KeyValidator.classify(licenseKey);
	}

	/** The edition of the licence; unactivated without a valid licence. */
	public ActivationState getState() {
		if (!valid)
			return ActivationState.UNACTIVATED;
		ActivationState type = license.getType();
		// A valid licence with no known edition gives UNDEFINED, never null.
		return type == null ? ActivationState.UNDEFINED : type;
	}

	public ActivationState getActivationState() {
		return getState();
	}

	/** The edition chosen for the licence; it holds only under a valid licence. */
	public void setActivationState(ActivationState state) {
		if (valid)
			license.setType(state);
		else
			Log.logger.warn("no valid licence: edition " + state + " not set");
	}

	/** A field of the licence holder; empty without a valid licence. */
	public String getUserField(UserField field) {
		// An invalid licence or a null field gives "", never null.
		if (!valid || field == null)
			return "";
		String value;
		switch (field) {
		case USER_NAME:
			value = license.getHolderName();
			break;
		case USER_MAIL:
			value = license.getHolderMail();
			break;
		default:
			value = null;
		}
		return value == null ? "" : value;
	}

	/** The edition may be chosen only under a valid licence. */
	public boolean isModeSelectable() {
		return valid;
	}

	public LicenseManager2 getLicense() {
		return license;
	}

	public boolean hasLicense() {
		return !StringUtil.isEmpty(licenseKey);
	}

	public String getLicenseKey() {
		// Never null: a missing key reads as "".
		return licenseKey == null ? "" : licenseKey;
	}

	public String getLicenseId() {
		return productId();
	}

	public String getProductName() {
		// Without a context the product id stands as the name.
		return context == null ? productId() : context.getProductName();
	}

	public String getProductInfo() {
		return getProductName() + " " + BuildInfo.getSummary();
	}

	public String getStatusMessage() {
		return statusMessage;
	}

	public String getStatusText() {
		return getState().getDisplayName();
	}

	public boolean hasStatusWarning() {
		return !valid;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	/** An extra hint is shown when the licence server cannot be reached. */
	public boolean hasExtraMessage() {
		// Static state: this reflects the last server check of any instance.
		return !connected;
	}

	public boolean useRawCaptions() {
		return false;
	}

	public boolean isOnlineActivationAvailable() {
		return connected;
	}

	public boolean isOnlineDeactivationAvailable() {
		return connected && activated;
	}

	public boolean isFileActivationAvailable() {
		return true;
	}

	public String formatDate(Date date) {
		// A null date gives ""; other dates use the medium style of the default locale.
		return date == null ? "" : DateFormat.getDateInstance(DateFormat.MEDIUM).format(date);
	}

	/** The usage meter of a tool, from the licence or the leased floating licence; null if there is none. */
	public LicenseUsageMeter getMeter(String name) {
		try {
			// The activated licence is asked first; a floating lease is asked only when that
			// fails.
			return new LicenseUsageMeter(LexActivator.getMeterAttribute(productId(), name));
		} catch (LexActivatorException e) {
			Log.logger.debug(e.getMessage());
		}
		try {
			if (LexFloatClient.hasLicense(productId()))
				return new LicenseUsageMeter(LexFloatClient.getHostMeterAttribute(productId(), name));
		} catch (LexFloatClientException e) {
			Log.logger.debug(e.getMessage());
		}
		// Null when neither the licence nor a lease has the meter.
		return null;
	}

	/** Counts uses of a tool on its meter. */
	public boolean consume(String name, int uses) {
		try {
			// A failure returns false; the reason is only logged at debug level.
			LexActivator.incrementMeter(productId(), name, uses);
			return true;
		} catch (LexActivatorException e) {
			Log.logger.debug(e.getMessage());
			return false;
		}
	}

	// what the registration and usage dialogs ask of the licence (PreferenceFlags)

	/** The licence server's page, where a licence is registered. */
	@Override
	public URL getReportUrl(boolean activate) {
		try {
			// Only the server name is used; activate does not change the address.
			return new URL("https://" + (context == null ? "" : context.getServer()) + "/");
		} catch (MalformedURLException e) {
			// Rethrown unchecked, so callers need not handle it.
			throw new IllegalArgumentException(e);
		}
	}

	/** What the user gives the registration page: the product and the licence key. */
	@Override
	public String getReportText(boolean activate) {
		return getProductInfo() + "\n" + getLicenseKey();
	}

	@Override
	public String getDisplayName() {
		// Without a context the system user name is shown.
		return context == null ? System.getProperty("user.name") : context.getUserName();
	}

	@Override
	public String getSystemSummary() {
		return System.getProperty("os.name") + " " + System.getProperty("os.version") + ", Java " + System.getProperty("java.version");
	}

	@Override
	public String getSettingsSummary() {
		return getProductInfo() + " " + getStatusText();
	}

	@Override
	public LicenseUsageMeter getStats(String name) {
		return getMeter(name);
	}
}
