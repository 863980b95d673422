package unnamed;

/**
 * A window that shows the startup status and progress.
 */
public interface StatusView
{
	void setStatus(String status);

	void setProgress(double percentComplete);

	void hideWindow();
}
