/*
 * Creates and shows an OverviewWindow when run; any exception is logged at debug level and not
 * thrown again.
 */
package unnamed;

/**
 * Shows the overview window.
 */
class ViewerLauncher implements Runnable {

    @Override public void run() {

        try {

            final OverviewWindow window = new OverviewWindow();
            window.setVisible(true);
        }
        catch(final Exception e) {

            Log.logger.debug(Log.wrap(e));
        }

    }

}
