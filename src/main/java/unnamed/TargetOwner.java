package unnamed;

/** The panel that offers the action running a target project. */
public interface TargetOwner {
}
