package unnamed;

/** The states of a session recording. */
public enum RecordingState {
	READY,
	RECORDING,
	PAUSED,
	FINALIZING,
	REINITIALIZING
}
