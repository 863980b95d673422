/*
 * Clears the owner's running flag on close, so try-with-resources always resets it.
 */
package unnamed;

public final class FlagResetter implements AutoCloseable {

   final Runner owner;

   public FlagResetter(Runner owner) {
      this.owner = owner;
   }

   @Override
   public void close() {
      this.owner.running.set(false);
   }
}
