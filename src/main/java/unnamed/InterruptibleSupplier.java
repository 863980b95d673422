/*
 * Functional interface like a supplier, except get may throw InterruptedException.
 */
package unnamed;

@FunctionalInterface
public interface InterruptibleSupplier<T>
{
    T get() throws InterruptedException;
}
