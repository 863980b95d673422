/*
 * Exposes a 3D scene view's rendering and diagnostic options as a settings tree of property nodes
 * keyed by ViewSetting, and reads and writes those values through getValue and setValue. Most
 * values live on the first scene view found through the current app context, on static fields of
 * SceneView, RenderSettings and RenderLayer, or on this object's histogram fields. Once enabled, a
 * self-rescheduling update loop fires PERF and HISTO changes to observers and redraws the
 * histogram icon on the label. Display labels are taken from a string table built once in the
 * static initializer.
 */
package unnamed;

import java.util.DoubleSummaryStatistics;
import java.util.Objects;
import java.util.Observer;
import java.util.Optional;
import java.util.stream.Stream;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

public class SceneOptionsPlugin implements Context3 {

   /**
    * Holds the histogram image; updateIcon replaces its icon whenever a view is available.
    */
   JLabel label = new JLabel("");
   /**
    * While true, each pass of startUpdates schedules the next one; clearing it lets the loop end
    * after its current pass.
    */
   private boolean enabled = false;
   /**
    * Kept within 0 to 1 by setValue, and passed to the histogram renderer.
    */
   private double histoSpikes = 0d;
   private boolean histoPoints = false;
   /**
    * Observer registrations, keyed by entry, that receive the change notices startUpdates fires.
    */
   private final ObserverHub observers = new ObserverHub();
   private static final String[] strings;

   // Unpacks the two length-prefixed, XOR-masked string blocks.
   static {
      // The two blocks share one counter, so strings from the second block are stored after those
      // of the first.
      String[] decoded = new String[26];
      int count = 0;
      int[] mask = {116, 58, 57, 33, 44, 41, 60};
      String[] blocks = {"", ""};
      // Each block has its own length for the first chunk and its own key, matched by index.
      int[] firstLengths = {7, 10};
      int[] keys = {122, 62};
      for (int block = 0; block < blocks.length; block++) {
         String packed = blocks[block];
         int length = firstLengths[block];
         int pos = 0;
         while (true) {
            // Decoding of a block stops once fewer characters are left than the next chunk needs.
            if (pos + length > packed.length()) break;
            char[] chars = packed.substring(pos, pos + length).toCharArray();
            for (int n = 0; n < chars.length; n++)
               chars[n] = (char) (chars[n] ^ keys[block] ^ mask[n % 7]);
            decoded[count++] = new String(chars).intern();
            pos += length;
            if (pos >= packed.length())
               break;
            // The character after each chunk gives the length of the next chunk, and pos moves
            // past it.
            length = packed.charAt(pos++);
         }
      }
      strings = decoded;
   }

   /**
    * Observers are told about PERF and HISTO on every pass, even when disabled; only the icon
    * redraw and the rescheduling depend on enabled.
    */
   private void startUpdates() {
      observers.fireChange(ViewSetting.PERF, "");
      observers.fireChange( ViewSetting.HISTO, "");
      if (enabled) {
         updateIcon();
         // The next pass is scheduled only from inside this method, so calling setEnabled(false)
         // stops the chain at its next pass.
         UpdateScheduler.schedule(this::startUpdates, 1000000000L, 1000000L);
      }
   }

   private void updateIcon() {
      // Does nothing when no scene view is found; otherwise it renders the view's histogram using
      // histoPoints, histoSpikes and the view's current time limit.
      findView().ifPresent(u -> {
         label.setIcon(new ImageIcon(
           u.getHistogram().render(
             150, null,
             histoPoints, 3,
             histoSpikes, 0L,
             u.getTimeLimit().getLimit(),
             false
           )));
      });
   }

   /**
    * Turning the flag on starts the update loop right away; turning it off starts nothing.
    */
   public void setEnabled(boolean b) {
      enabled = b;
      if (this.enabled)
         startUpdates();
   }

   @Override
   public void addObserver(Entry objectIdentifier, Observer obs) {
      observers.addObserver(objectIdentifier, obs);
   }

   @Override
   public void removeObserver(Entry objectIdentifier, Observer obs) {
      observers.removeObserver(objectIdentifier, obs);
   }

   @Override
   public String getTitle() {
      return strings[13];
   }

   @Override
   public PropertyNode[] getSettings() {

      // One descriptor builder is shared by all three groups below.
      var gb = new DescriptorBuilder(strings[18], strings[8], strings[15]);

      return new PropertyNode[]{

        new EnumSetting<>(
          new ResourceRef(strings[2]),
          ViewSetting.METHOD, this,
          () ->
            FrustumMode.values(),
          Enum::name,
          null
        ),

        new EnumSetting<>(
          new ResourceRef(strings[14]),
          ViewSetting.WALK_METHOD, this,
          () ->
            SortMode.values(),
          Enum::name,
          null
        ),

        new PropertyItem(new ResourceRef(strings[22]), ViewSetting.OLD_SORT, this),

        new PropertyItem(new ResourceRef(strings[1]), ViewSetting.RANGE_START, this),

        new PropertyItem(new ResourceRef(strings[6]), ViewSetting.RANGE_END, this),

        new GroupItem(new ResourceRef(strings[23]), 0, gb,

          new PropertyItem(new ResourceRef(strings[12]), ViewSetting.OVERLAP, this),
          new PropertyItem(new ResourceRef(strings[11]), ViewSetting.INFLATE, this),
          new PropertyItem(new ResourceRef(strings[5]), ViewSetting.GO_BEHIND, this),
          new PropertyItem(new ResourceRef(strings[16]), ViewSetting.BY_TAN, this)
        ),

        new PropertyItem(new ResourceRef(strings[24]), ViewSetting.MAX_POINTS, this),

        new GroupItem(new ResourceRef(strings[3]), 0, gb,

          new PropertyItem(new ResourceRef(strings[9]), ViewSetting.HISTO_POINTS, this),
          new PropertyItem(new ResourceRef(strings[10]), ViewSetting.HISTO_SPIKES, this)
        ),

        new ToggleSetting(this, new ResourceRef(strings[4]), ViewSetting.HISTO, this),

        new GroupItem(new ResourceRef(strings[20]), 0, gb,

          new PropertyItem(new ResourceRef(strings[7]), ViewSetting.FREEZE_UPDATE, this),
          new PropertyItem(new ResourceRef(strings[25]), ViewSetting.SHOW_FRUSTUM, this),
          new PropertyItem(new ResourceRef(strings[0]), ViewSetting.SHOW_BB, this),
          new PropertyItem(new ResourceRef(strings[21]), ViewSetting.COLORIZE_NODES, this)
        ),

        new PropertyItem(new ResourceRef(strings[19]), ViewSetting.PERF, this),

      };
   }

   @Override
   public Stream<Entry> getKeys() {
      return Stream.of(ViewSetting.values());
   }

   @Override
   public Object getValue(Entry identifier) {
      // A null property, or one without a case here, falls back to the Context3 default.
      var property = ViewSetting.fromEntry(identifier);
      var ov = findView();
      if (property != null)
         switch (property) {
            case METHOD:
               return ov.map(SceneView::getFrustumMode)
                        .orElse(FrustumMode.BOUNDING_BOX_INTERSECTS_FRUSTUM);
            case OLD_SORT:
               return ov.map(SceneView::isOldSort)
                        .orElse(false);
            case MAX_POINTS:
               // Reports ten million when no view exists.
               return ov.map(SceneView::getTimeLimit).map(TimeLimit::getLimit)
                        .orElse(10000000L);
            case SHOW_BB:
               return ov.map(u -> u.getTimeLimit().isExpired()).orElse(false);
            case SHOW_FRUSTUM:
               return SceneView.isShowFrustum();
            case COLORIZE_NODES:
               return SceneView.isColorizeNodes();
            case FREEZE_UPDATE:
               return SceneView.freezeUpdate.get();
            case WALK_METHOD:
               return ov.map(SceneView::getSortMode)
                        .orElse(SortMode.DEFAULT);
            case RANGE_START:
               return ov.map(SceneView::getRangeStart).orElse(0);
            case RANGE_END:
               return ov.map(SceneView::getRangeEnd).orElse(50);
            case HISTO_POINTS:
               return histoPoints;
            case HISTO_SPIKES:
               return histoSpikes;
            case PERF:
               // The view timings become NaN when there is no view, while the bounding-box and
               // mesh timings come from Defaults either way.
               double mean_vl = ov.map(SceneView::getVisibleListTimes).map(DoubleSummaryStatistics::getAverage).orElse(Double.NaN);
               double mean_ord = ov.map(SceneView::getOrderTimes).map(DoubleSummaryStatistics::getAverage).orElse(Double.NaN);
               double mean_bb = Defaults.getBoundingBoxTimes().getAverage();
               // Example: a mean of 0.002 gives 1000 / 0.002 = 500000, then / 1e6 = 0.5; the mean
               // itself is shown multiplied by 1e6.
               double bbf_s = 1000d / mean_bb / 1e6;
               double mean_mesh = Defaults.getMeshTimes().getAverage();
               double mf_s = 1000d / mean_mesh / 1e6;
               return String.format(
                 strings[17],
                 mean_vl, mean_ord,
                 mean_bb * 1e6, bbf_s,
                 mean_mesh * 1e6, mf_s);
            case INFLATE:
               return RenderLayer.getHolderValue();
            case OVERLAP:
               return RenderSettings.getOverlap();
            case BY_TAN:
               return RenderSettings.getByTan();
            case GO_BEHIND:
               return RenderSettings.getGoBehind();
            default:
               break;
         }
      return Context3.super.getValue(identifier);
   }

   @Override
   public boolean setValue(Entry objectIdentifier, Object value, boolean doRefresh) {
      // Returns false, changing nothing, when the entry maps to no property or to one without a
      // case.
      ViewSetting property = ViewSetting.fromEntry(objectIdentifier);
      var ov = findView();
      if (property != null) {
         switch (property) {
            case METHOD:
               if (value instanceof FrustumMode)
                  ov.ifPresent(u -> u.setFrustumMode( (FrustumMode) value, true));
               break;
            case OLD_SORT:
               ov.ifPresent(u -> u.setOldSort((boolean) value));
               break;
            case MAX_POINTS:
               // The raw value is divided by a million, with a floor of 1: 5,000,000 sets 5.0,
               // while 500,000 gives 0.5 and sets 1.0 instead; nothing happens when there is no
               // current context.
               double num_sec = ((Number) value).doubleValue() / 1e6;
               if (num_sec > 1d)
                  java.util.Optional.ofNullable(AppContext3.current()).ifPresent(context -> context.setTimeLimit( num_sec, true));
               else
                  java.util.Optional.ofNullable(AppContext3.current()).ifPresent(context -> context.setTimeLimit( 1d, true));
               break;
            case SHOW_BB:
               // Marks the view's time limit expired whatever the value is.
               ov.ifPresent(u -> u.getTimeLimit().setExpired( true ));
               break;
            case SHOW_FRUSTUM:
               SceneView.setShowFrustum((boolean) value);
               break;
            case COLORIZE_NODES:
               SceneView.setColorizeNodes((boolean) value);
               break;
            case FREEZE_UPDATE:
               SceneView.freezeUpdate.set((Boolean) value);
               break;
            case WALK_METHOD:
               ov.ifPresent(u -> u.setSortMode((SortMode) value));
               break;
            case RANGE_START:
               ov.ifPresent(u -> u.setRangeStart( ((Number) value).intValue() ));
               break;
            case RANGE_END:
               ov.ifPresent(u -> u.setRangeEnd( ((Number) value).intValue() ));
               break;
            case HISTO_POINTS:
               // The histogram-only settings are stored on this object, and the icon is redrawn at
               // once so the change shows without waiting for the loop.
               histoPoints = (boolean) value;
               updateIcon();
               break;
            case HISTO_SPIKES:
               // Example: 1.7 is stored as 1.0 and -0.2 as 0.0.
               histoSpikes = StringUtil.clamp( ((Number) value).doubleValue(), 0d, 1d);
               updateIcon();
               break;
            case OVERLAP:
               RenderSettings.setOverlap( ((Number) value).doubleValue() );
               break;
            case INFLATE:
               RenderLayer.setHolderValue( ((Number) value).doubleValue() );
               break;
            case BY_TAN:
               RenderSettings.setByTan( ((boolean) value));
               break;
            case GO_BEHIND:
               RenderSettings.setGoBehind( ((Number) value).doubleValue() );
               break;
            default:
               return false;
         }
      } else
         return false;
      // Every handled property ends with a refresh of the view followed by a repaint, when a view
      // exists.
      ov.ifPresent(SceneView::refresh);
      ov.ifPresent(SceneView::repaint);
      return true;
   }

   @Override
   public EditMode getState(Entry objectIdentifier, Object value) {
      // Every key is reported as editable, whatever its value.
      return EditMode.ENABLED;
   }

   /**
    * Searches the current context's 3D views in order and picks the first renderer whose scene
    * view is non-null; the result is empty when there is no context or no such view.
    */
   private Optional<SceneView> findView() {
      return Optional.ofNullable(AppContext3.current())
        .map(context ->
          context.getViews(RenderContext.VIEW3D)
            .stream()
            .map(u -> u.getCanvas().getRenderer().getSceneView())
            .filter(Objects::nonNull)
            .findFirst().orElse(null)
        );
   }

}
