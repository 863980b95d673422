package unnamed;

import geometry.Vertex;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads one item record of a model stream, as {@link ConstraintItem#write} writes it: id, parent id, name,
 * label, then the count and the coordinates of its vertices.
 */
public final class ConstraintReader {

	private ConstraintReader() {
	}

	/** The item of the next record, in the project; null at the end of the stream. */
	public static ConstraintItem read(DataReader input, Project project, String dictionary, String bundle, Path file)
			throws IOException {
		// A stream with nothing left available counts as its end, so the caller gets null instead
		// of a read past the last record.
		if (input.available() <= 0)
			return null;
		ConstraintItem item = new ConstraintItem(AppContext3.getInstance(), project);
		// The fields are read in the order the record is written; changing the order on one side
		// alone shifts every later field.
		item.setId(input.readLong());
		item.setParentIdentifier(input.readLong());
		item.setName(input.readUTF());
		item.setLabel(input.readUTF(), false);
		int n = input.readInt();
		// A negative count makes the ArrayList constructor throw IllegalArgumentException.
		List<Vertex> points = new ArrayList<>(n);
		for (int i = 0; i < n; i++)
			points.add(new Vertex(input.readFloat(), input.readFloat(), input.readFloat()));
		item.setVertices(points);
		return item;
	}
}
