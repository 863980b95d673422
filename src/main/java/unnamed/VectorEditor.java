/*
 * A Swing panel for editing one vector value of a marker, shown as one row per axis, plus an
 * optional button that starts interactive picking of the value from the view. The vector lives in
 * `point`, and every path writes it through setValue: typed rows, setVector, and mouse or
 * selection picks. Each write notifies per-key observers in `valueStore` with the previous value,
 * then the change listeners with a copy of the point. The `updating` flag suppresses listener
 * calls during bulk writes. Picking runs activate, then hover, click or selection events, then
 * deactivate or cancel, which restores the value saved at activation.
 */
package unnamed;

import geometry.Coordinate2;
import geometry.Matrix3;
import geometry.Point2DLike;
import geometry.Vector32;

import annotations.Nullable2;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jogamp.vecmath.Tuple2d;
import org.jogamp.vecmath.Tuple3d;

public class VectorEditor extends JPanel implements ChangeListener, Node2, KeyHandler {

    private static final long serialVersionUID = 1L;

    /**
     * Holding panel stored by the constructor or by withPanel; nothing in this class reads it
     * back.
     */
    protected JPanel panel = null;

    public VectorEditor withPanel(JPanel panel) { this.panel = panel; return this; }

    /**
     * Number of axis rows and layout columns: 2 for modes with a Tuple2d value type, 3 for
     * Tuple3d, 1 otherwise, fixed in the constructor.
     */
    protected final byte dimensions;

    // Row controls (one per coordinate axis)
    AxisEditor[] rows = new AxisEditor[3];
    /**
     * The edited value; each component write goes through setValue, and readers get clones from
     * getPoint or getValue.
     */
    protected final Vector32 point;

    // "Pick" button
    protected AbstractButton button;

    // Point before editing began
    protected Tuple3d pickedPoint;

    /**
     * Method reference registered with ActiveManager for MOUSE_ANY while active; the same instance
     * must be passed to removeObserver, so it is kept in a final field.
     */
    protected final Observer observer = this::onObservableChanged;
    /**
     * A copy-on-write list, so a listener may add or remove listeners during notification in
     * stateChanged without a ConcurrentModificationException.
     */
    protected final java.util.List<Consumer<Vector32>> listeners = new CopyOnWriteArrayList<>();

    public boolean editable = true;

    /**
     * Starts true so no listener fires during construction; setVector's finally block sets it
     * false once the initial value is in place. While true, setValue updates fields and key
     * observers but skips stateChanged.
     */
    protected AtomicBoolean updating = new AtomicBoolean(true);


    public boolean hasPoint() { return pickedPoint != null; }

    public MarkerPosition getType() { return type; }

    public MeasureFlag getUnit() { return type.getMeasureFlag(); }

    /**
     * Per-key observer registry behind addObserver, removeObserver and fireValue.
     */
    protected final EventBus2 valueStore = new EventBus2();


    protected final MarkerPosition type;
    protected Messages label;

    protected ArrayHelper layout;
    /**
     * The family name comes from the string table, which the static initializer fills before any
     * instance field initializer runs.
     */
    private final Font font = new Font(strings[8], Font.PLAIN, 11);

    private SelectionState selectionState = null;
    private Plugin listenerHandle = null;


    @Override
    public String getLabel() { return strings[13]; }

    public boolean isLocked() {  return false; }

    protected EditMode state = EditMode.ENABLED;
    /**
     * Returns the panel-wide state whatever key or object is passed.
     */
    @Override
    public EditMode getStateFor(Entry key, Object object) { return state; }

    public EditMode getState() { return state; }
    public void setState(EditMode mode) { this.state = mode; }

    /**
     * The order matters: dimensions and type must be set before setup, because buildLayout and
     * setupAxes read them.
     */
    public VectorEditor(Messages label, boolean editable, MarkerPosition mode, EditMode state, JPanel panel) {
        super();

        this.editable = editable;
        this.point = new Vector32();


        this.state = state;
        this.type = mode;
        // Tuple2d is tested first, so a mode that reports both value types gets 2 dimensions.
        if (mode.hasValueType(Tuple2d.class)) this.dimensions = 2;
        else if (mode.hasValueType(Tuple3d.class)) this.dimensions = 3;
        else dimensions = 1;

        this.panel = panel;

        this.label = label;
        setTitle(this.label.toString());

        setup();
    }

    /**
     * Layout first, then the rows and button that fill it, then the initial value, which also ends
     * the suppression set by `updating`.
     */
    public void setup() {
        buildLayout();
        setupAxes();
        setVector(new Vector32(500480.123, 600879.345, 7000.678));
    }

    protected void buildLayout() {

        String row;
        {
            // The column width is an integer percentage: 3 dimensions give 100 / 3 = 33, 2 give 50
            // and 1 gives 100.
            row = String.format(strings[24], (100 / dimensions));
        }

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < dimensions; ++i) {
            sb.append(row);
        }

        // An extra column is appended for the pick button, only when canEdit holds, matching the
        // condition in addButton.
        if (canEdit()) sb.append(strings[2]);

        {
            final String[] j = strings;
            // The repeated per-axis column spec is the middle argument; the outer strings come
            // from the table.
            this.layout = new DescriptorBuilder(j[0], sb.toString(), j[11]);
        }

        setLayout(layout.createLayout());
    }

    /**
     * Each row gets a model that links its axis back to this editor, which is how typed input
     * reaches setValue and getValue.
     */
    protected AxisEditor createRow(MarkerPosition eMode, ArrayHelper an, CoordinateAxis iAxis) {
        AxisModel model = new AxisModel(VectorEditor.createLabel(eMode, iAxis), iAxis, this, an);
        return new AxisEditor(model);
    }

    protected void addRows(CoordinateAxis[] axes) {
        ArrayHelper layout;
        {
            DescriptorBuilder b = new DescriptorBuilder();
            final String[] j = strings;
            // One nested layout descriptor is built and shared by every row created in this call.
            layout = b.setLayoutConstraints(j[28])
                    .setColumnConstraints(j[25])
                    .setRowConstraints(j[21]);
        }

        // Only the first `dimensions` entries of `rows` are filled; the array has room for three.
        for (int i = 0; i < dimensions; ++i) {
            rows[i] = createRow(type, layout, axes[i]);

            AxisEditor control = rows[i];

            control.setEditable(editable);
            control.setFont(font);

            JComponent view = control.getComponent();

            {
                final String[] j = strings;
                // The constraint string is two table entries with the row index between them, so
                // row 0 and row 1 get distinct cells.
                add(view, new StringBuilder(j[9]).append(i).append(j[5]).toString());
            }
        }
    }

    /**
     * Builds a row caption by joining a fixed prefix, a kind word chosen from the measure flag and
     * mode, and the lower-cased axis name.
     */
    private static Messages createLabel(MarkerPosition eMode, Entry iAxis) {
        final String type;
        {
            final String[] array0 = strings;
            // For NONE, TUPLE2_INT gets its own word. For LENGTH, the two literal displacement
            // modes append a suffix. Any flag other than NONE, LENGTH or ANGLE gets a default
            // word.
            switch (eMode.getMeasureFlag()) {
                case NONE:
                    if (eMode == MarkerPosition.TUPLE2_INT) {
                        type = array0[27];
                    } else {
                        type = array0[29];
                    }
                    break;
                case LENGTH:
                    type = ((eMode == MarkerPosition.DISPLACEMENT3_LITERAL || eMode == MarkerPosition.DISPLACEMENT2_LITERAL)
                            ? new StringBuilder(array0[31]).append(array0[20]).toString() : array0[31]);
                    break;
                case ANGLE:
                    type = array0[16];
                    break;
                default:
                    type = array0[19];
            }
        }


        final String kind;
        {
            final String[] array1 = strings;

            // The five 3D displacement and direction modes get an extra prefix before the kind
            // word.
            kind = (eMode == MarkerPosition.DISPLACEMENT3 || eMode == MarkerPosition.DISPLACEMENT3_INVARIANT
                    || eMode == MarkerPosition.DIRECTION3 || eMode == MarkerPosition.DIRECTION3_INVARIANT
                    || eMode == MarkerPosition.DISPLACEMENT3_LITERAL
                            ? new StringBuilder(array1[12]).append(type).toString()
                            : type);
        }


        String[] parts;
        {
            final String[] array2 = strings;
            parts = new String[] { array2[26], kind, iAxis.toString().toLowerCase() };
        }

        return new Messages(String.join("", parts));
    }

    // add one row for each vector component
    public void setupAxes() {
        // ANGLE maps to THETA/PHI/PSI, LENGTH to X/Y/Z, NONE to pixel axes for TUPLE2_INT or DIR
        // axes otherwise; any other unit leaves `axes` null.
        final MeasureFlag unit = getUnit();
        final CoordinateAxis[] axes;
        axes = (unit == MeasureFlag.ANGLE) ? new CoordinateAxis[] {
                    CoordinateAxis.THETA, CoordinateAxis.PHI, CoordinateAxis.PSI
                } : ((unit == MeasureFlag.LENGTH) ? new CoordinateAxis[] {
                    CoordinateAxis.X, CoordinateAxis.Y, CoordinateAxis.Z
                } : ((unit == MeasureFlag.NONE) ? ((getType() == MarkerPosition.TUPLE2_INT)
                        ? new CoordinateAxis[] {
                                CoordinateAxis.PIXELX, CoordinateAxis.PIXELY
                        } : new CoordinateAxis[] {
                                CoordinateAxis.DIRX, CoordinateAxis.DIRY, CoordinateAxis.DIRZ
                        }) : null));

        // An unknown unit stops construction here with an IllegalArgumentException, before any
        // rows are added.
        if (axes == null) {
            final String[] j2 = strings;
            throw new IllegalArgumentException(new StringBuilder(j2[7]).append(unit).toString());
        }

        addRows(axes);

        {
            // The button is created before updateEnabled, so its enabled state follows `state`
            // from the start.
            addButton();
            updateEnabled();
        }
    }

    /**
     * Only ENABLED enables the panel and button; every other EditMode disables both.
     */
    public void updateEnabled() {
        final boolean enabled = (state == EditMode.ENABLED);
        ComponentUtil.setEnabled(this, enabled);

        if (button != null) {
            button.setEnabled(enabled);
        }
    }

    public boolean addListener(Consumer<Vector32> listener) {
        return listeners.add(listener);
    }

    public boolean removeListener(Consumer<Vector32> listener) {
        return listeners.remove(listener);
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        // Ignored while a bulk update is running. Otherwise each listener receives the same clone,
        // so listeners cannot change `point` through it.
        if (!updating.get()) {
            Vector32 point = getPoint();
            for (Consumer<Vector32> listener : listeners) {
                listener.accept(point);
            }
        }
    }

    /**
     * Picking needs a non-read-only state and a pickable marker type.
     */
    public boolean canEdit() {
        return (state != EditMode.READ_ONLY) && ValueTypes.isPickable(type);
    }

    /**
     * The button runs activate when pressed; without canEdit no button exists, and `button` stays
     * null, which updateEnabled checks.
     */
    protected void addButton() {
        if (canEdit()) {
            final String textKey;
            final List icons;
            {
                final String[] j = strings;
                textKey = j[1];
                icons = ButtonFactory.loadIcons(
                        j[17],
                        j[6],
                        j[18]
                );
            }
            Action action = ButtonFactory.createAction(this::activate);
            {
                final String[] j = strings;
                button = ButtonFactory.createButton(icons, textKey, new Messages(j[4]), 16, action);
            }
            add(button);
        }
    }

    /**
     * Starts an interactive pick by running the activation hook, saving the current value, drawing
     * an orange line border with the caption, registering with the current context if there is
     * one, and listening to all mouse actions.
     */
    protected void activate() {
        if (onActivate != null) onActivate.run();

        // The clone keeps later writes to `point` from changing the saved value that cancel
        // restores.
        pickedPoint = (Tuple3d) point.clone();

        final JLabel captionLabel = new JLabel(this.label.toString());
        final Border lineBorder = BorderFactory.createLineBorder(Color.ORANGE, 1);
        setBorder(new LabeledBorder(captionLabel, this, lineBorder));

        java.util.Optional.ofNullable(AppContext3.current()).ifPresent((context) -> context.register(this));

        final ActiveManager manager = ActiveManager.getInstance();

        // Pairs with removeObserver in setActive using the same `observer` instance.
        manager.addObserver(MouseAction.MOUSE_ANY, observer);
        this.listenerHandle = manager.getActivePlugin();

        attachSelection();
    }

    /**
     * Submits a selection request to the manager when a page is shown; with no page nothing is
     * submitted.
     */
    public void attachSelection() {
        final ActiveManager manager = ActiveManager.getInstance();

        final PageDockable page = manager.getPage();
        if (page != null) {
            Request request = new Request();

            manager.submit(request,
                    null,

                    (ans) -> {
                        // If the pick has already ended, through Enter or cancel, the result is
                        // ignored.
                        if (!hasPoint()) return OperationResult.SUCCESS;

                        // A click is applied only when the request returned results and carries an
                        // event.
                        if (!StringUtil.isEmpty((Collection) request.getResults())) {
                            InteractionEvent event;
                            {
                                event = request.getEvent();
                            }
                            if (event != null) {
                                handleClick(event);
                            }
                        }

                        // Reset and page restore are deferred to the Swing event thread, after
                        // this callback returns.
                        SwingUtilities.invokeLater(() -> {
                            manager.reset();
                            manager.showPage(page);
                        });
                        return OperationResult.SUCCESS;
                    });
        }
    }

    protected void deactivate() {
        setActive(false);
    }

    @Nullable2
    private Runnable onActivate;
    @Nullable2
    private Runnable onDeactivate;

    /**
     * Undoes activate: runs the deactivation hook, removes the border, stops observing mouse
     * actions, and unregisters from the current context.
     */
    protected void setActive(boolean active) {
        if (onDeactivate != null) onDeactivate.run();

        this.setBorder(null);

        ActiveManager.getInstance().removeObserver(MouseAction.MOUSE_ANY, observer);

        java.util.Optional.ofNullable(AppContext3.current()).ifPresent((context) -> context.unregister(this));
    }

    /**
     * Observer callback; only InteractionEvent payloads are handled, and anything else is dropped.
     */
    protected void onObservableChanged(Observable observable, Object object) {
        if (object instanceof InteractionEvent event) {
            handleEvent(event);
        }
    }

    /**
     * Clicks commit a pick and hovers preview it; null or other actions return false.
     */
    protected boolean handleEvent(InteractionEvent event) {
        if (event == null) {
            return false;
        }

        if (event.action == MouseAction.MOUSE_CLICK) {
            return handleClick(event);
        }
        if (event.action == MouseAction.MOUSE_HOVER) {
            return handleHover(event);
        } else {
            return false;
        }
    }

    /**
     * Returns the event location as a vector with z = 0, only for TUPLE2_INT in pixel-select mode
     * and when the location is a Point2DLike.
     */
    @Nullable2
    public Vector32 pointOf(InteractionEvent evt) {
        if (!isPixelSelect(evt)) return null;
        if (evt.getLocation() instanceof Point2DLike test) {
            return new Vector32(test.x(), test.y(), 0.0D);
        }
        return null;
    }

    /**
     * Returns true for any pixel-select event, even when its location is not a Point2DLike and
     * nothing is written.
     */
    public boolean applyPoint(InteractionEvent event) {
        if (!isPixelSelect(event)) return false;
        if (event.getLocation() instanceof Point2DLike test) {
            Coordinate2 ans = new Vector32(test.x(), test.y(), 0.0d);

            setValue(CoordinateAxis.POINT3, ans, true);
        }
        return true;
    }

    protected final boolean handleHover(@Nullable2 InteractionEvent event) {
        return handlePick(new PickInfo().withEvent(event));
    }

    /**
     * Writes the resolved point as the whole value; false when there is no info or no point can be
     * resolved.
     */
    protected boolean handlePick(@Nullable2 PickInfo info) {
        if (info == null) {
            return false;
        }

        Vector32 point1 = resolvePoint(info);
        if (point1 == null) {
            return false;
        }

        return setValue(CoordinateAxis.POINT3, point1, true);
    }

    protected final boolean handleClick(InteractionEvent event) {
        return processClick(new PickInfo().withEvent(event));
    }

    /**
     * Applies the pick, ends the session unless isLocked, which returns false in this class,
     * announces PICKED, then passes the click on to the manager as a MOUSE_CLICK.
     */
    protected boolean processClick(PickInfo info) {
        if (info == null) {
            return false;
        }

        handlePick(info);

        InteractionEvent event = info.getEvent();

        if (!isLocked()) {
            deactivate();
        }

        fireValue(Node2.PICKED, true);

        ActiveManager.getInstance().fireEvent(null, event, MouseAction.MOUSE_CLICK);
        return true;
    }

    /**
     * The pixel location wins. Otherwise the document selection center is converted to world
     * coordinates, or the event's world point is used when there is no document. The world point
     * is then passed through transformPoint. The result is null when no location is found.
     */
    @Nullable2
    private Vector32 resolvePoint(PickInfo info) {
        InteractionEvent event = info.getEvent();
        // pixel coordinates when picking pixels
        Vector32 pixel = pointOf(event);

        if (pixel == null) {
            Document3 editor = info.document;
            Vector32 loc;

            if (editor != null) {
                Vector32 origin = editor.getSelection().getCenter();

                loc = editor.getCoordinates().toWorld(origin, false);
            } else {
                loc = event.getWorldPoint();
            }

            if (loc == null) {
                return null;
            }

            pixel = transformPoint(loc);
        }

        return pixel;
    }

    /**
     * Both conditions must hold: the marker type is TUPLE2_INT and the event's pick mode is
     * PIXEL_SELECT.
     */
    public boolean isPixelSelect(InteractionEvent event) {
        if (type != MarkerPosition.TUPLE2_INT) {
            return false;
        }

        if (event.getPickMode() != PickMode.PIXEL_SELECT) {
            return false;
        }

        return true;
    }

    /**
     * Spatial types hand the point to CoordinateConverter.convert and return the same reference.
     * Other types go through applyTransform, which returns the converter's result.
     */
    public Vector32 transformPoint(Vector32 point) {
        if (isSpatial()) {
            CoordinateConverter.convert(point);
        } else {
            point = applyTransform(point);
        }

        return point;
    }

    public boolean isSpatial() {
        return switch (type) {
            case POSITION3_INVARIANT,
                 DISPLACEMENT3_INVARIANT,
                 DIRECTION3_INVARIANT,
                 ANGLE3_INVARIANT,
                 TUPLE2_LITERAL,
                 TUPLE2_INT -> true;
            default -> false;
        };
    }

    /**
     * The view transform is applied in place only when the view has one; the converter runs in
     * both cases.
     */
    private Vector32 applyTransform(Vector32 point) {
        final Matrix3 matrix = ActiveManager.getInstance().getView().getTransform();

        if (matrix != null) {
            matrix.transform(point);
        }

        return CoordinateConverter.convert(point);
    }

    /**
     * Enter keeps the picked value and ends the session, while Escape restores the saved value
     * through cancel; other keys are left to other handlers.
     */
    @Override
    public boolean handleKey(KeyEvent event) {
        switch (event.getKeyCode()) {
            case KeyEvent.VK_ENTER:
                // Clearing the snapshot first means the value is not rolled back and hasPoint
                // turns false for any later callback.
                pickedPoint = null;
                deactivate();
                return true;

            case KeyEvent.VK_ESCAPE:
                cancel(true);
                return true;

            default:
                return false;
        }
    }

    /**
     * Active only during a pick. A release is consumed so it does not reach others. A click writes
     * its pixel location and is consumed. Anything already consumed, or arriving with no pick
     * running, is passed on.
     */
    @Override
    public boolean handleMouse(MouseEvent2 event) {
        if (event.isConsumed()) {
            return false;
        }

        if (event.kind == MouseEventKind.MOUSE_RELEASED && hasPoint()) {
            return event.consume();
        }

        if (event.kind != MouseEventKind.MOUSE_CLICKED) {
            return false;
        }

        if (!hasPoint())
            return false;

        applyPoint(event.interaction);

        return event.consume();
    }

    /**
     * Restores the saved value, tears down the pick session, then asks the manager to redraw.
     */
    protected void cancel(boolean lock) {
        clearPoint();
        setActive(lock);

        ActiveManager.getInstance().redraw(true);
    }

    /**
     * The saved value is written back before the snapshot is dropped, because setValue needs the
     * snapshot as its argument.
     */
    protected void clearPoint() {
        setValue(CoordinateAxis.POINT3, pickedPoint, true);
        pickedPoint = null;
    }

    /**
     * A blank title removes the border entirely; revalidate refreshes the layout because the
     * border insets change.
     */
    public void setTitle(String title) {
        if (StringUtil.isBlank(title)) {
            setBorder(null);
        } else {
            setBorder(
                    BorderFactory.createTitledBorder(null, title, TitledBorder.LEADING, TitledBorder.TOP,
                            null, null));
        }

        revalidate();
    }

    /**
     * Single axes map onto point components by position: X, DIRX, PIXELX and THETA read x; the Y
     * group reads y; the Z group reads z. Whole-vector keys return a clone. An unknown key logs a
     * warning and returns a scalar zero measure.
     */
    @Override
    public Object getValue(Entry key) {
        final CoordinateAxis axis = key.asType(CoordinateAxis.class);

        final double component;

        switch (axis) {
            case X:
            case DIRX:
            case PIXELX:
            case THETA:
                component = point.x;
                break;
            case Y:
            case DIRY:
            case PIXELY:
            case PHI:
                component = point.y;
                break;
            case Z:
            case DIRZ:
            case PSI:
                component = point.z;
                break;

            case POINT3:
            case DIR3:
            case ANGLE3:
                return point.clone();
            default:
                Log.logger.warn(new StringBuilder(strings[14]).append(key).toString());
                return new Measure<>(ValueKind.SCALAR, 0);
        }

        // The component is wrapped as a measure for the axis, which setValue casts back to Measure
        // as the previous value.
        return LocaleSettings.toMeasure(axis, component);
    }

    /**
     * Writes one component or the whole vector. Key observers receive the previous value, not the
     * new one. A NaN from toScalar rejects the write and returns false. A non-Coordinate2 vector
     * value only logs and returns true.
     */
    @Override
    public boolean setValue(Entry key, Object value, boolean flag) {
        final CoordinateAxis axis = key.asType(CoordinateAxis.class);

        if (axis == null) {
            Log.logger.error(new StringBuilder(strings[30]).append(this.getClass().getSimpleName()).append(strings[3])
                    .append(key).append("").toString());
            return false;
        }

        Measure prevValue;
        double measureValue;

        switch (axis) {
            case PIXELX:
            case PIXELY:
                measureValue = toScalar(value, key);

                if (Double.isNaN(measureValue)) {
                    return false;
                }

                // The previous value is read before the write so observers can compare it with the
                // new state.
                prevValue = (Measure) getValue(key);

                if (axis == CoordinateAxis.PIXELX) {
                    point.setX(measureValue);
                } else if (axis == CoordinateAxis.PIXELY) {
                    point.setY(measureValue);
                } else {
                    point.setZ(measureValue);
                }

                fireValue(key, prevValue);

                // Inside setVector this returns early, so a three-component update notifies
                // listeners once, from setVector's finally block.
                if (updating.get()) {
                    return true;
                }

                stateChanged(null);
                return true;

            case X:
            case Y:
            case Z:
            case DIRX:
            case DIRY:
            case DIRZ:
            case THETA:
            case PHI:
            case PSI:
                measureValue = toScalar(value, key);

                if (Double.isNaN(measureValue)) {
                    return false;
                }

                prevValue = (Measure) getValue(key);

                if (axis == CoordinateAxis.X || axis == CoordinateAxis.DIRX || axis == CoordinateAxis.THETA) {
                    point.setX(measureValue);
                } else if (axis == CoordinateAxis.Y || axis == CoordinateAxis.DIRY || axis == CoordinateAxis.PHI) {
                    point.setY(measureValue);
                } else {
                    point.setZ(measureValue);
                }

                fireValue(key, prevValue);

                if (updating.get()) {
                    return true;
                }

                stateChanged(null);
                return true;

            // Whole-vector writes raise `updating` around setVector so its per-component setValue
            // calls skip listener notification.
            case POINT3:
            case DIR3:
            case ANGLE3:
                if (!(value instanceof Coordinate2)) {
                    Log.logger.warn(MessageFormat.format(strings[15], key.getClass().getSimpleName()));
                    return true;
                }

                Coordinate2 prev3 = (Coordinate2) getValue(key);
                Coordinate2 next3 = (Coordinate2) value;

                // setVector itself clears `updating` and calls stateChanged in its finally block,
                // so listeners are notified once before the key observers fire.
                updating.set(true);
                setVector(next3);
                updating.set(false);

                fireValue(key, prev3);
                return true;

            default:
        }

        Log.logger.warn(MessageFormat.format(strings[32], key));
        return false;
    }

    /**
     * Converts a written value to a double in the editor's base unit. A measure of the right kind
     * is converted, and a plain Number is taken as is. Null, a mismatched measure or any other
     * type logs an error and returns NaN.
     */
    private double toScalar(Object value, Entry key) {
        MeasureFlag flag = getUnit();

        if (value == null) {
            Log.logger.error(MessageFormat.format(strings[10], key, flag));
            return Double.NaN;
        }

        if (value instanceof Measure) {
            Measure<?> measure = (Measure) value;

            if (measure.matches(flag))
                return measure.valueIn(flag.getBaseUnit()).doubleValue();

            Log.logger.error(MessageFormat.format(strings[22], key,
                    measure.getMeasureFlag(), flag));
        } else if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }

        Log.logger.error(MessageFormat.format(strings[23], key, value.getClass().getSimpleName(),
                flag));

        return Double.NaN;
    }

    /**
     * Synchronized with setVector, so a reader never sees a half-written vector from that path;
     * the clone detaches the caller from `point`.
     */
    public synchronized Vector32 getPoint() {
        return (Vector32) point.clone();
    }

    @Override
    public void addObserver(Entry key, Observer observer) {
        valueStore.addObserver(key, observer);
    }

    @Override
    public void removeObserver(Entry key, Observer observer) {
        valueStore.removeObserver(key, observer);
    }

    /**
     * The second argument is whatever the caller passes; setValue passes the previous value, and
     * processClick passes true under PICKED.
     */
    @Override
    public void fireValue(Entry key, Object value) {
        valueStore.fire(key, value);
    }

    /**
     * A null vector means zero. Components are routed to the axis keys matching the unit.
     * Listeners are notified exactly once at the end, even if a write throws.
     */
    public synchronized void setVector(Coordinate2 vector) {
        try {
            updating.set(true);

            if (vector == null) {
                vector = new Vector32(0.0, 0.0, 0.0);
            }

            final MeasureFlag flag = getUnit();

            if (flag == MeasureFlag.LENGTH) {
                setValue(CoordinateAxis.X, vector.x(), false);
                setValue(CoordinateAxis.Y, vector.y(), false);
                setValue(CoordinateAxis.Z, vector.z(), false);
            } else if (flag == MeasureFlag.NONE) {
                setValue(CoordinateAxis.DIRX, vector.x(), false);
                setValue(CoordinateAxis.DIRY, vector.y(), false);
                setValue(CoordinateAxis.DIRZ, vector.z(), false);

                setValue(CoordinateAxis.PIXELX, vector.x(), false);
                setValue(CoordinateAxis.PIXELY, vector.y(), false);
            } else {
                setValue(CoordinateAxis.THETA, vector.x(), false);
                setValue(CoordinateAxis.PHI, vector.y(), false);
                setValue(CoordinateAxis.PSI, vector.z(), false);
            }
        } finally {
            // Clearing the flag before stateChanged is what lets that final notification through.
            updating.set(false);
            stateChanged(null);
        }
    }

    @Override
    public Stream<Entry> streamKeys() {
        return Stream.of(CoordinateAxis.values());
    }

    public void setOnActivate(Runnable onActivate) {
        this.onActivate = onActivate;
    }

    public void setOnDeactivate(Runnable onDeactivate) {
        this.onDeactivate = onDeactivate;
    }

    /**
     * Index-addressed text table used for layout constraints, labels, icon keys and log messages;
     * filled once by the static initializer below.
     */
    private static final String[] strings;

    // decodes the string table; the second block uses another key
    static {
        // Room for 33 entries; `count` is the next slot to fill.
        String[] array = new String[33];
        int count = 0;
        String data = "";
        int length = data.length();
        int chunkLength = 27;
        int index = -1;
        int key = 55;
        boolean lastBlock = false;
        while (true) {
            // Stops when the next chunk would run past the end of the data.
            if (index + 1 + chunkLength > data.length()) break;
            index++;
            char[] chars = data.substring(index, index + chunkLength).toCharArray();
            for (int n = 0; n < chars.length; n++) {
                int mask;
                switch (n % 7) {
                    case 0:
                        mask = 6;
                        break;
                    case 1:
                        mask = 78;
                        break;
                    case 2:
                        mask = 87;
                        break;
                    case 3:
                        mask = 24;
                        break;
                    case 4:
                        mask = 60;
                        break;
                    case 5:
                        mask = 123;
                        break;
                    default:
                        mask = 97;
                        break;
                }
                // Each character is XORed with `key ^ mask`, where the mask cycles through seven
                // values by position within the chunk.
                chars[n] = (char) (chars[n] ^ (key ^ mask));
            }
            array[count++] = new String(chars).intern();
            // The character right after a chunk gives the next chunk's length; when the data runs
            // out, the first block switches to the second.
            if ((index += chunkLength) < length) {
                chunkLength = data.charAt(index);
                continue;
            }
            if (lastBlock) {
                break;
            }
            // The second block restarts with its own data, a chunk length of 6 and key 121;
            // `lastBlock` makes its end stop the loop.
            data = "";
            length = data.length();
            chunkLength = 6;
            index = -1;
            key = 121;
            lastBlock = true;
        }
        strings = array;
    }

}
