package unnamed;

/** The settings of a contour generation run, handed on from step to step of the refinement. */
public class Config3 {
}
