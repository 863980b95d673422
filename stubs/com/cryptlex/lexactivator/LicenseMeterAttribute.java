// Stand-in for the Cryptlex LexActivator licence client: a usage meter of a node-locked licence.
package com.cryptlex.lexactivator;

public class LicenseMeterAttribute {
	public final String name;
	public final int allowedUses;
	public final int totalUses;
	public final int grossUses;

	public LicenseMeterAttribute(String name, int allowedUses, int totalUses, int grossUses) {
		this.name = name;
		this.allowedUses = allowedUses;
		this.totalUses = totalUses;
		this.grossUses = grossUses;
	}
}
