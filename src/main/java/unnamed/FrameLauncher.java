/*
 * Runnable that shows an empty frame and then a SelectionPanel owned by it; any exception is
 * logged at debug level instead of propagating.
 */
package unnamed;

import javax.swing.JFrame;

class FrameLauncher implements Runnable {
    @Override
    public void run(){
        try {
            JFrame frame = new JFrame();
            frame.setVisible(true);
            SelectionPanel panel = new SelectionPanel(frame,null,false);
            panel.setVisible(true);
        } catch(Exception ex){
            Log.logger.debug(Log.formatException(ex));
        } // try
    }
}
