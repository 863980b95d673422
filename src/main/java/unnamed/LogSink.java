package unnamed;

import java.util.function.Consumer;

/** Takes formatted log lines. */
@FunctionalInterface
public interface LogSink extends Consumer<String> {

	/** Drops every line. */
	LogSink NOP = line -> {
	};
}
