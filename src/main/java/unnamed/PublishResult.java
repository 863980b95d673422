package unnamed;

/** The result a failed publish or conversion step reports ({@link ContextException}); a {@link ConversionStatus} is one. */
public interface PublishResult {
}
