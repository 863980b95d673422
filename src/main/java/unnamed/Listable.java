package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

// Something that gives the entries of a context menu
public interface Listable {

    Collection<UiElement> createMenuItems(ContextMenu2 menu);

    // The given entries, as they are
    static Listable of(List<? extends UiElement> items) {
        // The entries are copied once; every menu gets that same list, and later changes to items
        // are not seen.
        List<UiElement> entries = new ArrayList<>(items);
        return menu -> entries;
    }
}
