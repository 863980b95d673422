/*
 * A usage meter that adds a gross-use count to the name, total uses and allowed uses that
 * UsageMeterBase holds. It can be built from plain values or copied from either kind of meter
 * attribute object. A class-wide enabled flag is read and set through static methods.
 */
package unnamed;

import com.cryptlex.lexactivator.LicenseMeterAttribute;
import com.cryptlex.lexfloatclient.HostLicenseMeterAttribute;

public class LicenseUsageMeter extends UsageMeterBase {
	
	private int grossUses;
	
	private static boolean enabled;
	
	static {
        if (!isDisabled())
        	setEnabled(true);
	}

    public LicenseUsageMeter(String name, int totalUses, int allowedUses, int grossUses) {
		super(name, totalUses, allowedUses);
		this.grossUses = grossUses;
	}

    /**
     * Copies the attribute's four fields through the main constructor.
     */
    public LicenseUsageMeter(LicenseMeterAttribute meta) {
    	this(meta.name, meta.totalUses, meta.allowedUses, meta.grossUses);
    }
    
    public LicenseUsageMeter(HostLicenseMeterAttribute meta) {
    	this(meta.name, meta.totalUses, meta.allowedUses, meta.grossUses);
    }
    
	public int getGrossUses() {
		return this.grossUses;
	}
    
	public static void setEnabled(boolean enable) {
		enabled = enable;
	}

	public static boolean isEnabled() {
		return enabled;
	}
	
	public static boolean isDisabled() {
		return !isEnabled();
	}
 
}
