/*
 * Couples a setting with the journal entry that owns it; toString shows only the key.
 */
package unnamed;

class OwnedSetting extends Setting {
    final JournalEntry owner;

    OwnedSetting(JournalEntry owner, String key) {
        super(key);
        this.owner = owner;
    }

    @Override
    public String toString() {
        return this.getKey();
    }
}
