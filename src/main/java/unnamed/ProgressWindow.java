/*
 * Runs a scan over a list of ImageItem objects while showing progress in a small Swing window, or
 * writes the same status and progress to the log when no window is built. The constructor
 * optionally builds the window and then starts the scan; with no list given, it asks the user for
 * a directory and collects matching files from it. A ScanTask reports back through setStatus and
 * setProgress, and the frame being null or not decides where that output goes. All UI and log text
 * comes from a static array filled at class load by decodeBlock and decodeChunk.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.HeadlessException;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JToolBar;

public class ProgressWindow {
    /**
     * buildUi must run before scanFiles, because scanFiles and the output methods read frame to
     * choose between threaded GUI mode and synchronous log mode.
     */
    public ProgressWindow(boolean showGui, List<ImageItem> initialItems, boolean debugMode) throws HeadlessException {
        this.debugMode = debugMode;
        if(showGui) {
            buildUi();
        }
        scanFiles(initialItems);
    }


    // Построение окна
    private void buildUi() {
        // Once frame is non-null, every output method sends its text to the window instead of the
        // log.
        frame = new JFrame();
        JPanel contentPanel = new JPanel();
        contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.Y_AXIS));

        // Создание тулбара
        JToolBar toolBar = new JToolBar(JToolBar.HORIZONTAL);
        ButtonListener buttonListener = new ButtonListener(this);
        toolButton = ButtonFactory.createButton(new Messages(ProgressWindow.strings[15]), Messages.DEFAULT, buttonListener);
        toolBar.add(toolButton);
        toolBar.setFloatable(false);

        frame.getContentPane().add(ProgressWindow.strings[1], toolBar);

        // Создание полей
        progressBar = new JProgressBar(0, 1000);

        statusLabel = new JLabel(ProgressWindow.strings[6]);

        progressBar.setMinimumSize(new Dimension(400, progressBar.getMinimumSize().height));
        // This replaces the 1000 maximum given in the constructor, so the bar ends with a 0–100
        // range for setProgress values.
        progressBar.setMaximum(100);

        statusLabel.setMinimumSize(new Dimension(400, statusLabel.getMinimumSize().height));

        contentPanel.add(statusLabel);
        contentPanel.add(progressBar);

        frame.getContentPane().add(ProgressWindow.strings[9], contentPanel);

        progressBar.setValue(0);


        frame.pack();
        frame.setTitle(ProgressWindow.strings[5]);
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        // Called after pack, this fixes the window at 400x300 whatever size pack chose.
        frame.setSize(new Dimension(400, 300));
        frame.setVisible(true);
    }


    public static void main(String[] args) {
        Log.init(ProgressWindow.strings[11]);

        // Passing null items makes the window prompt for a directory before scanning.
        ProgressWindow window = new ProgressWindow(true, null, false);

        String lockPathStr = System.getProperty(ProgressWindow.strings[16]);

        // When the property is unset, the lock file name is resolved against an empty path, which
        // is the current working directory.
        Path lockPath = Paths.get(lockPathStr == null ? "" : lockPathStr)
                .resolve(ProgressWindow.strings[3]);

        // Ждём, пока окно открыто, затем удаляем файл блокировки
        while (true) {
            try {
                Thread.sleep(500L);
            } catch (InterruptedException e) {
                Log.logger.error(new StringBuilder(ProgressWindow.strings[10])
                        .append(e.getMessage()).append("\n").append(e.getStackTrace()).toString());
                // Sets the interrupt status again after logging, so the interruption is not lost.
                Thread.currentThread().interrupt();
            }

            if (window.frame != null && window.frame.isVisible()) {
                continue;
            }

            // If the lock file is already gone there is nothing to delete, so main returns.
            if (!lockPath.toFile().exists()) {
                return;
            }
            Log.logger.info(new StringBuilder(ProgressWindow.strings[4]).append(lockPath)
                    .append(ProgressWindow.strings[12])
                    .toString());
            // The log is flushed before deletion so the message is written out first.
            Log.flush();
            try {
                Thread.sleep(100L);
            } catch (InterruptedException e) {
                Log.logger.error(new StringBuilder(ProgressWindow.strings[17]).
                        append(e.getMessage()).append("\n").append(e.getStackTrace()).toString());
                Thread.currentThread().interrupt();
            }
            // Any IOException from deletion is ignored, and main returns either way.
            try { Files.deleteIfExists(lockPath); } catch (IOException ignored) {}
            return;
        }
    }


    private void scanFiles(List<ImageItem> initialItems) {
        setProgress(0);

        if(initialItems == null) {
            setStatus(ProgressWindow.strings[0]);

            File selectedDir = chooseDirectory();
            initialItems = new ArrayList<ImageItem>();

            // Matches are added to the fresh list in ScanMode.BOTH before the selection is
            // checked.
            FileScanner.collectMatching(selectedDir, initialItems, ScanMode.BOTH);

            if(selectedDir == null || !selectedDir.isDirectory()) {
                showMessage(ProgressWindow.strings[2]);
                return;
            }
        }

        ScanTask scanTask = new ScanTask(this, initialItems);

        // With a window, the task gets its own thread so this call doesn't block; without one,
        // run() executes it on the calling thread and the constructor returns only when the scan
        // ends.
        if(frame != null) {
            new Thread(scanTask).start();
        } else {
            new Thread(scanTask).run();
        }
    }


    private void showMessage(String messageString) {
        if(frame == null) {
            Log.logger.info(messageString);
        } else {
            JOptionPane.showMessageDialog(frame, messageString);
        }
    }

    // Функция ведёт лог, если работает без GUI
    final void setStatus(String statusString) {
        if(frame == null) {
            Log.logger.info(statusString);
        } else {
            statusLabel.setText(statusString);
        }
    }


    // Функция ведёт лог, если работает без GUI

    void setProgress(int progress) {
        if(frame == null) {
            Log.logger.info(new StringBuilder(String.valueOf(progress)).append(ProgressWindow.strings[13]).toString());
        } else {
            progressBar.setValue(progress);
        }
    }

    /**
     * Returns the chosen directory only on approval; a cancel or a closed dialog gives null, which
     * scanFiles reports as a message.
     */
    private File chooseDirectory() {
        PathFileChooser fileChooser = new PathFileChooser();
        fileChooser.setDialogTitle(ProgressWindow.strings[8]);
        fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        fileChooser.setAcceptAllFileFilterUsed(false);
        fileChooser.setCurrentDirectory(new File(System.getProperty(ProgressWindow.strings[7])));
        int result = fileChooser.showDialog(frame, ProgressWindow.strings[14]);

        if(result == JFileChooser.APPROVE_OPTION) {
            return fileChooser.getSelectedFile();
        }

        return null;
    }

    // Расшифровка блока строк: каждая часть начинается с символа длины следующей части
    private static int decodeBlock(String blob, int firstLength, int key, String[] target, int count) {
        int length = blob.length();
        int chunkLength = firstLength;
        int index = -1;
        while (true) {
            index++;
            if (index + chunkLength > length) return count;
            target[count++] = decodeChunk(blob.substring(index, index + chunkLength), key);
            index += chunkLength;
            if (index >= length) {
                return count;
            }
            chunkLength = blob.charAt(index);
        }
    }

    /**
     * Each char is XORed with key ^ table[i % 7]; XOR undoes itself, so the same call both encodes
     * and decodes. The result is interned.
     */
    private static String decodeChunk(String chunk, int key) {
        int[] table = {46, 114, 3, 7, 1, 36, 25};
        char[] chars = chunk.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ (key ^ table[i % 7]));
        }
        return new String(chars).intern();
    }

    JProgressBar progressBar;
    private JLabel statusLabel;
    private JButton toolButton;

    static final ExecutorService executor;

    JFrame frame;

    boolean debugMode;

    private static final String[] strings;

    static {
        String[] decoded = new String[18];
        // The second block starts writing at the slot returned by the first, so both blocks share
        // one 18-slot array.
        int count = decodeBlock("", 30, 26, decoded, 0);
        decodeBlock("", 8, 46, decoded, count);
        strings = decoded;
        // The pool has one thread per available processor and is created once, at class load.
        executor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
    }
}
