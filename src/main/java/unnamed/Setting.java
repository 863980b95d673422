/*
 * Describes one configurable setting identified by a case-insensitive key. It carries a value
 * type, default and override resources, two exposure levels, an access mode, a label, a
 * description and a view state. Values are read from and written to Config4 nodes under the key,
 * and other node kinds are refused with a log entry. The static part decodes a message table for
 * log text and toString labels, takes the key prefix and suffix from it, and looks settings up
 * through the current ProjectSession.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.stream.Stream;

/** A named setting with its value type, values, visibility and access mode. */
public class Setting implements SettingSource{

    /**
     * Shared by all settings. The static block sets it to 0, and computeModeCode maps 0 to 116 and
     * anything else to 0.
     */
    private static int mode;
    public static final String keyPrefix;
    public static final String keySuffix;

    @NonNull protected final String key;
    @NonNull protected ValueType valueType = ValueType.STRING;

    @Nullable
    private ResourceRef defaultValue;
    @Nullable
    private ResourceRef overrideValue;


    @NonNull protected ViewState exposure = ViewState.HIDE;
    @NonNull protected ViewState secondaryExposure = ViewState.HIDE;
    @NonNull protected EditMode accessMode = EditMode.READ_ONLY;
    @Nullable private String label;
    @Nullable private String description;
    @NonNull private ViewState2 viewState = ViewState2.EXPANDED;
    @Nullable private Object value;

    /** The length unit of pipe diameters. */
    public static final Setting PIPE_DIAM = new Setting(MeasureFlag.LENGTH.getKey() + ".pipe_diam");
    private static final String[] messages;

    static {
        String[] decoded = new String[18];
        int count = 0;
        String data = "";
        int length = data.length();
        setMode(0);
        int size = 3;
        int index = -1;
        // The strings come in two parts, each decoded with its own key
        int key = 44;
        boolean secondPart = false;

        while(true) {
            // Takes the next chunk of size characters after index and stops when that would run
            // past the data. Between chunks, one character holds the next chunk's length.
            if (index + 1 + size > length) break;
            index++;
            char[] chars = data.substring(index, index + size).toCharArray();
            int charCount = chars.length;
            int position = 0;
            // A multi-character chunk skips decoding on the first inner pass, which only sets the
            // flag. So every character is XORed with the key and a seven-step positional mask.
            boolean decode = charCount <= 1;

            while(true) {
                if (decode) {
                    int mask;
                    switch (position % 7) {
                        case 0:
                            mask = 9;
                            break;
                        case 1:
                            mask = 21;
                            break;
                        case 2:
                            mask = 43;
                            break;
                        case 3:
                            mask = 122;
                            break;
                        case 4:
                            mask = 85;
                            break;
                        case 5:
                            mask = 3;
                            break;
                        default:
                            mask = 65;
                            break;
                    }

                    chars[position] = (char)(chars[position] ^ (key ^ mask));
                    position++;
                }

                if (charCount <= position) {
                    break;
                }
                decode = true;
            }

            decoded[count++] = new String(chars).intern();
            index += size;
            if (index < length) {
                size = data.charAt(index);
                continue;
            }

            if (secondPart) {
                break;
            }
            data = "";
            length = data.length();
            size = 6;
            index = -1;
            key = 6;
            secondPart = true;
        }

        messages = decoded;
        // Both constants come from the decoded table, so they hold their values only once the
        // static block has completed.
        keyPrefix = messages[0];
        keySuffix = messages[13];
    }

    public String getKey() {
        return this.key;
    }

    /**
     * Case-insensitive, so PIPE and pipe name the same setting; matches uses the same test.
     */
    public boolean hasName(String name) {
        return this.key.equalsIgnoreCase(name);
    }

    public boolean matches(String path) {
        return hasName(path);
    }

    /** The text shown for this setting: its label, or its key when it has none. */
    public String getLabel() {
        return this.label != null ? this.label : this.key;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public Object getValue() {
        return this.value;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public ViewState2 getViewState() {
        return this.viewState;
    }

    public void setViewState(ViewState2 viewState) {
        // Null resets to EXPANDED so the field stays non-null.
        this.viewState = viewState == null ? ViewState2.EXPANDED : viewState;
    }

    /** Sets the value; saving the pipe diameter unit makes it the application's unit system. */
    public void setValue(Object value, boolean save) {
        this.value = value;
        // Only the PIPE_DIAM instance itself, saved with a LengthUnit, updates the global unit
        // system. Other settings and unsaved changes just store the value.
        if (save && this == PIPE_DIAM && value instanceof LengthUnit) {
            AppSettings.unitSystem = (LengthUnit) value;
        }
    }

    /**
     * Goes through setValue, so the unit system changes only under the same conditions.
     */
    public void setUnit(UnitType unit, boolean save) {
        setValue(unit, save);
    }

    @Override
    public String name() {
        return this.key;
    }

    @Override
    public ValueType getValueType() {
        return this.valueType;
    }

    public ResourceRef getDefaultValue() {
        return this.defaultValue;
    }

    @Override
    public Messages getDescriptor() {
        // The descriptor is the default value resource, which is null when no default was set.
        return this.getDefaultValue();
    }

    public ResourceRef getOverrideValue() {
        return this.overrideValue;
    }

    public ViewState getExposure() {
        return this.exposure;
    }

    public ViewState getSecondaryExposure() {
        return this.secondaryExposure;
    }

    @Override
    public EditMode accessModeFor(Node2 node) {
        boolean readOnly;
        // A read-only Config4 node forces READ_ONLY. Any other node, including null, gets this
        // setting's own access mode.
        if (node instanceof Config4) {
            readOnly = ((Config4)node).isReadOnly();
        } else {
            readOnly = false;
        }

        return readOnly ? EditMode.READ_ONLY : this.accessMode;
    }

    @Nullable
    public static Setting findByName(String key) {
        // Returns the first setting of the current session whose key equals the given one ignoring
        // case, or null when none does.
        return streamAll().filter((setting) -> setting.hasName(key)).findFirst().orElse(null);
    }

    public static Stream<Setting> streamAll() {
        return ProjectSession.getInstance().getItems();
    }

    public Setting(@NonNull String key) {
        this.key = Objects.requireNonNull(key);
    }

    @Override
    public boolean equals(Object other) {
        // Equality ignores case to match hasName, and hashCode upper-cases the key so that equal
        // settings hash alike.
        if (other instanceof Setting) {
            Setting setting = (Setting)other;
            return this.getKey().equalsIgnoreCase(setting.getKey());
        }
        return false;
    }

    @Override
    public int hashCode() {
        return this.getKey().toUpperCase().hashCode();
    }

    public Object readValue(Node2 node) {
        if (node instanceof Config4) {
            Config4 config = (Config4)node;
            Object value = config.get(this.getKey());
            // Only String entries count as values; any other stored object yields an empty string
            // rather than null.
            if (value instanceof String) {
                return value;
            }
            return "";
        }

        // Nodes other than Config4 are logged with their class name and this key, and give null.
        Log.logger.warn(messages[7], node.getClass().getSimpleName(), this.getKey());
        return null;
    }

    @Override
    public boolean writeValue(Node2 node, Object value, boolean save) {
        if (node instanceof Config4) {
            Config4 config = (Config4)node;
            // Non-string values are ignored but still report success, because the node type was
            // accepted.
            if (value instanceof String) {
                config.set(this.getKey(), value, save);
            }

            return true;
        }

        Log.logger.error(new StringBuilder(messages[5]).append(this.getKey()).append(messages[3]).append(node.getClass().getSimpleName()).toString());
        return false;
    }

    public void setOverrideValue(String value) {
        this.overrideValue = new ResourceRef(value);
    }

    public void setDefaultValue(String value) {
        this.defaultValue = new ResourceRef(value);
    }

    public boolean setAccessMode(String value) {
        try {
            // valueOf needs the exact constant name. An unknown name is logged and leaves the mode
            // unchanged.
            this.accessMode = EditMode.valueOf(value);
            return true;
        } catch (IllegalArgumentException e) {
            Log.logger.error(value + messages[17]);
            return false;
        }
    }

    public boolean setValueType(String value) {
        // Here a failed lookup shows up as null from StringUtil.enumOf, not as an exception as in
        // the enum setters.
        ValueType type = StringUtil.enumOf(ValueType.class, value);
        if (type == null) {
            Log.logger.error(value + messages[8]);
            return false;
        } else {
            this.valueType = type;
            return true;
        }
    }

    public boolean setExposure(String value) {
        try {
            this.exposure = ViewState.valueOf(value);
            return true;
        } catch (IllegalArgumentException e) {
            Log.logger.error(value + messages[12]);
            return false;
        }
    }

    public boolean updateExposure(@Nullable ViewState exposure) {
        // Null leaves the exposure unchanged and reports false.
        if (exposure == null) {
            return false;
        }
        this.exposure = exposure;
        return true;
    }

    public boolean setSecondaryExposure(String value) {
        try {
            this.secondaryExposure = ViewState.valueOf(value);
            return true;
        } catch (IllegalArgumentException e) {
            Log.logger.error(value + messages[14]);
            return false;
        }
    }

    public static String readKeyString(Config4 config) {
        // The key entry is stored under a fixed name from the message table; a non-string entry
        // gives null.
        return readString(config, messages[10]);
    }

    public static String readKeyString(EventSource source) {
        // Sources that are not Config4 have no key string and give null.
        return source instanceof Config4 ? readKeyString((Config4) source) : null;
    }

    public static String readString(Config4 config, String key) {
        Object value = config.get(key);
        if (value instanceof String) {
            return (String)value;
        }
        return null;
    }

    public String describe(Node2 node) {
        StringBuilder builder = new StringBuilder();
        String sValue = node.readText(this);
        // An empty text yields an empty description. Otherwise descriptor, separator and text are
        // joined, and a missing descriptor is appended as the word null.
        if (!sValue.isEmpty()) {
            builder.append(this.getDescriptor()).append(messages[6]).append(sValue);
        }

        return builder.toString();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(messages[4] + this.getKey());
        builder.append(messages[16] + this.getValueType());
        builder.append(messages[15] + this.getDefaultValue());
        builder.append(messages[9] + this.getOverrideValue());
        builder.append(messages[11] + this.getExposure().name());
        builder.append(messages[1] + this.getSecondaryExposure().name());
        // Passing null means no node can make it read-only, so the setting's own access mode is
        // shown.
        builder.append(messages[2] + this.accessModeFor((Node2)null).name());
        return builder.toString();
    }

    public static boolean matches(EventSource source, ComponentType componentType) {
        // Matches on the source's key string, which is null for sources that are not Config4.
        return componentType.matchesName(readKeyString(source));
    }

    public static boolean matchesAny(EventSource source, List<ComponentType> exceptions) {
        // Computed before the empty check; it only decides whether the loop starts with a hasNext
        // check.
        int modeCode = computeModeCode();
        // A list that StringUtil.isEmpty reports as empty means no restriction, so every source
        // matches.
        if (StringUtil.isEmpty(exceptions)) {
            return true;
        }

        Iterator<ComponentType> iterator = exceptions.iterator();
        // On a non-empty list either start gives the same result: the first exception whose name
        // matches the key returns true, and running out returns false. For exceptions A and B with
        // the key matching B, A is tested, hasNext passes, B is tested, and true is returned.
        boolean checkNext = modeCode != 0;

        while(true) {
            if (checkNext) {
                if (!iterator.hasNext()) {
                    return false;
                }
                checkNext = false;
                continue;
            }

            ComponentType except = iterator.next();
            if (except.matchesName(readKeyString(source))) {
                return true;
            }
            checkNext = true;
        }
    }

    @Override
    public EditMode accessModeFor(SettingNode node) {
        // The SettingNode overloads cast the node to Node2 and defer to the Node2 versions.
        return this.accessModeFor((Node2)node);
    }

    @Override
    public Object readValue(SettingNode node) {
        return this.readValue((Node2)node);
    }

    public static void setMode(int mode) {
        Setting.mode = mode;
    }

    public static int getMode() {
        return mode;
    }

    public static int computeModeCode() {
        return getMode() == 0 ? 116 : 0;
    }
}
