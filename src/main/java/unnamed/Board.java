package unnamed;

/** A surface a result is picked on (ResultHolder's source): a view or panel that hands out handles. */
public interface Board {
}
