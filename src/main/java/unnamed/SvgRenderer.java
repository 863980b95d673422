package unnamed;

import app.cache.BaseCache;
import cache.CacheEntry;
import cache.CacheLocation;
import cache.CacheStore;
import unnamed.LocationType;
import cache.StreamResource;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.apache.batik.anim.dom.SAXSVGDocumentFactory;
import org.apache.batik.bridge.BridgeContext;
import org.apache.batik.bridge.GVTBuilder;
import org.apache.batik.bridge.UserAgentAdapter;
import org.apache.batik.gvt.GraphicsNode;
import org.apache.batik.util.XMLResourceDescriptor;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Renders SVG documents to bitmap images, either from a URL or from a single
 * element of a packaged SVG document.
 */
public class SvgRenderer {

    private static final EntryFileFilter resolver;

    private SvgRenderer() {
    }

    /**
     * Renders the SVG at the given URL to a {@link BufferedImage}.
     * Optionally fills the background with {@code scrimColor} before painting.
     * The {@code colorOverride} argument is not used.
     */
    public static BufferedImage renderSvg(URL url, int width, int height,
                                          Color scrimColor, String colorOverride) {
        if (url == null) return null;
        try {
            System.setProperty(strings[20], strings[28]);
            SAXSVGDocumentFactory documentFactory = createDocumentFactory();
            if (documentFactory == null) return null;
            Document document = documentFactory.createDocument(url.toString());

            Node tagNode = document.getElementsByTagName(strings[13]).item(0);
            final String originalText;
            if (tagNode != null) {
                originalText = document.getElementsByTagName(strings[25]).item(0).getTextContent();
            } else {
                originalText = "";
            }

            String environmentValue = AppEnvironment.getValue();
            final String environment;
            if (environmentValue == null) {
                environment = strings[17];
            } else {
                environment = environmentValue;
            }

            // The text substitutions depend on the environment value.
            String replaced;
            if (environment.contains(strings[0]) || environment.contains(strings[18])) {
                replaced = originalText
                        .replace(strings[6], strings[11])
                        .replace(strings[10], strings[2]);
            } else {
                replaced = originalText
                        .replace(strings[14], strings[1])
                        .replace(strings[24], strings[23]);
            }
            if (tagNode != null) {
                document.getElementsByTagName(strings[25]).item(0).setTextContent(replaced);
            }

            return paintDocument(width, height, scrimColor, document);
        } catch (IOException ex) {
            Log.logger.error(new StringBuilder(strings[16]).append(url).toString());
            Log.logger.error(ex);
        }
        return null;
    }

    /**
     * Creates an SVG document factory using the configured XML parser.
     */
    private static SAXSVGDocumentFactory createDocumentFactory() {
        return new SAXSVGDocumentFactory(XMLResourceDescriptor.getXMLParserClassName());
    }

    /**
     * Walks the document through the BridgeContext/GVT pipeline and paints
     * onto an ARGB BufferedImage of the requested dimensions.
     */
    private static BufferedImage paintDocument(int width, int height,
                                               Color scrimColor, Document document) {
        UserAgentAdapter userAgent = new UserAgentAdapter();
        BridgeContext bridgeContext = new BridgeContext(userAgent);
        GraphicsNode rootNode = new GVTBuilder().build(bridgeContext, document);

        double svgHeight = bridgeContext.getDocumentSize().getHeight();
        double svgWidth = bridgeContext.getDocumentSize().getWidth();

        BufferedImage bufferedImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D imageGraphics = (Graphics2D) bufferedImage.getGraphics();

        if (scrimColor != null) {
            imageGraphics.setColor(scrimColor);
            imageGraphics.fillRect(0, 0, width, height);
        }

        // High-quality render hints
        imageGraphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        imageGraphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
                RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        imageGraphics.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        imageGraphics.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS,
                RenderingHints.VALUE_FRACTIONALMETRICS_ON);
        imageGraphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        imageGraphics.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL,
                RenderingHints.VALUE_STROKE_PURE);

        // Scale to fit while preserving aspect ratio
        double scaleX = width / svgWidth;
        double scaleY = height / svgHeight;
        double scaleFactor = Math.min(scaleX, scaleY);
        imageGraphics.scale(scaleFactor, scaleFactor);

        int translateX = 0;
        int translateY = 0;
        imageGraphics.translate(translateX, translateY);
        rootNode.paint(imageGraphics);
        imageGraphics.dispose();
        return bufferedImage;
    }

    // ------------------------------------------------------------------
    //  Convenience overloads
    // ------------------------------------------------------------------

    public static BufferedImage renderSvgSized(URL url, int width, int height) {
        return renderSvg(url, width, height, null, null);
    }

    public static BufferedImage renderSvgSquare(URL url, int size) {
        return renderSvg(url, size, size, null, null);
    }

    public static BufferedImage renderSvgFromUrl(String svgUrl, int size) {
        try {
            return renderSvg(new URL(svgUrl), size, size, null, null);
        } catch (MalformedURLException e) {
            Log.logger.error(strings[8]);
            return null;
        }
    }

    public static BufferedImage renderElementDefault(String id,
                                                     Color color, String attributeValue) {
        return renderElement(id, color, attributeValue, 200, 200);
    }

    /**
     * Renders the packaged SVG document after setting attributes on the child
     * element found by {@code elementId}.
     */
    public static BufferedImage renderElement(String elementId, Color color,
                                              String attributeValue, int width, int height) {
        try {
            Path discoveredPath = Paths.get(resolver.resolve(strings[19], false));
            CacheLocation location = CacheLocation.of(LocationType.APP_PACKAGE, discoveredPath);
            CacheEntry source = BaseCache.defaultCache.lookup(location);
            Document document = loadDocument(source);
            if (document == null) {
                Log.logger.error(strings[5], source);
                return null;
            }

            Element root = document.getDocumentElement();
            Element targetElement = XmlUtils.findChildElement(root, elementId);
            if (targetElement != null) {
                targetElement.setAttribute(strings[27], strings[26]);

                if (color != null) {
                    String hex = StringUtil.toHex(color);
                    targetElement.setAttribute(strings[21], hex);
                } else {
                    targetElement.setAttribute(strings[12], strings[22]);
                }

                if (attributeValue != null) {
                    targetElement.setAttribute(strings[9], attributeValue);
                } else {
                    targetElement.setAttribute(strings[7], "");
                }
            } else {
                Log.logger.error(strings[4], elementId);
            }
            return paintDocument(width, height, null, document);
        } catch (DOMException ex) {
            Log.logger.error(Log.format(ex));
        } catch (Exception ex) {
            Log.logger.error(Log.format(ex));
        }
        return null;
    }

    /**
     * Loads an SVG document from a cache entry, either from the entry's text
     * content or from the stream of its stored resource.
     */
    private static Document loadDocument(CacheEntry source) {
        try {
            SAXSVGDocumentFactory documentFactory = createDocumentFactory();
            if (documentFactory == null) return null;

            CacheLocation location = source.getLocation();

            InputStream inputStream;
            if (!location.isInMemory()) {
                inputStream = ((StreamResource) ((CacheStore) source.getOwner()).find(location).getValue())
                        .openStream();
            } else {
                inputStream = new ByteArrayInputStream(
                        source.getText().getBytes(StandardCharsets.UTF_8));
            }

            Document document = documentFactory.createDocument(null, inputStream);
            document.normalize();
            return document;
        } catch (Exception e) {
            Log.logger.error(strings[15]);
            Log.logger.error(Log.format(e));
            return null;
        }
    }

    private static final String[] strings;

    static {
        String[] parts = new String[29];
        int partCount = 0;
        String encoded = "";
        int encodedLength = encoded.length();
        char chunkLen = '\u0005';
        int pos = -1;
        delimScan:
        while (true) {
            if (pos + chunkLen >= encodedLength) { strings = parts; resolver = new EntryFileFilter(strings[3]); break; }
            int mask = 20;
            pos++;
            String chunk = encoded.substring(pos, pos + chunkLen);
            int stage = -1;
            while (true) {
                char[] buf = chunk.toCharArray();
                int bufLen = buf.length;
                int index = 0;
                do {
                    int cipherMask;
                    switch (index % 7) {
                        case 0:
                            cipherMask = 126;
                            break;
                        case 1:
                            cipherMask = 125;
                            break;
                        case 2:
                            cipherMask = 14;
                            break;
                        case 3:
                            cipherMask = 84;
                            break;
                        case 4:
                            cipherMask = 84;
                            break;
                        case 5:
                            cipherMask = 90;
                            break;
                        default:
                            cipherMask = 50;
                            break;
                    }
                    buf[index] = (char) (buf[index] ^ (mask ^ cipherMask));
                    index++;
                } while (index < bufLen);
                String decoded = new String(buf).intern();
                switch (stage) {
                    case 0:
                        parts[partCount++] = decoded;
                        if ((pos += chunkLen) < encodedLength) {
                            chunkLen = encoded.charAt(pos);
                            break;
                        }
                        strings = parts;
                        resolver = new EntryFileFilter(strings[3]);
                        break delimScan;
                    default:
                        parts[partCount++] = decoded;
                        if ((pos += chunkLen) < encodedLength) {
                            chunkLen = encoded.charAt(pos);
                            continue delimScan;
                        }
                        encoded = "";
                        encodedLength = encoded.length();
                        chunkLen = '\u0007';
                        pos = -1;
                        break;
                }
                mask = 82;
                pos++;
                chunk = encoded.substring(pos, pos + chunkLen);
                stage = 0;
            }
        }
    }

}
