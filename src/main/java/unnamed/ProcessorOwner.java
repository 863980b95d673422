package unnamed;

/** What a vertex processor computes for (a project or a window); the processor hands it on to whom asks. */
public interface ProcessorOwner {
}
