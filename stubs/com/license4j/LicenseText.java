// Stand-in for the license4j licence library: the signed contents of a licence (holder, dates, fields).
// The stand-in validator refuses every licence, so none is ever read; nothing creates one.
package com.license4j;

import java.util.Date;
import java.util.Map;

public final class LicenseText {
	private final long licenseID;
	private final String userFullName;
	private final String userEMail;
	private final String userCompany;
	private final String productEdition;
	private final Date licenseExpireDate;
	private final Long licenseGenerationDateTime;
	private final Map<String, String> fields;

	private LicenseText(long licenseID, String userFullName, String userEMail, String userCompany, String productEdition,
			Date licenseExpireDate, Long licenseGenerationDateTime, Map<String, String> fields) {
		this.licenseID = licenseID;
		this.userFullName = userFullName;
		this.userEMail = userEMail;
		this.userCompany = userCompany;
		this.productEdition = productEdition;
		this.licenseExpireDate = licenseExpireDate;
		this.licenseGenerationDateTime = licenseGenerationDateTime;
		this.fields = fields;
	}

	public long getLicenseID() {
		return licenseID;
	}

	public String getUserFullName() {
		return userFullName;
	}

	public String getUserEMail() {
		return userEMail;
	}

	public String getUserCompany() {
		return userCompany;
	}

	/** The edition the licence was issued for. */
	public String getProductEdition() {
		return productEdition;
	}

	public Date getLicenseExpireDate() {
		return licenseExpireDate;
	}

	/** When the licence was made, in milliseconds. */
	public Long getLicenseGenerationDateTime() {
		return licenseGenerationDateTime;
	}

	/** A named field the licence carries, or null. */
	public String getField(String name) {
		return fields.get(name);
	}
}
