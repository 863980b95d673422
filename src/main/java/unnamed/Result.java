package unnamed;

/** The outcome of a document dialog or of saving a document, with the callback its messages are reported to. */
public class Result {

	/** Where the messages of an outcome go. */
	public interface Callback {
		void report(String message);
	}

	private ResultCode code;
	/**
	 * Every result reports to the error log; the callback is final and cannot be replaced.
	 */
	private final Callback callback = message -> Log.logger.error(message);

	/** Nothing done yet: canceled. */
	public Result() {
		this(ResultCode.CANCELED);
	}

	public Result(ResultCode code) {
		this.code = code;
	}

	public ResultCode getStatus() {
		return code;
	}

	public void setCode(ResultCode code) {
		this.code = code;
	}

	public Callback getCallback() {
		return callback;
	}
}
