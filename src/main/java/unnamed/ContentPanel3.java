package unnamed;

import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class ContentPanel3 extends JPanel
  {
  
  private static final long serialVersionUID = 1L;

  // Model object
  private AppContext4 model = null;
  public void setModel(AppContext4 model)
    {
    this.model = model;
    }
  
  // Progress bar shown in this panel, exposed through getForm().
  private ProgressBar form = null;
  public ProgressBar getForm() { return form; }
  private JPanel innerPanel = null;
  

  /**
   * CONSTRUCTOR
   */
  public ContentPanel3(AppContext4 model)
    {
    super();
    
    setBorder(null);
    this.model = model;
    
    this.setLayout(new MigLayout(strings[5], strings[3], strings[4]));
    
    // Progress panel
    innerPanel = new JPanel();
    this.add(innerPanel, strings[1]);
    innerPanel.setLayout(new MigLayout(strings[7], strings[2], strings[6]));
    form = new ProgressBar(false);
    innerPanel.add(form, strings[0]);
    }

  private static final String[] strings;

  // Decodes the UI strings: two encoded blocks of length-prefixed chunks, each with its own key.
  static
    {
    String[] decoded = new String[8];
    int count = 0;
    String data = "";
    int length = data.length();
    char chunkLength = '#';
    int pos = -1;
    int key = 92;
    boolean secondBlock = false;
    while (true)
      {
      if (pos + 1 + chunkLength > data.length()) break;
      pos++;
      char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
      int idx = 0;
      do
        {
        int mask;
        switch (idx % 7)
          {
          case 0:
            mask = 14;
            break;
          case 1:
            mask = 47;
            break;
          case 2:
            mask = 2;
            break;
          case 3:
            mask = 30;
            break;
          case 4:
            mask = 1;
            break;
          case 5:
            mask = 19;
            break;
          default:
            mask = 79;
            break;
          }
        chars[idx] = (char) (chars[idx] ^ (key ^ mask));
        idx++;
        }
      while (idx < chars.length);
      decoded[count++] = new String(chars).intern();
      pos += chunkLength;
      if (pos < length)
        {
        chunkLength = data.charAt(pos);
        continue;
        }
      if (secondBlock)
        break;
      data = "";
      length = data.length();
      chunkLength = '\u0002';
      pos = -1;
      key = 30;
      secondBlock = true;
      }
    strings = decoded;
    }

  }
