/*
 * Node group that adds nothing beyond wrapping the given handle.
 */
package unnamed;

public class BasicPanel extends NodeGroup {

   public BasicPanel(NodeHandle g) {
      super(g);
   }
}
