package unnamed;

/** A closed run of segments that a contour search found (SearchResult2 keeps them by group). */
public class Loop {
}
