package unnamed;

/** A state a playback goes through. */
public interface State {
}
