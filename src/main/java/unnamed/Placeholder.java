/*
 * Declares no members; its private constructor blocks instantiation elsewhere.
 */
package unnamed;

public class Placeholder {
	private Placeholder() {
	}
}
