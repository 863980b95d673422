package unnamed;

/** What a tool collects while it runs: a picked scene item or a pick in a view. */
public interface ListenerHandle extends Plugin {
}
