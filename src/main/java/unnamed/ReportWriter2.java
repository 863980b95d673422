package unnamed;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Consumer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;

import org.apache.logging.log4j.Logger;
import org.jogamp.vecmath.Tuple3f;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import unnamed.Matrix;
import geometry.Point2;
import unnamed.Transform;

public class ReportWriter2
{

    private static final Locale frenchLocale;

    private static final int PRECISION = 5;
    public static final Messages msgC;
    public static final Messages msgD;
    public static final Messages msgE;
    public static final Messages msgF;
    public static final Messages msgG;
    public static final Messages msgH;
    public static final Messages msgI;
    public static final Messages msgJ;
    public static final Messages msgK;
    public static final Messages msgL;
    public static final Messages msgM;
    public static final Messages msgN;
    public static final Messages msgO;
    public static final Messages msgP;
    public static final Messages msgQ;
    public static final Messages msgR;
    public static final Messages msgS;
    public static final String nameStr;
    public static final String valueStr;
    public static final String typeStr;
    public static final String keyStr;
    public static final String titleStr;
    public static final String empty1 = "";
    public static final String empty2 = "";
    public static final String empty3 = "";
    public static final String newline = "\n";
    public static final String headerStr;
    public static final String lineSeparator;
    public static final String tab = "\t";
    public static final String footerStr;
    public static final PathResolver pathG;
    public static final PathResolver pathH;
    public static final PathResolver pathI;
    public static final PathResolver pathJ;
    public static final PathResolver pathK;
    public static final PathResolver pathL;
    public static final PathResolver pathM;
    public static final PathResolver pathN;
    public static final PathResolver pathO;
    public static final PathResolver pathP;
    public static final PathResolver pathQ;
    public static final PathResolver pathR;
    public static final PathResolver pathS;
    public static final PathResolver pathT;
    public static final PathResolver pathU;
    public static final PathResolver pathV;
    public static final PathResolver pathW;
    public static final PathResolver pathX;
    public static final PathResolver pathY;
    public static final PathResolver pathZ;
    public static final PathResolver pathAa;
    public static final PathResolver pathAb;
    public static final PathResolver pathAc;
    public static final PathResolver pathAd;
    public static final PathResolver pathAe;
    public static final PathResolver pathAf;
    public static final PathResolver pathAg;
    public static final PathResolver pathAh;
    public static final PathResolver pathAi;
    public static final PathResolver pathAj;
    public static final PathResolver pathAk;
    public static final PathResolver pathAl;
    public static final PathResolver pathAm;
    public static final PathResolver pathAn;
    public static final PathResolver pathAo;
    public static final PathResolver pathAp;
    public static final PathResolver pathAq;
    public static final SectionType[] unitTypes;
    /** The file filters of the CAD formats read through the CAD Exchanger plug-in (CadexPlugin). */
    public static final EntryFileFilter STEP_FILTER = new EntryFileFilter("step");
    public static final EntryFileFilter STEP_ALT_FILTER = new EntryFileFilter("stp");
    public static final EntryFileFilter IFC_FILTER = new EntryFileFilter("ifc");
    public static final EntryFileFilter STL_FILTER = new EntryFileFilter("stl");
    public static final EntryFileFilter VRML_FILTER = new EntryFileFilter("wrl");
    public static final EntryFileFilter COLLADA_FILTER = new EntryFileFilter("dae");
    public static final EntryFileFilter PARASOLID_FILTER = new EntryFileFilter("x_t");
    public static final EntryFileFilter PARASOLID_ALT_FILTER = new EntryFileFilter("x_b");
    public static final EntryFileFilter SLD_FILTER = new EntryFileFilter("sldprt");
    public static final EntryFileFilter SLD_ALT_FILTER = new EntryFileFilter("sldasm");
    public static final EntryFileFilter FBX_FILTER = new EntryFileFilter("fbx");
    public static final EntryFileFilter DXF_FILTER = new EntryFileFilter("dxf");
    /** The saved package of a page (a zip of its folder) and the model stream in it. */
    public static final EntryFileFilter ZIP_FILTER = new EntryFileFilter("zip");
    public static final EntryFileFilter MSZ_FILTER = new EntryFileFilter(LoaderType.MSZ.getExtension());
    /** The reader of table files. */
    public static final ReportWriter2 INSTANCE = new ReportWriter2();
    private static volatile int[] unitOrdinalMap;
    private static final String[] stringTable;

    static
    {
        // Decodes the packed string table that the constants and messages of this class are read from.
        String[] table = new String[130];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        int chunkLength = '\u0018';
        int position = -1;
        int key = 8;
        boolean lastBlock = false;
        while(true)
        {
            position++;
            if (position + chunkLength > packedLength) break;
            String chunk = packed.substring(position, position + chunkLength);
            char[] chars = chunk.toCharArray();
            int index = 0;
            do
            {
                int mask;
                switch(index % 7)
                {
                    case 0:
                        mask = 116;
                        break;
                    case 1:
                        mask = 25;
                        break;
                    case 2:
                        mask = 60;
                        break;
                    case 3:
                        mask = 15;
                        break;
                    case 4:
                        mask = 116;
                        break;
                    case 5:
                        mask = 98;
                        break;
                    default:
                        mask = 113;
                        break;
                }
                chars[index] = (char)(chars[index] ^ (key ^ mask));
                index++;
            }
            while(index < chars.length);
            table[count++] = new String(chars).intern();
            position += chunkLength;
            if(position < packedLength)
            {
                chunkLength = packed.charAt(position);
            }
            else if(!lastBlock)
            {
                packed = "";
                packedLength = "".length();
                chunkLength = '\u0005';
                position = -1;
                key = 68;
                lastBlock = true;
            }
            else
            {
                break;
            }
        }
        stringTable = table;
        titleStr = stringTable[29];
        keyStr = stringTable[46];
        nameStr = stringTable[76];
        valueStr = stringTable[70];
        headerStr = stringTable[86];
        typeStr = stringTable[5];
        footerStr = stringTable[115];
        frenchLocale = Locale.FRENCH;
        msgC = new Messages(stringTable[6]);
        msgD = new Messages(stringTable[0]);
        msgE = new Messages(stringTable[66]);
        msgF = new Messages(stringTable[71]);
        msgG = new Messages(stringTable[36]);
        msgH = new Messages(stringTable[37]);
        msgI = new Messages(stringTable[62]);
        msgJ = new Messages(stringTable[63]);
        msgK = new Messages(stringTable[64]);
        msgL = new Messages(stringTable[120]);
        msgM = new Messages(stringTable[17]);
        msgN = new Messages(stringTable[103]);
        msgO = new Messages(stringTable[38]);
        msgP = new Messages(stringTable[53]);
        msgQ = new Messages(stringTable[110]);
        msgR = new Messages(stringTable[54]);
        msgS = new Messages(stringTable[101]);
        lineSeparator = System.lineSeparator();
        pathG = new PathResolver(stringTable[7]);
        pathH = new PathResolver(stringTable[89]);
        pathI = new PathResolver(stringTable[126]);
        pathJ = new PathResolver(stringTable[90]);
        pathK = new PathResolver(stringTable[24]);
        pathL = new PathResolver(stringTable[31]);
        pathM = new PathResolver(stringTable[52]);
        pathN = new PathResolver(stringTable[116]);
        pathO = new PathResolver(stringTable[39]);
        pathP = new PathResolver(stringTable[2]);
        pathQ = new PathResolver(stringTable[57]);
        pathR = new PathResolver(stringTable[61]);
        pathS = new PathResolver(stringTable[84]);
        pathT = new PathResolver(stringTable[4]);
        pathU = new PathResolver(stringTable[67]);
        pathV = new PathResolver(stringTable[79]);
        pathW = new PathResolver(stringTable[8]);
        pathX = new PathResolver(stringTable[55]);
        pathY = new PathResolver(stringTable[106]);
        pathZ = new PathResolver(stringTable[105]);
        pathAa = new PathResolver(stringTable[111]);
        pathAb = new PathResolver(stringTable[113]);
        pathAc = new PathResolver(stringTable[119]);
        pathAd = new PathResolver(stringTable[21]);
        pathAe = new PathResolver(stringTable[99]);
        pathAf = new PathResolver(stringTable[104]);
        pathAg = new PathResolver(stringTable[80]);
        pathAh = new PathResolver(stringTable[34]);
        pathAi = new PathResolver(stringTable[81]);
        pathAj = new PathResolver(stringTable[28]);
        pathAk = new PathResolver(stringTable[19]);
        pathAl = new PathResolver(stringTable[68]);
        pathAm = new PathResolver(stringTable[88]);
        pathAn = new PathResolver(stringTable[117]);
        pathAo = new PathResolver(stringTable[40]);
        pathAp = new PathResolver(stringTable[22]);
        pathAq = new PathResolver(stringTable[56]);
        unitTypes = new SectionType[]{SectionType.DEFAULT};
    }

    private ReportWriter2()
    {
    }

    /** The version of the application, as AppEnvironment gives it. */
    public String getVersion()
    {
        return AppEnvironment.instance().getVersion();
    }

    /** Whether the path is a table file that can be read (a readable regular file). */
    public boolean accepts(Path path)
    {
        return path != null && java.nio.file.Files.isRegularFile(path) && java.nio.file.Files.isReadable(path);
    }

    public static boolean writeXmlTree(File file, SceneObject item, Matrix matrix)
    {
        String[] tables = TableReader.takePending();
        try
        {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document doc = db.newDocument();
            Element rootElement = doc.createElement(stringTable[9]);
            doc.appendChild(rootElement);
            if(item instanceof AxisItem)
            {
                AxisItem axisItem = (AxisItem)item;
                axisItem.forEachAxis((Consumer<AxisItem>)child -> rootElement.appendChild(doc.createElement(child.getName())));
            }
            List<ConstraintItem> items = AxisItem.itemsOf(item);
            Iterator<ConstraintItem> iterator = items.iterator();
            int state = tables == null ? 0 : 1;
            while(true)
            {
                if(state != 0)
                {
                    if(!iterator.hasNext())
                    {
                        break;
                    }
                    state = 0;
                }
                else
                {
                    Element responsibilityElement = doc.createElement(iterator.next().getGroupKey());
                    rootElement.appendChild(responsibilityElement);
                    state = 1;
                }
            }
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(stringTable[82], stringTable[10]);
            transformer.setOutputProperty(stringTable[100], "");

            return true;
        }
        catch(ParserConfigurationException | TransformerException ignored)
        {
            Log.logger.debug(Log.stackTrace(ignored));
            return false;
        }
    }

    private static Charset defaultCharset() { return Charset.forName(stringTable[127]); }

    public static BufferedWriter newWriter(Path path) throws IOException
    {
        File file = toFile2(path);
        Charset charset = defaultCharset();
        return new BufferedWriter(new FileWriter(file, charset));
    }

    private static File toFile2(Path path)
    {
        PathResolver resolver = pathH;
        Path resolved = resolver.resolve(path, true);
        return resolved.toFile();
    }

    public static BufferedReader newReader(Path path) throws IOException
    {
        File file = toFile2(path);
        Charset charset = defaultCharset();
        return new BufferedReader(new FileReader(file, charset));
    }

    public static List<String> readLines(Path path) throws IOException
    {
        return Files.readAllLines(path, defaultCharset());
    }

    public static boolean writeAllGroups(Path outputDir, Map<String, List<ConstraintItem>> groups)
    {
        String[] tables = TableReader.takePending();
        Iterator<Map.Entry<String, List<ConstraintItem>>> entries =
                groups.entrySet().iterator();
        int state = tables == null ? 0 : 1;
        while(true)
        {
            if(state != 0)
            {
                if(!entries.hasNext())
                {
                    return true;
                }
                state = 0;
            }
            else
            {
                Map.Entry<String, List<ConstraintItem>> entry = entries.next();
                String groupName = entry.getKey();
                List<ConstraintItem> groupItems = entry.getValue();
                Logger logger = Log.logger;
                String[] strings = stringTable;
                logger.info(strings[73], groupName);
                if(!GroupWriter.write(outputDir, groupName, groupItems, WriteMode.DEFAULT))
                {
                    Log.logger.error(strings[83], groupName);
                    return false;
                }
                state = 1;
            }
        }
    }

    public static void putFormatted(PropertyKey2 key, Object value, Map<PropertyKey2, String> map)
    {
        map.put(key, formatValue(value, frenchLocale, 5));
    }

    public static void putFormatted(Entry key, Object value, Map<Entry, String> map)
    {
        map.put(key, formatValue(value, frenchLocale, 5));
    }

    public static void putDouble(Entry key, double value, Map<Entry, String> map)
    {
        putFormatted(key, Double.valueOf(value), map);
    }

    public static String formatValue(Object value, Locale locale, int decimals)
    {
        String[] tables = TableReader.takePending();
        if(value == null)
        {
            return null;
        }
        String result;
        formatted:
        {
            if(value instanceof Measure)
            {
                Measure<?> measure = (Measure<?>)value;
                result = formatQuantity(measure, locale, decimals);
                if(tables != null)
                {
                    break formatted;
                }
            }
            if(value instanceof Color)
            {
                Color color = (Color)value;
                result = RowFormatter.formatColor(color);
                if(tables != null)
                {
                    break formatted;
                }
            }
            if(value instanceof Number)
            {
                Number number = (Number)value;
                if(RowFormatter.isWhole(number))
                {
                    result = number.toString();
                    if(tables != null)
                    {
                        break formatted;
                    }
                }
                result = EnumValue.format(number, decimals, 1, locale);
                if(tables != null)
                {
                    break formatted;
                }
            }
            if(value instanceof Border2)
            {
                Border2 border = (Border2)value;
                result = border.toString();
                if(tables != null)
                {
                    break formatted;
                }
            }
            if(value instanceof String)
            {
                String str = (String)value;
                return str;
            }
            if(value instanceof Boolean || value instanceof Path || value.getClass().isEnum())
            {
                return value.toString();
            }
            Log.logger.error(stringTable[77], value);
            result = value.toString();
        }
        return StringUtil.normalize(result);
    }

    private static String formatQuantity(Measure<?> measure, Locale locale, int decimals)
    {
        String string;
        String[] tables = TableReader.takePending();
        MeasureFlag flag = measure.getFlag();
        String[] tables2 = tables;
        switch(unitOrdinals()[flag.ordinal()])
        {
            case 4:
                string = measure.in(AngleUnit.RADIAN).format(decimals, locale);
                if(tables2 != null)
                {
                    break;
                }
            case 1:
                string = measure.in(LengthUnit.METRE).format(decimals, locale);
                if(tables2 != null)
                {
                    break;
                }
            case 2:
                string = measure.in(AreaUnit.METRE2).format(decimals, locale);
                if(tables2 != null)
                {
                    break;
                }
            case 5:
                string = measure.in(Currency.SECONDS).format(decimals, locale);
                if(tables2 != null)
                {
                    break;
                }
            case 3:
                string = measure.in(VolumeUnit.METRE3).format(decimals, locale);
                if(tables2 != null)
                {
                    break;
                }
            default:
                string = measure.format(decimals, locale);
        }
        return string;
    }

    public static Map<String, List<ConstraintItem>> groupByName(SceneObject item)
    {
        List<ConstraintItem> allItems = AxisItem.itemsOf(item);
        return groupByName(allItems);
    }

    public static Map<String, List<ConstraintItem>> groupByName(List<ConstraintItem> allItems)
    {
        String[] tables = TableReader.takePending();
        HashMap<String, List<ConstraintItem>> groups = new HashMap<>();
        String[] tables2 = tables;
        if(allItems != null)
        {
            Iterator<ConstraintItem> items = allItems.iterator();
            int state = tables2 == null ? 0 : 1;
            while(true)
            {
                if(state != 0)
                {
                    if(!items.hasNext())
                    {
                        return groups;
                    }
                    state = 0;
                }
                else
                {
                    ConstraintItem responsibility = items.next();
                    String groupName = responsibility.getGroupKey();

                    List<ConstraintItem> group;
                    if(groups.get(groupName) == null)
                    {
                        group = new ArrayList<>();
                        groups.put(groupName, group);
                        if(tables2 == null)
                        {
                            group = groups.get(groupName);
                        }
                    }
                    else
                    {
                        group = groups.get(groupName);
                    }
                    group.add(responsibility);
                    state = 1;
                }
            }
        }
        return groups;
    }

    public static boolean writeReport(File file, SceneObject item, ArrayList<Color> colors, Matrix matrix)
    {
        List<String> rows = new ArrayList<>();
        ModelApp app = ModelApp.current();
        String[] strings = stringTable;
        rows.add(new StringBuilder(strings[43]).append(app.getName()).append(strings[129]).append(app.getVersion()).append("").toString());
        TableReader.takePending();
        rows.add("");
        String stamp = new SimpleDateFormat(strings[114]).format(new Date());

        rows.add(stamp);
        rows.add(strings[118]);
        rows.add(strings[123]);
        rows.add(strings[87]);
        rows.add(strings[112]);
        rows.add(strings[25]);
        rows.add(new StringBuilder("").append(item.getName()).toString());
        item.appendLines(rows, 0, item, colors, matrix);
        rows.add(strings[98]);
        rows.add(strings[58]);
        rows.add("");
        String text = String.join("\n", rows);

        try(BufferedWriter writer = new BufferedWriter(new FileWriter(file)))
        {
            writer.write(text);
            return true;
        }
        catch(IOException e)
        {
            Log.logger.error(new StringBuilder(stringTable[78]).append(Log.stackTrace(e)).toString());
            return false;
        }
    }

    public static boolean isSurfaceSection(SectionType type)
    {
        return LoaderType.MSZ.equals(type) || LoaderType.VSZ.equals(type);
    }

    public static boolean isSurfaceSectionPart(EntryFilter entry)
    {
        return LoaderType.MSZ.accepts(entry) || LoaderType.VSZ.accepts(entry);
    }

    public static boolean writeReportDefault(File file, SceneObject item, Matrix matrix)
    {
        ArrayList<Color> colors = new ArrayList<>(64);
        colors.add(null);
        return writeReport(file, item, colors, matrix);
    }

    public static void writeReportHeader(File file, SceneObject item, Matrix matrix, boolean summary)
    {
        writeFullReport(file, item, matrix, summary);
    }

    public static boolean writeFullReport(File file, SceneObject item, Matrix matrix, boolean summary)
    {
        SimpleDateFormat dateFormat = new SimpleDateFormat(stringTable[108]);
        boolean success = true;
        List<String> lines = new ArrayList<>();
        String[] tables = TableReader.takePending();
        String appVersion = AppEnvironment.defaultName();
        AppEnvironment app = AppEnvironment.instance();

        String[] tables2 = tables;
        if(app != null)
        {
            appVersion = new StringBuilder(String.valueOf(app.getName())).append("").append(app.getVersion()).toString();
        }

        lines.add(stringTable[35]);
        lines.add(new StringBuilder(stringTable[41]).append(ModelApp.current().getName()).toString());
        lines.add(stringTable[44]);
        lines.add(stringTable[15]);
        lines.add(new StringBuilder(stringTable[59]).append(dateFormat.format(new Date())).toString());
        lines.add(new StringBuilder(stringTable[93]).append(appVersion).toString());
        lines.add(stringTable[109]);
        lines.add(stringTable[92]);
        item.appendLines(lines, 0, item, matrix, stringTable[3], summary);

        String joined = String.join("\n", lines);

        boolean mainWrite = false;
        try(BufferedWriter writer = new BufferedWriter(new FileWriter(file)))
        {
            writer.write(joined);
            mainWrite = true;
        }
        catch(IOException e)
        {
            Log.logger.error(new StringBuilder(stringTable[94]).append(Log.stackTrace(e)).toString());
        }
        AxisItem active = null;
        List<Strip> strips = new ArrayList<>();
        if(item instanceof Strip)
        {
            Strip strip = (Strip)item;
            active = strip.getAxis();
            strips.add(strip);
        }
        else if(item instanceof AxisItem)
        {
            AxisItem axis = (AxisItem)item;
            axis.forEachItem(child -> {
                if(child instanceof Strip)
                {
                    strips.add((Strip)child);
                }
            });
            active = axis;
        }

        if(!StringUtil.isEmpty(strips) && active != null)
        {
            boolean hasContent = false;
            String tab = "\t";
            String q = "";
            List<String> detailLines = new ArrayList<>();
            detailLines.add(stringTable[33]);
            detailLines.add(new StringBuilder(stringTable[32]).append(ModelApp.current().getName()).toString());
            detailLines.add(stringTable[102]);
            detailLines.add(stringTable[95]);
            detailLines.add(new StringBuilder(stringTable[42]).append(dateFormat.format(new Date())).toString());
            detailLines.add(new StringBuilder(stringTable[18]).append(appVersion).toString());
            detailLines.add(stringTable[125]);
            Iterator<Strip> iter = strips.iterator();
            int state = tables2 == null ? 0 : 1;
            while(true)
            {
                if(state != 0)
                {
                    if(!iter.hasNext())
                    {
                        if(hasContent)
                        {
                            String basePath = AppPaths.withoutExtension(file.getAbsolutePath());
                            File detailFile = new File(new StringBuilder(String.valueOf(basePath)).append(stringTable[20]).toString());
                            String detailJoined = String.join("\n", detailLines);

                            try(BufferedWriter w2 = new BufferedWriter(new FileWriter(detailFile)))
                            {
                                w2.write(detailJoined);
                            }
                            catch(IOException e)
                            {
                                Log.logger.error(new StringBuilder(stringTable[75]).append(Log.stackTrace(e)).toString());
                                success = false;
                            }
                        }
                        break;
                    }
                    state = 0;
                }
                else
                {
                    Strip strip = iter.next();
                    if(!strip.isActive() && tables2 != null)
                    {
                        state = 1;
                    }
                    else
                    {
                        List<?> points = strip.getPoints(false);
                        if(!StringUtil.isEmpty(points) && (points.size() >= 2 || tables2 == null))
                        {
                            hasContent = true;
                            String unitCode = strip.getAxis().getUnit().formatIn(active.getUnit());
                            String unitUpper = strip.getName().replaceAll(" ", "");
                            String[] strings = stringTable;
                            String prefix = new StringBuilder(strings[14]).append("").append(unitUpper).append(tab).append(strings[122])
                                    .append(q).append(unitCode).append(q).toString();
                            String clean = cleanText(strip.getNote());
                            if(!StringUtil.isBlank(clean))
                            {
                                String codEt = clean.replace(q, "");
                                prefix = new StringBuilder(String.valueOf(prefix)).append(tab).append(strings[128]).append(q)
                                        .append(codEt).append(q).toString();
                            }

                            detailLines.add(prefix);
                            // A closed strip also gets the segment from its last point back to the first one.
                            int limit = points.size() + (strip.isClosed() ? 1 : 0);
                            int k = 0;
                            int segmentState = tables2 == null ? 0 : 1;
                            while(true)
                            {
                                if(segmentState != 0)
                                {
                                    if(k >= limit - 1)
                                    {
                                        break;
                                    }
                                    segmentState = 0;
                                }
                                else
                                {
                                    Point2 p1 = new Point2((Tuple3f)points.get(k));
                                    Point2 p2 = new Point2((Tuple3f)points.get((k + 1) % points.size()));
                                    strings = stringTable;
                                    detailLines.add(new StringBuilder(strings[47]).append(tab).append(strings[1])
                                            .append(formatPoint(p1, strip.getLocation(), matrix, null)).append(tab).append(strings[96])
                                            .append(formatPoint(p2, strip.getLocation(), matrix, null)).append(tab).append(strings[11])
                                            .append(q).append(formatScaledDouble(2.0F * strip.getWidth(false), matrix)).append(q).toString());
                                    ++k;
                                    segmentState = 1;
                                }
                            }
                        }
                        state = 1;
                    }
                }
            }
        }

        return success && mainWrite;
    }

    public static String formatName(String name, int idx, SceneObject parent, boolean isPrimary)
    {
        String src = !StringUtil.isBlank(name) ? name : ConstraintItem.labelFor(idx);
        String trimmed = StringUtil.trimText(src);
        String suffix = new StringBuilder("").append(trimmed).toString();
        if(isPrimary && parent instanceof AxisItem)
        {
            AxisItem axis = (AxisItem)parent;
            String prefix = axis.prefixFor(parent, isPrimary);
            suffix = new StringBuilder(String.valueOf(prefix)).append(suffix).toString();
        }
        return suffix.replaceAll(" ", "");
    }

    public static String cleanText(String raw)
    {
        String newVal = raw != null ? StringUtil.trimText(raw.replace("\n", "")) : "";

        return newVal;
    }

    public static String formatPoint(Point2 p, DataLocation location, Matrix matrix, String label)
    {
        String[] tables = TableReader.takePending();
        Point2 worldPos = CoordinateConverter.convert(new Point2(p), matrix);
        float x = (float)worldPos.x * 1000.0F;
        float y = (float)worldPos.y * 1000.0F;
        float z = (float)worldPos.z * 1000.0F;
        String[] strings = stringTable;
        String sValor = new StringBuilder(strings[26]).append(String.format(Locale.US, strings[65], Float.valueOf(x))).append(strings[27])
                .append(strings[16]).append(String.format(Locale.US, strings[74], Float.valueOf(y))).append(strings[91])
                .append(strings[13]).append(String.format(Locale.US, strings[74], Float.valueOf(z))).append(strings[50])
                .append(!StringUtil.isBlank(label) ? new StringBuilder(strings[124]).append(label).toString() : "").toString();

        if(Config4.getCache() == null)
        {
            TableReader.storePending(new String[5]);
        }

        return sValor;
    }

    public static String formatSection(Transform local, Matrix global, DataLocation location)
    {
        Matrix combined = Angles.combine(new Object[]{global, local});
        Matrix worldMatrix = location.getMatrix(false);
        Matrix merged = Angles.combine(new Matrix[]{worldMatrix, combined});
        Transform finalTransform = new Transform(merged);
        return CoordinateConverter.convert(finalTransform, true, false);
    }

    public static String formatDouble(double rawValue)
    {
        double value = Bounds.normalize(rawValue);
        String textoValue = String.format(Locale.US, stringTable[74], Double.valueOf(value));
        return new StringBuilder(String.valueOf(textoValue)).append(stringTable[51]).toString();
    }

    public static String formatScaledDouble(double value, Matrix matrix)
    {
        double scale = matrix != null ? matrix.getScale() : 1.0D;
        double scaled = value * scale;
        double mm = scaled * 1000.0D;
        String textoScaled = String.format(Locale.US, stringTable[74], Double.valueOf(mm));
        return new StringBuilder(String.valueOf(textoScaled)).append(stringTable[85]).toString();
    }

    public static String unitCode(String rawUnit)
    {
        String[] tables = TableReader.takePending();
        String unit = rawUnit.toUpperCase();
        int caseIndex = -1;
        switch (unit.hashCode())
        {
            case 2136128:
                if (unit.equals(stringTable[69]))
                {
                    caseIndex = 0;
                }
                break;
            case 2545479:
                if (unit.equals(stringTable[23]))
                {
                    caseIndex = 2;
                }
                break;
            case 2759596:
                if (unit.equals(stringTable[72]))
                {
                    caseIndex = 1;
                }
        }

        String code;
        switch (caseIndex)
        {
            case 0:
                code = stringTable[121];
                break;
            case 1:
                code = stringTable[30];
                break;
            case 2:
                code = stringTable[72];
                break;
            default:
                code = stringTable[121];
        }

        if (tables == null)
        {
            code = stringTable[121];
        }
        return code;
    }

    public static boolean writeAllText(Path folder, Map<String, List<ConstraintItem>> groups)
    {
        String[] tables = TableReader.takePending();
        Iterator<Map.Entry<String, List<ConstraintItem>>> entries =
                groups.entrySet().iterator();
        int state = tables == null ? 0 : 1;
        while(true)
        {
            if(state != 0)
            {
                if(!entries.hasNext())
                {
                    return true;
                }
                state = 0;
            }
            else
            {
                Map.Entry<String, List<ConstraintItem>> entry = entries.next();
                String groupName = entry.getKey();
                List<ConstraintItem> groupItems = entry.getValue();

                boolean success = writeSummaryFile(folder, groupName, groupItems);
                if(!success)
                {
                    return false;
                }
                state = 1;
            }
        }
    }

    public static boolean writeAllDetails(Path folder, Map<String, List<ConstraintItem>> groups)
    {
        String[] tables = TableReader.takePending();
        Iterator<Map.Entry<String, List<ConstraintItem>>> entries =
                groups.entrySet().iterator();
        int state = tables == null ? 0 : 1;
        while(true)
        {
            if(state != 0)
            {
                if(!entries.hasNext())
                {
                    return true;
                }
                state = 0;
            }
            else
            {
                Map.Entry<String, List<ConstraintItem>> entry = entries.next();
                String groupName = entry.getKey();
                List<ConstraintItem> groupItems = entry.getValue();

                boolean success = writeDetailFile(folder, groupName, groupItems);
                if(!success)
                {
                    return false;
                }
                state = 1;
            }
        }
    }

    public static boolean zipDirectory(File folder, Path archiverPath)
    {
        Path targetPath = folder.toPath().resolve(stringTable[48]);
        boolean archiverMissing = StringUtil.isEmpty(archiverPath) || !archiverPath.toFile().exists();

        if(archiverMissing)
        {
            Log.logger.error(new StringBuilder(stringTable[49]).append(archiverPath).toString());
            return false;
        }
        else if(!AppPaths.createDirectories(targetPath, true))
        {
            return false;
        }
        else
        {
            int exitCode = ConsoleUtil.runTool(archiverPath.toString(), folder.toString(), targetPath.toString());

            if(exitCode == 0)
            {
                return true;
            }
            else
            {
                return false;
            }
        }
    }

    public static boolean writeSummaryFile(Path outputDir, String groupName, List<ConstraintItem> groupItems)
    {
        String[] tables = TableReader.takePending();
        if(groupItems.isEmpty())
        {
            return true;
        }
        else
        {
            ConstraintItem first = groupItems.get(0);
            if(!first.isSummary())
            {
                return true;
            }
            else
            {
                File outputFile = outputDir.resolve(pathG.resolve(groupName, true)).toFile();

                try(BufferedWriter writer = new BufferedWriter(new FileWriter(outputFile)))
                {
                    String[] strings = stringTable;
                    writer.write(new StringBuilder(String.valueOf(HeaderPrefix.INSTANCE.prefix())).append(strings[107]).append(DateUtils.formatDefaultNow()).append("\n").toString());

                    writer.write(new StringBuilder(String.valueOf(HeaderPrefix.INSTANCE.prefix())).append(StringUtil.join("\t", first.getHeaderLabels())).append(strings[97]).toString());

                    Iterator<ConstraintItem> iter = groupItems.iterator();
                    int state = tables == null ? 0 : 1;
                    while(true)
                    {
                        if(state != 0)
                        {
                            if(!iter.hasNext())
                            {
                                break;
                            }
                            state = 0;
                        }
                        else
                        {
                            iter.next().writeSummary(writer);
                            state = 1;
                        }
                    }
                }
                catch(IOException e)
                {
                    Log.logger.error(new StringBuilder(stringTable[12]).append(Log.stackTrace(e)).toString());
                    return false;
                }
                return true;
            }
        }
    }

    public static boolean writeDetailFile(Path outputDir, String groupName, List<ConstraintItem> groupItems)
    {
        String[] tables = TableReader.takePending();
        if(groupItems.isEmpty())
        {
            return true;
        }
        else
        {
            ConstraintItem first = groupItems.get(0);
            if(!first.isDetailed())
            {
                return true;
            }
            else
            {
                File outputFile = outputDir.resolve(pathI.resolve(groupName, true)).toFile();

                try(BufferedWriter writer = new BufferedWriter(new FileWriter(outputFile)))
                {
                    writer.write(new StringBuilder(String.valueOf(DetailPrefix.INSTANCE.prefix()))
                            .append(DetailPrefix.INSTANCE.format(stringTable[60], DateUtils.formatDefaultNow())).append("\n").toString());

                    writer.write("\n");
                    Iterator<ConstraintItem> iter = groupItems.iterator();
                    int state = tables == null ? 0 : 1;
                    while(true)
                    {
                        if(state != 0)
                        {
                            if(!iter.hasNext())
                            {
                                break;
                            }
                            state = 0;
                        }
                        else
                        {
                            iter.next().writeDetail(writer);
                            state = 1;
                        }
                    }
                }
                catch(IOException e)
                {
                    Log.logger.error(new StringBuilder(stringTable[45]).append(Log.stackTrace(e)).toString());
                    return false;
                }
                return true;
            }
        }
    }

    public static boolean writeReportFull(File file, SceneObject root, Matrix matrix)
    {
        String[] tables = TableReader.takePending();
        try(ReportSink writer = new ReportSink(file))
        {
            List<ConstraintItem> allItems = AxisItem.itemsOf(root);
            if(allItems != null)
            {
                Iterator<ConstraintItem> it = allItems.iterator();
                int state = tables == null ? 0 : 1;
                while(true)
                {
                    if(state != 0)
                    {
                        if(!it.hasNext())
                        {
                            break;
                        }
                        state = 0;
                    }
                    else
                    {
                        ConstraintItem item = it.next();
                        item.writeTo(writer, matrix);
                        state = 1;
                    }
                }
            }
        }
        catch(IOException e)
        {
            Log.logger.debug(Log.stackTrace(e));
            return false;
        }
        return true;
    }

    public static boolean writeReportFull(File file, SceneObject root, Matrix matrix, boolean summary)
    {
        return writeFullReport(file, root, matrix, summary);
    }

    public static boolean writeNothing(File file, SceneObject root, Matrix matrix)
    {
        return false;
    }

    static int[] unitOrdinals()
    {
        int[] cached = unitOrdinalMap;
        if (cached != null)
        {
            return cached;
        }

        int[] ordinals = new int[MeasureFlag.values().length];

        try
        {
            ordinals[MeasureFlag.ANGLE.ordinal()] = 4;
        }
        catch (NoSuchFieldError ignored)
        {
        }

        try
        {
            ordinals[MeasureFlag.LENGTH.ordinal()] = 1;
        }
        catch (NoSuchFieldError ignored)
        {
        }

        try
        {
            ordinals[MeasureFlag.MASS.ordinal()] = 6;
        }
        catch (NoSuchFieldError ignored)
        {
        }

        try
        {
            ordinals[MeasureFlag.NONE.ordinal()] = 7;
        }
        catch (NoSuchFieldError ignored)
        {
        }

        try
        {
            ordinals[MeasureFlag.SURFACE.ordinal()] = 2;
        }
        catch (NoSuchFieldError ignored)
        {
        }

        try
        {
            ordinals[MeasureFlag.TIME.ordinal()] = 5;
        }
        catch (NoSuchFieldError ignored)
        {
        }

        try
        {
            ordinals[MeasureFlag.VOLUME.ordinal()] = 3;
        }
        catch (NoSuchFieldError ignored)
        {
        }

        unitOrdinalMap = ordinals;
        return ordinals;
    }

}
