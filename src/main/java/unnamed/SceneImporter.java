/*
 * Reads an XML scene file into a tree of Item objects and imports that tree into a project under a
 * given cursor. parseFile makes one Item per element of one tag, linking each to the Item named by
 * its parent attribute or to a root Item chosen by kind. It then turns elements of a second tag
 * into HingeNode, BallNode or SliderNode objects, each with a matrix and angle limits, and hangs
 * them on their parent Item. importScene runs parseFile, then importNode walks the Item tree,
 * reusing or adding a labelled entity per Item and inserting one constraint item per SceneNode. It
 * then submits, through the shared project, the items under root that share a key with an imported
 * mesh, marks the config dirty and fires a structure notification.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/*
    Utility class that can import scene files into projects.
 */
public class SceneImporter {
    // String table, decoded once when the class is loaded
    private static final String[] STRINGS = decodeStrings();

    /**
     * Handed to each new AxisItem and to SceneNode.create, and receives the submit call at the end
     * of importScene.
     */
    private AppContext3 project;
    /**
     * Copied onto every SceneNode that parseFile builds, so a later setContext call affects only
     * parses made after it.
     */
    private ActionSet context;


    public SceneImporter(AppContext3 project, ActionSet context) {
        this.project = project;
        setContext(context);
    }

    public void setContext(ActionSet context) {
        this.context = context;
    }

    /**
     * The second block writes from the index the first block returns, so the two blocks fill
     * consecutive slots; any slot past the last decoded chunk stays null.
     */
    private static String[] decodeStrings() {
        String[] strings = new String[52];
        int count = decodeBlock("", 18, 99, strings, 0);
        decodeBlock("", 5, 6, strings, count);
        return strings;
    }

    // Every chunk after the first is preceded by a char holding its length
    private static int decodeBlock(String packed, int length, int salt, String[] strings, int count) {
        // pos starts at -1 so that the pos++ in the loop lands the first chunk at index 0. For
        // example, with length 3, chunk 0..2 is read and pos becomes 3. charAt(3) then gives the
        // next length, and the next pass reads from index 4. The loop returns the next free slot
        // when a full chunk no longer fits or the data ends right after a chunk.
        int pos = -1;
        while (true) {
            if (pos + 1 + length > packed.length()) return count;
            pos++;
            char[] chars = packed.substring(pos, pos + length).toCharArray();
            int i = 0;
            do {
                // The mask mixes the block's salt with a key picked by the position inside the
                // chunk, and i restarts at 0 for every chunk.
                chars[i] = (char) (chars[i] ^ (salt ^ keyAt(i)));
                i++;
            } while (i < chars.length);
            strings[count++] = new String(chars).intern();
            pos += length;
            if (pos >= packed.length())
                return count;
            length = packed.charAt(pos);
        }
    }

    /**
     * The key repeats every seven positions, so index 9 takes the same value as index 2.
     */
    private static int keyAt(int index) {
        switch (index % 7) {
            case 0:
                return 91;
            case 1:
                return 122;
            case 2:
                return 16;
            case 3:
                return 38;
            case 4:
                return 46;
            case 5:
                return 87;
            default:
                return 69;
        }
    }

    /**
     * Depth-first check that stops at the first hit. A null item has no content. A non-null item
     * with a null name counts as having content, as does one with its own nodes or with any
     * descendant that has content.
     */
    private static boolean hasContent(Item p) {
        if (p == null)
            return false;
        if (p.getName() == null)
            return true;
        List<SceneNode> items = p.getNodes();
        if (items != null && items.size() > 0)
            return true;
        if (p.getChildren() != null && p.getChildren().size() != 0) {
            for (Item pp : p.getChildren()) {
                if (hasContent(pp))
                    return true;
            }
        }
        return false;
    }

    /**
     * Walks the tree pre-order, adding a map for every item without content. It recurses into the
     * children whether or not the item itself was added.
     */
    private void collectNodes(Item p, List<PropertyMap> nodes) {
        if (p == null)
            return;
        if (!hasContent(p)) {
            PropertyMap map = new PropertyMap();
            map.put(STRINGS[4], p.getName());
            map.put(STRINGS[28], p);
            nodes.add(map);
        }
        if (p.getChildren() != null) {
            for (Item pp : p.getChildren())
                collectNodes(pp, nodes);
        }
    }


    /**
     * Returns false only when parseFile yields no root Item. A parse that fails partway still
     * returns the tree built so far, and that tree is imported.
     */
    public boolean importScene(String xml, Cursor2 root, String kind) {
        Item p = parseFile(xml, kind);
        if (p == null)
            return false;

        List<PropertyMap> nodes = new ArrayList<>();
        collectNodes(p, nodes);
        // Entries missing either item are skipped. For the rest, dst is reparented under src
        // before any import starts.
        for (PropertyMap entry : nodes) {
            Item dst = (Item) entry.get(STRINGS[8]);
            Item src = (Item) entry.get(STRINGS[25]);
            if (dst == null || src == null)
                continue;
            dst.setParent(src);
        }

        if (p.getChildren() != null) {
            // Shared by every recursive importNode call and keyed by mesh key, so a later mesh
            // with an equal key replaces the earlier one.
            Map<String, ConstraintItem> meshes = new HashMap<>();
            for (Item pp : p.getChildren()) {
                importNode(pp, root, meshes);
            }

            // Collect the items that share a key with an imported mesh but are not that mesh
            List<Cursor2> outlinkAdded = new ArrayList<>();
            root.forEachItem(item -> {
                ConstraintItem outlink = meshes.get(item.getKey());
                if (outlink == null)
                    return;
                if (item != outlink)
                    outlinkAdded.add(item);
            });
            // Submits only when at least one other item was found. The list and a true flag travel
            // together in one map.
            if (!StringUtil.isEmpty(outlinkAdded)) {
                PropertyMap arg = new PropertyMap();
                arg.put(STRINGS[50], outlinkAdded);
                arg.put(STRINGS[14], true);
                this.project.submit(arg);
            }
        }

        // Runs after every successful parse, even when the root Item had no children and nothing
        // was imported.
        Config5.markDirty();
        root.getNotifier().fire(ChangeKind.STRUCTURE_MODIFIED, root, false, null);
        return true;
    }

    /**
     * Expects Settings2.find to locate a Project above parent, because its model is used for every
     * add and insert. Each recursive call gets its own timestamp.
     */
    public void importNode(Item p, Cursor2 parent, Map<String, ConstraintItem> meshes) {
        if (p == null)
            return;

        Project app = Settings2.find(parent, Project.class);
        Date now = new Date();

        // Reuse or add the sub-entity for this node
        String type = (String) p.getProperties().get(STRINGS[37]);
        List<SceneNode> nodes = p.getNodes();
        // A child with this label but no data counts as missing, so a fresh AxisItem is added next
        // to it rather than reused.
        Cursor2 entity = parent.getChild(type, null);
        if (entity == null || entity.getData() == null) {
            AxisItem newEntity = new AxisItem(this.project);
            newEntity.setLabel(type, false);
            newEntity.setCreated(now);
            newEntity.setModifiedDate(now, false);
            // The returned cursor becomes the parent both for this node's meshes and for the child
            // Items below.
            entity = app.getModel().add(newEntity, parent, true);
        }

        // Add all mesh entities to current node
        if (nodes != null) {
            for (int i = 0; i < nodes.size(); i++) {
                SceneNode item = nodes.get(i);
                // A node whose create returns null is skipped and is not recorded in meshes.
                ConstraintItem mesh = item.create(true, this.project, app, false, false);
                if (mesh == null)
                    continue;
                mesh.setCreated(now);
                mesh.setModified(now);
                // Each mesh is inserted at position -1 with three false options, then recorded by
                // key so importScene can compare against it later.
                app.getModel().insert(mesh, entity, new AddOptions(false, false, false), true, -1, null);
                meshes.put(mesh.getKey(), mesh);
            }
        }

        // Recursing with entity as the parent mirrors the Item tree's nesting in the project.
        if (p.getChildren() != null) {
            for (Item item : p.getChildren())
                importNode(item, entity, meshes);
        }
    }

    /**
     * Returns null when the file cannot be parsed, after logging the path. Any later exception is
     * logged, and whatever pRoot holds is returned: null if it failed before the root was built,
     * otherwise a partial tree.
     */
    public Item parseFile(String xmlFilePath, String kind) {
        Item pRoot = null;

        try {
            DocumentBuilderFactory docB = DocumentBuilderFactory.newInstance();
            // Keep external entities and DTDs out of the parse
            try {
                docB.setFeature("http://xml.org/sax/features/external-general-entities", false);
                docB.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                docB.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            } catch (ParserConfigurationException e) {
                // The parser does not know these features; go on with its defaults
            }
            docB.setXIncludeAware(false);
            DocumentBuilder dB;
            Document doc = null;
            File xmlFile = new File(xmlFilePath);
            try {
                dB = docB.newDocumentBuilder();
                doc = dB.parse(xmlFile);
            } catch (Exception e) {
                Log.logger.error(STRINGS[5] + xmlFilePath);
            }
            if (doc == null)
                return null;

            // normalize merges adjacent text nodes, so getTagValue reads each value whole.
            doc.getDocumentElement().normalize();
            Element root = doc.getDocumentElement();

            // First populate map with the high-level items
            PropertyMap map = new PropertyMap();
            // getElementsByTagName matches descendants at any depth, not only direct children of
            // the document element.
            NodeList nList = root.getElementsByTagName(STRINGS[29]);
            if (nList != null && nList.getLength() > 0) {
                for (int i = 0; i < nList.getLength(); i++) {
                    Element xnode = (Element) nList.item(i);
                    String id = XmlUtils.getAttributeValue(xnode, STRINGS[2]);
                    String name = XmlUtils.getAttributeValue(xnode, STRINGS[6]);
                    String parent = XmlUtils.getAttributeValue(xnode, STRINGS[36]);

                    // Extract data / properties
                    Item p = new Item();
                    PropertyMap data = new PropertyMap();
                    p.setName(id);
                    data.put(STRINGS[11], name);
                    data.put(STRINGS[49], parent);
                    p.setProperties(data);
                    map.put(id, p);
                }
            }

            PropertyMap args = new PropertyMap();
            // kind sets the root Item's name and its single property. A null kind and an
            // unrecognised kind each get their own default. kind also filters which node types are
            // built further down.
            if (kind == null) {
                pRoot = new Item();
                pRoot.setName(STRINGS[30]);

                args = new PropertyMap();
                args.put(STRINGS[11], STRINGS[32]);
                pRoot.setProperties(args);
            } else if (kind.equals(STRINGS[34])) {
                pRoot = new Item();
                pRoot.setName(STRINGS[47]);

                args = new PropertyMap();
                args.put(STRINGS[11], STRINGS[15]);
                pRoot.setProperties(args);
            } else if (kind.equals(STRINGS[26])) {
                pRoot = new Item();
                pRoot.setName(STRINGS[39]);

                args = new PropertyMap();
                args.put(STRINGS[11], STRINGS[17]);
                pRoot.setProperties(args);
            } else if (kind.equals(STRINGS[24])) {
                pRoot = new Item();
                pRoot.setName(STRINGS[1]);

                args = new PropertyMap();
                args.put(STRINGS[11], STRINGS[7]);
                pRoot.setProperties(args);
            } else if (kind.equals(STRINGS[42])) {
                pRoot = new Item();
                pRoot.setName(STRINGS[0]);

                args = new PropertyMap();
                args.put(STRINGS[11], STRINGS[38]);
                pRoot.setProperties(args);
            } else if (kind.equals(STRINGS[43])) {
                pRoot = new Item();
                pRoot.setName(STRINGS[9]);

                args = new PropertyMap();
                args.put(STRINGS[11], STRINGS[48]);
                pRoot.setProperties(args);
            } else {
                pRoot = new Item();
                pRoot.setName(STRINGS[32]);

                args = new PropertyMap();
                args.put(STRINGS[11], STRINGS[32]);
                pRoot.setProperties(args);
            }

            // Link every item to its parent item, or to the root item
            for (int i = 0; i < map.size(); i++) {
                Item item = (Item) map.get(map.keyAt(i));
                // The parent id is looked up among the first-pass items by id. Items with no match
                // go straight under pRoot, so forward references work because every item was
                // created before linking.
                Item parentItem = (Item) map.get((String) item.getProperties().get(STRINGS[19]));
                if (parentItem != null)
                    parentItem.addChild(item);
                else
                    pRoot.addChild(item);
            }

            // Second pass: each matching element can become one SceneNode, depending on its type
            // and on kind.
            nList = root.getElementsByTagName(STRINGS[3]);
            if (nList != null && nList.getLength() > 0) {
                for (int i = 0; i < nList.getLength(); i++) {
                    Element xnode = (Element) nList.item(i);
                    String type = XmlUtils.getAttributeValue(xnode, STRINGS[40]);
                    String name = XmlUtils.getAttributeValue(xnode, STRINGS[12]);
                    String parent = XmlUtils.getAttributeValue(xnode, STRINGS[16]);

                    // Grab matrix data
                    Matrix matrix = new Matrix();
                    // Each of four tags holds three space-separated numbers that fill one matrix
                    // column. For example, "1 0 0" sets m00=1, m10=0 and m20=0. The fourth tag
                    // fills the translation column, and m33 is set to 1. Split on single spaces
                    // means doubled spaces yield an empty entry, whose parse throws and ends the
                    // pass in the outer catch.
                    String[] entries = XmlUtils.getTagValue(xnode, STRINGS[35]).trim().split(" ");
                    matrix.m00 = Double.parseDouble(entries[0].trim());
                    matrix.m10 = Double.parseDouble(entries[1].trim());
                    matrix.m20 = Double.parseDouble(entries[2].trim());
                    entries = XmlUtils.getTagValue(xnode, STRINGS[51]).trim().split(" ");
                    matrix.m01 = Double.parseDouble(entries[0].trim());
                    matrix.m11 = Double.parseDouble(entries[1].trim());
                    matrix.m21 = Double.parseDouble(entries[2].trim());
                    entries = XmlUtils.getTagValue(xnode, STRINGS[45]).trim().split(" ");
                    matrix.m02 = Double.parseDouble(entries[0].trim());
                    matrix.m12 = Double.parseDouble(entries[1].trim());
                    matrix.m22 = Double.parseDouble(entries[2].trim());
                    entries = XmlUtils.getTagValue(xnode, STRINGS[27]).trim().split(" ");
                    matrix.m03 = Double.parseDouble(entries[0].trim());
                    matrix.m13 = Double.parseDouble(entries[1].trim());
                    matrix.m23 = Double.parseDouble(entries[2].trim());
                    matrix.m33 = 1;

                    // Each limit is optional; a missing tag leaves it at 0.0.
                    double minAngle = 0.0;
                    String v = XmlUtils.getTagValue(xnode, STRINGS[20]);
                    if (v != null)
                        minAngle = Double.parseDouble(v);
                    double maxAngle = 0.0;
                    v = XmlUtils.getTagValue(xnode, STRINGS[10]);
                    if (v != null)
                        maxAngle = Double.parseDouble(v);
                    double minTwist = 0.0;
                    v = XmlUtils.getTagValue(xnode, STRINGS[31]);
                    if (v != null)
                        minTwist = Double.parseDouble(v);
                    double maxTwist = 0.0;
                    v = XmlUtils.getTagValue(xnode, STRINGS[18]);
                    if (v != null)
                        maxTwist = Double.parseDouble(v);

                    TextBuilder meta = new TextBuilder();
                    meta.load(xnode);

                    // ==================================================================
                    SceneNode node = null;
                    // With a null kind every recognised type is built. For this type, kind must
                    // equal the type itself. Elements of any other type produce no node.
                    if (type.equals(STRINGS[13])) {
                        if (kind == null || kind.equals(STRINGS[13])) {
                            node = new HingeNode();
                            ((HingeNode) node).minAngle = minAngle;
                            ((HingeNode) node).maxAngle = maxAngle;
                            ((HingeNode) node).minTwist = minTwist;
                            ((HingeNode) node).maxTwist = maxTwist;
                        }
                    } else if (type.equals(STRINGS[33]) || type.equals(STRINGS[46]) || type.equals(STRINGS[41])) {
                        // Each of the three ball types needs kind equal to that exact type.
                        if (kind == null || kind.equals(type)) {
                            node = new BallNode();
                            ((BallNode) node).minAngle = minAngle;
                            ((BallNode) node).maxAngle = maxAngle;
                            ((BallNode) node).minTwist = minTwist;
                            ((BallNode) node).maxTwist = maxTwist;
                        }
                    } else if (type.equals(STRINGS[23]) || type.equals(STRINGS[21])) {
                        // Both slider types are accepted when kind equals the first one, and the
                        // actual type is kept on the node.
                        if (kind == null || kind.equals(STRINGS[23])) {
                            node = new SliderNode();
                            ((SliderNode) node).minAngle = minAngle;
                            ((SliderNode) node).maxAngle = maxAngle;
                            ((SliderNode) node).minTwist = minTwist;
                            ((SliderNode) node).maxTwist = maxTwist;
                            ((SliderNode) node).kind = type;
                        }
                    }

                    // Attach created node to its parent item, or to the root item
                    if (node != null) {
                        // Spaces are stripped from the name, and the raw type is also stored in
                        // meta.
                        node.setName(name.replace(" ", ""));
                        node.setMatrix(matrix);
                        node.meta.attach(meta);
                        node.meta.put(STRINGS[44], type);
                        node.context = this.context;
                        attachToParent(node, parent, map, pRoot);
                    }
                }
            }
        } catch (Exception e) {
            // Only the exception message is logged; the caller still gets pRoot as it stands.
            Log.logger.error(STRINGS[22] + e.getMessage());
        }

        return pRoot;
    }

    /**
     * Falls back to pRoot when the parent id matches no item. The node list is created on first
     * use, so an Item with no nodes keeps a null list.
     */
    private void attachToParent(SceneNode node, String parent, PropertyMap map, Item pRoot) {
        Item p = (Item) map.get(parent);
        if (p == null)
            p = pRoot;
        List<SceneNode> nodes = p.getNodes();
        if (nodes == null) {
            nodes = new ArrayList<>();
            p.setNodes(nodes);
        }
        nodes.add(node);
    }
}
