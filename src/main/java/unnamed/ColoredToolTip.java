package unnamed;

import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.JToolTip;

public class ColoredToolTip extends JToolTip {
   private static final long serialVersionUID = 1L;
   private static final String[] strings;

   // Decodes the string table: two blocks of length-prefixed segments, each XOR-ed with its own key
   static {
      String[] decoded = new String[64];
      int count = 0;
      String data = "";
      int dataLength = ""
            .length();
      int segmentLength = '\u0007';
      int pos = -1;
      int key = 75;
      boolean secondBlock = false;
      while (true) {
         if (pos + 1 + segmentLength > dataLength) break;
         pos++;
         char[] chars = data.substring(pos, pos + segmentLength).toCharArray();
         int index = 0;
         do {
            int mask;
            switch (index % 7) {
               case 0:
                  mask = 59;
                  break;
               case 1:
                  mask = 97;
                  break;
               case 2:
                  mask = 120;
                  break;
               case 3:
                  mask = 70;
                  break;
               case 4:
                  mask = 6;
                  break;
               case 5:
                  mask = 52;
                  break;
               default:
                  mask = 21;
                  break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
            index++;
         } while (index < chars.length);
         decoded[count++] = new String(chars).intern();
         pos += segmentLength;
         if (pos < dataLength) {
            // the next character holds the length of the following segment
            segmentLength = data.charAt(pos);
            continue;
         }
         if (secondBlock) {
            break;
         }
         data = "";
         dataLength = ""
               .length();
         segmentLength = '<';
         pos = -1;
         key = 94;
         secondBlock = true;
      }
      strings = decoded;
   }

    private static String formatRow(String label, String value, String style) {
        return new StringBuilder().append(strings[29]).append(style).append(strings[52]).append(label).append(strings[24]).append(value).append(strings[20]).append(strings[11]).toString();
   }

   public static String buildReport(AppConfig config) {
        StringBuilder report = new StringBuilder();
        report.append(strings[46]);
        report.append(strings[55]);
        report.append(strings[14]);
        report.append(strings[59]);
        report.append(strings[49]);
        report.append(strings[18]);
        report.append(strings[25]);
        report.append(strings[56]);
        report.append(strings[0]);
        report.append(strings[2]);
        report.append(strings[47]);
        report.append(strings[63]);
        report.append(strings[48]);
        report.append(strings[9]);
      report.append(formatRow(Messages2.translate(strings[19]), new StringBuilder().append(config.getMinimum()).append(strings[31]).append(config.getMaximum()).toString(), strings[32]));
      report.append(formatRow(Messages2.translate(strings[22]), config.getName(), strings[23]));
      report.append(formatRow(Messages2.translate(strings[6]), new StringBuilder().append(config.getWidth()).append(strings[51]).append(config.getHeight()).toString(), strings[42]));
      report.append(formatRow(Messages2.translate(strings[7]), String.valueOf(config.getCount()), strings[38]));
      report.append(formatRow(strings[34], new StringBuilder().append(config.getUsedSize()).append(strings[50]).append(config.getTotalSize()).append(strings[40]).toString(), strings[42]));
      report.append(formatRow(strings[26], config.getDescription(true), strings[38]));
      config.getAttributes().forEach((name, value) -> {
         report.append(formatRow(new StringBuilder().append(strings[21]).append(name).toString(), value, strings[42]));
         report.append(strings[8]);
      });
        report.append(strings[44]);
        report.append(strings[36]);
        report.append(strings[10]);
        report.append(strings[35]);
        report.append(strings[33]);
      return report.toString();
   }

   public ColoredToolTip(JComponent component) {
      super();
      this.setComponent(component);
      this.setBackground(Color.yellow);
   }

   public static String getStyleSheet(String text) {
      String style = "";
        style = new StringBuilder().append(style).append(strings[60]).toString();
        style = new StringBuilder().append(style).append(strings[43]).toString();
        style = new StringBuilder().append(style).append(strings[54]).toString();
        style = new StringBuilder().append(style).append(strings[57]).toString();
        style = new StringBuilder().append(style).append(strings[1]).toString();
        style = new StringBuilder().append(style).append(strings[45]).toString();
        style = new StringBuilder().append(style).append(strings[28]).toString();
        style = new StringBuilder().append(style).append(strings[12]).toString();
        style = new StringBuilder().append(style).append(strings[53]).toString();
        String path = PathUtil.getPath();
        style = new StringBuilder().append(style).append(strings[17]).toString();
        style = new StringBuilder().append(style).append(strings[58]).toString();
        style = new StringBuilder().append(style).append(strings[13]).toString();
        style = new StringBuilder().append(style).append(strings[37]).toString();
        style = new StringBuilder().append(style).append(strings[5]).toString();
        style = new StringBuilder().append(style).append(strings[30]).toString();
        style = new StringBuilder().append(style).append(strings[15]).toString();
        style = new StringBuilder().append(style).append(strings[61]).toString();
        style = new StringBuilder().append(style).append(strings[62]).toString();
        style = new StringBuilder().append(style).append(strings[39]).toString();
        style = new StringBuilder().append(style).append(strings[16]).toString();
        style = new StringBuilder().append(style).append(strings[3]).toString();
        style = new StringBuilder().append(style).append(strings[41]).toString();
        style = new StringBuilder().append(style).append(strings[27]).toString();
      style = new StringBuilder().append(style).append(strings[4]).toString();
      if (path != null) {
         Config4.setState(new int[1]);
      }
      return style;
   }
}
