package unnamed;

import annotations.NonNull;
import annotations.Nullable;
import lombok.SneakyThrows;

import java.net.URI;
import java.nio.file.Path;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * 從表格檔匯入資料列，支援 8 欄與 21 欄兩種格式。
 */
public class ImportTask extends Task2 {
    private static final String[] messages;
    @Nullable
    private Project project;
    @NonNull
    private ActionSet reporter;
    @NonNull
    private Entry setting;
    private Entry[] settings;
    private StringBuilder report;
    /** 8 欄格式標題 */
    public static String[] requiredHeaders;
    /** 21 欄格式標題 */
    public static String[] columnNames;
    /** 數字格式（Locale.US） */
    public static final NumberFormat numberFormat;
    private static String reportTitle;
    private static String statusKey;
    private static String logPrefix;
    private static String resultKey;
    private static String okValue;
    private static String mismatchKey;
    private static String errorKey;
    private static String emptyKey;
    private static String countKey;
    private static String footerKey;

    public ImportTask(@Nullable Project project, @Nullable ActionSet reporter) {
        super();
        // Config2.flags() 的結果會影響後續流程
        String[] guard = Config2.flags();
        this.settings = new Entry[]{
            Context3.create(MarkerPosition.PATH, messages[28],
                Task2::getPath, Task2::setPath,
                task -> EditMode.ENABLED),
            Context3.create(MarkerPosition.STRING_LOG, messages[30],
                Task2::getLog, ImportTask::setLog,
                task -> EditMode.ENABLED)
        };
        this.project = project;
        this.report = new StringBuilder();
        this.setting = this.settings[1];
        if (reporter == null) {
            this.reporter = new ActionSet();
            if (guard == null) {
                return;
            }
        }

        this.reporter = reporter;
    }

    public ImportTask() {
        this(null, null);
    }

    private void importRows(Project project, String[][] rows, List<InitialSelection> selections) throws ParseException {
        String[] guard = Config2.flags();
        int index = 0;
        // guard 不為 null 時，第一次迭代不檢查邊界
        boolean checkBounds = guard == null;
        while (!checkBounds || index < rows.length) {
            InitialSelection selection = this.parseRow(project, rows[index]);
            if (selection != null || guard != null) {
                selections.add(selection);
            }
            index++;
            checkBounds = true;
        }
    }

    private void saveRows(Project project, List<InitialSelection> selections) {
        String[] guard = Config2.flags();
        AxisItem item = project.getAxis().getSelectedItem();
        Cursor2 rootCursor = item != null ? item.getCursor() : null;
        Iterator<InitialSelection> it = selections.iterator();
        boolean checkNext = guard == null;
        while (!checkNext || it.hasNext()) {
            InitialSelection sel = it.next();
            String pathText = (String) sel.getProperty(messages[17]);
            String[] path = StringUtil.isEmpty(pathText) ? new String[0] : pathText.split("");
            Cursor2 cursor = rootCursor != null ? rootCursor.resolve(path, true, true, true, true) : null;
            sel.removeProperty(messages[17], false);
            sel.setOwner(this.resolveOwner(rootCursor, cursor), null);
            checkNext = true;
        }

        if (rootCursor != null) {
            rootCursor.getModel().fireChange(ChangeKind.STRUCTURE_MODIFIED, rootCursor, false, null);
        }
    }

    private @Nullable AxisItem resolveOwner(@Nullable Cursor2 rootCursor, @Nullable Cursor2 cursor) {
        return rootCursor == null ? null : (cursor != null ? cursor.getItem() : rootCursor.getItem());
    }

    private InitialSelection parseRow(Project project, String[] row) throws ParseException {
        String[] guard = Config2.flags();
        StringBuilder description = new StringBuilder();
        String label = "";
        String name = "";
        double x = 0.0;
        double y = 0.0;
        double z = 0.0;
        String group = "";
        String uri = "";
        boolean parsed = false;
        // 8 欄格式
        if (row.length == 8) {
            String[] parts = row[0].trim().split("");
            label = parts[parts.length - 1];
            name = row[1].trim();
            x = this.parseNumber(row[2].trim());
            y = this.parseNumber(row[3].trim());
            z = this.parseNumber(row[4].trim());
            group = row[5].trim();
            uri = row[6].trim();
            description.append(row[7].trim());
            parsed = guard == null;
        }

        // 21 欄格式
        if (!parsed && row.length == 21) {
            label = row[0].trim();
            name = row[2].trim();
            description.append(row[16].trim());
            uri = row[17].trim();
            x = this.parseNumber(row[3].trim());
            y = this.parseNumber(row[4].trim());
            z = this.parseNumber(row[5].trim());
            group = row[19].trim();
            parsed = guard == null;
        }

        if (!parsed) {
            this.appendLog(row);
            return null;
        }

        geometry.Point2 point;
        InitialSelection selection;
        if (project != null) {
            point = project.toPoint(x, y, z, true);
            selection = new InitialSelection(AppContext3.getInstance(), project);
        } else {
            point = new geometry.Point2(x, y, z);
            selection = new InitialSelection();
        }

        Date date = new Date();
        selection.setCreated(date);
        selection.setModified(date);
        selection.setLabel(label, false);
        selection.setPosition(point, null, false);
        selection.setDescription(description.toString(), false, false);
        selection.setLink(new Border2(uri, URI.class), false);
        selection.setGroup(group, false, true);
        selection.setProperty(messages[35], name, false);
        return selection;
    }

    public InitialSelection parseRow(String[] row) throws ParseException {
        return this.parseRow(null, row);
    }

    private void appendLog(String[] row) {
        String rowText = String.join("", row);
        StringBuilder template = new StringBuilder("\n");
        template.append(Messages.text(logPrefix)).append(row[0].trim()).append("\n");
        template.append(Messages.text(footerKey)).append("\n").append(rowText).append("\n");
        this.report.append(template);
    }

    private double parseNumber(@Nullable String source) {
        return NumberParser.parse(source, Double.valueOf(0.0)).doubleValue();
    }

    @Override
    public boolean setLog(String text) {
        String previous = this.log;
        super.setLog(text);
        this.fireChanged(this.setting, previous);
        return true;
    }

    @SneakyThrows
    private boolean runImport() {
        Path path = this.getPath();
        TableReader reader = TableReader.read(path);
        this.reporter.add(Messages.text(statusKey), path.toString());
        List<InitialSelection> selections = new ArrayList<>();

        if (this.isEmptyTable(reader)) {
            return false;
        }

        String[][] rows = reader.getRows();
        List<String> headers = reader.getHeaders();

        if (!this.validateHeaders(headers, requiredHeaders, columnNames, this.reporter)) {
            return false;
        }

        try {
            this.importRows(this.project, rows, selections);
        } catch (ParseException e) {
            this.reporter.add(Messages.text(errorKey), e.toString());
            e.printStackTrace();
        }

        if (!selections.isEmpty()) {
            this.saveRows(this.project, selections);
        }

        this.reporter.add(Messages.text(countKey), Integer.toString(selections.size()));
        if (!StringUtil.isBlank(this.report)) {
            this.reporter.add(Messages.text(reportTitle), this.report.toString());
            this.reporter.add(Messages.text(resultKey), Messages.text(okValue));
        }

        return true;
    }

    public boolean validateHeaders(List<String> headers, String[] requiredHeaders, String[] columnNames, ActionSet reporter) {
        String[] guard = Config2.flags();
        // 以類別的靜態標題長度判斷格式
        if (headers.size() == ImportTask.requiredHeaders.length) {
            return this.validateRow(headers, requiredHeaders, reporter);
        } else if (headers.size() == ImportTask.columnNames.length) {
            String[] knownHeaders = new String[columnNames.length];
            int i = 0;
            boolean checkBounds = guard == null;
            while (!checkBounds || i < columnNames.length) {
                if (headers.contains(columnNames[i])) {
                    knownHeaders[i] = headers.get(i);
                }

                i++;
                checkBounds = true;
            }

            return this.validateRow(Arrays.asList(knownHeaders), columnNames, reporter);
        } else {
            reporter.add(Messages.text(resultKey), Messages.text(okValue));
            return false;
        }
    }

    private boolean validateRow(List<String> headers, String[] requiredHeaders, ActionSet reporter) {
        boolean pass = true;
        String[] guard = Config2.flags();
        int index = 0;
        boolean checkBounds = guard == null;
        while (!checkBounds || index < requiredHeaders.length) {
            if (!StringUtil.matches(headers.get(index), requiredHeaders[index], true)) {
                reporter.add(Messages.text(mismatchKey), requiredHeaders[index]);
                pass = false;
            }

            index++;
            checkBounds = true;
        }

        if (!pass) {
            reporter.add(Messages.text(resultKey), Messages.text(okValue));
        }

        return pass;
    }

    private boolean isEmptyTable(TableReader table) {
        boolean empty = StringUtil.isEmptyArray(table.getRows());
        if (empty) {
            this.reporter.add(Messages.text(errorKey), Messages.text(emptyKey));
        }

        return empty;
    }

    @Override
    protected boolean execute() {
        this.reporter.clear();
        boolean success = this.runImport();
        this.publishMessage();
        return success;
    }

    private void publishMessage() {
        Messages title = new Messages(messages[13]);
        Messages content = new Messages(messages[6]);
        AppContext3.getInstance().showMessage(title, content, this.reporter.getItems());
    }

    @Override
    protected void updateStatus() {
        String[] guard = Config2.flags();
        Path file = this.getPath();
        List<Messages> issues = new ArrayList<>();
        boolean complete = false;
        if (this.isRunning()) {
            issues.add(new Messages(messages[42]));
            complete = guard == null;
        }

        if (!complete) {
            boolean pathReported = false;
            if (!this.hasPath()) {
                issues.add(new Messages(messages[21], file));
                pathReported = guard == null;
            }

            if (!pathReported && !ReportWriter2.INSTANCE.accepts(file)) {
                issues.add(new Messages(messages[19], file));
            }

            issues.add(new Messages(messages[24]));
        }

        this.setLog(issues.stream().map(Messages::toString).collect(Collectors.joining("\n")));
    }

    @Override
    public Stream<Entry> getSettings() {
        return Stream.of(this.settings);
    }

    @Override
    public String getId() {
        return messages[40];
    }

    @Override
    protected String getTitle() {
        return messages[29];
    }

    @Override
    protected String getDescription() {
        return messages[36];
    }

    static {
        // 解碼字串表
        String[] decoded = new String[49];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char chunkLength = '\t';
        int offset = -1;
        int key = 81;
        boolean lastBlock = false;

        while (true) {
            if (offset + 1 + chunkLength > data.length()) break;
            offset++;
            char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 123;
                        break;
                    case 1:
                        mask = 70;
                        break;
                    case 2:
                        mask = 83;
                        break;
                    case 3:
                        mask = 114;
                        break;
                    case 4:
                        mask = 64;
                        break;
                    case 5:
                        mask = 29;
                        break;
                    default:
                        mask = 3;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);

            decoded[count++] = new String(chars).intern();
            if ((offset += chunkLength) < dataLength) {
                chunkLength = data.charAt(offset);
                continue;
            }

            if (lastBlock) {
                break;
            }

            data = "";
            dataLength = "".length();
            chunkLength = '\u0006';
            offset = -1;
            key = 20;
            lastBlock = true;
        }

        messages = decoded;
        requiredHeaders = new String[]{messages[9], messages[41], "", "", "", messages[8], messages[37], messages[34]};
        columnNames = new String[]{messages[20], messages[7], messages[32], messages[18], messages[15], messages[43], messages[4], messages[47], messages[22], messages[25], messages[12], messages[31], messages[2], messages[45], messages[38], messages[5], messages[10], messages[44], messages[16], messages[48], messages[0]};
        numberFormat = NumberFormat.getInstance(Locale.US);
        reportTitle = messages[26];
        statusKey = messages[23];
        logPrefix = messages[14];
        resultKey = messages[1];
        okValue = messages[46];
        mismatchKey = messages[27];
        errorKey = messages[39];
        emptyKey = messages[11];
        countKey = messages[3];
        footerKey = messages[33];
    }
}
