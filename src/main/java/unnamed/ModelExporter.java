package unnamed;

import cadex.Base_UTF16String;
import cadex.ModelData_Appearance;
import cadex.ModelData_Assembly;
import cadex.ModelData_Color;
import cadex.ModelData_Instance;
import cadex.ModelData_Part;
import cadex.ModelData_PropertyTable;
import cadex.ModelData_SceneGraphElement;
import cadex.ModelData_Texture;
import cadex.ModelData_TextureSet;
import cadex.ModelData_Transformation;

import annotations.NonNull;
import annotations.Nullable;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.function.Consumer;

import javax.swing.SwingUtilities;

public class ModelExporter extends AppearanceVisitor {
    private final Stack<ModelData_Transformation> transformStack;

    private final Stack<PageEntry> pageStack;
    private final Stack<Decoder> propertyStack;
    private Decoder inheritedProperties = new Decoder();
    private final Ruler ruler;
    private AppContext3 owner;

    private Map<ModelData_Appearance, Path> textureFiles = new HashMap<>();
    private final MeshConverter settings;
    private String currentPartName = "";
    private int partIndex = 0;
    private String instanceName;
    private Stack<AssemblyStyle> assemblyStack = new Stack();
    public List<String> assemblyNames = new ArrayList<>();
    public List<String> partNames = new ArrayList<>();
    public List<AxisItem> pages = new ArrayList();
    public List<ConstraintItem> shapes = new ArrayList();

    private FileOutputStream pageStream;
    private FileOutputStream shapeStream;
    private Context2 progressListener;
    private int totalShapes;
    private AxisItem currentPage;

    static final int assemblyTypeId;
    static final int instanceTypeId;
    static final int partTypeId;

    boolean hasElementColor = false;

    int pageCount = 0;
    int shapeCount = 0;
    long nextId = 1;

    private static final String[] strings;

    // Decodes the XOR-encoded string table, then resolves the scene graph type ids
    static {
        String[] decoded = new String[21];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        char chunkLength = '\u0002';
        int index = -1;
        int key = 45;
        boolean secondPart = false;
        while (true) {
            if (index + 1 + chunkLength > data.length()) break;
            index++;
            char[] chars = data.substring(index, index + chunkLength).toCharArray();
            int pos = 0;
            do {
                int mask;
                switch (pos % 7) {
                    case 0:
                        mask = 7;
                        break;
                    case 1:
                        mask = 28;
                        break;
                    case 2:
                        mask = 75;
                        break;
                    case 3:
                        mask = 54;
                        break;
                    case 4:
                        mask = 91;
                        break;
                    case 5:
                        mask = 79;
                        break;
                    default:
                        mask = 120;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ (key ^ mask));
                pos++;
            } while (pos < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((index += chunkLength) < dataLength) {
                chunkLength = data.charAt(index);
                continue;
            }
            if (secondPart) {
                break;
            }
            secondPart = true;
            data = "";
            dataLength = data.length();
            chunkLength = '%';
            index = -1;
            key = 104;
        }
        strings = decoded;
        assemblyTypeId = ModelData_Assembly.GetTypeId();
        instanceTypeId = ModelData_Instance.GetTypeId();
        partTypeId = ModelData_Part.GetTypeId();
    }

    @Override
    public Path getAppearancePath(ModelData_Appearance key) {
        return this.textureFiles.get(key);
    }

    private String getNamePrefix() {
        return settings.getPrefix();
    }

    private String getNameSuffix() {
        return settings.getSuffix();
    }

    @Override
    protected boolean isEnabled() {
        return false;
    }

    public ModelExporter(String rootName, boolean bbox, boolean spheres, AppContext3 app, MeshConverter settings, File outPages, File outShapes, Context2 progressListener, int totalShapes) throws IOException {
        this.pageStack = new Stack();
        this.transformStack = new Stack();
        this.propertyStack = new Stack();
        this.owner = app;
        this.ruler = new Ruler(0);
        this.settings = settings;

        this.progressListener = progressListener;
        this.totalShapes = totalShapes == 0 ? 1 : totalShapes;
        try {
            this.pageStream = new FileOutputStream(outPages);
            this.shapeStream = new FileOutputStream(outShapes);

        } catch (IOException e) {
            Log.logger.error(e.getMessage());
            throw e;
        }

        initTransformStack();
        this.beginPage(rootName, app);
    }

    protected void initTransformStack() {
        ModelData_Transformation transformation = new ModelData_Transformation();
        this.transformStack.push(transformation);
    }

    public AxisItem getCurrentPage() {
        return this.currentPage;
    }

    protected void beginPage(String name, AppContext3 app) {
        synchronized(this.getLock()) {
            Date now = new Date();
            this.currentPage = new AxisItem(app);
            this.currentPage.setName(name, false);
            this.currentPage.setCreated(now);
            this.currentPage.setModified(now, false);
            this.currentPage.setId(nextId++);
            pageCount++;

            this.pushPage(new PageEntry(this.currentPage));
        }
    }

    protected void writeSection(AppContext3 app, String title, String header, DataOutputStream os) {
        String info = header;
        if (this.getNameSuffix() != null && !this.getNameSuffix().equals("")) {
            info = header + (!StringUtil.isBlank(info) ? "" : "") + strings[10] + this.getNameSuffix();
        }

        if (this.isEnabled()) {
            info = info + (!StringUtil.isBlank(info) ? "" : "") + strings[4];
        }

        String sectionInfo = info + (!StringUtil.isBlank(info) ? "" : "") + strings[2];
        this.writeBuffered((out) -> {
            SceneWriter.writeHeader("", "", 0, title, null, "", sectionInfo, app, out, this.getNamePrefix());
        }, os);
    }

    protected void writeBuffered(@NonNull Consumer<DataOutputStream> writer, DataOutputStream os) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        OutputSink buffered = new OutputSink(baos);
        writer.accept(buffered);
        byte[] bytes = baos.toByteArray();

        try {
            os.write(bytes, 0, bytes.length);
            os.flush();
            buffered.close();
            baos.close();
        } catch (Exception e) {
            Log.logger.error(e.getMessage());
            Log.logger.error(strings[13]);
            Log.logger.error(Log.stackTrace(e));
        }
    }

    private void pushPage(PageEntry pageEntry) {
        this.pageStack.add(pageEntry);
        this.writeBuffered((out) -> {
            WriteOptions config = (new WriteOptions()).withOutput(out).withPrefix(this.getNamePrefix()).withSuffix(this.getNameSuffix()).withFlag(false).withPath((Path)null).withMap((Map)null);
            ((AxisItem) pageEntry.getKey()).write(config);
        }, new DataOutputStream(this.pageStream));
    }

    private void popPage() {
        this.pageStack.pop();
    }

    private PageEntry peekPage() {
        return this.pageStack.peek();
    }

    private Object getLock() {
        return StringUtil.lockFor(this.owner, this);
    }

    public void Apply(ModelData_Part part) {
        this.settings.setPartIndex(++this.partIndex);
        this.ruler.length++;
        this.beginElement(part);
        this.currentPartName = part.Name().toString();
        this.partNames.add(this.currentPartName);
        ModelData_Appearance appearance = this.resolveAppearance(part);
        part.Accept(new PartVisitor(this.currentTransform(), this.settings, appearance));
        this.ruler.length--;
    }

    public boolean VisitEnter(ModelData_Assembly assembly) {
        this.beginElement(assembly);
        String name = assembly.Name().toString();
        this.assemblyNames.add(name);
        if (this.isNamedAssembly(name)) {
            AssemblyStyle state = new AssemblyStyle(assembly);
            this.assemblyStack.add(state);
            boolean inherit = strings[8].equals(TemplateParser.decodeString(VisibilityRule.PULL_UP_ONLY_CHILD.name()));
            if (!StringUtil.isNullOrEmpty(this.propertyStack) && inherit) {
                this.inheritedProperties = this.propertyStack.peek();
            }

            this.beginNode(name, state.color);
        }

        return true;
    }

    public void VisitLeave(ModelData_Assembly assembly) {
        String name = assembly.Name().toString();
        if (this.isNamedAssembly(name)) {
            AssemblyStyle state = this.assemblyStack.peek();
            if (state.matches(assembly)) {
                this.assemblyStack.pop();
                this.popPage();
            } else {
                Log.logger.error(() -> {
                    return StringUtil.format(strings[7], new Object[]{name, state.assemblyName});
                });
            }
        }

    }

    public boolean VisitEnter(ModelData_Instance instance) {
        this.ruler.length++;
        this.beginElement(instance);
        ModelData_Transformation transformation = new ModelData_Transformation();
        if (instance.HasTransformation()) {
            transformation = instance.Transformation();
        }

        ModelData_Transformation combinedTrans = this.currentTransform().Multiplied(transformation);
        this.transformStack.push(combinedTrans);
        return true;
    }

    public void VisitLeave(ModelData_Instance instance) {
        this.transformStack.pop();
        this.ruler.length--;
    }

    protected void beginElement(ModelData_SceneGraphElement elem) {
        ModelData_PropertyTable propertyTable = elem.Properties();
        Decoder properties = null;
        if (propertyTable != null) {
            PropertyCollector collector = new PropertyCollector(this.ruler.length);
            propertyTable.Accept(collector);
            properties = collector.getProperties();
        }

        this.propertyStack.push(properties);
        String name = elem.Name().toString();
        String elemType = strings[18];
        if (elem.TypeId() == assemblyTypeId) {
            elemType = strings[5];
        } else if (elem.TypeId() == instanceTypeId) {
            elemType = strings[17];
            this.instanceName = name;
        } else if (elem.TypeId() == partTypeId) {
            elemType = strings[16];
        }

        Log.logger.debug(this.ruler.makeRuler() + strings[9] + elemType + " " + name);
        Color color = getElementColor(elem);
        Log.logger.debug(this.ruler.makeRuler() + strings[3] + color);
        this.hasElementColor = color != null;
    }

    static Color getElementColor(ModelData_SceneGraphElement elem) {
        ModelData_Appearance appearance = elem.Appearance();
        Color color = null;
        ModelData_Color modelColor = new ModelData_Color();
        if (appearance != null && appearance.ToColor(modelColor)) {
            color = new Color(modelColor.R(), modelColor.G(), modelColor.B());
        }

        return color;
    }

    @Nullable
    public ModelData_Appearance resolveAppearance(ModelData_SceneGraphElement elem) {
        ModelData_Appearance appearance = elem.Appearance();
        if (appearance == null) {
            return null;
        } else {
            ModelData_TextureSet textureSet = appearance.TextureSet();
            if (textureSet == null) {
                return appearance;
            } else {
                int count = 0;
                for (ModelData_TextureSet.TextureIterator it = new ModelData_TextureSet.TextureIterator(textureSet); it.HasNext(); ++count) {
                    ModelData_Texture texture = it.Next();
                    Log.logger.debug(strings[15] + texture.Name());

                    try {
                        texture.Accept(new TextureVisitor(appearance, this.textureFiles));
                    } catch (Exception e) {
                        Log.logger.error(strings[6]);
                        Log.logger.error(Log.stackTrace(e));
                    }
                }

                if (count > 1) {
                    Log.logger.error(strings[20]);
                }

                return appearance;
            }
        }
    }

    protected ModelData_Transformation currentTransform() {
        return this.transformStack.peek();
    }

    protected void logStringProperty(String name, Base_UTF16String value) {
        this.ruler.reset();
        if (!value.IsEmpty()) {
            Log.logger.debug(name + strings[0] + value.toString());
        } else {
            Log.logger.debug(name + strings[1]);
        }

    }

    private void beginNode(String name, Color color) {
        PageEntry page = this.peekPage();
        synchronized(this.getLock()) {
            Date now = new Date();
            Decoder properties = this.propertyStack.isEmpty() ? null : this.propertyStack.pop();

            AxisItem canvasItem = new AxisItem(this.owner);
            canvasItem.setId(nextId++);
            pageCount++;
            canvasItem.setName(name, false);
            canvasItem.setCreated(now);
            canvasItem.setLastChanged(now);
            if (properties != null) {
                Iterator iterator = properties.entries().iterator();

                while(iterator.hasNext()) {
                    Map.Entry element = (Map.Entry)iterator.next();
                    canvasItem.setProperty((String)element.getKey(), element.getValue(), false);
                }
            }

            if (color != null) {
                canvasItem.setColor(color);
            } else {
                Color inheritColor = this.findInheritedColor(page, 0);
                if (inheritColor != null) {
                    canvasItem.setColor(inheritColor);
                }
            }

            PageEntry nodeEntry = new PageEntry(canvasItem);
            if (this.peekPage().getKey() != null) {
                ((AxisItem)this.peekPage().getKey()).addChild(canvasItem);
            }

            this.pushPage(nodeEntry);
            this.pages.add(canvasItem);
        }
    }

    public Color findInheritedColor(PageEntry entry, int depth) {
        Color parentColor = null;
        if (entry != null && entry.getResult() != null && entry.getResult().getParent() != null) {
                PageEntry parentEntry = new PageEntry(entry.getResult().getParent());
                parentColor = parentEntry.getColor();
                if (parentColor == null) {
                    ++depth;
                    parentColor = this.findInheritedColor(parentEntry, depth);
                    Log.logger.debug(strings[14] + parentColor + " " + depth);
                }
        }

        return parentColor;
    }

    @Override
    public void setElementColor(ConstraintItem elemItem, Color color, int depth) {
        if (color != null) {
            elemItem.applyColor(color, false, false);
        }

        Date now = new Date();
        elemItem.setCreated(now);
        elemItem.setModified(now, false);
        elemItem.initialize();
        elemItem.setId(nextId++);
        PageEntry page = this.peekPage();

        if (page == null) {
            Log.logger.error(strings[19]);
        }
        else {

            elemItem.setParentIdentifier(((AxisItem) page.getKey()).getIdentifier());
            ++shapeCount;
            Decoder properties = this.propertyStack.isEmpty() ? null : this.propertyStack.pop();
            if (properties != null) {

                Iterator iterator = properties.entries().iterator();

                while (iterator.hasNext()) {
                    Map.Entry element = (Map.Entry) iterator.next();
                    elemItem.setProperty((String) element.getKey(), element.getValue(), false);

                }

            } else if (this.inheritedProperties != null) {
                Iterator iterator = this.inheritedProperties.entries().iterator();

                while (iterator.hasNext()) {
                    Map.Entry element = (Map.Entry) iterator.next();
                    elemItem.setProperty((String) element.getKey(), element.getValue(), false);

                }

            }

            if (StringUtil.isBlank(elemItem.getLabel())) {
                elemItem.setLabel(this.getShapeLabel(depth), false);
            }

            this.writeBuffered((out) -> {
                elemItem.write((new WriteOptions()).withOutput(out).withPrefix(this.getNamePrefix()).withSuffix(this.getNameSuffix()).withFlag(false).withPath((Path) null).withMap((Map) null));
            }, new DataOutputStream(this.shapeStream));
            ((AxisItem) this.peekPage().getKey()).addElement((Composite2) elemItem);
            elemItem.commit();
            elemItem.release();
            this.shapes.add(elemItem);
            this.progressListener.accept(90.0F * shapeCount / totalShapes, "");
        }
    }

    protected String getShapeLabel(int depth) {
        String suffix = depth >= 1 ? "" + depth : "";
        return StringUtil.hasText(this.instanceName) ? this.instanceName + suffix : this.currentPartName;
    }

    private boolean isNamedAssembly(String name) {
        return !StringUtil.isBlank(name) && !strings[12].equals(name);
    }

    public void closeAsync() {
        SwingUtilities.invokeLater(() -> {
            try {
                this.pageStream.close();
                this.shapeStream.close();
            } catch (IOException e) {
                Log.logger.error(strings[11] + e.getMessage());
            }

        });
    }
}
