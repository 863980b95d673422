package unnamed;

/**
 * Validates the path of a FilePathPanel after each key typed in its field.
 */
class PathFieldKeyListener extends java.awt.event.KeyAdapter
  {
  final FilePathPanel panel;

  PathFieldKeyListener(FilePathPanel panel)
    {
    this.panel = panel;
    }

  @Override
  public void keyReleased(java.awt.event.KeyEvent event)
    {
    // On release, so the field already holds the typed character.
    panel.refreshPath();
    }
  }
