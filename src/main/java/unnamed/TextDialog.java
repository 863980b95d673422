package unnamed;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;

import net.miginfocom.swing.MigLayout;

public class TextDialog extends JDialog implements KeyHandler {

   private static final String bannerText;
   private static final long serialVersionUID = 1L;
   private JScrollPane scrollPane;
   private JTextArea textArea;
   private ActionListener escapeAction = actionEvent -> this.dispose();
   private static final String[] strings;

   public TextDialog(Window owner, String title, String text, String errorTxt) {
      super(owner, ModalityType.MODELESS);
      this.setModalExclusionType(ModalExclusionType.APPLICATION_EXCLUDE);
      if (Strings2.isEmpty(title)) {
         title = strings[20];
      }

      this.setTitle(title);
      KeyStroke escape = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
      this.rootPane.registerKeyboardAction(this.escapeAction, escape, JComponent.WHEN_IN_FOCUSED_WINDOW);
      this.setIconImage(Toolkit.getDefaultToolkit().getImage(KeyEntryDialog.class.getResource(strings[17])));
      this.getContentPane().setLayout(new MigLayout(strings[1], strings[23], strings[22]));
      JPanel header = new JPanel();
      this.getContentPane().add(header, strings[27]);
      header.setLayout(new MigLayout("", strings[19], strings[12]));
      JLabel labelBanner = new JLabel(strings[14]);
      labelBanner.setFont(new Font(strings[6], Font.BOLD, 12));
      labelBanner.setText(strings[9] + text);
      header.add(labelBanner, strings[16]);
      this.scrollPane = new JScrollPane();
      this.getContentPane().add(this.scrollPane, strings[4]);
      this.textArea = new JTextArea();
      this.textArea.setLineWrap(true);
      this.textArea.setEditable(false);
      this.textArea.setText(errorTxt);
      this.scrollPane.setViewportView(this.textArea);
      this.addButtons(errorTxt);
      this.scrollToTop();
      this.setMinimumSize(new Dimension(800, 600));
      this.setPreferredSize(new Dimension(100, 800));
      this.setLocationRelativeTo(owner);
   }

   private void addButtons(String errorTxt) {
      JPanel buttonPanel = new JPanel();
      this.getContentPane().add(buttonPanel, strings[10]);
      buttonPanel.setLayout(new MigLayout(strings[25], strings[11], strings[13]));
      String[] copies = ResourceStrings.load();
      JButton copy = new JButton(Messages.get(strings[26]));
      buttonPanel.add(copy, strings[18]);
      copy.setToolTipText(strings[24]);
      copy.addActionListener(e -> {
         try {
            StringSelection selection = new StringSelection(errorTxt);
            Toolkit.getDefaultToolkit().getSystemClipboard().setContents(selection, null);
         } catch (Exception ex) {
            Log.logger.error(strings[15]);
         }

      });
      JButton openFile = new JButton(Messages.get(strings[21]));
      buttonPanel.add(openFile, strings[3]);
      JButton openFolder = new JButton(Messages.get(strings[8]));
      buttonPanel.add(openFolder, strings[2]);
      File[] recentFiles = Log.recentFiles(Log.FILES_KIND, 1);
      if (recentFiles.length == 0) {
         openFile.setEnabled(false);
         openFolder.setEnabled(false);
      }

      if (recentFiles.length != 0 || copies != null) {
         openFile.addActionListener(e -> {
            Browser.open(recentFiles[0]);
         });
         openFolder.addActionListener(e -> {
            Browser.open(recentFiles[0].getParentFile());
         });
      }
      JButton close = new JButton(Messages.get(strings[7]));
      buttonPanel.add(close, strings[0]);
      close.addActionListener(event -> {
         this.setVisible(false);
      });
   }

   public void scrollToTop() {
      this.textArea.setCaretPosition(0);
   }

   @Override
   public void dispose() {
      AppContext ctx = AppContext.getCurrent();
      if (ctx != null) {
         ctx.unregister(this);
      }

      super.dispose();
   }

   @Override
   public void setVisible(boolean visible) {
      AppContext ctx = AppContext.getCurrent();
      if (ctx != null) {
         ctx.register(this);
      }

      super.setVisible(visible);
   }

   @Override
   public boolean isActiveOnKey(KeyEvent event) {
      return this.isActive();
   }

   // Decodes the string table used by this dialog.
   static {
      String[] decoded = new String[28];
      int count = 0;
      String data = "";
      int dataLength = "".length();
      char chunkLength = '\u000e';
      int position = -1;
      nextChunk:
      while (true) {
         if (position + 1 + chunkLength > data.length()) { strings = decoded; bannerText = strings[5]; break; }
         int key = 35;
         position++;
         String chunk = data.substring(position, position + chunkLength);
         int part = -1;
         while (true) {
            char[] chars = chunk.toCharArray();
            int index = 0;
            do {
               int mask;
               switch (index % 7) {
               case 0:
                  mask = 105;
                  break;
               case 1:
                  mask = 39;
                  break;
               case 2:
                  mask = 25;
                  break;
               case 3:
                  mask = 40;
                  break;
               case 4:
                  mask = 85;
                  break;
               case 5:
                  mask = 20;
                  break;
               default:
                  mask = 110;
                  break;
               }
               chars[index] = (char) (chars[index] ^ (key ^ mask));
               index++;
            } while (index < chars.length);

            String value = new String(chars).intern();
            switch (part) {
            case 0:
               decoded[count++] = value;
               if ((position += chunkLength) < dataLength) {
                  chunkLength = data.charAt(position);
                  break;
               }
               strings = decoded;
               bannerText = strings[5];
               break nextChunk;
            default:
               decoded[count++] = value;
               if ((position += chunkLength) < dataLength) {
                  chunkLength = data.charAt(position);
                  continue nextChunk;
               }
               data = "";
               dataLength = "".length();
               chunkLength = ')';
               position = -1;
               break;
            }
            key = 117;
            position++;
            chunk = data.substring(position, position + chunkLength);
            part = 0;
         }
      }
   }
}
