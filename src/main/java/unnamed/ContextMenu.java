/*
 * Builds context-menu entries that show, hide, isolate or locate a list of scene objects across
 * several views. buildMenus walks every action type except UNKNOWN and, for each one, creates one
 * ContextMenu per view. All of those menus append to one shared entry list. dispatch routes the
 * action, then the view, to a method that adds MenuAction items. Each item's runnable changes
 * drawing flags, the selection or the camera only when the entry is chosen. isActionApplicable
 * derives the boolean flag every item carries, and labels and tooltips are read by index from a
 * string table filled once in the static initializer.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable2;

import geometry.Point2;

import java.awt.Component;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.jogamp.vecmath.Tuple3f;

import annotations.Nullable;

/**
 * Each instance is short-lived: buildMenus creates one, calls dispatch once, and keeps only what
 * it appended to entries. core may be null, and component is stored without a null check.
 */
public record ContextMenu (RenderContext view, //
                                   ActionType action, //
                                   List<UiElement> entries, //
                                   List<SceneObject> elements, //
                                   Component component, //
                                   boolean allElements, //
                                   @Nullable @Nullable2 AppContext5 core) {

   /**
    * Holds 37 labels and tooltips filled by the static block. The dispatch and menu-builder
    * methods read them by fixed index, so reordering the table changes which text each entry
    * shows.
    */
   private static final String[] strings;
   /**
    * Alias for the last table slot.
    */
   private static final String defaultLabel;

   static {
      // Decodes the masked string table: two packed parts, each made of XOR-masked
      // segments whose length char precedes them (except the first segment of a part)
      String _string = "";
      int _limit = _string.length();
      char _sep = '"';
      int _off = -1;
      int _i = 0;
      int _salt = 70;
      int _state = -1;
      String[] _result = new String[37];
      while (true) {
         // Stops when the next segment would run past the end of the current part; for the second
         // part this ends the loop.
         if (_off + 1 + _sep > _limit) break;
         _off++;
         final char[] _chars = _string.substring(_off, _off + _sep).toCharArray();
         int _cid = 0;
         do {
            _chars[_cid] = (char) (_chars[_cid] ^ (_salt ^ (_cid % 7 == 0 ? 0x53 : _cid % 7 == 1 ? 0x07 : _cid % 7 == 2 ? 0x19 : _cid % 7 == 3 ? 0x29 : _cid % 7 == 4 ? 0x18 : _cid % 7 == 5 ? 0x54 : 0x2c)));
            _cid++;
         } while (_cid < _chars.length);
         // The index advances across both parts, so the second part's segments follow the first
         // part's in the array.
         _result[_i++] = new String(_chars).intern();
         if ((_off += _sep) < _limit) {
            _sep = _string.charAt(_off);
            continue;
         }
         // The state flag lets the loop switch to the second part only once. After that, running
         // out of data breaks out.
         if (_state == 0) {
            break;
         }
         _string = "";
         _limit = _string.length();
         _sep = '%';
         _off = -1;
         _salt = 75;
         _state = 0;
      }
      strings = _result;
      // Read only after the loop has filled the array.
      defaultLabel = strings[36];
   }

   /**
    * Create a new ContextMenu with the specified parameters for the given view.
    *
    * @param view     the source view of the context menu
    * @param action   the action to perform
    * @param entries  the list of menu entries to add the menu entries to
    * @param elements the list of elements to perform the action on
    * @param component the source component that initiated the menu
    */
   public ContextMenu(RenderContext view, ActionType action, //
                      List<UiElement> entries, //
                      List<SceneObject> elements, //
                      Component component, boolean allElements, @Nullable2 AppContext5 core) {
      // view, action, entries and elements are required, while component and core may be null.
      // dispatchTool compares component by reference, and core is checked before use.
      this.view = Objects.requireNonNull(view);
      this.action = Objects.requireNonNull(action);
      this.entries = Objects.requireNonNull(entries);
      this.elements = Objects.requireNonNull(elements);
      this.component = component;
      this.allElements = allElements;
      this.core = core;
   }

   /**
    * Create a new ContextMenu with the specified parameters for the given view.
    *
    * @param view     the source view of the context menu
    * @param action   the action to perform
    * @param entries  the list of menu entries to add the menu entries to
    * @param elements the list of elements to perform the action on
    */
   public ContextMenu(RenderContext view, ActionType action, //
                      List<UiElement> entries, //
                      List<SceneObject> elements, //
                      Component component, RenderContext source, AppContext5 core) {
      // Derives the allElements flag from the action, the view being built and the view the menu
      // was opened from, instead of taking it from the caller.
      this(view, action, entries, elements, component, isActionApplicable(action, view, source), core);
   }

   /**
    * Computes the flag for one view. Example: SHOW opened from TOP_VIEW gives isLocate false,
    * isGroup false and isPov false. The TOP_VIEW case then returns true, because view equals
    * source, but the POV case returns false. LOCATE makes isPov true, so only the POV view returns
    * true. SHOW opened from GROUP_BROWSER or UNKNOWN sets isGroup, so only ALL returns true.
    */
   public static boolean isActionApplicable(ActionType action, RenderContext view, RenderContext source) {
      final boolean isLocate = action == ActionType.LOCATE;
      final boolean isGroup = !isLocate && (source == RenderContext.GROUP_BROWSER || source == RenderContext.UNKNOWN);
      final boolean isPov = isLocate || !isGroup && source == RenderContext.POV;
      switch (view) {
         case POV: return isPov;
         case TOP_VIEW:
         case VIEW3D:
            return view == source && !isPov && !isGroup;
         case ALL: return isGroup;
         case GROUP_BROWSER: return false;
         default: return false;
      }
   }

   /**
    * Adds the menu entries of this action for this view.
    *
    * @return true if a menu entry was added, false otherwise
    */
   public boolean dispatch() {
      // ISOLATE is handled by dispatchExplore and LOCATE by dispatchView, which switches on the
      // view again. Any other action is logged and adds nothing.
      switch (action) {
         case SHOW:
            return dispatchShow();
         case HIDE:
            return dispatchHide();
         case ISOLATE:
            return dispatchExplore();
         case LOCATE:
            return dispatchView();
         default:
            Log.logger.debug(strings[11], action);
            return false;
      }
   }

   private boolean dispatchExplore() {
      // The cursor is read when the menu is built, but its children are read each time the entry
      // runs.
      final Cursor2 cursor = ActiveManager.getInstance().getDocument().getRoot().getCursor();
      switch (view) {
         case POV:
            addItem(strings[2], strings[9], () -> {
               // Hides every child of the root cursor first and then re-shows the chosen elements.
               // Reversing the loops would leave chosen elements that are also children hidden.
               for (final Cursor2 c : cursor.getChildren()) {
                  c.getSceneObject().setDrawn(false, true);
               }
               for (final SceneObject t : elements) {
               	t.setDrawn(true, true);
               }
            });
            return true;
         case TOP_VIEW:
            addItem(strings[1], strings[9], () -> {
               for (final Cursor2 c : cursor.getChildren()) {
                  c.getSceneObject().setDrawnInMap(false, true);
               }
               for (final SceneObject t : elements) {
               	t.setDrawnInMap(true, true);
               }
            });
            return true;
         case VIEW3D:
            // Without 3D support the VIEW3D entry is skipped and false is returned. addItem always
            // returns true, so the inner check always passes.
            if (currentApp().supports3d()) {
               if (addItem(strings[22], strings[9], () -> {
                  for (final Cursor2 c : cursor.getChildren()) {
                     c.getSceneObject().setDrawnIn3D(false, true);
                  }
                  for (final SceneObject t : elements) {
                  	t.setDrawnIn3D(true, true);
                  }
               })) {
                  return true;
               }
            }
            return false;
         case ALL:
            // For the ALL view, isolation applies to all three drawing flags (normal, map and 3D)
            // at once.
            addItem(strings[26], strings[9], () -> {
               for (final Cursor2 c : cursor.getChildren()) {
                  c.getSceneObject().setDrawn(false, true);
                  c.getSceneObject().setDrawnInMap(false, true);
                  c.getSceneObject().setDrawnIn3D(false, true);
               }
               for (final SceneObject t : elements) {
               	t.setDrawn(true, true);
               	t.setDrawnInMap(true, true);
               	t.setDrawnIn3D(true, true);
               }
            });
            return true;
         default:
            return false;
      }
   }

   private boolean dispatchHide() {
      switch (view) {
         case POV:
            // Each view toggles only its own drawing flag, so hiding in POV leaves the map and 3D
            // flags as they were.
            addItem(strings[31], strings[18], () -> {
               for (final SceneObject t : elements) {
                  t.setDrawn(false, true);
               }
            });
            return true;
         case TOP_VIEW:
            addItem(strings[19], strings[21], () -> {
               for (final SceneObject t : elements) {
               	t.setDrawnInMap(false, true);
               }
            });
            return true;
         case VIEW3D:
            if (currentApp().supports3d()) {
               if (addItem(strings[5], strings[8], () -> {
                  for (final SceneObject t : elements) {
                  	t.setDrawnIn3D(false, true);
                  }
               })) {
                  return true;
               }
            }
            return false;
         case ALL:
            // For ALL, hide calls resetStyleOverrides with false, where show calls it with true.
            addItem(strings[12], strings[34], () -> {
               for (final SceneObject t : elements) {
               	t.resetStyleOverrides(false, true);
               }
            });
            return true;
         default:
            return false;
      }
   }

   private boolean dispatchShow() {
      switch (view) {
         case POV:
            // Mirrors dispatchHide view by view, setting the same flags to true instead.
            addItem(strings[17], strings[25], () -> {
               for (final SceneObject t : elements) {
               	t.setDrawn(true, true);
               }
            });
            return true;
         case TOP_VIEW:
            addItem(strings[10], strings[33], () -> {
               for (final SceneObject t : elements) {
               	t.setDrawnInMap(true, true);
               }
            });
            return true;
         case VIEW3D:
            if (currentApp().supports3d()) {
               if (addItem(strings[13], strings[20], () -> {
                  for (final SceneObject t : elements) {
                  	t.setDrawnIn3D(true, true);
                  }
               })) {
                  return true;
               }
            }
            return false;
         case ALL:
            addItem(strings[30], strings[9], () -> {
               for (final SceneObject t : elements) {
                  t.resetStyleOverrides(true, true);
               }
            });
            return true;
         default:
            return false;
      }
   }

   private boolean dispatchLocate() {
      // Reached for LOCATE in the ALL view. elements.size() is checked when the entry runs, so an
      // empty list makes get(0) throw at that point.
      return addItem(strings[3], strings[24], () -> {
         final boolean compound = elements.size()>1;
         final Scene2 css = currentApp().getScene();
         // With several elements, all are shown in the scene if one exists and 3D is supported.
         // They are then selected using the first element's frame, and selectAndFocus aims the
         // camera at their combined centre.
         if (compound) {
            if (css!=null && currentApp().supports3d()) {
               currentApp().showAllInScene(css, elements);
            }
            currentApp().select(elements, elements.get(0).getFrame());
            selectAndFocus(elements);
            return;
         }
         // For a single element, the order is show in the 3D scene, then locate, then activate.
         if (css!=null && currentApp().supports3d()) {
            currentApp().showInScene(elements.get(0), css, null);
         }
         currentApp().locate(elements.get(0), null, false, FocusMode.DEFAULT);
         elements.get(0).activate();
      });
   }

   private boolean dispatchOpenFolder() {
      // Only finds a path when the elements list object itself is an AxisItem. Otherwise the
      // explore view adds nothing. The entry opens the parent directory of that path.
      final Path path = elements instanceof AxisItem ? ((AxisItem) elements).getPath() : null;
      if (path==null) {
         return false;
      }
      return addItem(strings[23], strings[36], () -> Border2.openDirectory(path.getParent()));
   }

   protected boolean dispatchSelection() {
      final String label = strings[15];
      // Runs when the menu is built, so an empty elements list makes get(0) throw here rather than
      // when the entry is chosen.
      if (elements.size()>1) {
         return addItem(label, strings[36], () -> currentApp().select(elements, elements.get(0).getFrame()));
      }
      final SceneObject e = elements.get(0);
      if (e instanceof ConstraintItem) {
         // Constraint items get a submenu for open shapes or a plain locate entry;
         // addSingleEntityMenu chooses which.
         return addSingleEntityMenu((ConstraintItem) e, entries, label, strings[36], allElements);
      }
      return addItem(label, strings[36], () -> currentApp().locate(elements.get(0), null, false, FocusMode.DEFAULT));
   }

   private boolean dispatchTool() {
      final Tool tool = currentApp().getActiveTool();
      // Adds nothing when no tool is active or when the active tool is the very component the menu
      // came from (reference comparison).
      if (tool==null || tool==component) {
         return false;
      }
      return addItem(strings[32], strings[36], () -> {
        // Stops the tool first and only then updates core, if one was supplied.
        tool.stop();
        if(core!=null) core.update();
      });
   }

   private boolean dispatchEdit() {
      final Scene2 css = currentApp().getScene();
      // Both the scene and 3D support are checked when the menu is built, and the scene captured
      // here is the one the entry later uses.
      if (css!=null && currentApp().supports3d()) {
         final String tooltip = strings[7];
         final String label = strings[28];
         if (elements.size()==1 && elements.get(0) instanceof ConstraintItem) {
            // addEntityMenu takes tooltip before label, which matches the order passed here.
            return addEntityMenu((ConstraintItem) elements.get(0), entries, tooltip, label, allElements);
         }
         return addItem(label, tooltip, () -> {
            if (elements.size()>1) {
               currentApp().showAllInScene(css, elements);
            } else {
               currentApp().showInScene(elements.get(0), css, null);
            }
         });
      }
      return false;
   }

   private boolean dispatchView() {
      // Routes LOCATE to a different builder for each view. GROUP_BROWSER is dispatched only for
      // single-element lists, because buildMenus creates that menu only then.
      switch (view) {
         case POV:
            return dispatchSelection();
         case TOP_VIEW:
            return addCompoundAction();
         case VIEW3D:
            return dispatchEdit();
         case GROUP_BROWSER:
            return dispatchTool();
         case ALL:
            return dispatchLocate();
         case EXPLORE:
            return dispatchOpenFolder();
         default:
            return false;
      }
   }

   private boolean addCompoundAction() {
      // Several elements get a group entry that runs selectAndFocus. A single element is handed to
      // MenuBuilder.
      if (elements.size()>1) {
         return MenuBuilder.addGroupEntry(allElements, entries, () -> selectAndFocus(elements));
      }
      return MenuBuilder.addElementEntry(elements.get(0), allElements, entries);
   }

   /**
    * Builds the menu entries that can be applied to the list of objects
    * specified in this menu.
    *
    * @param menuEntries      the list of menu entries to add the menu entries to
    * @param elements         the list of elements to perform the action on
    *
    * @return true if at least one menu entry was added, false otherwise
    */
   public static boolean buildMenus(@NonNull List<UiElement> menuEntries, @NonNull List<SceneObject> elements, @Nullable2 ContextMenu2 renderContext, @Nullable2 AppContext5 core) {
      // Set once any action group gets at least one entry.
      boolean addedActions = false;
      final Component component = renderContext.getComponent();
      // Determines the view the menu was opened from, falling back to the main component when the
      // render context has none.
      RenderContext currentContext = ViewHelper.viewOf(component!=null ? component : currentApp().getMainComponent());
      for (final ActionType menuAction : ActionType.values()) {
         if (menuAction==ActionType.UNKNOWN) {
            continue;
         }
         final MenuGroup menuGroup = MenuFactory.createGroup(menuAction.label(), menuAction.tooltip());
         // Shared by all the per-view menus for this action, so its entries appear in the order of
         // the runAction calls below.
         final List<UiElement> actions = new ArrayList<>();

         // The result of each runAction is ignored. Whether the group is added depends only on
         // whether actions ended up non-empty.
         runAction(new ContextMenu(RenderContext.POV, menuAction, actions, elements, component, currentContext, core));
         runAction(new ContextMenu(RenderContext.TOP_VIEW, menuAction, actions, elements, component, currentContext, core));
         runAction(new ContextMenu(RenderContext.VIEW3D, menuAction, actions, elements, component, currentContext, core));
         if (elements.size()==1) {
            runAction(new ContextMenu(RenderContext.GROUP_BROWSER, menuAction, actions, elements, component, currentContext, core));
         }
         runAction(new ContextMenu(RenderContext.ALL, menuAction, actions, elements, component, currentContext, core));
         runAction(new ContextMenu(RenderContext.EXPLORE, menuAction, actions, elements, component, currentContext, core));

         // Only the LOCATE group is marked editable. It also receives the entries of the global
         // locate group after the per-view ones.
         if (menuAction==ActionType.LOCATE) {
            ((EditableMenuGroup) menuGroup).setEditable(true);
            final MenuGroup globalActionGroup = ViewHelper.createLocateGroup(elements, component);

            MenuFactory.appendEntries(actions, globalActionGroup.getEntries());
         }

         if (!actions.isEmpty()) {
            menuGroup.setEntries(actions);
            menuEntries.add(menuGroup);
            addedActions = true;
         }
      }
      // Added unconditionally, even when no group was added and the method returns false.
      menuEntries.add(new MenuSeparator());
      return addedActions;
   }

   @Deprecated
   private static AppContext3 currentApp() {
      // Every static helper here goes through this singleton lookup instead of holding an
      // application reference.
      return AppContext3.getInstance();
   }

   /**
    * Adds a menu action with the given label and tooltip to the entries of
    * this menu.
    *
    * @param label    the display name of the UI entry to add
    * @param tooltip  the tooltip of the UI entry to add
    * @param runnable the runnable to execute when this entry is selected
    *
    * @return true, since this method must have added an action to the list
    */
   private boolean addItem(@NonNull String label, @Nullable2 String tooltip, @Nullable2 Runnable runnable) {
      // Every item carries this menu's allElements flag in the MenuAction's second argument.
      final MenuAction e = new MenuAction(new Messages(label), allElements, tooltip, runnable);
      entries().add(e);
      // Always returns true, which is why the dispatch methods can return the result of addItem or
      // simply return true after calling it.
      return true;
   }

   static boolean runAction(final @NonNull ContextMenu i) {
      return i.dispatch();
   }

   protected static boolean addEntityMenu(@NonNull ConstraintItem item, final @NonNull List<UiElement> menuItems, final String tooltip, //
                                          final String label, final boolean isLast) {
      final AppContext3 currentApp = currentApp();
      final Scene2 css = currentApp.getScene();
      // Without a scene nothing is added and false is returned, and that result is passed back
      // through dispatchEdit.
      if (css==null) {
         return false;
      }
      BaseShape shape;
      // Only open BaseShapes get a vertex submenu. Closed shapes and other constraint items get
      // one focus entry.
      if (item instanceof BaseShape && !(shape = (BaseShape) item).isClosed()) {
         final MenuGroup menuGroup = MenuFactory.createGroup(new Messages(label), tooltip);
         addVertexMenu(shape, css, menuGroup);
         // Returns true even when the group is empty, but an empty group is never added to
         // menuItems.
         if (menuGroup.isEmpty()) {
            return true;
         }
         menuItems.add(menuGroup);
         return true;
      }
      menuItems.add(new MenuAction(new Messages(label), isLast, tooltip, () -> currentApp.focusInScene(item, css, null)));
      return true;
   }

   protected static void addVertexMenu(@NonNull BaseShape item, @Nullable2 Scene2 css, //
                                       @NonNull MenuGroup menuGroup) {
      final List<?> points = item.getPoints(false);
      // Needs at least two points. With fewer, the group's entries are left untouched and it stays
      // empty.
      if (StringUtil.isEmpty(points)||points.size()<2) {
         return;
      }
      final List<UiElement> pointsEntries = new ArrayList<>();

      final AppContext3 app = currentApp();
      final String tooltip = strings[16];
      // Three entries focus the whole item (null point), its first point and its last point. Only
      // the first entry gets true as its flag.
      pointsEntries.add(new MenuAction(new Messages(strings[0]), true, //
            tooltip, () -> app.focusInScene(item, css, null)));
      // The first and last points are copied into Point2 values when the menu is built, so each
      // runnable focuses the positions the shape had at that time.
      final Point2 first = new Point2((Tuple3f) points.get(0));
      pointsEntries.add(new MenuAction(new Messages(strings[4]), false, //
            tooltip, () -> app.focusInScene(item, css, first)));
      final Point2 last = new Point2((Tuple3f) points.get(points.size() - 1));
      pointsEntries.add(new MenuAction(new Messages(strings[27]), false, //
            tooltip, () -> app.focusInScene(item, css, last)));

      // Replaces the group's entries rather than appending to them.
      menuGroup.setEntries(pointsEntries);
   }

   protected static boolean addMeshMenu(final BaseShape item, final List<UiElement> menuItems, //
                                        final MenuGroup menuGroup) {
      final List<?> points = item.getPoints(false);
      // Returns false without adding anything, so an open shape with fewer than two points gets no
      // entry at all.
      if (StringUtil.isEmpty(points)||points.size()<2) {
         return false;
      }

      final AppContext3 app = currentApp();
      final List<UiElement> meshEntries = new ArrayList<>();
      ((EditableMenuGroup) menuGroup).setEditable(true);
      final String tooltip = strings[6];
      // These entries use locate rather than focusInScene: whole item, first point, then last
      // point.
      meshEntries.add(new MenuAction(new Messages(strings[14]), true, tooltip, //
            () -> app.locate(item, null, false, FocusMode.DEFAULT)));
      final Point2 first = new Point2((Tuple3f) points.get(0));
      meshEntries.add(new MenuAction(new Messages(strings[29]), false, tooltip, //
            () -> app.locate(item, first, false, FocusMode.DEFAULT)));
      final Point2 last = new Point2((Tuple3f) points.get(points.size() - 1));
      meshEntries.add(new MenuAction(new Messages(strings[35]), false, tooltip, //
            () -> app.locate(item, last, false, FocusMode.DEFAULT)));
      menuGroup.setEntries(meshEntries);
      menuItems.add(menuGroup);
      return true;
   }

   protected static boolean addSingleEntityMenu(final ConstraintItem item, final List<UiElement> menuItems, //
                                                final String label, final String tooltip, final boolean isLast) {
      final AppContext3 app = currentApp();
      BaseShape shape;
      // An open shape is delegated entirely to addMeshMenu. There is no fallback to the plain
      // entry if that adds nothing.
      if (item instanceof BaseShape && !(shape = (BaseShape) item).isClosed()) {
         return addMeshMenu(shape, menuItems, MenuFactory.createGroup(new Messages(label), tooltip));
      }
      menuItems.add(new MenuAction(new Messages(label), isLast, tooltip, //
            () -> app.locate(item, null, false, FocusMode.DEFAULT)));
      return true;
   }

   public void selectAndFocus(final List<SceneObject> selection) {
      // A null or empty selection does nothing; StringUtil.isEmpty is the check here.
      if (StringUtil.isEmpty(selection)) {
         return;
      }
      final BoundingBox bounds = new BoundingBox();
      for (final SceneObject sl : selection) {
         // Every object is made visible in the map, even one whose bounds are invalid, but only
         // valid bounds contribute a point to the focus box.
         sl.setDrawnInMap(true, true);
         BoundingBox bounds2 = sl.getBounds();
         if (BoundingBox.isValid(bounds2)) {
            // Adds each object's centre, converted to global coordinates with its own frame. The
            // camera therefore aims at the centre of the box around those centres, not around the
            // full extents.
            bounds.add(Session.toGlobal(bounds2.getCenter(), sl.getFrame()));
         }
      }
      final Point2 center = bounds.getCenter();
      AppContext3.getInstance().getViewer().getCamera().lookAt(center, (Session) null, -1.0);
      final AppContext3 app = AppContext3.getInstance();
      // The view panel is refreshed only when the application is an AppContext4. Otherwise the
      // camera change is left for the viewer to redraw.
      if (app instanceof AppContext4 app4) {
         app4.getMainWindow().getViewPanel().refresh();
      }
   }

   public RenderContext view() {
      return view;
   }

   public ActionType action() {
      return action;
   }

   /**
    * Returns the list this menu was given, so entries added through addItem are visible to the
    * caller that passed the list in.
    */
   public List<UiElement> entries() {
      return entries;
   }

   public List<SceneObject> elements() {
      return elements;
   }

   public Component component() {
      return component;
   }

   /**
    * Same value that addItem passes to every MenuAction.
    */
   public boolean allElements() {
      return allElements;
   }

   /**
    * May be null. dispatchTool's runnable checks it before calling update.
    */
   public @Nullable2 AppContext5 core() {
      return core;
   }
}
