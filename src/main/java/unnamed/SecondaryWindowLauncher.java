/*
 * Builds a CacheStatusPanel with a null argument and shows it, logging any failure at debug level.
 */
package unnamed;

/**
 * Opens the cache status panel.
 */
class SecondaryWindowLauncher implements Runnable
{
    public void run()
    {
        try
        {
            new CacheStatusPanel(null).setVisible(true);
        }
        catch (Exception e)
        {
            Log.logger.debug(Log.stackTrace(e));
        }
    }
}
