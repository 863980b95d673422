package unnamed;

import java.util.List;

/** A component of a model item: lines that describe it, and the control data its symbols are drawn with. */
public interface Component2 {

	/** The control flags (matrices and symbols) of the component, drawn with the given opacity. */
	ControlFlags createFlags(float opacity);

	/** Text lines that describe the component. */
	List<String> getDescription();
}
