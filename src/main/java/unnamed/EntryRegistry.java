package unnamed;

import java.util.List;

/**
 * A named library of LibraryItem entries, one per code and profile.
 */
public interface EntryRegistry {

    /** @return all entries, newest first */
    List<LibraryItem> getEntries();

    /** @return the entry of the code for the configuration's profile, or null */
    LibraryItem findEntry(String code, AppConfig configuration);

    /** @return the entry of the context's code for the configuration, created if there is none */
    LibraryItem getOrCreate(AppContext appContext, AppConfig configuration);

    /** Adds or replaces an entry. */
    LibraryItem put(LibraryItem value);
}
