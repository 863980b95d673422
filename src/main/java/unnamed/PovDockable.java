/*
 * A docked panel that hosts one PovWindow viewer, keeps toolbar actions in step with the viewer's
 * compare mode, lock, hidden and history state, and builds the dock title from the viewer's image.
 * The constructor builds the actions first and then attaches the viewer through setPov, which
 * registers this panel as a listener and runs refreshAll. refreshAll copies viewer state into the
 * boolean fields (refreshState) and pushes them onto the actions (syncSelections). While it runs,
 * the updating flag tells action listeners to ignore those programmatic changes. The lifecycle
 * methods activate, restore or release the viewer, and savedDocument carries a detached image over
 * to the next showPov.
 */
package unnamed;

import bibliothek.gui.dock.action.DefaultDockActionSource;
import bibliothek.gui.dock.action.LocationHint;
import bibliothek.gui.dock.action.actions.SimpleButtonAction;
import bibliothek.gui.dock.action.actions.SimpleSelectableAction;
import bibliothek.util.Path;

import annotations.NonNull;
import annotations.Nullable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Paths;

import javax.swing.SwingUtilities;

import org.w3c.dom.Element;

public class PovDockable extends DockablePanelBase implements PovHost, DockableLifecycle {
    private static final String titleKey;
    private static final String labelKey;
    private static final String iconKey;
    private static final String tooltipKey;
    private static final String unusedTextA = "";
    private static final String unusedTextB = "";

    @Nullable
    private PovWindow                pov           = null;
    @Nullable
    private SimpleSelectableAction   featureAction = null;
    /**
     * Whether the compare-mode feature is switched on; refreshState recomputes it, and it is true
     * only when the feature is available and the viewer's mode has it.
     */
    private boolean                  featureFlag   = false;
    private boolean                  featureAvailable;
    SimpleSelectableAction  modeAction;
    private boolean                  modeSelected  ;
    private boolean                  allowed       ;
    SimpleSelectableAction   lockAction    ;
    private boolean                  locked        ;
    SimpleSelectableAction           shownAction   ;
    private boolean                  shown         ;
    /**
     * True while refreshAll or addFeatureAction sets action selections from code, so the feature
     * listener does not treat those changes as user clicks and call setFeature again.
     */
    boolean                 updating      ;
    private SimpleButtonAction       prevButton;
    private SimpleButtonAction       nextButton;
    /**
     * Image taken out of the viewer by detachDocument; showPov uses it in preference to the
     * application's current image.
     */
    private ImageItem                savedDocument ;
    /**
     * Prefix for the configuration key that getStoragePath reads.
     */
    private String                   baseKey       ;
    /**
     * Lookup table filled by the static initializer; indices into it are used for paths, keys,
     * separators and log messages throughout the class.
     */
    private static final String[]    strings;

    // Decodes the class's string table.
    static {
        String[] pool = new String[41];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        // Length of the first chunk to read; each later chunk length is taken from the character
        // that follows the previous chunk.
        int size = '%';
        int position = -1;
        // XOR key for the first segment; the second segment uses 60, and that value also marks the
        // second pass so the loop stops after it.
        int key = 18;
        while (true) {
            // Stops once the next chunk would run past the end of the current segment.
            if (position + 1 + size > data.length()) break;
            position++;
            char[] chars = data.substring(position, position + size).toCharArray();
            int index = 0;
            do {
                int mask;
                // The per-character mask cycles through seven values by position within the chunk,
                // so index 7 reuses the mask of index 0.
                switch (index % 7) {
                    case 0:
                        mask = 19;
                        break;
                    case 1:
                        mask = 90;
                        break;
                    case 2:
                        mask = 114;
                        break;
                    case 3:
                        mask = 9;
                        break;
                    case 4:
                        mask = 51;
                        break;
                    case 5:
                        mask = 120;
                        break;
                    default:
                        mask = 16;
                        break;
                }
                // Each character is XORed with the segment key combined with the positional mask.
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            // Chunks are stored in read order, so a pool index names the n-th chunk across both
            // segments.
            pool[count++] = new String(chars).intern();
            position += size;
            // The character right after a chunk gives the next chunk's length; the loop continues
            // only while characters remain in this segment.
            if (position < dataLength) {
                size = data.charAt(position);
                continue;
            }
            // After the second segment is used up, decoding ends; otherwise the loop resets its
            // position and key for that segment.
            if (key == 60) {
                break;
            }
            // second part of the table
            data = "";
            dataLength = data.length();
            size = '\u0011';
            position = -1;
            key = 60;
        }
        strings = pool;
        // The four key constants are fixed pool entries; the button for runPrimaryAction passes
        // index 14 and the button for runSecondaryAction passes index 37, the same entries as
        // labelKey and titleKey.
        titleKey = pool[37];
        iconKey = pool[4];
        labelKey = pool[14];
        tooltipKey = pool[15];
    }

    @Nullable
    public PovWindow getPov() {
        return pov;
    }
    /**
     * Calls getPov rather than reading the field, so an override of getPov changes this check as
     * well.
     */
    protected boolean hasPov() {
        return getPov() != null;
    }

    public PovWindow getCurrentPov() {
        return getPov();
    }
    public boolean getFeatureAvailable() {
        return featureAvailable;
    }

    public boolean getModeSelected() {
        return modeSelected;
    }

    public boolean getAllowed() {
        return allowed;
    }

    public PovDockable(@NonNull AppContext5 pc, int imageIndex, String baseKey) {
        // The dock path is a fixed prefix followed by the image index, so each index gives a
        // different path.
        super(pc, new Path(strings[32] + imageIndex));
        EnvironmentFlag[] flags = Environment.current();
        this.modeAction  = null;
        this.modeSelected           = false;
        this.allowed                = false;
        this.lockAction     = null;
        this.locked                 = false;
        this.shownAction  = null;
        this.shown                  = true;
        this.updating               = false;
        this.baseKey = baseKey;

        setLayout(new BorderLayout());
        // Controls and actions are created before setPov, so the refreshAll that setPov triggers
        // can already sync the action selections.
        createControls();

        // Create the ActionSource and set it.
        DefaultDockActionSource actionSource = createActionSource();
        addActions(actionSource);
        setActionOffers( actionSource );

        setPov(new PovWindow(null, getContext(), true, false));
        if (flags != null) {
            EnvironmentFlag.update(new int[1]);
        }
    }

    private void addActions(DefaultDockActionSource actionSource) {
        // On a touch screen no toolbar actions are created, which is why refreshAll skips state
        // syncing there.
        if (DeviceType.TOUCH_SCREEN.isAvailable()) {
            return;
        }
        addModeAction(actionSource);
        addFeatureAction(actionSource);
        addRefreshAction(actionSource);
        addOpenAction(actionSource);
        addButtonAction(actionSource);
        addButtons(actionSource);
    }

    @Override
    protected final DefaultDockActionSource createActionSource() {
        // The action guard sits at the left of the dockable's title area.
        return new DefaultDockActionSource( new LocationHint( LocationHint.ACTION_GUARD, LocationHint.LEFT ) );
    }

    public void detachDocument() {
        EnvironmentFlag[] flags = Environment.current();
        if (!hasPov()) {
            Log.logger.error(strings[10]);
            if (flags != null) {
                savedDocument = getPov().getImageItem();
                getPov().setImageItem(null);
            }
        } else {
            // The image is remembered in savedDocument before the viewer is cleared, so a later
            // showPov can put it back.
            savedDocument = getPov().getImageItem();
            getPov().setImageItem(null);
        }
        refreshOnEdt();
    }

    public void setPov(@Nullable PovWindow gp) {
        // Unregisters this panel from the old viewer before switching, so the old viewer no longer
        // sends events here.
        if (hasPov()) {
            getPov().removeListener(this);
        }
        if (gp != null) {
           gp.addListener(this);
           // The new viewer is added as a component under the BorderLayout set in the constructor.
           add(gp); // place panel into GUI
        }
        this.pov = gp;
        updateTitle();
        refreshAll();
    }

    public void updateTitle() {
        // Three title forms: empty without a viewer, the display name plus a suffix without an
        // image, and otherwise the display name plus a separator, an optional capture name, the
        // page title, a separator and the image name.
        if ( ! hasPov()) {
            setTitleText("");
            return;
        }
        ImageItem image = getPov().getImageItem();
        if (image == null) {
            setTitleText(getPov().getDisplayName() + strings[34] + unusedTextA);
            return;
        }
        PageDockable page = image.getOwner().getPage();
        String pagePrefix = page.getTitle() + strings[2] + image.getName();
        if (Settings2.hasCaptures()) {
            CaptureItem capture = Settings2.getCapture(image);
            // With captures enabled the capture name goes in front of the page part, for example
            // "capture, sep, page, sep, image".
            pagePrefix = capture.getName() + strings[35] + pagePrefix;
        }
        String title = getPov().getDisplayName() + strings[27] + pagePrefix;
        Object difference = image.getProperty(DocumentKeys.DIFFERENCE);
        if (difference != null) {
            // A difference property, when the image has one, is added to the end of the title.
            title += strings[18] + difference + unusedTextA;
        }
        String lockMark = getPov().isTitleMarked() ? unusedTextA : unusedTextA;
        title += " " + lockMark;
        setTitleText(title);
    }

    private void runPrimaryAction() {
        if (hasPov()) {
            getPov().runPrimary();
        }
    }

    private void runSecondaryAction() {
        if (hasPov()) {
            getPov().runSecondary();
        }
    }

    /**
     * Returns early without a viewer or image, so in that case the fields keep their earlier
     * values and the action enablement does not change.
     */
    public void refreshState() {
        PovWindow g = getPov();
        if (g == null) {
            return;
        }
        ImageItem image = g.getImageItem();
        if (image == null) {
            return;
        }
        CompareMode compareKey = g.getCompareMode();
        boolean latent = g.isLatent();
        // The mode action is enabled only when the image supports the default compare mode and the
        // viewer is not latent.
        allowed = image.supportsMode(CompareMode.DEFAULT) && !latent;
        modeSelected = getAllowed() && g.getCompareMode().getColorMode() == ColorMode.COLOR;
        if (modeAction != null) {
            modeAction.setEnabled(getAllowed());
        }
        if (shownAction != null) {
            // The shown state is only read from the viewer once a shown action exists.
            shown = ! g.isHidden();
        }
        locked = g.isLocked();
        // Checks the current mode with the feature turned on, so availability does not depend on
        // whether the feature is on right now.
        featureAvailable = image.supportsFeature(compareKey.withFeature(true)) && !latent;
        featureFlag = getFeatureAvailable() && g.getCompareMode().hasFeature();
        if (featureAction != null) {
            featureAction.setEnabled(getFeatureAvailable());
        }
    }

    public void refreshAll() {
        // Set for the whole refresh so that the setSelected calls in syncSelections do not fire
        // setFeature through the feature listener.
        updating = true;
        try {
            if (!DeviceType.TOUCH_SCREEN.isAvailable()) {
                refreshState();
                syncSelections();
            }
            updateTitle();
        } catch (Exception x) {
            // Exceptions are logged and swallowed so the updating flag is still cleared below.
            Log.logger.error(x.getStackTrace());
        }
        updating = false;
    }

    private void syncSelections() {
        if (featureAction != null) {
            featureAction.setSelected(featureFlag);
        }
        if (modeAction != null) {
            modeAction.setSelected(modeSelected);
        }
        if (shownAction != null) {
            // The shown action is inverted: selected means the viewer is hidden.
            shownAction.setSelected( ! shown );
        }
        if (lockAction != null) {
            lockAction.setSelected(locked);
        }
    }

    private void addButtons(DefaultDockActionSource actionSource) {
        // The next button runs the viewer's primary operation and the previous button its
        // secondary one; onEvent later refreshes their text and enabled state from the matching
        // history.
        nextButton = ActionFactory.createButton(
                actionSource,
                strings[19],
                strings[14],
                18,
                e -> runPrimaryAction()
        );
        prevButton = ActionFactory.createButton(
                actionSource,
                strings[8],
                strings[37],
                18,
                e -> runSecondaryAction()
        );
    }

    private void addRefreshAction(DefaultDockActionSource actionSource) {
        ActionFactory.createButton(
                actionSource,
                strings[28],
                strings[29],
                18,
                e -> getPov().refresh()
        );
    }

    private void addOpenAction(DefaultDockActionSource actionSource) {
        Config config = getContext().getConfig();
        ActionFactory.createButton(
                actionSource,
                config.getText( strings[16], strings[25]),
                strings[24],
                18,
                e -> openDocument()
        );
    }

    private void openDocument() {
        PovWindow g = getPov();
        // Does nothing when there is no viewer or no image.
        ImageItem image =  g != null ? g.getImageItem() : null;
        if (image != null) {
            getContext().openImage(image ,true ,true);
        }
    }

    private void addFeatureAction(DefaultDockActionSource actionSource) {
        featureAction = new SimpleSelectableAction.Check();
        featureAction.setText(Messages2.translate(strings[26]));
        featureAction.setIcon( IconLoader.loadIconFromDir( strings[3], strings[21], 18 ) );
        featureAction.setSelectedIcon( IconLoader.loadIconFromDir( strings[3], strings[6], 18) );
        // The initial selection is set while updating is true, so the listener added below would
        // not react to it even if it were already attached.
        updating = true; featureAction.setSelected(false); updating = false;
        featureAction.addSelectableListener( (action, dockables) -> {
            if ( ! updating ) {
                setFeature(featureAction.isSelected());
            }
        });
        actionSource.add( featureAction );
    }

    public void setFeature(boolean featureSelected) {
        EnvironmentFlag[] flags = Environment.current();
        // Turning the feature on is ignored when it is unavailable; turning it off always goes
        // ahead.
        if (featureSelected && !getFeatureAvailable()) {
            return ; // no feature to show
        }
        // A latent viewer keeps its mode; only the action state is refreshed, which puts the
        // checkbox back to match.
        if (getPov().isLatent()) {
            refreshAll();
            return;
        }
        this.featureFlag = featureSelected;
        CompareMode c = getPov().getCompareMode();
        // If the wanted state already matches the mode, the mode is kept unchanged; otherwise the
        // feature is toggled, so a mode without the feature and a true request gives a mode with
        // it.
        CompareMode c2 = (this.featureFlag == c.hasFeature())
                ?
                (flags != null ? c.withFeatureToggled() : c)
                :
                c.withFeatureToggled();
        // Refreshes before the new mode is set, so refreshState reads the viewer's mode as it is
        // before this change.
        refreshAll();
        getPov().setCompareMode(c2);
    }

    public void toggleFeature() {
        setFeature(!featureFlag);
    }

    private void addModeAction(DefaultDockActionSource actionSource) {
        modeAction = new SimpleSelectableAction.Check();
        modeAction.setText(Messages2.translate(strings[13]));
        modeAction.setIcon(IconLoader.loadIconFromDir( strings[23], strings[40], 18) );
        modeAction.setSelectedIcon(IconLoader.loadIconFromDir( strings[3], strings[12], 18 ) );
        // Mode selection goes through ModeListener2, which is given this panel.
        modeAction.addSelectableListener(new ModeListener2(this) );
        actionSource.add(modeAction);
    }

    public void setModeSelected(boolean makeColor) {
        if (getPov().isLatent()) {
            refreshAll();
            return;
        }
        this.modeSelected = makeColor;
        CompareMode c = getPov().getCompareMode();
        // A viewer with no compare mode is logged and treated as the default mode, so a colour or
        // grey choice can still be applied.
        if (c == null) {
            Log.logger.error(strings[0]);
            c = CompareMode.DEFAULT;
        }
        CompareMode c2 = null;
        // true selects COLOR and false selects GRAY, with the rest of the compare mode kept.
        c2 = c.withColorMode(makeColor ? ColorMode.COLOR : ColorMode.GRAY);
        refreshAll();
        if (c2 != null) {
            getPov().setCompareMode(c2);
        }
    }

    public void reapplyMode() {
        setModeSelected(modeSelected);
    }

    private void addLockAction(DefaultDockActionSource da) {
        lockAction = new SimpleSelectableAction.Check();
        lockAction.setText(Messages2.translate(strings[39]));
        lockAction.setIcon(IconLoader.loadIconFromDir( strings[3], strings[5], 18 ));
        lockAction.setSelectedIcon(IconLoader.loadIconFromDir( strings[3], strings[20], 18));
        lockAction.addSelectableListener( new LockListener(this) );
        da.add(lockAction);
    }

    public void setLocked(boolean locked) {
        // Changes the viewer first; refreshAll then reads the lock state back into locked and the
        // lock action.
        getPov().setLocked(locked);
        refreshAll();
    }

    public void toggleLocked() {
        setLocked(!locked);
    }

    private void addShownAction(DefaultDockActionSource da) {
        shownAction = new SimpleSelectableAction.Check();
        shownAction.setText(Messages2.translate(strings[33]));
        shownAction.setIcon(IconLoader.loadIconFromDir( strings[3], strings[30], 18  ));
        shownAction.setSelectedIcon(IconLoader.loadIconFromDir( strings[3], strings[7], 18 ));
        shownAction.addSelectableListener( new ShownListener(this) );
        da.add(shownAction);
    }

    private void addButtonAction( DefaultDockActionSource da ) {
        SimpleButtonAction action = new SimpleButtonAction();
        action.setText(Messages2.translate(strings[11]));
        action.setIcon( IconLoader.loadIconFromDir( strings[3], strings[36], 18 ) );
        action.addActionListener(this::handleAction);
        da.add( action );
    }

    public void setShown(boolean makeVisible) {
        this.shown = makeVisible;
        // The viewer's hidden flag is the inverse of shown.
        getPov().setHidden( ! this.shown );
        refreshAll();
    }
    public void toggleShown(){
        setShown(!shown);
    }

    @Override
    synchronized public void onClose() {
        super.onClose();
        // Deactivates and releases the viewer only when it is active, so closing twice releases
        // once.
        if (hasPov() && getPov().isActive()) {
            getPov().setActive(false);
            getPov().release();
        }
    }

    @Override
    public void onShow() {
        showPov(true);
    }

    synchronized public boolean showPov(boolean updateImage) {
        // A detached image takes priority; without one, and with updateImage set, the
        // application's current image is used, and showing fails with false if there is none.
        ImageItem image = savedDocument;
        if (image == null) {
            if (updateImage) {
                image = Settings2.getImages().getCurrent(true);
                if (image == null) {
                    Log.logger.error(strings[38]);
                    return false;
                }
                Log.logger.warn(strings[31] + image.getName());
            }
        }
        // Activation, bringing to front and the show event happen before the image is set, and the
        // image is set only when updateImage is true.
        super.onShow();
        getPov().setActive(true);
        getDockParent().setFrontDockable(this);
        getContext().fireAction(ActionKind.SHOW_POV_WINDOW,this);
        if (updateImage) {
            getPov().setImageItem(image);
        }
        return true;
    }

    @Override
    public void onEvent(DockEvent ev) {
        EnvironmentFlag[] flags = Environment.current();
        String m = Messages2.translate(strings[17]);
        String r = Messages2.translate(strings[22]);
        // Image-ready and finished events fall to the refreshAll at the end; history changes
        // update both buttons and reach refreshAll only when flags is non-null, and every other
        // type returns without refreshing.
        switch(ev.getType()) {
            case EVT_TYPE_IMAGE_OK:
            case EVT_TYPE_FINISHED:
                break;
            case EVT_TYPE_HISTORY_CHANGE:
                String[] r1 = getPov().getPrimaryHistory();
                nextButtonUpdate: {
                    // With an empty primary history the next button is disabled with the plain
                    // label; otherwise its text and tooltip are the label, a separator and the
                    // newest history entry.
                    if (r1.length == 0) {
                        nextButton.setEnabled(false);
                        nextButton.setText(r);
                        nextButton.setTooltip(null);
                        if (flags == null) {
                            break nextButtonUpdate;
                        }
                    }
                    nextButton.setEnabled(true);
                    nextButton.setText(r + strings[27]  + r1[0]);
                    nextButton.setTooltip(r + strings[27] + r1[0]);
                }
                String[] u1 = getPov().getSecondaryHistory();
                // The previous button follows the same rules with the secondary history.
                if (u1.length == 0) {
                    prevButton.setEnabled(false);
                    prevButton.setText(m);
                    prevButton.setTooltip(null);
                    if (flags == null) {
                        return;
                    }
                }
                prevButton.setEnabled(true);
                prevButton.setText(m + strings[27] + u1[0]);
                prevButton.setTooltip(m + strings[27] + u1[0]);
                if (flags != null) {
                    break;
                }
            default:
                return;
        }
        refreshAll();
    }

    public boolean loadState( Element element, Task op ) {
        EnvironmentFlag[] flags = Environment.current();
        PovWindow hc = getPov();
        // Returns false without a viewer; otherwise it restores the viewer's state from the
        // element, updates title and actions, and returns true.
        if (hc == null) {
            return false;
        }
        hc.loadState(element,op);
        updateTitle();
        refreshAll();
        if (hc.isActive()) {
            // A viewer that was active in the saved state is shown again without replacing its
            // restored image.
            showPov(false);
            if (flags == null) {
                return true;
            }
        }
        refreshOnEdt();
        return true;
    }

    private void refreshOnEdt() {
        EnvironmentFlag[] flags = Environment.current();
        // On the event thread onClose is run directly; from any other thread it is run on the
        // event thread and this call waits for it to finish.
        if (SwingUtilities.isEventDispatchThread()) {
            onClose();
            if (flags == null) {
                return;
            }
        }
        try {
            SwingUtilities.invokeAndWait(this::onClose);
        } catch (InvocationTargetException x) {
            Log.logger.error(x.toString());
        } catch (InterruptedException x) {
            Log.logger.error(x.toString());
            // The interrupt flag is set again so callers can still see the interruption.
            Thread.currentThread().interrupt();
        }
    }

    public String getPovLabel() {
       PovWindow g = getPov();
       // Without a viewer or image only the trailing constant is returned; otherwise the image
       // name comes between a fixed prefix and that constant.
       if ((g == null) || (g.getImageItem() == null)) {
           return unusedTextB;
       }
       return strings[1] + g.getImageItem().getName() + unusedTextB;
    }

    @Override
    protected java.nio.file.Path getStoragePath() {
        String myCompId = getBaseKey();
        // The storage file name is read from the configuration under baseKey plus a fixed suffix;
        // null is returned when that key has no value.
        Object fname = getContext().getConfig().getValue(myCompId + strings[9]);
        if (fname == null) {
            return null;
        }
        return Paths.get(fname.toString());
    }

    private String getBaseKey() {
        return baseKey;
    }

    @Override
    public Viewer getPovContent() {
        return getPov();
    }

    @Override
    public Component getContentComponent() {
        return getCurrentPov();
    }

}
