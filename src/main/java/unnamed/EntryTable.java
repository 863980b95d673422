/*
 * Keeps a list of FileEntry records behind a Swing JXTable, firing model row events as entries are
 * added, updated or removed, while a TableRowSorter with an and-combined RowFilter decides which
 * rows are visible. Entries arrive through replaceEntries or through scanSubscriptions, which
 * walks the subscription directory and passes each hit through addEntry and then addOrUpdate.
 * compareVersions and changeStatus move entries between ItemState values, and changeStatus hands
 * deletion and reimport to ValidationActions. removeDeleted writes a report of the remaining
 * subscription entries, and readEntries parses entries back from a sectioned file. All text keys
 * and messages come from a 43-slot static string table built in the static initializer before
 * label and exportSettings are assigned.
 */
package unnamed;

import annotations.ArrayResult;
import annotations.NonNull;
import annotations.Nullable2;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.ref.WeakReference;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;
import java.util.regex.Pattern;

import javax.swing.RowFilter;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableRowSorter;

import org.jdesktop.swingx.JXTable;

public class EntryTable {


    /**
     * Shared by all instances and created at the end of the static initializer.
     */
    static ResourceLocator locator;

    /**
     * A copy-on-write list, so each for-each loop below walks a snapshot and may call add or
     * remove without a ConcurrentModificationException. It is handed to the table model at
     * construction, and every row event fired here uses an index into this list.
     */
    List<FileEntry> entries = new CopyOnWriteArrayList<>();

    private final EntryTableModel tableModel;
    public JXTable table;
    public ItemState statusFilter;

    /**
     * Maps list indexes to view rows. convertRowIndexToView returns -1 for a row the current
     * filter hides, and refreshVisible, updateVisibility and select depend on that value.
     */
    public TableRowSorter<EntryTableModel> sorter;
    /**
     * Assigned from strings[12] in the static initializer, so it is only valid once the string
     * table is built.
     */
    public static final String label;

    /**
     * Listeners are keyed by entry and held through WeakReference, so registering one does not
     * keep it reachable. Entries whose reference has been cleared are skipped when notifying.
     */
    private final Map<FileEntry, List<WeakReference<EntryListener>>> listeners;
    /**
     * Replaced on every replaceEntries call and read by showPendingActions. It stays null until
     * replaceEntries first runs, and until then no remote entry can be offered for applying.
     */
    EntryChecker checker;
    /**
     * Checked non-null in the constructor; it supplies the bridge used for dialogs and is passed
     * to imports in changeStatus.
     */
    @NonNull
    private final AppContext3 host;
    @NonNull
    private final AppEnvironment config;

    @NonNull
    public AppEnvironment getConfig() {
        return config;
    }

    /**
     * The field initializers (entries, pathFilter built with this) run before this body, so the
     * model can wrap the list at once. Renderers are installed right after the table is created,
     * so each ColumnId2 index still matches its model column. The static session id is reset only
     * when Config4 has no current value.
     */
    public EntryTable (@NonNull AppContext3 context, @NonNull AppEnvironment config) {
        listeners = new HashMap<>();
        tableModel = new EntryTableModel(entries);
        table = new JXTable(tableModel);
        sorter = new TableRowSorter<>(tableModel);
        this.host = Objects.requireNonNull(context);
        this.config = Objects.requireNonNull(config);

        final TableMouseListener mouseListener = new TableMouseListener(this);
        table.addMouseListener(mouseListener);
        table.setRowSorter(sorter);

        TableColumnModel tcm = table.getColumnModel();

        final int selectionIndex = ColumnId2.selectionColumn.columnIndex();
        TableColumn selector = tcm.getColumn(selectionIndex);
        selector.setCellRenderer(new SelectionCellRenderer());
        final int statusIndex = ColumnId2.stateColumn.columnIndex();
        tcm.getColumn(statusIndex).setCellRenderer(new TypeCellRenderer());
        tcm.getColumn(ColumnId2.fileNameColumn.columnIndex()).setCellRenderer(new PathCellRenderer());
        tcm.getColumn(ColumnId2.dateColumn.columnIndex()).setCellRenderer(new DateRenderer());

        if (Config4.getCurrent() == null) {
            setSessionId("");
        }
    }

    /**
     * Removes only the file on disk and leaves the entry in the list. An IOException is logged
     * when a logger exists and is not rethrown.
     */
    public void deleteEntry(FileEntry entry) {

        try {
            Files.delete(Paths.get(entry.getPathString()));
        } catch (IOException e) {
            if (Log.logger != null)
                Log.logger.error(strings[40] + entry.getPathString() + "\n" + e.toString());
        }

    }

    /**
     * Returns silently unless the entry has a cursor whose item has both a container and a list.
     * The view cursor is read first so the reloaded item can be placed at the current position.
     */
    public void syncEntry(FileEntry entry) {

        final Cursor2 viewCursor = Application.getInstance().getModel().getView().getCursor();
        Cursor2 entryItem = entry.getCursor(true);

        if (entryItem == null) return;

        final AxisItem pc = entryItem.getItem();
        if (pc == null) return;

        if (pc.getContainer() == null || pc.getList() == null) return;

        pc.setActive(true);

        final HolderState status = entry.getHolderState();
        // The source is picked by holder state: a null state loads from the Subscriptions source,
        // and any other state loads from ValidationProcess. The new item is loaded from the
        // entry's path before the file at that path is deleted below.
        AxisItem pd = AxisItem.load(pc.getContainer().getSource(status==null? EntryOrigin.Subscriptions : EntryOrigin.ValidationProcess), entry.getPath());

        entry.setChecked(false);
        try {
            Files.delete(entry.getPath());
        } catch (IOException e) {
            if (Log.logger != null)
                Log.logger.error(strings[25] + entry.getPathString() + "\n" + e.toString());

        }

        // A hidden item is still activated but is not added to the item list.
        pd.setActive(true);
        if (pd.isHidden() == false)
            pc.getList().add(pd.getKey(), viewCursor, true);
    }

    /**
     * The checker is fetched again first, so later calls to showPendingActions see the current
     * setting. The list is cleared without a delete event, and each addOrUpdate then fires its own
     * event. For two entries with the same path, the second replaces the first, is marked
     * OUTDATED, and fires an update at index 0.
     */
    public void replaceEntries(@NonNull List<FileEntry> list) {
        checker = AppContext3.getInstance().getSettings().getChecker();
        entries.clear();
        for (FileEntry entry : list) {
            addOrUpdate(entry);
        }
    }

    /**
     * Runs a shallow refresh first so new subscription files are counted. Registered entries are
     * skipped. Entries without a holder state are counted as local pending work. Remote entries
     * are collected only when they are PENDING and an enabled checker accepts them. Up to two
     * confirmation dialogs may then be shown, one for each group.
     */
    public void showPendingActions() {
        refresh(false);

        int pendingCount = 0;

        List<FileEntry> applied = new ArrayList<>();
        for (FileEntry entry : entries) {

            if (entry.isRegistered(false)) {
                continue;
            }

            // Read once into a local so the whole test uses one checker even if replaceEntries
            // swaps the field meanwhile.
            final EntryChecker checker = this.checker;
            boolean remote = entry.getHolderState() != null;
            if (remote) {
                if (entry.getHolderState() == HolderState.PENDING && checker != null && checker.accepts(entry)
                        && checker.isEnabled()) {
                    applied.add(entry);
                }
            }
            else {
                pendingCount++;
            }
        }

        // Fetched before the dialogs so the apply callback captures it.
        final Settings2 settings = AppContext3.getInstance().getSettings();

        if (pendingCount > 0) {
            final JsBridge jsb = host.getBridge();
            jsb.show(jsb.createDialog(MessageFormat.format(strings[7], pendingCount),
                    strings[39], strings[15],
                    event -> {
                        host.handlePending();
                    }));
        }
        if (applied.size() > 0) {
            final JsBridge jsb = host.getBridge();
            jsb.show(jsb.createDialog(MessageFormat.format(strings[2], applied.size()), strings[21], strings[16], event -> {
                for (FileEntry entry : applied) {

                    // Checked again inside the callback because an entry's state can change
                    // between showing the dialog and the user's click.
                    if (entry.getHolderState() == HolderState.PENDING) {
                        settings.apply(entry, false);
                    }
                }
            }));
        }
    }

    /**
     * For each entry with a cursor but no string property from ValidationActions, writes the
     * entry's path onto its item under the strings[3] key. It then optionally re-imports visible
     * rows, rescans the subscription directory, and recounts states without changing checked
     * flags.
     */
    public void refresh(boolean deep) {
        for (FileEntry entry : entries) {

            final Cursor2 entryItem = entry.getCursor(false);
            if (entryItem != null) {
                if (ValidationActions.getStringProperty(entryItem) != null) {
                    continue;
                }
                final AxisItem pc = entryItem.getItem();
                if (pc != null) {
                    pc.setProperty(strings[3], entry.getPath().toString(), false);
                }
            }
        }

        // The future returned by refreshVisible is not awaited, so the rescan below starts while
        // imports may still be running.
        if (deep) refreshVisible();
        scanSubscriptions();
        countByStatus(false);
    }

    /**
     * Re-runs changeStatus with each visible entry's current state. It goes from the last index
     * down because a DELETED state removes the entry, and removing from the end keeps the lower
     * indexes valid. The result is true only if every status future yields true. For futures
     * yielding true, false and true, the flag ends false. With no visible rows, allOf completes at
     * once and the result is true.
     */
    public CompletableFuture<Boolean> refreshVisible() {
        List<CompletableFuture> futures = new LinkedList<>();
        AtomicBoolean shouldContinue = new AtomicBoolean(true);
        for (int i = getEntryCount() - 1; i >= 0; i--) {
            FileEntry entry = getEntry(i);
            final int viewIndex = sorter.convertRowIndexToView(i);
            if (viewIndex > -1) {
                Log.logger.debug(strings[27]);
                futures.add(changeStatus(entry, entry.getState()).thenAccept(b -> {
                    if (! b) shouldContinue.set(false);
                }));
            }
        }

        // Runs right after the status changes start, before any of their futures has completed.
        clearModel();

        final CompletableFuture subsequent =
                CompletableFuture.allOf(futures.toArray(new CompletableFuture[0]));
        return (CompletableFuture<Boolean>) subsequent.thenApply(any -> shouldContinue.get());
    }

    /**
     * Walks backward so removeAt does not shift entries that have not been checked yet. The report
     * then goes into the current location's data directory, written with the shared
     * exportSettings.
     */
    public void removeDeleted() {
        for (int i = getEntryCount() - 1; i >= 0; i--) {
            final FileEntry entry = getEntry(i);
            if (entry.getState() == ItemState.DELETED) {
                removeAt(i);
            }
        }

        final DataLocation dl = Workspace.getInstance().getCurrentLocation();
        final Path reportPath = getConfig().getDataDir(dl, false).resolve(strings[36]);
        writeReport(reportPath, EntryTable.exportSettings);
    }

    /**
     * Writes a header with the config version, the current time in milliseconds, and the target's
     * path, recursive and keepExisting values, each key joined to its value by the strings[38]
     * separator. It then writes one line per entry of Subscriptions origin that is not DELETED,
     * followed by a closing line. PrintWriter does not throw on write errors, so only a failure to
     * open the FileWriter reaches the catch.
     */
    private void writeReport(@NonNull Path destination, @NonNull FileTarget setting) {
        final boolean keepExisting = setting.keepExisting;
        final boolean subdirs = setting.recursive;
        Path location = setting.path;

        try (PrintWriter writer = new PrintWriter(new FileWriter(destination.toFile()))) {
            String pfx = strings[38];
            writer.println(strings[19]);
            writer.println(strings[22] + pfx + getConfig().getVersion());
            Calendar now = Calendar.getInstance();
            writer.println(strings[13] + pfx + now.getTimeInMillis());
            writer.println(strings[32] + pfx + location);
            writer.println(strings[30] + pfx + subdirs);
            writer.println(strings[4] + pfx + keepExisting);
            writer.println(strings[23]);
            writer.println(strings[14]);
            final int entryCount = getEntryCount();
            for (int i = 0; i < entryCount; i++) {
                final FileEntry entry = getEntry(i);
                if (entry.getState() == ItemState.DELETED) {
                    continue;
                }
                if (entry.getSource().getOrigin() == EntryOrigin.Subscriptions) {
                    writer.println(entry.toLine(pfx));
                }
            }
            writer.println(strings[29]);
        }
        catch (IOException e) {
            Log.logger.error(strings[11] + Log.describe(e));
        }
    }

    /**
     * i is an index into the column model. Setting the preferred, minimum and maximum widths to
     * zero collapses the column and keeps it from being dragged wider again.
     */
    public void hideColumn(int i) {
        if (tableModel == null) return;

        table.getColumnModel().getColumn(i).setPreferredWidth(0);
        table.getColumnModel().getColumn(i).setMinWidth(0);
        table.getColumnModel().getColumn(i).setMaxWidth(0);
    }

    public void clearModel() {
        if (tableModel == null) {
            return;
        }
        tableModel.clear();
    }

    /**
     * Entries are matched only by exact path. When a match exists, the incoming entry is marked
     * OUTDATED and the old one is removed; the new one is appended at the end and an update event
     * is fired for the old index. Without a match, oldIndex is the size before appending. With
     * three entries, the new one lands at index 3 and fires an insert for (3, 3). An entry failing
     * isValid is never appended.
     */
    public void addOrUpdate(FileEntry entry) {
        Log.logger.info(strings[26], entry.getName(), entry.getDate(false),
                entry.getPath());
        int oldIndex = entries.size();
        boolean update = false;
        final FileEntry existing = findByPath(entry.getPath());

        if (existing != null) {
            entry.setState(ItemState.OUTDATED);
            oldIndex = entries.indexOf(existing);
            entries.remove(existing);
            update = true;
        }
        if (!entry.isValid()) return;

        entries.add(entry);

        if (! update) {
            tableModel.fireTableRowsInserted(oldIndex, oldIndex);
        } else {
            tableModel.fireTableRowsUpdated(oldIndex, oldIndex);
        }

    }

    /**
     * A linear scan using Path.equals, which compares the path text and does not normalize it. A
     * relative and an absolute path to the same file therefore do not match.
     */
    @Nullable2
    public FileEntry findByPath(@Nullable2 Path path) {
        if (path == null) {
            return null;
        }
        for (FileEntry entry : entries) {
            if (entry.getPath().equals(path)) {
                return entry;
            }
        }
        return null;
    }

    /**
     * Resolves the string against the working directory before searching. Paths.get throws
     * InvalidPathException for a string it cannot parse.
     */
    @Deprecated
    public FileEntry findByPathString(String path) {
        Path target = Paths.get(path);
        return findByPath(target.toAbsolutePath());
    }

    public FileEntry getEntry(int i) {
        return entries.get(i);
    }

    public int getEntryCount() {
        return entries.size();
    }

    public void clearEntries() {
        // The count is read before clear, because clearing drops the size to zero.
        final int count = entries.size();
        entries.clear();
        tableModel.fireTableRowsDeleted(0, count);
    }

    /**
     * Builds an and-filter from up to three parts. An empty path or name string simply omits that
     * part, while pathFilter is always added, so rows it rejects stay hidden even when both
     * strings are empty. The path text is wrapped in extra pattern text only when inclusiveFilter
     * is true, and the name text only when it is false. Pattern.compile throws
     * PatternSyntaxException for an invalid path regex.
     */
    public void applyFilter(String pathString, String nameString, boolean inclusiveFilter) {
        final int filterCount = 3;
        List<RowFilter<EntryTableModel, Object>> filters = new ArrayList<RowFilter<EntryTableModel, Object>>(filterCount);
        RowFilter<EntryTableModel, Object> pathf = null;
        RowFilter<EntryTableModel, Object> namef = null;

        if (! pathString.isEmpty()) {
            String regex = !inclusiveFilter ? pathString : strings[28] +
                    pathString + strings[41] + pathString + strings[33];
            Pattern path = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
            pathf = RowFilter.regexFilter(path.toString(), ColumnId2.originColumn.columnIndex());
        }
        if (! nameString.isEmpty()) {
            String regex = inclusiveFilter ?
                    nameString : strings[0] + nameString +
                    strings[31];
            namef = RowFilter.regexFilter(regex, ColumnId2.nameColumn.columnIndex());
        }

        if (pathf != null) filters.add(pathf);
        if (namef != null) filters.add(namef);
        filters.add(pathFilter);

        RowFilter<EntryTableModel, Object> rf = RowFilter.andFilter(filters);

        sorter.setRowFilter(rf);

    }

    /**
     * Initialized with this before the constructor body runs, and always placed last in the
     * and-filter built by applyFilter.
     */
    final RowFilter<EntryTableModel, Object> pathFilter = new EntryRowFilter(this);

    /**
     * Should run after the row filter changes. Each entry is flagged as filtered exactly when the
     * sorter maps its index to view row -1.
     */
    public void updateVisibility() {
        for (int i = 0; i < entries.size(); i++) {

            final int viewIndex = sorter.convertRowIndexToView(i);
            final FileEntry entry = entries.get(i);
            boolean filtered = viewIndex == -1;
            entry.setFiltered(filtered);
        }
    }

    /**
     * Indexes at or above the size are ignored, while a negative index throws from the list.
     * remove() always passes an index it has just found.
     */
    public void removeAt(int i) {
        if (i < entries.size()) {
            entries.remove(i);
            tableModel.fireTableRowsDeleted(i, i);
        }
    }

    /**
     * indexOf uses equals, and no event fires for an entry that is not in the list.
     */
    public void update(FileEntry entry) {
        final int i = entries.indexOf(entry);
        if (i >= 0) tableModel.fireTableRowsUpdated(i, i);
    }

    public void remove(FileEntry entry) {
        if (entries.contains(entry)) {
            removeAt(entries.indexOf(entry));
        }
    }

    /**
     * Returns one count per ItemState, indexed by status.index(). Excluded entries are neither
     * counted nor changed. For two NEW entries, one DELETED entry and one excluded NEW entry, slot
     * NEW holds 2 and slot DELETED holds 1. With updateChecked set, NEW and OUTDATED entries
     * become checked, and the other listed states become unchecked.
     */
    @ArrayResult
    public int[] countByStatus(boolean updateChecked) {
        int[] ret = new int[ItemState.values().length];
        for (FileEntry entry : entries) {
            if (entry.isExcluded()) continue;

            ItemState status = entry.getState();
            ret[status.index()]++;
            if (! updateChecked) continue;

            switch (status) {
                case NEW:
                case OUTDATED:
                    entry.setChecked(true);
                    break;
                case UNDEFINED:
                case UP_TO_DATE:
                case DELETED:
                case ERROR:
                    entry.setChecked(false);
                    break;

            }
        }
        return ret;
    }


    /**
     * Returns an empty list when the file does not exist. A line's type is the text before the
     * first strings[38] separator. After a strings[34] line, each later line is passed to
     * FileEntry.parse with owner, and null results are dropped. Lines of any other type are read
     * past. Any exception is logged, and the entries parsed so far are still returned.
     */
    @NonNull
    public static List<FileEntry> readEntries(@NonNull File file, @Nullable2 DataLocation owner) {
        List<FileEntry> list = new ArrayList<>();
        if (!file.exists()) return list;

        String filePath = strings[10];
        try (BufferedReader br = new BufferedReader(new FileReader(file))) {
            String line = "";
            while (line != null) {
                String entryType = line.split(strings[38])[0];
                if (entryType.equals(strings[34])) {
                    // every following line is parsed as an entry; the section type itself is not re-read
                    while ((line = br.readLine()) != null && !entryType.equals(strings[1])) {
                        FileEntry item = FileEntry.parse(line, owner);
                        if (item != null) list.add(item);
                    }
                    continue;
                }
                if (entryType.equals(strings[5])) {
                    // skip the section; the line after its end marker is processed next
                    while ((line = br.readLine()) != null && !entryType.equals(strings[17])) {
                        entryType = line.split(strings[38])[0];
                    }
                    continue;
                }
                line = br.readLine();
            }
        } catch (Exception e) {
            Log.logger.error(strings[18] + Log.describe(e));
        }
        return list;
    }

    /**
     * Returns the stored list itself, or null when nothing was registered for the entry.
     */
    public List<WeakReference<EntryListener>> getListeners(FileEntry entry) {
        return listeners.get(entry);
    }
    /**
     * Creates the entry's list on first use. The same listener can be added twice, and it is then
     * dispatched twice.
     */
    public void addListener(FileEntry entry, EntryListener listener) {
        List<WeakReference<EntryListener>> list =
                listeners.get(entry);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(entry, list);
        }
        list.add(new WeakReference<>(listener));
    }

    /**
     * Each listener that is still reachable is dispatched through the application bridge with
     * true, in the order it was added.
     */
    public void notifyListeners(FileEntry entry) {
        if (getListeners(entry) == null) return;

        for (WeakReference<EntryListener> wrefListener : getListeners(entry)) {
            final EntryListener listener = wrefListener.get();
            if (listener != null) {
                AppContext3.getInstance().getBridge().dispatch(listener, true);
            }
        }
    }

    /**
     * The header goes to standard output, but the per-entry lines go to the debug logger.
     */
    public void dumpEntries() {
        System.out.println(strings[37]);

        for (FileEntry fe : entries) {
            Log.logger.debug(fe.getPath() + strings[6] + fe.getHolderState() +
                    strings[35] + fe.getState() +
                    strings[35] + fe.getInfo());
        }
    }

    /**
     * When the file is missing, a known entry is marked DELETED and returned, otherwise null is
     * returned. A new path gets a fresh NEW entry bound to the current location, but it is not
     * inserted; the caller must call addOrUpdate. A known registered entry is settled by
     * compareVersions. A known unregistered entry is overwritten with the fresh data and reset to
     * NEW. In each known case the existing object is returned.
     */
    @Nullable2
    FileEntry addEntry(@NonNull Path p, @Nullable2 EntryOrigin origin) {
        final FileEntry existing = findByPath(p);

        if (!p.toFile().exists()) {
            if (existing != null) existing.updateState(ItemState.DELETED);
            return existing;
        }

        if (origin == null) origin = resolveOrigin(p);
        FileEntry entry = FileEntry.create(p, origin);

        final ItemState initialState = ItemState.NEW;
        if (existing == null) {
            entry.setState(initialState);
            final Workspace workspace = Workspace.getInstance();
            entry.setLocation(workspace.getCurrentLocation());
            return entry;
        }
        else {
            if (existing.isRegistered(false)) {
                compareVersions(entry, existing);
                return existing;
            }
            existing.copyFrom(entry);
            existing.setState(initialState);

            return existing;
        }
    }

    /**
     * The subscription directory is checked first, so a path under both it and a watched directory
     * resolves to Subscriptions.
     */
    @NonNull
    private EntryOrigin resolveOrigin(@Nullable2 Path p) {
        if (p == null) return EntryOrigin.NULL;

        if (isInConfigDir(p)) {
            return EntryOrigin.Subscriptions;
        }
        else
        if (isInWatchedDir(p)) {
            return EntryOrigin.AutoloadFiles;
        }
        else
        return EntryOrigin.NULL;
    }

    /**
     * Path.startsWith compares whole name elements. With the directory /a/sub, the path /a/sub/x
     * matches but /a/subx does not.
     */
    private boolean isInConfigDir(Path p) {
        final AppEnvironment cfg = AppEnvironment.getInstance();
        Path cd = cfg.getSubscriptionDir();

        if (p.startsWith(cd)) {
            Log.logger.info(strings[8], p);
            return true;
        }
        return false;
    }

    /**
     * Returns on the first filter path, across all workspace locations, that prefixes p, and false
     * when there is no workspace.
     */
    private boolean isInWatchedDir(Path p) {
        final Workspace workspace = Workspace.getInstance();
        if (workspace == null) return false;

        for (DataLocation dl : workspace.getLocations()) {
            for (Path pathPattern : dl.getFilterChain().getPaths()) {
                if (p.startsWith(pathPattern)) {
                    Log.logger.info(strings[9], p);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * With equal dates and both holder states null, the first test fails on the null holder and
     * the second fails too, so the entry becomes UP_TO_DATE. A file one second newer gives
     * compTime > 0, so the stored entry takes its data and becomes OUTDATED. An older file whose
     * non-null holder differs is also marked OUTDATED.
     */
    public void compareVersions(FileEntry file, FileEntry stored) {
        Date fileDate = file.getDate(false);
        Date storedDate = stored.getDate(false);
        final boolean sameHolder = stored.getHolderState() == file.getHolderState();
        final int compTime = fileDate.compareTo(storedDate);
        if (compTime == 0 &&
                file.getHolderState() != null && sameHolder) {
            /* the stored file is as old as the new one */
            stored.setState(ItemState.UP_TO_DATE);
            return;
        }
        else
        if (compTime > 0 ||
                file.getHolderState() != null && ! sameHolder) {
            /* the new file is newer or its holder changed */
            stored.copyFrom(file);
            stored.setState(ItemState.OUTDATED);
            return;
        }

        /* otherwise the stored file counts as up to date */
        stored.setState(ItemState.UP_TO_DATE);

    }

    /**
     * Returns silently when there is no subscription directory or it does not exist. A failed walk
     * is logged, and the paths collected before the failure are still processed. Known entries are
     * already updated in place by addEntry, so only objects not yet in the list go through
     * addOrUpdate.
     */
    void scanSubscriptions() {
        final EntryFilter filter = AppEnvironment.ENTRY_FILTER;
        final Path subscriptionDir = AppEnvironment.getInstance().getSubscriptionDir();
        if (subscriptionDir == null ||
                ! subscriptionDir.toFile().exists()) return;
        PathCollector collector = new PathCollector(strings[24] + filter.getPattern());

        try {
            Files.walkFileTree(subscriptionDir, collector);
        } catch (IOException e) {
            Log.logger.error(Log.describe(e));
        }
        for (String f : collector.matchedPaths) {
            Path entry = Paths.get(f);
            FileEntry added = addEntry(entry, EntryOrigin.Subscriptions);
            if (added != null && !entries.contains(added)) addOrUpdate(added);
        }

    }

    /** Selects (and scrolls to) the row of the item's entry; clears the selection when it has none. */
    public void select(@Nullable2 AxisItem item) {
        FileEntry entry = findByItem(item);
        // Yields -1 both when no entry owns the item and when the sorter hides its row, and both
        // cases clear the selection.
        int row = entry == null ? -1 : table.convertRowIndexToView(entries.indexOf(entry));
        if (row < 0) {
            table.clearSelection();
            return;
        }
        table.setRowSelectionInterval(row, row);
        table.scrollRectToVisible(table.getCellRect(row, 0, true));
    }

    /**
     * Compares by identity (==), so only the exact item object returned by getItem(true) matches.
     */
    public FileEntry findByItem(@Nullable2 AxisItem pc) {
        if (pc == null) return null;

        for (FileEntry entry : entries) {
            if (entry.getItem(true) == pc) {
                return entry;
            }
        }
        return null;
    }

    /**
     * Locations are compared by identity, so a null location selects the entries that have no
     * location. Pinned entries are always left out. The flags add further exclusions: with
     * holderFilter, entries without a holder; with typeFilter, registered entries.
     */
    @NonNull
    public List<FileEntry> filterEntries(@Nullable2 DataLocation location, boolean typeFilter, boolean holderFilter) {
        List<FileEntry> result = new ArrayList<>();
        for (FileEntry entry : entries) {
            if (entry.isPinned()) continue;
            if (entry.getLocation() != location) continue;
            if (holderFilter && !entry.hasHolder()) continue;
            if (typeFilter && entry.isRegistered(true)) continue;
            result.add(entry);
        }
        return result;
    }

    /**
     * IGNORE clears the checked flag and re-runs the entry's current state without waiting for the
     * result. SUBSCRIBE and UPDATE check the entry, set NEW if it is uninitialized, and request
     * NEW, which leads to a reload and import. Any other action returns false.
     */
    public boolean applyAction(FileEntry entry, EntryAction action) {
        if (! canApply(entry, action)) {
            return false;
        }

        boolean applied = false;
        switch (action) {
            case IGNORE:
                entry.setIgnored(true);
                entry.setChecked(false);
                changeStatus(entry, entry.getState());
                applied = true;
                break;
            case SUBSCRIBE:
            case UPDATE:
                entry.setChecked(true);
                entry.setIgnored(false);
                if (! entry.isInitialized()) entry.setState(ItemState.NEW);
                changeStatus(entry, ItemState.NEW);
                applied = true;
                break;
        }

        return applied;
    }

    /**
     * An entry without a source cannot take any action. An AutoloadFiles entry can be ignored only
     * after it is DELETED; for one in the NEW state, IGNORE returns false while UPDATE returns
     * true.
     */
    public static boolean canApply(FileEntry entry, EntryAction action) {
        final EntrySource origin = entry.getSource();
        if (origin == null) {
            return false;
        }

        if (origin.getOrigin() == EntryOrigin.AutoloadFiles) {
            if (action == EntryAction.IGNORE &&
                    entry.getState() != ItemState.DELETED) {
                return false;
            }
        }

        return true;
    }

    /**
     * newState is not stored on the entry; it only selects the work done. NEW and OUTDATED reload
     * the entry and import it, and DELETED removes it from the table with a true result. Every
     * other state returns false. A pinned entry always goes through ValidationActions.deleteItem
     * first. For example, a pinned entry with DELETED calls deleteItem, is removed, and yields
     * true.
     */
    public CompletableFuture<Boolean> changeStatus(FileEntry entry, ItemState newState) {
        boolean preserveItem = false;
        boolean reimport = false;
        boolean delete = false;

        switch (newState) {
            case NEW:
            case OUTDATED:
                preserveItem = true;
                reimport = true;
                break;
            case DELETED:
                preserveItem = true;
                delete = true;
                break;
            default:
                Log.logger.debug(strings[42] + newState);
        }
        if (entry.isPinned()) {
            preserveItem = true;
        }
        if (preserveItem) {
            ValidationActions.deleteItem(entry, entry.getPath(), true);
        }

        if (delete) {
            remove(entry);
            return CompletableFuture.completedFuture(true);
        }
        else
        if (reimport) {
            entry.reload();
            final Date lastModified = entry.getDate(false);
            // A date equal to the epoch (new Date(0)) is treated like a missing one, so the method
            // warns and returns false without importing.
            if (lastModified != null &&
                ! StringUtil.isSame(lastModified, new Date(0))) {
                return ValidationActions.runImport(ValidationActions.findRecordFor(entry), entry, host);
            }
            else {
                Log.logger.warn(strings[20], entry.getPath());
                return CompletableFuture.completedFuture(false);
            }
        }
        return CompletableFuture.completedFuture(false);
    }

    public void markOutdated(@Nullable2 AxisItem pc, @NonNull HomeModel homeModel) {
        final FileEntry entry = findByItem(pc);
        // findByItem returns null for a null pc, so pc is non-null past this point.
        if (entry == null) return;

        entry.markState(ItemState.OUTDATED);
        if (pc.getLabel() != "") pc.attachTo(homeModel, true);
        pc.setProperty(PropertyKey2.SHARE, null);
    }

    /**
     * Iterates a snapshot of the list, so the worker may add or remove entries.
     */
    public void forEachEntry(@NonNull Consumer<FileEntry> worker) {
        for (FileEntry entry : entries) {
            worker.accept(entry);
        }
    }

    /**
     * Static, so the value is shared by every instance. It is also set from the static initializer
     * and the constructor.
     */
    public static void setSessionId(String s) {
        sessionId = s;
    }

    private static String sessionId;

    public static String getSessionId() {
        return sessionId;
    }

    private static String mode;

    public static String getMode() {
        return mode;
    }

    /**
     * Created in the static initializer; removeDeleted reads its path, recursive and keepExisting
     * values for the report header.
     */
    public static final FileTarget exportSettings;

    /**
     * Filled once by the static initializer; every strings[n] lookup above depends on it.
     */
    private static final String[] strings;


    static {
        // Builds the table in two passes, each over its own source text and key. Each chunk's
        // length is the character that follows it, and each pass starts with a fixed length. The
        // table must be complete before label reads strings[12].
        String[] decoded = new String[43];
        int index = 0;
        String s = "";
        int length = s.length();
        int cc = 7;
        int number = -1;
        EntryTable.setSessionId("");
        int key = 40;
        boolean secondBlock = false;
        while (true) {
            number++;
            // Stops the current pass once fewer characters remain than the next chunk needs.
            if (number + cc > length) break;
            char[] charArray = s.substring(number, number + cc).toCharArray();
            // each character is masked with the block key and a seven-step pattern
            int u = 0;
            do {
                int mask;
                switch (u % 7) {
                    case 0:
                        mask = 36;
                        break;
                    case 1:
                        mask = 117;
                        break;
                    case 2:
                        mask = 17;
                        break;
                    case 3:
                        mask = 79;
                        break;
                    case 4:
                        mask = 44;
                        break;
                    case 5:
                        mask = 95;
                        break;
                    default:
                        mask = 117;
                        break;
                }
                // XORs each character with the block key combined with a mask chosen by position
                // modulo 7, giving a seven-step repeating pattern.
                charArray[u] = (char) (charArray[u] ^ (key ^ mask));
                u++;
            } while (u < charArray.length);
            // Each result is interned and stored in the next free slot, in the order the chunks
            // appear.
            decoded[index++] = new String(charArray).intern();
            number += cc;
            if (number < length) {
                // The character after a chunk sets the length of the next one, and the loop's
                // increment then skips that character.
                cc = s.charAt(number);
                continue;
            }
            // After the second pass the loop ends; otherwise it switches to the second source with
            // key 70 and a first chunk length of 6.
            if (secondBlock) {
                break;
            }
            s = "";
            length = s.length();
            cc = 6;
            number = -1;
            key = 70;
            secondBlock = true;
        }

        strings = decoded;
        // Assigned only after strings is set, since it reads from the table.
        label = strings[12];
        locator = new ResourceLocator();
        exportSettings = new FileTarget();


    }
}
