package model;

/** The settings of one row of options: a level and four flags. */
public class PairEntry {

	/**
	 * A new entry has level 0 and all four flags false.
	 */
	private int level;
	private boolean firstEnabled;
	private boolean secondEnabled;
	private boolean thirdEnabled;
	private boolean fourthEnabled;

	public int getLevel() {
		return level;
	}

	/**
	 * Sets the level (an index of the level list, from 0); the flags tell whether the user chose it and
	 * whether it is to be kept, which an entry in memory does alike.
	 */
	public void setLevel(int level, boolean chosen, boolean keep) {
		// A negative level becomes 0, e.g. -3 gives 0; no upper bound is checked here.
		this.level = Math.max(0, level);
	}

	public boolean isFirstEnabled() {
		return firstEnabled;
	}

	public void setFirstEnabled(boolean firstEnabled) {
		this.firstEnabled = firstEnabled;
	}

	public boolean isSecondEnabled() {
		return secondEnabled;
	}

	public void setSecondEnabled(boolean secondEnabled) {
		this.secondEnabled = secondEnabled;
	}

	public boolean isThirdEnabled() {
		return thirdEnabled;
	}

	public void setThirdEnabled(boolean thirdEnabled) {
		this.thirdEnabled = thirdEnabled;
	}

	public boolean isFourthEnabled() {
		return fourthEnabled;
	}

	public void setFourthEnabled(boolean fourthEnabled) {
		this.fourthEnabled = fourthEnabled;
	}
}
