package unnamed;

/** A plug-in the application loads (by class) and can make the active one. */
public interface Plugin {
}
