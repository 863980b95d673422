/*
 * Shows one image item at a time in a point-of-view window, keeps a back/forward history of camera
 * setups, and draws overlays (view cones, an axis) for other viewers. showLocator chooses the item
 * and compare mode, builds a CameraSetup and starts a renderer for it. applyCameraSetup then moves
 * the item notifier, places the camera, records the entry in history and notifies panels and every
 * AppContext3 instance. A static list and an active-instance field track every window created, and
 * saveState/loadState write and read the camera as XML. Message and key strings come from a table
 * built when the class is initialised.
 */
package unnamed;

import geometry.Appearance2;
import geometry.Axis2;
import geometry.ColorBuffer;
import geometry.Coordinate;
import geometry.Coordinate2;
import geometry.Matrix3;
import geometry.Normal;
import geometry.Vector3;
import geometry.Vector32;
import geometry.Vertex;

import annotations.Localized;
import annotations.NonNull;
import annotations.Nullable2;

import app.cache.Notifier;
import unnamed.AppConfig;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.function.Consumer;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.apache.commons.io.FilenameUtils;
import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.ShaderAttributeValue;
import org.jogamp.java3d.Shape3D;
import org.jogamp.java3d.Transform3D;
import org.jogamp.java3d.TransformGroup;
import org.jogamp.java3d.utils.geometry.GeometryInfo;
import org.jogamp.java3d.utils.geometry.NormalGenerator;
import org.jogamp.java3d.utils.geometry.Stripifier;
import org.jogamp.java3d.utils.geometry.Triangulator;
import org.jogamp.vecmath.Tuple3d;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * 3D View
 */
public class PovWindow extends Viewer implements ActionListener, Listable {
	/**
	 * True when the item carries this window's notifier; applyCameraSetup adds it, while
	 * clearLocator, onSelectionChanged and a change of item remove it.
	 */
	public boolean isAttached(ImageItem hk) {
		return hk.hasNotifier(this.locatorRef);
	}

	/**
	 * One notifier handle per window, registered on the item being shown so that the item can
	 * report changes back to this window.
	 */
	Notifier<ImageItem> locatorRef = Notifier.create(this);
	/**
	 * Set by showLocator, mouseReleased and onVisibilityChanged; cleared when the window hides or
	 * is destroyed.
	 */
	private static PovWindow activeInstance;
	/**
	 * The constructor appends each new window here; getActiveInstance and getInstances read it.
	 */
	private static final ArrayList<PovWindow> instances = new ArrayList<>();
	protected UrlImagePanel compass = null;
	/**
	 * Camera setups in visit order; historyIndex marks the current one, entries before it are
	 * "back" and entries after it are "forward".
	 */
	private final List<CameraSetup> history = new ArrayList<>();
	private int historyIndex = 0;
	private OptionParser locatorView = null;
	private ViewRenderer renderer = null;
	private boolean active = true;
	private boolean switchedFlag = false;
	/**
	 * Starts at 135 in the constructor and is then overwritten from the context properties when
	 * they exist.
	 */
	private double fieldOfView;
	private String title;
	private ImageItem currentItem;
	private int pendingUpdates;
	/**
	 * Re-entry guard for scheduleRefresh; it is true only while the scheduler call is running.
	 */
	private boolean refreshing = false;
	protected boolean extraFlag = false;
	private boolean groupFocusMode = false;
	/**
	 * Bound once in the constructor so the same Runnable instance is handed to the scheduler on
	 * every refresh.
	 */
	private Runnable refreshTask;

	/**
	 * Falls back in order: the active instance, then the first open window, then the first window
	 * created, then null when none exist.
	 */
	public static PovWindow getActiveInstance() {
		if (activeInstance != null) {
			return activeInstance;
		}

		for (PovWindow current : instances) {
			if (current.isOpen()) {
				return current;
			}
		}

		return instances.size() > 0 ? instances.get(0) : null;
	}

	public List<CameraSetup> getHistory() {
		return this.history;
	}

	public int getHistoryIndex() {
		return this.historyIndex;
	}

	/**
	 * Records newEntry as the new current entry, but only when the caller's index is still the
	 * current one and the entry differs from the current one. Example: with 5 entries and index 2,
	 * entries 3 and 4 are dropped, the index becomes 3 and the new entry is appended at position
	 * 3, giving 4 entries.
	 */
	public void replaceEntry(int oldIndex, CameraSetup oldEntry, CameraSetup newEntry) {
		if (this.historyIndex == oldIndex && !newEntry.sameAs(oldEntry)) {
			// drop every entry after the current one before appending the new one
			while (this.history.size() > oldIndex + 1
					&& this.history.size() > 0) {
				this.history.remove(this.history.size() - 1);
			}
			// After truncation the size equals the position the appended entry will take, so the
			// index points at it.
			this.historyIndex = this.history.size();
			this.history.add(newEntry);
		}
	}

	/**
	 * Duration handed to the fade-in Transition in applyCameraSetup; the fade-out uses
	 * FADE_OUT_DURATION.
	 */
	private static final int FADE_IN_DURATION = 200;

	/**
	 * Completes a switch to entry's item. The previous item loses the notifier, the new item gets
	 * it, the camera and renderer are set and the entry is recorded. After that, the panels, the
	 * overlay, group sync, view events and every AppContext3 instance are updated, the universe is
	 * unfrozen and a refresh is scheduled. newRenderer must be non-null because isComplete is
	 * called on it.
	 */
	@Override
	public void applyCameraSetup(CameraSetup entry, CompareMode lookupMode, ViewRenderer newRenderer,
			Transition oldAnimation) {
		ImageItem beforeLocator = entry.getLocator();

		if (oldAnimation != null) {
			new Transition(this, TransitionType.FADE_IN, FADE_IN_DURATION, true);
			oldAnimation.start();
		}

		ImageItem linkedPrevLocator = this.currentItem;

		// Compared by reference, so re-applying the same item keeps its notifier registered; the
		// linked item of the previous one is detached as well.
		if (linkedPrevLocator != null && linkedPrevLocator != beforeLocator) {
			linkedPrevLocator.removeNotifier(this.locatorRef);
			ImageItem linkedPrevLocator2 = linkedPrevLocator.getLinkedItem();
			if (linkedPrevLocator2 != null) {
				linkedPrevLocator2.removeNotifier(this.locatorRef);
			}

		}

		if (beforeLocator != null) {
			beforeLocator.addNotifier(this.locatorRef);
			placeCamera(beforeLocator, entry.getPosition(), entry.getFov());
			getCanvas().getRenderHost().setRenderer(newRenderer);
			focusProject(beforeLocator.getProject());

			CameraSetup oldItem = getCurrentEntry();
			// Passing the current index makes replaceEntry's index check pass, so the entry is
			// appended unless it matches the current one.
			this.replaceEntry(this.historyIndex, oldItem, entry);
		}

		// Assigned only after the previous item was captured and detached above, because those
		// steps need the old value.
		this.currentItem = beforeLocator;
		this.renderer = newRenderer;

		this.locatorView.update(beforeLocator, getViewTitle(), isSwitched(), lookupMode);

		flushRenderer();
		updateOverviewPanel();
		updateOverlay();
		onLocatorChanged(linkedPrevLocator, beforeLocator);
		getLoadState().imageChanged = true;
		setLoading(true);
		setFinished(newRenderer.isComplete());
		fireEvent(ViewEvent.EVT_TYPE_IMAGE_OK);
		// Each context first hears about the old and new items and then receives the after-change
		// action for this window.
		AppContext3.forEachInstance((Consumer<AppContext3>) (context) -> {
			context.notifyLocatorChanged(this, linkedPrevLocator, beforeLocator);
			context.fireAction(ActionKind.AFTER_CHANGE_LOCATOR_IN_CURRENT_WINDOW, this);
		});

		universe.setFrozen(false);
		scheduleRefresh();
		this.warnIfLowMemory();
	}

	/**
	 * Returns false when there is no context, no project, a HitInfo opacity at or below zero, or a
	 * missing or closed controller; otherwise returns the context's selectProject result.
	 */
	public boolean focusProject(@Nullable2 Project pj1) {
		if (appContext == null) {
			return false;
		}

		Controller controller = appContext.getController();
		if (pj1 != null && !(HitInfo.getInstance().getOpacity() <= 0.0f) && controller != null
				&& controller.isOpen()) {
			return appContext.selectProject(pj1, false, false);
		}

		return false;
	}

	/**
	 * Returns null when the index is outside the list, for example index 0 with an empty history.
	 */
	private CameraSetup getCurrentEntry() {
		CameraSetup oldEntry = null;
		if (this.history.size() > this.historyIndex && this.historyIndex >= 0) {
			oldEntry = this.history.get(this.historyIndex);
		}
		return oldEntry;
	}

	@Deprecated
	private void warnIfLowMemory() {
		if (appContext == null) {
			return;
		}

		long maxMemory = Runtime.getRuntime().maxMemory();
		long occupiedMemory = Runtime.getRuntime().totalMemory();
		long freeMemory = Runtime.getRuntime().freeMemory();

		double occupiedRatio = occupiedMemory / (double) maxMemory;
		if (occupiedRatio <= 0.8 || freeMemory >= occupiedMemory * 0.2)
			return;

		JFrame win = appContext.getFrame();
		// Non-modal, so setVisible returns at once and the dialog stays on screen only while
		// System.gc runs below.
		final JDialog infoDialog = new JDialog(win, strings[72], false);

		final JLabel label = new JLabel(
				strings[67] +
						Messages.get(strings[35]).
								replaceAll(strings[17], strings[64]) +
						strings[41]);
		JPanel panel = new JPanel(new FlowLayout());
		panel.add(label);

		infoDialog.add(panel);
		label.setMaximumSize(new Dimension(400, 1000));
		panel.setMaximumSize(new Dimension(400, 1000));
		infoDialog.setLocationRelativeTo(appContext.getFrame());
		// The user cannot close the undecorated dialog; it is hidden and disposed by code right
		// after the collection.
		infoDialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		infoDialog.setUndecorated(true);
		infoDialog.pack();
		infoDialog.setVisible(true);
		System.gc();
		infoDialog.setVisible(false);
		infoDialog.dispose();
	}

	/**
	 * Rebuilds history against a new parser and returns whether a usable history was installed.
	 * Entries are remapped by key first, then by the parent's name, using the aerial variant when
	 * the old item was aerial; unmatched entries are dropped. Example: for [A,B,C,D] at index 2
	 * with B unmatched, the result is [A,C,D] at index 1, still on C. Rebuilt entries carry only
	 * item, field of view and type.
	 */
	public boolean restoreHistory(Parser blockHistoryFilter) {
		List<CameraSetup> ksCopy = new ArrayList<>();
		int oldHistoryIndex;
		// Works on a snapshot so the slow lookups run outside the lock; the saved index later
		// detects concurrent changes.
		synchronized (this.history) {
			ksCopy.addAll(this.history);
			oldHistoryIndex = this.historyIndex;
		}

		int newHistoryIndex = oldHistoryIndex;
		List<CameraSetup> ksNew = new ArrayList<>();

		if (blockHistoryFilter != null) {
			int i = 0;
			for (CameraSetup oldEntry : ksCopy) {
				final ImageItem oldLocator = oldEntry.getLocator();
				ImageItem oldLocatorParent = oldEntry.getLocator().getParent();
				// An item without a parent is matched by its own name.
				if (oldLocatorParent == null) {
					oldLocatorParent = oldLocator;
				}

				boolean isAerial = oldLocator.isAerial();
				ImageItem newLocatorParent = null;
				if (oldLocatorParent != null) {
					newLocatorParent = blockHistoryFilter.findByName(oldLocatorParent.getName());
				}
				ImageItem newLocator = blockHistoryFilter.findByKey(oldLocator.getKey());
				if (newLocator == null && newLocatorParent != null) {
					newLocator = newLocatorParent;
					if (isAerial) {
						newLocator = newLocator.toAerial();
					}
				}

				if (newLocator != null) {
					ksNew.add(new CameraSetup(this, newLocator, oldEntry.getFov(),
							oldEntry.getType()));
				} else {
					// A dropped entry at or before the current one shifts the current entry left
					// by one; the index does not go below zero.
					if (newHistoryIndex > 0 && i <= oldHistoryIndex) {
						newHistoryIndex--;
					}
				}
				i++;
			}
		} else {
			// Without a parser nothing survives, so the code below clears history and returns
			// false.
			newHistoryIndex = 0;
		}

		synchronized (this.history) {
			this.history.clear();
			// History was already cleared, so every false result leaves it empty, including when
			// historyIndex changed during the remapping.
			if (ksNew.isEmpty() || this.historyIndex != oldHistoryIndex) {
				return false;
			}
			if (newHistoryIndex < ksNew.size()) {
				this.history.addAll(ksNew);
				this.historyIndex = newHistoryIndex;
				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * Navigation is blocked only for a linked window that is not in secondary mode.
	 */
	public boolean canNavigate() {
		if (!this.isLinked() || this.isSecondaryMode()) {
			return true;
		}

		return false;
	}

	@Override
	@Localized
	public String getViewKindName() {
		return ViewKind.POV.name();
	}

	/**
	 * Ready needs the base readiness, a non-aerial current item and an item context with an
	 * orientation; a missing context is logged as an error.
	 */
	@Override
	public boolean isReady() {
		if (!super.isReady()) {
			return false;
		}

		if (this.getLocator2() == null || this.getLocator2().isAerial()) {
			return false;
		}

		Context3 oz = this.getLocator2().getContext();
		if (oz == null) {
			Log.logger.error(strings[29]);
			return false;
		}

		if (oz.getOrientation(true) != null) {
			return true;
		}

		return false;
	}

	/**
	 * Other POV windows are related, but not this window itself; top views are related when their
	 * page contains the current item; every other render context is not.
	 */
	@Override
	public boolean isRelatedTo(@Nullable2 Viewer view) {
		if (view == null) {
			return false;
		}

		switch (view.getRenderContext()) {
		case POV:
			if (view != this) {
				return true;
			}
			return false;
		case TOP_VIEW:
			return this
					.isSameProject(view.getPage());
		case VIEW3D:
			return false;
		default:
			return false;
		}
	}

	/**
	 * Null page or no current item gives false; otherwise Settings2 decides whether the page holds
	 * the item.
	 */
	private boolean isSameProject(@Nullable2 PageDockable ph1) {
		if (ph1 == null) {
			return false;
		}

		ImageItem currentItem = this.getLocator2();
		if (currentItem == null) {
			return false;
		}

		return Settings2.getInstance().contains(ph1, currentItem);
	}

	/**
	 * Chooses the overlay by viewer type: a Controller gets the view-cone group, another PovWindow
	 * or a Scene2 gets the axis group, and anything else gets null.
	 */
	@Override
	public BranchGroup createOverlay(Viewer onRemovedView, BranchGroup onRemovedRef) {
		if (onRemovedView instanceof Controller) {
			Controller controller = (Controller) onRemovedView;
			return this.createArrowGroup(controller, onRemovedRef);
		}

		if (onRemovedView instanceof PovWindow || onRemovedView instanceof Scene2) {
			return this.createNavGroup(onRemovedRef);
		}

		return null;
	}

	/**
	 * Returns null unless an item is shown, the overlay is enabled and visible, the item is not
	 * aerial, scan or UHD is enabled and the axis is shown. The axis uses the view colour, the
	 * canvas view transform and the axis heading.
	 */
	public BranchGroup createNavGroup(BranchGroup onRemovedRef) {
		GroupFactory sccFactory = appContext.getGroupFactory();
		if (this.currentItem == null || !overlayEnabled || !this.isOverlayVisible()
				|| this.currentItem.isAerial() || !(appContext.isScanEnabled() || appContext.isUhdEnabled())) {
			return null;
		}

		final var viewHeading = viewState.axis.getHeading();
		final var isShown = viewState.axis.isShown();
		if (!isShown) {
			return null;
		}

		var root = sccFactory.createAxis(this.getViewColor(), this.getCanvas().getViewTransform(null), viewHeading);

		// ALLOW_DETACH lets the receiving viewer detach this group from a live scene later.
		root.setCapability(BranchGroup.ALLOW_DETACH);
		return root;
	}

	/**
	 * Builds the field-of-view cone shown in a controller viewer, or returns null when the window
	 * is hidden or collapsed, has no item, the controller has no active or pinned hit info, or the
	 * two are unrelated. The cone's length comes from a default of 25, which a property can
	 * override and a HitInfo distance other than -1 overrides again.
	 */
	public BranchGroup createArrowGroup(Controller controller, BranchGroup onRemovedRef) {
		if (!this.isVisible()) {
			return null;
		}

		if (this.getLocator2() == null) {
			return null;
		}

		if (this.isCollapsed()) {
			return null;
		}

		HitInfo theta = controller.getHitInfo();
		if (theta == null) {
			return null;
		}

		if (!theta.isActive() && !theta.isPinned()) {
			return null;
		}

		ImageItem locator = this.getLocator2();
		// Uses the parent item, when there is one, for the project and colour lookups.
		if (locator.getParent() != null) {
			locator = locator.getParent();
		}

		Project pj = locator.getProject();

		if (!this.isRelatedTo(controller)) {
			return null;
		}
		double viewZFactor = 25d;

		viewZFactor = appContext.getProperties().getDouble(strings[40],
				viewZFactor);
		if (theta.getDistance() != -1) {
			viewZFactor = theta.getDistance();
		}

		// When the item has no project, the parent's project is tried; with none found, no overlay
		// is drawn.
		if (pj == null) {
			if (locator.getParent() != null) {
				pj = locator.getParent().getProject();
			}
			if (pj == null) {
				return null;
			}
		}

		Document3 document = pj.getDocument();
		// Selected takes priority over hovered; otherwise the cone uses the unselected colour
		// role.
		ColorRole role = ColorRole.UNSELECTED;
		if (document.isSelected()) {
			role = ColorRole.SELECTED;
		} else if (document.isHovered()) {
			role = ColorRole.HOVERED;
		}

		Normal rotationCenter = Bounds.defaultAxis();
		final int groupWidth = this.getCanvas().getWidth();
		final int groupHeight = this.getCanvas().getHeight();

		// A zero-size canvas would give a zero aspect ratio below, so no overlay is built.
		if (groupWidth == 0 || groupHeight == 0) {
			return null;
		}

		BranchGroup group = new BranchGroup();
		group.setCapability(BranchGroup.ALLOW_DETACH);
		Vector3 eye = new Vector3();
		Vector32 center = new Vector32();
		Vector3 up = new Vector3();
		this.getCanvas()
				.getCamera(eye, center, up, null);

		double fieldOfView = this.getCanvas().getFieldOfView();
		// Vertical half-extent of the cone: length times the sine of half the field of view,
		// divided by the aspect ratio. Math.sin takes radians. Example: length 25, field of view
		// 1.0, canvas 800x400 gives 25 × sin(0.5) ≈ 11.99, divided by 2 ≈ 5.99.
		double viewYFactor = viewZFactor * Math.sin((float) (fieldOfView * 0.5))
				/ ((double) groupWidth / groupHeight);
		Vector3 lookDir = Bounds.direction(up, eye);

		Camera dir = new Camera();
		// The camera sits 100 units above the view centre on y, and its transform places every
		// cone shape added below.
		dir.setPosition(
				(Tuple3d) new Vector32(
						center.x,
						center.y + 100,
						center.z));

		dir.setDirection(lookDir, up, false, false);
		Matrix3 trans = dir.getTransform();
		TransformGroup viewTransformGroup = new TransformGroup();
		viewTransformGroup.setTransform(new Transform3D(trans));
		// User data on both groups lets a pick on the cone resolve back to this window.
		viewTransformGroup.setUserData(this);
		group.setPickable(true);
		group.setUserData(this);
		group.addChild(viewTransformGroup);

		Color color = this.getViewColor();
		// The first appearance is used for filled surfaces and the second, built with the last
		// flag false, for outlines.
		final Appearance blackApp = Query.createAppearance(role, strings[25],
				"", null, color, controller.getCanvas(), true);
		final Appearance transparentApp = Query.createAppearance(role, "", "", null,
				color, controller.getCanvas(), false);

		final String shapeName = appContext.getProperties().getString(strings[22], strings[46]);
		// The double form tilts one cone upward and one downward by the vertical half-extent; the
		// other form uses a single cone along z.
		if (shapeName.equals(strings[9])) {
			// an upper and a lower cone joined by two cap triangles
			lookDir = new Vector3(0.0d, viewYFactor, viewZFactor);
			lookDir.normalize();
			Vector3 normal = Bounds.rotate(rotationCenter, lookDir);

			Vector3 lookDirDown = new Vector3(0.0d, -viewYFactor, viewZFactor);
			lookDir.normalize();
			Vector3 normalDown = Bounds.rotate(rotationCenter, lookDirDown);

			// Apex at the origin, half-angle of half the field of view, length viewZFactor.
			Vertex[] viewCone = StripBuilder.buildCone(
					new Vertex(),
					true,
					new Normal(lookDir),
					new Normal(normal),
					(float) (0.5 * fieldOfView),
					(float) viewZFactor,
					180);
			Vertex[] viewConeLine = StripBuilder.buildCone(
					new Vertex(),
					true,
					new Normal(lookDirDown),
					new Normal(normalDown),
					(float) (0.5 * fieldOfView),
					(float) viewZFactor,
					180);

			// If either cone cannot be built, no overlay is returned.
			if (viewConeLine == null || viewCone == null) {
				return null;
			}
			Shape3D sphereBranch = new Shape3D();

			// Each cone outline is triangulated, given generated normals and stripified before its
			// geometry array is taken.
			GeometryInfo gi = new GeometryInfo(
					GeometryInfo.POLYGON_ARRAY);
			gi.setCoordinates(viewCone);
			gi.setStripCounts(new int[] { viewCone.length });

			Triangulator tr = new Triangulator();
			tr.triangulate(gi);

			NormalGenerator ng = new NormalGenerator();
			ng.generateNormals(gi);

			Stripifier st = new Stripifier();
			st.stripify(gi);

			sphereBranch.addGeometry(gi.getGeometryArray());
			sphereBranch.setAppearance(blackApp);

			Shape3D sphereBranchInner = new Shape3D(StripBuilder.buildOutline(viewCone,
					true, new ColorBuffer(color), 0f));
			sphereBranchInner.setAppearance(transparentApp);

			Shape3D sphereBranchDown = new Shape3D();

			GeometryInfo gi2 = new GeometryInfo(
					GeometryInfo.POLYGON_ARRAY);
			gi2.setCoordinates(viewConeLine);
			gi2.setStripCounts(new int[] { viewConeLine.length });
			Triangulator tr2 = new Triangulator();
			tr2.triangulate(gi2);
			NormalGenerator ng2 = new NormalGenerator();
			ng2.generateNormals(gi2);

			Stripifier st2 = new Stripifier();
			st2.stripify(gi2);

			sphereBranchDown.addGeometry(gi2.getGeometryArray());
			sphereBranchDown.setAppearance(blackApp);

			Shape3D sphereBranchInnerDown = new Shape3D(StripBuilder.buildOutline(
					viewConeLine, true, new ColorBuffer(color), 0f));
			sphereBranchInnerDown.setAppearance(transparentApp);

			Shape3D sphereBranchCapDown = new Shape3D();

			GeometryInfo gi3 = new GeometryInfo(
					GeometryInfo.POLYGON_ARRAY);
			// A cap triangle joins the last and first vertices of the upper cone to the first
			// vertex of the lower cone, closing the gap between the two shapes.
			Vertex[] capDown = new Vertex[] {
					viewCone[viewCone.length - 1],
					viewConeLine[0],
					viewCone[0] };
			gi3.setCoordinates(capDown);
			gi3.setStripCounts(new int[] { capDown.length });

			sphereBranchCapDown.addGeometry(gi3.getGeometryArray());
			sphereBranchCapDown.setAppearance(blackApp);

			Shape3D sphereBranchCapDownInner = new Shape3D(StripBuilder.buildOutline(
					capDown, true, new ColorBuffer(color), 0f));
			sphereBranchCapDownInner.setAppearance(transparentApp);

			Shape3D sphereBranchCapDown2 = new Shape3D();

			GeometryInfo gi4 = new GeometryInfo(
					GeometryInfo.POLYGON_ARRAY);
			// A second cap triangle uses the last two vertices of the upper cone and the
			// next-to-last vertex of the lower cone.
			Vertex[] capDown2 = new Vertex[] {
					viewCone[viewCone.length - 1],
					viewCone[viewCone.length - 2],
					viewConeLine[viewConeLine.length - 2] };
			gi4.setCoordinates(capDown2);
			gi4.setStripCounts(new int[] { capDown2.length });

			sphereBranchCapDown2.addGeometry(gi4.getGeometryArray());
			sphereBranchCapDown2.setAppearance(blackApp);

			Shape3D sphereBranchCapDownInner2 = new Shape3D(StripBuilder.buildOutline(
					capDown2, true, new ColorBuffer(color), 0f));
			sphereBranchCapDownInner2.setAppearance(transparentApp);

			viewTransformGroup.addChild(sphereBranch);
			viewTransformGroup.addChild(sphereBranchInner);
			viewTransformGroup.addChild(sphereBranchDown);
			viewTransformGroup.addChild(sphereBranchInnerDown);
			viewTransformGroup.addChild(sphereBranchCapDown);
			viewTransformGroup.addChild(sphereBranchCapDownInner);
			viewTransformGroup.addChild(sphereBranchCapDown2);
			viewTransformGroup.addChild(sphereBranchCapDownInner2);
		} else {
			// Single cone pointing straight along z with the same half-angle and length.
			lookDir = new Vector3(0.0d, 0.0d, viewZFactor);
			lookDir.normalize();
			Vector3 normal = Bounds.rotate(rotationCenter, lookDir);

			Vertex[] viewCone = StripBuilder.buildCone(new Vertex(), true,
					new Normal(lookDir),
					new Normal(normal),
					(float) (0.5 * fieldOfView),
					(float) viewZFactor,
					180);

			if (viewCone == null) {
				return null;
			}

			Shape3D sphereBranch = new Shape3D();

			GeometryInfo gi = new GeometryInfo(GeometryInfo.POLYGON_ARRAY);
			gi.setCoordinates(viewCone);
			gi.setStripCounts(new int[] { viewCone.length });

			Triangulator tr = new Triangulator();
			tr.triangulate(gi);

			NormalGenerator ng = new NormalGenerator();
			ng.generateNormals(gi);

			Stripifier st = new Stripifier();
			st.stripify(gi);

			sphereBranch.addGeometry(gi.getGeometryArray());
			sphereBranch.setAppearance(blackApp);

			Shape3D sphereBranchInner = new Shape3D(
					StripBuilder.buildOutline(viewCone, true,
							new ColorBuffer(color), 0f));
			sphereBranchInner.setAppearance(transparentApp);

			viewTransformGroup.addChild(sphereBranch);
		}

		// The axis goes into the outer group, not the camera-transformed one, so the cone
		// transform does not move it. currentItem is non-null here because getLocator2 returns it
		// and was checked above.
		if (this.overlayEnabled && this.isOverlayVisible()
				&& !this.currentItem.isAerial()) {
			GroupFactory sccFactory = appContext.getGroupFactory();
			final var viewHeading = viewState.axis.getHeading();
			final var isShown = viewState.axis.isShown();
			if (isShown) {
				var axis = sccFactory.createAxis(color, this
						.getCanvas()
						.getViewTransform(null), viewHeading);
				group.addChild(axis);
			}
		}
		return group;
	}

	/**
	 * Does nothing when no renderer is attached.
	 */
	public void flushRenderer() {
		if (renderer == null) {
			return;
		}
		renderer.flush();
	}

	public boolean isActive() {
		return this.active;
	}

	/**
	 * The flag is also read by handleCommand; the canvas is redrawn and an overlay refresh is
	 * scheduled.
	 */
	public void setActive(boolean active) {
		this.active = active;
		this.getCanvas().refreshView();
		this.scheduleRefresh();
	}

	/**
	 * With no renderer the default from ViewRenderer is reported.
	 */
	public boolean isRendererDone() {
		if (renderer != null) {
			return renderer.isDone();
		}
		return ViewRenderer.DEFAULT_DONE;
	}

	public void setRenderingEnabled(boolean b) {
		if (renderer != null) {
			renderer.setEnabled(b);
		}
		// The display pause flag is kept as the inverse of the enabled state even when no renderer
		// exists.
		this.getRenderSettings().display.paused = !b;
	}

	public ShaderAttributeValue getShaderValue(String name) {
		return null;
	}

	public boolean isSwitched() {
		return this.switchedFlag;
	}

	public void setSwitched(boolean isSwitched) {
		this.switchedFlag = isSwitched;
	}

	public double getFieldOfView() {
		return this.fieldOfView;
	}

	public void setExtraFlag(boolean extraFlag) {
		this.extraFlag = extraFlag;
	}

	public boolean isExtraFlag() {
		return this.extraFlag;
	}

	@Override
	public String getViewTitle() {
		return this.title;
	}

	/**
	 * A null mode is logged and ignored, and an unchanged mode is skipped unless forced. The mode
	 * is stored before both early returns, so keepOldImage, or secondary mode with a gray colour
	 * mode, changes the setting without reloading. Otherwise the current item is shown again with
	 * probeFlag true, so showLocator's duplicate check cannot skip it.
	 */
	@Override
	public void setLookupMode(CompareMode mode, boolean force,
			boolean keepOldImage) {
		if (mode == null) {
			Log.logger.error(strings[1]);
			return;
		}

		if (!force && getLookupMode() != null && getLookupMode().equals(mode)) {
			return;
		}
		this.lookupMode = mode;

		if (keepOldImage) {
			return;
		}

		if (isSecondaryMode() && mode.getColorMode() == ColorMode.GRAY) {
			return;
		}

		// Records whether the old renderer had finished before it is replaced, under the same lock
		// showLocator uses.
		synchronized (this) {
			if (renderer != null) {
				renderState.rendererDone = renderer.isDone();
			}
		}

		// True when no item is shown or the item does not support the mode; it is passed as
		// showLocator's fadeOldIn flag.
		boolean sameId = this.currentItem == null
				|| !this.currentItem.supports(mode, false);
		showLocator(this.currentItem, null, null, sameId, getCanvas().getFieldOfView(), mode, null, true);
	}

	/**
	 * Clears the item's preview, then applies AppConfig only when it is enabled and the item has a
	 * ConnectionSource ancestor with settings; each missing piece is logged. Detail tracking needs
	 * both AppContext3 tracking, false when no instance exists, and detailed project settings. A
	 * current item must be present.
	 */
	private void updateOverlay() {
		this.getLocator2().setPreview((BufferedImage) null, false);
		AppConfig conf = AppConfig.getInstance();
		if (!conf.isEnabled()) {
			return;
		}

		ConnectionSource collection = Settings2.findAncestor(this.currentItem, ConnectionSource.class);
		if (collection == null) {
			Log.logger.error(strings[6]);
			return;
		}

		Config4 projectSettings = collection.getSettings();
		if (projectSettings == null) {
			Log.logger.error(strings[23]);
			return;
		}

		boolean trackDetails = ((Boolean) AppContext3.withInstance(AppContext3::isTrackingEnabled,
				Boolean.valueOf(false))).booleanValue()
				&& projectSettings.isDetailed();
		conf.apply(this, trackDetails);
	}

	/**
	 * Logs a warning only when AppContext3 tracing is on.
	 */
	public void traceRefresh(double trackRefresh) {
		if (!AppContext3.traceEnabled) {
			return;
		}
		Log.logger.warn(strings[16]);
	}

	/**
	 * Builds the window in a set order: base POV viewer, compass panel, settings from the
	 * properties, canvas options, BorderLayout with the canvas, locator view and transform,
	 * compass image, scan modes, camera reset, overview panel, registration in the instance list,
	 * render listener, motion mode, and finishSetup last.
	 */
	public PovWindow(ImageItem LinkedImageItem, AppContext3 scGlobal, boolean useImageOffset,
			boolean autoFocus) {
		super(scGlobal, autoFocus, true, RenderContext.POV);

		this.fieldOfView = 135;
		this.title = "";
		this.pendingUpdates = 0;
		this.refreshTask = this::refreshOverlay;

		compass = new UrlImagePanel(null);
		add(compass);

		getCanvas().setToolbarVisible(false);
		this.displayMode = DisplayMode.DEFAULT;

		if (scGlobal != null) {
			PropertyMap conf = scGlobal.getProperties();
			if (conf != null) {
				this.displayMode = parseDisplayMode(
						(String) conf.get(strings[54]));
				// The field-of-view property must hold a Double; the cast and unboxing fail on any
				// other value or a missing one.
				this.fieldOfView = (Double) conf.get(strings[32]);
				if (conf.containsKey(strings[56])) {
					double b = (Double) conf.get(strings[15]);
					// A stored value of exactly 0 selects the primary compare mode; any other
					// value selects secondary.
					if (b == 0.0d) {
						this.lookupMode = CompareMode.PRIMARY;
					} else {
						this.lookupMode = CompareMode.SECONDARY;
					}
				}
			}
		}

		getCanvas().setSmoothing(true);
		setHeaderVisible(false);
		getCanvas().setPickable(true);
		setKeyboardNavigation(true);
		setHistoryEnabled(true);
		setDropEnabled(true);

		enableFeature(ViewFeature.CHANGE_CAMERA_FIELD_OF_VIEW);

		getCanvas().setGridVisible(false);
		getCanvas().setCompassEnabled(true);
		getCanvas().applySettings(CanvasSettings.STANDARD);

		final BorderLayout layout = new BorderLayout();
		this.setLayout(layout);
		this.add(strings[27], getCanvas());
		this.locatorView = new OptionParser(LinkedImageItem, lookupMode, this.title, useImageOffset);
		getCanvas().setLocatorView(this.locatorView);

		getCanvas().setTransform(this.locatorView.getTransform(),
				(LinkedImageItem != null ? LinkedImageItem
						.getSource() : null),
				false);
		setDocument((Document3) null);

		if (this.getLocator2() != null) {
			Vector32 pos = new Vector32(
					this.getLocator2().getPosition());
			getCanvas().setCenter(pos, this.getLocator2().getSource());
		}

		// A failure loading the compass image or adding its listener is logged and construction
		// continues.
		try {
			final PovWindow finalController = this;
			compass.setUrl(Resources.getUrl(strings[47]));
			compass.addMouseListener(new LogoMouseListener(this, finalController, scGlobal));
		} catch (Exception e1) {
			Log.logger.error(strings[61]);
			Log.logger.error(Log.stackTrace(e1));
		}
		setScanModeAvailable(ScanMode.SCAN, AppContext3.scanAvailable,
				false);
		setScanModeAvailable(ScanMode.UHD, AppContext3.uhdAvailable,
				false);

		// The combined scan/UHD mode is offered when either single mode is available.
		final boolean scanUhdDefault = AppContext3.scanAvailable
				|| AppContext3.uhdAvailable;
		setScanModeAvailable(ScanMode.SCANUHD, scanUhdDefault, false);
		getCanvas().setOverlayVisible(false);

		getCanvas().resetCamera();

		if (this.getOverviewPanel() != null) {
			ImageItem tmpOb = getCanvas().getLocatorView().getLocator();
			if (!(tmpOb == null || scGlobal == null)) {
				Project pj1 = tmpOb.getProject();
				if (pj1 != null) {
					// The overview is drawn 200x200 at overviewOrigin and centred on the item; it
					// is shown only when the window is at least 500 wide and 500 high.
					this.getOverviewPanel().setBounds(overviewOrigin.x, overviewOrigin.y, 200,
							200);

					this.getOverviewPanel().setPage(pj1.getPage());
					this.getOverviewPanel().drawScaled(tmpOb.getPosition(),
							tmpOb.getSource(), 3.0f, 5.0f);
					this.getOverviewPanel().refreshPage(pj1.getPage());
				}
			}

			if (this.getWidth() < 500 || this.getHeight() < 500) {
				this.getOverviewPanel().setVisible(false);

			} else {
				this.getOverviewPanel().setVisible(true);
			}
		}

		instances.add(this);

		getCanvas().addRenderListener((RenderListener) this::onRenderEvent);
		setMotionMode(MotionMode.STATIONNARY);

		finishSetup();
	}

	/**
	 * Before rendering, the renderer prepares its frame. After rendering, when post-render updates
	 * are enabled, the result is true if the renderer reports an update; the base handler runs
	 * only when it does not, because of short-circuit evaluation. All other phases go to the base
	 * handler.
	 */
	@Override
	protected boolean onRenderEvent(RenderPhase livePoseEvent) {
		if (renderer != null && livePoseEvent == RenderPhase.PRE_RENDER) {
			renderer.beforeRender();
		}
		if (ViewRenderer.POST_RENDER_ENABLED && livePoseEvent == RenderPhase.POST_RENDER && renderer != null) {
			if (renderer.update(getCanvas(), false)
					|| super.onRenderEvent(livePoseEvent)) {
				return true;
			}

			return false;
		}
		return super.onRenderEvent(livePoseEvent);
	}

	/**
	 * Clamps the target index into the list, then asks the application to show that entry; the
	 * index moves only when the dispatch returns non-null. Example: 4 entries at index 3 with
	 * delta +2 gives 5, clamped to 3.
	 */
	@Override
	public void navigateHistory(int stepDelta) {
		if (Utils.isEmpty(this.history)) {
			return;
		}
		int newIndex = this.historyIndex + stepDelta;
		if (newIndex < 0) {
			newIndex = 0;
		}
		if (newIndex >= this.history.size()) {
			newIndex = this.history.size() - 1;
		}
		CameraSetup newItem = null;
		if (this.history.size() > newIndex) {
			newItem = this.history.get(newIndex);
		}
		if (newItem == null) {
			return;
		}
		PropertyMap transferData = new PropertyMap();
		transferData.put(strings[34],
				this);
		transferData.put(strings[37], newItem.getLocator());
		transferData.put(strings[38], Boolean.valueOf(true));
		transferData.put(strings[30], newItem.getPosition());
		transferData.put(strings[59], newItem.getFov());

		Object success = appContext
				.dispatch(ActionKind.SET_POV_PANEL, transferData);
		if (success != null) {
			this.historyIndex = newIndex;
		}
	}

	@Override
	public String[] getBackHistory() {
		synchronized (this) {
			// Lists the entries before the current one, most recent first. Example: index 3 gives
			// the names of entries 2, 1, 0.
			int backLen = this.historyIndex <= 0 ? 0 : this.historyIndex;
			String[] back = new String[backLen];
			for (int z = 0; z < backLen; z++) {
				back[z] = this.history.get(backLen - z - 1).getLocatorName();
			}

			return back;
		}
	}

	@Override
	public String[] getForwardHistory() {
		synchronized (this) {
			// Entries after the current one in forward order. Example: 5 entries at index 1 gives
			// 3 names, entries 2, 3 and 4.
			int backLen = this.history.size() - (this.historyIndex + 1);
			if (backLen <= 0) {
				backLen = 0;
			}
			String[] back = new String[backLen];
			for (int z = 0; z < backLen; z++) {
				back[z] = this.history.get(this.historyIndex + z + 1).getLocatorName();
			}

			return back;
		}
	}

	/**
	 * Walks backwards so removals do not shift positions still to be visited, and moves the index
	 * left for each removal at or before it. Example: [A,B,A] at index 2 with A removed leaves [B]
	 * at index 0. A history-change event fires only when something was removed.
	 */
	public void removeFromHistory(ImageItem removeLocator) {
		boolean changed = false;
		for (int z = this.history.size() - 1; z >= 0; z--) {
			CameraSetup entry = this.history.get(z);
			ImageItem storedHist = entry.getLocator();

			if (storedHist.matches(removeLocator)) {
				if (this.historyIndex >= z) {
					this.historyIndex--;
				}
				this.history.remove(z);
				changed = true;
			}
		}

		if (changed) {
			fireEvent(ViewEvent.EVT_TYPE_HISTORY_CHANGE);
		}
	}

	@Override
	public boolean isHighlighted() {
		return this.isWorldRendering(this.getLocator2());
	}

	/**
	 * No item or a ground item follows the ground-rendering setting; an aerial item follows the
	 * aerial one.
	 */
	private boolean isWorldRendering(ImageItem locator) {
		if (locator == null || !locator.isAerial()) {
			return AppSettings.renderGround;
		} else {
			return AppSettings.renderAerial;
		}
	}

	/**
	 * true selects one logo; false selects a secondary-mode or default logo. URLs are compared by
	 * reference with !=, not with equals.
	 */
	@Override
	public void setLogoVariant(boolean b) {
		if (compass == null) {
			return;
		}
		URL nextUrl = null;
		if (b) {
			nextUrl = Resources.getUrl(strings[4]);
		} else {
			if (this.isSecondaryMode()) {
				nextUrl = Resources.getUrl(strings[2]);
			} else {
				nextUrl = Resources.getUrl(strings[19]);
			}
		}
		boolean differs = compass.getUrl() != nextUrl;
		if (differs) {
			compass.setUrl(nextUrl);
		}
	}

	@Override
	public void actionPerformed(ActionEvent actionEvent) {
		String command = actionEvent.getActionCommand();
		if (command.equals(strings[42])) {
			// this command is recognised but triggers nothing
		}
	}

	/**
	 * Defaults to +Y when the canvas has no locator view or no item, otherwise uses the item's up
	 * vector.
	 */
	@Override
	public Vector3 getUpVector() {
		Vector3 up = new Vector3(0.0D, 1.0D, 0.0D);

		if (getCanvas().getLocatorView() != null && getCanvas().getLocatorView().getLocator() != null) {
			up = getCanvas().getLocatorView()
					.getLocator()
					.getUpVector();
		}

		return up;
	}

	/**
	 * The renderer is released before the base removal runs.
	 */
	@Override
	public void onRemove() {
		if (renderer != null) {
			renderer.release();
		}
		super.onRemove();
	}

	public boolean isGroupFocusMode() {
		return this.groupFocusMode;
	}

	/**
	 * 150 × 1,000,000 = 150,000,000, passed to UpdateScheduler as the initial delay with a period
	 * of 1000.
	 */
	private static final long initialDelay = 150l * 1000000;

	/**
	 * The flag is reset in finally, so it blocks only calls nested inside the scheduling call
	 * itself, even if scheduling throws.
	 */
	@Override
	public void scheduleRefresh() {
		if (refreshing) {
			return;
		}
		refreshing = true;

		try {
			UpdateScheduler.schedule(this.refreshTask, initialDelay, 1000L);
		} finally {
			refreshing = false;
		}
	}

	/**
	 * Shows the first logo variant when the window is unlinked or rendering is idle. The zoom is
	 * refreshed only while rendering is busy, the zoom overlay setting is on and world rendering
	 * applies. It ends with the base class's scheduleRefresh, not this class's override.
	 */
	protected void refreshOverlay() {

		boolean showLogo = !this.isLinked()
				|| (renderState != null && renderState.idle);
		this.setLogoVariant(showLogo);

		boolean zoomOverlay = AppSettings.zoomOverlay;
		boolean refreshZoomOverlay = renderer != null && renderState != null
				&& !renderState.idle && zoomOverlay
				&& this.isHighlighted();
		if (refreshZoomOverlay) {
			renderer.refreshZoom();
		}
		super.scheduleRefresh();
	}

	/**
	 * Hidden windows ignore selection changes. The current item's notifier is removed, the lookup
	 * mode is reapplied with force when requested, and the renderer gets the current mode.
	 */
	@Override
	public void onSelectionChanged(boolean mode0) {
		if (!this.isVisible()) {
			return;
		}

		if (this.currentItem != null) {
			this.currentItem.removeNotifier(this.locatorRef);
		}

		if (mode0) {
			setLookupMode(getLookupMode(), true, false);
		}

		if (renderer != null) {
			renderer.setLookupMode(getLookupMode());
		}
	}

	@Override
	public void onVisibilityChanged(boolean visible) {
		// Read before the base call updates the open state, so the transitions below compare old
		// and new visibility.
		boolean oldVisible = this.isOpen();

		super.onVisibilityChanged(visible);

		// The first window to become visible claims the active slot; a window hiding gives it up
		// only if it holds it.
		if (visible && activeInstance == null) {
			activeInstance = this;
		}
		if (!visible && activeInstance == this) {
			activeInstance = null;
		}

		fireEvent(visible ? ViewEvent.EVT_TYPE_OPEN : ViewEvent.EVT_TYPE_CLOSE);

		// Hiding clears the shown item through showLocator's null path; becoming visible shows the
		// stored current item again.
		if (!visible && oldVisible) {
			showLocator(null, null, null, false, 0d, null, null, true);
		}
		if (visible && !oldVisible) {
			showLocator(this.currentItem, null, null, false, null, null, null, true);
		}
	}

	@Override
	public void onDestroy() {
		if (activeInstance == this) {
			activeInstance = null;
		}
		super.onDestroy();
	}

	/**
	 * Restores the window from an XML element. The base state comes first, then field of view and
	 * renderer. A window not marked as the expected type is hidden; otherwise it is shown. With no
	 * project id only the base path is set. Otherwise the path is set without, then with, the true
	 * flag around showing the located item.
	 */
	public void loadState(Element node, Task onRemovedRef) {
		if (node == null || appContext == null) {
			return;
		}

		this.loadBaseState(XmlUtils.getFirstTagElement(node, strings[73]));

		String selectedProjectId = XmlUtils.getTagValue(node, strings[7]);
		String type = XmlUtils.getTagValue(node, strings[70]);
		final double fieldOfView = Double.parseDouble(XmlUtils.getTagValue(node, strings[74]));

		// Reverses the axis order that saveState writes: the first value, negated, becomes x, the
		// third becomes y and the second becomes z. Example: "4 7 2" gives x=-4, y=2, z=7.
		String[] center = XmlUtils.getTagValue(node, strings[5]).split(" ");
		double centerX = -Double.parseDouble(center[0].trim());
		double centerY = Double.parseDouble(center[2].trim());
		double centerZ = Double.parseDouble(center[1].trim());
		String basePath = XmlUtils.getTagValue(node, strings[51]);

		getCanvas().setFieldOfView(fieldOfView);
		if (renderer != null) {
			renderer.update(getCanvas(), true);
		}

		if (!type.equals(strings[31])) {
			this.onVisibilityChanged(false);
			return;
		}

		this.onVisibilityChanged(true);

		if (selectedProjectId == null || selectedProjectId.trim().equals("")) {
			if (basePath != null) {
				this.setBasePath(basePath, true);
			}
			return;
		}

		if (basePath != null) {
			this.setBasePath(basePath, false);
		}
		Settings2 settings = Settings2.getInstance();
		ImageItem locator = settings.findLocator(selectedProjectId);

		this.switchedFlag = false;
		// An aerial item puts the window into switched mode; any other result clears it.
		if (locator != null && locator.isAerial()) {
			this.switchedFlag = true;
		}

		Vector32 pos = null;
		if (locator != null) {
			// The stored centre is mapped through the item's source and then offset from the
			// item's position.
			Vector3 oldProjectPos = locator.getSource().transform(new Vector3(
					centerX, centerY, centerZ));
			pos = Bounds.offset((Coordinate) locator.getPosition(), (Appearance2) oldProjectPos);
		}

		this.showLocator(locator, pos, null, false,
				fieldOfView, null, null,
				true);

		if (basePath != null) {
			this.setBasePath(basePath, true);
		}
	}

	/**
	 * Appends one element holding the window id, the title when non-empty, the item path (empty
	 * when none), the open state, the field of view and the camera position.
	 */
	public void saveState(Document document, Element rootElement) {
		final Element sc = document.createElement(strings[21]);
		rootElement.appendChild(sc);

		OptionParser td = this.getCanvas().getLocatorView();
		ImageItem mirrorItem = null;
		mirrorItem = td.getLocator();

		Element scEM = document.createElement(strings[10]);
		scEM.appendChild(document.createTextNode(String.valueOf(windowId)));
		sc.appendChild(scEM);

		if (this.getViewTitle() != null && !this.getViewTitle().equals("")) {
			scEM = document.createElement(strings[48]);
			scEM.appendChild(document.createTextNode(String.valueOf(this
					.getViewTitle())));
			sc.appendChild(scEM);
		}

		String locatorPath = mirrorItem != null ? Settings2.getInstance()
				.getPath(mirrorItem) : "";
		scEM = document.createElement(strings[55]);
		scEM.appendChild(document.createTextNode(locatorPath));
		sc.appendChild(scEM);

		locatorPath = this.isOpen() ? strings[57] : strings[66];
		scEM = document.createElement(strings[18]);
		scEM.appendChild(document.createTextNode(locatorPath));
		sc.appendChild(scEM);

		final int precision = 3;
		// Rounds to three decimals. Example: 1.2345678 × 1000 = 1234.5678, which rounds to 1235
		// and gives 1.235.
		float fov = (float) (Math.round(
				getCanvas().getFieldOfView() * Math.pow(10, precision))
				/ Math.pow(10, precision));
		scEM = document.createElement(strings[0]);
		scEM.appendChild(document.createTextNode(Float.toString(fov)));
		sc.appendChild(scEM);

		Vector3 pos = new Vector3();
		Vector3 vtl = new Vector3();
		Vector32 center = new Vector32();
		getCanvas()
				.getCamera(pos, center, vtl, null);
		final int mil = 1000;
		// Each coordinate is rounded to thousandths, e.g. 2.34567 becomes 2.346, then written as
		// -x, z, y, which loadState inverts.
		float posX = Math.round(pos.x * mil) / (float) mil;
		float posY = Math.round(pos.y * mil) / (float) mil;
		float posZ = Math.round(pos.z * mil) / (float) mil;

		String cameraSettings = MessageFormat.format(
				strings[52],
				String.valueOf(-posX),
				String.valueOf(posZ),
				String.valueOf(posY));

		scEM = document.createElement(strings[11]);
		scEM.appendChild(document.createTextNode(cameraSettings));
		sc.appendChild(scEM);
	}

	@Override
	public boolean handleCommand(String command) {
		// Returns false only for that one command while the window is active; every other case
		// returns true.
		if (command.equals(strings[12]) && this.active) {
			return false;
		}

		return true;
	}

	/**
	 * Without an application context the document's current item is shown directly. On the Swing
	 * event thread the base reload goes to the executor and true is returned at once, so the
	 * caller never sees its result; elsewhere it runs inline.
	 */
	@Override
	protected boolean reload(boolean refresh) {
		if (appContext == null) {
			Document3 doc = viewState != null ? viewState.document : null;
			if (doc != null) {
				showLocator(doc.getCurrentLocator(), null, null,
						true, getCanvas().getFieldOfView(),
						getLookupMode(), null, false);
				return true;
			} else {
				return false;
			}
		}

		if (SwingUtilities.isEventDispatchThread()) {
			getExecutor().submit(() -> super.reload(refresh));
			return true;
		} else {
			return super.reload(refresh);
		}
	}

	@Override
	public void componentResized(ComponentEvent componentEvent) {
		super.componentResized(componentEvent);

		if (compass != null) {
			// Pins the compass to the top-right corner. Example: width 800, compass width 64 and
			// spacing 10 give x=726, y=10.
			int x = this.getWidth() - compass.width - compass.spacing;
			int y = compass.spacing;
			compass.setBounds(x, y, compass.width, compass.height);
		}

		if (renderer != null) {
			renderer.update(getCanvas(), true);
		}
	}

	public void onResize() {
	}

	/**
	 * Sets group-focus mode from AppSettings and shows either the visible group or a single group.
	 */
	private void handleLocatorFlag(ImageItem targetImage) {
		boolean focusOnVisibleProject = AppSettings.focusVisibleGroup;

		if (focusOnVisibleProject) {
			this.groupFocusMode = true;
			this.showVisibleGroup((ConnectionSource) null);
		} else {
			this.groupFocusMode = false;
			this.showSingleGroup((ConnectionSource) null);
		}
	}

	/**
	 * Main entry for showing an item. A null item clears the window. It selects the ground or
	 * aerial variant and resolves the compare mode through the item's policy; an unresolved mode
	 * shows an error dialog. An unchanged entry is skipped unless the view switched, and the
	 * position defaults to the current camera offset from the item centre. Under the window lock,
	 * the new renderer is then started with an optional fade-out.
	 */
	public void showLocator(ImageItem locator0, @Nullable2 Vector32 pos, Session2 cluster0,
			boolean fadeOldIn, Double fov0, @Nullable2 CompareMode lookupMode,
			Loading progressMonitor, boolean probeFlag) {
		final ImageItem oldLocator = this.currentItem;
		if (locator0 == null) {
			clearLocator();
			return;
		}

		// == binds tighter than |, so this is probeFlag OR "no previous item"; a change between
		// aerial and ground below also counts as a switch.
		boolean switchedMode = probeFlag | oldLocator == null;
		// With no mode given, the window's switched flag picks the variant; otherwise the aerial
		// variant is chosen only for an aerial item with the AERIAL mode.
		ImageItem locator = ImageItem.select(locator0,
				lookupMode == null ? isSwitched() : locator0.isAerial()
						&& CompareMode.AERIAL.equals(lookupMode));

		if (oldLocator != null) {
			switchedMode |= oldLocator.isAerial() ^ locator.isAerial();
		}

		CompareMode ym = lookupMode == null ? this.lookupMode : lookupMode;
		if (locator != null && locator.getLookupPolicy() != null) {
			ym = locator.getLookupPolicy().resolve(ym);
		}
		if (ym == null) {
			showLocatorError(locator);
			return;
		}

		CameraSetup oldEntry = null;
		if (this.history.size() > this.historyIndex && this.historyIndex >= 0) {
			oldEntry = this.history.get(this.historyIndex);
		}
		CameraSetup newEntry = new CameraSetup(this, locator, fov0,
				ym);

		if (!switchedMode && newEntry.sameAs(oldEntry)) {
			Log.logger.debug(String.format(strings[63],
					this.getDisplayName(),
					locator != null ? locator.getName()
							: strings[36]));
			return;
		}

		if (pos == null) {
			Vector3 place = new Vector3();
			getCanvas().getCamera(place, null, null, cluster0);
			pos = Bounds.offset((Coordinate) locator.getCenter(), (Appearance2) place);
		}
		newEntry.setPosition(pos);

		synchronized (this) {

			this.lookupMode = ym;

			// Attaches the renderer currently held by the field; the field is not changed here,
			// and applyCameraSetup assigns it from its argument.
			renderState.attach(renderer);

			boolean renderAsPanorama = isWorldRendering(locator)
					&& AppSettings.panoramaEnabled;

			ViewRenderer provider = createRenderer(locator,
					renderAsPanorama);

			Transition irisOut = null;
			if (fadeOldIn) {
				irisOut = new Transition(this, TransitionType.FADE_OUT,
						FADE_OUT_DURATION, false);
			}

			// start returns a millisecond figure that is only written to the timing log, with
			// placeholder names for a missing previous or next item.
			long ms = provider.start(newEntry,
					ym,
					renderAsPanorama, irisOut);
			String prev = Utils.mapOrDefault(oldLocator,
					ImageItem::getName, strings[58]);
			String next = Utils.mapOrDefault(locator,
					ImageItem::getName, strings[53]);
			Log.timing(Utils.format(strings[68], new Object[] { prev, next, Long.valueOf(ms) }),
					System.currentTimeMillis());
			setLoading(false);
			setLogoVariant(true);
			activeInstance = this;
		}
	}

	private ViewRenderer createRenderer(ImageItem targetImage,
			boolean renderAsPanorama) {
		return targetImage.createRenderer(this, renderAsPanorama);
	}

	/**
	 * Logs the message and shows a modal information dialog, owned by the application frame when
	 * one exists.
	 */
	public static void showLocatorError(ImageItem targetImage) {
		final String description = Messages.get(strings[43],
						targetImage.getName());
		String title = Messages.get(strings[39]);
		Log.logger.error(description);
		JOptionPane.showMessageDialog(
				AppContext3.getInstance() == null ? null : AppContext3.getInstance()
						.getFrame(),
				description, title,
				JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * Stops and drops the renderer under the window lock, resets the locator view to no item,
	 * detaches the notifier and forgets the item. The renderer is stopped here; release happens in
	 * onRemove.
	 */
	private void clearLocator() {
		Log.logger.debug(String.format(strings[44], this));
		synchronized (this) {
			if (renderer != null) {
				renderer.stop();
				renderer = null;
			}
		}

		OptionParser avgView = getCanvas().getLocatorView();
		if (avgView != null) {
			avgView.clear();
			avgView.update(null, this.title, isSwitched(), getLookupMode());
		}
		if (this.currentItem != null) {
			this.currentItem.removeNotifier(this.locatorRef);
		}
		this.currentItem = null;
	}

	@Override
	public void mouseReleased(MouseEvent mouseEvent) {
		// A click inside the window makes it the active one before normal handling.
		activeInstance = this;
		super.mouseReleased(mouseEvent);
	}

	@Override
	public void onStateChanged(boolean state) {
		// Any state change marks rendering dirty before the finished flag is updated.
		renderState.dirty = true;
		setFinished(state);
		super.onStateChanged(state);
	}

	@Override
	public void onRendererUpdate(@NonNull ViewRenderer renderer) {
		// Updates are ignored while rendering is busy or automatic updates are off.
		if (renderState.busy) {
			return;
		}
		if (!renderState.autoUpdate) {
			return;
		}
		boolean done = renderer.isComplete();
		setFinished(done);
	}

	/**
	 * Returns a copy, so callers may hold or change the array without touching the internal list.
	 */
	public static PovWindow[] getInstances() {
		PovWindow res[] = new PovWindow[instances.size()];
		for (int z = 0; z < instances.size(); z++) {
			res[z] = instances.get(z);
		}
		return res;
	}

	/**
	 * Returns null when there is no application context or menu source; otherwise the menu source
	 * builds items from the mouse position.
	 */
	@Override
	public List<UiElement> getContextMenuItems(ContextMenu2 menu) {
		if (appContext == null) {
			return null;
		}
		MenuSource sms = appContext.getMenuSource();
		if (sms == null) {
			return null;
		}
		return sms.getItems(menu.createEvent(getMousePosition()));
	}

	/**
	 * Acts only when the event key matches the shown item's key; Objects.equals also treats two
	 * nulls as a match.
	 */
	public void onLocatorEvent(LocatorEvent event) {
		if (!Objects.equals(Settings2.resolveKey(this.getLocator2()),
				event.getKey())) {
			return;
		}
		this.closeWindowIfCurrent();
	}

	/**
	 * Asks for permission first and closes only on a true answer; the first dispatch must return a
	 * Boolean, because unboxing null throws.
	 */
	private void closeWindowIfCurrent() {
		PropertyMap request = new PropertyMap();
		request.put(strings[65],
				this);

		Boolean mayClose = (Boolean) appContext
				.dispatch(ActionKind.BEFORE_CLOSE_POV_WINDOW, request);
		if (mayClose) {
			appContext.dispatch(ActionKind.CLOSE_POV_WINDOW,
					request);
		}
	}

	/**
	 * Ignores a null summary and images for any other item, passes the rest to the renderer and
	 * clears the canvas overlay when the image is new.
	 */
	public void onImageReady(@Nullable2 ImageSummary summary, @Nullable2 BufferedImage image,
			boolean isNew) {
		ImageItem activeLocator = this.getLocator2();
		if (summary != null && summary.getLocator() != activeLocator) {
			return;
		}
		if (summary == null) {
			return;
		}
		if (renderer != null) {
			renderer.onImageReady(summary, image, isNew);
		}
		if (isNew) {
			getCanvas().setOverlay(null);
		}
	}

	/**
	 * The shown item's source is the reference frame; without an item the base frame is used.
	 */
	@Override
	protected ConnectionSource getReferenceFrame() {
		ImageItem target = this.getLocator2();
		if (target != null) {
			return target.getSource();
		}

		return super.getReferenceFrame();
	}

	@Override
	public ImageItem getLocator2() {
		return this.currentItem;
	}

	/**
	 * Only linked windows with an application context request the scan/UHD switch; the world
	 * position is sent only when given.
	 */
	public void switchLocatorMode(Vector32 worldPos) {
		if (appContext == null) {
			return;
		}
		if (!this.isLinked()) {
			return;
		}

		PropertyMap data = new PropertyMap();
		data.put(strings[34],
				this);
		if (worldPos != null) {
			data.put(strings[50],
					worldPos);
		}

		appContext.dispatch(ActionKind.SWITCH_LOCATOR_SCANUHDMODE,
				data);
	}

	/**
	 * Combines the base pick with a panoramic pick on the current item. The mouse ray is turned
	 * into item-local space, hit against the item, and the hit is converted back to world space
	 * together with view angles. When both hits exist, the one nearer the ray origin wins; on
	 * equal distance the base hit is returned.
	 */
	@Override
	public InteractionEvent pick(int mouseX, int mouseY,
			Context options, boolean useMultiMode, boolean skipGuiUpdate,
			int minPriority, boolean force) {
		InteractionEvent avgClick = super.pick(mouseX, mouseY,
				options, useMultiMode, skipGuiUpdate, minPriority, force);
		InteractionEvent mpClick = null;
		Axis2 o0 = null;
		final Axis2 o1 = new Axis2(mouseX, mouseY);
		PickRay ray = new PickRay(getCanvas(), o0,
				o1, null);

		ImageItem locator = this.getLocator2();
		if (locator != null) {
			Vector3 rel = Session2.toLocal(
					ray.direction, locator.getSource());
			Vector32 hitPoint = LocatorPicker.pick(locator, rel, options);
			if (hitPoint != null) {
				hitPoint = Session2.toWorld(hitPoint,
						locator.getSource());
				Axis2 angles = locator.getAngles(rel, Math.PI);
				HitHolder locatorItem = new HitHolder(hitPoint);
				mpClick = new InteractionEvent(locatorItem);
				mpClick.setTarget(locator, PickMode.PANORAMIC);
				mpClick.angles = angles;
			}
		}

		InteractionEvent closer;
		if (mpClick == null && avgClick == null) {
			return null;
		} else if (mpClick == null) {
			return avgClick;
		} else if (avgClick == null) {
			return mpClick;
		}

		closer = Bounds.distance(
				(Coordinate2) ray.origin, (Coordinate2) mpClick.getPoint()) < Bounds
						.distance((Coordinate2) ray.origin, (Coordinate2) avgClick.getPoint())
								? mpClick
								: avgClick;

		return closer;
	}

	/**
	 * Showing updates the items first and then detaches the renderer root; hiding attaches the
	 * root first and then updates.
	 */
	public synchronized void setLocators(List<Session2> locators, boolean newVisibility) {
		this.locatorsVisible = newVisibility;
		if (newVisibility) {
			updateLocators(locators, true);
			this.attachGroup(false);
		} else {
			this.attachGroup(true);
			updateLocators(locators, false);
		}
	}

	/**
	 * true adds the renderer root to the universe unless it already has a parent; false detaches
	 * it. No renderer or no root means nothing happens.
	 */
	private synchronized void attachGroup(boolean checkVisibility) {
		BranchGroup root = Utils.mapOrDefault(this.renderer,
				(renderer) -> renderer.root, null);
		if (root == null) {
			return;
		}
		if (checkVisibility) {
			if (root.getParent() != null) {
				return;
			}
			this.universe.getRoot().addChild(root);
		} else {
			root.detach();
		}
	}

	public ImageItem getLocator() {
		return this.currentItem;
	}

	/**
	 * Both bounds read maxMemory, so the first test holds for any positive maximum and the
	 * collection runs when free memory is below 30% of it. Example: max 1000 MB with 250 MB free
	 * triggers System.gc. The window is then marked finished from the renderer's completeness and
	 * the finished event fires.
	 */
	@Override
	public boolean finishLoading() {
		getLoadState().loading = false;
		scheduleRefresh();

		long freeMemory = Runtime.getRuntime().freeMemory();
		long maxMemory = Runtime.getRuntime().maxMemory();
		long maxMemory2 = Runtime.getRuntime().maxMemory();

		if (maxMemory2 > 0.8 * maxMemory &&
				freeMemory < 0.3 * maxMemory2) {
			System.gc();
		}

		setFinished((renderer != null && renderer.isComplete()));
		fireEvent(ViewEvent.EVT_TYPE_FINISHED);
		return true;
	}

	private void updateOverviewPanel() {
		OverviewPanel overview = getOverviewPanel();
		if (AppContext3.getInstance() != null && overview != null) {
			Project project = getCurrentProject();
			PageDockable page = project != null ? project.getPage() : null;
			// Compared by reference; the page is set and refreshed only when it changed, while the
			// item marker is redrawn on every call.
			boolean changed = overview.getPage() != page;
			if (changed) {
				overview.setPage(page);
			}
			if (changed) {
				overview.refreshPage(page);
			}
			if (getLocator() != null) {
				overview.drawScaled(getLocator().getPosition(), getLocator().getSource(), 3.0f, 10.0f);
			}
		}
	}

	@Nullable2
	private Project getCurrentProject() {
		return Utils.mapOrDefault(currentItem, ImageItem::getProject, null);
	}

	/**
	 * Skipped before initialisation or when group sync is off; a failure is logged so that
	 * applyCameraSetup carries on.
	 */
	public synchronized void onLocatorChanged(ImageItem previous, ImageItem next) {
		if (!isInitialized() || !isGroupSyncEnabled()) {
			return;
		}
		try {
			syncGroup((ConnectionSource) null);
		} catch (Exception e1) {
			Log.logger.error(strings[60] + getDisplayName());
			Log.logger.error(Log.stackTrace(e1));
		}
	}

	/**
	 * The mouse must be over the component, since new Point(null) throws; the point is converted
	 * into the item's local frame before measuring.
	 */
	public double getDistanceAtMouse(@NonNull ImageItem item) {
		Point point = new Point(getMousePosition());
		return item.distanceTo(getCanvas().toLocal(point.x, point.y, item.getSource()));
	}

	/**
	 * The base move always gets no target and no apply flag; the target is applied separately when
	 * asked.
	 */
	@Override
	protected void moveTo(Vector32 position, ViewTarget target, boolean apply) {
		super.moveTo(position, null, false);
		if (apply) {
			applyTarget(target);
		}
	}

	/**
	 * Unreadable or invalid drag data, or no application context, gives false. A dropped project
	 * outside the POV context is accepted without action. Otherwise the project's document and
	 * current item are requested for this window, with sync taken from syncOnDrop. The
	 * before-dispatch may veto, and a veto still reports the drop as handled. Drop handlers handle
	 * themselves and any other item is accepted unchanged.
	 */
	@Override
	protected boolean handleDrop(DropTargetDropEvent event) {
		Transferable transferable = event.getTransferable();
		DragData transferData;
		try {
			transferData = (DragData) transferable.getTransferData(DragData.FLAVOR);
		} catch (Exception e1) {
			Log.logger.debug(Log.stackTrace(e1));
			return false;
		}
		if (!transferData.isValid()) {
			return false;
		}
		AppContext3 context = AppContext3.getInstance();
		if (context == null) {
			return false;
		}
		DragItem item = transferData.getItem();
		if (item instanceof Project) {
			if (getRenderContext() != RenderContext.POV) {
				return true;
			}
			Document3 document = ((Project) item).getDocument();
			PropertyMap request = new PropertyMap();
			request.put(strings[34], this);
			request.put(strings[24], document);
			request.put(strings[45], document.getCurrentLocator());
			request.put(strings[69], null);
			request.put(strings[62], null);
			boolean sync = true;
			if (!AppContext3.syncOnDrop) {
				sync = false;
			}
			request.put(strings[26], Boolean.valueOf(sync));
			if (!(Boolean) context.dispatch(ActionKind.BEFORE_SET_POV_PANEL, request)) {
				return true;
			}
			context.dispatch(ActionKind.SET_POV_PANEL, request);
			return true;
		}
		if (!(item instanceof DropHandler)) {
			return true;
		}
		((DropHandler) item).dropOn(this);
		return true;
	}

	/**
	 * Accepted files go into one new import group, named after the first accepted file's base name
	 * (empty when none pass). The group is placed at the picked point relative to the current item
	 * and added under the workspace root, after which a group-modified event fires. Files the
	 * filter rejects are skipped.
	 */
	@Override
	protected boolean handleFileDrop(DropTargetDropEvent event, List<File> files, @NonNull DropContext dropContext) {
		FileNameExtensionFilter filter = new FileNameExtensionFilter(strings[71], strings[14], strings[20],
				strings[33], strings[49], strings[3]);
		ConnectionSource source = Workspace.getDefaultSource();
		ImportGroup group = new ImportGroup(getWorld(), source);
		PickResult hit = UpdateScheduler.pickAt(event.getLocation().x, event.getLocation().y, group, getWorld(),
				getCanvas(), true, false, getCanvas().getViewMode(), true);
		ImageItem locator = getLocator2();
		group.setDate(new Date());
		String name = "";
		for (File file : files) {
			if (filter.accept(file)) {
				if (name.equals("")) {
					name = FilenameUtils.getBaseName(file.getName());
				}
				group.addFile(file.toPath(), false, true);
			}
		}
		group.setName(name, false);
		group.place(Session2.toLocal(hit.getPoint(), group.getOrigin()), locator, true);
		GroupNode root = Workspace.get(true).getRootGroup();
		source.getGroups().add(group, root, new AddOptions(false, true, false), true, -1, null);
		root.getEvents().fire(ChangeType.GROUP_MODIFIED, root, false);
		return true;
	}

	/**
	 * Flushes the renderer, then turns the view to look along +Z.
	 */
	@Override
	public void resetView() {
		flushRenderer();
		lookAt(new Vector3(0.0, 0.0, 1.0));
	}

	public void lookAt(Vector3 direction) {
		Vector32 center = new Vector32();
		getCanvas().getCamera(null, center, null, null);
		// The target is the camera centre offset by direction; no view target is applied.
		moveTo(Bounds.offset((Coordinate) center, (Appearance2) direction), null, false);
	}

	@Override
	protected List<ToolAction> getToolbarActions() {
		List<ToolAction> list = new ArrayList<>();
		list.add(ToolAction.ZOOM);
		list.add(ToolAction.RESET_VIEW);
		list.add(ToolAction.SEPARATOR);
		list.add(ToolAction.DISPLAY_STATIONS);
		list.add(ToolAction.FOREIGN_STATIONS);
		list.add(ToolAction.LOCALIZE_ON_2D);
		// Screenshot and station switching are left off the toolbar on touch screens.
		if (!DeviceType.TOUCH_SCREEN.isEnabled()) {
			list.add(ToolAction.SCREENSHOT);
			list.add(ToolAction.SWITCH_STATIONS);
		}
		return list;
	}

	@Override
	public void resetZoom() {
		getCanvas().setFieldOfView(getCanvas().getDefaultFieldOfView());
	}

	public void cancelRendering() {
		if (renderer != null) {
			renderer.cancel();
		}
	}

	/**
	 * Static accessor that gives same-package code the window's tool state.
	 */
	static ToolState getTool(PovWindow window) {
		return window.tool;
	}

	/**
	 * Filled once in the static initialiser; the three public keys are aliases of entries in this
	 * table.
	 */
	private static final String[] strings;
	public static final String KEY_A;
	public static final String KEY_B;
	public static final String KEY_C;

	static {
		// two encoded blocks, each a run of length-prefixed segments
		String[] decoded = new String[75];
		// Reads two blocks in turn. The first segment length is 3 for the first block and 5 for
		// the second. After each segment the next character gives the next length, and each block
		// uses its own key. The loop ends when the next segment would run past the block or after
		// the second block.
		int count = 0;
		String block = "";
		int blockLength = "".length();
		int segmentLength = 3;
		int pos = -1;
		int key = 46;
		boolean lastBlock = false;
		while (true) {
			if (pos + 1 + segmentLength > block.length()) break;
			pos++;
			String segment = block.substring(pos, pos + segmentLength);
			decoded[count++] = decode(segment, key);
			if ((pos += segmentLength) < blockLength) {
				segmentLength = block.charAt(pos);
				continue;
			}
			if (lastBlock) {
				break;
			}
			block = "";
			blockLength = "".length();
			segmentLength = 5;
			pos = -1;
			key = 40;
			lastBlock = true;
		}
		strings = decoded;
		KEY_C = strings[9];
		KEY_B = strings[8];
		KEY_A = strings[28];
	}

	/**
	 * XORs each character with the key combined with a mask that repeats every seven positions;
	 * the result is interned so equal strings share one instance. The do-while needs a segment
	 * with at least one character.
	 */
	private static String decode(String segment, int key) {
		char[] chars = segment.toCharArray();
		int i = 0;
		do {
			int mask;
			switch (i % 7) {
			case 0:
				mask = 49;
				break;
			case 1:
				mask = 89;
				break;
			case 2:
				mask = 116;
				break;
			case 3:
				mask = 121;
				break;
			case 4:
				mask = 49;
				break;
			case 5:
				mask = 27;
				break;
			default:
				mask = 83;
				break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

	private static final long serialVersionUID = 1L;
	/**
	 * Duration for the fade-out Transition that showLocator creates when fadeOldIn is set.
	 */
	private static final int FADE_OUT_DURATION = 1000;
}
