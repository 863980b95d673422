/*
 * Unchecked unsupported-operation exception, with or without a message.
 */
package unnamed;

public class UnsupportedFeatureException extends UnsupportedOperationException {
    public UnsupportedFeatureException() {}

    public UnsupportedFeatureException(String message) {super(message);}
}
