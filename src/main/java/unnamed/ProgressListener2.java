package unnamed;

/** Told how far a task has come: the fraction (null while it cannot tell) and a text (null for none). */
@FunctionalInterface
public interface ProgressListener2 {

	void progress(Float fraction, String text);
}
