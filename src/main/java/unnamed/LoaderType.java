package unnamed;

import geometry.Vertex;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.io.FilenameUtils;
import org.jogamp.vecmath.Point3d;

/**
 * The kinds of model files the loaders read; each is named by its file extension. Each kind is also the
 * import reader of its files ({@link ReaderGroup#GROUP}): attribute files (ATT) and text models (DATAL)
 * are parsed into trees, RVM models are loaded with their attribute companion, binary model streams (MSZ)
 * are read by the tree loader, OBJ meshes are read into one item per group. VSZ files have no reader here.
 */
public enum LoaderType implements SectionType, GroupReader {
	ATT,
	DATAL,
	MSZ,
	OBJ,
	RVM,
	VSZ;

	/** The file extension of the kind (lower case, without the dot). */
	public String getExtension() {
		// RVM gives "rvm".
		return name().toLowerCase();
	}

	/** Whether the filter takes files of this kind. */
	@Override
	public boolean accepts(EntryFilter filter) {
		// Only the extension of the made-up name "entry.<ext>" decides.
		return filter != null && filter.accept(new File("entry." + getExtension()));
	}

	/** Whether the file is one of this kind (by its extension). */
	public boolean accepts(File file) {
		return file != null && new EntryFileFilter(getExtension()).accepts(file);
	}

	// the kind as a reader ---------------------------------------------------------------------

	@Override
	public EntryFileFilter[] getFilters() {
		return new EntryFileFilter[] { new EntryFileFilter(getExtension()) };
	}

	@Override
	public String getName() {
		return name();
	}

	/** Whether there is a reader for the kind. */
	@Override
	public boolean isSupported() {
		// VSZ is the only kind without a reader; findPage gives null for it.
		return this != VSZ;
	}

	/** Reads the source's file with the kind's loader into an axis; null when it cannot be read. */
	@Override
	public AxisItem findPage(FileSource source) {
		switch (this) {
			case ATT:
				return AttachmentLoader.run(source);
			case DATAL:
				return DataLoader.run(source);
			case RVM:
				return PullUpRunner.create(source);
			case OBJ:
				try {
					return readObj(source);
				} catch (IOException e) {
					Log.logger.error(Log.stackTrace(e));
					return null;
				}
			case MSZ:
				// The stream is closed on every path; any failure is logged and gives null.
				try (InputStream in = new FileInputStream(source.getFile())) {
					TreeLoader loader = new TreeLoader(source.getAppContext(), source.getProject());
					return loader.load(new DataReader(in));
				} catch (Exception e) {
					Log.logger.error(Log.stackTrace(e));
					return null;
				}
			default:
				return null;
		}
	}

	/**
	 * An OBJ mesh as an axis named after the file, with one item per group (or object) of faces; an item's
	 * points are the vertices its faces use, placed by the source's transform (the unit and position chosen).
	 */
	private static AxisItem readObj(FileSource source) throws IOException {
		List<Point3d> vertices = new ArrayList<>();
		Map<String, Set<Integer>> groups = new LinkedHashMap<>();
		// Faces before any g or o line go into a group named after the file's base name.
		String group = FilenameUtils.getBaseName(source.getFile().getName());
		for (String line : Files.readAllLines(source.getFile().toPath(), StandardCharsets.UTF_8)) {
			// A blank line splits into a single "" and matches no case.
			String[] f = line.trim().split("\\s+");
			if (f[0].equals("v") && f.length >= 4) {
				vertices.add(new Point3d(Double.parseDouble(f[1]), Double.parseDouble(f[2]), Double.parseDouble(f[3])));
			} else if ((f[0].equals("g") || f[0].equals("o")) && f.length >= 2) {
				// The group name is the rest of the line, so it keeps its inner spaces.
				group = line.trim().substring(2).trim();
			} else if (f[0].equals("f")) {
				// A group is made only at its first face, so one without faces gets no item; a
				// repeated name adds to the same group, and each vertex counts once, in the order
				// of first use.
				Set<Integer> used = groups.computeIfAbsent(group, g -> new LinkedHashSet<>());
				for (int i = 1; i < f.length; i++) {
					// From "5/2/7" only the vertex index 5 is used; indices count from 1, and
					// negatives count back from the vertices read so far: with 10 read, 5 gives 4
					// and -1 gives 9.
					int index = Integer.parseInt(f[i].split("/")[0]);
					used.add(index < 0 ? vertices.size() + index : index - 1);
				}
			}
		}
		// Without a rotation the points stay as read.
		Matrix placement = source.getRotation();
		AxisItem axis = new AxisItem(source.getAppContext());
		axis.setName(source.getFile().getName(), false);
		for (Map.Entry<String, Set<Integer>> g : groups.entrySet()) {
			ConstraintItem item = new ConstraintItem(source.getAppContext(), source.getProject());
			item.setName(g.getKey());
			List<Vertex> points = new ArrayList<>();
			for (int index : g.getValue()) {
				// A copy, so transforming it leaves the vertex unchanged for other groups.
				Point3d p = new Point3d(vertices.get(index));
				if (placement != null)
					placement.transform(p);
				points.add(new Vertex(p));
			}
			item.setVertices(points);
			axis.addConstraint(item);
		}
		return axis;
	}

	// the kind's import options ------------------------------------------------------------------

	@Override
	public boolean supportsFile(File file) {
		return accepts(file);
	}
}
