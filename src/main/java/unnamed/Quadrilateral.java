package unnamed;

import annotations.Localized;
import annotations.NonNull;

import app.cache.BlendMode;
import app.cache.BufferStore;

import geometry.Axis2;
import geometry.Matrix3;
import geometry.Normal;
import geometry.Vector3;
import geometry.Vector32;
import geometry.Vertex;

import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import javafx.util.Pair;

import org.jogamp.java3d.BranchGroup;

/**
 * Four-cornered shape that keeps a copy of its corners offset along the normal.
 */
public class Quadrilateral extends Model {

	/**
	 * Type code
	 */
	public static final int TYPE_CODE = 3501;

	/**
	 * Scale applied to the largest extent of the corners
	 */
	private static final float THICKNESS_RATIO = 0.15f;

	/**
	 * Auto-size flag
	 */
	private boolean autoSize = true;

	/**
	 * Thickness multiplier
	 */
	private int thickness = 1;

	/**
	 * Corners offset along the normal by the thickness
	 */
	private List<Vertex> offsetCorners = new ArrayList<>();

	/**
	 * Copy of the current corners
	 */
	private List<Vertex> snapshotCorners = new ArrayList<>();

	/**
	 * Corners of the reference frame rectangle
	 */
	private List<Vertex> baseCorners = null;

	/**
	 * Plane through the first three base corners
	 */
	private Surface plane;

	/**
	 * Label read from the settings
	 */
	private String label = null;

	/**
	 * Distance between the first two parsed corners
	 */
	private double edgeLengthA = 0.0;

	/**
	 * Distance between the second and third parsed corners
	 */
	private double edgeLengthB = 0.0;

	/**
	 * Corners parsed from the attributes
	 */
	private List<Vector32> parsedCorners = null;

	/**
	 * Frame built from the parsed corners
	 */
	private Camera frame = null;

	private static final String[] strings;

	static {
		// Decode the string table: each entry is preceded by its length and XOR-masked
		String[] decoded = new String[118];
		int count = 0;
		String[] blobs = {"", ""};
		for (int b = 0; b < blobs.length; b++) {
			String blob = blobs[b];
			int key = (b == 0) ? 28 : 83;
			char len = (b == 0) ? '\u0011' : '\u000b';
			int pos = 0;
			while (true) {
				if (pos + len > blob.length()) break;
				char[] chars = blob.substring(pos, pos + len).toCharArray();
				int i = 0;
				do {
					int mask;
					switch (i % 7) {
						case 0:
							mask = 91;
							break;
						case 1:
							mask = 118;
							break;
						case 2:
							mask = 60;
							break;
						case 3:
							mask = 98;
							break;
						case 4:
							mask = 37;
							break;
						case 5:
							mask = 105;
							break;
						default:
							mask = 121;
							break;
					}
					chars[i] = (char) (chars[i] ^ (key ^ mask));
					i++;
				} while (i < chars.length);
				decoded[count++] = new String(chars).intern();
				pos += len;
				if (pos >= blob.length()) break;
				len = blob.charAt(pos);
				pos++;
			}
		}
		strings = decoded;
	}

	/**
	 * Constructor
	 */
	public Quadrilateral() {}

	/**
	 * Constructor
	 *
	 * @param context  Context
	 * @param project  Project
	 */
	public Quadrilateral(AppContext3 context, Project project) {
		super(context, project);
	}

	/**
	 * Set context and project
	 *
	 * @param context  Context
	 * @param project  Project
	 */
	@Override
	public void setContext(AppContext3 context, Project project) {
		super.setContext(context, project);
	}

	/**
	 * Read the label and build the reference corners
	 *
	 * @param actions  Model actions
	 */
	@Override
	public void apply(ActionSet actions) {
		super.apply(actions);
		if (settings == null) return;
		String labelVal = (String) settings.get(strings[70]);
		if (getLabel() == null || getLabel().isEmpty()) setLabel(labelVal, false);
		label = labelVal;
		if (baseFrame != null) {
			baseCorners = baseFrame.cornersOf(0.0, 0.0, 0.0, width, height);
			plane = new PlaneSurface(baseCorners.get(0), baseCorners.get(1), baseCorners.get(2));
		}
	}

	/**
	 * Parse the corners stored in the attributes and build a frame from them
	 */
	@Override
	public void updateReference() {
		super.updateReference();

		// Reset values
		edgeLengthA = 0.0;
		edgeLengthB = 0.0;
		parsedCorners = null;
		frame = null;

		if (!hasReference()) return;
		String cornerText = (String) attributes.get(strings[6]);

		// Each corner is stored as three numbers with the axes swapped and X negated
		parsedCorners = new ArrayList<>();
		String[] cornerValues = cornerText.trim().split(" ");
		int index = 0;

		parsedCorners.add(new Vector32(-Double.parseDouble(cornerValues[index].trim()), Double.parseDouble(cornerValues[index + 2].trim()), Double.parseDouble(cornerValues[index + 1].trim())));
		index += 3;
		parsedCorners.add(new Vector32(-Double.parseDouble(cornerValues[index].trim()), Double.parseDouble(cornerValues[index + 2].trim()), Double.parseDouble(cornerValues[index + 1].trim())));
		index += 3;
		parsedCorners.add(new Vector32(-Double.parseDouble(cornerValues[index].trim()), Double.parseDouble(cornerValues[index + 2].trim()), Double.parseDouble(cornerValues[index + 1].trim())));
		index += 3;
		parsedCorners.add(new Vector32(-Double.parseDouble(cornerValues[index].trim()), Double.parseDouble(cornerValues[index + 2].trim()), Double.parseDouble(cornerValues[index + 1].trim())));
		index += 3;

		// Edge lengths
		edgeLengthA = AxisTransform.distance(parsedCorners.get(0), parsedCorners.get(1));
		edgeLengthB = AxisTransform.distance(parsedCorners.get(1), parsedCorners.get(2));

		// Build the frame
		frame = new Camera();
		Vector3 vecA = new Vector3(parsedCorners.get(1).x - parsedCorners.get(0).x, parsedCorners.get(1).y - parsedCorners.get(0).y, parsedCorners.get(1).z - parsedCorners.get(0).z);
		vecA.normalize();

		Vector3 vecB = new Vector3(parsedCorners.get(2).x - parsedCorners.get(1).x, parsedCorners.get(2).y - parsedCorners.get(1).y, parsedCorners.get(2).z - parsedCorners.get(1).z);
		vecB.normalize();
		Vector3 vecC = AxisTransform.cross(AxisTransform.cross(vecA, vecB), vecA);
		frame.setAxes(vecA, vecC, false, false);
		frame.setOrigin(AxisTransform.midpoint(new Vector32(parsedCorners.get(0)), new Vector32(parsedCorners.get(2))));
	}

	/**
	 * Get measurements
	 *
	 * @return  Attribute set
	 */
	@Override
	public PropertyMap getMeasurements() {
		PropertyMap attr = new PropertyMap();
		addDimensions(attr, -1, getKind(), baseFrame, width, height, localFrame, getUnits());
		if (localFrame != null) {
			localFrame.getAxisX();
			localFrame.getAxisY();

			Vector3 normMoveK = localFrame.toWorldVector(width, 0.0, 0.0);
			Vector3 normMoveL = localFrame.toWorldVector(0.0, height, 0.0);
			double kVal = baseFrame.measure(normMoveK.x, normMoveK.y, normMoveK.z);
			double lVal = baseFrame.measure(normMoveL.x, normMoveL.y, normMoveL.z);
			attr.put(SymbolName.buildKey(strings[77], -1, -1, false, false, false, false, false), kVal);
			attr.put(SymbolName.buildKey(strings[107], -1, -1, false, false, false, false, false), lVal);
		}
		if (strings[72].equals(getKind())) {
			Model mirrorMO = Config5.findOppositeBone(this);
			if (mirrorMO != null && mirrorMO instanceof Quadrilateral && strings[72].equals(mirrorMO.getKind())) {
				Quadrilateral mirror = (Quadrilateral) mirrorMO;
				PropertyMap overlapVals = OverlapCalculator.compute(baseFrame, mirror.getBaseFrame(), localFrame, mirror.getFrame(1),
						width, height, mirror.getSizeX(), mirror.getSizeY(), getUnits());
				if (overlapVals != null) attr.putAll(overlapVals);
			}
		}
		return attr;
	}

	/**
	 * Get degrees of freedom
	 *
	 * @return  Degrees of freedom
	 */
	@Override
	public int degreesOfFreedom() {
		if (!isMeasured()) {
			if (getReferenceMode() == 0) return 1;
			else return -1;
		}

		if (!SizeCheck.matches(width, height, edgeLengthA, edgeLengthB, Config5.lateralFactor, null)) return 0;
		return 1;
	}

	/**
	 * Take the corners from the given frame in the rotation closest to the base corners
	 *
	 * @param cameraF  Frame to take the corners from
	 * @param scale    Unused
	 * @param radius   Unused
	 */
	@Override
	public void fitToFrame(Camera cameraF, double scale, double radius) {
		int[] iter = RuntimeFlags.get();
		if (baseCorners.size() != 4) return;
		double sizeX = getSizeX();
		double sizeY = getSizeY();
		List<Vertex> cornersActual = cameraF.cornersOf(0.0, 0.0, 0.0, sizeX, sizeY);

		int startAt = 0;
		// Square: four possible rotations
		if (sizeX == sizeY) {
			double[] dist = new double[4];
			for (int j = 0; j < 4; j++) {
				dist[j] = 0.0;
				for (int i = 0; i < 4; i++) {
					double gap = AxisTransform.distance(cornersActual.get((i + j) % 4), baseCorners.get(i));
					dist[j] += gap * gap;
				}
				dist[j] /= 4.0;
			}
			// Find start corner
			startAt = 0;
			for (int j = 0; j < 4; j++)
				if (dist[j] < dist[startAt]) startAt = j;
		}
		// Rectangle: two possible rotations
		if (sizeX != sizeY || iter != null) {
			double[] dist = new double[2];
			for (int j = 0; j < 2; j++) {
				dist[j] = 0.0;
				for (int i = 0; i < 4; i++) {
					double gap = AxisTransform.distance(cornersActual.get((i + 2*j) % 4), baseCorners.get(i));
					dist[j] += gap * gap;
				}
				dist[j] /= 4.0;
			}
			// Find start corner
			startAt = 0;
			if (dist[1] < dist[0]) startAt = 2;
		}

		// Put corners in order
		corners = new ArrayList<>();
		for (int i = 0; i < 4; i++)
			corners.add(cornersActual.get((i + startAt) % 4));

		thickness = 1;

		prepare();

		currentState = initialState;

		fixed = true;
		rebalance(true);
	}

	/**
	 * Get the base corner points
	 *
	 * @return  Corner points
	 */
	@Override
	public List<Vertex> getBaseCorners() {
		return baseCorners;
	}

	/**
	 * Get the corner points
	 *
	 * @return  Corner points
	 */
	@Override
	public List<Vertex> getCorners() {
		return corners;
	}

	/**
	 * Check whether the model may be pivoted
	 *
	 * @param overlay  Overlay object
	 * @param query    Query object
	 * @return  False if the model is locked
	 */
	@Override
	public boolean canPivot(OverlayRenderer overlay, Query query) {
		if (isLocked()) return false;
		else return true;
	}

	/**
	 * Modify model by mouse pivot
	 *
	 * @param overlay        Overlay object
	 * @param query          Query object
	 * @param e              Mouse event
	 * @param x              X start position
	 * @param y              Y start position
	 * @param param          Coordinate parameter
	 * @param showFeet       Unused
	 * @param modelUnderlay  Unused
	 * @return  True if pivot was successfully applied
	 */
	@Override
	public boolean dragPivot(OverlayRenderer overlay, Query query, MouseEvent2 e, int x, int y, Vector32 param,
	                 boolean showFeet, ImageItem modelUnderlay) {
		int[] iter = RuntimeFlags.get();
		CacheHolder cacheHolder = new CacheHolder(query);
		int viewMode = cacheHolder.viewMode;
		Camera cameraActual = (cacheHolder.isActive()) ? cacheHolder.frameFor(this) : localFrame;

		PickRay pickRay = new PickRay(query, new Axis2(x, y), new Axis2(e.x, e.y), getUnits());
		Vector32 pt1 = pickRay.getNear();
		Vector32 pt2 = pickRay.getFar();
		List<Vertex> cornersActual = corners;

		if (((overlay != null) ? overlay.getEntryCache() : null) == null) return false;
		Vector32 lPt1 = cameraActual.toLocal(pt1);
		Vector32 lPt2 = cameraActual.toLocal(pt2);
		cameraActual.toWorldVector(lPt2.x - lPt1.x, lPt2.y - lPt1.y, 0.0);

		boolean moved;
		switch (viewMode) {
			case 2:
				moved = movePoint(overlay, cameraActual, pt1, pt2, false);
				if (iter != null) {
					moved = movePoint(overlay, cameraActual, pt1, pt2, overlay.transformInfo != null && overlay.transformInfo.constrained);
				}
				break;
			default:
				moved = movePoint(overlay, cameraActual, pt1, pt2, overlay.transformInfo != null && overlay.transformInfo.constrained);
				break;
		}
		if (moved) {
			notifyChanged();
			invalidate();
			prepare();
		}
		return moved;
	}

	/**
	 * Reset the local frame
	 */
	public void resetFrame() {
		localFrame = new Camera();
	}

	/**
	 * Prepare shape for displaying
	 */
	@Override
	public void prepare() {
		super.prepare();
		int[] iter = RuntimeFlags.get();

		offsetCorners.clear();
		snapshotCorners.clear();

		double step = getThicknessStep();

		if ((corners != null) && (corners.size() > 3)) {
			List<Vertex> firstCorners = new ArrayList<>();
			firstCorners.add(cornerAt(0));
			firstCorners.add(cornerAt(1));
			firstCorners.add(cornerAt(2));
			Vector3 normalAxis = ListUtils.computeNormal(firstCorners);
			Normal normal = (normalAxis != null) ? new Normal(normalAxis) : null;

			// Orient the normal like the base frame
			if (AxisTransform.dot(normal, baseFrame.getAxisZ()) < 0) normal.negate();

			Normal axisW = AxisTransform.direction(cornerAt(0), cornerAt(1));
			Normal axisD = AxisTransform.direction(cornerAt(1), cornerAt(2));

			// Calculate offset corners
			step = step * thickness;
			for (int i = 0; i < 4; i++)
				offsetCorners.add(new Vertex((float) (cornerAt(i).x - step * normal.x),
											 (float) (cornerAt(i).y - step * normal.y),
											 (float) (cornerAt(i).z - step * normal.z)));
			for (int i = 0; i < 4; i++)
				snapshotCorners.add(new Vertex(cornerAt(i).x, cornerAt(i).y, cornerAt(i).z));

			// Rebuild the local frame from the corners
			if ((axisW != null) && (axisD != null)) {
				Normal axisWO = baseFrame.getAxisX();
				Normal axisDO = baseFrame.getAxisY();

				// Reverse direction if needed
				if ((AxisTransform.dot(axisW, axisWO) < 0) || (AxisTransform.dot(axisD, axisDO) < 0)) {
					axisW.negate();
					axisD.negate();
				}

				resetFrame();
				localFrame.setAxes(axisW, axisD, false, false);
				localFrame.setOrigin(AxisTransform.midpoint(cornerAt(0), cornerAt(2)));
			}

			// Bounds of the corners in the local frame
			double[] points = new double[] {
					Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY,
					Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY,	Double.NEGATIVE_INFINITY
			};

			for (Vertex vtx : corners) {
				Vertex vrt = localFrame.toLocal(vtx);
				if (vrt.x < points[0]) points[0] = vrt.x;
				if (vrt.y < points[1]) points[1] = vrt.y;
				if (vrt.z < points[2]) points[2] = vrt.z;
				if (vrt.x > points[3]) points[3] = vrt.x;
				if (vrt.y > points[4]) points[4] = vrt.y;
				if (vrt.z > points[5]) points[5] = vrt.z;
			}

			extentMargin = THICKNESS_RATIO * (float) Math.max(points[3]-points[0], Math.max(points[4]-points[1], points[5]-points[2]));

			updateBounds();
		}
	}

	/**
	 * Build shape
	 *
	 * @param parent  Parent group
	 * @param cache   Query object
	 * @param model   Unused
	 */
	@Override
	public void build3D(BranchGroup parent, Query cache, RenderOptions model) {
		buildShape(parent, cache, Config5.autoBalance, true, true, true, false, false, true);
		buildLabels(parent, cache);
	}

	private boolean buildShape(BranchGroup parent, Query cache, boolean showBalance, boolean showEdges, boolean showCorners, boolean showLabels, boolean hideExceptFirst, boolean hideAllLabels, boolean showTooltip) {
		boolean includeAll = (hideExceptFirst) ? false : isSelected();
		boolean isHidden = (hideExceptFirst) ? false : isHighlighted();
		String identifier = (hideAllLabels || cache == null) ? "" : identifierFor(cache.getId());
		return buildGeometry(parent, baseFrame, localFrame, width, height, length, width, height, length, cache, showBalance, showEdges, showCorners, showLabels, getStyle(), identifier, showTooltip, includeAll, isHidden, getDisplayMode(true), getColorState(), getHoverIndex(), getKind(), thickness);
	}

	/**
	 * Build overlay
	 *
	 * @param parent   Parent group
	 * @param cache    Query object
	 * @param model    Model parameter
	 * @param quality  Model quality
	 */
	@Override
	public void buildOverlay(BranchGroup parent, Query cache, int model, int quality) {
		super.buildOverlay(parent, cache, model, quality);
		if (cache == null) return;

		String symbol = strings[29];
		if (getDisplayMode(true) == 1) symbol = strings[15];
		boolean print = isSelected();
		boolean dim = isHighlighted();
		String identifier = identifierFor(cache.getId());
		PolylineBuilder.add(parent, corners, getColorState(), symbol, true, false, 0.0f, false, cache, print, dim, identifier);
		if (baseCorners != null && Config5.autoBalance) {
			symbol = strings[49];
			boolean central = false;
			if (print || dim) {symbol = strings[26]; central = true;}
			PolylineBuilder.add(parent, baseCorners, getColorState(), symbol, true, false, 0.0f, central, cache, print, dim, identifier);
			double lap = 0.3 * Math.min(getSizeX(), getSizeY());
			buildThicknessMarker(parent, cache, baseFrame, lap, thickness, strings[48], getColorState(), print, dim, identifierFor(cache.getId()));
		}

		buildLabels(parent, cache);
	}

	/**
	 * Get corner point of the local frame rectangle
	 *
	 * @param index Corner index
	 * @return  Corner point
	 */
	private Vector32 getCorner(int index) {
		if (localFrame == null) return null;
		if (index == 0) return localFrame.toWorld(-0.5 * width, -0.5 * height, 0.0);
		if (index == 1) return localFrame.toWorld(0.5 * width, -0.5 * height, 0.0);
		if (index == 2) return localFrame.toWorld(0.5 * width, 0.5 * height, 0.0);
		if (index == 3) return localFrame.toWorld(-0.5 * width, 0.5 * height, 0.0);
		return null;
	}

	/**
	 * Show model
	 *
	 * @param query    Query object
	 * @param g2d      2D graphics adapter
	 */
	@Override
	public void paint(Query query, Graphics2D g2d) {
		int[] iter = RuntimeFlags.get();
		ActiveManager dm = ActiveManager.getInstance();
		Color pointColor = Query.colorFor(ColorRole.SELECTED_VERTEX, "", getColorState(), null, query);
		OverlayRenderer overlay = OverlayRenderer.getInstance();

		// Get all points
		List<Vector32> points = toPoints(corners);
		if (StringUtil.isEmpty(points)) {paintLabels(query, g2d); return;}
		if (baseFrame == null) {paintLabels(query, g2d); return;}

		CacheHolder cacheHolder = new CacheHolder(query);
		int viewMode = cacheHolder.viewMode;
		int secondaryMode = cacheHolder.secondaryMode;
		int cameraIndex = cacheHolder.cameraIndex;

		if (cacheHolder.isActive()) {
			for (int i = 0; i < points.size(); i++) {
				int markerSize = (i != getHoverIndex()) ? 6 : 12;
				Composite composite = (i != getHoverIndex()) ? AppearanceCache.selectedComposite : AppearanceCache.hoveredComposite;
				IconLoader2.drawMarker(points.get(i), markerSize, query, g2d, getColorState(), pointColor, true, true, composite);
			}

			// Draw edges and balance lines
			if (viewMode == 1) {
				if (!overlay.shadedMode) {
					if (strings[72].equals(getKind())) {
						IconLoader2.drawLine(points.get(0), points.get(1), 0.01, Color.white, query, g2d);
					}
					if (!strings[72].equals(getKind()) || iter != null) {
						for (int i = 0; i < points.size(); i++) {
							if ((i < points.size() - 1) || (points.size() == 4)) {
								IconLoader2.drawLine(points.get(i), points.get((i + 1) % corners.size()), 0.01, Color.white, query, g2d);
							}
						}
					}
					// Draw grabbed point
					if (getSelectedIndex() != -1) IconLoader2.drawHandle(pointAt(getSelectedIndex()), null, dm.getHandleSize(), colorFor(ColorRole.SELECTED), query, g2d);

					// Draw balance lines
					if (baseFrame != null && Config5.autoBalance) {
						for (int i = 0; i < corners.size(); i++) {
							if (!strings[72].equals(getKind())
									|| i == 0 || i == 1 || iter != null) {
								Vector32 actualPt = getCorner(i);
								Vertex balancePt = baseCorners.get(i);

								// Project onto the base plane
								Vector32 projected = baseFrame.toLocal(actualPt);
								projected = baseFrame.toWorld(projected.x, projected.y, 0.0);

								drawGuide(new Vertex(projected), balancePt, baseFrame, query, g2d, Color.cyan);
							}
						}
						// Line between the centres
						if (baseCorners != null && fixed) {
							if (corners.size() > 2 && !strings[72].equals(getKind())) {
								Vertex center = AxisTransform.midpoint(corners.get(0), corners.get(2));
								Vertex baseCenter = AxisTransform.midpoint(baseCorners.get(0), baseCorners.get(2));
								Vector32 projectedCenter = baseFrame.toLocal(new Vector32(center));
								projectedCenter = baseFrame.toWorld(projectedCenter.x, projectedCenter.y, 0.0);

								drawGuide(new Vertex(projectedCenter), baseCenter, baseFrame, query, g2d, Color.cyan);
							}
						}
					}
				}
				paintLabels(query, g2d);
				return;
			}
			else if (viewMode == 2) {
				if (!overlay.shadedMode && baseFrame != null && Config5.autoBalance) {
					// Draw vertical edges of the bounding box
					BoundingBox bb = BoundingBox.of(localFrame, baseFrame, width, height);
					if (BoundingBox.isValid(bb)) {
						double minX = bb.getMin().x;
						double minY = bb.getMin().y;
						double minZ = bb.getMin().z;
						double maxX = bb.getMax().x;
						double maxY = bb.getMax().y;
						double maxZ = bb.getMax().z;
						if (!strings[72].equals(getKind())) {
							Vector32 pt1 = baseFrame.toWorld(minX, minY, minZ);
							Vector32 pt2 = baseFrame.toWorld(minX, minY, maxZ);
							drawGuide(new Vertex(pt1), new Vertex(pt2), baseFrame, query, g2d, Color.cyan);
							pt1 = baseFrame.toWorld(minX, maxY, minZ);
							pt2 = baseFrame.toWorld(minX, maxY, maxZ);
							drawGuide(new Vertex(pt1), new Vertex(pt2), baseFrame, query, g2d, Color.cyan);
							pt1 = baseFrame.toWorld(maxX, maxY, minZ);
							pt2 = baseFrame.toWorld(maxX, maxY, maxZ);
							drawGuide(new Vertex(pt1), new Vertex(pt2), baseFrame, query, g2d, Color.cyan);
							pt1 = baseFrame.toWorld(maxX, minY, minZ);
							pt2 = baseFrame.toWorld(maxX, minY, maxZ);
							drawGuide(new Vertex(pt1), new Vertex(pt2), baseFrame, query, g2d, Color.cyan);
						}
						if (strings[72].equals(getKind()) || iter != null) {
							Vector32 pt1 = baseFrame.toWorld(minX, minY, minZ);
							Vector32 pt2 = baseFrame.toWorld(minX, minY, maxZ);
							drawGuide(new Vertex(pt1), new Vertex(pt2), baseFrame, query, g2d, Color.cyan);
							pt1 = baseFrame.toWorld(maxX, maxY, minZ);
							pt2 = baseFrame.toWorld(maxX, maxY, maxZ);
							drawGuide(new Vertex(pt1), new Vertex(pt2), baseFrame, query, g2d, Color.cyan);
						}
					}
				}
				paintLabels(query, g2d);
				return;
			}
			else if (iter == null) {
				paintLabels(query, g2d);
				return;
			}
		}

		// Multiple selection
		if (isSelected() && getSelectionCount() > 1) {
			for (int i = 0; i < points.size(); i++) {
				int markerSize = (i != getHoverIndex()) ? 6 : 12;
				Composite composite = (i != getHoverIndex()) ? AppearanceCache.selectedComposite : AppearanceCache.hoveredComposite;
				IconLoader2.drawMarker(points.get(i), markerSize, query, g2d, getColorState(), pointColor, true, true, composite);
				if (!overlay.shadedMode) {
					if ((i < points.size() - 1) || (points.size() == 4)) {
						IconLoader2.drawLine(points.get(i), points.get((i+1)%corners.size()), 0.01, Color.white, query, g2d);
					}
				}
			}
			if (!overlay.shadedMode) {
				if (getSelectedIndex() != -1) IconLoader2.drawHandle(pointAt(getSelectedIndex()), null, dm.getHandleSize(), colorFor(ColorRole.SELECTED), query, g2d);
			}
		}

		paintLabels(query, g2d);
	}

	/**
	 * Show dimensions
	 *
	 * @param camera   Query object
	 * @param g2d      2D graphics adapter
	 * @param model    Model parameter
	 * @param quality  Model quality
	 */
	@Override @Deprecated
	public void paintDimensions(Query camera, Graphics2D g2d, int model, int quality) {}

	/**
	 * Return object memento to freeze the state.
	 *
	 * @return Memento
	 */
	@Override
	public List<String> saveMemento() {
		List<String> memento = super.saveMemento();

		memento.add(strings[32] + thickness);
		memento.add(strings[104] + ((autoSize) ? "" : ""));

		return memento;
	}

	/**
	 * Set object state by memento
	 *
	 * @param memento Memento object
	 * @param version Parser
	 */
	@Override
	public void loadMemento(List<String> memento, Parser version) {
		int[] iter = RuntimeFlags.get();
		super.loadMemento(memento, version);

		autoSize = true;
		for (String mementoStr : memento) {
			String[] mementoArr = mementoStr.split(strings[2]);
			String memKey = mementoArr[0];
			String memVal = (mementoArr.length == 2 && iter == null) ? mementoArr[1] : "";

			if (memKey.equals(strings[109])) {
				thickness = Integer.parseInt(memVal.trim());
				if (iter == null) continue;
			}
			else if (!memKey.equals(strings[0])) continue;

			autoSize = memVal.trim().equals("") && iter == null;
		}

		apply(null);
		prepare();
		updateReference();
	}

	/**
	 * Get the number that represents the shape type
	 *
	 * @return  Shape type
	 */
	@Override
	public int getTypeCode() {
		return TYPE_CODE;
	}

	/**
	 * Distance to the given point
	 *
	 * @param cx  X of the point
	 * @param cy  Y of the point
	 * @param cz  Z of the point
	 * @return  Distance
	 */
	@Override
	public double distanceTo(double cx, double cy, double cz) {
		if (fixed) {
			return super.distanceTo(cx, cy, cz);
		}
		else {
			if (plane != null && plane.isValid()) return plane.distance(cx, cy, cz);
			else return Double.POSITIVE_INFINITY;
		}
	}

	/**
	 * Get balance bounds
	 *
	 * @return  Bounds of the corners
	 */
	@Override
	public BoundingBox getBalanceBounds() {
		if (fixed && !StringUtil.isEmpty(corners))
			return BoundsFactory.fromPoints(corners);
		else
			return BoundsFactory.fromPoints(baseCorners);
	}

	/**
	 * Get balance points
	 *
	 * @param plane Point passed to the superclass
	 * @return  List of points
	 */
	@Override
	public List<Vector32> getBalancePoints(Vector32 plane) {
		int[] iter = RuntimeFlags.get();
		if (fixed) {
			return super.getBalancePoints(plane);
		}
		// Use base corners
		else {
			List<Vector32> points = new ArrayList<Vector32>();
			for (Vertex pt : baseCorners) {
				points.add(new Vector32(pt));
			}
			return points;
		}
	}

	/**
	 * Check for intersection with a box
	 *
	 * @param p Box to test
	 * @return  True if it intersects
	 */
	@Override
	public boolean intersects(BoundingBox p) {
		if (fixed) return super.intersects(p);
		else {
			if (plane != null && plane.isValid()) return plane.intersects(p);
			else return false;
		}
	}

	/**
	 * Get label
	 *
	 * @return Label of the shape
	 */
	@Override
	public String getLabel() {
		if (StringUtil.isEmpty(labels)) {
			return (label != null) ? label : "";
		}
		return labels.get(0);
	}

	/**
	 * Get used image index
	 *
	 * @return Image index
	 */
	@Override
	public int getImageIndex() {
		int imgMLNum0 = imageIndexFor(SymbolName.normalizeName(strings[108]));
		if (imgMLNum0 != 1) return imgMLNum0;
		int imgMLNum1 = imageIndexFor(SymbolName.normalizeName(strings[96]));
		if (imgMLNum1 != 1) return imgMLNum1;
		int imgSumNum0 = imageIndexFor(SymbolName.normalizeName(strings[81]));
		if (imgSumNum0 != 1) return imgSumNum0;
		int imgOMLNum0 = imageIndexFor(SymbolName.normalizeName(strings[68]));
		if (imgOMLNum0 != 1) return imgOMLNum0;
		int imgMUSum0 = imageIndexFor(SymbolName.normalizeName(strings[105]));
		if (imgMUSum0 != 1) return imgMUSum0;
		int imgMSum0 = imageIndexFor(SymbolName.normalizeName(strings[44]));
		if (imgMSum0 != 1) return imgMSum0;
		int imgBALevel0 = imageIndexFor(SymbolName.normalizeName(strings[73]));
		if (imgBALevel0 != 1) return imgBALevel0;
		int imgBPFix0 = imageIndexFor(SymbolName.normalizeName(strings[7]));
		if (imgBPFix0 != 1) return imgBPFix0;
		int imgBPSLevel0 = imageIndexFor(SymbolName.normalizeName(strings[43]));
		if (imgBPSLevel0 != 1) return imgBPSLevel0;
		int imgBPWLevel0 = imageIndexFor(SymbolName.normalizeName(strings[16]));
		if (imgBPWLevel0 != 1) return imgBPWLevel0;
		return 1;
	}

	/**
	 * Get shape name used in report
	 *
	 * @return Report name
	 */
	@Override
	@Localized
	public String getReportName() {
		String kind = getKind();
		if (kind.equals(strings[72])) return strings[76];
		if (kind.equals(strings[94])) return strings[115];

		return super.getReportName();
	}

	/**
	 * Get shape title used in report
	 *
	 * @return Report title
	 */
	@Override
	@Localized
	public String getReportTitle() {
		String kind = getKind();
		if (kind.equals(strings[72])) return Messages.format(strings[88]);
		if (kind.equals(strings[106])) return Messages.format(strings[27]);
		return Messages.format(strings[40]);
	}

	@Override
	public PropertyMap getTextureSettings(String key, PropertyMap reader) {
		int[] iter = RuntimeFlags.get();
		PropertyMap values = super.getTextureSettings(key, reader);
		TextureParams params = (TextureParams) values.get(strings[63]);

		if (getKind().equals(strings[72])) {
			params.setScaleU(Config5.primaryScaleU);
			params.setScaleV(Config5.primaryScaleV);
			params.setShiftU(Config5.primaryShiftU);
			params.setShiftV(Config5.primaryShiftV);
			params.horizontalMode = true;
			params.verticalMode = false;
			params.layerCount = 2;
			params.blendMode = BlendMode.STANDARD;
			params.tiled = true;
			params.shaded = (isTextured()) ? Config5.primaryShading : false;
			params.brightness = Config5.primaryBrightness;
			params.contrast = Config5.primaryContrast;
			params.gamma = Config5.primaryGamma;

			if (iter == null) return values;
		}

		params.setShiftU(Config5.secondaryShiftU);
		params.setShiftV(Config5.secondaryShiftV);
		params.setScaleU(Config5.secondaryScaleU);
		params.setScaleV(Config5.secondaryScaleV);

		// Enlarge the scale to cover all related shapes
		String mirrName = (String) getProperty(strings[67]);
		if (mirrName != null) {
			List<Model> relatives = Config5.findBonesByName(mirrName);
			if (relatives != null) {
				boolean allAligned = true;

				Camera base = this.baseFrame;
				BoundingBox bb = new BoundingBox(base);
				for (Model rel : relatives) {
					if (!(rel instanceof Quadrilateral)) {
						allAligned = false;
						if (iter == null) break;
					}
					if ((rel == this)
							|| ((Quadrilateral) rel).getBaseFrame().isAligned(base, Config5.cosTilt, 0.05)) {
						bb.include(((Quadrilateral) rel).getBaseCorners());
						continue;
					}
					allAligned = false;
					if (iter == null) break;
					bb.include(((Quadrilateral) rel).getBaseCorners());
				}

				if ((allAligned && bb.hasPoints()) || iter != null) {
					double boundsWidth = 2.0 * bb.getHalfWidth();
					double boundsDepth = 2.0 * bb.getHalfDepth();
					params.setScaleU(Math.max(boundsWidth/width, Config5.secondaryScaleU));
					params.setScaleV(Math.max(boundsDepth/height, Config5.secondaryScaleV));
				}
			}
		}

		params.rotation = 0.0;
		params.horizontalMode = false;
		params.verticalMode = true;
		params.layerCount = 3;
		params.blendMode = BlendMode.STANDARD;
		params.shaded = (isTextured()) ? Config5.secondaryShading : false;
		params.brightness = Config5.secondaryBrightness;
		params.contrast = Config5.secondaryContrast;
		params.gamma = Config5.secondaryGamma;

		return values;
	}

	/**
	 * Take the corners from the view frame
	 *
	 * @return  True if the corners were taken
	 */
	@Override
	public boolean grabTop() {
		int[] iter = RuntimeFlags.get();
		if (baseCorners.size() != 4) return false;
		Camera cam = getViewFrame();
		if (cam == null) return false;
		double sizeX = getSizeX();
		double sizeY = getSizeY();
		List<Vertex> cornersActual = cam.cornersOf(0.0, 0.0, 0.0, getSizeX(), getSizeY());

		int startAt = 0;
		// Square: four possible rotations
		if (sizeX == sizeY) {
			double[] dist = new double[4];
			for (int j = 0; j < 4; j++) {
				dist[j] = 0.0;
				for (int i = 0; i < 4; i++) {
					double gap = AxisTransform.distance(cornersActual.get((i + j) % 4), baseCorners.get(i));
					dist[j] += gap * gap;
				}
				dist[j] /= 4.0;
			}
			// Find start corner
			startAt = 0;
			for (int j = 0; j < 4; j++)
				if (dist[j] < dist[startAt]) startAt = j;
		}
		// Rectangle: two possible rotations
		if (sizeX != sizeY || iter != null) {
			double[] dist = new double[2];
			for (int j = 0; j < 2; j++) {
				dist[j] = 0.0;
				for (int i = 0; i < 4; i++) {
					double gap = AxisTransform.distance(cornersActual.get((i + 2*j) % 4), baseCorners.get(i));
					dist[j] += gap * gap;
				}
				dist[j] /= 4.0;
			}
			// Find start corner
			startAt = 0;
			if (dist[1] < dist[0]) startAt = 2;
		}

		// Put corners in order
		corners = new ArrayList<>();
		for (int i = 0; i < 4; i++)
			corners.add(cornersActual.get((i + startAt) % 4));

		thickness = 1;

		fixed = true;

		prepare();

		currentState = initialState;

		rebalance(true);

		return true;
	}

	/**
	 * Find the corner under the given position
	 *
	 * @return Position of the point in list
	 */
	@Override
	public int findVertexAt(int cx, int cy, Query cam, Vector32 testPt, double tol) {
		if (StringUtil.isEmpty(corners)) return -1;
		return HitTester.findVertex(cx, cy, toPoints(corners), null, true, cam, tol);
	}

	/**
	 * Find the edge under the given position
	 *
	 * @return Position of the point in list
	 */
	@Override
	public int findEdgeAt(int cx, int cy, Query cam, Vector32 testPt, double tol) {
		if (StringUtil.isEmpty(corners)) return -1;
		return HitTester.findEdge(cx, cy, toPoints(corners), null, cam, tol);
	}

	/**
	 * Get deep copy property set
	 *
	 * @return Property set
	 */
	@Override
	public PropertyMap getDeepCopyProperties() {
		int[] iter = RuntimeFlags.get();
		PropertyMap attr = super.getDeepCopyProperties();
		if (corners == null) return attr;

		List<Vertex> copies = new ArrayList<>();
		for (int i = 0; i < corners.size(); i++) {
			copies.add(new Vertex(cornerAt(i)));
		}

		attr.put(strings[100], copies);
		return attr;
	}

	/**
	 * Set the corners to the stored corners transformed by the matrix
	 *
	 * @param attr    Attribute set
	 * @param matrix  Transformation
	 */
	@Override
	public void applyTransform(Attributes2 attr, Matrix3 matrix) {
		int[] iter = RuntimeFlags.get();
		if ((matrix == null) || (attr == null)) return;

		List<Vertex> sources = (List<Vertex>) attr.get(strings[74]);
		if (sources == null) return;

		for (int i = 0; i < corners.size(); i++) {
			Vertex ptFrom = sources.get(i);
			Vertex ptTo = new Vertex(ptFrom);
			matrix.transform(ptTo);

			corners.get(i).set(ptTo);
		}

		// Apply change
		invalidate();
		prepare();
		notifyChanged();
	}

	/**
	 * Check if the base frame is set
	 *
	 * @return True if the base frame is set
	 */
	@Override
	public boolean hasFrame() {
		if (baseFrame != null) return true;
		else return false;
	}

	/**
	 * Get the base frame
	 *
	 * @return Base frame
	 */
	@Override
	public Camera getReferenceFrame() {
		return baseFrame;
	}

	/**
	 * Write the thickness and auto-size flag after the superclass data
	 *
	 * @param output Output
	 */
	@Override
	public void writeTransient(@NonNull ShapeWriter output) {
		super.writeTransient(output);
		try {
			output.getStream().writeInt(			thickness);
			output.getStream().writeBoolean(		autoSize);
		} catch (Exception e) {
			Log.logger.error(Log.describe(e));
		}
	}

	/**
	 * Read the shape data from DataInputStream
	 *
	 * @param dataInputStream  Input stream
	 * @param cacheDir         Cache directory path
	 * @param propDir          Property directory path
	 * @return True if the data was read
	 */
	@Override
	public boolean read(DataInputStream dataInputStream, String cacheDir, String propDir) {
		boolean bRet;
		super.read(dataInputStream, cacheDir, propDir);
		if (cacheDir != null) {
			cacheDir = cacheDir.trim().toLowerCase();
		}
		else {
			cacheDir = strings[5];
		}

		try {
			thickness = dataInputStream.readInt();
			autoSize	= dataInputStream.readBoolean();

			apply(null);
			prepare();
			updateReference();

			bRet = true;
		} catch (Exception ex) {
			Log.logger.debug(Log.describe(ex));
			bRet = false;
		}
		return bRet;
	}

	/**
	 * Return resource keys for editable properties
	 *
	 * @return Resource keys
	 */
	@Override
	public Map<PropertyKey2, String> getEditableFields() {
		Map<PropertyKey2, String> props = super.getEditableFields();
		props.put(ShapeProperty.CENTER_X, 			strings[103]);
		props.put(ShapeProperty.CENTER_Y, 			strings[65]);
		props.put(ShapeProperty.CENTER_Z, 			strings[18]);
		props.put(QuadProperty.DIR_X_X, 			strings[57]);
		props.put(QuadProperty.DIR_X_Y, 			strings[36]);
		props.put(QuadProperty.DIR_X_Z, 			strings[60]);
		props.put(QuadProperty.DIR_Y_X, 			strings[21]);
		props.put(QuadProperty.DIR_Y_Y, 			strings[14]);
		props.put(QuadProperty.DIR_Y_Z, 			strings[35]);
		props.put(QuadProperty.DIR_Z_X, 			strings[64]);
		props.put(QuadProperty.DIR_Z_Y, 			strings[24]);
		props.put(QuadProperty.DIR_Z_Z, 			strings[97]);
		props.put(QuadProperty.WIDTH, 		strings[25]);
		props.put(QuadProperty.DEPTH, 		strings[87]);
		props.put(QuadProperty.HEIGHT, 		strings[42]);

		return props;
	}

	@Override
	public Map<PropertyKey2, String> getFieldValues() {
		Map<PropertyKey2, String> props = super.getFieldValues();
		Camera camera = getFrame(1);
		if (camera != null) {
			Vertex origin = camera.getOrigin();
			Vector32 center = getUnits().convert(origin, true);
			Normal dirX = camera.getAxisX();
			Normal dirY = camera.getAxisY();
			Normal dirZ = camera.getAxisZ();
			Vector3 worldDirX = getUnits().convert(dirX, true);
			Vector3 worldDirY = getUnits().convert(dirY, true);
			Vector3 worldDirZ = getUnits().convert(dirZ, true);

			ReportWriter2.putFormatted(ShapeProperty.CENTER_X, center.x, props);
			ReportWriter2.putFormatted(ShapeProperty.CENTER_Y, center.y, props);
			ReportWriter2.putFormatted(ShapeProperty.CENTER_Z, center.z, props);

			ReportWriter2.putFormatted(QuadProperty.DIR_X_X, worldDirX.x, props);
			ReportWriter2.putFormatted(QuadProperty.DIR_X_Y, worldDirX.y, props);
			ReportWriter2.putFormatted(QuadProperty.DIR_X_Z, worldDirX.z, props);
			ReportWriter2.putFormatted(QuadProperty.DIR_Y_X, worldDirY.x, props);
			ReportWriter2.putFormatted(QuadProperty.DIR_Y_Y, worldDirY.y, props);
			ReportWriter2.putFormatted(QuadProperty.DIR_Y_Z, worldDirY.z, props);
			ReportWriter2.putFormatted(QuadProperty.DIR_Z_X, worldDirZ.x, props);
			ReportWriter2.putFormatted(QuadProperty.DIR_Z_Y, worldDirZ.y, props);
			ReportWriter2.putFormatted(QuadProperty.DIR_Z_Z, worldDirZ.z, props);
			ReportWriter2.putFormatted(QuadProperty.WIDTH, width, props);
			ReportWriter2.putFormatted(QuadProperty.HEIGHT, height, props);
			ReportWriter2.putFormatted(QuadProperty.DEPTH, depth, props);
		}

		return props;
	}

	/**
	 * Detect the texture for the shape
	 *
	 * @return True if texture detection succeeded
	 */
	@Override
	public boolean detectTexture() {
		int[] iter = RuntimeFlags.get();
		String shapeType = getKind();
		if (!strings[106].equals(shapeType)
				&& !strings[72].equals(shapeType)) return false;
		if (!isBalanced()) return false;
		if (localFrame == null) return false;

		TextureRegion region = getTextureRegion();
		if (region == null) return false;

		Camera frontCam = getViewFrame();
		BufferStore sample = getTexture(0);
		BufferedImage texture = (sample != null) ? sample.getImage() : null;
		if (texture == null) return false;
		int textureWidth = texture.getWidth();

		if (!applyTexture(texture, region.extent / textureWidth, frontCam, localFrame, corners, width, height, shapeType)) return false;

		// Realign the parsed corners and store them back
		if ((parsedCorners != null) && (attributes != null) && (getReferenceMode() == 1)) {
			Vector32 localOrig = localFrame.getOriginPoint();
			Vector3 normLocal = localFrame.getNormalVector();
			Vector3 normFace = frontCam.getNormalVector();
			List<Vertex> alignedCorners = new ArrayList<>();
			for (Vector32 pt : parsedCorners) {
				alignedCorners.add(new Vertex(pt));
			}

			TextureParams.alignCorners(normLocal, localOrig, normFace, alignedCorners, edgeLengthA, edgeLengthB);

			parsedCorners.clear();
			for (Vertex c : alignedCorners) {
				parsedCorners.add(new Vector32(c));
			}

			// Write in the stored axis order
			double resMult = 1000.0;
			String outputStr = "";
			for (Vector32 pt : parsedCorners) {
				double xVal = Math.round(pt.x * resMult) / resMult;
				double yVal = Math.round(pt.y * resMult) / resMult;
				double zVal = Math.round(pt.z * resMult) / resMult;
				String outPT = -xVal + " " + zVal + " " + yVal;
				if (outputStr.equals("")) {
					outputStr = outPT;
					if (iter == null) continue;
				}
				outputStr = outputStr + " " + outPT;
			}
			attributes.put(strings[45], outputStr);
			updateReference();
		}

		invalidate();
		prepare();

		return true;
	}

	/**
	 * Detect the texture of the quad
	 *
	 * @param image		Initial image
	 * @param sc		Image scale
	 * @param camera	View frame
	 * @param camLocal	Local frame
	 * @param quadPnts	Quad points
	 * @param width		Quad width
	 * @param height	Quad height
	 * @param shapeType	Quad type
	 * @return True if texture detection succeeded
	 */
	private static boolean applyTexture(BufferedImage image, double sc, Camera camera, Camera camLocal, List<Vertex> quadPnts, double width, double height, String shapeType) {
		if ((camLocal == null) || (camera == null)
				|| (quadPnts == null) || (image == null)) return false;

		Axis2 p1 = null;
		Axis2 p2 = null;
		if (strings[72].equals(shapeType)) {
			p1 = new Axis2(0.5 * width + Config5.textureMargin + Config5.textureGap, 0.5 * height + Config5.textureMargin + Config5.textureGap);
			p2 = new Axis2(0.5 * width + Config5.textureMargin, 0.5 * height + Config5.textureMargin);
		}
		else {
			// The quad must be larger than twice the border
			if (width < 2.0 * Config5.textureBorder) return false;
			if (height < 2.0 * Config5.textureBorder) return false;
			p1 = new Axis2(0.5 * width - Config5.textureBorder, 0.5 * height - Config5.textureBorder);
		}
		return TextureParams.detect(image, sc, camera, Config5.textureOptions, camLocal,
				quadPnts, width, height, p1, p2);
	}

	/**
	 * @return Kind of the shape, replaced when an opposite shape exists
	 */
	@Override
	@Deprecated
	public String getEffectiveKind() {
		String shapeType = getKind();

		if (strings[80].equals(shapeType)) {
			Model oppositeMO = Config5.findOppositeBone(this);
			if (oppositeMO != null) shapeType = strings[23];
		}

		return shapeType;
	}

	/**
	 * Get shape sub-type in string format
	 *
	 * @return Subtype
	 */
	@Override
	public String getSubTypeText() {
		int[] iter = RuntimeFlags.get();
		String shapeType = getEffectiveKind();
		String openingType = "";
		if (shapeType.equals(strings[72])) {
			openingType = strings[78];
		}
		else if (shapeType.equals(strings[106])) {
			if (width == height) {
				int wallDim = (int) Math.max(width * 1000.0, height * 1000.0);
				openingType = "" + wallDim;
			}
			if (width != height || iter != null) {
				int wallDim = (int) Math.min(width * 1000.0, height * 1000.0);
				openingType = strings[83] + wallDim;
			}
		}
		else if (shapeType.equals(strings[117])) {
			openingType = strings[1];
		}
		return openingType;
	}

	/**
	 * Get direction in string format
	 *
	 * @return Direction
	 */
	@Override
	public String getDirectionText() {
		Vector3 direction = getDirection();
		if (direction == null) return "";
		return (direction.y > 0.9999) ? strings[37]
				: (direction.y < -0.9999) ? strings[12] : strings[102];
	}

	@Override
	public Stream<PropertyKey2> getProperties() {
		return Stream.concat(super.getProperties(), Stream.of(QuadProperty.values()));
	}

	@Override
	public Object getValue(PropertyKey2 id) {
		QuadProperty key = id.asType(QuadProperty.class);
		if (key != null) {
			Log.logger.error(strings[4] + this.getClass().getSimpleName() + strings[19] +
					id + "" );
			return null;
		}
		return super.getValue(id);
	}

	@Override
	public boolean setValue(PropertyKey2 id, Object value, boolean setIfChanged) {
		QuadProperty key = id.asType(QuadProperty.class);
		if (key != null) {
			Log.logger.error(strings[91] + this.getClass().getSimpleName() + strings[47] +
					id + "" );
			return false;
		}
		return super.setValue(id, value, setIfChanged);
	}

	@Override
	public List<Pair<String, String>> getReportFields(String str) {
		List<Pair<String, String>> fields = new ArrayList<>();
		int[] iter = RuntimeFlags.get();

		fields.add(new Pair<>(strings[85], getDisplayName()));
		List<String> features = new ArrayList<>();
		features.add(strings[22]);
		features.add(strings[113]);
		for (String feature : features) {
			String value = getAttribute(feature);
			fields.add(new Pair<>(feature, (value != null) ? value : ""));
		}

		fields.add(new Pair<>(strings[82], getSizeText()));
		fields.add(new Pair<>(strings[71], getScaleText()));

		String sizeAsQuad = "";
		String kind = getKind();
		if (kind.equals(strings[72])) {
			sizeAsQuad = (int) (1000.0 * width) + "" + (int) (1000.0 * height) + "" + (int) (1000.0 * length);
		}
		else if (kind.equals(strings[106])) {
			sizeAsQuad = (int) (1000.0 * width) + "" + (int) (1000.0 * height);
			if (iter != null) {
				sizeAsQuad = (int) (1000.0 * width) + "" + (int) (1000.0 * height) + "" + (int) (1000.0 * length);
			}
		}

		fields.add(new Pair<>(strings[51], sizeAsQuad));
		fields.add(new Pair<>(strings[116], formatProperty(strings[61])));

		kind = getKind();
		if (kind.equals(strings[106])) {
			fields.add(new Pair<>(strings[95], formatProperty(strings[8])));
			fields.add(new Pair<>(strings[17], formatProperty(strings[46])));
			fields.add(new Pair<>(strings[41], formatProperty(strings[28])));
			fields.add(new Pair<>(strings[33], formatProperty(strings[92])));
			fields.add(new Pair<>(strings[53], formatProperty(strings[11])));
			fields.add(new Pair<>(strings[101], formatProperty(strings[89])));
			fields.add(new Pair<>(strings[112], formatProperty(strings[54])));
			fields.add(new Pair<>(strings[3], formatProperty(strings[34])));
			fields.add(new Pair<>(strings[38], formatProperty(strings[111])));
			if (iter == null) return fields;
		}
		else if (!kind.equals(strings[72])) {
			return fields;
		}

		fields.add(new Pair<>(strings[90], formatProperty(strings[30])));
		fields.add(new Pair<>(strings[59], formatProperty(strings[52])));
		fields.add(new Pair<>(strings[98], formatProperty(strings[55])));
		fields.add(new Pair<>(strings[84], formatProperty(strings[66])));
		fields.add(new Pair<>(strings[69], formatProperty(strings[20])));
		fields.add(new Pair<>(strings[110], formatProperty(strings[58])));
		fields.add(new Pair<>(strings[9], formatProperty(strings[86])));
		fields.add(new Pair<>(strings[99], formatProperty(strings[39])));
		fields.add(new Pair<>(strings[93], formatProperty(strings[50])));
		fields.add(new Pair<>(strings[10], formatProperty(strings[75])));
		fields.add(new Pair<>(strings[62], formatProperty(strings[31])));
		fields.add(new Pair<>(strings[79], formatProperty(strings[56])));
		fields.add(new Pair<>(strings[13], formatProperty(strings[114])));

		return fields;
	}
}
