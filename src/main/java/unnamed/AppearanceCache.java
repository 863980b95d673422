package unnamed;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.font.TextAttribute;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import math.Vector3;

import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.ColoringAttributes;
import org.jogamp.java3d.LineAttributes;
import org.jogamp.java3d.Material;
import org.jogamp.java3d.PointAttributes;
import org.jogamp.java3d.PolygonAttributes;
import org.jogamp.java3d.RenderingAttributes;
import org.jogamp.java3d.Texture;
import org.jogamp.java3d.TextureAttributes;
import org.jogamp.java3d.TransparencyAttributes;

public class AppearanceCache   {

   private static final String[] lookupStrings;

   // decodes the lookup string table before any other static field is set
   static {
      String[] table = new String[105];
      int tableIdx = 0;
      String lookupData = "";
      int length = lookupData.length();
      char chunkLength = '\u0017';
      int idx = -1;
      int xorKey = 127;
      boolean lastPart = false;
      while (true) {
         if (idx + 1 + chunkLength > lookupData.length()) break;
         String buf = lookupData.substring(++idx, idx + chunkLength);
         char[] chars = buf.toCharArray();
         int i = 0;
         do {
            int mask;
            switch (i % 7) {
               case 0:
                  mask = 30;
                  break;
               case 1:
                  mask = 30;
                  break;
               case 2:
                  mask = 122;
                  break;
               case 3:
                  mask = 42;
                  break;
               case 4:
                  mask = 30;
                  break;
               case 5:
                  mask = 81;
                  break;
               default:
                  mask = 92;
                  break;
            }
            chars[i] = (char) (chars[i] ^ (xorKey ^ mask));
            i++;
         } while (i < chars.length);
         table[tableIdx++] = new String(chars).intern();
         if ((idx += chunkLength) < length) {
            chunkLength = lookupData.charAt(idx);
            continue;
         }
         if (lastPart) {
            break;
         }
         lookupData = "";
         length = lookupData.length();
         chunkLength = '\u000b';
         idx = -1;
         xorKey = 2;
         lastPart = true;
      }
      lookupStrings = table;
   }

   public static final Color whiteColor = NamedColor.COLOR_WHITE.toColor();
   public static final Vector3 whiteVector = NamedColor.COLOR_WHITE.toVector();
   public static final Color redColor = NamedColor.COLOR_RED.toColor();
   public static final Vector3 redVector = NamedColor.COLOR_RED.toVector();
   public static final Color greenColor = NamedColor.COLOR_GREEN.toColor();
   public static final Vector3 greenVector = NamedColor.COLOR_GREEN.toVector();
   public static final Color blueColor = NamedColor.COLOR_BLUE.toColor();
   public static final Vector3 blueVector = NamedColor.COLOR_BLUE.toVector();
   public static final Color yellowColor = NamedColor.COLOR_YELLOW.toColor();
   public static final Vector3 yellowVector = NamedColor.COLOR_YELLOW.toVector();
   public static final Color lightGrayColor = NamedColor.COLOR_LIGHT_GRAY.toColor();
   public static final Vector3 lightGrayVector = NamedColor.COLOR_LIGHT_GRAY.toVector();
   public static final Color darkGrayColor = NamedColor.COLOR_DARK_GRAY.toColor();
   public static final Vector3 darkGrayVector = NamedColor.COLOR_DARK_GRAY.toVector();
   public static final Color blackColor = NamedColor.COLOR_BLACK.toColor();
   public static final Vector3 blackVector = NamedColor.COLOR_BLACK.toVector();

   
   public Appearance defaultAppearance;

   

   
   // labels
   public static final Hashtable<TextAttribute, Object> textAttributes = new Hashtable<TextAttribute, Object>();
   
   static {
      if (lookupStrings[3] != null) textAttributes.put(TextAttribute.FAMILY, lookupStrings[3]);
      textAttributes.put(TextAttribute.FOREGROUND, Color.WHITE);
      textAttributes.put(TextAttribute.SIZE, new Float(15));
   }
   
   public static final int textureMode = Texture.RGB;

   public static final int zeroValue = 0;
   public static final Composite selectedComposite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f);
   public static final Composite hoveredComposite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.2f);
   public static final Composite unselectedComposite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.1f);
   /** How the large (active) and small vertex points of a shape are drawn. */
   public static final Composite LARGE_POINT = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f);
   public static final Composite SMALL_POINT = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.6f);

   
   public static final int pointSizeFactor = 12;
   public static final int lineWidthFactor = 6;
   public static final int depthStep = 4;
   public static final int cacheLimit  = 12 ;

   
   private static final boolean debugEnabled = false;


   public static Color selectedVertexColor = whiteColor;
   public static Vector3 selectedVertexVector = whiteVector;

   public static Vector3 noColorVector = blueVector;

   
   private static float lineSizeA = 1.0f;
   private static float lineSizeB = 1.0f;
   private static float lineSizeC = 1.0f;
   private static float lineSizeD = 1.0f;
   
   private static float pointSizeA = 1.0f;
   private static float pointSizeB = 1.0f;
   private static float pointSizeC = 1.0f;

   
   private LineAttributes lineAttributes = null;
   private Material material = null;
   private ColoringAttributes coloringAttributes = null;
   private RenderingAttributes renderingAttributes = null;
   private TextureAttributes textureAttributes = null;


   private static int alphaTestFunction = RenderingAttributes.EQUAL;
   private static float alphaTestValue = 1f;
   private static float shininess = 64f;
   
   public static float scaleA = 1.0f;
   public static float scaleB = 2.0f;
   public static float scaleC = 5.0f;
   
   
   public static Map<String, Vector3> selectedColors = new HashMap<String, Vector3>();
   public static Map<String, Vector3> tintColors = new HashMap<String, Vector3>();
   public static Map<String, Vector3> hoverColors = new HashMap<String, Vector3>();

   
   private static Vector3 redAxisVector;
   private static Vector3 greenAxisVector ;
   private static Vector3 blueAxisVector ;

   
   // caches 
   private PropertyMap settingsBag = new PropertyMap();
   private Map<String, TransparencyAttributes> transparencyCache = new HashMap<String, TransparencyAttributes>();
   private Map<String, PolygonAttributes> polygonCache = new HashMap<String, PolygonAttributes>();
   private Map<String, LineAttributes> lineCache = new HashMap<String, LineAttributes>();
   private Map<String, PointAttributes> pointCache = new HashMap<String, PointAttributes>();
   private Map<String, Material> materialCache = new HashMap<String, Material>();
   private Map<String, Appearance> appearanceCache = new HashMap<String, Appearance>();
   
public static Appearance newAppearance() {
	return new Appearance();
}

public static Color findNamedColor(Vector3 colorVector) {
	for (NamedColor namedColor : NamedColor.values()) {
		if (namedColor.toVector().equals(colorVector))
			return namedColor.toColor();
	}

	return new Color((int)(255f * colorVector.x), (int)(255f * colorVector.y), (int)(255f * colorVector.z));
}

private void cacheMaterial(Material material, String name) {
   this.materialCache.put(name, (Material) material.cloneNodeComponent(true));
}

private void cachePointAttributes(PointAttributes pointAttributes, String name) {
   this.pointCache.put(name, (PointAttributes) pointAttributes.cloneNodeComponent(true));
}

private void cacheLineAttributes(LineAttributes lineAttributes, String name) {
   this.lineCache.put(name, (LineAttributes) lineAttributes.cloneNodeComponent(true));
}

private void cacheTransparencyAttributes(TransparencyAttributes transparencyAttributes, String name) {
   this.transparencyCache.put(name, (TransparencyAttributes) transparencyAttributes.cloneNodeComponent(true));
}

private void cachePolygonAttributes(PolygonAttributes polygonAttributes, String name) {
   this.polygonCache.put(name, (PolygonAttributes) polygonAttributes.cloneNodeComponent(true));
}

private void setAllTransparency(float value) {
   for (Map.Entry<String, TransparencyAttributes> entry : this.transparencyCache.entrySet()) {
      TransparencyAttributes transparencyAttributes = entry.getValue();
      if (transparencyAttributes != null) {
         transparencyAttributes.setTransparency(value);
      }
   }
}

private static void registerSelectedColor(Vector3 color, String name) {
   selectedColors.put(name, color);
}

public static void registerTintColor(Vector3 color, String name) {
   tintColors.put(name, color);
}

public static Vector3 resolveTintVector(ColorRole colorRole, String symbol, Color originalColor, Appearance appearance) {
	
	if (appearance != null) {
		Material material = (Material) appearance.getMaterial();
		if (material != null) {
			Vector3 selectedColor = new Vector3();
			material.getDiffuseColor(selectedColor);
			return selectedColor;
		}
	}
	
	Vector3 tintColor = null;

	if (tintColors.containsKey(symbol))
		tintColor = tintColors.get(symbol);
	

	if (tintColor != null)
		return tintColor;

	return new Vector3(originalColor.getRed()/255f, originalColor.getGreen()/255f, originalColor.getBlue()/255f);

}

public static Vector3 resolveSelectedVector(ColorRole colorRole, String symbol, Color originalColor, Appearance appearance) {
	
	if (colorRole == ColorRole.SELECTED_VERTEX) return selectedVertexVector;

	
	if (appearance != null) {
		Material material = (Material) appearance.getMaterial();
		if (material != null) {
			Vector3 selectedColor = new Vector3();
			material.getDiffuseColor(selectedColor);
			return selectedColor;
		}
	}
	
	Vector3 selectedColor = null;

	if (selectedColors.containsKey(symbol))
		selectedColor = selectedColors.get(symbol);
	

	if (selectedColor != null)
		return selectedColor;

	return new Vector3(originalColor.getRed()/255f, originalColor.getGreen()/255f, originalColor.getBlue()/255f);

}

public static Color resolveSelectedColor(ColorRole colorRole, String symbol, Color originalColor, Appearance appearance) {
	
	if (colorRole == ColorRole.SELECTED_VERTEX) return selectedVertexColor;


	if (appearance != null) {
		Material material = (Material) appearance.getMaterial();
		if (material != null) {
			Vector3 selectedColor = new Vector3();
			material.getDiffuseColor(selectedColor);
			return findNamedColor(selectedColor);
		}
	}

	Vector3 selectedColor = null;

	if (selectedColors.containsKey(symbol))
		selectedColor = selectedColors.get(symbol);

	if (selectedColor != null)
		return findNamedColor(selectedColor);

	return originalColor;
}

private static void registerHoverColor(Vector3 color, String name) {
   hoverColors.put(name, color);
}

public static Color toColor(Vector3 color) {
   return new Color((int)(255f * color.x), (int)(255f * color.y), (int)(255f * color.z));

}

public static Vector3 toVector(Color color) {
   return new Vector3(color.getRed() / 255f, color.getGreen() / 255f, color.getBlue() / 255f);
}

public static void loadSettings(AppContext3 context) {
	PropertyMap settingsBag = context == null ? new PropertyMap() : context.getSettings(); 

   if (settingsBag.hasSetting(lookupStrings[4])) {
      shininess = (float) ((Double) settingsBag.getSetting(lookupStrings[38])).doubleValue();
   }

   if (settingsBag.hasSetting(lookupStrings[23])) {
      selectedVertexVector = (Vector3) settingsBag.getSetting(lookupStrings[97]);
      selectedVertexColor = toColor(selectedVertexVector);
   }

   if (settingsBag.hasSetting(lookupStrings[63])) {
      pointSizeA = (float) ((Double) settingsBag.getSetting(lookupStrings[95])).doubleValue();
      pointSizeC = pointSizeA;
      pointSizeB = pointSizeA;
   }
   if (settingsBag.hasSetting(lookupStrings[94])) {
      pointSizeC = (float) ((Double) settingsBag.getSetting(lookupStrings[21])).doubleValue();
      pointSizeB = pointSizeC;
   }
   if (settingsBag.hasSetting(lookupStrings[91])) {
      pointSizeB = (float) ((Double) settingsBag.getSetting(lookupStrings[84])).doubleValue();
   }
   pointSizeC = 2.0f * pointSizeB;

   if (settingsBag.hasSetting(lookupStrings[37])) {
      lineSizeA = (float) ((Double) settingsBag.getSetting(lookupStrings[0])).doubleValue();
      lineSizeC = lineSizeA;
      lineSizeB = lineSizeA;
      lineSizeD = lineSizeA;
   }
   if (settingsBag.hasSetting(lookupStrings[32])) {
      lineSizeC = (float) ((Double) settingsBag.getSetting(lookupStrings[41])).doubleValue();
      lineSizeB = lineSizeC;
      lineSizeD = lineSizeC;
   }
   if (settingsBag.hasSetting(lookupStrings[101])) {
      lineSizeB = (float) ((Double) settingsBag.getSetting(lookupStrings[82])).doubleValue();
   }
   if (settingsBag.hasSetting(lookupStrings[15])) {
      lineSizeD = (float) ((Double) settingsBag.getSetting(lookupStrings[12])).doubleValue();
   }

   if (settingsBag.hasSetting(lookupStrings[39])) {
      alphaTestFunction = ((Integer) settingsBag.getSetting(lookupStrings[7])).intValue();
   }
   if (settingsBag.hasSetting(lookupStrings[26])) {
      alphaTestValue = (float) ((Double) settingsBag.getSetting(lookupStrings[62])).doubleValue();
   }

   redAxisVector = (Vector3) settingsBag.getSetting(lookupStrings[75]);
   greenAxisVector = (Vector3) settingsBag.getSetting(lookupStrings[59]);
   blueAxisVector = (Vector3) settingsBag.getSetting(lookupStrings[52]);

   if (redAxisVector == null) {
      redAxisVector = new Vector3(Color.red);
   }
   if (greenAxisVector == null) {
      greenAxisVector = new Vector3(Color.green);
   }
   if (blueAxisVector == null) {
      blueAxisVector = new Vector3(Color.blue);
   }

}

public AppearanceCache() {
	
   int textureMode = Texture.RGB;

   this.lineAttributes = new LineAttributes(1, LineAttributes.PATTERN_SOLID, true);
   this.lineAttributes.setLineAntialiasingEnable(true);
   this.lineAttributes.setCapability(LineAttributes.ALLOW_WIDTH_WRITE);

   this.material = new Material();
   this.material.setCapability(Material.ALLOW_COMPONENT_READ);
   this.material.setCapability(Material.ALLOW_COMPONENT_WRITE);
   this.material.setLightingEnable(true);
   this.material.setShininess(shininess);

   this.coloringAttributes = new ColoringAttributes();
   this.coloringAttributes.setShadeModel(ColoringAttributes.NICEST);

   this.renderingAttributes = new RenderingAttributes();
   this.renderingAttributes.setCapability(RenderingAttributes.ALLOW_ALPHA_TEST_FUNCTION_WRITE);
   this.renderingAttributes.setCapability(RenderingAttributes.ALLOW_DEPTH_ENABLE_WRITE);
   this.renderingAttributes.setCapability(RenderingAttributes.ALLOW_ALPHA_TEST_VALUE_WRITE);
   this.renderingAttributes.setCapability(RenderingAttributes.ALLOW_DEPTH_TEST_FUNCTION_WRITE);
   this.renderingAttributes.setCapability(RenderingAttributes.ALLOW_IGNORE_VERTEX_COLORS_WRITE);

   this.renderingAttributes.setAlphaTestFunction(alphaTestFunction);
   this.renderingAttributes.setAlphaTestValue(alphaTestValue);

   this.textureAttributes = new TextureAttributes();
   textureAttributes.setTextureMode(textureMode);

   PointAttributes defaultPointAttributes = new PointAttributes();
   defaultPointAttributes.setPointSize(20f);
   defaultPointAttributes.setPointAntialiasingEnable(false);
   cachePointAttributes(defaultPointAttributes, lookupStrings[73]);

   registerSelectedColor(redVector, lookupStrings[55]);
 
   LineAttributes arrowAttributes = new LineAttributes();
   arrowAttributes.setLineAntialiasingEnable(true);
   arrowAttributes.setLineWidth(2f);
   arrowAttributes.setLinePattern(LineAttributes.PATTERN_DOT);
   cacheLineAttributes(arrowAttributes, lookupStrings[64]);
   
   
   LineAttributes edgeAttributes = new LineAttributes();
   edgeAttributes.setLineAntialiasingEnable(true);
   edgeAttributes.setLineWidth(1.5f);
   cacheLineAttributes(edgeAttributes, lookupStrings[31]);
   cacheLineAttributes(edgeAttributes, lookupStrings[2]);
   cacheLineAttributes(edgeAttributes, lookupStrings[27]);

   LineAttributes lineAttributes1 = new LineAttributes();
   lineAttributes1.setLineAntialiasingEnable(true);
   lineAttributes1.setLineWidth(1f);
   lineAttributes1.setLinePattern(LineAttributes.PATTERN_SOLID);
   cacheLineAttributes(lineAttributes1, lookupStrings[103]);
   cacheLineAttributes(lineAttributes1, lookupStrings[83]);
   cacheLineAttributes(lineAttributes1, lookupStrings[29]);
   cacheLineAttributes(lineAttributes1, lookupStrings[17]);
   

   LineAttributes lineAttributes2 = new LineAttributes();
   lineAttributes2.setLineAntialiasingEnable(true);
   lineAttributes2.setLineWidth(2f);
   lineAttributes2.setLinePattern(LineAttributes.PATTERN_SOLID);
   cacheLineAttributes(lineAttributes2, lookupStrings[11]);

   LineAttributes lineAttributes3 = new LineAttributes();
   lineAttributes3.setLineAntialiasingEnable(true);
   lineAttributes3.setLineWidth(2f);
   lineAttributes3.setLinePattern(LineAttributes.PATTERN_DOT);
   cacheLineAttributes(lineAttributes3, lookupStrings[18]);
   cacheLineAttributes(lineAttributes3, lookupStrings[35]);

   LineAttributes lineAttributes4 = new LineAttributes();
   lineAttributes4.setLineAntialiasingEnable(true);
   lineAttributes4.setLineWidth(1f);
   lineAttributes4.setLinePattern(LineAttributes.PATTERN_DOT);
   cacheLineAttributes(lineAttributes4, lookupStrings[34]);
   cacheLineAttributes(lineAttributes4, lookupStrings[43]);

   LineAttributes lineAttributes5 = new LineAttributes();
   lineAttributes5.setLineAntialiasingEnable(true);
   lineAttributes5.setLineWidth(1f);
   cacheLineAttributes(lineAttributes5, lookupStrings[20]);
   cacheLineAttributes(lineAttributes5, lookupStrings[16]);
   cacheLineAttributes(lineAttributes5, lookupStrings[88]);
   cacheLineAttributes(lineAttributes5, lookupStrings[44]);

   LineAttributes lineAttributes6 = new LineAttributes();
   lineAttributes6.setLineAntialiasingEnable(true);
   lineAttributes6.setLineWidth(3f);
   cacheLineAttributes(lineAttributes6, lookupStrings[50]);
   cacheLineAttributes(lineAttributes6, lookupStrings[57]);
   cacheLineAttributes(lineAttributes6, lookupStrings[92]);
   cacheLineAttributes(lineAttributes6, lookupStrings[56]);
   
   LineAttributes lineAttributes7 = new LineAttributes();
   lineAttributes7.setLineAntialiasingEnable(true);
   lineAttributes7.setLineWidth(2f);
   cacheLineAttributes(lineAttributes7, lookupStrings[10]);

   LineAttributes lineAttributes8 = new LineAttributes();
   lineAttributes8.setLineAntialiasingEnable(true);
   lineAttributes8.setLineWidth(6);
   cacheLineAttributes(lineAttributes8, lookupStrings[96]);

   LineAttributes lineAttributes9 = new LineAttributes();
   lineAttributes9.setLineAntialiasingEnable(true);
   lineAttributes9.setLineWidth(2f);
   cacheLineAttributes(lineAttributes9, lookupStrings[81]);
   cacheLineAttributes(lineAttributes9, lookupStrings[74]);

   PolygonAttributes polygonAttributes1 = new PolygonAttributes();
   polygonAttributes1.setPolygonMode(PolygonAttributes.POLYGON_FILL);
   polygonAttributes1.setCullFace(PolygonAttributes.CULL_NONE);
   polygonAttributes1.setBackFaceNormalFlip(true);
 
   cachePolygonAttributes(polygonAttributes1, lookupStrings[36]);
   cachePolygonAttributes(polygonAttributes1, lookupStrings[14]);
   cachePolygonAttributes(polygonAttributes1, lookupStrings[22]);
   cachePolygonAttributes(polygonAttributes1, lookupStrings[58]);
   cachePolygonAttributes(polygonAttributes1, lookupStrings[8]);
   cachePolygonAttributes(polygonAttributes1, lookupStrings[102]);
   cachePolygonAttributes(polygonAttributes1, lookupStrings[61]);
   cachePolygonAttributes(polygonAttributes1, lookupStrings[98]);
   
   PolygonAttributes polygonAttributes2 = new PolygonAttributes();
   polygonAttributes2.setPolygonMode(PolygonAttributes.POLYGON_FILL);
   polygonAttributes2.setCullFace(PolygonAttributes.CULL_BACK);
 
   cachePolygonAttributes(polygonAttributes2, lookupStrings[28]);
   cachePolygonAttributes(polygonAttributes2, lookupStrings[45]);
   cachePolygonAttributes(polygonAttributes2, lookupStrings[77]);
   
   PolygonAttributes polygonAttributes3 = new PolygonAttributes();
   polygonAttributes3.setPolygonMode(PolygonAttributes.POLYGON_LINE);
   polygonAttributes3.setCullFace(PolygonAttributes.CULL_NONE);

   cachePolygonAttributes(polygonAttributes3, lookupStrings[76]);
   
   TransparencyAttributes transparencyAttributes1 = new TransparencyAttributes();
   transparencyAttributes1.setTransparencyMode(TransparencyAttributes.FASTEST);
   transparencyAttributes1.setTransparency(0.1f);
   cacheTransparencyAttributes(transparencyAttributes1, lookupStrings[13]);
   
   TransparencyAttributes transparencyAttributes2 = new TransparencyAttributes();
   transparencyAttributes2.setTransparencyMode(TransparencyAttributes.FASTEST);
   transparencyAttributes2.setTransparency(0.3f);
   cacheTransparencyAttributes(transparencyAttributes2, lookupStrings[40]);
   cacheTransparencyAttributes(transparencyAttributes2, lookupStrings[68]);
   cacheTransparencyAttributes(transparencyAttributes2, lookupStrings[93]);
   cacheTransparencyAttributes(transparencyAttributes2, lookupStrings[85]);
   cacheTransparencyAttributes(transparencyAttributes2, lookupStrings[78]);
   cacheTransparencyAttributes(transparencyAttributes2, lookupStrings[80]);
   cacheTransparencyAttributes(transparencyAttributes2, lookupStrings[48]);
   cacheTransparencyAttributes(transparencyAttributes2, lookupStrings[9]);
   cacheTransparencyAttributes(transparencyAttributes2, lookupStrings[58]);
   cacheTransparencyAttributes(transparencyAttributes2, lookupStrings[8]);
   cacheTransparencyAttributes(transparencyAttributes2, lookupStrings[102]);
   cacheTransparencyAttributes(transparencyAttributes2, lookupStrings[100]);
   cacheTransparencyAttributes(transparencyAttributes2, lookupStrings[24]);
   cacheTransparencyAttributes(transparencyAttributes2, lookupStrings[104]);
   cacheTransparencyAttributes(transparencyAttributes2, lookupStrings[89]);
   cacheTransparencyAttributes(transparencyAttributes2, lookupStrings[33]);
   cacheTransparencyAttributes(transparencyAttributes2, lookupStrings[69]);
   cacheTransparencyAttributes(transparencyAttributes2, lookupStrings[65]);
   cacheTransparencyAttributes(transparencyAttributes2, lookupStrings[67]);
   cacheTransparencyAttributes(transparencyAttributes2, lookupStrings[1]);
   cacheTransparencyAttributes(transparencyAttributes2, lookupStrings[5]);
   cacheTransparencyAttributes(transparencyAttributes2, lookupStrings[54]);
   

   TransparencyAttributes transparencyAttributes3 = new TransparencyAttributes();
   transparencyAttributes3.setTransparencyMode(TransparencyAttributes.FASTEST);
   transparencyAttributes3.setTransparency(0.7f);
   cacheTransparencyAttributes(transparencyAttributes3, lookupStrings[25]);

   TransparencyAttributes transparencyAttributes4 = new TransparencyAttributes();
   transparencyAttributes4.setTransparencyMode(TransparencyAttributes.FASTEST);
   transparencyAttributes4.setTransparency(1.0f);
   cacheTransparencyAttributes(transparencyAttributes4, lookupStrings[53]);
   cacheTransparencyAttributes(transparencyAttributes4, lookupStrings[14]);
   cacheTransparencyAttributes(transparencyAttributes4, lookupStrings[70]);
   cacheTransparencyAttributes(transparencyAttributes4, lookupStrings[60]);

    registerHoverColor(whiteVector, lookupStrings[13]);
    registerHoverColor(whiteVector, lookupStrings[49]);
    registerHoverColor(whiteVector, lookupStrings[90]);
    registerHoverColor(redAxisVector, lookupStrings[86]);
    registerHoverColor(greenAxisVector, lookupStrings[72]);
    registerHoverColor(blueAxisVector, lookupStrings[46]);
    registerHoverColor(redVector, lookupStrings[51]);
    registerHoverColor(blueVector, lookupStrings[6]);
    registerHoverColor(greenVector, lookupStrings[66]);
    registerHoverColor(redVector, lookupStrings[99]);
    registerHoverColor(yellowVector, lookupStrings[79]);
    registerHoverColor(yellowVector, lookupStrings[87]);
    registerHoverColor(yellowVector, lookupStrings[14]);
    registerHoverColor(greenVector, lookupStrings[58]);
    registerHoverColor(greenVector, lookupStrings[8]);
    registerHoverColor(redVector, lookupStrings[102]);
    registerHoverColor(whiteVector, lookupStrings[30]);
    registerHoverColor(redVector, lookupStrings[19]);

   
    this.defaultAppearance = buildAppearance(buildCacheKey(ColorRole.UNSELECTED, lookupStrings[47], "", "",
      yellowColor, null, false));
}

public static Vector3 resolveHoverVector(ColorRole colorRole, String symbol, Color originalColor) {
	
	Vector3 hoverColor = null;
	
	if (hoverColors.containsKey(symbol))
		hoverColor = hoverColors.get(symbol);
	

	if (hoverColor != null)
		return hoverColor;
	


	switch (colorRole) {
	case SELECTED_VERTEX: return selectedVertexVector;
	default:
		break;
	}
	
	if (originalColor == null) return noColorVector;
	return new Vector3(originalColor.getRed() / 255f, originalColor.getGreen() / 255f, originalColor.getBlue() / 255f);

}

private String buildCacheKey(ColorRole colorRole, String symbol, String prefix, String suffix, Color originalColor, Query query, boolean attributeFlag) {

	return GroupImage.buildKey(colorRole, symbol, prefix, suffix, originalColor, query,
			attributeFlag,
			transparencyCache,
			polygonCache,
			lineCache,
			pointCache,
			materialCache
 );
}

private Appearance buildAppearance(String uniqueKey) {

	return GroupImage.buildAppearance(uniqueKey,
			transparencyCache,
			polygonCache,
			lineCache,
			pointCache,
			materialCache,
			
			lineAttributes,
			renderingAttributes,

			pointSizeA,
			pointSizeB,
			pointSizeC,

			shininess);
}

public static Material createMaterial(int r, int g, int b, float shininess) {
   Vector3 color = new Vector3(r / 255f, g / 255f, b / 255f);
   Material material = new Material();
   material.setCapability(Material.ALLOW_COMPONENT_READ);
   material.setCapability(Material.ALLOW_COMPONENT_WRITE);
   material.setLightingEnable(true);
   material.setShininess(shininess);
   material.setDiffuseColor(color);
   material.setAmbientColor(new Vector3(0f, 0f, 0f));
   material.setSpecularColor(new Vector3(0.5f, 0.5f, 0.5f));
   return material;
}

public Appearance getAppearance(ColorRole colorRole, String symbol, String prefix, String suffix, Color originalColor, Query query, boolean attributeFlag) {

      String uniqueKey = buildCacheKey(colorRole, symbol, prefix, suffix, originalColor, query, attributeFlag);
      
      Appearance appearance = appearanceCache.get(uniqueKey);
      if (appearance == null) {
      	appearance = buildAppearance(uniqueKey);
         this.appearanceCache.put(uniqueKey, appearance);
         if (appearanceCache.size() % 10 == 0) {
            Log.logger.debug(lookupStrings[42] + appearanceCache.size());
         }           
      }

      return appearance;
}

public Appearance createAppearance(String symbol, boolean selectedFlag, boolean hoverFlag, float transparency, String prefix, String suffix, Color originalColor, Query query, boolean attributeFlag) {

   	ColorRole colorRole = ColorRole.UNSELECTED;

    if (selectedFlag) {
   	 colorRole = ColorRole.SELECTED;
    } else if (hoverFlag) {
   	 colorRole = ColorRole.HOVERED;   	 
    }
    
	 Appearance generatedAppearance = getAppearance(colorRole, symbol, prefix, suffix, originalColor, query, attributeFlag);
	 
	 // an explicit transparency only applies to unselected, unhovered appearances
    if (!lookupStrings[71].equals(prefix) 
    		   && !selectedFlag 
    		   && !hoverFlag
    		   && transparency != -1f) {
  	 	
  	 	Appearance transparencyAppearance = (Appearance) generatedAppearance.cloneNodeComponent(true);
       TransparencyAttributes transparencyAttributes = new TransparencyAttributes();
       transparencyAttributes.setTransparencyMode(TransparencyAttributes.FASTEST);
       transparencyAttributes.setTransparency(transparency);
       transparencyAppearance.setTransparencyAttributes(transparencyAttributes);
       
       generatedAppearance = transparencyAppearance;        	

    }

    if (AppContext3.current() != null && AppContext3.current().isWireframe()) {
        Appearance wireAppearance = (Appearance) generatedAppearance.cloneNodeComponent(true);
    	  PolygonAttributes polygonAttributes = new PolygonAttributes();
    	  polygonAttributes.setPolygonMode(PolygonAttributes.POLYGON_LINE);
    	  wireAppearance.setPolygonAttributes(polygonAttributes);
    	  
    	  generatedAppearance = wireAppearance;
    }
    
    
    return generatedAppearance;
}
}
