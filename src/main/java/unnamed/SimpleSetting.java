/*
 * A plain setting whose toString shows only its key.
 */
package unnamed;

class SimpleSetting extends Setting {
    SimpleSetting(String key) {
        super(key);
    }

    @Override
    public String toString() {
        return getKey();
    }
}
