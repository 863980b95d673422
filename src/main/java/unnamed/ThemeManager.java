package unnamed;

import com.jtattoo.plaf.aero.AeroLookAndFeel;
import com.jtattoo.plaf.aluminium.AluminiumLookAndFeel;
import com.jtattoo.plaf.fast.FastLookAndFeel;
import com.jtattoo.plaf.graphite.GraphiteLookAndFeel;
import com.jtattoo.plaf.hifi.HiFiLookAndFeel;
import com.jtattoo.plaf.mcwin.McWinLookAndFeel;
import com.jtattoo.plaf.noire.NoireLookAndFeel;
import com.jtattoo.plaf.texture.TextureLookAndFeel;

import java.awt.Color;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.ColorUIResource;

/**
 * Applies and tracks the JTattoo look-and-feel themes of the user interface.
 */
public class ThemeManager {
    private static final String defaultThemeName;
    public static final String[] themeNames;
    public static final String[] themeIds;
    public static String currentTheme;
    private static String overrideTheme;
    private static volatile int[] ordinalMapCache;
    private static final String[] strings;

    static {
        // The string table is stored as length-prefixed encoded chunks and decoded once at class load
        final String[] decoded = new String[36];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char chunkLength = '\u0014';
        int position = -1;
        int key = 26;
        boolean lastPart = false;
        while (true) {
            if (position + 1 + chunkLength > dataLength) break;
            position++;
            final char[] chars = data.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                final int mask;
                switch (index % 7) {
                    case 0:
                        mask = 55;
                        break;
                    case 1:
                        mask = 75;
                        break;
                    case 2:
                        mask = 29;
                        break;
                    case 3:
                        mask = 111;
                        break;
                    case 4:
                        mask = 13;
                        break;
                    case 5:
                        mask = 96;
                        break;
                    default:
                        mask = 102;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((position += chunkLength) < dataLength) {
                chunkLength = data.charAt(position);
                continue;
            }
            if (lastPart) {
                break;
            }
            data = "";
            dataLength = "".length();
            chunkLength = '\u0002';
            position = -1;
            key = 83;
            lastPart = true;
        }
        strings = decoded;
        defaultThemeName = strings[13];
        themeNames = new String[]{LookAndFeelId.AERO.getThemeName(), LookAndFeelId.FAST.getThemeName(),
                LookAndFeelId.MCWIN.getThemeName(), LookAndFeelId.ALUMINIUM.getThemeName(),
                LookAndFeelId.GRAPHITE.getThemeName(), LookAndFeelId.HIFI.getThemeName(),
                LookAndFeelId.NOIRE.getThemeName(), LookAndFeelId.TEXTURE.getThemeName(),
                LookAndFeelId.NIMBUS.getThemeName()};
        themeIds = new String[]{LookAndFeelId.AERO.getThemeId(), LookAndFeelId.FAST.getThemeId(),
                LookAndFeelId.MCWIN.getThemeId(), LookAndFeelId.ALUMINIUM.getThemeId(),
                LookAndFeelId.GRAPHITE.getThemeId(), LookAndFeelId.HIFI.getThemeId(),
                LookAndFeelId.NOIRE.getThemeId(), LookAndFeelId.TEXTURE.getThemeId(),
                LookAndFeelId.NIMBUS.getThemeId()};
        currentTheme = LookAndFeelId.ALUMINIUM.getThemeName();
        overrideTheme = "";
    }

    private static Properties createProperties() {
        return new Properties();
    }

    /**
     * Gets the theme name
     *
     * @return String name of the theme
     */
    public static String getSelectedTheme() {
        if ("".equals(overrideTheme)) return getCurrentTheme();
        return overrideTheme;
    }

    /**
     * Returns the current theme
     *
     * @return String theme's name
     */
    private static String getCurrentTheme() {
        return currentTheme;
    }

    public static void applyThemeByName(String themeName) {

        int index = 0;
        for (String name : themeNames) {

            if (name.equals(themeName)) {
                if (applyThemeByIndex(index)) {
                    if (Log.logger != null) {
                        Log.logger.info(Messages2.translate(strings[8]) + themeName);
                    }
                    return;
                }
                if (Log.logger != null) {
                    Log.logger.error(Messages2.translate(strings[3]) + themeName);
                }
                return;
            }
            index++;
        }
        int i = 0;
        for (String id : themeIds) {

            if (id.equals(themeName)) {
                if (applyThemeByIndex(i)) {
                    if (Log.logger != null) {
                        Log.logger.info(Messages2.translate(strings[15]) + themeName);
                        return;
                    }
                }
                if (Log.logger != null) {
                    Log.logger.error(Messages2.translate(strings[18]) + themeName);
                }
                return;
            }
            i++;
        }
    }

    /**
     * Applies a specific lookAndFeels to the main UI components
     *
     * @param index The index of the jtattoo lookAndFeels to be applied
     * @return true on success or false on failure
     */
    public static boolean applyThemeByIndex(int index) {
        return applyTheme(LookAndFeelId.fromIndex(index));
    }

    public static boolean applyTheme(final LookAndFeelId lookAndFeel) {
        boolean result = true;
        try {
            final Properties properties = createProperties();
            properties.put(strings[11], strings[20]);
            properties.put(strings[23], "");
            properties.put(strings[12], strings[10]);
            properties.put(strings[5], strings[34]);
            properties.put(strings[35], strings[34]);
            properties.put(strings[0], strings[31]);
            properties.put(strings[24], strings[2]);
            properties.put(strings[25], strings[34]);
            properties.put(strings[17], strings[27]);
            properties.put(strings[26], strings[28]);
            properties.put(strings[9], strings[27]);
            switch (ordinalMap()[lookAndFeel.ordinal()]) {
                case 1: {
                    AeroLookAndFeel.setTheme(properties);
                    UIManager.setLookAndFeel(strings[33]);
                    break;
                }
                case 7: {
                    NoireLookAndFeel.setTheme(properties);
                    UIManager.setLookAndFeel(strings[6]);
                    break;
                }
                case 6: {
                    HiFiLookAndFeel.setTheme(properties);
                    UIManager.setLookAndFeel(strings[30]);
                    break;
                }
                case 5: {
                    GraphiteLookAndFeel.setTheme(properties);
                    UIManager.setLookAndFeel(strings[14]);
                    break;
                }
                case 4: {
                    AluminiumLookAndFeel.setTheme(properties);
                    UIManager.setLookAndFeel(strings[4]);
                    break;
                }
                case 2: {
                    FastLookAndFeel.setTheme(properties);
                    UIManager.setLookAndFeel(strings[29]);
                    break;
                }
                case 3: {
                    McWinLookAndFeel.setTheme(properties);
                    UIManager.setLookAndFeel(strings[21]);
                    break;
                }
                case 8: {
                    TextureLookAndFeel.setTheme(properties);
                    UIManager.setLookAndFeel(strings[1]);
                    break;
                }
                case 9: {
                    UIManager.setLookAndFeel(strings[16]);
                    break;
                }
                default: {
                    result = false;
                    break;
                }
            }
            AppEnvironment.storeTheme(lookAndFeel.toString());
            currentTheme = themeNames[lookAndFeel.getIndex()];
            AppContext4.forEachInstance(appContext -> {
                if (
                        appContext.getState().is(ComponentState.INITIALIZED) &&
                                appContext instanceof AppContext4 appContext4
                ) SwingUtilities.updateComponentTreeUI(appContext4.getView().getComponent());
            });
            final UIDefaults uiDefaults = UIManager.getDefaults();
            uiDefaults.put(strings[22], strings[19]);
            UIManager.put(strings[32], new ColorUIResource(255, 247, 200));
            final Border border = BorderFactory.createLineBorder(new Color(76, 79, 83));
            UIManager.put(strings[7], border);
            ToolTipManager.sharedInstance().setDismissDelay(15000);
        } catch (Exception e) {
            Log.logger.error(e.getMessage());
            Log.logger.debug(Log.getStackTrace(e));
            result = false;
        }
        return result;
    }

    static int[] ordinalMap() {
        final int[] cached = ThemeManager.ordinalMapCache;
        if (cached != null) {
            return cached;
        }
        final int[] map = new int[LookAndFeelId.values().length];
        try {
            map[LookAndFeelId.AERO.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[LookAndFeelId.ALUMINIUM.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[LookAndFeelId.FAST.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[LookAndFeelId.GRAPHITE.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[LookAndFeelId.HIFI.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[LookAndFeelId.MCWIN.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[LookAndFeelId.NIMBUS.ordinal()] = 9;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[LookAndFeelId.NOIRE.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[LookAndFeelId.TEXTURE.ordinal()] = 8;
        } catch (NoSuchFieldError ignored) {
        }
        return ThemeManager.ordinalMapCache = map;
    }
}
