/*
 * When run, builds and shows the result window: a table backed by a ResultTableModel, and a reload
 * button that runs a new LoadTask on that model on each click. Labels and layout constraints come
 * from a string table built once by the static initializer. A stored counter is read at start and
 * written back, raised by one, after the window is shown, but only when Config4.current() returns
 * null.
 */
package unnamed;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

import net.miginfocom.swing.MigLayout;

/**
 *  Shows the result table in a window.
 */
class ResultViewer implements Runnable {

    final AppController app;

    ResultViewer(final AppController controller) {
        this.app = controller;
    }
    /**
     * Shows a table in a window, with a button that starts a {@link LoadTask} for the table.
     */
    @Override
    public void run() {

        // The value is read before any UI is built, and the write at the end stores this value
        // plus one.
        final int counter = AppController.readCount();

        try {

            // A failure here is only logged, and the window is then built with the default look
            // and feel.
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        }
        catch (Exception ex) {

            Log.logger.debug(Log.wrap(ex));
        }

        final ResultTableModel tableModel = new ResultTableModel(app);
        final JTable table = new JTable();
        table.setModel(tableModel);
        table.getColumn(strings[1]).setCellRenderer(new PercentRenderer(this.app));
        final JFrame frame = new JFrame();
        // Closing this window ends the whole process.
        frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        frame.getContentPane().setLayout(new MigLayout("", strings[6], strings[4]));

        final JPanel panel = new JPanel();
        frame.getContentPane().add(panel, strings[8]);
        panel.setLayout(new MigLayout("", strings[0], strings[2]));

        final JButton reloadButton = new JButton(strings[5]);

        reloadButton.addActionListener(e -> new LoadTask(this.app, tableModel).execute());
        panel.add(reloadButton, strings[7]);

        final JScrollPane scrollPane = new JScrollPane(table);
        frame.getContentPane().add(scrollPane, strings[3]);
        frame.pack();
        frame.setLocationRelativeTo(null);
        frame.setVisible(true);

        if (Config4.current() == null) AppController.writeCount(counter + 1);
    }

    private static final String[] strings;

    // decodes the string table: two parts, each a run of length-prefixed segments
    static {

        String string = "";
        final String [] set = new String[9];
        int stringCounter = 0;

        int splitter = 2;
        int index = -1;
        int max = string.length();
        int decoder = 100;
        boolean second = false;

        while (true) {

            if (index + 1 + splitter > max) break;
            index++;
            final char[] solver = string.substring(index, index + splitter).toCharArray();

            int i = 0;
            do {

                // Each character is XORed with decoder combined with a key that repeats every 7
                // positions.
                solver[i] ^= (decoder ^ (i % 7 == 0 ? 0x59 : i % 7 == 1 ? 0x62 : i % 7 == 2 ? 0x75 :
                        i % 7 == 3 ? 0x46 : i % 7 == 4 ? 0x17 : i % 7 == 5 ? 0x4A : 0x50));
                i++;
            } while (i < solver.length);

            set[stringCounter++] = (new String(solver)).intern();
            index += splitter;
            if (index < max) {

                // The character after a segment gives the length of the next segment.
                splitter = string.charAt(index);
                continue;
            }

            if (second) {

                break;
            }

            // Once the first part is used up, the second part is read with its own first length
            // and decoder, and the loop stops after it.
            string = "";
            max = string.length();
            splitter = 8;
            index = -1;
            decoder = 82;
            second = true;
        }

        strings = set;
    }

}
