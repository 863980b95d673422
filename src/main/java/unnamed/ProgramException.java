/*
 * Unchecked exception that carries only a message, passed to RuntimeException.
 */
package unnamed;

public class ProgramException extends RuntimeException {
    public ProgramException(String message) {
        super(message);
    }
}
