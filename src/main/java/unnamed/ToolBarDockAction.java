/*
 * Dockable action whose toolbar is the base toolbar plus a separator, two icon buttons and a
 * one-option dropdown. Its storage path, description, title and button texts all come from
 * STRINGS, which is filled once when the class loads. The constructor calls initialize, which
 * prepares the action, builds the toolbar and view, lays them out, and then creates, offers and
 * fills the action source. Each button gets a trigger listener built from this action, the current
 * AppContext2 and a STRINGS entry. Because the toolbar is built during construction, overrides of
 * the add and bind methods in a subclass run before that subclass's own fields are set.
 */
package unnamed;

import bibliothek.gui.dock.action.DefaultDockActionSource;
import bibliothek.util.Path;

import java.nio.file.Paths;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JToolBar;

public class ToolBarDockAction extends BaseDockAction {
    /**
     * The static block fills this array once, and the methods below use all 13 slots, indexes 0
     * through 12.
     */
    private static final String[] STRINGS;

    // Decodes the class's string table.
    static {
        // Results are stored in order; count is the next free slot, so more than 13 chunks would
        // run past the array.
        String[] decoded = new String[13];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        // Only the first chunk length is given here; after each chunk, the char that follows it in
        // packed holds the length of the next chunk.
        char chunkLength = '\u0010';
        int offset = -1;
        outer: while (true) {
            // Publishes the table and stops once the next chunk would run past the end of packed.
            if (offset + 1 + chunkLength > packed.length()) { STRINGS = decoded; break; }
            // The first packed string is read with key 33; once it runs out, the second string is
            // read with key 8.
            int key = 33;
            offset++;
            String chunk = packed.substring(offset, offset + chunkLength);
            // A pass value of -1 marks the first string and 0 marks the second; the switch below
            // uses it to decide where the next chunk comes from.
            int pass = -1;
            while (true) {
                int passValue = pass;
                int passCopy = pass;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int limit = charCount;
                char[] buffer = chars;
                int chunkKey = key;
                int ready;
                if (charCount <= 1) {
                    ready = 0;
                } else {
                    ready = 1;
                }
                // The loop alternates between checking whether every char of the chunk is done and
                // transforming the next char.
                while (true) {
                    if (ready != 0) {
                        int limitCopy = limit;
                        char[] bufferCopy = buffer;
                        int keyCopy = chunkKey;
                        limit = limitCopy;
                        // Every char has been transformed, so the chunk is interned and stored.
                        if (limitCopy <= index) {
                            String value = new String(buffer).intern();
                            int lastLimit = limit;
                            switch (passValue) {
                                case 0:
                                    decoded[count++] = value;
                                    // Steps past the chunk; if packed has more, the char at the
                                    // new offset is the next chunk length.
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        break;
                                    }
                                    STRINGS = decoded;
                                    break outer;
                                default:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        continue outer;
                                    }
                                    // The first string is used up, so reading switches to the
                                    // second string with a reset offset and a new first chunk
                                    // length.
                                    packed = "";
                                    packedLength = ""
                                            .length();
                                    chunkLength = '\u001c';
                                    offset = -1;
                                    break;
                            }
                            key = 8;
                            offset++;
                            chunk = packed.substring(offset, offset + chunkLength);
                            pass = 0;
                            break;
                        }
                        ready = 0;
                        continue;
                    }
                    int cipherKey = chunkKey;
                    char[] target = buffer;
                    int position = index;
                    while (true) {
                        char[] current = target;
                        int currentIndex = position;
                        int currentKey = cipherKey;
                        char original = target[position];
                        int salt;
                        // Each char is XORed with the pass key combined with a salt picked by its
                        // position modulo 7, so one key produces seven different masks.
                        switch (index % 7) {
                            case 0:
                                salt = 38;
                                break;
                            case 1:
                                salt = 80;
                                break;
                            case 2:
                                salt = 42;
                                break;
                            case 3:
                                salt = 55;
                                break;
                            case 4:
                                salt = 96;
                                break;
                            case 5:
                                salt = 20;
                                break;
                            default:
                                salt = 1;
                                break;
                        }
                        current[currentIndex] = (char) (original ^ (currentKey ^ salt));
                        index++;
                        // Both keys used are nonzero, so exactly one char is transformed before
                        // control returns to the completion check.
                        if (chunkKey != 0) {
                            ready = 1;
                            break;
                        }
                        cipherKey = chunkKey;
                        target = buffer;
                        position = chunkKey;
                    }
                }
            }
        }
    }

    /**
     * Construction performs the whole build, so the toolbar, view and action source exist when the
     * constructor returns.
     */
    public ToolBarDockAction(Controller3 c, Path path, PropertyMap properties) {
        super(c, path, properties);
        initialize(properties);
    }

    /**
     * The steps run in a fixed order: preparation, toolbar, view built from the property map,
     * layout, then the action source is created, offered and given its actions. layoutView runs
     * only after both toolBar and view are assigned.
     */
    protected final void initialize(PropertyMap pmap) {
        prepare();
        prepareView();
        toolBar = createToolBar();
        view = createView(pmap);
        layoutView();
        DefaultDockActionSource source = createActionSource();
        setActionOffers(source);
        addActions(source);
    }

    @Override
    protected java.nio.file.Path getStoragePath() {
        // The storage path is built from a table entry and is resolved relative to the working
        // directory unless that entry is absolute.
        return Paths.get(STRINGS[5]);
    }

    @Override
    public String getDescription() {
        // Both the description and the title are table entries passed through Messages.format with
        // an empty argument array.
        return Messages.format(STRINGS[10], new Object[0]);
    }

    @Override
    public final String getTitleText() { return Messages.format(STRINGS[4], new Object[0]); }

    @Override
    protected final JToolBar createToolBar() {
        // The base toolbar's items come first; the separator divides them from the three controls
        // added here, which appear in call order.
        JToolBar primary = super.createToolBar();
        primary.add(new JToolBar.Separator());
        addFirstButton(primary);
        addSecondButton(primary);
        addDropdownButton(primary);
        return primary;
    }

    public void addFirstButton(JToolBar toolBar) {
        Messages description = new Messages(STRINGS[8]);
        // With an empty label, the icon is the visible content and the message text serves as the
        // tooltip.
        JButton btn = new JButton("");
        btn.setToolTipText(description.toString());
        btn.setIcon(IconLoader.loadIconFromString(STRINGS[2], 32));
        bindFirstAction(btn);
        toolBar.add(btn);
    }

    /**
     * Being protected and non-final, this can be overridden to attach a different listener; the
     * trigger receives this action, the current context, a table entry and the button.
     */
    protected void bindFirstAction(JButton target) {
        target.addActionListener(new FirstActionTrigger(this, AppContext2.current(), STRINGS[1], target));
    }

    public void addSecondButton(JToolBar toolBar) {
        Messages infoBtnLabel = new Messages(STRINGS[9]);
        JButton sb = new JButton("");
        sb.setToolTipText(infoBtnLabel.toString());
        sb.setIcon(IconLoader.loadIconFromString(STRINGS[11], 32));
        bindSecondAction(sb);
        toolBar.add(sb);
    }

    /**
     * Like bindFirstAction, except that the trigger is built with a different table entry.
     */
    protected void bindSecondAction(JButton target) {
        target.addActionListener(new SecondActionTrigger(this, AppContext2.current(), STRINGS[0], target));
    }

    public void addDropdownButton(JToolBar toolBar) {
        // The dropdown offers a single option built from one table entry; menuCb gets this action
        // and a null second argument.
        String[] optionNames = new String[1];
        optionNames[0] = STRINGS[6];
        List options = ButtonFactory.itemList(optionNames);
        Messages defaultDropdownTip = new Messages(STRINGS[3]);
        MenuCallback menuCb = new MenuCallback(this, null);
        // The second argument to add is passed to the toolbar as a layout constraint.
        toolBar.add(
            ButtonFactory.createDropdown(Messages.DEFAULT, options, STRINGS[12], null, menuCb, defaultDropdownTip, 32),
            STRINGS[7]
        );
    }
}
