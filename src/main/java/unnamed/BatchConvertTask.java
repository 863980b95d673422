/*
 * Scans the directory chosen in a ProgressDialog3 for images, wraps each ImageItem in a
 * ConversionTask, calls inspect() on each and keeps only those whose needsConversion flag is set.
 * After a yes/no confirmation, it submits each remaining task to the shared
 * ProgressDialog3.executor. It then polls the futures every 500 ms, updating the dialog's progress
 * bar and text until none is left. The dialog's progress and progressText components are shared
 * state written throughout run(). Every user-facing text comes from the messages table decoded in
 * the static initializer.
 */
package unnamed;

import java.io.File;
import java.util.List;
import java.util.concurrent.Future;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

class BatchConvertTask implements Runnable {
    /**
     * Keeps the dialog, which supplies the directory and the progress widgets, and the frame used
     * as parent for every message box.
     */
    BatchConvertTask(ProgressDialog3 dialog, JFrame frame) {
        this.dialog = dialog;
        this.frame = frame;
    }

    @Override
    public void run() {
        dialog.progress.setValue(0);
        dialog.progressText.setText(messages[1]);
        File picturePath = dialog.getSelectedDirectory();
        // Returns silently when no directory was chosen or the choice is not a directory, leaving
        // the progress bar at 0.
        if (picturePath == null || !picturePath.isDirectory()) {
            return;
        }
        dialog.progress.setValue(1);
        dialog.progressText.setText(messages[3]);
        List<ImageItem> pictures = FileScanner.scanDirectoryScanOnly(picturePath);
        // Builds one ConversionTask per scanned ImageItem; removeIf below modifies this list in
        // place.
        List<ConversionTask> tasks = StringUtil.map(pictures, ConversionTask::new, true);
        dialog.progress.setValue(5);
        dialog.progressText.setText(messages[8]);
        tasks.forEach(ConversionTask::inspect);
        dialog.progress.setValue(1);
        dialog.progressText.setText(messages[10]);
        // Drops every task whose needsConversion flag is false, read only after inspect() has run
        // on all of them.
        tasks.removeIf(conversionTask -> !conversionTask.needsConversion);
        boolean empty = StringUtil.isEmpty(tasks);
        if (empty) {
            JOptionPane.showMessageDialog(frame, messages[0]);
            dialog.progress.setValue(0);
        } else {
            // messages[7] is a format string that receives the number of tasks still to convert.
            String message = String.format(messages[7], tasks.size());
            if (JOptionPane.showConfirmDialog(frame, message, messages[5], JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
                dialog.progressText.setText(messages[4] + tasks.size() + "");
                // Submits one executor job per task; the loop below prunes the returned futures
                // list with removeIf, so that list must accept removal.
                List<Future<?>> futures = StringUtil.map(tasks, conversionTask -> ProgressDialog3.executor.submit(() -> {
                    conversionTask.convert();
                }), true);
                int total = tasks.size();
                do {
                    futures.removeIf(Future::isDone);
                    int processed = total - futures.size();
                    Log.logger.info(String.format(messages[9], processed, total));
                    // Maps completion into the range 0.1 to 1.0: with 3 of 12 done, 0.9f * 3 / 12
                    // + 0.1f = 0.325, which is set as progress value 325 after scaling by 1000.
                    float percentage = 0.9f * processed / total + 0.1f;
                    dialog.progressText.setText(String.format(messages[6], processed, total));
                    dialog.progress.setValue((int) (percentage * 1000));
                    dialog.progress.repaint();
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException interruptedException) {
                        Log.logger.debug(Log.describe(interruptedException));
                    }
                } while (!StringUtil.isEmpty(futures));
            }
            // Shown both after a finished run and when the user declines, because it sits outside
            // the confirm branch.
            JOptionPane.showMessageDialog(frame, messages[2]);
            dialog.progress.setValue(10);
        }
    }

    /**
     * Filled once by the static initializer below; run() reads all 11 entries, indices 0 to 10.
     */
    private static final String[] messages;

    static {
        // 分段解码内嵌的字符串表
        String[] decoded = new String[11];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char segmentLength = '4';
        int index = -1;
        int key = 63;
        boolean lastPart = false;
        // Each pass cuts a segment of segmentLength chars from packed, XORs each char with key ^ a
        // mask that cycles through seven values by position, and interns the result into decoded.
        // The char right after a segment gives the next segment's length. When packed runs out, a
        // second pass starts on a second packed string with its own first length and key 58, and
        // lastPart ends the loop after that pass.
        while (true) {
            if (index + 1 + segmentLength > packed.length()) break;
            index++;
            char[] chars = packed.substring(index, index + segmentLength).toCharArray();
            int position = 0;
            do {
                int mask;
                switch (position % 7) {
                    case 0:
                        mask = 38;
                        break;
                    case 1:
                        mask = 100;
                        break;
                    case 2:
                        mask = 90;
                        break;
                    case 3:
                        mask = 74;
                        break;
                    case 4:
                        mask = 37;
                        break;
                    case 5:
                        mask = 36;
                        break;
                    default:
                        mask = 110;
                        break;
                }
                chars[position] = (char) (chars[position] ^ (key ^ mask));
                position++;
            } while (position < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((index += segmentLength) < packedLength) {
                segmentLength = packed.charAt(index);
                continue;
            }
            if (lastPart) {
                break;
            }
            lastPart = true;
            packed = "";
            packedLength = packed.length();
            segmentLength = '\r';
            index = -1;
            key = 58;
        }
        messages = decoded;
    }

    final ProgressDialog3 dialog;
    private final javax.swing.JFrame frame;
}
