/*
 * Builds the context-menu entries for one Model shown in a MenuHost, and refreshes the host when
 * task events concern that same item. createMenuItems first tries a hook that is looked up and
 * invoked through Expressions on the host context, and returns its list directly when every step
 * resolves. Otherwise it assembles a default list from show, scene, opposite-bone, composite,
 * detection, preset and mark entries, or a single title entry, depending on what the item and
 * settings allow. Labels, action names and event keys come from a shared string table built in the
 * static initializer.
 */
package unnamed;

import annotations.Localized;

import java.util.ArrayList;
import java.util.List;

@Localized
public class ContextMenuProvider implements ContextMenuSource, Listable, Evaluator, ValueProvider, Tagged {

   private MenuHost host;

   private Model item;

   public MenuHost getHost() {
      return host;
   }

   public Model getItem() {
      return item;
   }

   /**
    * Always reports the provider as available.
    */
   public boolean isAvailable() {
      return true;
   }

   @Localized
   public Object lookup(String expr) {
      if (this.item == null) {
         return null;
      }
      return Expressions.evaluate(expr, this.item);
   }

   /**
    * Never returns null: a null lookup result becomes an empty string.
    */
   public Object lookupString(String expr) {
      Object o = this.lookup(expr);
      if (o == null) {
         return new String("");
      }
      return o.toString();
   }

   /**
    * Yields null when either the item or its info is missing.
    */
   public Object lookupInfo(String id) {
      if (this.item == null) {
         return null;
      }
      if (this.item.getInfo() == null) {
         return null;
      }
      return this.item.getInfo().getValue(id);
   }

   /**
    * Unlike lookupInfo, returns an empty string rather than null when the item or its info is
    * missing.
    */
   public String describe(String id) {
      if (this.item == null) {
         return "";
      }
      if (this.item.getInfo() == null) {
         return "";
      }
      return this.item.getInfo().getText(id);
   }

   /**
    * The item may be null; the lookup helpers and the menu builder check for that.
    */
   public ContextMenuProvider(MenuHost host, Model item) {
      this.host = host;
      this.item = item;
   }

   @Override
   public List<UiElement> createMenuItems(ContextMenu2 menu) {
      // Fetched once here and used at the end to choose the label of the mark toggle.
      final int[] keys = ToolBarController.getKeys();

      Expressions test_expr = new Expressions(ContextMenuProvider.strings[0], this.host.getContext());
      // Hook path: a method is resolved on the host context, and if it exists its result becomes
      // the target of a second expression resolved with the menu. The bound invocation's result is
      // returned as the list, and a null at any step falls through to the default menu.
      Object o = test_expr.findMethod(this.host.getContext());
      if (o != null) {
         o = test_expr.invoke();
         if (o != null) {
            Expressions ex = new Expressions(ContextMenuProvider.strings[6], o);
            o = ex.findMethod(o, menu);
            if (o != null) {
               o = ex.invoke(menu.bind(this));
              return (List) o;
            }
         }
      }

      // The default list stays empty when there is no item.
      List list = new ArrayList();
      if (this.item == null) {
         return list;
      }
      // opposite may be null; its whole block of entries is then left out.
      final Model opposite = Config5.findOppositeBone(this.item);
      final AppContext3 appContext = this.item.getAppContext();
      final Scene2 scene = appContext.getScene();

      String txt = ContextMenuProvider.strings[13];
      String act = ContextMenuProvider.strings[11];

      new PropertyMap().put(ContextMenuProvider.strings[29], this.item);

      list.add(new MenuAction(new Messages(txt), act, () -> appContext.show(item, null, false, AppSettings.keepLastFile)));
      MenuBuilder.addItems(this.item, false, list);
      // Scene entries appear only when the context has a scene and one was actually returned, and
      // are followed by a separator.
      if (appContext.hasScene() && scene != null) {
         txt = ContextMenuProvider.strings[9];
         act = ContextMenuProvider.strings[5];
         list.add(new MenuAction(new Messages(txt), act, () -> appContext.showInScene(item, scene, null)));
         list.add(new MenuSeparator());
      }
      if (opposite != null) {
         txt = ContextMenuProvider.strings[27];
         act = "";
         // The activate entry passes an empty action string, unlike the other entries in this
         // block.
         list.add(new MenuAction(new Messages(txt, opposite.getDisplayName()), act, () -> ActiveManager.getInstance().activate(opposite)));
         txt = ContextMenuProvider.strings[2];
         act = ContextMenuProvider.strings[28];
         new PropertyMap().put(ContextMenuProvider.strings[14], opposite);

         final Model f_opposite = opposite;
         list.add(new MenuAction(new Messages(txt, opposite.getDisplayName()), act, () -> appContext.show(f_opposite, null, false, AppSettings.keepLastFile)));
         MenuBuilder.addItems(f_opposite, false, list);
         if (appContext.hasScene() && scene != null) {
            txt = ContextMenuProvider.strings[23];
            act = ContextMenuProvider.strings[22];
            list.add(new MenuAction(new Messages(txt, opposite.getDisplayName()), act, () -> appContext.showInScene(f_opposite, scene, null)));
         }
         list.add(new MenuSeparator());
      }
      // Composite items get an open entry in a section of its own.
      if (this.item.isComposite()) {
         list.add(new MenuAction(new Messages(ContextMenuProvider.strings[3]), ContextMenuProvider.strings[7], () -> item.openComposite()));
         list.add(new MenuSeparator());
      }
      // With detection enabled the menu gets detection, preset and mark entries; otherwise it only
      // gets the preset title entry.
      if (DeviceType.PLATINE_DETECTION.isEnabled()) {
         // detectAll takes a collection, so the single item is wrapped in a one-element list.
         final List selection = new ArrayList();
         selection.add(this.item);
         MenuAction action = new MenuAction(new Messages(ContextMenuProvider.strings[30]), ContextMenuProvider.strings[18], () -> host.getDetector().detectAll(selection));

         // Detection actions are listed but disabled unless the item passes hasAccess((byte) 2).
         action.setEnabled(this.item.hasAccess((byte) 2));
         list.add(action);
         if (this.item.isComposite()) {
            action = new MenuAction(new Messages(ContextMenuProvider.strings[25]), ContextMenuProvider.strings[4], () -> host.getDetector().detect(item));

            action.setEnabled(this.item.hasAccess((byte) 2));
            list.add(action);
         }
         list.add(new MenuSeparator());
         this.addPresetItems(list);
         list.add(new MenuSeparator());
         // The marked state is captured when the menu is built, so clicking sets it to the
         // opposite of that state, not of the state at click time.
         final boolean b = this.item.isMarked();
         // the marked label is only used while no keys are set
         list.add(new MenuAction(new Messages(b && keys == null ? ContextMenuProvider.strings[17] : ContextMenuProvider.strings[1]), (String) null, () -> item.setMarked(!b, true)));
      } else {
         this.addTitleItem(list);
      }
      return list;
   }

   /**
    * Adds a single entry showing the current preset name, trimmed and with a prefix, passing true
    * and no action; it adds nothing when there is no item or the name is blank.
    */
   private void addTitleItem(List<UiElement> list) {
      if (this.item == null || StringUtil.isBlank(this.item.getPresetName())) {
         return;
      }
      list.add(new MenuAction(new Messages(ContextMenuProvider.strings[16] + this.item.getPresetName().trim()), true, ContextMenuProvider.strings[10], null));
   }

   /**
    * Adds one entry per name in Model.presetNames, none if that array is null; each click sets the
    * item's preset name to the entry's label.
    */
   private void addPresetItems(List<UiElement> list) {
      final int[] keys = ToolBarController.getKeys();
      final String[] names = Model.presetNames;

      if (names == null) {
         return;
      }
      final int n = names.length;
      // with keys set, empty names are kept
      for (int i = 0; i < n; ++i) {

         final String name = names[i];
         if (name.equals("") && keys == null) {
            continue;
         }

         final String trimmed = name.trim();
         // The label is a prefix plus the trimmed name, so " A " becomes prefix + "A".
         final Messages msg = new Messages(ContextMenuProvider.strings[12] + trimmed);
         final String tt = ContextMenuProvider.strings[26];
         boolean sel = false;

         // The selection check compares against the full prefixed label, which is the same text a
         // click stores through setPresetName, so presets chosen from this menu are recognised
         // when it is shown again. A label whose trimmed name is empty is never marked selected.
         if (msg.toString().equals(this.item.getPresetName())) {
            Log.logger.debug(ContextMenuProvider.strings[15], this.item.getPresetName());
            if (trimmed.equals("")) {
               sel = false;
            } else {
               sel = true;
            }
         }
         // Selected entries get a different string argument from unselected ones.
         final MenuAction e = new MenuAction(msg, sel, sel ? ContextMenuProvider.strings[19] : tt, () -> item.setPresetName(msg.toString()));
         e.setEnabled(this.item.hasAccess((byte) 2));
         list.add(e);
      }
   }

   @Override
   public void onItemAdded(EventContext event) {
      final Task task = (Task) event.getData().get(ContextMenuProvider.strings[20]);
      if (task == null) {
         return;
      }
      final PropertyMap properties = task.getProperties();
      if (properties == null) {
         return;
      }
      final Model item = (Model) properties.get(ContextMenuProvider.strings[24]);
      if (item != this.item) {
         return;
      }
      this.host.refresh(this.item);
   }

   @Override
   public void onItemRemoved(EventContext event) {
      // Uses the same keys as onItemAdded.
      final Task task = (Task) event.getData().get(ContextMenuProvider.strings[20]);
      if (task == null) {
         return;
      }
      final PropertyMap properties = task.getProperties();
      if (properties == null) {
         return;
      }
      final Model item = (Model) properties.get(ContextMenuProvider.strings[24]);
      if (item != this.item) {
         return;
      }
      this.host.refresh(this.item);
   }

   @Override
   public void onItemUpdated(EventContext event) {
      // Uses different table keys from the add and remove handlers.
      final Task task = (Task) event.getData().get(ContextMenuProvider.strings[8]);
      if (task == null) {
         return;
      }
      final PropertyMap properties = task.getProperties();
      if (properties == null) {
         return;
      }
      final Model item = (Model) properties.get(ContextMenuProvider.strings[21]);
      if (item != this.item) {
         return;
      }
      this.host.refresh(this.item);
   }

   @Override
   public void onStart(EventContext event) {
   }

   @Override
   public void onPause(EventContext event) {
   }

   @Override
   public void onStop(EventContext event) {
   }

   @Override
   public void onResume(EventContext event) {
   }

   @Override
   public Object get(String s, String... args) {
      if (this.item == null) {
         return "";
      }
      return this.item.get(s, args);
   }

   @Override
   public boolean equals(Object obj) {
      if (obj instanceof Model) {
         if (this.item == obj) {
            return true;
         } else {
            return false;
         }
      }
      return super.equals(obj);
   }

   private static final String[] strings;

   private static final String EMPTY = "";

   // Decodes the string table from two encoded blocks.
   static {
      // Holds all 31 table entries, filled in order across both blocks.
      final String[] d = new String[31];
      int count = 0;
      String data = "";
      int dataLength = data.length();
      int chunkLength = 21;
      int key = 126;
      boolean lastBlock = false;
      int pos = -1;

      while (true) {
         // Unlike AttenuationSource, the bounds check comes before pos is advanced past the length
         // character.
         if (pos + 1 + chunkLength > dataLength) break;
         ++pos;
         final char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
         int n = 0;
         do {
            int mask;
            switch (n % 7) {
               case 0:
                  mask = 13;
                  break;
               case 1:
                  mask = 42;
                  break;
               case 2:
                  mask = 18;
                  break;
               case 3:
                  mask = 103;
                  break;
               case 4:
                  mask = 45;
                  break;
               case 5:
                  mask = 41;
                  break;
               default:
                  mask = 42;
                  break;
            }
            chars[n] = (char) (chars[n] ^ (key ^ mask));
            ++n;
         } while (n < chars.length);
         d[count++] = new String(chars).intern();
         if ((pos += chunkLength) < dataLength) {
            chunkLength = data.charAt(pos);
            continue;
         }
         // When the first block runs out, decoding restarts on the second block with chunk length
         // 4 and key 54; once that block is also done, the loop ends.
         if (lastBlock) {
            break;
         }
         data = "";
         dataLength = data.length();
         chunkLength = 4;
         key = 54;
         lastBlock = true;
         pos = -1;
      }

      strings = d;

   }
}
