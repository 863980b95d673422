/*
 * Models a scene item built from two arrow renderers, with a Camera held in frame and a second
 * Camera, the template, that serves as the reset source. updateGeometry rebuilds the first arrow
 * at the item's position. rebuildGeometry derives point rings from template and frame, a
 * one-vertex list, and the second arrow at frame's anchor. Dragging, snapping, transforms,
 * parsing, loading and template resets move or replace frame and then call rebuildGeometry.
 * Rendering, distance, bounds, pick and hit queries combine whichever arrows exist and check each
 * for null, and state persists as a presence flag followed by frame's transform.
 */
package unnamed;

import geometry.Axis2;
import geometry.ColorBuffer;
import geometry.Matrix3;
import geometry.Matrix4;
import geometry.Normal;
import geometry.Vector3;
import geometry.Vector32;
import geometry.Vertex;

import annotations.Localized;
import annotations.NonNull;

import app.cache.CacheMode;

import java.awt.Color;
import java.awt.Graphics2D;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import javafx.util.Pair;

import org.jogamp.java3d.BranchGroup;
import org.jogamp.vecmath.Tuple3d;

public class AxisIndicator extends Model {
   
   /**
    * Returned by getTypeCode as the numeric identity of this item kind.
    */
   public static final int TYPE_CODE = 3503;
   /**
    * Replaced with a new renderer on each updateGeometry that reaches a non-null root; it is drawn
    * only when Config5.autoBalance is set, and distance, bounds, pick and hit queries also consult
    * it.
    */
   private Renderer firstArrow;
   /**
    * Ring of SEGMENT_COUNT points at radius 0.05 around frame, replaced by rebuildGeometry and set
    * to null by clearState, so getOuterPoints can return null after a reset.
    */
   private List<Vertex> outerPoints = new ArrayList<>();
   /**
    * Ring of SEGMENT_COUNT points at radius 0.05 around template, refreshed whenever
    * rebuildGeometry finds a template, even when frame is null.
    */
   private List<Vertex> innerPoints = new ArrayList<>();
   /**
    * Created by the first rebuildGeometry that has a frame and reused on later rebuilds; it is
    * anchored at frame's anchor and dropped by clearState.
    */
   private Renderer secondArrow;
   public static final int SEGMENT_COUNT = 32;
   public static final double MIN_RADIUS = 0.05;
   public static final double MID_RADIUS = 0.03;
   public static final double MAX_RADIUS = 0.08;
   /**
    * Table of labels and lookup keys read by index throughout the class, filled once by the static
    * initializer at the end of the class.
    */
   private static final String[] strings;

   @Override
   public List<Vertex> getInnerPoints() {
      return innerPoints;
   }
   
   @Override
   public List<Vertex> getOuterPoints() {
      return outerPoints;
   }
   
   /**
    * Both constructors set renderLevel to 1; resetFromTemplate later copies it into
    * lastRenderLevel.
    */
   public AxisIndicator() {
      renderLevel = 1;
   }
   
   public AxisIndicator(AppContext3 appContext, Project project) {
      super(appContext, project);
      renderLevel = 1;
   }
   
   @Override
   public int getTypeCode() {
      return TYPE_CODE;
   }
   
   @Override
   public @Localized String getTypeName() {
      // The type name is returned straight from the table, while getDisplayName passes its entry
      // through Messages.
      return strings[23];
   }
   
   @Override
   public @Localized String getDisplayName() {
      return Messages.getMessage(strings[4]);
   }
   
   @Override
   public String getLabel() {
      return computeLabel();
   }
   
   @Override
   public String getOrientationLabel() {
      Vector3 direction = getDirection();
      // Picks one of three labels by the vertical component of the direction: above 0.9999, below
      // -0.9999, or anything between; e.g. y = 0.5 gives strings[48], and a null direction gives
      // an empty string.
      return direction == null ? ""
         : direction.y > 0.9999 ? strings[15] : direction.y < -0.9999 ? strings[38] : strings[48];
   }
   
   @Override
   public PropertyMap configureProperties(String displayName, PropertyMap map) {
      // Starts from the superclass map and overwrites its line-style entry with fixed settings
      // from Config5; the entry under strings[37] must exist and be a LineStyle for the setters
      // below to run.
      PropertyMap props = super.configureProperties(displayName, map);
      LineStyle params = (LineStyle) props.get(strings[37]);
      params.setFirstColor(Config5.firstColor);
      params.setSecondColor(Config5.secondColor);
      params.setThirdColor(Config5.thirdColor);
      params.setFourthColor(Config5.fourthColor);
      params.offset = 0.0;
      params.filled = false;
      params.visible = true;
      params.alignment = 3;
      params.fontStyle = CacheMode.STANDARD;
      // The label shows only when this item allows labels and Config5.labelShown is also set.
      params.labelVisible = isLabelVisible() ? Config5.labelShown : false;
      params.labelSize = Config5.labelSize;
      params.labelWeight = Config5.upperWeight;
      params.labelDepth = Config5.upperIterations;
      return props;
   }
   
   @Override
   public void updateGeometry(ActionSet actions) {
      super.updateGeometry(actions);
      // Without a property map nothing further is derived, so firstArrow keeps whatever it held
      // before.
      if(propertyMap == null)
         return;
      
      String label = (String) propertyMap.get(strings[2]);
      // A name from the property map fills in only a missing or empty name; an existing name is
      // kept.
      if(this.getName() == null || "".equals(this.getName()))
         this.setName(label, false);
      
      // The arrow is built only once the item is attached to a root.
      if(getRoot() == null)
         return;
      
      // A new renderer replaces any earlier one, anchored at getPosition() rather than at frame's
      // anchor, which secondArrow uses.
      firstArrow = new Renderer(null, this.getProjection());
      // The order width 0.05, anchor, width 0.5, rebuild matches the one used for secondArrow in
      // rebuildGeometry.
      firstArrow.setWidth(0.05, false);
      firstArrow.setAnchor(getPosition(), false);
      firstArrow.setWidth(0.5F, false);
      firstArrow.rebuild();
   }
   
   @Override
   public PropertyMap createPropertyBag() {
      PropertyMap result = new PropertyMap();
      // Passes index -1 with the current label, template, grid size, frame and projection; a fresh
      // bag is built on every call.
      populateProperties(result, -1, getLabel(), template, gridWidth, gridHeight, frame, getProjection());
      return result;
   }
   
   @Override
   public boolean handleDrag(OverlayRenderer renderer, Query context, MouseEvent event, int button, int lastMouseY,
                             Vector32 point, boolean ctrlDown, ImageItem item) {
      // A drag needs a frame and an overlay renderer with an entry cache; otherwise it reports no
      // change.
      if(frame == null)
         return false;
      
      PropertyMap cache = renderer != null ? renderer.getEntryCache() : null;
      if(cache == null)
         return false;
      
      CacheHolder cacheHolder = new CacheHolder(context);
      // The camera comes from the cache holder when it is ready, else from the renderer's cache;
      // when neither yields one, a camera is built from frame and stored in the cache.
      Camera glCamera = cacheHolder.isReady() ? cacheHolder.getCamera(this) : (Camera) cache.get(strings[14]);
      if(glCamera == null) {
         glCamera = new Camera(frame);
         cache.put(strings[32], glCamera);
      }
      
      // The ray is built from two screen points, one formed from button and lastMouseY and the
      // other from the event's screen coordinates.
      PickRay ray = new PickRay(context, new Axis2(button, lastMouseY), new Axis2(event.screenX, event.screenY),
         getProjection());
      Vector32 nearPoint = ray.getNearPoint();
      Vector32 farPoint = ray.getFarPoint();
      // Both ray ends are projected against the camera's position and target; if either projection
      // fails, the drag ends before frame is touched.
      Vector32 farHit = Bounds.project(glCamera.getPosition(), glCamera.getTarget(), farPoint, ray.farTransform);
      if(farHit == null)
         return false;
      
      Vector32 nearHit = Bounds.project(glCamera.getPosition(), glCamera.getTarget(), nearPoint, ray.nearTransform);
      if(nearHit == null)
         return false;
      
      // The new position is derived from the near hit and the near-minus-far difference, then
      // written straight into frame.
      Tuple3d newPosition = Bounds.clamp(nearHit, Bounds.subtract(nearHit, farHit));
      frame.setPosition(newPosition);
      // changed is set unconditionally, so every drag that gets this far invalidates the cache,
      // notifies, rebuilds geometry and returns true.
      boolean changed = true;
      if(changed) {
         invalidateCache();
         this.notifyChanged();
         this.rebuildGeometry();
      }
      return changed;
   }
   
   @Override
   public void rebuildGeometry() {
      super.rebuildGeometry();
      // Without a template nothing is rebuilt; with a template but no frame only innerPoints is
      // refreshed.
      if(template == null)
         return;
      
      innerPoints = Arrays.asList(MeshBuilder.buildPoints(template, 0.05, SEGMENT_COUNT));
      if(frame == null)
         return;
      
      // vertexList ends up holding exactly one vertex, frame's anchor, and pointsValid marks it as
      // current.
      vertexList = new ArrayList<>();
      vertexList.add(frame.getAnchor());
      pointsValid = true;
      outerPoints = Arrays.asList(MeshBuilder.buildPoints(frame, 0.05, SEGMENT_COUNT));
      // secondArrow is created once and then reconfigured in place on later rebuilds.
      if(secondArrow == null) {
         secondArrow = new Renderer(null, this.getProjection());
      }
      
      secondArrow.setWidth(0.05, false);
      secondArrow.setAnchor(frame.getAnchor(), false);
      secondArrow.setWidth(0.5F, false);
      secondArrow.rebuild();
      // extent covers the larger grid dimension plus a 10% margin; e.g. a 4 by 6 grid gives 1.1 *
      // 6 = 6.6, and refreshLayout then runs with the new value.
      extent = 1.1F * (float) Math.max(gridWidth, gridHeight);
      refreshLayout();
   }
   
   @Override
   public void addToScene(BranchGroup bg, Query context, SceneOptions options) {
      Color ordinaryColor = getDefaultColor();
      // The flag counts as set whenever FeatureFlags.current() returns anything non-null.
      boolean autoBalance = FeatureFlags.current() != null;
      boolean selected = isSelectedNow();
      int stateIndex = getStateIndex(true);
      applyView(context.getViewport());
      CacheHolder cacheHolder = new CacheHolder(context);
      // With a ready cache the point rings are drawn as segments; unless the flag is set, details
      // are added and both arrows are skipped.
      if(cacheHolder.isReady()) {
         drawSegments(bg, outerPoints, innerPoints, null, context, Config5.autoBalance, false,
            false, true, selected, "", true,
            this.getAxisScale(), this.getLabelOffset(), stateIndex, ordinaryColor, -1);
         if(!autoBalance) {
            addDetails(bg, context);
            return;
         }
      }
      
      // State index 1 and 0 each pick their own color key and any other value a third; if no color
      // buffer is found, the default color is used.
      String colorKey = stateIndex == 1 ? strings[56] : stateIndex == 0 ? strings[26] : strings[49];
      ColorBuffer colorBuffer = Query.findColor(ColorRole.UNSELECTED, colorKey, null, context);
      Color color = colorBuffer != null ? AppearanceCache.findNamedColor(colorBuffer) : getDefaultColor();
      // firstArrow is drawn without recoloring and only when Config5.autoBalance is set, while
      // secondArrow is recolored and reset to width 0.5 before every render.
      if(Config5.autoBalance && firstArrow != null) {
         SceneShape node = firstArrow.render(context, this).group;
         if(node != null)
            bg.addChild(node);
      }
      
      if(secondArrow != null) {
         secondArrow.setColor(color, false, false);
         secondArrow.setWidth(0.5F, false);
         SceneShape node2 = secondArrow.render(context, this).group;
         if(node2 != null)
            bg.addChild(node2);
      }
      
      // Details are added last on both paths, after any arrow nodes in the branch group.
      addDetails(bg, context);
   }
   
   @Override
   public void paintOverlay(Query context, Graphics2D g2) {
      OverlayRenderer renderer = OverlayRenderer.getInstance();
      // The selected-vertex color becomes the outline color only when the item is hit.
      Color currentColor = Query.resolveColor(ColorRole.SELECTED_VERTEX, "", this.getDefaultColor(), null, context);
      Color overlayColor = Color.DARK_GRAY;
      Query.resolveColor(ColorRole.UNSELECTED, "", this.getDefaultColor(), null, context);
      CacheHolder cacheHolder = new CacheHolder(context);
      boolean hit = isHit(context.getViewport(), false, true);
      cacheHolder.isReady();
      Color fillColor = Color.WHITE;
      // A hit swaps the white fill for the default color and the dark gray outline for the
      // selected-vertex color.
      if(hit) {
         fillColor = getDefaultColor();
         overlayColor = currentColor;
      }
      
      // The icon is drawn only outside shaded mode, at size 12 in state 0 and 6 otherwise; details
      // are drawn either way.
      if(!renderer.shadedMode)
         IconLoader2.drawIcon(getIcon(), getState() == 0 ? 12 : 6, context, g2, fillColor, overlayColor, true, true, AppearanceCache.hoveredComposite);
      
      drawDetails(context, g2);
   }
   
   @Override
   public List<String> getInfoLines() {
      List<String> lines = super.getInfoLines();
      // Adds one line made of a fixed prefix and frame's description, only when a frame exists.
      if(frame != null)
         lines.add(new StringBuilder(strings[1]).append(frame.getDescription()).toString());
      
      return lines;
   }
   
   @Override
   public void parseInfoLines(List<String> values, Parser parser) {
      boolean compatibility = FeatureFlags.current() != null;
      super.parseInfoLines(values, parser);
      Iterator<String> iterator = values.iterator();
      // with the flag set, the first line is read without checking hasNext()
      boolean skipCheck = compatibility;
      while(skipCheck || iterator.hasNext()) {
         skipCheck = false;
         String line = iterator.next();
         // Each line is split on a fixed separator. The first part is the label, and the second
         // becomes the description only when exactly two parts exist; with the flag set, the
         // description is blanked.
         String[] parts = line.split(strings[27]);
         String label = parts[0];
         String description;
         if(parts.length == 2) {
            description = parts[1];
            if(compatibility)
               description = "";
         } else {
            description = "";
         }
         
         // The hash switch followed by equals recognizes one label; each matching line replaces
         // frame with a new Camera carrying the trimmed description, so the last match wins.
         switch(label.hashCode()) {
            case 1513131974:
               if(!label.equals(strings[10])) {
                  break;
               }
               
               frame = new Camera();
               frame.setDescription(description.trim());
               break;
         }
      }
      
      // Geometry and view are rebuilt once after all lines, in the same order loadState uses.
      updateGeometry((ActionSet) null);
      rebuildGeometry();
      refreshView();
   }
   
   @Override
   public double distanceTo(double x, double y, double z) {
      // Starting at positive infinity, the result stays infinite when neither arrow exists;
      // otherwise the signed distance with the smallest magnitude is kept, e.g. arrow distances 3
      // and -2 give -2.
      double min = Double.POSITIVE_INFINITY;
      if(firstArrow != null) {
         double current = firstArrow.distanceTo(x, y, z);
         if(Math.abs(current) < Math.abs(min))
            min = current;
      }
      
      if(secondArrow != null) {
         double dist = secondArrow.distanceTo(x, y, z);
         if(Math.abs(dist) < Math.abs(min))
            min = dist;
      }
      
      return min;
   }
   
   @Override
   public BoundingBox getBounds() {
      // The box starts empty and takes in each arrow's box only when it passes isValid, so with no
      // valid arrow an empty box comes back.
      BoundingBox result = new BoundingBox();
      if(firstArrow != null) {
         BoundingBox bounds1 = firstArrow.getBounds();
         if(BoundingBox.isValid(bounds1))
            result.include(bounds1);
      }
      
      if(secondArrow != null) {
         BoundingBox bounds2 = secondArrow.getBounds();
         if(BoundingBox.isValid(bounds2))
            result.include(bounds2);
      }
      
      return result;
   }
   
   @Override
   public List<Vector32> getPointsNear(Vector32 referencePoint) {
      // secondArrow takes precedence; firstArrow is asked only when secondArrow is null, and null
      // is returned when neither exists.
      if(secondArrow != null)
         return secondArrow.getPointsNear(referencePoint);
      
      return firstArrow != null ? firstArrow.getPointsNear(referencePoint) : null;
   }
   
   @Override
   public int getPriority() {
      // Tries seven named symbols in a fixed order and returns the first priority other than 1; if
      // all of them give 1, the result is 1.
      int priority = this.getPriorityOf(SymbolName.normalizeName(strings[16]));
      if(priority != 1)
         return priority;
      
      priority = this.getPriorityOf(SymbolName.normalizeName(strings[51]));
      if(priority != 1)
         return priority;
      
      priority = this.getPriorityOf(SymbolName.normalizeName(strings[54]));
      if(priority != 1)
         return priority;
      
      priority = this.getPriorityOf(SymbolName.normalizeName(strings[25]));
      if(priority != 1)
         return priority;
      
      priority = this.getPriorityOf(SymbolName.normalizeName(strings[52]));
      if(priority != 1)
         return priority;
      
      priority = this.getPriorityOf(SymbolName.normalizeName(strings[24]));
      if(priority != 1)
         return priority;
      
      priority = this.getPriorityOf(SymbolName.normalizeName(strings[21]));
      return priority != 1 ? priority : 1;
   }
   
   @Override
   public boolean resetFromTemplate() {
      // With a property map the template is reloaded from it, otherwise the stored template is
      // used; either way frame becomes a new Camera built from it.
      Camera source = propertyMap != null ? loadTemplate() : template;
      if(source == null)
         return false;
      
      frame = new Camera(source);
      pointsValid = true;
      rebuildGeometry();
      // lastRenderLevel is set equal to renderLevel and the item is marked dirty only after
      // geometry has been rebuilt.
      lastRenderLevel = renderLevel;
      setDirty(true);
      return true;
   }
   
   @Override
   public int pickAt(int screenX, int screenY, Query context, Vector32 clickPoint, double tolerance) {
      // Only frame's position is tested: it is moved into view space and hit-tested against the
      // screen point; any finite result counts as part 0, and infinity gives -1.
      if(frame == null || getProjection() == null)
         return -1;
      
      Vector32 viewPos = new Vector32(frame.getPosition());
      getProjection().toView(viewPos, false);
      double res = HitTester.hitTest(screenX, screenY, viewPos.x, viewPos.y, viewPos.z, context, tolerance);
      return res != Double.POSITIVE_INFINITY ? 0 : -1;
   }
   
   @Override
   public PropertyMap copyState() {
      PropertyMap copy = super.copyState();
      // frame is stored as a new Camera under strings[32], the same key applyTransform reads back.
      copy.put(strings[32], new Camera(frame));
      return copy;
   }
   
   @Override
   public void applyTransform(Attributes2 attrs, Matrix3 transformMatrix) {
      if(transformMatrix == null || attrs == null)
         return;
      
      if(frame == null)
         return;
      
      // The matrix is applied to the position saved in attrs by copyState, not to frame's current
      // position, so repeated calls with the same attrs do not compound.
      Camera glCamera = (Camera) attrs.get(strings[32]);
      if(glCamera == null)
         return;
      
      boolean changed = false;
      // prepare runs before getResult is checked; a null result stops the transform with frame
      // untouched.
      attrs.prepare();
      if(attrs.getResult() == null)
         return;
      
      Tuple3d transformedPos = PointTransforms.transform(glCamera.getPosition(), transformMatrix);
      frame.setPosition(transformedPos);
      changed = true;
      // Here notification and rebuild come before cache invalidation, the reverse of the order in
      // handleDrag.
      if(changed) {
         this.notifyChanged();
         this.rebuildGeometry();
         this.invalidateCache();
      }
   }
   
   @Override
   public boolean hasTemplate() {
      return template != null;
   }
   
   @Override
   public Camera getTemplate() {
      return template;
   }
   
   @Override
   public void saveState(@NonNull StateWriter writer) {
      super.saveState(writer);
      try {
         DataOutputStream dos = writer.openStream();
         // The layout is a presence flag followed, only when it is true, by frame's Matrix4
         // written through Angles; loadState reads the same order.
         dos.writeBoolean(frame != null);
         if(frame != null) {
            Matrix4 m4 = frame.toTransform();
            Angles.write(m4, dos);
         }
      } catch(Exception e) {
         // Write errors are logged and not rethrown, so the caller gets no signal of a failed
         // save.
         Log.logger.error(Log.describe(e));
      }
   }
   
   @Override
   public boolean loadState(DataInputStream dis, String name, String key) {
      super.loadState(dis, name, key);
      if(name == null) {
         // A null name is replaced by a table entry before it is trimmed and lowercased.
         name = strings[41];
      }
      
      name = name.trim().toLowerCase();
      try {
         // Reads the presence flag written by saveState; when it is false, frame keeps whatever it
         // held before.
         if(dis.readBoolean()) {
            Matrix4 m4 = Angles.read(dis, false);
            frame = new Camera(m4);
         }
         
         // Geometry and view are refreshed even when no frame was read.
         updateGeometry((ActionSet) null);
         rebuildGeometry();
         refreshView();
         return true;
      } catch(Exception e) {
         // Any read failure is logged at debug level and reported as false.
         Log.logger.debug(Log.describe(e));
         return false;
      }
   }
   
   @Override
   public Vertex getCenter() {
      return frame == null ? null : frame.getAnchor();
   }
   
   @Override
   public Map<PropertyKey2, String> getEditableFields() {
      Map<PropertyKey2, String> result = super.getEditableFields();
      // Adds twelve keys, three for the center and nine for the components of the three axes, each
      // with a label from the table.
      result.put(CenterKey.CENTER_X, strings[3]);
      result.put(CenterKey.CENTER_Y, strings[5]);
      result.put(CenterKey.CENTER_Z, strings[8]);
      result.put(DirectionKey.DIR_X_X, strings[53]);
      result.put(DirectionKey.DIR_X_Y, strings[30]);
      result.put(DirectionKey.DIR_X_Z, strings[50]);
      result.put(DirectionKey.DIR_Y_X, strings[55]);
      result.put(DirectionKey.DIR_Y_Y, strings[28]);
      result.put(DirectionKey.DIR_Y_Z, strings[40]);
      result.put(DirectionKey.DIR_Z_X, strings[42]);
      result.put(DirectionKey.DIR_Z_Y, strings[45]);
      result.put(DirectionKey.DIR_Z_Z, strings[7]);
      return result;
   }
   
   @Override
   public Map<PropertyKey2, String> getFieldValues() {
      Map<PropertyKey2, String> result = super.getFieldValues();
      if(frame != null) {
         // Values are filled only when a frame exists; the anchor and each axis pass through the
         // projection before formatting.
         Vertex anchor = frame.getAnchor();
         Vector32 projectedPos = this.getProjection().project(anchor, true);
         Normal xAxis = frame.getXAxis();
         Normal yAxis = frame.getYAxis();
         Normal zAxis = frame.getZAxis();
         Vector3 dirX = this.getProjection().project(xAxis, true);
         Vector3 dirY = this.getProjection().project(yAxis, true);
         Vector3 dirZ = this.getProjection().project(zAxis, true);
         ReportWriter2.putFormatted(CenterKey.CENTER_X, projectedPos.x, result);
         ReportWriter2.putFormatted(CenterKey.CENTER_Y, projectedPos.y, result);
         ReportWriter2.putFormatted(CenterKey.CENTER_Z, projectedPos.z, result);
         ReportWriter2.putFormatted(DirectionKey.DIR_X_X, dirX.x, result);
         ReportWriter2.putFormatted(DirectionKey.DIR_X_Y, dirX.y, result);
         ReportWriter2.putFormatted(DirectionKey.DIR_X_Z, dirX.z, result);
         ReportWriter2.putFormatted(DirectionKey.DIR_Y_X, dirY.x, result);
         ReportWriter2.putFormatted(DirectionKey.DIR_Y_Y, dirY.y, result);
         ReportWriter2.putFormatted(DirectionKey.DIR_Y_Z, dirY.z, result);
         ReportWriter2.putFormatted(DirectionKey.DIR_Z_X, dirZ.x, result);
         ReportWriter2.putFormatted(DirectionKey.DIR_Z_Y, dirZ.y, result);
         ReportWriter2.putFormatted(DirectionKey.DIR_Z_Z, dirZ.z, result);
      }
      
      return result;
   }
   
   @Override
   public boolean snapToNearestBond() {
      if(!isMovable())
         return false;
      
      if(this.frame == null)
         return false;
      
      boolean didSnap = false;
      // Searches within 0.1 of frame's position but accepts a result only when its distance is
      // below 0.01; e.g. a hit at 0.05 is found yet rejected.
      SnapFinder snap = SnapFinder.find(frame.getPosition(), getProjection(), 0.1, Settings2.getDefault(), 2, null,
         false, 0, true, true);
      if(snap != null && snap.hit != null && snap.distance < 0.01) {
         // frame is relocated onto the hit and then moved along its own axis by the distance tied
         // to the snap index.
         this.frame = this.frame.relocate(this.frame.getPosition(), snap.hit);
         double alongT = this.frame.distanceAlong(snap.index);
         this.frame.setPosition(this.frame.computeOffset(0.0, 0.0, alongT));
         didSnap = true;
      }
      
      if(!didSnap)
         return false;
      
      this.notifyChanged();
      this.rebuildGeometry();
      return true;
   }
   
   @Override
   public Stream<PropertyKey2> getFieldStream() {
      Stream<PropertyKey2> parentStream = super.getFieldStream();
      // Appends every DirectionKey value after the parent's keys.
      return Stream.concat(parentStream, Stream.of(DirectionKey.values()));
   }
   
   @Override
   public Object getFieldValue(PropertyKey2 fieldKey) {
      DirectionKey directionField = fieldKey.asType(DirectionKey.class);
      // Keys that are not DirectionKey go to the superclass; any DirectionKey reaches the default
      // branch, which logs an error, and null is returned.
      if(directionField == null)
         return super.getFieldValue(fieldKey);
      
      switch(directionField) {
         default:
            Log.logger.error(new StringBuilder(strings[6]).append(
               this.getClass().getSimpleName()).append(strings[36]).append(fieldKey).append("").toString());
            break;
      }
      
      return null;
   }
   
   @Override
   public boolean setFieldValue(PropertyKey2 fieldKey, Object newValue, boolean strictMode) {
      DirectionKey directionField = fieldKey.asType(DirectionKey.class);
      // Keys that are not DirectionKey go to the superclass; any DirectionKey is logged as an
      // error and reported as not set.
      if(directionField == null)
         return super.setFieldValue(fieldKey, newValue, strictMode);
      
      switch(directionField) {
         default:
            Log.logger.error(
               new StringBuilder(strings[19]).append(this.getClass().getSimpleName()).append(strings[12]).append(
                  fieldKey).append("").toString());
            break;
      }
      
      return false;
   }
   
   @Override
   public List<Pair<String, String>> getDetailPairs(String options) {
      boolean detailMode = FeatureFlags.current() != null;
      List<Pair<String, String>> pairs = new ArrayList<>();
      // Pairs come in a fixed order: the primary value, two looked-up keys with an empty string
      // when missing, then angle, distance and seven property texts.
      pairs.add(new Pair<>(strings[35], this.getPrimaryValue()));
      Iterator<String> keys = Arrays.asList(strings[33], strings[34]).iterator();
      // with the flag set, the first key is read without checking hasNext()
      boolean skipCheck = detailMode;
      while(skipCheck || keys.hasNext()) {
         skipCheck = false;
         String key = keys.next();
         String value = this.getPairValue(key);
         pairs.add(new Pair<>(key, value != null ? value : ""));
      }
      
      pairs.add(new Pair<>(strings[22], this.getAngleText()));
      pairs.add(new Pair<>(strings[57], this.getDistanceText()));
      pairs.add(new Pair<>(strings[29], this.getPropertyText(strings[9])));
      pairs.add(new Pair<>(strings[13], this.getPropertyText(strings[43])));
      pairs.add(new Pair<>(strings[31], this.getPropertyText(strings[17])));
      pairs.add(new Pair<>(strings[20], this.getPropertyText(strings[47])));
      pairs.add(new Pair<>(strings[0], this.getPropertyText(strings[44])));
      pairs.add(new Pair<>(strings[11], this.getPropertyText(strings[46])));
      pairs.add(new Pair<>(strings[39], this.getPropertyText(strings[18])));
      return pairs;
   }
   
   @Override
   public SurfaceHit findHit(Vector32 origin, Vector3 direction) {
      // Items that are not pickable report no hit.
      if(!this.isPickable())
         return null;
      
      SurfaceHit bestHit = null;
      if(firstArrow != null) {
         SurfaceHit hit = firstArrow.findHit(origin, direction);
         if(hit != null) {
            // Keeps the hit closest to the ray origin; since a later hit must be strictly closer,
            // firstArrow wins a tie.
            if(bestHit == null || Bounds.distance(origin, hit.getPoint()) < Bounds.distance(origin, bestHit.getPoint())) {
               bestHit = hit;
            }
         }
      }
      
      if(secondArrow != null) {
         SurfaceHit hit2 = secondArrow.findHit(origin, direction);
         if(hit2 != null) {
            if(bestHit == null || Bounds.distance(origin, hit2.getPoint()) < Bounds.distance(origin, bestHit.getPoint())) {
               bestHit = hit2;
            }
         }
      }
      
      return bestHit;
   }
   
   @Override
   public void clearState(boolean fullReset) {
      // Clears frame, secondArrow and outerPoints before the superclass clears its own state;
      // firstArrow, innerPoints and template keep their values.
      secondArrow = null;
      outerPoints = null;
      frame = null;
      super.clearState(fullReset);
   }
   
   static {
      // The table has 58 slots, enough for index 57, the highest one read in the class.
      String[] decoded = new String[58];
      int ccIndex = 0;
      String ccKey = "";
      // ccKey holds the encoded entries, ccChar is the length of the next chunk (starting at 9),
      // and ccPos sits just before the chunk's start.
      int ccLen = ccKey.length();
      char ccChar = '\t';
      int ccPos = -1;
      outer:
      while(true) {
         // Chunks in the first table use seed 61; the second table switches to 27.
         int seed = 61;
         ++ccPos;
         // When the next chunk would run past the key, the filled array is published and the loop
         // ends.
         if (ccPos + ccChar > ccLen) { strings = decoded; break; }
         String ccNext = ccKey.substring(ccPos, ccPos + ccChar);
         int ccMode = -1;
         while(true) {
            char[] ccArray = ccNext.toCharArray();
            int ccLimit = ccArray.length;
            int i = 0;
            // every chunk is decoded at least once, even when shorter than two characters
            do {
               char current = ccArray[i];
               int salt;
               // The mask cycles through seven salts by position, each XORed with the seed; e.g.
               // with seed 61, position 0 uses 61^3 = 62 and position 1 uses 61^45 = 16.
               switch(i % 7) {
               case 0:
                  salt = 3;
                  break;
               case 1:
                  salt = 45;
                  break;
               case 2:
                  salt = 123;
                  break;
               case 3:
                  salt = 50;
                  break;
               case 4:
                  salt = 102;
                  break;
               case 5:
                  salt = 87;
                  break;
               default:
                  salt = 22;
               }
               
               int maskedSeed = seed ^ salt;
               ccArray[i] = (char) (current ^ maskedSeed);
               ++i;
            } while(i < ccLimit);
            
            // Each result is interned and stored in sequence, so table indices follow chunk order
            // across both tables.
            String ccToken = new String(ccArray).intern();
            decoded[ccIndex++] = ccToken;
            ccPos += ccChar;
            // In the second table, the character just after a chunk gives the next chunk's length,
            // and decoding continues in this inner loop.
            if(ccMode == 0) {
               if(ccPos >= ccLen) {
                  strings = decoded;
                  break outer;
               }
               ccChar = ccKey.charAt(ccPos);
            } else {
               // In the first table, the length character is read here and the outer loop steps
               // past it.
               if(ccPos < ccLen) {
                  ccChar = ccKey.charAt(ccPos);
                  continue outer;
               }
               // switch over to the second table
               ccKey = "";
               ccLen = ccKey.length();
               // The second table starts with a chunk length of 20.
               ccChar = 20;
               ccPos = -1;
            }
            
            // The seed is set to 27 before every chunk of the second table.
            seed = 27;
            ++ccPos;
            ccNext = ccKey.substring(ccPos, ccPos + ccChar);
            ccMode = 0;
         }
      }
   }
}
