package unnamed;

import java.io.PrintWriter;

class ReportWriter implements ReportSection {

    final AppEnvironment delegate;
    private static final String text;
    static {
        char[] chars = "".toCharArray();
        int length = chars.length;
        int index = 0;
        int key = 59;
        // Strings of at most one character are decoded before the length check
        boolean decode = length <= 1;

        while(true) {
            if (index >= length) break;
            if (decode) {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 19;
                        break;
                    case 1:
                        mask = 49;
                        break;
                    case 2:
                        mask = 31;
                        break;
                    case 3:
                        mask = 82;
                        break;
                    case 4:
                        mask = 41;
                        break;
                    case 5:
                        mask = 100;
                        break;
                    default:
                        mask = 78;
                        break;
                }

                chars[index] = (char)(chars[index] ^ (key ^ mask));
                ++index;
            }

            if (length <= index) {
                break;
            }
            decode = true;
        }

        text = new String(chars).intern();
    }

    ReportWriter(AppEnvironment _delegate) {
        super();
        this.delegate = _delegate;
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public void writeTo(PrintWriter pw) {
        this.delegate.writeHeader(this, pw);
        LocaleSettings.writeLocale(this, pw);
        this.delegate.writeFooter(this, pw);
    }
}
