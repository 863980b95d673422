package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

@Deprecated
public interface Runner {

	/** Set while a runner job runs. */
	AtomicBoolean running = new AtomicBoolean(false);

	@Deprecated
	ErrorSink invoke(PanelListener panel, Object ... args);

	@Deprecated
	boolean validate (Object ... args);

}
