package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * An entry of the project library (EntryStore): a code with its profile, the project folder, a note,
 * the base path, whether the default location is used, and the date of last use.
 */
public class LibraryItem {
    /**
     * Both paths start empty, the date is the time of creation, and the profile stays empty when
     * the constructor gets no configuration.
     */
    private final String name;
    private String label;
    private String fileName = "";
    private String note = "";
    private Path entryPath = Paths.get("");
    private Path basePath = Paths.get("");
    private boolean enabled;
    private Date date = new Date();
    private String profile = "";
    private UUID projectId;

    public LibraryItem(String code, AppConfig configuration) {
        // The label starts equal to the code and is replaced only when the library file gives a
        // second attribute.
        this.name = code;
        this.label = code;
        setProfile(configuration);
    }

    /**
     * Reads the entries of a library file written by EntryStore.save: the root holds one element per entry,
     * with the name and label as attributes and, in this order, the elements file name, note, entry path,
     * enabled, base path, date and profile.
     * @param source library file
     * @param configuration configuration whose profile the entries take, or null to keep the stored one
     */
    public static List<LibraryItem> loadFromXml(File source, AppConfig configuration)
            throws SAXException, IOException, ParserConfigurationException {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(source);
        List<LibraryItem> items = new ArrayList<>();
        for (Node node = doc.getDocumentElement().getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element element) {
                NamedNodeMap attributes = element.getAttributes();
                // The name is the first attribute and the label the second; an element without
                // attributes gets an empty name.
                String name = attributes.getLength() > 0 ? attributes.item(0).getNodeValue() : "";
                LibraryItem item = new LibraryItem(name, configuration);
                if (attributes.getLength() > 1) {
                    item.label = attributes.item(1).getNodeValue();
                }
                List<String> values = new ArrayList<>();
                for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
                    // Only element children count, so the whitespace text between them is skipped
                    // and the values keep the elements' order.
                    if (child instanceof Element) {
                        values.add(child.getTextContent().trim());
                    }
                }
                // The six fields are taken only when at least six child elements are present; with
                // fewer, the item keeps its defaults.
                if (values.size() > 5) {
                    item.fileName = values.get(0);
                    item.note = values.get(1);
                    item.entryPath = Paths.get(values.get(2));
                    item.enabled = Boolean.parseBoolean(values.get(3));
                    item.basePath = Paths.get(values.get(4));
                    item.date = parseDate(values.get(5), source);
                }
                // The stored profile, the seventh element, is used only without a configuration;
                // with one, the constructor already took the configuration's profile.
                if (values.size() > 6 && configuration == null) {
                    item.profile = values.get(6);
                }
                items.add(item);
            }
        }
        return items;
    }

    /**
     * Text that Instant.parse does not accept falls back to the library file's modification time,
     * which is 0, the epoch, when the file is missing.
     */
    private static Date parseDate(String text, File source) {
        try {
            return Date.from(Instant.parse(text));
        } catch (DateTimeParseException e) {
            return new Date(source.lastModified());
        }
    }

    /** @return the key of the entry in the library: the name followed by the profile */
    public String getCode() {
        // The name "abc" with the profile "x" gives "abcx"; an empty profile leaves the plain
        // name.
        return name + profile;
    }

    public String getName() {
        return name;
    }

    public String getLabel() {
        return label;
    }

    /** @return name of the library file the entry was read from */
    public String getFileName() {
        return fileName;
    }

    /** Takes the profile of the configuration; a null configuration keeps the profile. */
    public void setProfile(AppConfig configuration) {
        if (configuration != null) {
            this.profile = configuration.getKey(true);
        }
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    /** @return the project folder */
    public Path getEntryPath() {
        return entryPath;
    }

    public void setEntryPath(Path entryPath) {
        this.entryPath = entryPath;
    }

    /** @return the project folder, where the project's logs are written */
    public Path getDescription() {
        // This is the same path as getEntryPath.
        return entryPath;
    }

    /** @return the name of the project folder */
    public String getFolderName() {
        // getFileName is null for an empty path or a root, which gives "" here.
        Path folder = entryPath.getFileName();
        return folder == null ? "" : folder.toString();
    }

    public Path getBasePath() {
        return basePath;
    }

    public void setBasePath(Path basePath) {
        this.basePath = basePath;
    }

    /** @return true if the project lies in the default location */
    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** @return date of last use */
    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getFormattedDate() {
        // The ISO-8601 instant in UTC, the same form parseDate reads back.
        return date == null ? "" : date.toInstant().toString();
    }

    public void setProjectId(UUID projectId) {
        this.projectId = projectId;
    }

    /** Marks the entry as used now. */
    public void update() {
        this.date = new Date();
    }

    /** @return the entry's values by name, for the project */
    public Map<String, String> getContent() {
        // A LinkedHashMap, so the keys come out in the order they are put.
        Map<String, String> content = new LinkedHashMap<>();
        content.put("code", getCode());
        content.put("label", label);
        content.put("note", note);
        content.put("entryPath", entryPath.toString());
        content.put("basePath", basePath.toString());
        content.put("enabled", String.valueOf(enabled));
        content.put("date", getFormattedDate());
        content.put("projectId", projectId == null ? "" : projectId.toString());
        return content;
    }

    @Override
    public String toString() {
        // The base path is shown unless it is empty, and then the code.
        return basePath.toString().isEmpty() ? getCode() : basePath.toString();
    }
}
