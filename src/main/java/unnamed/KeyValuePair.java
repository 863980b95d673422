/*
 * Splits a text line into a trimmed name and value at the first match of a delimiter built once at
 * class load. Each pair also carries a position, so pairs sort in the order they were read.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

/**
 * A single line parsed to a name-value pair when the delimiter is found.
 */
public class KeyValuePair implements Comparable<KeyValuePair> {
    public final String name, value;
    public final int order;
    public final boolean hasValue;
    private static final String delimiter;

    static {
        // The delimiter is built by XOR-ing each character of the packed literal with a fixed key
        // combined with a salt that repeats every seven characters.
        char[] chars = "".toCharArray();
        int index = 0;
        // the length is checked before each character is decoded
        do {
            if (index >= chars.length) break;
            int salt;
            switch (index % 7) {
                case 0:
                    salt = 0x44;
                    break;
                case 1:
                    salt = 0x47;
                    break;
                case 2:
                    salt = 0x69;
                    break;
                case 3:
                    salt = 0x59;
                    break;
                case 4:
                    salt = 0x44;
                    break;
                case 5:
                    salt = 0x50;
                    break;
                default:
                    salt = 0x43;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (0x68 ^ salt));
            index++;
        } while (index < chars.length);
        delimiter = new String(chars).intern();
    }

    KeyValuePair(String line, int position) {
        Config4[] configs = ModuleRegistry.getConfigs();
        // String.split treats the delimiter as a regular expression; the limit of 2 leaves any
        // later matches inside the value.
        String[] tokens = line.split(delimiter, 2);
        this.name = tokens[0].trim();
        // With no delimiter match there is one token, so hasValue is false and value is empty.
        this.hasValue = tokens.length > 1;
        if (this.hasValue){
            this.value = (configs != null? "" : tokens[1].trim());
        }
        else{this.value = "";}
        this.order = position;
    }

    @Override
    public int compareTo(KeyValuePair other) {
        // Ordering uses only the position, so two pairs with equal positions compare as equal
        // whatever their text.
        return Integer.compare(this.order, other.order);
    }

    static Function<String, KeyValuePair> indexedFactory(final AtomicInteger index) {
        return line -> new KeyValuePair(line, index.incrementAndGet());
    }
}
