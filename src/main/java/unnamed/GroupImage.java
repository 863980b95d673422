package unnamed;

import java.awt.Color;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;

import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.LineAttributes;
import org.jogamp.java3d.Material;
import org.jogamp.java3d.PointAttributes;
import org.jogamp.java3d.PolygonAttributes;
import org.jogamp.java3d.RenderingAttributes;
import org.jogamp.java3d.TransparencyAttributes;

import math.Vector3;

/**
 * An image of a group: its key, where it is written and whether it is new. The static helpers build the
 * appearances of drawn shapes: a key naming role, symbol, prefix, suffix, colour, view and attribute use,
 * and the appearance such a key stands for, from the attribute caches of the symbol.
 */
public class GroupImage {

	/**
	 * The unit separator divides the key's fields. A symbol, prefix or suffix that contains it
	 * would shift the fields that buildAppearance reads by index.
	 */
	private static final char SEP = '\u001f';

	private final String key;
	private final boolean created;
	private final Path path;

	public GroupImage(String key, boolean created, Path path) {
		this.key = key;
		this.created = created;
		this.path = path;
	}

	public static GroupImage create(String key, boolean created, String path) {
		return new GroupImage(key, created, Paths.get(path));
	}

	public String getKey() {
		return key;
	}

	public Path getPath() {
		return path;
	}

	/** The key of an appearance; the caches are handed for the symbol's attributes (they do not change the key). */
	public static String buildKey(ColorRole role, String symbol, String prefix, String suffix, Color color, Query view, boolean attributes,
			Map<String, TransparencyAttributes> transparency, Map<String, PolygonAttributes> polygons, Map<String, LineAttributes> lines,
			Map<String, PointAttributes> points, Map<String, Material> materials) {
		// The field order is fixed: role, symbol, prefix, suffix, colour, view, attributes.
		// buildAppearance reads fields 0, 1, 4 and 6. A null role becomes UNSELECTED, and null
		// strings become empty, so null and "" give the same key.
		return (role == null ? ColorRole.UNSELECTED : role).name() + SEP + orEmpty(symbol) + SEP + orEmpty(prefix) + SEP + orEmpty(suffix) + SEP
				+ (color == null ? "" : Integer.toString(color.getRGB())) + SEP + (view == null ? "" : view.getKey()) + SEP + attributes;
	}

	private static String orEmpty(String s) {
		return s == null ? "" : s;
	}

	/**
	 * The appearance of a key: a material in the colour of the role (the selection, hover or tint colour
	 * of the symbol, else the key's colour), and the symbol's cached transparency, polygon, line and
	 * point attributes (the defaults given otherwise; points sized by role).
	 */
	public static Appearance buildAppearance(String key, Map<String, TransparencyAttributes> transparency, Map<String, PolygonAttributes> polygons,
			Map<String, LineAttributes> lines, Map<String, PointAttributes> points, Map<String, Material> materials, LineAttributes defaultLine,
			RenderingAttributes rendering, float unselectedPointSize, float highlightPointSize, float vertexPointSize, float shininess) {
		// A limit of -1 keeps trailing empty fields, so the field indexes stay in place even when
		// the last fields are empty.
		String[] f = key.split(String.valueOf(SEP), -1);
		ColorRole role = ColorRole.valueOf(f[0]);
		String symbol = f[1];
		// getRGB includes alpha, and the true flag keeps it when the colour is rebuilt. An empty
		// colour field gives white.
		Color color = f.length > 4 && !f[4].isEmpty() ? new Color(Integer.parseInt(f[4]), true) : Color.WHITE;
		boolean useAttributes = f.length > 6 && Boolean.parseBoolean(f[6]);
		Vector3 diffuse;
		switch (role) {
			case SELECTED:
			case SELECTED_VERTEX:
				diffuse = AppearanceCache.resolveSelectedVector(role, symbol, color, null);
				break;
			case HOVERED:
				diffuse = AppearanceCache.resolveHoverVector(role, symbol, color);
				break;
			default:
				diffuse = AppearanceCache.resolveTintVector(role, symbol, color, null);
				break;
		}
		Appearance a = new Appearance();
		Material cached = materials.get(symbol);
		// The cached material is cloned so that setting this key's diffuse colour leaves the
		// symbol's shared material unchanged.
		Material m = cached != null ? (Material) cached.cloneNodeComponent(true) : AppearanceCache.createMaterial(0, 0, 0, shininess);
		m.setDiffuseColor(diffuse);
		a.setMaterial(m);
		if (useAttributes) {
			if (transparency.get(symbol) != null)
				a.setTransparencyAttributes((TransparencyAttributes) transparency.get(symbol).cloneNodeComponent(true));
			if (polygons.get(symbol) != null)
				a.setPolygonAttributes((PolygonAttributes) polygons.get(symbol).cloneNodeComponent(true));
			// Without a cached line attribute for the symbol, defaultLine itself is set, not a
			// clone, so it is shared by every such appearance.
			a.setLineAttributes(lines.get(symbol) != null ? (LineAttributes) lines.get(symbol).cloneNodeComponent(true) : defaultLine);
			PointAttributes p = points.get(symbol) != null ? (PointAttributes) points.get(symbol).cloneNodeComponent(true) : new PointAttributes();
			// A selected vertex takes the vertex size, an unselected shape the unselected size,
			// and every other role the highlight size.
			p.setPointSize(role == ColorRole.SELECTED_VERTEX ? vertexPointSize : role == ColorRole.UNSELECTED ? unselectedPointSize : highlightPointSize);
			a.setPointAttributes(p);
			if (rendering != null)
				a.setRenderingAttributes(rendering);
		} else if (defaultLine != null) {
			a.setLineAttributes(defaultLine);
		}
		return a;
	}
}
