package unnamed;

/** A panel of a window that the application keeps among its containers (e.g. a map preview). */
public interface Container2 {
}
