/*
 * Unchecked exception carrying a PublishResult context, whose message is always prefixed with a
 * static string decoded once in the class initializer.
 */
package unnamed;

import annotations.Nullable2;

public class ContextException extends RuntimeException {

    private final PublishResult context;

    public ContextException(String messageString, PublishResult resultContext) {
        this(messageString, resultContext, null);
    }

    public ContextException(String message, PublishResult context, @Nullable2 Throwable cause) {
        super(message, cause);
        this.context = context;
    }

    public PublishResult getContext() {
        return context;
    }

    /** The status the failed step ended with. */
    public ConversionStatus getStatus() {
        // The cast throws ClassCastException unless the context is a ConversionStatus or null.
        return (ConversionStatus) context;
    }

    @Override
    public String getMessage() {
        // The prefix is added on each call rather than stored, so super.getMessage stays plain; a
        // null message gives the prefix followed by the text null.
        return messagePrefix + super.getMessage();
    }

    private final static String messagePrefix;

    static {
        // the prefix is stored XOR-encoded
        final char[] chars = "".toCharArray();
        int index = 0;
        do {
            // The check before the first pass stops a zero-length array from being indexed, which
            // the do-while alone would do once.
            if (index >= chars.length) break;
            final int key;
            switch (index % 7) {
                case 0:
                    key = 43;
                    break;
                case 1:
                    key = 81;
                    break;
                case 2:
                    key = 121;
                    break;
                case 3:
                    key = 114;
                    break;
                case 4:
                    key = 52;
                    break;
                case 5:
                    key = 108;
                    break;
                default:
                    key = 76;
                    break;
            }
            // Character i is XOR-ed with a fixed value combined with key i mod 7.
            chars[index] = (char) (chars[index] ^ (107 ^ key));
            index++;
        } while (index < chars.length);
        messagePrefix = new String(chars).intern();
    }
}
