/*
 * Creates the main window, stores it in MainWindow8's static mainFrame and shows it, logging any
 * failure as an error.
 */
package unnamed;

/**
 * Opens the main window.
 */
class MainWindowLauncher implements Runnable
{
    public void run()
    {
        try
        {
            MainWindow8.mainFrame = new MainWindow8();
            MainWindow8.mainFrame.setVisible(true);
        }
        catch (Exception e)
        {
            Log.logger.error(Log.stackTrace(e));
        }
    }    
    
}
