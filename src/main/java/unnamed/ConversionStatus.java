package unnamed;

/** How a compile, projection or conversion run ended (SUCCESS) or where it stopped. */
public enum ConversionStatus implements PublishResult {
	/**
	 * SUCCESS is the only value for a finished run; each other value names where a run stopped.
	 */
	UNKNOWN,
	SUCCESS,
	SKIPPED,
	ABORT,
	BUSY,
	UNPREPARED,
	EXCEPTION,
	COMPILE_FAILED,
	CREATE_BUFFERS,
	DL_BUFFERS,
	OCL_KERNEL_ERROR,
	MASK,
	PROJECTION
}
