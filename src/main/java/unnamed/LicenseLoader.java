package unnamed;

import java.util.Date;

import com.license4j.License;
import com.license4j.LicenseText;
import com.license4j.LicenseValidator;

/**
 * Validates a licence text with the licence library: the validation settings of a product (public key,
 * product id, edition, version...) and the validation itself. The library decides; this class only asks it.
 */
public class LicenseLoader {
	/** The product's public key for licence validation: none is shipped. */
	public static final String DEFAULT_KEY = null;

	/** The licence registered for the running program, and whether it is checked online. */
	private static License registered;
	/**
	 * Set together with registered; a later register replaces both.
	 */
	private static boolean checkOnline;

	/**
	 * Callers may set these before load; any left null go to the library as null.
	 */
	String publicKey;
	String productId;
	String productEdition;
	String productVersion;
	Date releaseDate;
	String internalString;
	String nameForValidation;
	String companyForValidation;

	private final String licenseText;
	private final int validationMethod;

	public LicenseLoader(String licenseText, ProductType product) {
		// Method 1 with DEFAULT_KEY, which is null.
		this(licenseText, 1, DEFAULT_KEY, product);
	}

	/**
	 * @param validationMethod 1 licence text or key, 3 node-locked licence (as LicenseCheckWorker)
	 */
	public LicenseLoader(String licenseText, int validationMethod, String publicKey, ProductType product) {
		this.licenseText = licenseText;
		this.validationMethod = validationMethod;
		this.publicKey = publicKey;
		// The product id is the constant's name; a null product leaves it null.
		this.productId = product == null ? null : product.name();
	}

	/** Validates the licence text by the loader's method. */
	public License load() {
		// Only method 3 validates by the internal string, name, company and hardware id; every
		// other value takes the product, edition, version and date path.
		if (validationMethod == 3)
			return LicenseValidator.validate(licenseText, publicKey, internalString, nameForValidation,
					companyForValidation, LicenseManager2.hardwareIdMethod);
		return LicenseValidator.validate(licenseText, publicKey, productId, productEdition, productVersion,
				LicenseManager2.currentDate, releaseDate);
	}

	/** Validates the licence text; when online, it is then checked on the licence server. */
	public License read(boolean online) {
		License license = load();
		// The licence is activated on the server only when online is true; otherwise it is
		// returned as validated.
		return online ? LicenseValidator.autoActivate(license) : license;
	}

	/** The edition a licence was issued for; null when the licence holds none. */
	public static ActivationState typeOf(License license) {
		LicenseText text = license == null ? null : license.getLicenseText();
		// A null licence, a licence without text, or text without an edition all give null.
		if (text == null || text.getProductEdition() == null)
			return null;
		return ActivationState.fromHeader(text.getProductEdition());
	}

	/** A named field of a licence, or null. */
	public static String getField(License license, String name) {
		LicenseText text = license == null ? null : license.getLicenseText();
		return text == null ? null : text.getField(name);
	}

	/** Makes a licence the one the running program uses. */
	public static void register(License license, boolean online) {
		registered = license;
		checkOnline = online;
	}

	public static void setState(License license, boolean online) {
		// The same as register.
		register(license, online);
	}
}
