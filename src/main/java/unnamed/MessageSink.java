/*
 * Narrows ErrorSink by declaring write's output parameter nullable.
 */
package unnamed;

import annotations.Nullable2;

public interface MessageSink extends ErrorSink {

	@Override
	void write (@Nullable2 String output);

}
