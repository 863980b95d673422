/*
 * Builds context-menu entries for scene objects into caller-supplied lists of UiElement. Most
 * entries are MenuAction objects whose Runnable changes a drawing property or the visibility only
 * when the entry is chosen, and each add* group ends with a MenuSeparator. The grouped entries
 * made by addTitledEntry and addEntry are filled by the target itself and then reordered, so that
 * a footer entry and any pinned entries come last. Labels come from a string table unpacked in the
 * static initializer, whose slot 19 is also exposed as sharedKey.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.ImageIcon;

public class DrawMenuBuilder {
    /**
     * Adds nothing when there is no current AppContext3. Otherwise it adds entries that turn DRAWN
     * on and off, plus one that runs the context captured at build time on the target.
     */
    public static void addDrawModeItems(List<UiElement> list, final SceneObject target){
        AppContext3 current = AppContext3.current();
        if(current==null) return;
        Messages textItem;
        Runnable action;
        textItem = new Messages(strings[7]);
        action = new Runnable() {
            @Override
            public void run() {
                target.setProperty(PropertyType.DRAWN,Boolean.valueOf(true),true);
            }
        };
        list.add(new MenuAction(textItem,false,strings[20],action));
        textItem = new Messages(strings[6]);
        action = new Runnable() {
            @Override
            public void run() {
                target.setProperty(PropertyType.DRAWN,Boolean.valueOf(false),true);
            }
        };
        list.add(new MenuAction(textItem,false,strings[1],action));
        textItem = new Messages(strings[21]);
        action = new Runnable() {
            @Override
            public void run() {
                current.runAction(target,null,false, AppSettings.keepLastFile);
            }
        };
        list.add(new MenuAction(textItem,true,strings[0],action));
        list.add(new MenuSeparator());
    }
    /**
     * Needs no context, unlike the other builders; the items that MenuBuilder.addItems appends
     * land between the two DRAWN_IN_MAP entries and the closing separator.
     */
    public static void addDrawInMapItems(List<UiElement> list, final SceneObject target){
        Messages textItem;
        Runnable action;
        textItem = new Messages(strings[13]);
        action = new Runnable() {
            @Override
            public void run() {
                target.setProperty(PropertyType.DRAWN_IN_MAP,Boolean.valueOf(true),true);
            }
        };
        list.add(new MenuAction(textItem,false,strings[17],action));
        int flag = ModeFlag.value();
        textItem = new Messages(strings[15]);
        action = new Runnable() {
            @Override
            public void run() {
                target.setProperty(PropertyType.DRAWN_IN_MAP,Boolean.valueOf(false),true);
            }
        };
        list.add(new MenuAction(textItem,false,strings[11],action));
        MenuBuilder.addItems(target,false,list);
        list.add(new MenuSeparator());
        if(flag!=0){
            Config4.update(new int[2]);
        } // if
    }
    public static void add3DItems(List<UiElement> list, final AxisItem axis){
        AppContext3 context = AppContext3.current();
        // The whole group, separator included, is skipped when there is no context or it is not
        // available.
        if(context==null || !context.isAvailable()) return;
        Messages textItem;
        Runnable action;
        textItem = new Messages(strings[5]);
        // The selection is read once, while the menu is built, so the action applies to that scene
        // even if the selection changes before the entry is chosen; with no selection the entry is
        // left out.
        final Scene2 selection = context.getSelection();
        if(selection!=null){
            action = new Runnable() {
                @Override
                public void run() {
                    context.applyToScene(axis,selection);
                }
            };
            list.add(new MenuAction(textItem,false,strings[10],action));
        } // if // selection
        textItem = new Messages(strings[23]);
        action = new Runnable() {
            @Override
            public void run() {
                axis.setProperty(PropertyType.DRAWN_IN_3D,Boolean.valueOf(true),true);
            }
        };
        list.add(new MenuAction(textItem,false,strings[16],action));
        textItem = new Messages(strings[4]);
        action = new Runnable() {
            @Override
            public void run() {
                axis.setProperty(PropertyType.DRAWN_IN_3D,Boolean.valueOf(false),true);
            }
        };
        list.add(new MenuAction(textItem,false,strings[2],action));
        list.add(new MenuSeparator());
    }
    public static void addVisibilityItems(List<UiElement> list, final AxisItem item){
        AppContext3 context = AppContext3.current();
        if(context==null) return;
        if(item==null) return;
        // These five states are captured when the menu is built, and each action below restores
        // them rather than the states at click time.
        final Boolean drawn = item.isDrawn();
        final Boolean drawnInMap = item.isDrawnInMap();
        final Boolean drawnIn3d = item.isDrawnIn3d();
        final Boolean selectedState = item.getSelectedState();
        final Boolean drawnHere = item.isDrawnHere();
        Messages textItem;
        Runnable action;
        textItem = new Messages(strings[3]);
        action = new Runnable() {
            @Override
            public void run() {
                // Each action hides the item in all three views, sets the text of every element,
                // then reapplies the captured states; the three actions differ only in the text
                // they set.
                item.applyVisibility(Boolean.valueOf(false),Boolean.valueOf(false),Boolean.valueOf(false),selectedState,drawnHere,true);
                item.forEachElement(element -> element.setText(strings[22]));
                item.applyVisibility(drawn,drawnInMap,drawnIn3d,selectedState,drawnHere,true);
            }
        };
        list.add(new MenuAction(textItem,strings[25],action));
        textItem = new Messages(strings[18]);
        action = new Runnable() {
            @Override
            public void run() {
                item.applyVisibility(Boolean.valueOf(false),Boolean.valueOf(false),Boolean.valueOf(false),selectedState,drawnHere,true);
                item.forEachElement(element -> element.setText(strings[12]));
                item.applyVisibility(drawn,drawnInMap,drawnIn3d,selectedState,drawnHere,true);
            }
        };
        list.add(new MenuAction(textItem,strings[19],action));
        textItem = new Messages(strings[14]);
        action = new Runnable() {
            @Override
            public void run() {
                item.applyVisibility(Boolean.valueOf(false),Boolean.valueOf(false),Boolean.valueOf(false),selectedState,drawnHere,true);
                item.forEachElement(element -> element.setText(""));
                item.applyVisibility(drawn,drawnInMap,drawnIn3d,selectedState,drawnHere,true);
            }
        };
        // The second and third entries share strings[19], the value also published as sharedKey.
        list.add(new MenuAction(textItem,strings[19],action));
        list.add(new MenuSeparator());
    }
    @NonNull
    private static String localize(@NonNull ConstraintItem constraint){
        String key = constraint.getLabelKey();
        // One label key is swapped for another before the lookup; with no current context the
        // result is an empty string and no map lookup happens.
        if(key.equals(strings[9])) key = strings[26];
        AppContext3 context = AppContext3.current();
        if(context==null) return "";
        return context.getLabelMap().get(key);
    }
    @Nullable2
    public static ImageIcon createIcon(@NonNull ConstraintItem constraint){
        return IconLoader.loadIconFromDir("",localize(constraint),16);
    }
    public static void addTitledEntry(ConstraintItem constraint, List<UiElement> list){
        // The title is formatted from a template with the constraint's title and subtitle, and the
        // icon may be null.
        addActionEntry(constraint,list,String.format(strings[24],constraint.getTitle(),constraint.getSubtitle()),createIcon(constraint));
    }
    public static void addEntry(AxisItem item, List<UiElement> list){
        addActionEntry(item,list,item.getTitle(),null);
    }
    /**
     * The group is added to the list before it has entries; the target populates a disabled
     * EntryGroup, and those entries are reordered before they are set on the group.
     */
    private static void addActionEntry(SceneObject target, List<UiElement> list,
            String title, ImageIcon icon){
        MenuGroup group = MenuFactory.createGroup(new ResourceRef(title),icon);
        list.add(group);
        EntryGroup entries = new EntryGroup();
        entries.setEnabled(false);
        target.populate(entries,target);
        group.setEntries(reorderEntries(entries.getEntries()));
    }
    /**
     * With the mode flag at 0, pinned entries move to the end: for [A, pinned P, B] the result is
     * [A, B, separator, footer, P]. An empty input gives only the footer, with no separator.
     */
    private static List<UiElement> reorderEntries(@NonNull List<UiElement> entries){
        int flag = ModeFlag.value();
        List<UiElement> pinned = new ArrayList<>();
        List<UiElement> ordered = new ArrayList<>();
        Iterator<UiElement> iterator = entries.iterator();
        // with the flag set, the first entry is taken without a hasNext check
        for(boolean first = true; (first && flag!=0) || iterator.hasNext(); first = false){
            UiElement e = iterator.next();
            if(e.isPinned()){
                pinned.add(e);
                if(flag==0){
                    continue;
                } // if
            } // if
            ordered.add(e);
        } // for
        if(!entries.isEmpty()){
            ordered.add(new MenuSeparator());
        } // if
        // The footer sits after the separator and before the pinned entries.
        addFooterEntry(ordered);
        ordered.addAll(pinned);
        return ordered;
    }
    /**
     * Builds an editable group that takes the same message for both text arguments, maps each
     * value to ItemKeys.none() and each key through ItemKeys.keyOf, and is marked as a footer
     * before being appended to the end of the list.
     */
    private static void addFooterEntry(@NonNull List<UiElement> list){
        Messages text = new Messages(strings[8]);
        EditableMenuGroup entry = EditableMenuFactory.of(
                text,
                text,value -> ItemKeys.none(),ItemKeys::keyOf).withKind(KeyKind.DEFAULT);
        entry.setFooter(true);
        list.add(entry);
    }
    public static final String sharedKey;
    private static final String[] strings;
    static {
        String[] decoded = new String[27];
        // The second segment continues at the index the first returned, filling the 27-slot table
        // in order.
        int count = decode(decoded,0,"",30,106);
        decode(decoded,count,"",10,98);
        strings = decoded;
        // sharedKey is assigned only after strings is set, because it reads slot 19 of the decoded
        // table.
        sharedKey = strings[19];
    }
    // each packed entry is preceded by its length; characters are xor-masked with the segment key
    private static int decode(String[] target, int count, String packed, int firstLength, int key){
        int position = 0;
        int length = firstLength;
        while(true){
            if(position+length > packed.length()) return count;
            char[] chars = packed.substring(position,position+length).toCharArray();
            int i = 0;
            do {
                // Same scheme as the other decoder, but with this class's own seven slot values
                // and segment keys.
                chars[i] ^= key ^ mask(i % 7);
                i++;
            } while(i < chars.length);
            target[count++] = new String(chars).intern();
            position += length;
            if(position >= packed.length()) return count;
            length = packed.charAt(position);
            position++;
        }
    }
    private static int mask(int slot){
        switch(slot){
            case 0: return 60;
            case 1: return 100;
            case 2: return 86;
            case 3: return 84;
            case 4: return 62;
            case 5: return 43;
            default: return 96;
        }
    }
}
