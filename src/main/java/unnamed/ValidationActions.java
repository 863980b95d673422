/*
 * Static helpers that link a file entry to its place in a session's filter tree. They work out an
 * entry's origin, find the cursor for it, delete its item through the app context, import a file
 * into a cursor in the background, and build listeners that show an entry. statusOf feeds
 * findRecordFor, and runImport finishes through updateItem once its worker is done. Log messages,
 * property keys and notice texts come from a table built when the class loads.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable2;

import java.awt.event.ActionListener;
import java.nio.file.Path;
import java.util.Date;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

import javax.swing.SwingUtilities;

public class ValidationActions {
    public static final boolean enabled = true;
    private static final String[] messages;

    static {
        // Decodes the packed message strings, which are stored in two parts
        String[] decoded = new String[11];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        int chunkLength = '\u001f';
        int base = 94;
        // Set once the first packed part is used up; when the second part also ends, the loop
        // stops.
        boolean lastPart = false;
        int index = -1;
        while (true) {
            index++;
            if (index + chunkLength > packedLength) break;
            char[] chars = packed.substring(index, index + chunkLength).toCharArray();
            int pos = 0;
            do {
                int key;
                switch (pos % 7) {
                    case 0:
                        key = 35;
                        break;
                    case 1:
                        key = 121;
                        break;
                    case 2:
                        key = 65;
                        break;
                    case 3:
                        key = 25;
                        break;
                    case 4:
                        key = 21;
                        break;
                    case 5:
                        key = 5;
                        break;
                    default:
                        key = 53;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ (base ^ key));
                pos++;
            } while (pos < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((index += chunkLength) < packedLength) {
                chunkLength = packed.charAt(index);
                continue;
            }
            if (lastPart) {
                break;
            }
            // Restarts the loop on the second part with its own first chunk length and base, so
            // its strings follow the first part's in decoded.
            lastPart = true;
            packed = "";
            packedLength = "".length();
            chunkLength = '\u001b';
            base = 92;
            index = -1;
        }
        messages = decoded;
    }

    /**
     * A missing property gives null, a String is returned as is, and any other object is returned
     * through toString.
     */
    public static String getStringProperty(Cursor2 cursor2) {
        Object d = cursor2.getProperty(messages[7]);
        return (d == null) ? null : (d instanceof String) ? (String) d : d.toString();
    }

    /**
     * Returns NULL when the entry or its source info is missing. Only the Subscriptions origin is
     * refined: it becomes ValidationProcess when the entry has a validation, and every other
     * origin is returned unchanged.
     */
    @NonNull
    public static EntryOrigin statusOf(@Nullable2 FileEntry file) {
        if (file == null) return EntryOrigin.NULL;

        DataSourceInfo dsi = file.getSourceInfo();
        if (dsi == null) return EntryOrigin.NULL;

        final EntryOrigin status = dsi.getOrigin();
        if (status != EntryOrigin.Subscriptions) return status;
        return file.getValidation() == null ? status : EntryOrigin.ValidationProcess;
    }

    /**
     * Returns null when there is no session or no filter; otherwise it asks the filter for the
     * item of that origin and returns the item's cursor.
     */
    @Nullable2
    public static Cursor2 findRecord(@NonNull EntryOrigin origin, @Nullable2 Session2 session) {
        if (session == null || session.getFilter() == null) return null;

        AxisItem container = session.getFilter().getItem(origin);
        return container.getCursor();
    }

    /**
     * With a validation, an entry whose source is Subscriptions resolves to the cursor of the
     * ValidationProcess item.
     */
    @Nullable2
    public static Cursor2 findRecordFor(@NonNull FileEntry file) {
        return findRecord(statusOf(file), file.getSession());
    }

    /**
     * Uses the ValidationProcess container when the entry has a validation and the Subscriptions
     * container when it has none, finds the item under rootDir there, and asks the app context to
     * delete that item group. Returns false at the first missing piece (entry, filter, container,
     * item, cursor or app context) and true once the action has been sent.
     */
    static boolean deleteItem(FileEntry fileInfo, @NonNull Path rootDir, boolean asSession) {
        if (fileInfo == null) return false;

        final Validation validation = fileInfo == null ? null : fileInfo.getValidation();
        final FilterImpl filtering = (fileInfo.getSession() == null) ? null : fileInfo.getSession().getFilter();
        if (filtering == null) return false;

        final AxisItem container = filtering.getItem(validation == null ? EntryOrigin.Subscriptions : EntryOrigin.ValidationProcess);
        if (container == null) return false;

        final AxisItem item = AxisItem.find(container, rootDir);
        if (item == null) return false;
        final Cursor2 cursor = (item == null) ? null : item.getCursor();

        if (cursor == null || AppContext3.getInstance() == null) return false;
        // The action receives the cursor to delete, a flag fixed at true and the asSession flag,
        // each under a key from the message table.
        PropertyMap properties = new PropertyMap();
        properties.put(messages[10], cursor);
        properties.put(messages[8], true);
        properties.put(messages[3], asSession);
        AppContext3.getInstance().perform(ActionKind.DELETE_ITEM_GROUP,
                properties
        );
        Log.logger.error(messages[5]);
        return true;
    }

    /**
     * Returns before the import ends; the returned future completes only in the worker's done
     * callback, with true if an item was imported and false if none was.
     */
    static CompletableFuture<Boolean> runImport(Cursor2 cursor, FileEntry fileEntry, AppContext3 context) {
        AppContext3.getInstance().prepare();
        final CompletableFuture<Boolean> done = new CompletableFuture<>();

        final PanelListener panel = context.getPanelListener();
        final ErrorSink noticeController = panel.addMessage(messages[9], 0);
        final String mode = EntryTable.getMode();
        final Context2 showing = (Context2) noticeController;
        // The notice is shown later on the Swing event thread rather than in this call.
        SwingUtilities.invokeLater(() -> panel.show(showing));

        FileSource action = new FileSource(context, fileEntry.getPath().toFile());
        // The import adds to cursor in the background, quietly and without prompts, and does not
        // overwrite, merge, validate, back up, keep history, show a summary or open the result.
        action.setOverwrite(false);
        action.setInteractive(false);
        action.setMergeOptions(false, false, false);
        action.setKeepHistory(false);
        action.setQuiet(true);
        action.setValidate(false);
        action.setCreateBackup(false);
        action.setRunInBackground(true);
        action.setTarget(cursor);
        action.setShowSummary(false);
        if (showing != null) {
            // A monitor is attached only when there is a notice to report progress to.
            action.setMonitor(showing.getMonitor());
        }
        action.setOpenAfterImport(false);

        Log.logger.debug(messages[0]);

        final ImportWorker worker = new ImportWorker(action);
        // When the worker finishes, this sets progress to 100, replaces the start notice with a
        // finish notice and shows it, copies the entry's details onto the imported item, and then
        // completes the future.
        worker.onDone(() -> {
            Log.logger.debug(messages[2]);
            showing.setProgress(100.0f);
            final ErrorSink end = PanelListener.createMessage(messages[6], null, null);
            panel.replace(noticeController, end);
            panel.show(end);

            final AxisItem importedItem = worker.getResult();
            updateItem(fileEntry, importedItem);
            done.complete(importedItem != null);
        });
        worker.execute();

        // The mode is read before the worker starts; when it is null, Config4 gets a zeroed
        // two-element array.
        if (mode == null) {
            int[] array = new int[2];
            Config4.update(array);
        }
        return done;
    }

    /**
     * Writes the entry's path, import times and source id onto the imported item, refreshes the
     * item and each of its children, copies the damage time back to the entry and marks the entry
     * up to date. With no imported item, nothing changes and it returns false.
     */
    private static boolean updateItem(@NonNull FileEntry fileEntry, @Nullable2 AxisItem importedItem) {
        if (importedItem == null) return false;

        final TextBuilder builder = importedItem.getTextBuilder();

        String filePathString = fileEntry.getPath().toString();
        builder.put(messages[4], filePathString);

        final Date importStarted = fileEntry.getImportStart(false);
        final Date importFinished = fileEntry.getImportEnd(false);

        importedItem.setStartDate(importStarted);
        importedItem.setEndDate(importFinished, false);

        // importFinished has to be non-null at this point, because getTime is called on it.
        importedItem.setProperty(DocumentKeys.IMPORT_TIME, importFinished.getTime(), false);
        importedItem.setProperty(DocumentKeys.SOURCE_ID, fileEntry.getSourceId(), false);
        importedItem.setProperty(DocumentKeys.CREATION_TIME, importedItem.getCreationDate().getTime(), true);

        importedItem.notifyChange(ChangeKind.GROUP_MODIFIED_LIGHT, false, ChangeScope.globally);
        importedItem.forEachItem((Consumer<AxisItem>) AxisItem::refresh);

        long importedItemDamageTime = importedItem.getDamageTime();
        // With exactly one child, the child's damage time is used instead of the item's own. For
        // example, an item at 5 with one child at 9 gives the entry 9, while an item with two
        // children keeps 5.
        if (importedItem.getChildCount() == 1) {
            importedItemDamageTime = importedItem.getChild(0).getDamageTime();
        }
        fileEntry.setDamageTime(importedItemDamageTime);

        if (FilterImpl.isSynchronized(importedItem)) {
            final DataSourceInfo syncStatus = importedItem.getSourceInfo();
            if (fileEntry.getSourceInfo() != syncStatus) {
                Log.logger.error(messages[1]);
                importedItem.setSourceInfo(syncStatus);
            }
        }

        fileEntry.setState(ItemState.UP_TO_DATE);

        return true;
    }

    /**
     * Same listener, with no action run after the entry is displayed.
     */
    static ActionListener createListener(FileEntry fileInfo, AppContext3 context) {
        return createListenerWithCallback(fileInfo, context, null);
    }

    static ActionListener createListenerWithCallback(FileEntry fileInfo, @NonNull AppContext3 context, Runnable displayPostAction) {
        // Each event first selects the entry in the file view, then displays it, then runs
        // displayPostAction if one was given; the file view is looked up again on every event.
        return e -> {
            context.getFileView().select(fileInfo);
            context.getFileView().display(fileInfo);
            if (displayPostAction != null) {
                displayPostAction.run();
            }
        };
    }
}
