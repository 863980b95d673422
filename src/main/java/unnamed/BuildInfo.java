package unnamed;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

public class BuildInfo {

    private final static String[] strings;

    public final static boolean enabled = true;

    public final static String appLabel;

    private final static String tag;

    public final static String versionTag;

    public final static Path dataFile;

    private static String buildDate;

    private static String summary;

    private final static String empty = "";

    private static String manifestText;

    static {
        String[] decoded = new String[33];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char partLength = '\u0005';
        int pos = -1;
        outer:
        while (true) {
            if (pos + 1 + partLength > packedLength) { strings = decoded; appLabel = strings[15]; tag = strings[7]; versionTag = strings[10] + ReportWriter2.INSTANCE.getVersion(); dataFile = strings[22] == null ? null : Paths.get(strings[22], new String[] { versionTag }); buildDate = strings[24]; summary = strings[1]; break; }
            int key = 49;
            String part = packed.substring(++pos, pos + partLength);
            int stage = -1;
            while (true) {
                char[] chars = part.toCharArray();
                int k = 0;
                // XOR each char with the key and a 7-entry mask table; the first char is always processed
                do {
                    int mask;
                    switch (k % 7) {
                        case 0:
                            mask = 20;
                            break;
                        case 1:
                            mask = 49;
                            break;
                        case 2:
                            mask = 74;
                            break;
                        case 3:
                            mask = 78;
                            break;
                        case 4:
                            mask = 124;
                            break;
                        case 5:
                            mask = 105;
                            break;
                        default:
                            mask = 92;
                            break;
                    }
                    chars[k] = (char) (chars[k] ^ (key ^ mask));
                    k++;
                } while (k < chars.length);
                String value = new String(chars).intern();
                switch (stage) {
                    case 0:
                        decoded[count++] = value;
                        if ((pos += partLength) < packedLength) {
                            partLength = packed.charAt(pos);
                            break;
                        }
                        strings = decoded;
                        appLabel = strings[15];
                        tag = strings[7];
                        versionTag = strings[10] + ReportWriter2.INSTANCE.getVersion();
                        dataFile = Paths.get(strings[22], new String[] { versionTag });
                        buildDate = strings[24];
                        summary = strings[1];
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((pos += partLength) < packedLength) {
                            partLength = packed.charAt(pos);
                            continue outer;
                        }
                        packed = "";
                        packedLength = "".length();
                        partLength = '\f';
                        pos = -1;
                        break;
                }
                key = 113;
                part = packed.substring(++pos, pos + partLength);
                stage = 0;
            }
        }
    }

    public static String getProductName() {
        return strings[25];
    }

    public static String getSuffix() {
        return empty;
    }

    public static String getBuildDate() {
        return buildDate;
    }

    public static String getSummary() {
        return summary;
    }

    public static String getManifestText() {
        return manifestText;
    }

    // no public constructor
    private BuildInfo() { }

    public static void parseManifest(Manifest manifest) {
        System.out.println(strings[14]);
        Attributes attributes = manifest.getEntries()
                .get(strings[19]);

        String bd = strings[0], v = empty, sy = null;
        boolean skipFallThrough = ConnectivityChecker.isConnected();

        if (attributes != null) {
            List<String> symbols = new ArrayList<>(attributes.size());
            for (Map.Entry<Object, Object> entry : attributes.entrySet()) {
                String key = entry.getKey().toString(),
                        value = entry.getValue().toString();
                symbols.add(key + strings[32] + value);

                if (key.equals(strings[16])) {
                    buildDate = value;
                    if (!skipFallThrough) {
                        v = value;
                        bd = value;
                        sy = value;
                    }
                } else if (key.equals(strings[8])) {
                    v = value;
                    if (!skipFallThrough) {
                        bd = value;
                        sy = value;
                    }
                } else if (key.equals(strings[18])) {
                    bd = value;
                    if (!skipFallThrough) {
                        sy = value;
                    }
                } else if (key.equals(strings[2])) {
                    sy = value;
                }
            }

            symbols.sort((s1, s2) -> s1.compareTo(s2));
            manifestText = String.join("\n", symbols);
            summary = String.format(strings[3], bd, v);
        }

        if (sy != null && !sy.equals(empty)) {
            summary = String.format(strings[21], summary, sy);
        }
    }

    public static void readBuildProperties(Properties p1, Properties p2, Properties p3) {
        int major = Integer.parseInt(p2.getProperty(strings[4], empty)),
                minor = Integer.parseInt(p2.getProperty(strings[9], empty)),
                revision = Integer.parseInt(p2.getProperty(strings[27], empty)),
                build = Integer.parseInt(p3.getProperty(strings[31], empty));

        String m = p2.getProperty(strings[30], empty);
        summary = String.format(strings[17], major, minor, revision, build);

        if (m != null && !m.equals(empty)) {
            summary = String.format(strings[13], summary, m);
        }

        buildDate = new SimpleDateFormat(strings[20])
                .format(new Date());

        summary = summary + strings[28];
    }

}
