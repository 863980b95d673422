/*
 * Unchecked exception with a message, plus a static int-array holder that the class initializer
 * fills with a new three-element array when it is still null.
 */
package unnamed;

public class BufferedException extends RuntimeException {
    public BufferedException(String message) { super(message); }

    private static int[] buffer;

    public static void setBuffer(final int[] buffer1) {
        buffer = buffer1;
    }

    public static int[] getBuffer() {
        return buffer;
    }

    static {
        if (BufferedException.getBuffer() == null) {
            BufferedException.setBuffer(new int[3]);
        }
    }
}
