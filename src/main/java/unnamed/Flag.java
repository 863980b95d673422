package unnamed;

/** A parser flag of the running configuration ({@link Config4#getFlags()}); none are set unless configured. */
public interface Flag {
}
