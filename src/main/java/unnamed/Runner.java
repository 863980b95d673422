package unnamed;

@Deprecated
public interface Runner {

	@Deprecated
	ErrorSink invoke(PanelListener panel, Object ... args);

	@Deprecated
	boolean validate (Object ... args);

}
