/*
 * Loads file entries from a directory on a background thread and reports progress to the owning
 * FileImporter's progress panel and status label. On the event thread it then stores the entries,
 * shows a coloured status message and rebuilds the owner's key index. The owner's loading flag is
 * set at the start of the background work and cleared at the end of done. Display strings come
 * from a static table that unpack fills once at class load.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.io.File;
import java.util.Iterator;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.SwingWorker;

/**
 * The type File load worker.
 */
public class FileLoadWorker extends SwingWorker<Object, String> {

    /**
     * Seven slots, indices 0 to 6, read by the progress, publish and done code.
     */
    private static final String[] strings;

    static {
        String[] decoded = new String[7];
        int count = unpack("", '\u0013', 7, decoded, 0);
        unpack("", '\u0013', 66, decoded, count);
        strings = decoded;
    }

    /**
     * Unpacks the length-prefixed, XOR-masked strings of {@code packed} into
     * {@code out}, starting at {@code count}, and returns the new count.
     */
    private static int unpack(String packed, int length, int key, String[] out, int count) {
        // Each record is length characters long, and each character is XORed with key ^ mask(i)
        // for its position i in the record. After a record, the next character gives the length of
        // the following one. The method returns the count so far when the remaining text is
        // shorter than the next length.
        int pos = 0;
        while (true) {
            if (pos + length > packed.length()) return count;
            char[] chars = packed.substring(pos, pos + length).toCharArray();
            for (int i = 0; i < chars.length; i++) {
                chars[i] = (char) (chars[i] ^ (key ^ mask(i)));
            }
            out[count++] = new String(chars).intern();
            pos += length;
            if (pos >= packed.length()) {
                return count;
            }
            length = packed.charAt(pos++);
        }
    }

    /**
     * Returns the mask for the character at {@code index}.
     */
    private static int mask(int index) {
        // The mask repeats every seven positions, so position 7 uses the same value as position 0.
        switch (index % 7) {
            case 0:
                return 114;
            case 1:
                return 48;
            case 2:
                return 30;
            case 3:
                return 89;
            case 4:
                return 69;
            case 5:
                return 32;
            default:
                return 92;
        }
    }

    /**
     * Instantiates a new File load worker.
     *
     * @param parent    the parent
     * @param files     the files
     * @param directory the directory
     */
    public FileLoadWorker(FileImporter parent, List files, File directory){
        this.owner = parent;
        this.directory = directory;
    }

    /**
     * Executed in background thread
     */
    @Override
    protected Object doInBackground() throws Exception {
        publish(strings[1]);
        // Set before loadFiles and cleared only at the end of done, so it stays true through the
        // event-thread wrap-up as well.
        owner.loading=true;
        // loadFiles receives updateProgress as a callback with a fraction and a count.
        results = owner.loadFiles(directory,  null, this::updateProgress);
        return results;
    }

    /**
     * Executed in event dispatching thread
     */
    @Override
    protected void process(List<String> chunks) {
        // A single publish at the start triggers this; the chunk contents are ignored, and the
        // panel is only shown in busy mode.
        System.out.println(strings[3]);
        owner.progressPanel.setVisible(true);
        owner.progressPanel.setBusy(true);
    }

    private void updateProgress(Float percentage, Integer progress) {
        // The fraction is scaled to a percentage for the panel, so 0.25 is shown as 25.
        owner.progressPanel.setProgress(percentage.floatValue()*100f);
        owner.statusLabel.setText(progress + strings[0]);
    }

    /**
     * Executed in event dispatching thread*
     */
    @Override
    protected void done() {
        Config4[] modules = ModuleRegistry.getModules();
        owner.progressPanel.setVisible(false);

        owner.setEntries(results);
        Iterator iterator;
        // Green success styling needs a non-empty result and getModules returning null; any other
        // case shows the red message. For example, 12 entries with no modules give green text
        // starting with 12.
        if (!results.isEmpty() && modules == null) {
            owner.statusLabel.setText(results.size() + strings[5]);
            owner.statusLabel.setFont(new Font(strings[6], Font.BOLD, 12));
            owner.statusLabel.setForeground(new Color(0, 120, 0));
        } else {
            owner.statusLabel.setText(strings[2]);
            owner.statusLabel.setFont(new Font(strings[4], Font.BOLD, 12));
            owner.statusLabel.setForeground(Color.RED);
        }

        if(owner.entryIndex !=null){
            owner.entryIndex = null;
        }
        // The index is rebuilt from scratch on each load, so keys from an earlier load do not
        // linger.
        owner.entryIndex = new PropertyMap();
        iterator = results.iterator();
        while(iterator.hasNext()) {
            FileEntry3 entry = (FileEntry3)iterator.next();
            owner.entryIndex.put(entry.getKey(), entry);
        }
        owner.loading=false;
    }

    private File directory;

    private List<FileEntry3> results = null;
    final FileImporter owner;

}
