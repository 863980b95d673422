/*
 * Builds the tabbed content of a host panel and reads view settings from a PropertyMap. addTab
 * creates the JTabbedPane on first use, adds it to the host and records the last added panel as
 * current. buildTablePanel and buildPanel both go through addTab, and collapseTabs can later
 * replace a pane with one tab by its bare panel. The static getters form each key from a table
 * prefix plus an optional suffix, and several fall back to a default key or value. The static
 * block fills the string table at class initialisation, before any method can read it.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

public class TabPanelBuilder {
    protected JPanel host;
    /**
     * Stays null until the first addTab; current holds the panel that was added most recently.
     */
    protected JTabbedPane tabs = null;
    private JPanel current = null;
    public static final String PREFIX_SPLIT;
    public static final String PREFIX_TREE;
    public static final String KEY_E;
    public static final String KEY_B;
    public static final String PREFIX_PARSED;
    public static final int defaultSize = 18;
    /**
     * Public and not final, so any caller can replace it; the static block sets its first value.
     */
    public static Color highlight;
    protected static final String[] defaultColumns;
    private static final String[] STRINGS;

    public TabPanelBuilder(final JPanel host) {
        this.host = host;
    }

    /**
     * Connects the table to the view's source model and builds a filter panel over the chosen
     * columns. It places the filter panel and a scroll pane in one panel laid out by
     * DescriptorBuilder, then adds that panel as a tab with the view's title, icon and tooltip.
     */
    public JPanel buildTablePanel(final TableView tableView, final PropertyMap propertyMap, final DataTable table) {
        // Read before any wiring; when it is null, Config4.update receives a zeroed two-element
        // array after the tab has been added.
        final String marker = DataTable.getMarker();
        final String key = tableView.getKey();
        // The view is given the table before the table receives the view's model, so each one
        // refers to the other.
        tableView.setTable(table);
        table.setData(tableView.getSource().getTableModel());
        table.setAutoCreateRowSorter(true);
        table.setHorizontalScrollEnabled(true);
        table.setOptions(null);
        String[] defaultColumns = TabPanelBuilder.defaultColumns;
        // A string stored under this view's key replaces the class default columns. getString has
        // no null-map guard, so propertyMap must not be null here.
        final String stringValue = getString(propertyMap, key);
        if (stringValue != null) {
            defaultColumns = stringValue.split("");
        }
        final FilterPanel filterPanel = new FilterPanel(tableView.getSource(), defaultColumns);
        // Registering the table as a listener lets filter changes reach it.
        filterPanel.addListener(table);
        final JPanel panel = new JPanel(new DescriptorBuilder(TabPanelBuilder.STRINGS[1], TabPanelBuilder.STRINGS[6], TabPanelBuilder.STRINGS[0]).build());
        panel.add(filterPanel, TabPanelBuilder.STRINGS[8]);
        panel.add(new JScrollPane(table), TabPanelBuilder.STRINGS[15]);
        this.addTab(panel, tableView.getTitle(), tableView.getIcon(), tableView.getTooltip());
        if (marker == null) {
            Config4.update(new int[2]);
        }
        return panel;
    }

    public void addTab(final JPanel component, final String title, final Icon icon, final String tooltip) {
        // Created on first use, so a builder that only ever holds one panel can later drop the
        // pane in collapseTabs.
        if (this.tabs == null) {
            this.tabs = new JTabbedPane();
            this.host.add(this.tabs);
        }
        // Recorded so that collapseTabs and getComponent can fall back to the latest panel.
        this.current = component;
        this.tabs.addTab(title, icon, component, tooltip);
    }

    public JPanel buildPanel(final ViewInfo viewInfo) {
        // Adds an empty BorderLayout panel as a tab with no icon and returns it for the caller to
        // fill.
        final JPanel component = new JPanel(new BorderLayout());
        this.addTab(component, viewInfo.getTitle(), null, viewInfo.getTooltip());
        return component;
    }

    public void collapseTabs() {
        // Runs only when there is a current panel and a tab pane holding at most one tab. The pane
        // is removed from the host and dropped, and the current panel is added to the host
        // directly. tabs is then null, so the next addTab builds a new pane.
        if (this.getCurrentPanel() != null && this.tabs != null && this.tabs.getTabCount() <= 1) {
            this.host.remove(this.tabs);
            // Taking the tab out first detaches the panel from the pane before the panel moves to
            // the host.
            this.tabs.removeTabAt(0);
            this.tabs = null;
            this.host.add(this.getCurrentPanel());
        }
    }

    /**
     * Copies the recognised entries for one suffix from the source map into the target map and
     * converts each one. The split-prefixed value is split into an array, the parsed-prefixed
     * value goes through ConfigParser.parseSections and the tree-prefixed value through parseTree.
     * A null target is replaced by a new map, and the target is returned.
     */
    public static PropertyMap mergeSettings(final PropertyMap propertyMap, PropertyMap propertyMap2, final String s) {
        // With a null or empty suffix, all four keys are the bare prefixes.
        final String s2 = TextUtil.isEmpty(s) ? "" : new StringBuilder("").append(s).toString();
        final String string = new StringBuilder(TabPanelBuilder.PREFIX_SPLIT).append(s2).toString();
        final String string2 = new StringBuilder(TabPanelBuilder.STRINGS[7]).append(s2).toString();
        final String string3 = new StringBuilder(TabPanelBuilder.PREFIX_PARSED).append(s2).toString();
        final String string4 = new StringBuilder(TabPanelBuilder.PREFIX_TREE).append(s2).toString();
        if (propertyMap2 == null) {
            propertyMap2 = new PropertyMap();
        }
        if (propertyMap.hasKey(string)) {
            propertyMap2.putValue(string, ((String)propertyMap.getValue(string)).split(""));
        }
        if (propertyMap.hasKey(string3)) {
            // A null stored value is skipped rather than passed to parseSections.
            final String s3 = (String)propertyMap.getValue(string3);
            if (s3 != null) {
                propertyMap2.putValue(string3, ConfigParser.parseSections(s3));
            }
        }
        if (propertyMap.hasKey(string4)) {
            propertyMap2.putValue(string4, ConfigParser.parseTree((String)propertyMap.getValue(string4)));
        }
        // The stored value itself becomes the key in the target, mapped to the suffix: a source
        // entry under this prefix plus "x" with value "name" puts "name" → "x" in the target.
        if (propertyMap.hasKey(string2)) {
            propertyMap2.putValue((String)propertyMap.getValue(string2), s2);
        }
        return propertyMap2;
    }

    /**
     * Looks up an array under the suffixed key; if that entry is null, it reads a separate
     * unsuffixed default key instead. Returns null for a null map.
     */
    public static String[] getStringArray(final PropertyMap propertyMap, final String s) {
        if (propertyMap == null) {
            return null;
        }
        final String string = new StringBuilder(TabPanelBuilder.STRINGS[17]).append(TextUtil.isEmpty(s) ? "" : new StringBuilder("").append(s).toString()).toString();
        final String[] array = (String[])propertyMap.getValue(string);
        if (array == null) {
            return (String[])propertyMap.getValue(TabPanelBuilder.STRINGS[16]);
        }
        return array;
    }

    /**
     * Uses the same lookup pattern as getStringArray, for a list of maps with its own prefix and
     * default key.
     */
    public static List<PropertyMap> getList(final PropertyMap propertyMap, final String s) {
        if (propertyMap == null) {
            return null;
        }
        final String string = new StringBuilder(TabPanelBuilder.STRINGS[18]).append(TextUtil.isEmpty(s) ? "" : new StringBuilder("").append(s).toString()).toString();
        final List<PropertyMap> list = (List<PropertyMap>)propertyMap.getValue(string);
        if (list == null) {
            return (List<PropertyMap>)propertyMap.getValue(TabPanelBuilder.STRINGS[5]);
        }
        return list;
    }

    /**
     * Uses the same prefix-then-default pattern for a nested settings map.
     */
    public static PropertyMap getSubSettings(final PropertyMap propertyMap, final String s) {
        if (propertyMap == null) {
            return null;
        }
        final String string = new StringBuilder(TabPanelBuilder.STRINGS[24]).append(TextUtil.isEmpty(s) ? "" : new StringBuilder("").append(s).toString()).toString();
        PropertyMap propertyMap2 = (PropertyMap)propertyMap.getValue(string);
        if (propertyMap2 == null) {
            propertyMap2 = (PropertyMap)propertyMap.getValue(TabPanelBuilder.STRINGS[22]);
        }
        return propertyMap2;
    }

    /**
     * Unlike the other getters, this one has no null-map guard and no fallback key.
     */
    public static String getString(final PropertyMap propertyMap, final String s) {
        return (String)propertyMap.getValue(new StringBuilder(TabPanelBuilder.STRINGS[12]).append(TextUtil.isEmpty(s) ? "" : new StringBuilder("").append(s).toString()).toString());
    }

    /**
     * Returns defaultSize (18) for a null map or a missing key. A value that is present is parsed
     * by Integer.parseInt, which throws NumberFormatException for non-numeric text.
     */
    public static int getSize(final PropertyMap propertyMap, final String s) {
        if (propertyMap == null) {
            return defaultSize;
        }
        int size = defaultSize;
        final String suffix = TextUtil.isEmpty(s) ? "" : new StringBuilder("").append(s).toString();
        final String string = new StringBuilder(TabPanelBuilder.STRINGS[4]).append(suffix).toString();
        if (propertyMap.hasKey(string)) {
            size = Integer.parseInt((String)propertyMap.getValue(string));
        }
        return size;
    }

    /**
     * Enabled unless the suffixed key exists and its value matches table entry 3, ignoring case; a
     * null map counts as enabled.
     */
    public static boolean isEnabled(final PropertyMap propertyMap, final String s) {
        if (propertyMap == null) {
            return true;
        }
        boolean enabled = true;
        final String suffix = TextUtil.isEmpty(s) ? "" : new StringBuilder("").append(s).toString();
        final String string = new StringBuilder(TabPanelBuilder.STRINGS[23]).append(suffix).toString();
        if (propertyMap.hasKey(string) && ((String)propertyMap.getValue(string)).equalsIgnoreCase(TabPanelBuilder.STRINGS[3])) {
            enabled = false;
        }
        return enabled;
    }

    /**
     * A plain suffixed lookup with a null-map guard and no fallback key.
     */
    public static String getStringValue(final PropertyMap propertyMap, final String s) {
        if (propertyMap == null) {
            return null;
        }
        final String suffix = TextUtil.isEmpty(s) ? "" : new StringBuilder("").append(s).toString();
        return (String)propertyMap.getValue(new StringBuilder(TabPanelBuilder.STRINGS[11]).append(suffix).toString());
    }

    public JPanel getCurrentPanel() {
        return this.current;
    }

    /**
     * Returns the tab pane while one exists, otherwise the current panel, which is null before any
     * tab has been added.
     */
    public Component getComponent() {
        if (this.tabs != null) {
            return this.tabs;
        }
        return this.current;
    }

    // Decodes the packed string table, stored in two parts with different seeds.
    static {
        // The 25 slots are filled in order as chunks are processed across both parts.
        final String[] decoded = new String[25];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        // The first chunk length comes from this constant; each later one is read from the
        // character just after the previous chunk.
        int chunkLength = 29;
        int index = -1;
        int seed = 79;
        boolean secondPart = false;
        while (true) {
            // Stops when the next chunk would run past the end of the current packed text.
            if (index + 1 + chunkLength > packedLength) break;
            index++;
            final char[] chars = packed.substring(index, index + chunkLength).toCharArray();
            int pos = 0;
            do {
                int key;
                switch (pos % 7) {
                    case 0:
                        key = 41;
                        break;
                    case 1:
                        key = 29;
                        break;
                    case 2:
                        key = 10;
                        break;
                    case 3:
                        key = 80;
                        break;
                    case 4:
                        key = 29;
                        break;
                    case 5:
                        key = 2;
                        break;
                    default:
                        key = 26;
                        break;
                }
                // Each character is XORed with the seed combined with a key picked by its position
                // modulo 7.
                chars[pos] = (char) (chars[pos] ^ (seed ^ key));
                pos++;
            } while (pos < chars.length);
            decoded[count++] = new String(chars).intern();
            // index now points just past the chunk. If text remains, that character gives the next
            // length, and the index++ at the top of the loop steps over it.
            if ((index += chunkLength) < packedLength) {
                chunkLength = packed.charAt(index);
                continue;
            }
            // When the first part runs out, the loop restarts on the second part with its own
            // text, seed and first length; after the second part it ends.
            if (secondPart) {
                break;
            }
            packed = "";
            packedLength = "".length();
            chunkLength = '\b';
            index = -1;
            seed = 92;
            secondPart = true;
        }
        // The named constants and default columns point at table entries, so they depend on the
        // loop having filled those slots.
        STRINGS = decoded;
        PREFIX_PARSED = STRINGS[13];
        PREFIX_SPLIT = STRINGS[19];
        KEY_B = STRINGS[14];
        KEY_E = STRINGS[21];
        PREFIX_TREE = STRINGS[10];
        highlight = new Color(0.0f, 0.5f, 0.0f);
        // Three column names that buildTablePanel uses when the view has no stored setting of its
        // own.
        defaultColumns = new String[] { STRINGS[2], STRINGS[20], STRINGS[9] };
    }
}
