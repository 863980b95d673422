/*
 * Holds a version as its own copy of the number array and orders versions part by part, with
 * missing trailing parts read as zero, so 1.4 equals 1.4.0; equals and hashCode follow the same
 * rule.
 */
package unnamed;

import java.util.Arrays;

/** A plug-in API version, given by its numbers from the most significant (1, 4, 2, 0 is 1.4.2.0); ordered by them. */
public class VersionRange implements Comparable<VersionRange> {

	private final int[] parts;

	public VersionRange(int... parts) {
		this.parts = parts.clone();
	}

	@Override
	public int compareTo(VersionRange other) {
		int n = Math.max(parts.length, other.parts.length);
		for (int i = 0; i < n; i++) {
			// The shorter array counts as zero-padded: comparing 1.4 with 1.4.2 compares 0 with 2
			// at index 2 and returns a negative value.
			int a = i < parts.length ? parts[i] : 0;
			int b = i < other.parts.length ? other.parts[i] : 0;
			if (a != b)
				return Integer.compare(a, b);
		}
		return 0;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof VersionRange && compareTo((VersionRange) o) == 0;
	}

	@Override
	public int hashCode() {
		int[] trimmed = parts;
		int n = trimmed.length;
		// Trailing zeros are dropped so that versions equal under compareTo, such as 1.4 and
		// 1.4.0, hash alike.
		while (n > 0 && trimmed[n - 1] == 0)
			n--;
		return Arrays.hashCode(Arrays.copyOf(trimmed, n));
	}

	@Override
	public String toString() {
		StringBuilder text = new StringBuilder();
		for (int part : parts)
			text.append(text.length() == 0 ? "" : ".").append(part);
		return text.toString();
	}
}
