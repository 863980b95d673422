package unnamed;

/** The menu or panel that offers the filter handler actions of a layer item. */
public interface HandlerOwner {
}
