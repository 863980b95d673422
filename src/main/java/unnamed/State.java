package unnamed;

/** A state a playback goes through; a job's state is its {@link Status}, named here as the strip refiner names it. */
public interface State {

	/** A job at work. */
	Status ONGOING = Status.ONGOING;
}
