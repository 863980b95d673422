package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.event.EventListenerList;

import geometry.BasePoint;
import unnamed.FloatPoint;
import geometry.Vertex;

public class MapPanel extends JPanel implements MouseListener, MouseMotionListener, MouseWheelListener,
    KeyListener, ComponentListener, ItemListener, ActionListener {
  private static final int HIT_RADIUS = 4;


  private final EventListenerList listenerList = new EventListenerList();
  private String title;
  private String label = "";
  private Color backgroundColor = new Color(0xee, 0xee, 0xee);

  public void setBackgroundColor(Color backgroundColor) {
    if (backgroundColor == null)
      return;
    this.backgroundColor = backgroundColor;
    setBackground(this.backgroundColor);
  }

  private AffineTransform transform = new AffineTransform();
  private BufferedImage image = null;
  private ArrayList<ImageHolder> layers = new ArrayList<>();
  private ImageHolder selected = null;
  private int pressX = 0, pressY = 0;
  private double startTranslateX = 0, startTranslateY = 0, startScale = 1;
  private boolean pressed = false;
  private boolean dragged = false;
  private ImageHolder pressedLayer = null;
  private boolean addOnClick = false;
  private String tooltip = "";
  private boolean needsFit;
  private Overlay overlay;

  public void clearLayers() {
    layers.clear();
  }

  public String getLabel() {
    return label;
  }

  public String getTitle() {
    return title;
  }

  public Overlay getOverlay() {
    return overlay;
  }

  public void setOverlay(Overlay overlay) {
    this.overlay = overlay;
  }

  public String getTooltip() {
    return tooltip;
  }

  public void setTooltip(String tooltip) {
    this.tooltip = tooltip;
    this.setToolTipText(tooltip);
  }

  public void addEventListener(PairListener listener) {
    PairListener[] list = listenerList.getListeners(PairListener.class);
    for (int i = 0; i < list.length; i++) {
      if (list[i] == listener)
        return;
    }
    listenerList.add(PairListener.class, listener);
  }

  public void removeEventListener(PairListener listener) {
    listenerList.remove(PairListener.class, listener);
  }


  public PairListener[] getEventListeners() {
    return listenerList.getListeners(PairListener.class);
  }

  public void addLayer(ImageHolder layer, boolean repaint) {
    layers.add(layer);
    if (repaint)
      repaint();
  }

  public void setLayer(int index, ImageHolder layer, boolean repaint) {
    selected = null;

    layer.setImage(image);
    if (layers.size() <= index) {
      layers.add(layer);
    } else {
      layers.set(index, layer);
    }
    if (repaint)
      repaint();
  }

  public void setTransform(double scale, double x_off, double y_off) {
    transform.setTransform(scale, 0, 0, scale, x_off, y_off);
  }

  public void centerAt(FloatPoint image_point, double scale) {
    transform.setTransform(scale, 0, 0, scale, 0, 0);
    FloatPoint world_point = IconLoader2.transformPoint(image_point, new AffineTransform());
    Point2D screen_point = new Point2D.Double();
    transform.transform(new Point2D.Double(world_point.x, world_point.y), screen_point);
    double xoff = 0.5 * getWidth() - screen_point.getX();
    double yoff = 0.5 * getHeight() - screen_point.getY();
    transform.setTransform(scale, 0, 0, scale, xoff, yoff);
    repaint();
  }

  public MapPanel(BufferedImage bi, String label, String title, Color background_color) {
    backgroundColor = background_color;
    initialize(bi, label, title);
    if (Config4.getFlags() == null)
      setGuard(new int[5]);
  }

  public MapPanel(BufferedImage bi, String label, String title) {
    initialize(bi, label, title);
  }

  /** The map page of the preferences: a map without an image until one is set. */
  public MapPanel(ProjectSession session) {
    this(null, "", "");
  }

  public void initialize(BufferedImage bi, String label, String title) {
    setBackground(backgroundColor);
    setLayout(null);
    setImage(bi, true);
    this.label = label;
    this.title = title;
    addMouseMotionListener(this);
    addMouseListener(this);
    addKeyListener(this);
    addMouseWheelListener(this);
    addComponentListener(this);
    setFocusable(true);
  }

  public void setImage(BufferedImage bi) {
    setImage(bi, true);
  }

  public void setImage(BufferedImage bi, boolean invalidate) {
    image = bi;
    if (invalidate) {
      fitImage();
      return;
    }
    repaint();
  }

  public void fitImage() {
    if (image == null)
      return;
    double scale = (double) getWidth() / (double) image.getWidth();
    if (scale == 0) {
      scale = 1;
      needsFit = true;
    }
    centerAt(new FloatPoint(image.getWidth() / 2, image.getHeight() / 2), scale);
    repaint();
  }

  @Override
  public void paint(Graphics graphics) {
    update(graphics);
  }

  @Override
  public void update(Graphics g) {
    if (needsFit && getWidth() > 0) {
      double scale = (double) getWidth() / (double) image.getWidth();
      centerAt(new FloatPoint(image.getWidth() / 2, image.getHeight() / 2), scale);
      needsFit = false;
    }
    Graphics2D g2d = null;
    Rectangle rc = g.getClipRect();
    if (rc == null) {
      rc = new Rectangle(200, 100);
    }
    Image backbuffer = this.createImage(rc.width, rc.height);
    Graphics bgraphics = backbuffer.getGraphics();
    bgraphics.setColor(getBackground());
    bgraphics.fillRect(0, 0, rc.width, rc.height);
    bgraphics.setColor(getForeground());
    bgraphics.translate(-rc.x, -rc.y);
    g2d = (Graphics2D) bgraphics;
    g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    g2d.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION,
        RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);
    g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
    if (image == null) {
      g2d.clearRect(0, 0, rc.width, rc.height);
    } else {
      if (overlay != null) {
        double transx1 = transform.getTranslateX();
        double transy1 = transform.getTranslateY();
        Point2D location = new Point2D.Double(transx1, transy1);
        overlay.draw(g2d, transform);
      }
      g2d.drawImage(image, transform, this);
      if (layers != null) {
        for (ImageHolder icon : layers) {
          icon.render(true, null, g2d, 6, transform);
        }
      }
    }
    g2d.setTransform(new AffineTransform()); // reset
    g.drawImage(backbuffer, rc.x, rc.y, this);
  }

  public void zoomAt(double multiplier, Point2D loc, boolean repaint) {
    double transx1 = transform.getTranslateX();
    double transy1 = transform.getTranslateY();
    FloatPoint island_pt = IconLoader2.inverseTransform(loc.getX(), loc.getY(), transform);
    transform.setTransform(multiplier, 0, 0, multiplier, transx1, transy1);
    FloatPoint image_pt = IconLoader2.transformPoint(island_pt, new AffineTransform());
    Point2D newloc = new Point2D.Double();
    transform.transform(new Point2D.Double(image_pt.x, image_pt.y), newloc);
    transx1 -= newloc.getX() - loc.getX();
    transy1 -= newloc.getY() - loc.getY();
    transform.setTransform(multiplier, 0, 0, multiplier, transx1, transy1);
    if (repaint)
      repaint();
  }

  public void updateSelection() {
    boolean needpaint = false;
    ImageHolder new_selected = selected;
    ArrayList<ImageHolder> layers_copy = new ArrayList<ImageHolder>();
    layers_copy.addAll(layers);
    if (layers_copy.size() > 0) {
      ImageHolder bestfocus = null;
      boolean set_layer = false;
      for (ImageHolder pictureholder : layers_copy) {
        if (pictureholder.isHighlighted()) {
          bestfocus = pictureholder;
          break;
        }
      }
      if ((bestfocus == null && new_selected != null) || new_selected != bestfocus) {
        set_layer = true;
      }
      if (set_layer) {
        for (ImageHolder pictureholder : layers_copy) {
          if (pictureholder != new_selected) {
            pictureholder.setHighlighted(false);
          } else
            pictureholder.setHighlighted(true);
        }
      }
      if (new_selected == null && set_layer)
        needpaint = true;
    }
    layers_copy.clear();
    if (needpaint) {
      repaint();
    }
  }

  private PropertyMap hitTest(FloatPoint mouse_screen, float scale) {
    PropertyMap result = new PropertyMap();
    AffineTransform world_to_island = new AffineTransform();
    for (ImageHolder icon : layers) {
      if (icon.render(false, mouse_screen, (Graphics2D) getGraphics(), scale, world_to_island)) {
        result.put(strings[4], icon);
        return result;
      }
    }
    return result;
  }

  private boolean selectAt(int x, int y, Vertex world) {
    boolean found = false;
    this.selected = null;
    FloatPoint screen_point_a = IconLoader2.inverseTransform(x, y, transform);
    FloatPoint screen_point_b = IconLoader2.inverseTransform(x + HIT_RADIUS, y, transform);
    float delta_x = (float) Bounds.distance((BasePoint) screen_point_a, (BasePoint) screen_point_b);
    PropertyMap hits = hitTest(screen_point_a, delta_x);
    if (hits.size() > 0) {
      found = true;
      for (int i = 0; i < hits.size(); i++) {
        String class_name = (String) hits.keyAt(i);
        if (class_name.equals(strings[3])) {
          this.selected = (ImageHolder) hits.get(class_name);
        }
      }
    }
    return found;
  }


  private void addLayerAt(int x, int y) {
    ImageHolder holder = new ImageHolder(image);
    holder.setLocation(IconLoader2.inverseTransform(x, y, transform));
    layers.add(holder);
    Log.logger.debug(strings[5]);
    holder.setSelected(true);
  }

  @Override
  public void actionPerformed(ActionEvent e) {
  }

  @Override
  public void itemStateChanged(ItemEvent e) {
  }

  @Override
  public void componentHidden(ComponentEvent e) {
  }

  @Override
  public void componentMoved(ComponentEvent e) {
  }

  @Override
  public void componentResized(ComponentEvent e) {
  }

  @Override
  public void componentShown(ComponentEvent e) {
  }

  @Override
  public void keyPressed(KeyEvent e) {
    e.getKeyCode();
  }

  @Override
  public void keyReleased(KeyEvent e) {
  }

  @Override
  public void keyTyped(KeyEvent e) {
  }

  @Override
  public void mouseWheelMoved(MouseWheelEvent event) {
    int i = 0, j = 0;
    int units = event.getUnitsToScroll();
    AffineTransform affinetransform1 = new AffineTransform();
    double scale;
    if (event.getScrollType() == MouseWheelEvent.WHEEL_UNIT_SCROLL) {
      if (units < 0)
        scale = 1 / 0.9;
      else
        scale = 0.9;
      zoomAt(scale * transform.getScaleX(), new Point2D.Double(event.getX(), event.getY()),
          false);
      repaint();
    }
  }

  @Override
  public void mouseDragged(MouseEvent event) {
    int dx = event.getX() - pressX;
    int dy = event.getY() - pressY;
    dragged = true;
    if (pressedLayer == null) {
      transform.setToTranslation(startTranslateX + dx, startTranslateY + dy);
      transform.scale(startScale, startScale);
      repaint();
    } else {
      FloatPoint mouse_screen =
          IconLoader2.inverseTransform(event.getX(), event.getY(), transform);
      pressedLayer.setLocation(mouse_screen);
      ChangeEvent2 change_event = null;
      for (PairListener listener : getEventListeners()) {
        if (change_event == null) {
          PropertyMap properties = new PropertyMap();
          properties.put(strings[0], this);
          properties.put(strings[7], mouse_screen);
          properties.put(strings[1], true);
          properties.put(strings[4], pressedLayer);
          change_event = new ChangeEvent2(properties);
        }
        listener.handleEvent(change_event);
      }
      repaint();
    }
  }

  @Override
  public void mouseMoved(MouseEvent mouseevent) {
    Vertex vertex = new Vertex(0, 0, 0.0F);
    if (selectAt(mouseevent.getX(), mouseevent.getY(), vertex)) {
      repaint();
    }
    updateSelection();
  }

  @Override
  public void mouseClicked(MouseEvent event) {
    if (event.getClickCount() == 2) {
      if (!event.isConsumed()) {
        if (!layers.isEmpty()) {
          layers.get(0).setLocation(
              IconLoader2.inverseTransform(event.getX(), event.getY(), transform));
          event.consume();
        }
      }
    }
  }

  public AffineTransform getTransform() {
    return transform;
  }

  @Override
  public void mouseEntered(MouseEvent mouseevent) {
  }

  @Override
  public void mouseExited(MouseEvent mouseevent) {
  }

  @Override
  public void mousePressed(MouseEvent event) {
    pressX = event.getX();
    pressY = event.getY();
    startTranslateX = transform.getTranslateX();
    startTranslateY = transform.getTranslateY();
    startScale = transform.getScaleX();
    pressed = true;
    pressedLayer = selected;
  }

  @Override
  public void mouseReleased(MouseEvent event) {
    pressed = false;
    Vertex vertex = new Vertex(0, 0, 0.0F);
    selectAt(event.getX(), event.getY(), vertex);
    pressed = false;
    if (!dragged) {
      if (addOnClick) {
        addLayerAt(event.getX(), event.getY());
        addOnClick = false;
      }

      for (ImageHolder holder : layers) {
        if (holder == selected) {
          holder.setSelected(true);
        } else {
          if (holder.isSelected())
            holder.setSelected(false);
        }
      }
    }
    ChangeEvent2 change_event = null;
    for (PairListener listener : getEventListeners()) {
      if (change_event == null) {
        FloatPoint island_coords =
            IconLoader2.inverseTransform(event.getX(), event.getY(), transform);
        PropertyMap properties = new PropertyMap();
        properties.put(strings[6], this);
        properties.put(strings[2], island_coords);
        properties.put(strings[8], dragged);
        change_event = new ChangeEvent2(properties);
      }
      listener.handleEvent(change_event);
    }
    dragged = false;
    repaint();
  }

  private static int[] guard;

  public static void setGuard(int[] values) {
    guard = values;
  }

  public static int[] getGuard() {
    return guard;
  }

  // Decodes the packed string table: two packed blocks, each split into length-prefixed parts
  // that are xored with the block key and a rotating mask.
  static {
    String[] decode = new String[9];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    setGuard((int[]) null);
    char partLength = '\u0005';
    int offset = -1;
    int key = 42;
    boolean lastBlock = false;
    while (true) {
      if (offset + 1 + partLength > packed.length()) break;
      offset++;
      char[] chars = packed.substring(offset, offset + partLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
        case 0:
          mask = 100;
          break;
        case 1:
          mask = 108;
          break;
        case 2:
          mask = 15;
          break;
        case 3:
          mask = 56;
          break;
        case 4:
          mask = 102;
          break;
        case 5:
          mask = 118;
          break;
        default:
          mask = 13;
          break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      decode[count++] = new String(chars).intern();
      offset += partLength;
      if (offset < packedLength) {
        partLength = packed.charAt(offset);
        continue;
      }
      if (lastBlock)
        break;
      packed = "";
      packedLength = "".length();
      partLength = '\f';
      offset = -1;
      key = 34;
      lastBlock = true;
    }
    strings = decode;
  }

  private static final String[] strings;
}
