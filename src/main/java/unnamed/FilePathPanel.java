/*
 * A Swing panel for entering a file path by typing in a text field or picking a file from a
 * chooser, with a status icon that shows whether the path can be used. Typing (through the key
 * listener), the browse button and setPath all lead to refreshPath. refreshPath calls the static
 * validatePath to colour the field and set the icon, then rebuilds path from the field text plus
 * suffix and sends one Message to every registered MessageListener. The initialized and updating
 * flags gate refreshPath: it does nothing until the constructor finishes, and it ignores calls
 * made again while listeners are running. UI text and layout constraints come from the strings
 * array built in the static initializer.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.EventListenerList;

import net.miginfocom.swing.MigLayout;

public class FilePathPanel extends JPanel
  {
  private static final long serialVersionUID = 1L;

  private JPanel buttonPanel;
  
  private AppContext4 model;
  /**
   * refreshPath only runs when this is non-null; with a null callback, every refresh returns at
   * once.
   */
  private AppContext callback;
  
  /**
   * Set near the end of the constructor, so refreshPath calls triggered while components are still
   * being built return early.
   */
  private boolean initialized = false;
  /**
   * Guards refreshPath against being entered again; it is true only while validation and listener
   * notification run.
   */
  private boolean updating = false;
  
  private JTextField pathField;
  
  private JButton browseButton;
  private String currentText;
  private JLabel statusLabel;
  
  /**
   * When true, the field text must name an existing file; when false, the target directory must be
   * writable.
   */
  private boolean mustExist;

  public String getPath() { return path; }
  /**
   * The stored path is recomputed by refreshPath from the field text plus suffix, so after a valid
   * call getPath returns that text plus suffix, not the bare argument.
   */
  public void setPath(String path)
    {
    this.path = path;
    pathField.setText(this.path);
    refreshPath();
    }
  
  /**
   * Emptied whenever the last validation failed, unless LocationPanel's state code was 0.
   */
  private String path = "";
  
  private String suffix = "";
  private String title = "";
  private String tooltip = "";
  
  // Create a list that can hold references to any type of listener
  private final EventListenerList listeners = new EventListenerList();

  /**
   * Method to add a listener to this class
   * 
   * @param listener
   */
  public void addListener(MessageListener listener)
    {
    listeners.add(MessageListener.class, listener);
    }

  /**
   * Method to remove a listener from the class
   * 
   * @param listener
   */
  public void removeListener(MessageListener listener)
    {
    listeners.remove(MessageListener.class, listener);
    }

  /**
   * Retrieve the listeners for this class
   */
  public MessageListener[] currentListeners()
    {
    return listeners.getListeners(MessageListener.class);
    }
  
  private JLabel hintLabel;


  
  private JPopupMenu popupMenu;
  private JMenuItem copyItem;
  private JMenuItem pasteItem;
  private JMenuItem clearItem;
  

  /**
   * Any exception during construction is logged and swallowed, which can leave the panel partly
   * built.
   */
  public FilePathPanel(final JDialog frame, AppContext4 model, AppContext callback,
      String title, String suffixStr, String tooltip, boolean mustExistFlag) 
    {
    try
      {
      buttonPanel = new JPanel();
      this.callback = callback;
      this.model = model;
      this.suffix = suffixStr;
      this.title = title;
      this.tooltip = tooltip;
      this.mustExist = mustExistFlag;
      
      setLayout(new MigLayout(strings[19], strings[11], strings[16]));
      
      this.setPreferredSize(new Dimension(425, 57));
      // An empty title leaves the inner panel without a titled border.
      if (!this.title.equals(""))
        buttonPanel.setBorder(new TitledBorder(null, this.title, TitledBorder.LEADING, TitledBorder.TOP, null, null));
      
      popupMenu = new JPopupMenu();
      attachPopup(buttonPanel, popupMenu);
      clearItem = new JMenuItem(strings[12]);
      popupMenu.add(clearItem);
      copyItem = new JMenuItem(strings[13]);
      popupMenu.add(copyItem);
      pasteItem = new JMenuItem(strings[26]);
      popupMenu.add(pasteItem);
            
      buttonPanel.setLayout(new MigLayout("", strings[25], strings[18]));
      this.add(buttonPanel, strings[7]);

      hintLabel = new JLabel(strings[10]);
      buttonPanel.add(hintLabel, strings[20]);
      
      statusLabel = new JLabel(strings[5]);
      buttonPanel.add(statusLabel, strings[30]);
      
      pathField = new JTextField();
      buttonPanel.add(pathField, strings[28]);
      pathField.setColumns(10);
      pathField.addKeyListener(new PathFieldKeyListener(this));
      pathField.setToolTipText(this.tooltip);
      pathField.setFont(new Font(strings[4], Font.PLAIN, 11));
      pathField.setColumns(10);
      
      browseButton = new JButton();
      browseButton.setIcon(IconLoader.loadIconFromDir(strings[1], strings[8], 16));
      browseButton.setMaximumSize(new Dimension(30, 30));
      browseButton.setFocusPainted(false);
      buttonPanel.add(browseButton, strings[15]);
      browseButton.addActionListener(new ActionListener()
        {
        @Override
        public void actionPerformed(ActionEvent event) 
          {
          model.prepare();
          
          File workingDirectory = null;
          // The chooser opens at whatever the field holds, even if that path does not exist.
          File selectedDirectory = new File(pathField.getText());
          
          PathFileChooser fc = new PathFileChooser();
          fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
          fc.setCurrentDirectory(selectedDirectory.getAbsoluteFile());
          fc.setSelectedFile(selectedDirectory.getAbsoluteFile());
          fc.setDialogTitle(Messages2.getMessage(strings[2]));
          fc.setApproveButtonText(Messages2.getMessage(strings[3]));
          
          java.awt.Component approveButton = null;
          int returnVal = fc.showOpenDialog(frame);
          
          frame.requestFocus();
          
          switch (returnVal)
            {
            // Use the selected file, or its parent directory if it does not exist
            case JFileChooser.APPROVE_OPTION:
              // Example: approving "/out/new.csv" when that file is absent puts "/out" in the
              // field; a null selection leaves the field untouched.
              workingDirectory = fc.getSelectedFile() != null ? (fc.getSelectedFile().exists() ? fc.getSelectedFile() : new File(fc.getSelectedFile().getParent())) : fc.getSelectedFile();
              if (workingDirectory != null)
                pathField.setText(workingDirectory.getAbsolutePath());
              break;
            case JFileChooser.CANCEL_OPTION:
            case JFileChooser.ERROR_OPTION:
            }

          fc.removeAll();
          
          // Revalidates after every dialog result, cancel and error included, even though those
          // leave the field unchanged.
          refreshPath();
          }
        });
      
      // Be marked as ready
      initialized = true;
    
      ComponentUtil.install(buttonPanel, popupMenu);
      
      // This first refresh runs after initialized is set, so the initial status icon and colour
      // are drawn.
      refreshPath();
      }
    catch (Exception ex)
      {
      Log.logger.error(ex);
      }
    }

  /**
   * Returns true for a usable path and false for a missing file. It returns null when the target
   * directory is not writable or an exception occurs, and refreshPath treats null as invalid.
   */
  static public Boolean validatePath(JTextField component, JLabel statusLabel, String path, String suffix, boolean mustExist)
    {
    Boolean validate = null;
    int stateCode = LocationPanel.getStateCode();

    try
      {
      String filepath = path;
      trim:
        {
        // The field text is used only when path is empty. For example, "/data/" becomes "/data",
        // and trimming stops there unless the state code is 0.
        if (filepath.equals(""))
          {
          filepath = component.getText();
          // Get rid of trailing File.separator.
          if (!filepath.endsWith(File.separator))
            break trim;
          filepath = filepath.substring(0, filepath.lastIndexOf(File.separator));
          if (stateCode != 0)
            break trim;
          }
        // Get rid of the last element of the path which is a file name.
        if (new File(filepath).exists() || !filepath.endsWith(suffix))
          break trim;
        // Any path that does not exist and ends with suffix is cut back to its parent. refreshPath
        // passes an empty suffix, which every string ends with, so a missing "/tmp/out/report.csv"
        // becomes "/tmp/out". A path with no separator makes substring(0, -1) throw, which is
        // caught and returns null.
        filepath = filepath.substring(0, filepath.lastIndexOf(File.separator));
        }
  
      File exportFile = new File(filepath);
      
      // Don't allow getting a filename with a directory that doesn't exist or a file that's been deleted.
      // Don't allow a filename that can't be written to.
      String iconFile;
      String tooltipMsg;
  
      // Cleared on each call; only the icon and tooltip carry the result.
      statusLabel.setText("");

      if (mustExist)
        { 
        // This existence check uses the raw field text, not the trimmed filepath.
        if ((new File(component.getText())).exists())
          {
          iconFile = strings[0];
          tooltipMsg = Messages2.getMessage(strings[24]);
          component.setForeground(Color.BLACK);
          validate = true;
          }
        else
          {
          iconFile = strings[21];
          tooltipMsg = Messages2.getMessage(strings[9]);
          component.setForeground(Color.RED);
          validate = false;
          }
        }
      // Check for permission to export to this directory
      else if (exportFile.canWrite())
        {
        // A writable directory whose file does not exist yet gives false with the normal colour
        // rather than red.
        if ((new File(component.getText())).exists())
          {
          iconFile = strings[22];
          tooltipMsg = Messages2.getMessage(strings[17]);
          component.setForeground(Color.BLACK);
          validate = true;
          }
        else
          {
          iconFile = strings[14];
          tooltipMsg = Messages2.getMessage(strings[6]);
          component.setForeground(ColorConstants.NORMAL);
          validate = false;
          }
        }
      else
        {
        // No permission to export to this directory
        iconFile = strings[23];
        // validate is left null in this branch, so the field turns red and the method returns
        // null.
        tooltipMsg = Messages2.getMessage(strings[29]);
        component.setForeground(Color.RED);
        }
            
      statusLabel.setIcon(IconLoader.loadIconFromDir("", iconFile, 16));
      statusLabel.setToolTipText(tooltipMsg);
      }
    catch (Exception ex)
      {
      Log.logger.error(Log.describe(ex));
      }
    
    return validate;
    }
    
  /**
   * Validates the path in the text field and notifies the listeners.
   */
  final void refreshPath()
    {
    int stateCode = LocationPanel.getStateCode();
    
    try
      {
      // Every early return also clears updating.
      if (callback == null || !initialized || updating) 
        {
        updating = false;
        return;
        }
      // Set refreshing flag to prevent recursion.
      updating = true;
      
      Boolean validated = false; // Sets color and icon of the path field and status label
      currentText = pathField.getText();
      validated = validatePath (pathField, statusLabel, currentText, "", mustExist);
      // When the state code is 0, an invalid path is still stored as the text plus suffix.
      if (validated == null || ! validated)
        {
        path = "";
        if (stateCode == 0)
          path = currentText + suffix;
        }
      else
        path = currentText + suffix;
        
        pathField.setToolTipText(pathField.getText());
        
        // Scan through the listeners
        Message message = null;
        
        // One Message is created the first time it is needed and shared by all listeners; none is
        // built when no listener is registered.
        for (MessageListener listener : currentListeners())
          {
          // Pass the message to the listener
          if (message == null)
            message = new Message(this);
          listener.onMessage(message);
          }
      updating = false;
      }
    catch (Exception ex) 
      {
      // Failures are only logged; updating is reset after the catch as well, so later refreshes
      // still run.
      Log.logger.error(strings[27] + ex.getMessage());
      }
    updating = false;
    }
  
  
  /**
   * Routes the component's mouse events to a PopupTriggerListener that holds the given popup.
   */
  private static void attachPopup(Component component, JPopupMenu popup)
    {
    component.addMouseListener(new PopupTriggerListener(popup));
    }

  private static final String[] strings;

  // Decodes the UI strings: two encoded blocks of length-prefixed chunks, each with its own key.
  static
    {
    // Fixed at 31 entries; the constructor and validatePath read indices up to 30.
    String[] decoded = new String[31];
    int count = 0;
    String data = "";
    int length = data.length();
    char chunkLength = '"';
    int pos = -1;
    int key = 117;
    boolean secondBlock = false;
    // Each pass takes the next chunk of chunkLength characters. It XORs every character with key
    // combined with one of seven masks, chosen by the character's position modulo 7, and stores
    // the interned result.
    while (true)
      {
      // Stops when the next chunk would run past the end of the current block.
      if (pos + 1 + chunkLength > length) break;
      pos++;
      char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
      int idx = 0;
      do
        {
        int mask;
        switch (idx % 7)
          {
          case 0:
            mask = 48;
            break;
          case 1:
            mask = 51;
            break;
          case 2:
            mask = 22;
            break;
          case 3:
            mask = 101;
            break;
          case 4:
            mask = 79;
            break;
          case 5:
            mask = 91;
            break;
          default:
            mask = 116;
            break;
          }
        chars[idx] = (char) (chars[idx] ^ (key ^ mask));
        idx++;
        }
      while (idx < chars.length);
      decoded[count++] = new String(chars).intern();
      pos += chunkLength;
      // The character after each chunk gives the length of the next chunk.
      if (pos < length)
        {
        chunkLength = data.charAt(pos);
        continue;
        }
      if (secondBlock)
        break;
      // Once the first block is used up, decoding restarts on a second block with its own key and
      // starting length; the loop ends after that block.
      data = "";
      length = data.length();
      chunkLength = '\u0018';
      pos = -1;
      key = 77;
      secondBlock = true;
      }
    strings = decoded;
    }

  }
