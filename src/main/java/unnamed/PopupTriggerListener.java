package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

/**
 * Shows a popup menu where the platform's popup trigger (usually the right button) is pressed.
 */
class PopupTriggerListener extends MouseAdapter
  {
  final JPopupMenu popup;

  PopupTriggerListener(JPopupMenu popup)
    {
    this.popup = popup;
    }

  @Override
  public void mousePressed(MouseEvent event)
    {
    // Checked on both press and release, because the popup trigger comes with either one depending
    // on the platform.
    showIfTrigger(event);
    }

  @Override
  public void mouseReleased(MouseEvent event)
    {
    showIfTrigger(event);
    }

  private void showIfTrigger(MouseEvent event)
    {
    if (event.isPopupTrigger())
      popup.show(event.getComponent(), event.getX(), event.getY());
    }
  }
