package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public final class EntryStore implements EntryRegistry {
    private static final Comparator<LibraryItem> ORDER;
    private Map<String, LibraryItem> entries;
    public static final EntryFilter filter;

    public List<LibraryItem> getEntries() {
        List<LibraryItem> list = new ArrayList<LibraryItem>(this.entries.values());

        list.sort(ORDER);

        return list;
    }

    private boolean dirty = false;
    private UUID uuid = null;
    private String name = "";
    private String fileName = "";
    private String author = "";
    private String description = "";
    private String license = "";
    private String url = "";
    private boolean enabled = false;
    private ActivationState type;
    private boolean readOnly;
    private boolean locked;

    private static final String[] strings;

    private static EntryStore[] createDefaults() {
        EntryStore[] entries = new EntryStore[15];

        entries[0] = new EntryStore(strings[42], strings[38], strings[39], "", "", false, ActivationState.EDFSTANDARD);
        entries[1] = new EntryStore(strings[11], strings[9], strings[48], "", "", false, ActivationState.EDFSTANDARD);
        entries[2] = new EntryStore(strings[1], strings[19], strings[21], "", "", true, ActivationState.EDFAVANCEE);
        entries[3] = new EntryStore(strings[10], strings[46], strings[43], "", "", false, ActivationState.EDFAVANCEE);
        entries[4] = new EntryStore(strings[35], strings[31], strings[36], "", "", false, ActivationState.EDFSTANDARD);
        entries[5] = new EntryStore(strings[34], strings[16], strings[22], "", "", false, ActivationState.EDFSTANDARD);
        entries[6] = new EntryStore(strings[5], strings[47], strings[14], "", "", false, ActivationState.EDFSTANDARD);
        entries[7] = new EntryStore(strings[32], strings[20], strings[33], "", "", true, ActivationState.EDFAVANCEE);
        entries[8] = new EntryStore(strings[41], strings[12], strings[25], "", "", false, ActivationState.EDFAVANCEE);
        entries[9] = new EntryStore(strings[7], strings[24], strings[26], "", "", false, ActivationState.EDFSTANDARD);
        entries[10] = new EntryStore(strings[34], strings[16], strings[22], "", "", false, ActivationState.EDFSTANDARD);
        entries[11] = new EntryStore(strings[5], strings[47], strings[14], "", "", false, ActivationState.EDFSTANDARD);
        entries[12] = new EntryStore(strings[32], strings[20], strings[33], "", "", true, ActivationState.EDFAVANCEE);
        entries[13] = new EntryStore(strings[41], strings[12], strings[25], "", "", false, ActivationState.EDFAVANCEE);
        entries[14] = new EntryStore(strings[7], strings[24], strings[26], "", "", false, ActivationState.EDFSTANDARD);

        return entries;
    }

    public EntryStore(String name, String fileName) {
        this(name, fileName, fileName, "", "", "", false, ActivationState.UNDEFINED);
    }

    private EntryStore(String name, String author, String description, String license, String url, boolean enabled, ActivationState type) {
        this(name, name, author, description, license, url, enabled, type);
    }

    private EntryStore(String name, String fileName, String author, String description, String license, String url, boolean enabled, ActivationState type) {
        setFileName(fileName);
        setName(name);
        setAuthor(author);
        setDescription(description);
        setLicense(license);
        setUrl(url);
        setEnabled(enabled);
        setType(type);
        setUuid(UUID.randomUUID());
        entries = new HashMap<String, LibraryItem>();
    }

    public void setReadOnly(boolean flag) {
        this.readOnly = flag;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public void setLocked(boolean flag) {
        this.locked = flag;
    }

    public boolean isLocked() {
        return locked;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String value) {
        this.fileName = AppContext.normalizeName(value);
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String value) {
        this.author = value;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String value) {
        this.description = value;
    }

    public String getLicense() {
        return license;
    }

    public void setLicense(String value) {
        this.license = value;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String value) {
        this.url = value;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean value) {
        this.enabled = value;
    }

    public ActivationState getType() {
        return this.type;
    }

    public void setType(ActivationState state) {
        this.type = state;
    }

    public boolean isDirty() {
        return dirty;
    }

    public void setDirty(boolean value) {
        this.dirty = value;
    }

    public UUID getUuid() {
        return uuid;
    }

    public void setUuid(UUID value) {
        this.uuid = value;
    }

    public String resolveFileName(Session2 configuration) {
        return buildFileName(this.name, configuration);
    }

    public static String buildFileName(String name, Session2 configuration) {
        String safeName = AppContext.normalizeName(name);
        String profile = configuration.getKey(true);
        return new StringBuilder(String.valueOf(safeName))
                .append("")
                .append(profile)
                .append(strings[37])
                .toString();
    }

    public static boolean fileExists(Path directory, String name, Session2 configuration) {
        Path target = directory.resolve(buildFileName(name, configuration));

        return target.toFile()
                .exists();
    }

    public LibraryItem findEntry(String code, AppConfig configuration) {
        return (configuration != null) ? findEntryByKey(code, configuration.getKey(true)) : findEntryByKey(code, "");
    }

    public LibraryItem findEntryByKey(String code, String configurationKey) {
        String normalized = code.toUpperCase();
        if (!StringUtil.isBlank(configurationKey)) {
            normalized = new StringBuilder(String.valueOf(code)).append("")
                    .append(configurationKey)
                    .toString().toUpperCase();
        }

        LibraryItem fallback = this.entries.get(code.toUpperCase());
        return this.entries.getOrDefault(normalized, fallback);
    }

    public LibraryItem getOrCreate(AppContext appContext, AppConfig configuration) {
        LibraryItem existing = findEntry(appContext.getCode(), configuration);
        if (existing == null) {
            String code = appContext.getCode();
            existing = new LibraryItem(code, configuration);
            existing.setDate(appContext.getDate(configuration, true));
            existing.setEntryPath(appContext.getEntryPath(configuration));
            existing.setNote(code);
            existing.setBasePath(appContext.getBasePath(configuration));
            put(existing);
        }

        return existing;
    }

    public LibraryItem put(LibraryItem value) {
        this.entries.put(value.getCode()
                .toUpperCase(), value);
        return value;
    }

    public void loadFor(AppContext appContext) {
        loadDirectory(appContext.getDirectory(), false);
    }

    public void loadDirectory(Path directory, boolean includeSubdirectories) {
        // when set, the first element is taken without checking hasNext()
        boolean trace = geometry.Vector3.getState() != null;
        if (StringUtil.isMissing(directory)) {
            return;
        }

        Iterator<File> iterator = AppPaths.listFiles(directory.toFile(), filter, includeSubdirectories)
                .iterator();
        while (trace || iterator.hasNext()) {
            loadFile(iterator.next());
            trace = false;
        }
    }

    public void loadFile(File source) {
        loadFileFor(source, null);
    }

    public void loadFileFor(File source, AppConfig configuration) {
        // when set, the first element is taken without checking hasNext()
        boolean trace = geometry.Vector3.getState() != null;
        List<LibraryItem> items = null;
        try {
            items = LibraryItem.loadFromXml(source, null);
        } catch (SAXException | IOException | ParserConfigurationException e) {
            Log.logger.debug(Log.stackTrace(e));
        }
        if (items == null) {
            return;
        }

        if (!StringUtil.isEmpty(items)) {
            setFileName(items.get(0)
                    .getFileName());
        }

        Iterator<LibraryItem> iterator = items.iterator();
        while (trace || iterator.hasNext()) {
            LibraryItem item = iterator.next();
            item.setProfile(configuration);
            put(item);
            trace = false;
        }
    }

    public void save(AppConfig configuration, boolean includeAll, String code, Path directory) {
        boolean trace = geometry.Vector3.getState() != null;
        try {
            Document doc = DocumentBuilderFactory.newInstance()
                    .newDocumentBuilder()
                    .newDocument();
            Element rootElement = doc.createElement(strings[3]);
            doc.appendChild(rootElement);

            rootElement.setAttribute(strings[17], BuildInfo.getSummary());
            rootElement.setAttribute(strings[45], BuildInfo.getBuildDate());

            // when trace is set, each step also falls through to the next one
            fill: {
                if (includeAll) {
                    Iterator<LibraryItem> itemsIterator = getEntries().iterator();
                    boolean skipCheck = trace;
                    while (skipCheck || itemsIterator.hasNext()) {
                        appendEntryElement(doc, rootElement, itemsIterator.next(), "");
                        skipCheck = false;
                    }
                    if (!trace) {
                        break fill;
                    }
                }

                LibraryItem selectedEntry = findEntry(code, configuration);
                if (selectedEntry != null) {
                    appendEntryElement(doc, rootElement, selectedEntry, "");
                    if (!trace) {
                        break fill;
                    }
                }
                if (Log.logger != null) {
                    Log.logger.error(strings[2] + configuration.getKey(true) + strings[30]);
                    if (!trace) {
                        break fill;
                    }
                }
                System.err.println(strings[29] + configuration.getKey(true) + strings[28]);
            }

            Transformer transformer = TransformerFactory.newInstance()
                    .newTransformer();
            transformer.setOutputProperty((strings[6]), strings[0]);
            transformer.setOutputProperty((strings[44]), "");
            DOMSource source = new DOMSource(doc);
            File output = FileResolver.resolve(directory, resolveFileName(configuration));
            StreamResult result = new StreamResult(output);

            transformer.transform(source, result);
        } catch (ParserConfigurationException parserConfigurationException) {
            Log.logger.debug(Log.stackTrace(parserConfigurationException));
        } catch (TransformerException ex) {
            Log.logger.debug(Log.stackTrace(ex));
        }
    }

    private void appendTextElement(Document document, Element parent, String elementName, String textValue) {
        Element element = document.createElement(elementName);
        element.appendChild(document.createTextNode(textValue));
        parent.appendChild(element);
    }

    protected void appendEntryElement(Document doc, Element parent, LibraryItem item, String profileId) {
        boolean trace = geometry.Vector3.getState() != null;

        Element element = doc.createElement(strings[50]);
        parent.appendChild(element);
        element.setAttribute(strings[40], item.getName());
        element.setAttribute(strings[18], item.getLabel());

        appendTextElement(doc, element, strings[4], getFileName());
        appendTextElement(doc, element, strings[23], item.getNote());
        appendTextElement(doc, element, strings[49], item.getEntryPath()
                .toString());
        appendTextElement(doc, element, strings[13], String.valueOf(item.isEnabled()));
        appendTextElement(doc, element, strings[8], item.getBasePath()
                .toString());
        appendTextElement(doc, element, strings[27], item.getFormattedDate());

        String selectedProfile = profileId;
        if (selectedProfile == null || selectedProfile.equals("")) {
            selectedProfile = AppContext.getActive()
                    .getProfileName();
        }
        appendTextElement(doc, element, strings[51], selectedProfile);

        if (Config4.getCurrent() == null) {
            geometry.Vector3.setState("");
        }
    }

    // decodes the string table
    static {
        String[] decoded = new String[52];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        char chunkLength = '\u0003';
        int position = -1;
        outer: while (true) {
            if (position + 1 + chunkLength > encodedLength) break;
            int key = 13;
            position++;
            String chunk = encoded.substring(position, position + chunkLength);
            int mode = -1;
            while (true) {
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                boolean checkDone = charCount > 1;
                while (true) {
                    if (checkDone) {
                        if (charCount <= index) {
                            String value = new String(chars).intern();
                            switch (mode) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((position += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(position);
                                        break;
                                    }
                                    break outer;
                                default:
                                    decoded[count++] = value;
                                    if ((position += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(position);
                                        continue outer;
                                    }
                                    encoded = "";
                                    encodedLength = "".length();
                                    chunkLength = '\u0006';
                                    position = -1;
                                    break;
                            }
                            key = 37;
                            position++;
                            chunk = encoded.substring(position, position + chunkLength);
                            mode = 0;
                            break;
                        }
                        checkDone = false;
                        continue;
                    }
                    int currentKey = key;
                    int target = index;
                    while (true) {
                        int mask;
                        switch (index % 7) {
                            case 0:
                                mask = 21;
                                break;
                            case 1:
                                mask = 120;
                                break;
                            case 2:
                                mask = 58;
                                break;
                            case 3:
                                mask = 65;
                                break;
                            case 4:
                                mask = 71;
                                break;
                            case 5:
                                mask = 27;
                                break;
                            default:
                                mask = 86;
                                break;
                        }
                        chars[target] = (char) (chars[target] ^ (currentKey ^ mask));
                        index++;
                        if (key != 0) {
                            checkDone = true;
                            break;
                        }
                        currentKey = key;
                        target = key;
                    }
                }
            }
        }

        strings = decoded;

        ORDER = Comparator.comparing(LibraryItem::getDate)
                .reversed();
        filter = new EntryFileFilter(strings[15]);
    }

}
