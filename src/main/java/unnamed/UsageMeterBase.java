package unnamed;

// A usage meter: its name, the uses counted so far and the uses allowed
public class UsageMeterBase {
	private final String name;
	private final int nbUses;
	private final int maxAllowed;

	public UsageMeterBase(String name, int nbUses, int maxAllowed) {
		this.name = name;
		this.nbUses = nbUses;
		this.maxAllowed = maxAllowed;
	}

	public String getName() {
		return name;
	}

	public int getNbUses() {
		return nbUses;
	}

	public int getMaxAllowed() {
		return maxAllowed;
	}

	public int getRemainingUses() {
		// The result is never negative: 12 uses with 10 allowed gives 0, not -2.
		return Math.max(0, maxAllowed - nbUses);
	}
}
