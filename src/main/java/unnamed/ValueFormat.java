package unnamed;

/** The format a property value is shown in (handed on to the items' formatters). */
public interface ValueFormat {
}
