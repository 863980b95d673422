/*
 * Shows a captured screen image in a modal dialog where the user stacks arrow, rectangle, circle
 * and text annotations on top of it, then saves the image with the annotations drawn in. The
 * constructors capture or take an image, optionally upscale it, and build the tool buttons,
 * toolbar, canvas and progress bar. `selectTool` either reuses the unfinished shape on top of
 * `shapes` or pushes a new one, and `handleKey` edits or discards shapes. Stroke width, colours
 * and font size live in one static settings object that the controls and setters share.
 * `startEditing` binds a save path and a background task, and hiding the dialog cancels that task.
 */
package unnamed;

import annotations.NonNull;
import geometry.Axis2;

import java.awt.AWTException;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Objects;
import java.util.Stack;
import java.util.concurrent.Future;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JSpinner;
import javax.swing.SpinnerListModel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import net.miginfocom.swing.MigLayout;

public class ScreenshotDialog extends JDialog implements KeyHandler {

   private static final long serialVersionUID = 1L;

   /**
    * Relative folder that `getDefaultPath` resolves against the session directory; it is null when
    * string entry 31 is absent.
    */
   public static final Path outputDir;

   /**
    * Half-transparent white, used as the background of the label text shape that `startEditing`
    * adds.
    */
   private static final Color overlayColor;
   /**
    * Static, so every dialog shares one set of tool settings; the spinners, colour pickers and
    * setters all write into it.
    */
   private static Settings3 settings;
   /**
    * Lookup table used for captions, layout constraints, resource paths and log messages, always
    * by fixed index.
    */
   private static final String[] strings;

   private final ButtonGroup toolGroup = new ButtonGroup();
   private JPanel contentPanel;
   private BufferedImage image;
   transient MapPanel canvas;
   private static Path lastDirectory;
   /**
    * Annotations in drawing order; the top element is the shape being edited, and `renderImage`
    * draws from the bottom up.
    */
   Stack<Element3> shapes = new Stack<>();
   /**
    * Cleared by `selectTool` and `removeInactiveShapes`; `handleKey` lets Delete remove the active
    * shape only while this is set.
    */
   boolean pendingToolChange = false;
   private JSpinner strokeWidthSpinner;
   private JSpinner fontSizeSpinner;
   private JLabel sizeLabel;
   private ColorPickerPanel strokeColorButton;
   private JLabel strokeColorLabel;
   private ColorPickerPanel fillColorButton;
   private JLabel fontSizeLabel;
   private JMenuBar menuBar;
   private JPanel toolbar;
   private JProgressBar progressBar;
   AffineTransform transform;
   /**
    * Shape that receives input; null means the current tool is `NOTHING`.
    */
   transient Element3 activeShape = null;
   private AppContext4 listener;
   private Path savePath;
   /**
    * Completion fraction from 0 to 1, scaled by 100 for the progress bar.
    */
   private double progress;
   private boolean busy;
   private JButton saveButton;
   /**
    * Background job bound by `startEditing`; it is cancelled when a new one replaces it or the
    * dialog is hidden.
    */
   private Future<?> task;
   /**
    * False while the file chooser is open, so `handleKey` ignores key presses.
    */
   private boolean interactive = true;
   private Viewer source;
   /**
    * Creating a `Robot` can throw `AWTException`, which is why every constructor declares it.
    */
   private final Robot robot = new Robot();

   // Decodes the string table: two encoded blocks, each split into length-prefixed chunks.
   static {
      // Fixed at 34 slots, matching the highest index used (33).
      String[] decoded = new String[34];
      int count = 0;
      String data = "";
      int dataLength = "".length();
      // Length of the first chunk; each later chunk length is read from the character that follows
      // the previous chunk.
      int chunkLength = 28;
      int pos = -1;
      int key = 46;
      boolean secondBlock = false;
      while (true) {
         // Stops once the rest of the block is too short to hold a full chunk.
         if (pos + 1 + chunkLength > data.length()) break;
         pos++;
         char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
         int index = 0;
         do {
            int mask;
            // The mask cycles with period 7 over the position inside the chunk and is combined
            // with the block key, so each character is XORed with `key ^ mask`.
            switch (index % 7) {
            case 0:
               mask = 115;
               break;
            case 1:
               mask = 21;
               break;
            case 2:
               mask = 53;
               break;
            case 3:
               mask = 126;
               break;
            case 4:
               mask = 21;
               break;
            case 5:
               mask = 95;
               break;
            default:
               mask = 117;
               break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
            index++;
         } while (index < chars.length);
         // Interned so that equal entries share one instance.
         decoded[count++] = new String(chars).intern();
         // After a chunk, `pos` points at the next length character, and the `pos++` at the top
         // skips it: for example pos -1 becomes 0, characters 0 to 27 are read, pos becomes 28,
         // the length is taken from character 28 and reading resumes at 29.
         if ((pos += chunkLength) < dataLength) {
            chunkLength = data.charAt(pos);
            continue;
         }
         // Once the first block runs out, the loop switches to the second block with key 84 and a
         // first chunk of 8; when the second block runs out, the loop ends.
         if (secondBlock) {
            break;
         }
         data = "";
         dataLength = "".length();
         chunkLength = 8;
         pos = -1;
         key = 84;
         secondBlock = true;
      }
      strings = decoded;
      outputDir = strings[31] == null ? null : Paths.get(strings[31]);
      overlayColor = new Color(1.0F, 1.0F, 1.0F, 0.5F);
      settings = new Settings3();
   }

   public BufferedImage getImage() {
      return this.image;
   }

   public ScreenshotDialog(final Window owner, final @NonNull Viewer source, final AppContext4 listener) throws AWTException {
      // Delegates with scale 1; `requireNonNull` fails fast with string entry 29 as its message.
      this(owner, Objects.requireNonNull(source, strings[29]), listener, 1);
   }

   /**
    * Captures the viewer's view before the dialog exists; `source` is assigned afterwards because
    * the `this(...)` call must come first.
    */
   public ScreenshotDialog(final Window owner, final Viewer source, final AppContext4 listener, int scale) throws AWTException {
      this(owner, captureScreen(new Robot(), source.getView()), listener, scale);
      this.source = source;
   }

   /**
    * Takes the size from the bounds and replaces their origin with the on-screen location, so the
    * robot grabs exactly that screen area; for example, a 800x600 view at screen point (100,50)
    * captures that rectangle. Zero width or height returns null, because `createScreenCapture`
    * rejects empty rectangles.
    */
   public static BufferedImage captureScreen(@NonNull Robot robot, @NonNull Query source) {
      Rectangle rect = source.getBounds();
      if (rect.width != 0 && rect.height != 0) {
         rect.setLocation(source.getLocationOnScreen());
         return robot.createScreenCapture(rect);
      }
      return null;
   }

   /**
    * With scale 2, a 400x300 image becomes 800x600 before layout. A null image builds no controls,
    * and `refreshControls` then returns at once because the progress bar is null.
    */
   public ScreenshotDialog(final Window owner, BufferedImage image, AppContext4 listener, int scale) throws AWTException {
      super(owner, Dialog.ModalityType.APPLICATION_MODAL);
      this.listener = listener;
      if (scale > 1 && image != null) {
         image = FileCopier.resize(image, scale * image.getWidth(), scale * image.getHeight(), Image.SCALE_SMOOTH);
      }

      if (image != null) {
         this.buildLayout(image);
      }

   }

   /**
    * Tool buttons join `toolGroup`, so only one can be selected at a time; the toolbar holds the
    * settings controls that `refreshControls` shows or hides per tool.
    */
   private void buildLayout(BufferedImage image) {
      this.image = image;
      if (this.image == null) {
         Log.logger.error(strings[3]);
      } else {
         this.setDefaultCloseOperation(HIDE_ON_CLOSE);
         this.canvas = new EditorCanvas(this, this.image, strings[12], "");
         this.contentPanel = new JPanel();
         this.contentPanel.setBorder(null);
         this.canvas.setBorder(new EmptyBorder(5, 5, 5, 5));
         this.setContentPane(this.contentPanel);
         this.contentPanel.setLayout(new MigLayout("", strings[27], strings[17]));
         JPanel menuPane = new JPanel();
         menuPane.setBorder(new LineBorder(Color.GRAY));
         this.contentPanel.add(menuPane, strings[4]);
         menuPane.setLayout(new MigLayout("", strings[15], strings[7]));
         ToolButton arrowButton = new ToolButton(strings[2], this, this.toolGroup, Tool2.ARROWS);
         this.toolGroup.add(arrowButton);
         menuPane.add(arrowButton, strings[23]);
         ToolButton rectButton = new ToolButton(strings[16], this, this.toolGroup, Tool2.RECTANGLES);
         this.toolGroup.add(rectButton);
         menuPane.add(rectButton, strings[5]);
         ToolButton circleButton = new ToolButton(strings[30], this, this.toolGroup, Tool2.CIRCLES);
         this.toolGroup.add(circleButton);
         menuPane.add(circleButton, strings[14]);
         ToolButton textButton = new ToolButton(strings[1], this, this.toolGroup, Tool2.TEXTS);
         this.toolGroup.add(textButton);
         menuPane.add(textButton, strings[19]);
         this.saveButton = new JButton(strings[10]);
         this.saveButton.setIcon(new ImageIcon(ScreenshotDialog.class.getResource(strings[13])));
         this.saveButton.addActionListener(e -> this.saveImage());
         this.toolbar = new JPanel();
         this.toolbar.setBorder(new LineBorder(new Color(0, 0, 0)));
         menuPane.add(this.toolbar, strings[25]);
         this.toolbar.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));
         this.strokeWidthSpinner = new JSpinner();
         // `range` excludes its end, so widths run from 1 to 60; a stored width outside that list
         // makes `setValue` throw.
         SpinnerListModel widthModel = new SpinnerListModel(IntStream.range(1, 61).boxed().collect(Collectors.toList()));
         this.strokeWidthSpinner.setModel(widthModel);
         this.strokeWidthSpinner.setValue(ScreenshotDialog.settings.strokeWidth);
         this.strokeWidthSpinner.setFocusable(false);
         this.toolbar.add(this.strokeWidthSpinner);
         // The listener copies each change into the shared settings, keeping the spinner and
         // settings equal.
         this.strokeWidthSpinner.addChangeListener(e -> ScreenshotDialog.settings.strokeWidth = (Integer)widthModel.getValue());
         this.fontSizeSpinner = new JSpinner();
         // Font sizes run from 8 to 79.
         SpinnerListModel fontSizeModel = new SpinnerListModel(IntStream.range(8, 80).boxed().collect(Collectors.toList()));
         this.fontSizeSpinner.setModel(fontSizeModel);
         this.fontSizeSpinner.setValue(ScreenshotDialog.settings.fontSize);
         this.fontSizeSpinner.setFocusable(false);
         this.toolbar.add(this.fontSizeSpinner);
         this.fontSizeSpinner.addChangeListener(e -> ScreenshotDialog.settings.fontSize = (Integer)fontSizeModel.getValue());
         this.sizeLabel = new JLabel(strings[28]);
         this.toolbar.add(this.sizeLabel);
         this.strokeColorButton = new ColorPickerPanel();
         this.toolbar.add(this.strokeColorButton);
         this.strokeColorButton.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 0));
         this.strokeColorButton.setColor(ScreenshotDialog.settings.strokeColor);
         // Picking a colour writes it straight into the shared settings so that new shapes use it.
         this.strokeColorButton.addActionListener(arg0 -> {
                                                   ScreenshotDialog.settings.strokeColor = this.strokeColorButton.getColor();
         });
         this.strokeColorLabel = new JLabel(strings[26]);
         this.toolbar.add(this.strokeColorLabel);
         this.fillColorButton = new ColorPickerPanel();
         this.toolbar.add(this.fillColorButton);
         this.fillColorButton.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 0));
         this.fillColorButton.setColor(ScreenshotDialog.settings.fillColor);
         this.fillColorButton.addActionListener(arg0 -> {
                                                ScreenshotDialog.settings.fillColor = this.fillColorButton.getColor();
         });
         this.fontSizeLabel = new JLabel(strings[8]);
         this.toolbar.add(this.fontSizeLabel);
         this.menuBar = new JMenuBar();
         this.toolbar.add(this.menuBar);
         menuPane.add(this.saveButton, strings[32]);
         this.contentPanel.add(this.canvas, strings[9]);
         this.setBounds(100, 100, 1073, 767);
         // Created last, so `refreshControls`, which checks this field, does nothing until every
         // control exists.
         this.progressBar = new JProgressBar(0, 100);
         this.contentPanel.add(this.progressBar, strings[33]);
         this.refreshControls();
      }
   }

   /**
    * Uses the path bound by `startEditing` when there is one, otherwise asks the user. A cancelled
    * or failed choice returns false without writing. The parent folder is created first, and the
    * format comes from the file name.
    */
   private boolean saveImage() {
      boolean saved = false;
      Path path = this.savePath != null ? this.savePath : this.chooseSavePath();
      if (path != null) {
         AppPaths.ensureDirectory(path.getParent());
         BufferedImage out = this.renderImage();
         FileCopier.write(out, path, ImageFormat.forFile(path.toFile()));
         saved = true;
      }

      return saved;
   }

   /**
    * Any failure is logged and treated as a cancel. Because the exception is caught, `interactive`
    * is always restored; only JPG and PNG filters are offered.
    */
   private Path chooseSavePath() {
      Path result = null;

      try {
         Path dir = this.getDefaultPath();
         String name = this.buildFileName();
         String caption = Messages.format(strings[0], new Object[0]);
         // Keys are ignored while the chooser is open.
         this.interactive = false;
         result = PathFileChooser.showPathChooser(
                 caption,
                 dir,
                 name,
                 this,
                 0,
                 Arrays.asList(ImageFormat.JPG.toFilterSpec(), ImageFormat.PNG.toFilterSpec()),
                 true
         );
      } catch (Exception e) {
         Log.logger.error(Log.describe(e));
         result = null;
      }

      this.interactive = true;
      return result;
   }

   /**
    * Draws onto a copy with the source's size and type: the base image first, then each shape in
    * stack order with an identity transform, so shapes land in image coordinates rather than
    * canvas coordinates.
    */
   private BufferedImage renderImage() {
      BufferedImage out = new BufferedImage(this.image.getWidth(), this.image.getHeight(), this.image.getType());
      Graphics g = out.createGraphics();
      g.drawImage(this.image, 0, 0, null);
      AffineTransform xform = new AffineTransform();

      for (Element3 shape : this.shapes) {
         shape.draw(g, xform, false);
      }

      g.dispose();
      return out;
   }

   /**
    * Any failure while looking up the session directory falls back to `AppPaths.defaultDir`.
    */
   protected Path getDefaultPath() {
      Path destDir;
      try {
         Session2 session = Settings2.getInstance().getSession();
         destDir = this.listener.getServices().getStorage().getSessionDirectory(session).resolve(outputDir);
      } catch (Exception e) {
         Log.logger.error(Log.describe(e));
         destDir = AppPaths.defaultDir;
      }

      return destDir;
   }

   /**
    * The prefix defaults to string entry 24; for a `Controller` source it becomes the rectangle
    * letter plus a space, so letter B gives "B " followed by the timestamp. A lookup failure keeps
    * the default prefix.
    */
   private String buildFileName() {
      String suffix = strings[24];
      if (this.source instanceof Controller) {
         try {
            Settings2.getInstance().getSession().getRegion();
            Controller c = (Controller)this.source;
            IntelRect ir = c.getIntelRect();
            char letter = ir.getLetter();
            suffix = letter + " ";
         } catch (Exception e) {
            Log.logger.error(Log.describe(e));
         }
      }

      String stamp = DateUtils.formatCurrent(strings[21]);
      return suffix + stamp;
   }

   /**
    * The save button is disabled while busy and under 5%: 0.03 disables it, while 0.5 enables it
    * and sets the bar to 50.
    */
   public void setProgress(boolean busy, double completion) {
      this.busy = busy;
      this.progress = completion;
      this.refreshControls();
   }

   /**
    * Static, so every dialog shares the last folder used.
    */
   public Path getLastDirectory() {
      return lastDirectory;
   }

   public void setLastDirectory(Path path) {
      lastDirectory = path;
   }

   /**
    * Sets the title and save path, and pushes a 100-wide text label with black text on
    * `overlayColor` at (5,5). It then selects the circle tool; whether a new circle is pushed
    * depends on whether the label reports itself finished. Any previous task that has not finished
    * is cancelled before the new one is stored.
    */
   public void startEditing(String rn, Path path, Future<?> task) {
      this.setTitle(StringUtil.format(strings[11], new Object[]{rn}));
      this.savePath = path;
      TextShape info = new TextShape(this);
      info.setContent(rn, new Point2D.Double(5, 5), Color.BLACK, overlayColor);
      info.setWidth(100);
      this.shapes.push(info);
      this.selectTool(Tool2.CIRCLES);
      this.refreshControls();
      if (this.task != null && !this.task.isDone()) {
         this.task.cancel(true);
      }

      this.task = task;
   }

   /**
    * An unfinished top shape is reused, otherwise a new shape of the tool's kind is pushed.
    * `NOTHING` leaves `activeShape` as it was, and the cursor follows the active shape.
    */
   public Element3 selectTool(Tool2 tool) {
      boolean needsNewShape = this.shapes.isEmpty() || this.shapes.peek().isFinished();
      switch (tool) {
      case NOTHING:
      default:
         break;
      case ARROWS:
         if (needsNewShape) {
            this.shapes.push(new ArrowShape(this));
         }

         this.activeShape = (ArrowShape) this.shapes.peek();
         break;
      case RECTANGLES:
         if (needsNewShape) {
            this.shapes.push(new RectangleShape(this));
         }

         this.activeShape = (RectangleShape) this.shapes.peek();
         break;
      case CIRCLES:
         if (needsNewShape) {
            this.shapes.push(new CircleShape(this));
         }

         this.activeShape = (CircleShape) this.shapes.peek();
         break;
      case TEXTS:
         if (needsNewShape) {
            this.shapes.push(new TextShape(this));
         }

         this.activeShape = (TextShape) this.shapes.peek();
      }

      this.pendingToolChange = false;
      this.refreshControls();
      this.setCursor(new Cursor(this.activeShape == null ? Cursor.DEFAULT_CURSOR : this.activeShape.getCursorType()));
      return this.activeShape;
   }

   /**
    * The iterator removes unfinished shapes in place. An empty stack leaves everything unchanged,
    * including `activeShape`.
    */
   public void removeInactiveShapes() {
      if (!this.shapes.isEmpty()) {
         for (Iterator i = this.shapes.iterator(); i.hasNext(); ) {
            Element3 e = (Element3)i.next();
            if (!e.isFinished()) {
               i.remove();
            }
         }

         this.revalidate();
         this.repaint();
         this.pendingToolChange = false;
         this.activeShape = null;
         this.refreshControls();
      }
   }

   /**
    * Hiding goes through `setVisible(false)`, which also cancels the pending task.
    */
   public void closeEditor() {
      this.setVisible(false);
      if (this.listener != null) {
         this.listener.dialogClosed(this);
      }

   }

   /**
    * Shows only the controls the current tool uses, and sets the save button to one of three
    * labels: no path, busy under 5%, or "save to" plus the file name.
    */
   public void refreshControls() {
      if (this.progressBar == null) {
         return;
      }
      Tool2 tool = this.getCurrentTool();
      this.strokeWidthSpinner.setVisible(tool.usesStrokeWidth());
      this.fontSizeSpinner.setVisible(tool.usesFontSize());
      this.sizeLabel.setVisible(tool.usesStrokeWidth() || tool.usesFontSize());
      this.strokeColorButton.setVisible(tool.usesStrokeColor());
      this.strokeColorLabel.setVisible(tool.usesStrokeColor());
      this.fillColorButton.setVisible(tool.usesFillColor());
      this.fontSizeLabel.setVisible(tool.usesFillColor());
      this.menuBar.setVisible(tool.hasMenu());
      if (this.savePath != null) {
         if (this.busy && this.progress < 0.05D) {
            this.saveButton.setText(strings[18]);
            this.saveButton.setEnabled(false);
         } else {
            this.saveButton.setText(strings[22] + this.savePath.getFileName());
            this.saveButton.setEnabled(true);
         }
      } else {
         this.saveButton.setText(strings[20]);
      }

      this.toolbar.revalidate();
      this.toolbar.repaint();
      this.progressBar.setVisible(this.busy);
      this.progressBar.setValue((int)(100.0D * this.progress));
      this.canvas.repaint();
   }

   /**
    * Copies the point's x and y unchanged.
    */
   public static Axis2 toCoordinate(Point2D pt) {
      return new Axis2(pt.getX(), pt.getY());
   }

   /**
    * Each setter updates both the control and the shared settings, so either side can be read
    * afterwards.
    */
   public void setStrokeColor(Color strokeColor) {
      this.strokeColorButton.setColor(strokeColor);
      ScreenshotDialog.settings.strokeColor = strokeColor;
   }

   public Color getStrokeColor() {
      return ScreenshotDialog.settings.strokeColor;
   }

   public void setFillColor(Color selectedColor) {
      this.fillColorButton.setColor(selectedColor);
      ScreenshotDialog.settings.fillColor = selectedColor;
   }

   public Color getFillColor() {
      return ScreenshotDialog.settings.fillColor;
   }

   public void setStrokeWidth(int value) {
      this.strokeWidthSpinner.setValue(value);
      ScreenshotDialog.settings.strokeWidth = value;
   }

   public int getStrokeWidth() {
      return ScreenshotDialog.settings.strokeWidth;
   }

   public void setFontSize(int value) {
      this.fontSizeSpinner.setValue(value);
      ScreenshotDialog.settings.fontSize = value;
   }

   public int getFontSize() {
      return ScreenshotDialog.settings.fontSize;
   }

   /**
    * Reads the spinner rather than the settings; the change listener keeps the two equal.
    */
   public int readFontSize() {
      return (Integer)this.fontSizeSpinner.getValue();
   }

   /**
    * `handled` starts as `isActive()`, so while the dialog is active every key event is consumed,
    * including releases. A text shape sees key presses first, but Escape, Ctrl+Z and Delete
    * override its result. Escape clears the tool selection when nothing is active, otherwise it
    * discards unfinished shapes. Ctrl+Z only logs.
    */
   @Override
   public boolean handleKey(KeyEvent event) {
      boolean handled = this.isActive();
      if (event.getID() == KeyEvent.KEY_PRESSED && this.interactive) {
         if (this.activeShape instanceof TextShape) {
            handled = ((TextShape)this.activeShape).handleKey(event);
         }
         if (event.getKeyCode() == KeyEvent.VK_ESCAPE) {
            if (this.activeShape == null) {
               this.toolGroup.clearSelection();
            } else {
               Tool2 tool = this.activeShape.getTool();
               this.removeInactiveShapes();
               if (this.pendingToolChange) {
                  this.selectTool(tool);
               }
            }
            this.refreshControls();
            handled = true;
         }
         if (event.getKeyCode() == KeyEvent.VK_Z && event.isControlDown()) {
            Log.logger.debug(strings[6]);
            handled = true;
         }
         if (event.getKeyCode() == KeyEvent.VK_DELETE) {
            if (this.activeShape != null && this.pendingToolChange) {
               this.removeShape(this.activeShape);
            }
            handled = true;
         }
         this.revalidate();
         this.repaint();
      }
      if (handled) {
         event.consume();
      }
      return handled;
   }

   /**
    * Returns null when the pointer is outside the canvas. A pointer at (50,50) gives a rectangle
    * at (40,40) that is 10 by 10.
    */
   public Rectangle2D getCursorArea() {
      float width = 20.0F;
      float height = 20.0F;
      Point2D mousePosition = this.canvas.getMousePosition();
      if (mousePosition != null) {
         return new Rectangle2D.Double(mousePosition.getX() - width / 2.0F, mousePosition.getY() - height / 2.0F, width / 2.0F,
                 height / 2.0F);
      }
      return null;
   }

   /**
    * `Stack.remove(Object)` removes the first element that is equal to `shape`.
    */
   void removeShape(Element3 shape) {
      this.shapes.remove(shape);
   }

   /**
    * A modal dialog's `setVisible(true)` blocks until it is hidden, so the listener is told before
    * showing. On hide, the listener is told and any unfinished task is cancelled before the window
    * closes.
    */
   @Override
   public void setVisible(boolean visible) {
      if (visible) {
         if (this.listener != null) {
            this.listener.dialogOpened(this);
         }
         super.setVisible(visible);
         return;
      }
      if (this.listener != null) {
         this.listener.dialogClosed(this);
      }
      if (this.task != null && !this.task.isDone()) {
         this.task.cancel(true);
      }
      super.setVisible(visible);
   }

   /**
    * Derived from the active shape, so the current tool and `activeShape` cannot disagree.
    */
   public Tool2 getCurrentTool() {
      if (this.activeShape == null) {
         return Tool2.NOTHING;
      }
      return this.activeShape.getTool();
   }

}
