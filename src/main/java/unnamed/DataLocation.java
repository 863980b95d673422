package unnamed;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A data location of the workspace: a named site with its own coordinate frame (the matrix from its local
 * coordinates to world coordinates) and the folders watched for its files.
 */
public class DataLocation {

    private final String name;
    private final Matrix matrix;
    private final FilterChain filterChain;

    public DataLocation(String name, Matrix matrix, List<Path> paths) {
        this.name = name;
        this.matrix = new Matrix(matrix);
        this.filterChain = new FilterChain(paths);
    }

    public String getName() {
        return name;
    }

    /** The name, as a directory is named after it. */
    public String name() {
        return name;
    }

    /** The matrix from local to world coordinates, or with {@code inverse} from world to local. */
    public Matrix getMatrix(boolean inverse) {
        Matrix m = new Matrix(matrix);
        if (inverse) {
            m.invert();
        }
        return m;
    }

    public FilterChain getFilterChain() {
        return filterChain;
    }

    @Override
    public String toString() {
        return name;
    }

    /** The folders whose files belong to a location. */
    public static class FilterChain {

        private final List<Path> paths;

        public FilterChain(List<Path> paths) {
            this.paths = paths == null ? Collections.emptyList() : Collections.unmodifiableList(new ArrayList<>(paths));
        }

        public List<Path> getPaths() {
            return paths;
        }
    }
}
