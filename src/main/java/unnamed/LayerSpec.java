package unnamed;

import java.io.IOException;
import java.util.function.Consumer;

import org.apache.commons.io.FilenameUtils;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import geometry.Quaternion;
import geometry.Vector3;

/**
 * Describes a scan layer: the indices of its attributes, its scaling, its frame range
 * and its pose, as read from the layer's XML elements.
 * */
public class LayerSpec extends StructureSpec {

    //<editor-fold desc="Range Attributes">

    public final int rangeStartA,
                     rangeStartB,
                     rangeStartC,
                     rangeEndA,
                     rangeEndB,
                     rangeEndC,
                     cropA,
                     cropB,
                     cropC;
    public final boolean hasRange,
                         reversed,
                         looped,
                         mirrored,
                         clamped;

    public final int sampleRate, stepX, stepY, stepZ, offsetA, offsetB;

    public float scaleX, scaleY;
    private float scaleFactor;

    //</editor-fold>

    /**
     * The name of this scan layer
     */
    private final String layerName;
    private final String layerPath;

    private int startFrameIndex, endFrameIndex;
    Quaternion transform;
    Vector3 position;

    private Node rootNode;
    private CodecInfo mediaInfo;

    final E57Reader context;

    public LayerSpec(E57Reader resource, Element structureNode, Element pointsNode, String layerName, String layerPath) throws IOException {
        super(resource, structureNode);

        context = resource;

        String mode = E57Reader.getMode();
        this.layerName = layerName;
        this.layerPath = layerPath;

        int rangeStartAIndex = 0, rangeStartBIndex = 1, rangeStartCIndex = 2, sampleRateIndex=3, stepXIndex = 4, stepYIndex = 5, stepZIndex = 6, offsetAIndex = 7, offsetBIndex = 8, rangeEndAIndex = 9, rangeEndBIndex = 10, rangeEndCIndex = 11, cropAIndex = 12, cropBIndex = 13, cropCIndex = 14;
        boolean mirror = false, clamp = false, reverse = false, loop = false, doRange = false;

        // with a mode set, the first name is read before the bounds are checked
        boolean checkBounds;
        if (mode == null) {
            checkBounds = true;
        } else {
            StateTracker.update(new int[1]);
            checkBounds = false;
        }

        for(int p = 0; !checkBounds || p < fieldNames.size(); p++, checkBounds = true) {
            String name = fieldNames.get(p);

            int slot = -1;
            switch (name.hashCode()) {
                case -1815290480:
                    if (name.equals(strings[5]))
                        slot = 0;
                break;
                case -1815290479:
                    if (name.equals(strings[0]))
                        slot = 1;
                break;
                case -1815290478:
                    if (name.equals(strings[17]))
                        slot = 2;
                break;
                case 499324979:
                    if (name.equals(strings[10]))
                        slot = 3;
                break;
                case -628837842:
                    if (name.equals(strings[32]))
                        slot = 4;
                break;
                case 1267455328:
                    if (name.equals(strings[9]))
                        slot = 5;
                break;
                case 1980394077:
                    if (name.equals(strings[1]))
                        slot = 6;
                break;
                case 23238424:
                    if (name.equals(strings[18]))
                        slot = 7;
                break;
                case -855241956:
                    if (name.equals(strings[25]))
                        slot = 8;
                break;
                case 997032160:
                    if (name.equals(strings[19]))
                        slot = 9;
                break;
                case -1121152945:
                    if (name.equals(strings[8]))
                        slot = 10;
                break;
                case 28568704:
                    if (name.equals(strings[36]))
                        slot = 11;
                break;
                case -194292568:
                    if (name.equals(strings[7]))
                        slot = 12;
                break;
                case -194292567:
                    if (name.equals(strings[11]))
                        slot = 13;
                break;
                case -194292566:
                    if (name.equals(strings[26]))
                        slot = 14;
                break;
            }

            // without a mode each match sets only its own index; with one, the following ones are set too
            switch (slot) {
                case 0:
                    doRange = true;
                    rangeStartAIndex = p;
                    if (mode == null)
                        break;
                case 1:
                    rangeStartBIndex = p;
                    if (mode == null)
                        break;
                case 2:
                    rangeStartCIndex = p;
                    if (mode == null)
                        break;
                case 3:
                    sampleRateIndex = p;
                    clamp = true;
                    if (mode == null)
                        break;
                case 4:
                    mirror = true;
                    stepXIndex = p;
                    if (mode == null)
                        break;
                case 5:
                    stepYIndex = p;
                    if (mode == null)
                        break;
                case 6:
                    stepZIndex = p;
                    if (mode == null)
                        break;
                case 7:
                    offsetAIndex = p;
                    if (mode == null)
                        break;
                case 8:
                    offsetBIndex = p;
                    if (mode == null)
                        break;
                case 9:
                    reverse = true;
                    rangeEndAIndex = p;
                    if (mode == null)
                        break;
                case 10:
                    rangeEndBIndex = p;
                    if (mode == null)
                        break;
                case 11:
                    rangeEndCIndex = p;
                    if (mode == null)
                        break;
                case 12:
                    loop = true;
                    cropAIndex = p;
                    if (mode == null)
                        break;
                case 13:
                    cropBIndex = p;
                    if (mode == null)
                        break;
                case 14:
                    cropCIndex = p;
                break;
            }
        }
        rangeStartA = rangeStartAIndex;
        rangeStartB = rangeStartBIndex;
        rangeStartC = rangeStartCIndex;

        rangeEndA = rangeEndAIndex;
        rangeEndB = rangeEndBIndex;
        rangeEndC = rangeEndCIndex;

        this.stepZ = stepZIndex;
        this.stepX = stepXIndex;
        this.stepY = stepYIndex;
        this.sampleRate = sampleRateIndex;
        this.offsetA = offsetAIndex;
        this.offsetB = offsetBIndex;

        cropA = cropAIndex;
        cropB = cropBIndex;
        cropC = cropCIndex;

        hasRange = doRange;
        reversed = reverse;
        looped = loop;

        mirrored = mirror;
        clamped = clamp;

        // read source data
        final Element valuesNode =  (Element) pointsNode.getElementsByTagName(strings[33]).item(0);
        boolean defaultScale = valuesNode == null;
        if (valuesNode != null) {
            Element codecsNode = (Element) valuesNode.getElementsByTagName(strings[13]).item(0);
            this.mediaInfo = new CodecInfo(codecsNode);

            //assign linear Scale:
            scaleX = mediaInfo.scaleX;
            scaleY = mediaInfo.scaleY;
            scaleFactor = (float) mediaInfo.scale;
            scaleY *= scaleFactor;
            scaleX *= scaleFactor;

            // without a codec scale, the scale elements are read instead
            if (scaleX == 0) {
                scaleX = E57Reader.parseFloat(valuesNode.getElementsByTagName(strings[4])
                        .item(0).getTextContent(), layerName + "" + strings[28] + "" + strings[4], false);
                scaleY = E57Reader.parseFloat(valuesNode.getElementsByTagName(strings[31])
                        .item(0).getTextContent(), layerName + "" + strings[28] + "" + strings[2], false);
                defaultScale = mode != null;
            }
        }

        if (defaultScale) {
            scaleX = 255;
            scaleY = 0;
        }

        // read frame range
        Element frameNode = (Element) pointsNode.getElementsByTagName(strings[29]).item(0);

        //define start-end-frame bounds, if avail
        if (frameNode != null) {
            startFrameIndex = Integer.parseInt(frameNode.getElementsByTagName(strings[23]).item(0).getTextContent());
            endFrameIndex = Integer.parseInt(frameNode.getElementsByTagName(strings[34]).item(0).getTextContent());
        }

        if (frameNode == null || mode != null)
            startFrameIndex = endFrameIndex = -1; // assign invalid frame range.

        //<editor-fold desc="Instantiate transformation axis">
        Element transformationOriginNode = null, transformationTranslationNode = null;
        frameNode = (Element) pointsNode.getElementsByTagName(strings[27]).item(0);

        //define transformation spaces, if avail
        if (frameNode != null) {
            transformationOriginNode = (Element) frameNode.getElementsByTagName(strings[14]).item(0);

            if (transformationOriginNode != null)
                transform = E57Reader.toQuaternion(
                        E57Reader.parseFloat(transformationOriginNode.getElementsByTagName("").item(0).getTextContent(), layerName + "" + strings[16] + "" + strings[30] + strings[24], false),
                        E57Reader.parseFloat(transformationOriginNode.getElementsByTagName("").item(0).getTextContent(), layerName + "" + strings[16] + "" + strings[30] + strings[15], false),
                        E57Reader.parseFloat(transformationOriginNode.getElementsByTagName("").item(0).getTextContent(), layerName + "" + strings[16] + "" + strings[30] + strings[6], false),
                        E57Reader.parseFloat(transformationOriginNode.getElementsByTagName("").item(0).getTextContent(), layerName + "" + strings[16] + "" + strings[30] + strings[22], false));

            transformationTranslationNode = (Element) frameNode.getElementsByTagName(strings[21]).item(0);

            if (transformationTranslationNode != null)
                position = new Vector3(
                E57Reader.parseDouble(transformationTranslationNode.getElementsByTagName("").item(0).getTextContent(), layerName + "" + strings[16] + "" + strings[3] + strings[20], false),
                E57Reader.parseDouble(transformationTranslationNode.getElementsByTagName("").item(0).getTextContent(), layerName + "" + strings[16] + "" + strings[3] + strings[35], false),
                E57Reader.parseDouble(transformationTranslationNode.getElementsByTagName("").item(0).getTextContent(), layerName + "" + strings[16] + "" + strings[3] + strings[12], false));
        }

        if (transformationOriginNode == null)
            (transform = new Quaternion()).setIdentity();

        if (transformationTranslationNode == null)
            position = new Vector3(0, 0, 0);
        //</editor-fold>
    }

    /**
     * Copies the range info of this {@link LayerSpec}
     *
     * @param to an array of at least three elements.
     * @return the value of {@link #hasRange}
     * */
    public boolean copyRangeTo(int[] to) {
        String mode = E57Reader.getMode();
        boolean doRange;

        if (doRange = hasRange) {
            to[0] = rangeStartA;
            to[1] = rangeStartB;
            to[2] = rangeStartC;
            if (mode == null)
                return doRange;
        }

        to[0] = rangeEndA;
        to[1] = rangeEndB;
        to[2] = rangeEndC;

        return doRange;
    }

    public boolean isRangeValid() {
        return startFrameIndex >= 0 && endFrameIndex >= 0;
    }

    public int getStartFrameNumber() {
        return startFrameIndex + 1;
    }

    public int getEndFrameNumber() {
        return endFrameIndex + 1;
    }

    public Quaternion getTransform() {
        return transform;
    }

    public Vector3 getPosition() {
        return position;
    }

    /**
     * @return a new {@link PointRenderer} instance
     * */
    public PointRenderer newRenderer(Consumer<Double> samplePlayerCallback) {
        return newRendererWithFlags(samplePlayerCallback, E57Reader.defaultRenderFlags);
    }

    /**
     * @return a new {@link PointRenderer} instance
     * */
    public PointRenderer newRendererWithFlags(Consumer<Double> samplePlayerCallback, int renderFlags) {
        if (samplePlayerCallback == null)
            return newRendererWithFlags(new Consumer<Double>() {
                @Override
                public void accept(Double aDouble) {

                }
            }, renderFlags);

        final int x = hasRange ? rangeStartA : rangeEndA,
                  y = hasRange ? rangeStartB : rangeEndB,
                  z = hasRange ? rangeStartC : rangeEndC,
                  xs = stepX,
                  ys = stepY,
                  zs = stepZ,
                  s  = sampleRate,
                  oA = offsetA,
                  oB = offsetB;

        return new PointRenderer(this, x, y, z, xs, ys, zs, s, oA, oB, samplePlayerCallback, renderFlags, hasRange, mirrored, clamped);
    }

    /**
     * @return {@link #layerName layer name} as provided upon invoking the
     * {@link #LayerSpec(E57Reader, Element, Element, String, String) constructor}.
     * */
    public String getLayerName() {
        return layerName;
    }

    /**
     * @return {@link #layerPath layer path} as provided upon invoking the
     * {@link #LayerSpec(E57Reader, Element, Element, String, String) constructor}.
     * */
    public String getLayerPath() {
        return layerPath;
    }

    /**
     * Determines the local file name for this {@link LayerSpec} instance.
     *
     * @return the base name of the reader's file.
     * */
    public String getFileBaseName() {
        return FilenameUtils.getBaseName(context.file.getName());
    }

    private static final String[] strings;

    static {
        final String[] table = new String[37];
        int stringsIndex = 0;
        String encoded = "";
        int len = "".length();
        char segmentLength = '\n';
        int i = -1;
        int key = 76;
        boolean secondPart = false;

        for(;;) {
            if (i + 1 + segmentLength > len) break;
            i++;
            String segment = encoded.substring(i, i + segmentLength);

            // each character is XOR-ed with the key and a mask chosen by its position
            char[] chars = segment.toCharArray();
            int j = 0;
            do {
                int mask;
                switch (j % 7) {
                    case 0:
                        mask = 29;
                    break;
                    case 1:
                        mask = 98;
                    break;
                    case 2:
                        mask = 83;
                    break;
                    case 3:
                        mask = 116;
                    break;
                    case 4:
                        mask = 125;
                    break;
                    case 5:
                        mask = 5;
                    break;
                    default:
                        mask = 21;
                    break;
                }
                chars[j] = (char) (chars[j] ^ (key ^ mask));
                j++;
            } while (j < chars.length);

            table[stringsIndex++] = new String(chars).intern();

            if ((i += segmentLength) < len) {
                segmentLength = encoded.charAt(i);
                continue;
            }

            if (secondPart)
                break;

            encoded = "";
            len = "".length();
            segmentLength = '\u0002';
            i = -1;
            key = 75;
            secondPart = true;
        }

        strings = table;
    }
}
